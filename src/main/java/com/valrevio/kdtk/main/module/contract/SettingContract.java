/*
 * Declares the settings MVP pair. The Presenter reads and saves practice counts, logs out, and
 * loads app content by type. The View gets the counts, logout and save outcomes, and the content.
 */
package com.valrevio.kdtk.main.module.contract;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.ExerciseNumModel;

public interface SettingContract extends BaseContract {

  interface View extends BaseContract.View {

    void getExerciseNum(ExerciseNumModel numModel);

    void loginOutSucc();

      void saveSucc();

    /**
     * Saving is the only step here with a failure callback, and that callback carries a message
     * string.
     */
    void saveFail(String message);

    void updateAppContent(AppContent appContent);
  }

  interface Presenter extends BaseContract.Presenter {

    void reuestExerciseNum();

    /**
     * The intelligent, special and mistake practice counts, in that order.
     */
    void saveExerciseNum(int intelligent,int special,int mistake);

    void loginOut();


    void updateAppContent(int type);
  }

}
