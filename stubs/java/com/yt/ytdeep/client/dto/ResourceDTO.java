/*
 * Stand-in for the app maker's server DTO jar (com.yt.ytdeep.client.dto.ResourceDTO): a resource of a class or book (intro, video, module...), with its kinds.
 */
package com.yt.ytdeep.client.dto;

import java.io.Serializable;

public class ResourceDTO implements Serializable {

    public static final Integer RESOURCE_TYPE_BOOK_INTRO = 1;
    public static final Integer RESOURCE_TYPE_CLASSROOM_INTRO = 2;
    public static final Integer RESOURCE_TYPE_TEACHER_AUDIT = 3;
    public static final Integer RESOURCE_TYPE_VIDEO = 4;
    public static final Integer RESOURCE_TYPE_MODULE = 5;
    public static final Integer RESOURCE_TYPE_BOOK_QRCODE = 6;
    public static final Integer RESOURCE_TYPE_VIRTUAL_BOOK = 7;
    public static final Integer RESOURCE_TYPE_VIRTUAL_CLASSES = 8;

    private Long id;

    private Integer type;

    private String name;

    private String url;

    private String content;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
