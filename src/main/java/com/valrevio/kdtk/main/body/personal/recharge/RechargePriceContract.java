/*
 * The view receives account info, order info, pay info or a pay-info failure message. The
 * presenter requests account info, or requests pay info in one of two ways: from the full order
 * fields, where expressId and memberCouponId may be null, or from an existing order id and pay
 * type.
 */
package com.valrevio.kdtk.main.body.personal.recharge;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.AccountInfo;
import com.valrevio.kdtk.main.model.OrderInfo;
import com.valrevio.kdtk.main.model.PayInfo;

/**
 * 钱包余额与充值：账户信息，下充值单，取支付参数
 */
public interface RechargePriceContract extends BaseContract {

    interface View extends BaseContract.View {

        void showAccountInfo(AccountInfo accountInfo);

        void showOrderInfo(OrderInfo orderInfo);

        void showPayInfo(PayInfo payInfo);

        void showPayInfoFail(String msg);
    }

    interface Presenter extends BaseContract.Presenter {

        /**
         * 三个参数都可为 null（不发送）
         */
        void requestAccountInfo(Integer bizType, Integer bizId, Integer upGrade);

        void requestPayInfo(int bizType, int bizId, int editionId, String contactName, String contactPhone,
                            String address, Integer expressId, Integer memberCouponId);

        void requestPayInfoTwo(int orderId, int payType);
    }
}
