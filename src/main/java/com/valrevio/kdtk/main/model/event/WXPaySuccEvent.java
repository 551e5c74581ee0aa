package com.valrevio.kdtk.main.model.event;

import com.valrevio.kdtk.core.model.EventModel;

/**
 * 微信支付成功（wxPay："1" 购买、"2" 充值）
 */
public class WXPaySuccEvent implements EventModel {

    private String wxPay;

    public WXPaySuccEvent(String wxPay) {
        this.wxPay = wxPay;
    }

    public String getWxPay() {
        return wxPay;
    }
}
