/*
 * Stand-in for the app maker's server DTO jar (com.yt.ytdeep.client.dto.NoticeDTO): a notice as the
 * legacy notice service answers it, bound by fastjson.
 */
package com.yt.ytdeep.client.dto;

import java.io.Serializable;
import java.util.Date;

public class NoticeDTO implements Serializable {

    private Long id;

    private String title;

    private String content;

    private Date gmtCreate;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }
}
