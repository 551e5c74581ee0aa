/*
 * Delivers an exam paper list to the hosting page through setNetData. The constructor takes a
 * reflect Type instead of a Class because List<ExamPaperDTO> is a generic type that a Class object
 * cannot express after erasure.
 */
package com.valrevio.kdtk.sdk.service.callback;

import android.app.Activity;

import com.example.androidbase.net.BaseNetCallBack;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCResult;
import com.example.androidbase.tool.CustomToast;
import com.valrevio.kdtk.BaseActivity;
import com.yt.ytdeep.client.dto.ExamPaperDTO;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 试卷列表的回调: 列表交给页面(旧版BaseActivity)的setNetData; 失败时提示服务器的消息, 页面收到null。
 */
public class ExamPaperQueryListCallBack extends BaseNetCallBack<List<ExamPaperDTO>> {

    public ExamPaperQueryListCallBack(Activity context, Type type) {
        super(context, type);
    }

    @Override
    public void bizSuccess(List<ExamPaperDTO> t) {
        // If the host is not a BaseActivity, the list is discarded.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).setNetData(t);
        }
    }

    @Override
    public void failure(RPCResult<List<ExamPaperDTO>> result, NetResponse<List<ExamPaperDTO>> response) {
        // The base failure handling runs first. The toast only follows for errors that are not
        // system-level.
        super.failure(result, response);
        if (!result.isSystemLevelError()) {
            CustomToast.showToast(result.getMsg());
        }
        // The page receives null on every failure, so its setNetData must tell null apart from an
        // empty list.
        bizSuccess(null);
    }
}
