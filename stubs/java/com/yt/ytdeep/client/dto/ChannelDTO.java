/*
 * Stand-in for the app maker's server DTO jar (com.yt.ytdeep.client.dto.ChannelDTO): a channel (exam category) of the legacy channel service.
 */
package com.yt.ytdeep.client.dto;

import java.io.Serializable;

public class ChannelDTO implements Serializable {

    private Long id;

    private String name;

    private Long parentId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }
}
