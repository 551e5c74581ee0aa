/*
 * Handles the resource-apply action from the scan result menu. It checks the intent's action and
 * qrid, then shows the code's name with a reason box. On submit it sends the qrid and the trimmed
 * reason through ResourceApplyService, and closes the page when the server accepts.
 */
package com.valrevio.qr;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cqtouch.entity.BaseType;
import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCResult;
import com.example.androidbase.tool.CustomToast;
import com.valrevio.kdtk.BaseActivity4;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.sdk.service.ResourceApplyService;

/**
 * 扫码结果菜单打开的详情页。RESOURCE_APPLY: 向老师申请二维码(qrid, qrname)里要审核的资源。
 */
public class QRMenuDetailActivity extends BaseActivity4 {

    public static final String ACTION_RESOURCE_APPLY = "com.valrevio.intent.action.RESOURCE_APPLY";

    private long qrid;
    private EditText reasonEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 marks a missing extra. Any negative id is rejected together with a wrong action, and
        // the page finishes before any layout is set.
        qrid = getIntent().getLongExtra("qrid", -1);
        if (!ACTION_RESOURCE_APPLY.equals(getIntent().getAction()) || qrid < 0) {
            CustomToast.showToast("参数错误");
            finish();
            return;
        }
        setContentView(R.layout.qr_menu_detail_apply);
        setActionBarTitle("申请资源");
        ((TextView) findViewById(R.id.tv_apply_name)).setText(getIntent().getStringExtra("qrname"));
        reasonEdit = (EditText) findViewById(R.id.et_apply_reason);
        findViewById(R.id.btn_apply_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply();
            }
        });
    }

    private void apply() {
        // The reason is trimmed so that one made only of spaces counts as empty and is not sent.
        String reason = reasonEdit.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            CustomToast.showToast("请填写申请说明");
            return;
        }
        ResourceApplyService service = (ResourceApplyService) BeanManager.getBean(ResourceApplyService.class);
        service.apply(qrid, reason, new INetDataHandler<BaseType>() {
            @Override
            public void bizSuccess(BaseType baseType) {
                CustomToast.showToast("申请已提交, 请等待老师审核");
                // The page closes only on success; on failure the user can edit the reason and
                // submit again.
                finish();
            }

            @Override
            public boolean bizFail(RPCResult<BaseType> result, NetResponse<BaseType> response) {
                // Only business errors show the server's message. System-level errors get no toast
                // from this handler, and the page stays open in both cases.
                if (!result.isSystemLevelError()) {
                    CustomToast.showToast(result.getMsg());
                }
                return false;
            }
        });
    }
}
