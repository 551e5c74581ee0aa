package com.valrevio.kdtk.main.module.contract;

import com.valrevio.kdtk._backbone.mvp.BaseContract;

import java.util.List;

/**
 * 搜索结果的一个 tab（题目 / 课程），T 为结果的类型
 */
public interface SearchTabResultContract extends BaseContract {

    interface View<T> extends BaseContract.View {

        /**
         * @param items 到目前为止的全部结果
         * @param size  本次请求新到的条数
         */
        void updateList(boolean isRefresh, List<T> items, int size);

        void updateFail(boolean isRefresh, String msg);
    }

    interface Presenter extends BaseContract.Presenter {

        /**
         * @param isRefresh true 从第一页重搜，false 加载下一页
         */
        void requestList(boolean isRefresh, String keyword);
    }
}
