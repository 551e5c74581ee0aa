/*
 * Turns an RxJava stream's events into two callbacks that subclasses implement. Each emitted item
 * goes to success unchanged, and each error is mapped to a user-facing message before it is passed
 * to error along with the original throwable. ApiException is handled by its status, HttpException
 * by the range of its HTTP code, and anything else gets a generic message, with the stack trace
 * printed in debug builds. Completion does nothing.
 */
package com.valrevio.kdtk._backbone.network;

import android.util.Log;

import com.valrevio.kdtk._backbone.util.AppUtils;
import com.valrevio.kdtk.core.network.ApiException;
import com.valrevio.kdtk._backbone.util.StringUtils;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class ApiSubscriber<T> extends Subscriber<T> {

    private static final String TAG = ApiSubscriber.class.getSimpleName();

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            ApiException ae = (ApiException) e;
            // Status 401 adds a fixed prefix to the exception message. Any other status passes the
            // message through as is, unless StringUtils.isEmpty reports it empty, in which case
            // the generic failure message is used.
            switch (ae.getStatus()) {
                case 401:
                    error("未登录: " + e.getMessage(), e);
                    break;
                default:
                    if (!StringUtils.isEmpty(e.getMessage())) {
                        error("" + e.getMessage(), e);
                    } else {
                        error("请求失败", e);
                    }
            }
            Log.e(TAG, "[onError] ApiException: status=" + ((ApiException) e).getStatus() + " msg=" + e.getMessage());
        } else if (e instanceof HttpException) {
            Log.e(TAG, "[onError] HttpException: " + e.toString());
            int httpCode = ((HttpException) e).code();
            // 404 is checked before the 4xx range so it gets its own message. For example, 403
            // falls into the 400–499 branch, 503 into the 500–599 branch, and a code such as 302
            // into the final generic branch.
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
            if (AppUtils.isDebug()) {
                e.printStackTrace();
            }
            error("请求失败", e);
        }
    }

    @Override
    public void onNext(T response) {
        success(response);
    }

    protected abstract void success(T baseResponse);


    protected abstract void error(String msg, Throwable e);
}
