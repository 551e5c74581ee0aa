/*
 * Defines the MVP contract for the question-bank main page. The presenter loads years, VIP info,
 * message counts, subjects, advertisements for a code and a recommended book for a chosen year.
 * The view receives each of these through its update or show method, and showAdvertisData also
 * carries a position id alongside the results. The save methods send the selected subject, book or
 * code ids as ints or strings.
 */
package com.valrevio.kdtk.contract;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.been.RecomBook;
import com.valrevio.kdtk.been.TiKUMainSubject;
import com.valrevio.kdtk.been.TiKuMainAdvertis;
import com.valrevio.kdtk.main.model.QuestionBankTop;
import com.valrevio.kdtk.main.model.VipInfo;

import java.util.List;

public interface TiKuMainContract extends BaseContract {

    interface View extends BaseContract.View {

        void updateRecomBook(RecomBook recomBook);

        void updateRecycleView();

        void updateRecomYear(List<String> stringList);

        void uodateVipInfo(VipInfo vipInfo);

        void updateMessageNum(QuestionBankTop questionBankTop);

        void showSubjectData(TiKUMainSubject tiKUMainSubject);

        void showAdvertisData(int positionId, List<TiKuMainAdvertis> result);
    }


    interface Presenter extends BaseContract.Presenter {

        void requestyear();

        void requestVipInfp();

        void requestMessage();

        void requestCounselBook(String year);

        void requestSubject();

        void requestAdvertis(int code);

        void sendAdBrowse(String adId);

        void saveCanKaoShuRequest(int subjectId, String codes);

        void saveCustomeAndRequest(String bookId);

        void saveNoTKCustomeRequest(String bookIds);
    }
}
