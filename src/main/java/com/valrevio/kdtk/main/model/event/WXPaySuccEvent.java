/*
 * Event holding the payment's business type string, set at construction and read through getWxPay.
 */
package com.valrevio.kdtk.main.model.event;

/**
 * 微信支付成功（业务类型）
 */
public class WXPaySuccEvent {

    private String type;

    public WXPaySuccEvent(String type) {
        this.type = type;
    }

    /**
     * 支付的业务类型（构造时给的值）
     */
    public String getWxPay() {
        return type;
    }
}
