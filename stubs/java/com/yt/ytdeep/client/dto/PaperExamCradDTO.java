/*
 * Stand-in for the app maker's server DTO jar (com.yt.ytdeep.client.dto.PaperExamCradDTO): the answer card of a paper (by the QR text printed on a paper, or its id) from the legacy exam paper service.
 */
package com.yt.ytdeep.client.dto;

import java.io.Serializable;

public class PaperExamCradDTO implements Serializable {

    private Long paperId;

    private String paperName;

    private String itemIds;

    public Long getPaperId() {
        return paperId;
    }

    public void setPaperId(Long paperId) {
        this.paperId = paperId;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getItemIds() {
        return itemIds;
    }

    public void setItemIds(String itemIds) {
        this.itemIds = itemIds;
    }
}
