/*
 * Stand-in for the app maker's server DTO jar (com.yt.ytdeep.client.dto.AppTextDTO): a text of the app (by its code) that the legacy app text service answers.
 */
package com.yt.ytdeep.client.dto;

import java.io.Serializable;

public class AppTextDTO implements Serializable {

    private String code;

    private String title;

    private String content;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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
}
