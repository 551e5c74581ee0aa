/*
 * Declares the personal detail MVP pair. The Presenter loads user info, uploads an avatar, sets
 * head and gender, logs out, and starts or stops event listening. The View gets success callbacks,
 * plus failure messages for info loading and avatar upload only.
 */
package com.valrevio.kdtk.main.module.contract;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.ImageHead;
import com.valrevio.kdtk.main.model.UserInfo;

public interface PersonaDetailContract extends BaseContract {
  interface View extends BaseContract.View {

      void getInfoFailed(String message);

      void getInfoSuccess(UserInfo info);

      void uploadAvatorSuccess(ImageHead head);

      void uploadAvatorFail(String message);

      void updateGender();

      void updateHead();

      void updateInfo();

      void loginOutSucc();
  }

  interface Presenter extends BaseContract.Presenter {

      void getPersonalInfo();

      /**
       * Takes the image as base64; the result comes back as an ImageHead or a failure message.
       */
      void uploadAvator(String imgBase64);

      /**
       * Takes a file id string, unlike uploadAvator, which takes the image data itself.
       */
      void updateHead(String fileId);

      void updateGender(int gender);

      /**
       * Pairs with stopListenEvent.
       */
      void listenEvent();

      void stopListenEvent();

      void loginOut();
  }

}
