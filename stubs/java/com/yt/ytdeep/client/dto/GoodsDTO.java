/*
 * Stand-in for the app maker's server DTO jar (com.yt.ytdeep.client.dto.GoodsDTO): a thing on sale
 * (paid content or printed material) as the legacy order service answers it, bound by fastjson.
 */
package com.yt.ytdeep.client.dto;

import java.io.Serializable;

public class GoodsDTO implements Serializable {

    private Long id;

    private String name;

    /** 单价(分; 内容以学习币计) */
    private Long price;

    private String description;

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

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
