package com.valrevio.kdtk.main.module.contract;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.V2SearchQuestionModel;

import java.util.List;

/**
 * 搜索结果：题目 tab
 */
public interface SearchQuestionResultContract extends BaseContract {

    interface View extends BaseContract.View {

        /**
         * @param questions 到目前为止的全部结果
         * @param size      本次请求新到的条数
         */
        void updateQuestionList(boolean isRefresh, List<V2SearchQuestionModel> questions, int size);

        void updateQuestionFail(boolean isRefresh, String msg);
    }

    interface Presenter extends BaseContract.Presenter {

        /**
         * @param isRefresh true 从第一页重搜，false 加载下一页
         */
        void requestQuestionList(boolean isRefresh, String keyword);
    }
}
