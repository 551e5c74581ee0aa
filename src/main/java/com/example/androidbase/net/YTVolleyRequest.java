package com.example.androidbase.net;

import com.a.a.a.h;
import com.a.a.a.t;
import com.a.a.d_2;
import com.a.a.i;
import com.a.a.k;
import com.a.a.n;
import com.a.a.s;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cqtouch.tool.StringUtil;
import com.example.androidbase.tool.Logger;
import com.example.androidbase.tool.Util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * POST request for the queue from RequestManager.getRequestQueue. It carries the same headers as
 * the other path.
 */
public class YTVolleyRequest extends t {

        private NetRequest request;
        private NetCallBack<String> netCalBack;
        private static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
        private static final String HEADER_USER_AGENT = "User-Agent";
        private static final String HEADER_ENCODING = "Content-Encoding";
        private static final String ENCODING_GZIP = "gzip";

        public YTVolleyRequest(final NetRequest request, final NetCallBack netCalBack) {
            // 1 = POST
            super(1, request.getRequest(), new n.b_2<String>() {
                @Override
                public void onResponse(String body) {
                    // On success the callback gets the raw body, the parsed object and its msg.
                    if (netCalBack != null) {
                        NetResponse netResponse = null;
                        boolean delivered = false;
                        try {
                            netResponse = new NetResponse();
                            netResponse.setRequest(request);

                            JSONObject jsonObject = JSON.parseObject(body, JSONObject.class);

                            netResponse.setRequestSuccess(true);
                            netResponse.setResponseBody(body);
                            netResponse.setResponseObject(jsonObject);
                            netResponse.setMsg(jsonObject.getString("msg"));
                            delivered = true;
                            netCalBack.doCallBack(netResponse);
                        } catch (Exception e) {
                            netResponse.setRequestSuccess(false);
                            netResponse.setResponseBody(StringUtil.exceptionToString(e));
                            if (!delivered) {
                                netCalBack.doCallBack(netResponse);
                            }
                        }
                    }
                }
            }, new n.a_2() {
                @Override
                public void onErrorResponse(s error) {
                    // The report goes through SendErrorTask so its network call stays off this
                    // callback's thread.
                    new SendErrorTask(request, error.getCause()).execute();
                    if (netCalBack != null) {
                        NetResponse failureResp = new NetResponse();
                        failureResp.setRequestSuccess(false);
                        failureResp.setMsg("网络错误");
                        netCalBack.doCallBack(failureResp);
                    }
                }
            });
            this.request = request;
            this.netCalBack = netCalBack;
            //设置30秒 重连 2次
            setRetryPolicy(new d_2(30 * 1000, 2, 1.0f));
        }


        @Override
        protected Map<String, String> getParams() throws com.a.a.a_2 {
            return request.getParams();
        }

        @Override
        public Map<String, String> getHeaders() throws com.a.a.a_2 {
            Map<String, String> header =  new HashMap<>();
            header.put(HEADER_ACCEPT_ENCODING, ENCODING_GZIP);
            header.put(HEADER_USER_AGENT,RequestManager.getInstance().getUserAgent());
            return header;
        }

        @Override
        protected n<String> parseNetworkResponse(i response) {
            n<String> res;
            try {
                String jsonString = null;
                String charset = h.parseCharset(response.c);
                if (isGzipped(response)) {
                    jsonString = new String(Util.decompressResponse(response.b), charset);
                } else {
                    jsonString = new String(response.b, charset);
                }
                Logger.v(getClass().getSimpleName(), jsonString);
                res = n.success(jsonString, h.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                res = n.error(new k(e));
            } catch (JSONException je) {
                res = n.error(new k(je));
            } catch (IOException e) { //解压错误
                res = n.error(new k(e));
            }
            return res;
        }

        /**
         * Looks only for the exact key Content-Encoding, and compares its value ignoring case. A
         * null or empty header map counts as not gzipped.
         */
        private boolean isGzipped(i response) {
            Map<String, String> headers = response.c;
            return headers != null && !headers.isEmpty() && headers.containsKey(HEADER_ENCODING) && headers.get(HEADER_ENCODING).equalsIgnoreCase(ENCODING_GZIP);
        }
    }
