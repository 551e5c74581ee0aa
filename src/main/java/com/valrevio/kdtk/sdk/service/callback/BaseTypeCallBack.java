/*
 * Hands a BaseType result to the hosting page together with the tag given at construction. A page
 * that issues several requests through this class can then tell which one a result belongs to.
 */
package com.valrevio.kdtk.sdk.service.callback;

import android.app.Activity;

import com.cqtouch.entity.BaseType;
import com.example.androidbase.net.BaseNetCallBack;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCResult;
import com.example.androidbase.tool.CustomToast;
import com.valrevio.kdtk.BaseActivity;

/**
 * 结果为BaseType的回调: 结果带着请求时给的标记交给页面(旧版BaseActivity)的setNetData(tag, obj);
 * 失败时提示服务器的消息, 页面收不到结果。
 */
public class BaseTypeCallBack extends BaseNetCallBack<BaseType> {

    private final String tag;

    public BaseTypeCallBack(Activity context, Class<?> tClass, String tag) {
        super(context, tClass);
        this.tag = tag;
    }

    @Override
    public void bizSuccess(BaseType t) {
        // Only BaseActivity hosts receive the result. Under any other activity the result is
        // dropped silently.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).setNetData(tag, t);
        }
    }

    @Override
    public void failure(RPCResult<BaseType> result, NetResponse<BaseType> response) {
        // After the base handling, only errors that are not system-level get a toast. Unlike the
        // exam-paper callbacks, this class does not call bizSuccess(null) on failure, so the page
        // is never told the request ended.
        super.failure(result, response);
        if (!result.isSystemLevelError()) {
            CustomToast.showToast(result.getMsg());
        }
    }
}
