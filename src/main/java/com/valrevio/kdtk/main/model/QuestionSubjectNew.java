/*
 * Filter item model; id has no getter, and only selected can change after construction.
 */
package com.valrevio.kdtk.main.model;

/**
 * 新题页顶部的科目筛选项：名称与是否选中（同一时刻只选中一个）
 */
public class QuestionSubjectNew {
    private String id;
    private String name;
    private boolean selected;

    public QuestionSubjectNew(String id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Setting one item to true does not clear the others; the caller must unset the previous
     * selection to keep a single choice.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
