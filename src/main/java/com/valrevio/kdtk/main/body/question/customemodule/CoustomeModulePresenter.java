/*
 * Fetches the child modules of a parent id through QuestionsApi and passes them to the view's
 * updateCustomeModule. The view shows a loading state from subscription until the stream ends.
 */
package com.valrevio.kdtk.main.body.question.customemodule;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.ModuleSecondModel;
import com.valrevio.kdtk.main.network.QuestionsApi;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/*自定义模块列表*/
public class CoustomeModulePresenter extends BasePresenter<CoustomeModuleContract.View> implements CoustomeModuleContract.Presenter {
    private Subscription subscModule;

    /*
   * 请求模块频道列表
   * @param parentId
   * */
    @Override
    public void reuestModuleList(int parentId) {
        // subscribeOn the main thread makes subscription, and therefore showLoadingView, run
        // there. doOnTerminate hides the loading view on both success and error. Errors go to the
        // view's showErrorMessage. Each call replaces subscModule and registers the new
        // subscription with addSubscription.
        subscModule = QuestionsApi.getSecondModuleList(parentId)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<ModuleSecondModel>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showErrorMessage(msg);
                    }

                    @Override
                    protected void success(List<ModuleSecondModel> data) {
                        getView().updateCustomeModule(data);
                    }
                });

        addSubscription(subscModule);
    }
}
