/*
 * Sends the app's HTTP POST requests through two stacks: a shared OkHttp client used by doRequest,
 * and a lazily created Volley queue fed by addRequest. The single instance from getInstance holds
 * both, along with the User-Agent string that init stores and that doRequest and YTVolleyRequest
 * attach to each call. doRequest form-encodes the NetRequest params and enqueues the call.
 * HttpCallBack then turns the OkHttp result into a NetResponse, gunzipping and parsing the JSON
 * body, and posts it to the NetCallBack on the main thread. OkHttp transport failures are also
 * reported to the configured host through sendFaileInfoToServer.
 */
package com.example.androidbase.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import b.a.a.a.a_2;
import b.a.a.c_2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.example.androidbase.application.AndroidBase;
import com.example.androidbase.tool.Logger;
import com.example.androidbase.tool.Util;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

public class RequestManager {
    // A path on the configured host (_base_host), not a fixed address.
    public static final String URL_REQUEST_FAILURE = "/commservice/unhost.do";
    public static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
    public static final String HEADER_CONTENT_ENCODING = "Content-Encoding";
    public static final String HEADER_USER_AGENT = "User-Agent";
    public static final String ENCODING_GZIP = "gzip";
    private RequestQueue mRequestQueue;
    private Context mContext;
    /**
     * Bound to the main looper: OkHttp invokes HttpCallBack on its own worker threads, so every
     * NetCallBack delivery is posted through this handler and runs on the UI thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    private String mUserAgent;

    /**
     * Shared by every doRequest call, so a timeout set through setConnectionTimeOut applies to all
     * calls made after it.
     */
    private OkHttpClient mHttpClient = new OkHttpClient();
    private static RequestManager instance;
    /**
     * Created on the first failure report and reused for later reports.
     */
    private HttpNetWorkService mFaileHttpClient;

    private RequestManager() {

    }

    /**
     * Creates the instance on first use. Call init once before doRequest; until then getUserAgent
     * returns null.
     */
    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }


    public void init(Context context) {
        this.mContext = context;
        mUserAgent = a_2.generateUserAgent(mContext);
    }


    /**
     * The value is in seconds and is applied to connect, write and read alike; for example, 15
     * gives each phase 15 s.
     */
    public void setConnectionTimeOut(int time) {
        mHttpClient.setConnectTimeout(time, TimeUnit.SECONDS);
        mHttpClient.setWriteTimeout(time, TimeUnit.SECONDS);
        mHttpClient.setReadTimeout(time, TimeUnit.SECONDS);
    }


    public void addRequest(c_2 request) {
        getRequestQueue().add(request);

    }


    public void addRequest(com.android.volley.Request request) {
        getRequestQueue().add(request);

    }


    /**
     * 处理okhttp 网络通讯框架
     *
     * @param request
     * @param netCalBack
     */
    public void doRequest(final NetRequest request, final NetCallBack netCalBack) {

        // Every call is a form POST. Accept-Encoding is set by hand here, so the response body may
        // come back gzip-compressed, and HttpCallBack unwraps it itself.
        final Request okRequest = new Request.Builder()
                .url(request.getRequest())
                .header(HEADER_ACCEPT_ENCODING, ENCODING_GZIP)
                .header(HEADER_USER_AGENT, RequestManager.getInstance().getUserAgent())
                .post(createRequestBody(request.getParams()))
                .build();
        Logger.v("http", "url:" + request.getRequest());
        Logger.v("http", "params:" + request.getParams().toString());

        // enqueue returns at once; the outcome arrives later in HttpCallBack on an OkHttp thread.
        mHttpClient.newCall(okRequest).enqueue(new HttpCallBack(request, netCalBack));
    }


    /**
     * 把请求失败信息发送给服务器
     *
     * @param request
     * @param throwable
     */
    public void sendFaileInfoToServer(NetRequest request, Throwable throwable) {
        if (mFaileHttpClient == null) {
            // Uses the app config host, with a timeout value of 30 * 1000 = 30000; the report path
            // below is resolved against that host.
            mFaileHttpClient = new HttpNetWorkService(Util.getAppConfig().getHost(), 30 * 1000);
        }
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("url", request.getRequest());
            // The empty-string prefix turns the version into a String for the form map.
            params.put("appv", "" + Util.getAppConfig().getAppVersion());
            // The original params are sent as one JSON string, so the report keeps all keys,
            // including those with empty values that createRequestBody drops.
            params.put("param", JSON.toJSONString(request.getParams()));

            // The stack trace is rendered into a String through a PrintWriter over a StringWriter,
            // then wrapped by Util.createExtraInfo before it is sent.
            StringBuffer buf = new StringBuffer();
            StringWriter stringWriter = new StringWriter();
            PrintWriter printer = new PrintWriter(stringWriter);
            throwable.printStackTrace(printer);
            buf.append(stringWriter.getBuffer().toString());
            params.put("otherparams", Util.createExtraInfo(buf).toString());

            mFaileHttpClient.sendRequest(URL_REQUEST_FAILURE, params);

        } catch (Exception e1) {
            // Any failure while building or sending the report is only printed, so reporting never
            // throws back into the network callback or task that called it.
            e1.printStackTrace();
        }
    }


    /**
     * params must not be null. Entries whose value is null or "" are left out; for example,
     * {a="1", b=""} encodes to just a=1.
     */
    public RequestBody createRequestBody(final Map<String, String> params) {
        final FormEncodingBuilder localFormEncodingBuilder = new FormEncodingBuilder();
        final Set<Map.Entry<String, String>> entrySet = params.entrySet();
        for (final Map.Entry<String, String> entry : entrySet) {
            if (!TextUtils.isEmpty(entry.getValue())) { //跳过为空的 字段
                localFormEncodingBuilder.add(entry.getKey(), entry.getValue());
            }

        }
        return localFormEncodingBuilder.build();
    }


    /**
     * Created on first use from AndroidBase.getBaseContext() rather than the context passed to
     * init.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(AndroidBase.getBaseContext());
            mRequestQueue.start();
        }
        return mRequestQueue;
    }

    /**
     * get user agent
     *
     * @return
     */
    public String getUserAgent() {
        return mUserAgent;
    }

    /**
     * Bridges one OkHttp call to its NetRequest and NetCallBack. Each doRequest call gets its own
     * instance.
     */
    class HttpCallBack implements Callback {

        private NetRequest request;
        private NetCallBack netCalBack;

        public HttpCallBack(NetRequest request, NetCallBack netCalBack) {
            this.request = request;
            this.netCalBack = netCalBack;
        }

        @Override
        public void onFailure(Request call, final IOException e) {
            // onResponse passes null here, so bad HTTP status codes and unreadable bodies reach
            // the callback but are not reported to the server.
            if (request != null) {
                sendFaileInfoToServer(request, e);
            }
            if (netCalBack != null) {
                // A failure response carries only the flag and a fixed message: no request, body
                // or JSON object.
                final NetResponse response = new NetResponse();
                response.setRequestSuccess(false);
                response.setMsg("网络错误");
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        netCalBack.doCallBack(response);
                    }
                });
            }
        }

        @Override
        public void onResponse(final Response response) throws IOException {
            // With no callback, the body is still closed (in the else branch) so the connection is
            // released.
            if (netCalBack != null) {

                if (!response.isSuccessful()) {
                    // The body is closed first because it will not be read on this path.
                    response.body().close();
                    onFailure(null, new IOException("Unexpected code " + response));
                } else {

                    String responseData;
                    // header(...) defaults to null when the header is absent. Calling
                    // equalsIgnoreCase on the constant handles that null without a check.
                    if (ENCODING_GZIP.equalsIgnoreCase(response.header(HEADER_CONTENT_ENCODING, null))) {
                        responseData = new GzipResponseBody(response.body()).string();
                    } else {
                        responseData = response.body().string();
                    }

                    final JSONObject jsonObject;
                    try {
                        // A parse exception and a null result both end in onFailure, so the
                        // callback only sees success when a JSONObject exists.
                        jsonObject = JSON.parseObject(responseData, JSONObject.class);
                    } catch (RuntimeException e) {
                        onFailure(null, new IOException("Unparseable body", e));
                        return;
                    }
                    if (jsonObject == null) {
                        onFailure(null, new IOException("Empty body"));
                        return;
                    }

                    final NetResponse netResponse = new NetResponse();
                    netResponse.setRequest(request);
                    netResponse.setRequestSuccess(true);
                    netResponse.setResponseBody(responseData);
                    netResponse.setResponseObject(jsonObject);
                    // fastjson getString yields null when the body has no "msg" key.
                    netResponse.setMsg(jsonObject.getString("msg"));


                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            netCalBack.doCallBack(netResponse);
                        }
                    });
                }
            } else {
                response.body().close();
            }
        }
    }


    /**
     * Presents a gzip-compressed body as its decompressed stream.
     */
    private static class GzipResponseBody extends ResponseBody {
        private ResponseBody responseBody;
        private BufferedSource bufferedSource;

        public GzipResponseBody(ResponseBody responseBody) {
            this.responseBody = responseBody;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            // -1 means unknown, because the decompressed size cannot be known before reading.
            return -1;
        }

        @Override
        public BufferedSource source() {
            try {
                // Each call wraps the underlying source in a new GzipSource and buffers it,
                // storing the result in bufferedSource.
                GzipSource gzipSource = new GzipSource(responseBody.source());
                bufferedSource = Okio.buffer(gzipSource);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bufferedSource;
        }
    }
}
