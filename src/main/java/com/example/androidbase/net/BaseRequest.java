/*
 * A Volley request over c_2 that sends a NetRequest and turns the text reply into a NetResponse
 * for a NetCallBack. The success listener parses the body as JSON, fills the response and calls
 * doCallBack. If parsing fails before delivery, it delivers a failed response that carries the
 * exception text instead. The error listener delivers a failed response with a fixed message. init
 * logs the call and sets retry, encoding and user agent before the request is queued.
 */
package com.example.androidbase.net;

import b.a.a.c_2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.cqtouch.tool.StringUtil;
import com.example.androidbase.tool.Logger;

import java.io.UnsupportedEncodingException;

/**
 * 网络请求
 */
public class BaseRequest extends c_2<String> {

    private NetCallBack<String> netCallBack;
    private NetRequest request;
    private Request.Priority mPriority = Request.Priority.NORMAL;

    /**
     * Method 1 is POST in Volley's Request.Method numbering.
     */
    public BaseRequest(NetRequest reqeust, NetCallBack netCalBack) {
        this(1, reqeust, netCalBack);
    }

    public BaseRequest(int method, final NetRequest request,
                       final NetCallBack netCalBack) {
        super(method, request.getRequest(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String t) {
                        if (netCalBack != null) {
                            NetResponse response = null;
                            // Set just before delivery, so an exception thrown inside doCallBack
                            // itself is caught but not delivered a second time. An empty body, for
                            // example, makes jsonObject null. The getString call then throws
                            // before delivery, so the callback gets the failed response.
                            boolean delivered = false;
                            try {
                                response = new NetResponse();
                                response.setRequest(request);
                                JSONObject jsonObject = JSON.parseObject(t,
                                        JSONObject.class);
                                response.setRequestSuccess(true);
                                response.setResponseBody(t);
                                response.setResponseObject(jsonObject);
                                response.setMsg(jsonObject.getString("msg"));
                                delivered = true;
                                netCalBack
                                        .doCallBack(response);
                            } catch (Exception e) {
                                response.setRequestSuccess(false);
                                response.setResponseBody(StringUtil
                                        .exceptionToString(e));
                                if (!delivered) {
                                    netCalBack.doCallBack(response);
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (netCalBack != null) {
                    // This response carries no request and no body, only the failure flag and
                    // message.
                    NetResponse response = new NetResponse();
                    response.setRequestSuccess(false);
                    response.setMsg("网络错误");
                    netCalBack.doCallBack(response);
                }
            }
        });
        this.netCallBack = netCalBack;
        this.request=request;
        init();
    }


    private void init() {
        Logger.v("http", "url:" + request.getAction());
        Logger.v("http", "params:" + request.getParamStr());
        acceptGzipEncoding();
        // A 30 s timeout, 2 retries and backoff multiplier 1. Volley adds timeout × multiplier
        // after each attempt, so the attempts wait 30 s, 60 s and 120 s.
        setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 2, 1));
        userAgent(RequestManager.getInstance().getUserAgent());
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {

        Response<String> result = null;
        try {
            // Decodes with the charset from the Content-Type header; HttpHeaderParser falls back
            // to ISO-8859-1 when none is given.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            Logger.v(this.getClass().getSimpleName(), jsonString);
            result = Response.success(jsonString,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }

    @Override
    public Request.Priority getPriority() {
        // mPriority starts at NORMAL and setPriority ignores null, so the super fallback is only
        // reached if that changes.
        return mPriority != null ? mPriority : super.getPriority();
    }

    public void setPriority(Request.Priority priority) {
        if (priority != null) {
            mPriority = priority;
        }
    }
}
