/*
 * List item for subject management that adds a selected status and an edit-mode flag to a
 * multiple-type item, and can copy itself.
 */
package com.valrevio.kdtk.main.module.model;

import com.valrevio.kdtk.main.body.course.mainfragment.allcourse.MultipleItem;

/**
 * 科目管理列表里可选/已选的一项（科目、参考书）
 */
public class ChannelEntity extends MultipleItem<Object> implements Cloneable {

    /** 0 未选，1 已选 */
    private int status;
    /** 是否处于编辑状态（显示增删图标） */
    private boolean editMode;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Copies through super.clone; status and editMode are primitives, so the copy gets its own
     * values, and the checked exception becomes an AssertionError.
     */
    @Override
    public ChannelEntity clone() {
        try {
            return (ChannelEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
