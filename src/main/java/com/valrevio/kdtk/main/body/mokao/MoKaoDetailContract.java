/*
 * Pairs the simulated exam detail screen with its presenter. Each Presenter request, keyed by
 * simulate id or content type, is answered through a View callback: showData, shareSuccess,
 * baoMing or updateAppContent.
 */
package com.valrevio.kdtk.main.body.mokao;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.QuestionMoKaoDetail;

public interface MoKaoDetailContract extends BaseContract {

    interface View extends BaseContract.View {

        void showData(QuestionMoKaoDetail data);

        void shareSuccess();

        void baoMing(String entity);

        void updateAppContent(int type, AppContent appContent);
    }

    interface Presenter extends BaseContract.Presenter {

        void getData(int simulateId);

        void sharelock(int simulateId);

        void getBaoMing(int simulateId);

        void requestAppContent(int contentType);
    }
}
