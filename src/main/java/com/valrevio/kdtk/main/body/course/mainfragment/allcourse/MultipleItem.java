/*
 * Holds one row of the course list's multi-type adapter. The row has an item type that picks its
 * layout, and a span size that defaults to 2, which fills a full row of the fragment's two-column
 * grid. Depending on the constructor, it carries either a text with an index and icon, or a list
 * of contents.
 */
package com.valrevio.kdtk.main.body.course.mainfragment.allcourse;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valrevio.kdtk.core.model.ApiResponseModel;

import java.util.List;

/**
 * @描述 多布局实体类
 */

public class MultipleItem<T> implements MultiItemEntity, ApiResponseModel {
    private int itemType;
    //暂时用来标识是图片还是文字(后期再转型)
    private String text;
    /**
     * A span of 1 instead lets two rows share a line in the two-column grid.
     */
    private int spanSize = 2;
    /**
     * AllCourseFragment1 sends this value as the "index" extra when a type 4 title row is clicked.
     */
    private String index_;
    private String imgIcon;
    private List<T> contents;

    public MultipleItem() {

    }

    public MultipleItem(int itemType,String content) {
        this.itemType = itemType;
        this.text = content;
    }

    public MultipleItem(int itemType,String content, String index_, String imgIcon) {
        this.itemType = itemType;
        this.text = content;
        this.index_ = index_;
        this.imgIcon = imgIcon;
    }

    public MultipleItem(int itemType, List<T> content) {
        this.itemType = itemType;
        this.contents = content;
    }

    public String getIndex_() {
        return index_;
    }

    public List<T> getContent() {
        return contents;
    }

    public void setContent(List<T> content) {
        this.contents = content;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public String getImgIcon() {
        return imgIcon;
    }

    public void setImgIcon(String imgIcon) {
        this.imgIcon = imgIcon;
    }

    /**
     * Stores the icon id as decimal text in imgIcon, so getImgIconId can parse it back.
     */
    public void setImgIconId(int id) {
        this.imgIcon = "" + id;
    }

    public int getImgIconId() {
        // Throws NumberFormatException when imgIcon is null or not a decimal integer, for example
        // an icon set through setImgIcon with a URL.
        return Integer.parseInt(this.imgIcon);
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

}
