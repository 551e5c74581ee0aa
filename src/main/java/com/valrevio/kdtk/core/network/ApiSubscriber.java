/*
 * Base Rx subscriber for API calls that passes each emitted value to success and turns a failure
 * into one error call with a user-facing message. ApiException failures use their status and
 * message, and Retrofit HttpExceptions are mapped by HTTP code range. Any other failure gets a
 * generic message. Subclasses implement success and error, and completion does nothing.
 */
package com.valrevio.kdtk.core.network;

import android.util.Log;

import com.valrevio.kdtk.core.util.AppUtils;
import com.valrevio.kdtk.core.util.StringUtils;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class ApiSubscriber<T> extends Subscriber<T> {

    private static final String TAG = ApiSubscriber.class.getSimpleName();

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if(e instanceof ApiException) {
            ApiException ae = (ApiException) e;
            switch (ae.getStatus()) {
                // Status 401 gets a not-logged-in prefix in front of the exception message.
                case 401:
                    // 未登录
                    error("未登录: " + e.getMessage(), e);
                    break;
                default:
                    // Other statuses pass the exception message through and fall back to the
                    // generic failure text when it is empty.
                    if (!StringUtils.isEmpty(e.getMessage())) {
                        error("" + e.getMessage(), e);
                    } else {

                        error("请求失败", e);
                    }
            }
            Log.e(TAG, "[onError] ApiException: status=" + ((ApiException) e).getStatus()
                    + " msg=" + e.getMessage());
        } else if (e instanceof HttpException) {
            Log.e(TAG, "[onError] HttpException: " + e.toString());
            int httpCode = ((HttpException) e).code();
            // 404 is checked before the 4xx range: 403 takes the next branch, 503 the server-error
            // branch, and a 3xx code the generic message.
            if (httpCode == 404) {
                error("找不到相关数据", e);
            } else if (400 <= httpCode && httpCode < 500) {
                error("无法连接网络…", e);
            } else if (500 <= httpCode && httpCode < 600) {
                error("服务器异常", e);
            } else {
                error("请求失败", e);
            }
        } else {
            // In debug builds a RuntimeException goes to onException, which by default rethrows it
            // wrapped, so error is not reached in that case unless a subclass overrides
            // onException.
            if (AppUtils.isDebug() && e instanceof RuntimeException) {
                onException(e);
            }
            error("请求失败", e);
        }
    }

    @Override
    public void onNext(T response) {
        success(response);
    }

    public void onException(Throwable e) {
        throw new RuntimeException(e);
    }

    /**
     * 接口请求异常处理
     *
     * @param msg
     */
    protected abstract void error(String msg, Throwable e);

    /**
     * 成功处理
     *
     * @param t
     */
    protected abstract void success(T t);

}
