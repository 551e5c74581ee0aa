/*
 * Both contracts are empty, so the page relies only on BaseContract members.
 */
package com.valrevio.kdtk.main.body.personal.download;

import com.valrevio.kdtk._backbone.mvp.BaseContract;

/**
 * 已下载课程的视频列表（只读本地数据，没有网络请求）
 */
public interface DownloadClassDetialContract extends BaseContract {

    interface View extends BaseContract.View {
    }

    interface Presenter extends BaseContract.Presenter {
    }
}
