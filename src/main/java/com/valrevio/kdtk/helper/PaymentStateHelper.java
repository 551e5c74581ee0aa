/*
 * Maps an order's state to its online payment label: paid, closed, or awaiting payment for
 * everything else. A lazily created singleton is shared by all callers.
 */
package com.valrevio.kdtk.helper;

import com.yt.ytdeep.client.dto.UserOrderDTO;

/**
 * 订单在线支付的状态文字(待付款/已付款/已关闭)。
 */
public class PaymentStateHelper {

    private static PaymentStateHelper instance;

    /**
     * synchronized, so two threads calling this at first use still get one instance.
     */
    public static synchronized PaymentStateHelper getInstance() {
        if (instance == null) {
            instance = new PaymentStateHelper();
        }
        return instance;
    }

    private PaymentStateHelper() {
    }

    /**
     * Compares with the constant on the left, so a null state matches neither case and gives
     * "待付款"; any state other than paid or closed does the same.
     */
    public String getOrderStateOfOnlinePayment(UserOrderDTO order) {
        Integer state = order.getState();
        if (UserOrderDTO.USERORDER_STATE_PAID.equals(state)) {
            return "已付款";
        }
        if (UserOrderDTO.USERORDER_STATE_CLOSED.equals(state)) {
            return "已关闭";
        }
        return "待付款";
    }
}
