/*
 * Stand-in for the app maker's server DTO jar (com.yt.ytdeep.client.dto.ExamChannelDeatil): how a finished exercise went on one
 * knowledge point (channel) of the course tree: the point, its parent, questions asked and answered right.
 */
package com.yt.ytdeep.client.dto;

import java.io.Serializable;

public class ExamChannelDeatil implements Serializable {

    private Long channelId;
    private Long parentId;
    private String channelName;
    private Integer totalNum;
    private Integer rightNum;

    public Long getChannelId() {
        return channelId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public Integer getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(Integer totalNum) {
        this.totalNum = totalNum;
    }

    public Integer getRightNum() {
        return rightNum;
    }

    public void setRightNum(Integer rightNum) {
        this.rightNum = rightNum;
    }
}
