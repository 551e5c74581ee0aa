/*
 * Defines both halves of the payment-success screen: the presenter starts three independent
 * requests for recommended courses, the order's coupon and one-to-one course info, and the view
 * receives each result through its matching update method, or an error message through
 * refreshFailed.
 */
package com.valrevio.kdtk.main.body.course.order.succ;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.CourseOneToOneInfo;
import com.valrevio.kdtk.main.model.CustomerCourseIndex;
import com.valrevio.kdtk.main.model.OrderCoupon;

import java.util.List;

/**
 * 支付成功界面
 */
public interface OrderSuccessContract extends BaseContract {
    interface View extends BaseContract.View {

        void refreshFailed(String message);

        void updateCustomCourses(List<CustomerCourseIndex> customerCourseIndices);

        void updateOrderCoupon(OrderCoupon orderCoupon);

        void updateCourseInfo(CourseOneToOneInfo courseOneToOneInfo);
    }

    interface Presenter extends BaseContract.Presenter {


        //请求课程精选
        void requestCustomCourse();

        void requestOrderCoupon(int orderId);

        void requestCourseInfo();
    }
}
