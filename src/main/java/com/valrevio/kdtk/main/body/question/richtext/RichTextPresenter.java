/*
 * Fetches rich-text material and its details through QuestionsApi and sends results to the view.
 * The two requests follow the same subscribe-and-register pattern, but they differ in feedback.
 * The material request shows and hides the loading view and reports failures as a toast. The
 * detail request has no loading state and reports failures through showErrorMessage.
 */
package com.valrevio.kdtk.main.body.question.richtext;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.MaterialModel;
import com.valrevio.kdtk.main.model.RichTextDetial;
import com.valrevio.kdtk.main.network.QuestionsApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class RichTextPresenter extends BasePresenter<RichTextContract.View> implements RichTextContract.Presenter {
    /**
     * These hold the latest material and detail subscriptions. Each one is also handed to
     * addSubscription.
     */
    private Subscription subsRich;
    private Subscription subRichText;

    @Override
    public void requestRichText(int materialId) {

        // The loading view shows on subscribe and hides once the stream ends, whether it succeeds
        // or fails.
        subsRich =QuestionsApi.getMaterialDetail(materialId)
                .doOnSubscribe(
                        () -> getView().showLoadingView()
                )
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<MaterialModel>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        // Material failures appear as a toast, not through showErrorMessage like
                        // the detail request.
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(MaterialModel data) {
                        getView().updateContent(data);
                    }
                });
        addSubscription(subsRich);
    }

    @Override
    public void updateRichTextDetial(String contentId, String moduleId) {
        // The ids are passed as strings, exactly as given, and no loading view is shown during
        // this request.
        subRichText=QuestionsApi.getRichTextDetial(contentId,moduleId)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<RichTextDetial>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showErrorMessage(msg);
                    }

                    @Override
                    protected void success(RichTextDetial data) {
                        getView().updateRichTextDetial(data);
                    }
                });
        addSubscription(subRichText);
    }
}
