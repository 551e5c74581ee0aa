/*
 * Registers itself with the NetworkStateNotifier singleton between listenEvent and
 * stopListenEvent; the two calls should be paired so the presenter does not stay registered after
 * the page closes.
 */
package com.valrevio.kdtk.main.body.personal.download;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.network.NetworkStateNotifier;

/**
 * 正在下载的视频：监听网络状态，网络连上时告诉界面继续下载
 */
public class DownLoadClassPresenter extends BasePresenter<DownLoadClassContract.View> implements DownLoadClassContract.Presneter,
        NetworkStateNotifier.OnNetworkChangedListener {

    @Override
    public void listenEvent() {
        NetworkStateNotifier.getInstance().addListener(this);
    }

    @Override
    public void stopListenEvent() {
        NetworkStateNotifier.getInstance().removeListener(this);
    }

    @Override
    public void onNetworkChanged(int state) {
        // Losing the network is ignored. Any other state counts as connected, and only STATE_WIFI
        // gives true.
        if (state != NetworkStateNotifier.STATE_NONE && isViewAttached()) {
            getView().stopDownlaodNetWork(state == NetworkStateNotifier.STATE_WIFI);
        }
    }
}
