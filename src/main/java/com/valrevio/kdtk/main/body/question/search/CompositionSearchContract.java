package com.valrevio.kdtk.main.body.question.search;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.QuestionsModel;

import java.util.List;

/**
 * 搜题：按关键字分页搜题目
 */
public interface CompositionSearchContract extends BaseContract {

    interface View extends BaseContract.View {

        /**
         * @param isClear 是否为新的搜索（第一页）
         * @param items   到目前为止搜到的全部题目
         * @param newNum  这一页新搜到的条数
         */
        void updateSearch(boolean isClear, List<QuestionsModel> items, int newNum);
    }

    interface Presenter extends BaseContract.Presenter {

        /** @param keyword 新的关键字从第一页搜；null 取上一次搜索的下一页 */
        void search(String keyword);
    }
}
