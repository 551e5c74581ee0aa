/*
 * Fetches a note's detail by id and passes the result straight to the view's updateNote, with the
 * request subscribed on the main thread.
 */
package com.valrevio.kdtk.main.body.question.pdf;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.main.network.QuestionsApi;

import rx.android.schedulers.AndroidSchedulers;

public class PdfPresenter extends BasePresenter<PdfContract.View> implements PdfContract.Presenter {

    @Override
    public void requeestNote(int id) {
        request(QuestionsApi.noteDetial(id).subscribeOn(AndroidSchedulers.mainThread()), PdfContract.View::updateNote);
    }
}
