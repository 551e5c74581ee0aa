/*
 * Fetches the VIP content from CourseApi.getBigVipContent and hands it to the view. A success goes
 * to updateVipContent, and a failure shows the error message as a toast. The subscription is
 * passed to the base presenter through addSubscription.
 */
package com.valrevio.kdtk.main.body.course.vip;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.CourseVipContent;
import com.valrevio.kdtk.main.network.CourseApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class VipCoursePresenter extends BasePresenter<VipCourseContract.View>
    implements VipCourseContract.Presenter{

    private Subscription subsVip;

    @Override
    public void requestVipInfo() {

        subsVip = CourseApi.getBigVipContent(2)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CourseVipContent>() {
                    @Override
                    protected void error(String msg, Throwable e) {

                        // On failure the view keeps its current content and only the message is
                        // shown.
                        getView().showToast(msg);
                    }

                    @Override
                    protected void success(CourseVipContent courseVipContent) {

                        getView().updateVipContent(courseVipContent);
                    }
                });
        // Each call replaces subsVip with the new subscription and registers that subscription
        // with the base presenter.
        addSubscription(subsVip);
    }

}
