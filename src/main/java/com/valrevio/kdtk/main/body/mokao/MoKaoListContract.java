package com.valrevio.kdtk.main.body.mokao;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.QuestionBankMoKao;

import java.util.List;

/**
 * Contract for the simulated exam list screen. getData loads the entries for a type, and the view
 * receives them through showData.
 */
public interface MoKaoListContract extends BaseContract {

    interface View extends BaseContract.View {

        void showData(boolean isRefresh, List<QuestionBankMoKao> simulates,int newItemNum);
    }

    interface Presenter extends BaseContract.Presenter {

        void getData(boolean isBack, boolean isRefresh, int type);
    }
}
