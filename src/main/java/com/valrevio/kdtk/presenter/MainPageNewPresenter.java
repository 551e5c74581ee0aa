/*
 * Fetches VIP info, a version flag, version details and the ads for a given position, each as an
 * independent one-shot request. Each success result goes straight to the matching view method, and
 * each error message goes to showErrorMessage. Ad-browse reports are sent and their outcome is
 * dropped. The presenter keeps no state between calls, and every subscription is handed to
 * addSubscription from BasePresenter.
 */
package com.valrevio.kdtk.presenter;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.been.TiKuMainAdvertis;
import com.valrevio.kdtk.been.UpdateVersionInfo;
import com.valrevio.kdtk.contract.MainPageNewContract;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.VipInfo;
import com.valrevio.kdtk.main.network.QuestionsApi;
import com.valrevio.kdtk.main.network.UserApi;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MainPageNewPresenter extends BasePresenter<MainPageNewContract.View> implements MainPageNewContract.Presenter {

    @Override
    public void requestVipInfp() {
        Subscription subscVip = UserApi.getVipInfo().subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<VipInfo>() {
            @Override
            protected void error(String msg, Throwable e) {
                getView().showErrorMessage(msg);
            }

            @Override
            protected void success(VipInfo data) {
                getView().uodateVipInfo(data);
            }
        });
        addSubscription(subscVip);
    }

    @Override
    public void requestVersion() {
        // The server answer arrives as a single Boolean and is passed on unchanged. The full
        // details come only from requestVersionInfo.
        Subscription subsVersion = QuestionsApi.getVersion().subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Boolean>() {
            @Override
            protected void error(String msg, Throwable e) {
                getView().showErrorMessage(msg);
            }

            @Override
            protected void success(Boolean data) {
                getView().updateVersion(data);
            }
        });
        addSubscription(subsVersion);
    }

    @Override
    public void requestVersionInfo() {
        Subscription subsVersionInfo = QuestionsApi.getVersionInfo().subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<UpdateVersionInfo>() {
            @Override
            protected void error(String msg, Throwable e) {
                getView().showErrorMessage(msg);
            }

            @Override
            protected void success(UpdateVersionInfo data) {
                getView().updateVersionInfo(data);
            }
        });
        addSubscription(subsVersionInfo);
    }

    @Override
    public void requestAdvertis(int positionId) {
        // positionId goes straight to getAdvertisment, and the returned list reaches
        // showAdvertisData unfiltered, including when it is empty.
        Subscription subAdverQuestion = QuestionsApi.getAdvertisment(positionId).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<List<TiKuMainAdvertis>>() {
            @Override
            protected void error(String msg, Throwable e) {
                getView().showErrorMessage(msg);
            }

            @Override
            protected void success(List<TiKuMainAdvertis> data) {
                getView().showAdvertisData(data);
            }
        });
        addSubscription(subAdverQuestion);
    }

    @Override
    public void sendAdBrowse(String adId) {
        // Both callbacks are empty, so neither the view nor the presenter learns whether the
        // browse was recorded.
        Subscription rxAdBrowse = QuestionsApi.sendAdBrowse(adId).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<String>() {
            @Override
            protected void error(String msg, Throwable e) {

            }

            @Override
            protected void success(String data) {

            }
        });
        addSubscription(rxAdBrowse);
    }
}
