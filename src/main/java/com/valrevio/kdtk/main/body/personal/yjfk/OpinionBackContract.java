/*
 * A single feedBack call serves all three submission forms, with subjectId, referenceId and
 * subtitleStatus as nullable extras; success reaches the view as a string in showSuccesMsg.
 */
package com.valrevio.kdtk.main.body.personal.yjfk;

import com.valrevio.kdtk._backbone.mvp.BaseContract;

/**
 * 意见反馈 / 提交需求 / 我要纠错
 */
public interface OpinionBackContract extends BaseContract {

    interface View extends BaseContract.View {
        /**
         * 提交成功
         */
        void showSuccesMsg(String success);
    }

    interface Presneter extends BaseContract.Presenter {
        /**
         * @param type 1 意见反馈，2 课程的提交需求，其他 纠错
         */
        void feedBack(int type, String content, String contact, Integer subjectId, Integer referenceId, Integer subtitleStatus);
    }
}
