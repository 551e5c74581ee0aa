/*
 * Runs the two network calls behind the question-count screen and hands their outcomes back to the
 * view. reuestExerciseNum fetches the stored counts and passes them to getExerciseNum, or shows
 * the error message as a toast. saveExerciseNum sends the three counts and calls saveSucc or
 * saveFail. Each subscription is handed to addSubscription from BasePresenter.
 */
package com.valrevio.kdtk.main.body.personal.setproblem;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.ExerciseNumModel;
import com.valrevio.kdtk.main.network.QuestionsApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SetProblemPresenter extends BasePresenter<SetProblemContract.View> implements SetProblemContract.Presenter {

    @Override
    public void reuestExerciseNum() {
        // The request is subscribed on the Android main thread. ApiSubscriber splits the outcome
        // into its error and success callbacks.
        Subscription subsGet = QuestionsApi.getExerciseNum()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ExerciseNumModel>() {
                    @Override
                    protected void error(String msg,Throwable e) {
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(ExerciseNumModel data) {
                        getView().getExerciseNum(data);
                    }
                });
        addSubscription(subsGet);
    }

    @Override
    public void saveExerciseNum(int intelligent, int special, int mistake) {
        // Follows the same pattern as the fetch. The String result is not read; its arrival alone
        // triggers saveSucc.
        Subscription subSave = QuestionsApi.saveExerciseNum(intelligent, special, mistake)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>() {
                    @Override
                    protected void error(String msg,Throwable e) {
                        getView().saveFail(msg);
                    }

                    @Override
                    protected void success(String data) {
                        getView().saveSucc();
                    }
                });
        addSubscription(subSave);
    }
}
