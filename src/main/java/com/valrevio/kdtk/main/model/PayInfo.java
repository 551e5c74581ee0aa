/*
 * Payment parameters: the three string getters never return null, while getWePayParams returns the
 * nested WeChat parameters unguarded and may return null.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

/**
 * 接口返回的数据模型：发起支付的参数：支付宝的 orderInfo 串或微信的 PayReq 参数；payStatus "1" 为已支付
 */
public class PayInfo implements ApiResponseModel {

    private String payType;
    /**
     * Compare with "1" for paid; a missing value reads as an empty string, not null.
     */
    private String payStatus;
    /**
     * Alipay order string, returned as "" when missing.
     */
    private String orderInfo;
    private WePayParams wePayParams;

    public String getPayType() {
        return ValueUtils.nonNullString(payType);
    }

    public String getPayStatus() {
        return ValueUtils.nonNullString(payStatus);
    }

    public String getOrderInfo() {
        return ValueUtils.nonNullString(orderInfo);
    }

    public WePayParams getWePayParams() {
        return wePayParams;
    }

    /**
     * 微信支付 PayReq 的参数
     */
    public static class WePayParams {

        /**
         * Six raw strings with no null guards; each getter returns exactly what was stored, so any
         * of them can be null.
         */
        private String appid;
        private String partnerid;
        private String prepayid;
        private String nonceStr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
