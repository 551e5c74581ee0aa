/*
 * Stand-in for the app maker's server DTO jar (com.yt.ytdeep.client.query.ExamPaperQuery): the query of the legacy exam paper service's paper lists (by paper type).
 */
package com.yt.ytdeep.client.query;

import java.io.Serializable;

public class ExamPaperQuery implements Serializable {

    private Integer paperType;

    public Integer getPaperType() {
        return paperType;
    }

    public void setPaperType(Integer paperType) {
        this.paperType = paperType;
    }
}
