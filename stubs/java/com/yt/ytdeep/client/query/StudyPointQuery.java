/*
 * Stand-in for the app maker's server DTO jar (com.yt.ytdeep.client.query.StudyPointQuery): a query
 * bean sent as JSON (_data) by StudyPointService and ExamItemService.
 */
package com.yt.ytdeep.client.query;

import java.io.Serializable;

public class StudyPointQuery implements Serializable {

    private Long id;

    private Long channelId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getChannelId() {
        return channelId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }
}
