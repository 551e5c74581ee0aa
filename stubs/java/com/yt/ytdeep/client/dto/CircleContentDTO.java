/*
 * Stand-in for the app maker's server DTO jar (com.yt.ytdeep.client.dto.CircleContentDTO): one post
 * of a discussion (a question asked in it) as the legacy circle service answers it, bound by fastjson.
 */
package com.yt.ytdeep.client.dto;

import java.io.Serializable;

public class CircleContentDTO implements Serializable {

    private Long id;

    private String nickName;

    private String content;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
