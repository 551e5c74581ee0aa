/*
 * Serves the payment-success view by starting three network calls through ApiSubscriber. Each call
 * is kept in its own Subscription field and registered with addSubscription, and each success
 * forwards its data to the view's matching update method. Coupon and course calls first cancel a
 * still-running earlier call of the same kind, so a repeated request does not deliver twice.
 */
package com.valrevio.kdtk.main.body.course.order.succ;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.model.CourseOneToOneInfo;
import com.valrevio.kdtk.main.model.CustomerCourseIndex;
import com.valrevio.kdtk.main.model.OrderCoupon;
import com.valrevio.kdtk.main.network.CourseApi;
import com.valrevio.kdtk.main.network.OrderApi;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 支付成功界面
 */
public class OrderSuccessPresenter extends BasePresenter<OrderSuccessContract.View> implements OrderSuccessContract.Presenter {

    private Subscription requestCustomCourse;
    private Subscription subOrder;
    private Subscription subsCoursInfo;

    //精选课程请求
    @Override
    public void requestCustomCourse() {
        if (RxUtils.checkSubscribing(requestCustomCourse)) {
            requestCustomCourse.unsubscribe();
        }
        // A success hands the whole list, empty or not, to updateCustomCourses, which flattens it
        // into the grid.
        requestCustomCourse = CourseApi.getCustomCourse()
                .subscribe(new ApiSubscriber<List<CustomerCourseIndex>>() {
                    @Override
                    protected void error(String errorMessage, Throwable e) {
                        // The failure message reaches the view only while it is attached.
                        if (isViewAttached()) {
                            getView().refreshFailed(errorMessage);
                        }
                    }

                    @Override
                    protected void success(List<CustomerCourseIndex> data) {
                        getView().updateCustomCourses(data);
                    }
                });
        addSubscription(requestCustomCourse);
    }

    //请求订单优惠券
    @Override
    public void requestOrderCoupon(int orderId) {
        if (RxUtils.checkSubscribing(subOrder)) {
            subOrder.unsubscribe();
        }
        subOrder = OrderApi.orderCoupon(orderId)
                .subscribe(new ApiSubscriber<OrderCoupon>() {
                    @Override
                    protected void error(String errorMessage, Throwable e) {
                        // Coupon failures are shown as a toast, not through refreshFailed.
                        getView().showToast(errorMessage);
                    }

                    @Override
                    protected void success(OrderCoupon data) {
                        getView().updateOrderCoupon(data);
                    }
                });
        addSubscription(subOrder);
    }

    @Override
    public void requestCourseInfo() {
        // A failure is ignored, so the activity's consultedText keeps its previous value,
        // initially empty.
        subsCoursInfo = CourseApi.getOneToOneInfo().subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<CourseOneToOneInfo>() {
            @Override
            protected void error(String errorMessage, Throwable e) {

            }

            @Override
            protected void success(CourseOneToOneInfo data) {
                getView().updateCourseInfo(data);
            }
        });

        addSubscription(subsCoursInfo);
    }
}
