/*
 * Stand-in for the app maker's server DTO jar (com.yt.ytdeep.client.dto.UserNoteDTO): a user's note on
 * a question or a knowledge point (targetType, targetId) in a chapter (channelId), with its text and
 * photos, as the legacy note service answers it, bound by fastjson.
 */
package com.yt.ytdeep.client.dto;

import java.io.Serializable;

public class UserNoteDTO implements Serializable {

    private Long id;

    private Long targetId;

    private Integer targetType;

    private Long channelId;

    private String channelName;

    private String txtcontent;

    /** photo addresses, comma separated */
    private String imgs;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTargetId() {
        return targetId;
    }

    public void setTargetId(Long targetId) {
        this.targetId = targetId;
    }

    public Integer getTargetType() {
        return targetType;
    }

    public void setTargetType(Integer targetType) {
        this.targetType = targetType;
    }

    public Long getChannelId() {
        return channelId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getTxtcontent() {
        return txtcontent;
    }

    public void setTxtcontent(String txtcontent) {
        this.txtcontent = txtcontent;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }
}
