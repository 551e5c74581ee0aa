/*
 * Declares the view and presenter pair for the order confirmation screen. The presenter takes
 * requests for account, order, payment, express and coupon data, plus an address-event listener,
 * and reports each result back through a matching View show method. stopListenEvent ends what
 * listenEvent starts.
 */
package com.valrevio.kdtk.main.body.course.order;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.AccountInfo;
import com.valrevio.kdtk.main.model.Express;
import com.valrevio.kdtk.main.model.MyCouponModel;
import com.valrevio.kdtk.main.model.OrderInfo;
import com.valrevio.kdtk.main.model.PayInfo;
import com.valrevio.kdtk.main.model.event.AddressEvent;

import java.util.List;

interface OrderConfirmContract extends BaseContract {

    interface View extends BaseContract.View {

        /**
         * 更新用户信息
         */
        void showAccountInfo(AccountInfo data);

        /**
         * 接收选择的地址
         */
        void showSelectAddress(AddressEvent addressEvent);

        /**
         * 显示订单页
         */
        void showOrderInfo(OrderInfo data);

        /**
         * 显示支付信息页
         */
        void showPayInfo(PayInfo data);

        /**
         * 显示支付信息失败页
         */
        void showPayInfoFail(String message);

        /**
         * Receives the delivery options returned for requestExpressList.
         */
        void showExpressSelectDialog(List<Express> expresses);

        void showCouponList(List<MyCouponModel> models);
    }

    interface Presenter extends BaseContract.Presenter {

        /**
         * 获取账户信息
         */
        void requestAccountInfo(int bizType, int bizId, int upGrade);

        /**
         * 监听地址接口
         */
        void listenEvent();

        /**
         * 停止监听地址接口
         */
        void stopListenEvent();

        /**
         * 获取订单信息
         */
        void requestPayInfo(int bizType, int bizId, int editionId, String contactName, String contactPhone, String addressId,
                            Integer expressId, Integer memberCouponId, String emailAddress, String invoiceContent);

        /**
         * Second payment step: takes an existing order id and a pay type; the answer arrives
         * through showPayInfo, or showPayInfoFail on error.
         */
        void requestPayInfoTwo(int orderId, int payType);

        void requestExpressList();

        /**
         * Its result is delivered to showCouponList.
         */
        void requestCouponList(int bizType, int bizId, int upGrade);
    }
}
