/*
 * Base for list items that can be ticked; isSelected is protected, so subclasses may set it
 * directly.
 */
package com.valrevio.kdtk.main.model;

/**
 * 可被选中的列表项（选中状态只在本地使用）
 */
public class SelectEntity {

    protected boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
