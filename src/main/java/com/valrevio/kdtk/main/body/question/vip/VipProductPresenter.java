/*
 * Fetches membership content for the view. requestVipInfo asks QuestionsApi for content with
 * argument 2, then sends the data to updateVipContent on success or shows the error message as a
 * toast on failure.
 */
package com.valrevio.kdtk.main.body.question.vip;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.VipContent;
import com.valrevio.kdtk.main.network.QuestionsApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class VipProductPresenter extends BasePresenter<VipProductContract.View> implements
    VipProductContract.Presenter {
  private Subscription subsVip;

  /**
   * Each call starts a new request, and subsVip keeps only the latest subscription.
   */
  @Override public void requestVipInfo() {
    subsVip = QuestionsApi.getVipContent(2)
        .subscribeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<VipContent>() {
          @Override protected void error(String msg, Throwable e) {
            getView().showToast(msg);
          }

          @Override protected void success(VipContent data) {
            getView().updateVipContent(data);
          }
        });
    // Passes the subscription to BasePresenter's addSubscription so it is tracked with the
    // presenter's other subscriptions.
    addSubscription(subsVip);
  }
}
