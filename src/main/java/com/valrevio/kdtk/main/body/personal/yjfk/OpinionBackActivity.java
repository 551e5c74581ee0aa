/*
 * Form for sending feedback, run in one of three modes chosen by a "type" extra. Mode "1" is
 * general feedback. Mode "2" is a course request tied to a subject id. Any other value is a
 * correction report that also carries a reference id and a subtitle status. onCreate reads the
 * mode and ids from the launch bundle and sets the title. A click on the top bar's right area
 * checks content and contact, then calls feedBack with only the ids the mode needs and null for
 * the rest. showSuccesMsg toasts and closes.
 */
package com.valrevio.kdtk.main.body.personal.yjfk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

/**
 * 意见反馈
 */

public class OpinionBackActivity extends AppMvpActivity<OpinionBackContract.Presneter> implements OpinionBackContract.View, View.OnClickListener {

    //日志标签
    private static final String TAG = OpinionBackActivity.class.getSimpleName();

    //返回
    private RelativeLayout rlLeftBack;

    /**
     * Right-hand top bar container; its click, not the commit text itself, starts submission.
     */
    private RelativeLayout rlRight;
    //标题
    private TextView tvTitle;
    //意见内容
    private EditText etContent;

    //联系方式
    private EditText etContract;
    //    提交按钮
    private TextView tvCommit;
    //    跳转的类型：1=意见反馈，2=课程的提交需求，其他=我要纠错
    private String type = "1";
    /**
     * These ids stay -1, -1 and 0 unless the bundle sets them; mode 1 never sends them.
     */
    private int subjectId = -1;
    private int referenceId = -1;
    private int subtitleStatus = 0;

    /**
     * Callers choose the mode with a "type" string in the bundle and pass the ids as ints.
     */
    public static void start(Context context, Bundle bundle) {
        Intent starter = new Intent(context, OpinionBackActivity.class);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_yjfk);
        View lin = findViewById(R.id.toolbar);
        setImmersionBar(lin).statusBarDarkFont(true, 0.2F).init();
        initView();
        // With no extras at all the form falls back to general feedback.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
            if (type.equals("1")) {//意见反馈
                tvTitle.setText("意见反馈");
            } else if (type.equals("2")) {//课程的
                // Bundle.getInt returns 0 for a missing key, so in mode 2 and in correction mode
                // an absent id becomes 0, not -1.
                subjectId = bundle.getInt("subjectId");
                tvTitle.setText("提交需求");
            } else {
                subjectId = bundle.getInt("subjectId", 0);
                referenceId = bundle.getInt("referenceId", 0);
                subtitleStatus = bundle.getInt("subtitleStatus", 0);
                tvTitle.setText("我要纠错");
                // Only correction mode recolours the commit label, using the primary colour.
                tvCommit.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        } else {
            type = "1";
            tvTitle.setText("意见反馈");
        }
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }


    @Override
    public OpinionBackContract.Presneter createPresenter() {
        return new OpinionBackPresenter();
    }

    public void initView() {
        this.rlLeftBack = (RelativeLayout) this.findViewById(R.id.rl_left_back);
        this.rlRight = (RelativeLayout) this.findViewById(R.id.rl_right);
        this.tvTitle = (TextView) this.findViewById(R.id.tv_title);
        this.tvCommit = (TextView) this.findViewById(R.id.tv_edit);
        // The commit label is made visible and given its text here; clicks are taken by rlRight.
        this.tvCommit.setVisibility(View.VISIBLE);
        this.etContent = (EditText) this.findViewById(R.id.et_content);
        this.etContract = (EditText) this.findViewById(R.id.et_contact);

        this.tvCommit.setText("提交");

        this.rlLeftBack.setOnClickListener(this);
        this.rlRight.setOnClickListener(this);

        // The multi-line flag, setSingleLine(false) and no horizontal scrolling together make long
        // feedback wrap onto new lines instead of scrolling sideways.
        this.etContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        this.etContent.setSingleLine(false);
        this.etContent.setHorizontallyScrolling(false);
        this.etContent.setHint("在此处写下你的建议吧~");
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rl_left_back:
                this.finish();
                break;
            case R.id.rl_right:
                // Checks run in order: content present, contact present, then contact at least
                // five characters. For example "1234" is rejected and "12345" passes.
                String content = this.etContent.getText().toString();
                String contract = this.etContract.getText().toString();
                if (StringUtils.isEmpty(content)) {
                    showToast("请输入反馈内容");
                } else if (StringUtils.isEmpty(contract)) {
                    showToast("请输入联系方式");
                } else if (contract.length() < 5) {
                    showToast("请输入正确的联系方式");
                } else {
                    // The mode is sent as its integer value. Mode 1 passes no ids, mode 2 passes
                    // only subjectId, and every other mode passes subjectId, referenceId and
                    // subtitleStatus.
                    if (type.equals("1")) {//意见反馈
                        getPresenter().feedBack(Integer.parseInt(type), content, contract, null, null, null);
                    } else if (type.equals("2")) {//课程的
                        getPresenter().feedBack(Integer.parseInt(type), content, contract, subjectId, null, null);
                    } else {
                        getPresenter().feedBack(Integer.parseInt(type), content, contract, subjectId, referenceId, subtitleStatus);
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void showSuccesMsg(String success) {
        showToast("提交成功");
        this.finish();
    }
}
