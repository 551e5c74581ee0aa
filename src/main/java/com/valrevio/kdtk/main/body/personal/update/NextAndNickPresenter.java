/*
 * Sends the new nickname and shows the loading view while the request runs, hiding it when the
 * request ends either way; on success it calls doSuccess and ignores the returned data.
 */
package com.valrevio.kdtk.main.body.personal.update;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.main.network.UserApi;

import rx.android.schedulers.AndroidSchedulers;

public class NextAndNickPresenter extends BasePresenter<NextAndNickContract.View> implements NextAndNickContract.Presneter {
    @Override
    public void updateNick(String nickName) {
        request(UserApi.updateNick(nickName)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread()),
                (view, data) -> view.doSuccess());
    }
}
