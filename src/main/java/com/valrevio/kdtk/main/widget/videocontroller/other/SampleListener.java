/*
 * No-op player callback. Callers subclass it and override only the events they handle.
 */
package com.valrevio.kdtk.main.widget.videocontroller.other;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

/**
 * 播放器回调的空实现，使用处只覆盖关心的事件
 */
public class SampleListener implements StandardVideoAllCallBack {

    @Override
    public void onClickStartError(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }

    @Override
    public void onPlayError(String url, Object... objects) {
    }
}
