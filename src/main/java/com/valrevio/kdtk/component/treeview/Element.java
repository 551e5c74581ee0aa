/*
 * Holds one node of a tree list: its id, the id of its parent (NO_PARENT, -1, for a root), its
 * depth, a title and detail text, and two flags. TreeViewAdapter reads the level and flags to draw
 * and toggle rows, and it matches parentId against id to find a node's direct children.
 */
package com.valrevio.kdtk.component.treeview;

import java.io.Serializable;

/**
 * 树形列表的一个节点: 所在层级、上级、是否有下级、是否展开, 以及显示的名字和说明。
 */
public class Element implements Serializable {

    /** 没有上级 */
    public static final long NO_PARENT = -1;

    private long id;
    /**
     * Starts as NO_PARENT, so a node built with the empty constructor counts as a root until
     * setParentId is called.
     */
    private long parentId = NO_PARENT;
    private int level;
    private String title;
    private String detail;
    /**
     * Set by whoever builds the nodes and not computed from other nodes; toggle does nothing for a
     * node where it is false.
     */
    private boolean hasChildren;
    private boolean expanded;

    public Element() {
    }

    public Element(long id, long parentId, int level, String title, String detail) {
        this.id = id;
        this.parentId = parentId;
        this.level = level;
        this.title = title;
        this.detail = detail;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public boolean isHasChildren() {
        return hasChildren;
    }

    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
