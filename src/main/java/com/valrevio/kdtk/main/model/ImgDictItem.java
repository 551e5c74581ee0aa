/*
 * Extends DictItem with an icon path; this class declares no getter for img.
 */
package com.valrevio.kdtk.main.model;

/**
 * 带图标的筛选字典项（科目分类）
 */
public class ImgDictItem extends DictItem {

    private String img;

    /**
     * The no-argument constructor leaves img null.
     */
    public ImgDictItem() {
    }

    public ImgDictItem(long id, String name, String img) {
        super(id, name);
        this.img = img;
    }
}
