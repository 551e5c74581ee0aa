/*
 * Contract the expandable adapter reads for each parent row: its children and whether it starts
 * expanded.
 */
package com.valrevio.kdtk.main.widget.expandable.model;

import java.util.List;

/**
 * 可展开列表中的父项：提供子项列表与初始是否展开
 */
public interface Parent<C> {

    List<C> getChildList();

    boolean isInitiallyExpanded();
}
