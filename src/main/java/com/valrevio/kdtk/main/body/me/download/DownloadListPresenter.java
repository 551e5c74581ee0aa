/*
 * Presenter for the download list; it adds nothing to BasePresenter because the screen requests no
 * data.
 */
package com.valrevio.kdtk.main.body.me.download;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;

public class DownloadListPresenter extends BasePresenter<DownloadListContract.View>
        implements DownloadListContract.Presenter {
}
