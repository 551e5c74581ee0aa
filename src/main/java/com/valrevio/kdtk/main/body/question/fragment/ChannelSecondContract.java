/*
 * Declares what the second-level channel view shows: a list of exam items and one channel's data.
 * The presenter adds nothing to the base contract.
 */
package com.valrevio.kdtk.main.body.question.fragment;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.ChildrenModel;
import com.valrevio.kdtk.main.model.ExamItem;

import java.util.List;

/**
 * 二级频道页：最佳成绩和前三名
 */
public interface ChannelSecondContract extends BaseContract {

    interface View extends BaseContract.View {

        /**
         * Takes the list of exam items to show.
         */
        void updateViewPage(List<ExamItem> paperModel);

        /**
         * Shows the channel's best record and its top three.
         */
        void setData(ChildrenModel childrenModel);
    }

    interface Presenter extends BaseContract.Presenter {
    }
}
