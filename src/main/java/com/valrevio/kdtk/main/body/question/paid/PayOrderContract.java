/*
 * Contract for the two-step purchase: requestPayInfo creates an order and answers through
 * showOrderInfo, then requestPayInfoTwo fetches payment data for that order and answers through
 * showPayInfo. Either failure goes to showPayInfoFail.
 */
package com.valrevio.kdtk.main.body.question.paid;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.OrderInfo;
import com.valrevio.kdtk.main.model.PayInfo;

public interface PayOrderContract {

    interface  View extends BaseContract.View{
        void showPayInfo(PayInfo payInfo);

        void showOrderInfo(OrderInfo orderInfo);

        void showPayInfoFail(String msg);
    }

    interface  Presenter extends BaseContract.Presenter{
        void requestPayInfo(int bizType, int bizId, int editionId, String contactName,
                                   String contactPhone, String address, Integer expressId, Integer memberCouponId,String emailAddress);

        /**
         * payType is the server code for the method; PayDialog sends 2 for Alipay and 4 for
         * WeChat.
         */
        void requestPayInfoTwo(int orderId,int payType);
    }
}
