/*
 * A Volley StringRequest that POSTs a NetRequest's params with gzip and User-Agent headers.
 * parseNetworkResponse decodes the raw bytes, gunzipping them when Content-Encoding says gzip and
 * using the header charset. Volley then hands the string to the success listener, which parses the
 * JSON into a NetResponse for the NetCallBack. Transport and decode errors go to the error
 * listener instead. That listener reports the error through SendErrorTask and delivers a failed
 * NetResponse.
 */
package com.example.androidbase.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.cqtouch.tool.StringUtil;
import com.example.androidbase.tool.Logger;
import com.example.androidbase.tool.Util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class YTVolleyRequest extends StringRequest {

        private NetRequest request;
        private NetCallBack<String> netCalBack;
        private static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
        private static final String HEADER_USER_AGENT = "User-Agent";
        private static final String HEADER_ENCODING = "Content-Encoding";
        private static final String ENCODING_GZIP = "gzip";

        public YTVolleyRequest(final NetRequest request, final NetCallBack netCalBack) {
            // 1 = POST
            super(1, request.getRequest(), new Response.Listener<String>() {
                @Override
                public void onResponse(String body) {
                    // If the body is not a JSON object, jsonObject is null and getString throws.
                    // The catch then sends a failure whose body holds the exception text.
                    if (netCalBack != null) {
                        NetResponse netResponse = null;
                        // Set just before the success callback runs. If doCallBack itself throws,
                        // the catch marks the response failed but does not call the callback a
                        // second time.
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
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The failure report runs on an AsyncTask thread rather than in this listener.
                    // The callback then gets a failure carrying only the flag and a fixed message.
                    new SendErrorTask(request, error).execute();
                    if (netCalBack != null) {
                        NetResponse failureResp = new NetResponse();
                        failureResp.setRequestSuccess(false);
                        failureResp.setMsg("网络错误");
                        netCalBack.doCallBack(failureResp);
                    }
                }
            });
            // Fields are set after super() returns. The retry policy that follows starts at 30000
            // ms, and Volley's backoff multiplier of 1.0 doubles it on each of the 2 retries (30
            // s, 60 s, 120 s), for three attempts in all.
            this.request = request;
            this.netCalBack = netCalBack;
            //设置30秒 重连 2次
            setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 2, 1.0f));
        }


        /**
         * Volley form-encodes this map into the POST body. Unlike createRequestBody, it does not
         * drop empty values here.
         */
        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            return request.getParams();
        }

        /**
         * Returns a fresh map, so these two headers are the only custom headers sent.
         */
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> header =  new HashMap<>();
            header.put(HEADER_ACCEPT_ENCODING, ENCODING_GZIP);
            header.put(HEADER_USER_AGENT,RequestManager.getInstance().getUserAgent());
            return header;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            Response<String> res;
            try {
                String jsonString = null;
                // Volley's parseCharset reads the charset from Content-Type and falls back to
                // ISO-8859-1 when none is given.
                String charset = HttpHeaderParser.parseCharset(response.headers);
                if (isGzipped(response)) {
                    jsonString = new String(Util.decompressResponse(response.data), charset);
                } else {
                    jsonString = new String(response.data, charset);
                }
                Logger.v(getClass().getSimpleName(), jsonString);
                // parseCacheHeaders builds the cache entry from this response's headers.
                res = Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                res = Response.error(new ParseError(e));
            } catch (JSONException je) {
                res = Response.error(new ParseError(je));
            } catch (IOException e) { //解压错误
                // A decompression failure becomes a ParseError, which reaches the error listener,
                // so it is reported and delivered like a network error.
                res = Response.error(new ParseError(e));
            }
            return res;
        }

        /**
         * The key is looked up exactly as written; the value is compared ignoring case, so "GZIP"
         * also counts.
         */
        private boolean isGzipped(NetworkResponse response) {
            Map<String, String> headers = response.headers;
            return headers != null && !headers.isEmpty() && headers.containsKey(HEADER_ENCODING) && headers.get(HEADER_ENCODING).equalsIgnoreCase(ENCODING_GZIP);
        }
    }
