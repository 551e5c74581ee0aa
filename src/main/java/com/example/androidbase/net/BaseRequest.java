package com.example.androidbase.net;

import b.a.a.c_2;

import com.a.a.a.h;
import com.a.a.d_2;
import com.a.a.i;
import com.a.a.k;
import com.a.a.l;
import com.a.a.n;
import com.a.a.s;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cqtouch.tool.StringUtil;
import com.example.androidbase.tool.Logger;

import java.io.UnsupportedEncodingException;

/**
 * 网络请求
 */
public class BaseRequest extends c_2<String> {

    private NetCallBack<String> netCallBack;
    private NetRequest request;
    private l.b_2 mPriority = l.b_2.NORMAL;

    public BaseRequest(NetRequest reqeust, NetCallBack netCalBack) {
        this(1, reqeust, netCalBack);
    }

    public BaseRequest(int method, final NetRequest request,
                       final NetCallBack netCalBack) {
        super(method, request.getRequest(),
                new n.b_2<String>() {
                    @Override
                    public void onResponse(String t) {
                        // The body must parse as a JSON object; msg is read from its "msg" key.
                        if (netCalBack != null) {
                            NetResponse response = null;
                            boolean delivered = false;
                            try {
                                response = new NetResponse();
                                response.setRequest(request);
                                JSONObject jsonObject = JSON.parseObject(t,
                                        JSONObject.class);
                                // Flag and body are set before doCallBack so the callback sees
                                // them.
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
                }, new n.a_2() {

            @Override
            public void onErrorResponse(s error) {
                if (netCalBack != null) {
                    // Failed transport yields a response with no body and no request attached, msg
                    // 网络错误.
                    NetResponse response = new NetResponse();
                    response.setRequestSuccess(false);
                    response.setMsg("网络错误");
                    netCalBack.doCallBack(response);
                }
            }
        });
        // Fields can only be set after super; init reads request, so it must run last.
        this.netCallBack = netCalBack;
        this.request=request;
        init();
    }


    private void init() {
        Logger.v("http", "url:" + request.getAction());
        Logger.v("http", "params:" + request.getParamStr());
        acceptGzipEncoding();
        setRetryPolicy(new d_2(30 * 1000, 2, 1));
        userAgent(RequestManager.getInstance().getUserAgent());
    }

    @Override
    protected n<String> parseNetworkResponse(i response) {

        n<String> result = null;
        try {
            String jsonString = new String(response.b,
                    h.parseCharset(response.c));
            Logger.v(this.getClass().getSimpleName(), jsonString);
            result = n.success(jsonString,
                    h.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = n.error(new k(e));
        } catch (JSONException je) {
            result = n.error(new k(je));
        }
        return result;
    }

    @Override
    public l.b_2 getPriority() {
        // setPriority ignores null, so this returns the last value set, NORMAL by default.
        return mPriority != null ? mPriority : super.getPriority();
    }

    public void setPriority(l.b_2 priority) {
        if (priority != null) {
            mPriority = priority;
        }
    }
}
