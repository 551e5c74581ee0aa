package com.valrevio.kdtk.core.network;

/**
 * 接口返回的统一信封：{"code": 200, "msg": "...", "data": ...}。
 * code 为 200 表示成功，此时 data 为结果；其它 code 由 ApiUtils.ValidateResponse 转为 ApiException。
 */
public class Response<T> {

    private int code;

    private String msg;

    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
