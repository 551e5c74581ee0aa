/*
 * Submits the finished paper and passes the server's graded PracticeModel to the report view,
 * showing a loading view while the request runs.
 */
package com.valrevio.kdtk.main.body.question.exam.report;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.main.network.QuestionsApi;

import rx.android.schedulers.AndroidSchedulers;

public class ExamReportPresenter extends BasePresenter<ExamReportContract.View> implements ExamReportContract.Presenter {

    /**
     * hideLoadingView runs on success and on error alike, because doOnTerminate fires in both
     * cases.
     */
    @Override
    public void requestData(String userExercise) {
        // 提交本次作答，服务器判分后返回的就是报告
        request(QuestionsApi.commitPaper(userExercise)
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> getView().hideLoadingView(false))
                .subscribeOn(AndroidSchedulers.mainThread()),
                ExamReportContract.View::updateReport);
    }
}
