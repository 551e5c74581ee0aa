/*
 * Declares the membership screen's contract: the presenter's requestVipInfo fetch and the view's
 * updateVipContent callback that receives its result.
 */
package com.valrevio.kdtk.main.body.question.vip;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.VipContent;

public interface VipProductContract extends BaseContract {
  interface View extends BaseContract.View {
    void updateVipContent(VipContent vipContent);
  }

  interface Presenter extends BaseContract.Presenter {
    void requestVipInfo();
  }
}
