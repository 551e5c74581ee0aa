/*
 * Declares the personal page MVP pair. The Presenter requests user info, messages, app content by
 * type and VIP info. The View gets an update callback for each kind of result.
 */
package com.valrevio.kdtk.main.module.contract;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.ApplicationDetial;
import com.valrevio.kdtk.main.model.QuestionBankTop;
import com.valrevio.kdtk.main.model.VipInfo;

public interface PersonalContract extends BaseContract {
  interface View extends BaseContract.View {

      void updateMessageNum(QuestionBankTop top);

      void applcationDetial(ApplicationDetial applicationDetial);

      void uodateVipInfo(VipInfo vipInfo);

      /**
       * Gets the int type together with the AppContent, so results for different types can be told
       * apart.
       */
      void updateAppContent(int type, AppContent appContent);

  }

  interface Presenter extends BaseContract.Presenter {

      void requestInfo();

      void requestMessage();

      void updateAppContent(int type);

      void updateXCXContent(int type);

      void requestVipInfp();
  }

}
