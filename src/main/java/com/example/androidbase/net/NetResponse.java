/*
 * Holder for one response, filled by the network layer: the request it answers, whether the
 * exchange succeeded, the raw body, the parsed JSON object and a message. Fields stay null or
 * false until set.
 */
package com.example.androidbase.net;

import com.alibaba.fastjson.JSONObject;

/**
 * 一次网络响应: 是否请求成功、原始响应体、解析出的JSON对象和提示信息。
 */
public class NetResponse<T> {

    private NetRequest<T> request;

    /**
     * Defaults to false, so a response never marked successful counts as failed.
     */
    private boolean requestSuccess;

    private String responseBody;

    private JSONObject responseObject;

    private String msg;

    public NetRequest<T> getRequest() {
        return request;
    }

    public void setRequest(NetRequest<T> request) {
        this.request = request;
    }

    public boolean isRequestSuccess() {
        return requestSuccess;
    }

    public void setRequestSuccess(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public JSONObject getResponseObject() {
        return responseObject;
    }

    public void setResponseObject(JSONObject responseObject) {
        this.responseObject = responseObject;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
