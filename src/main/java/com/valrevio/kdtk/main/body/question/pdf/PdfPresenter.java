package com.valrevio.kdtk.main.body.question.pdf;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.NoteModel;
import com.valrevio.kdtk.main.network.QuestionsApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class PdfPresenter extends BasePresenter<PdfContract.View> implements PdfContract.Presenter {

    @Override
    public void requeestNote(int id) {
        Subscription noteSubs = QuestionsApi.noteDetial(id)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<NoteModel>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        if (isViewAttached()) {
                            getView().showToast(msg);
                        }
                    }

                    @Override
                    protected void success(NoteModel data) {
                        if (isViewAttached()) {
                            getView().updateNote(data);
                        }
                    }
                });
        addSubscription(noteSubs);
    }
}
