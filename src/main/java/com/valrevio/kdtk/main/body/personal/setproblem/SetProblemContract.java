/*
 * reuestExerciseNum answers through getExerciseNum; saveExerciseNum sends the three counts, and
 * the view then hears saveSucc, or saveFail with a message.
 */
package com.valrevio.kdtk.main.body.personal.setproblem;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.ExerciseNumModel;

/**
 * 出题量设置
 */
public interface SetProblemContract extends BaseContract {

    interface View extends BaseContract.View {

        /**
         * 读到的出题量（null 时各页面用自己的默认值）
         */
        void getExerciseNum(ExerciseNumModel exerciseNumModel);

        void saveSucc();

        void saveFail(String msg);
    }

    interface Presenter extends BaseContract.Presenter {

        void reuestExerciseNum();

        /**
         * 智能练习、专项练习、错题练习的出题量
         */
        void saveExerciseNum(int intelligent, int special, int mistake);
    }
}
