/*
 * Stand-in for the app maker's server DTO jar (com.yt.ytdeep.client.dto.SearchResultDTO): one hit of
 * the exam item service's search (a question or a knowledge point), bound by fastjson.
 */
package com.yt.ytdeep.client.dto;

import java.io.Serializable;

public class SearchResultDTO implements Serializable {

    private Long id;

    private String title;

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
}
