/*
 * Contract for a download-list debug screen whose list reads MediaDownloadComponent directly, so
 * neither side adds methods.
 */
package com.valrevio.kdtk.main.body.me.download;

import com.valrevio.kdtk._backbone.mvp.BaseContract;

/**
 * 下载列表（调试页）：列表直接读 MediaDownloadComponent，presenter 不请求什么
 */
public interface DownloadListContract extends BaseContract {

    interface View extends BaseContract.View {
    }

    interface Presenter extends BaseContract.Presenter {
    }
}
