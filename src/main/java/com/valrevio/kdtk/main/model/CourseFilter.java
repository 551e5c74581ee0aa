/*
 * Mutable query state for a paged list. The caller sets the three filter ids, and page moves
 * forward through nextPage and back to the first page through resetPage.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.AppInnerModel;
import com.valrevio.kdtk.main.component.NetworkComponent;

/**
 * 列表查询条件：分类、课程类型、排序与分页。页码从 NetworkConsts.DEFAULT_PAGE_NO 开始。
 */
public class CourseFilter implements AppInnerModel {

    private long categoryId;

    private long courseType;

    private long sortId;

    private int page = NetworkComponent.NetworkConsts.DEFAULT_PAGE_NO;

    /**
     * There is no setter, so every request uses the default page size.
     */
    private int pageSize = NetworkComponent.NetworkConsts.DEFAULT_PAGE_SIZE;

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public long getCourseType() {
        return courseType;
    }

    public void setCourseType(long courseType) {
        this.courseType = courseType;
    }

    public long getSortId() {
        return sortId;
    }

    public void setSortId(long sortId) {
        this.sortId = sortId;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * 翻到下一页（加载更多）
     */
    public void nextPage() {
        page++;
    }

    /**
     * 回到第一页（刷新或条件改变）
     */
    public void resetPage() {
        // Call this when any filter setter changes a value, because the setters leave page alone
        // and the next request would keep the old page number.
        page = NetworkComponent.NetworkConsts.DEFAULT_PAGE_NO;
    }
}
