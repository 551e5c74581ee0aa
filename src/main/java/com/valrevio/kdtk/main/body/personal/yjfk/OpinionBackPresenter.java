/*
 * Forwards the feedBack arguments unchanged to UserApi.feedBack, wraps the call in the loading
 * view, and passes the returned string to showSuccesMsg.
 */
package com.valrevio.kdtk.main.body.personal.yjfk;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.main.network.UserApi;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 意见反馈：把反馈内容交给服务器
 */
public class OpinionBackPresenter extends BasePresenter<OpinionBackContract.View> implements OpinionBackContract.Presneter {

    @Override
    public void feedBack(int type, String content, String contact, Integer subjectId, Integer referenceId, Integer subtitleStatus) {
        // Nullable Integer arguments are passed through as given; type and content are not checked
        // here.
        request(UserApi.feedBack(type, content, contact, subjectId, referenceId, subtitleStatus)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread()),
                OpinionBackContract.View::showSuccesMsg);
    }
}
