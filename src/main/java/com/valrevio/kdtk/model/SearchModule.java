/*
 * Keeps the page context and the type given at construction, both fixed, plus a search delegate
 * that setModuleDelegate may set or replace at any time; a later call overwrites the earlier
 * delegate.
 */
package com.valrevio.kdtk.model;

import android.content.Context;

/**
 * 旧版主页的搜索模块: 页面(context)、类型(0 带个人统计的主页, 1 其他主页)和收听搜索的SearchModuleDelegate。
 * 主页上的搜索图标由主页视图自己处理(HomeViewDelegate.onSearchClick), 本模块没有另外的视图要绑定。
 */
public class SearchModule {

    /**
     * 收听搜索模块的事件; 各回调默认什么也不做。
     */
    public static abstract class SearchModuleDelegate {
    }

    private final Context context;

    private final int type;

    private SearchModuleDelegate moduleDelegate;

    public SearchModule(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void setModuleDelegate(SearchModuleDelegate moduleDelegate) {
        this.moduleDelegate = moduleDelegate;
    }

    public void bindActions() {
    }
}
