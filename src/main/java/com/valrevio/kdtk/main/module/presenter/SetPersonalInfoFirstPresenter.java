/*
 * Handles the first profile step in two requests: uploadAvator sends the Base64 image and reports
 * the ImageHead or the error message, then savePersonalInfo submits nickname and avatar URL and
 * forwards the returned user info. Each shows the loading view for the whole request.
 */
package com.valrevio.kdtk.main.module.presenter;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.ImageHead;
import com.valrevio.kdtk.main.module.contract.SetPersonalInfoFirstContract;
import com.valrevio.kdtk.main.network.UserApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SetPersonalInfoFirstPresenter extends BasePresenter<SetPersonalInfoFirstContract.View> implements SetPersonalInfoFirstContract.Presenter {

    /**
     * Unlike the upload, it goes through the base request helper with only a success callback; its
     * loading hooks call getView() directly, so the view must be attached while it runs.
     */
    @Override
    public void savePersonalInfo(String nickName, String avatorUrl) {
        // 昵称与已上传头像的地址一起交给服务器，返回更新后的用户信息
        request(UserApi.completeInfoFirst(nickName, avatorUrl)
                        .doOnSubscribe(() -> getView().showLoadingView())
                        .doOnTerminate(() -> getView().hideLoadingView(false))
                        .subscribeOn(AndroidSchedulers.mainThread()),
                (view, data) -> view.updatePersonalInfo(data));
    }

    /**
     * A new upload does not cancel an earlier one, so two quick calls can each report back.
     */
    @Override
    public void uploadAvator(String imgBase64) {
        // 上传得到图片地址；保存资料时才把它设为头像
        Subscription uploadSubs = UserApi.uploadAvator(imgBase64)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ImageHead>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        if (isViewAttached()) {
                            getView().uploadAvatorFail(msg);
                        }
                    }

                    @Override
                    protected void success(ImageHead data) {
                        if (isViewAttached()) {
                            getView().uploadAvatorSuccess(data);
                        }
                    }
                });
        addSubscription(uploadSubs);
    }
}
