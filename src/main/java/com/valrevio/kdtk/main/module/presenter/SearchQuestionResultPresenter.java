package com.valrevio.kdtk.main.module.presenter;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.model.V2SearchQuestionModel;
import com.valrevio.kdtk.main.module.contract.SearchQuestionResultContract;
import com.valrevio.kdtk.main.network.QuestionsApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 按关键字分页搜索题目（/search.htm，type 1 为题目），每页 20 条
 */
public class SearchQuestionResultPresenter extends BasePresenter<SearchQuestionResultContract.View>
        implements SearchQuestionResultContract.Presenter {

    private static final int TYPE_QUESTION = 1;
    private static final int PAGE_SIZE = 20;

    private Subscription subsSearch;
    private int page = 1;
    private List<V2SearchQuestionModel> questions = new ArrayList<>();

    @Override
    public void requestQuestionList(boolean isRefresh, String keyword) {
        if (isRefresh) {
            if (RxUtils.checkSubscribing(subsSearch)) {
                subsSearch.unsubscribe();
            }
            page = 1;
        } else {
            if (RxUtils.checkSubscribing(subsSearch)) {
                return;
            }
            page++;
        }
        subsSearch = QuestionsApi.v2searchQuestion(TYPE_QUESTION, keyword, page, PAGE_SIZE)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<V2SearchQuestionModel>>() {
                    @Override
                    protected void success(List<V2SearchQuestionModel> data) {
                        if (isRefresh) {
                            questions.clear();
                        }
                        questions.addAll(data);
                        getView().updateQuestionList(isRefresh, questions, data.size());
                    }

                    @Override
                    protected void error(String msg, Throwable e) {
                        if (!isRefresh) {
                            page--;
                        }
                        getView().updateQuestionFail(isRefresh, msg);
                    }
                });
        addSubscription(subsSearch);
    }
}
