/*
 * Runs one of four QuestionsApi subject searches: three keyed by a search string and one by
 * college and major codes. All four share one shape: subscribe on the Android main thread, toast
 * any error message, and pass the resulting List<Subject> to the same updateSearchResult callback.
 * The view therefore shows whichever search delivers last without knowing which one it was. No
 * request is cancelled when another starts.
 */
package com.valrevio.kdtk.main.module.presenter;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.Subject;
import com.valrevio.kdtk.main.module.contract.SearchSubjectResultContract;
import com.valrevio.kdtk.main.network.QuestionsApi;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SearchSubjectResultPresenter extends BasePresenter<SearchSubjectResultContract.View> implements SearchSubjectResultContract.Presenter {

    /**
     * The keyword goes to QuestionsApi.searchSubjects unchanged. No loading view is shown, and
     * none of these callbacks check isViewAttached.
     */
    @Override
    public void searchSubject(String keyword) {
        Subscription subSearchSubject = QuestionsApi.searchSubjects(keyword)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<Subject>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(List<Subject> datas) {
                        getView().updateSearchResult(datas);
                    }
                });

        addSubscription(subSearchSubject);
    }

    /**
     * Differs from searchSubject only in the endpoint, QuestionsApi.searchNoTKSubjects.
     */
    @Override
    public void searchNoTKSubject(String keyword) {
        Subscription subSearchNoTKSubject = QuestionsApi.searchNoTKSubjects(keyword)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<Subject>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(List<Subject> datas) {
                        getView().updateSearchResult(datas);
                    }
                });

        addSubscription(subSearchNoTKSubject);
    }

    /**
     * Same flow, against QuestionsApi.searchCanKaoShu.
     */
    @Override
    public void searchCanKaoShu(String keyword) {
        Subscription subSearchCanKaoShu = QuestionsApi.searchCanKaoShu(keyword)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<Subject>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(List<Subject> datas) {
                        getView().updateSearchResult(datas);
                    }
                });

        addSubscription(subSearchCanKaoShu);
    }

    /**
     * Filters by two codes instead of a keyword; both are forwarded to searchByConditionSubjects
     * as given.
     */
    @Override
    public void searchByConditionSubject(String collegeCode, String collegeMajorCode) {
        Subscription subSearchByConditionSubject = QuestionsApi.searchByConditionSubjects(collegeCode, collegeMajorCode)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<Subject>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(List<Subject> datas) {
                        getView().updateSearchResult(datas);
                    }
                });

        addSubscription(subSearchByConditionSubject);
    }

}
