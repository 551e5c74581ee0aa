/*
 * Routes a submit result to the hosting page's single-argument setNetData.
 */
package com.valrevio.kdtk.sdk.service.callback;

import android.app.Activity;

import com.example.androidbase.net.BaseNetCallBack;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCResult;
import com.example.androidbase.tool.CustomToast;
import com.valrevio.kdtk.BaseActivity;

/**
 * 交卷的回调(不显示进度框, 与ExamPaperSubmitCallBack相同): 结果交给页面(旧版BaseActivity)的setNetData; 失败时提示服务器的消息,
 * 页面收到null。
 */
public class ExamPaperLoadSubmitCallBack extends BaseNetCallBack<Object> {

    public ExamPaperLoadSubmitCallBack(Activity context, Class<?> tClass) {
        super(context, tClass);
    }

    @Override
    public void bizSuccess(Object t) {
        // Non-BaseActivity hosts drop the result.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).setNetData(t);
        }
    }

    @Override
    public void failure(RPCResult<Object> result, NetResponse<Object> response) {
        super.failure(result, response);
        if (!result.isSystemLevelError()) {
            CustomToast.showToast(result.getMsg());
        }
        // Reuses the success path with null, so setNetData is the one place the page learns the
        // request finished. The page must handle null there. This also happens for system-level
        // errors, which get no toast.
        bizSuccess(null);
    }
}
