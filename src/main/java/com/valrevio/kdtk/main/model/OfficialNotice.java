/*
 * Holds one notice category summary: id, title, unread count, time, name and image URL, all
 * read-only. The string getters are routed through ValueUtils.nonNullString.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

public class OfficialNotice implements ApiResponseModel {
    private int categoryId;
    private String title;
    private int unReadConts;
    /**
     * time is kept as a string and is not parsed here.
     */
    private String time;
    private String name;
    private String imgUrl;

    /**
     * Named getId but returns categoryId.
     */
    public int getId() {
        return categoryId;
    }

    public String getTitle() {
        return ValueUtils.nonNullString(title);
    }

    public int getUnReadConts() {
        return unReadConts;
    }

    public String getTime() {
        return ValueUtils.nonNullString(time);
    }

    public String getName() {
        return ValueUtils.nonNullString(name);
    }

    public String getImgUrl() {
        return ValueUtils.nonNullString(imgUrl);
    }
}
