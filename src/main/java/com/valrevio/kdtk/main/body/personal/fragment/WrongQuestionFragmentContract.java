/*
 * Paged wrong-question list for one subject: requestWrongQuestionList(isRefresh, subjectId) pairs
 * with updateWrongQuestion, whose isClear flag, full list and newItemNum tell the view whether to
 * replace or extend its rows.
 */
package com.valrevio.kdtk.main.body.personal.fragment;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.WrongQuestionContent;

import java.util.List;

/**
 * 错题本的一个科目页：分页的错题列表
 */
public interface WrongQuestionFragmentContract extends BaseContract {

    interface View extends BaseContract.View {

        /**
         * @param isClear            是否为刷新（第一页）
         * @param childrenListParent 到目前为止取到的全部错题
         * @param newItemNum         这一页新取到的条数
         */
        void updateWrongQuestion(boolean isClear, List<WrongQuestionContent> childrenListParent, int newItemNum);
    }

    interface Presenter extends BaseContract.Presenter {

        void requestWrongQuestionList(boolean isRefresh, int subjectId);
    }
}
