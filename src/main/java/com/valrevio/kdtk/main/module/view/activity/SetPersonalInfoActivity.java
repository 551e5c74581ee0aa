/*
 * Shows the name passed in the intent and offers two buttons; both paths end in goHome, which
 * opens the main page with index "0" and finishes this screen. It borrows SetTargetPresenter only
 * to ask for the saved target after SetTargetActivity returns; the other view callbacks of that
 * contract do nothing here.
 */
package com.valrevio.kdtk.main.module.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.activity.MainPageNewActivity;
import com.valrevio.kdtk.main.model.ApplicationDetial;
import com.valrevio.kdtk.main.model.ApplyCollege;
import com.valrevio.kdtk.main.model.ApplyMajor;
import com.valrevio.kdtk.main.model.ApplySubject;
import com.valrevio.kdtk.main.module.contract.SetTargetContract;
import com.valrevio.kdtk.main.module.presenter.SetTargetPresenter;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import java.util.List;

/**
 * 完善资料：新用户登录或注册后到这里（登录、注册页带手机号，完善资料第一步带昵称）。
 * "设置考研目标"打开设置考研目标页（院校、专业、科目），回来后向服务器查目标，已保存就进入首页；
 * "开始学习"跳过，直接进入首页。
 */
public class SetPersonalInfoActivity extends AppMvpActivity<SetTargetContract.Presenter>
        implements SetTargetContract.View, View.OnClickListener {

    /**
     * Extra key shared by start and onCreate.
     */
    private static final String KEY_NAME = "name";
    private static final int REQUEST_TARGET = 1;

    private TextView tvName;
    private Button btnSetTarget;
    private Button btnStart;

    /**
     * No new-task flag is added, so context should be an Activity.
     */
    public static void start(Context context, String name) {
        Intent starter = new Intent(context, SetPersonalInfoActivity.class);
        starter.putExtra(KEY_NAME, name);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_set_personal_info);
        tvName = (TextView) findViewById(R.id.tv_personal_name);
        btnSetTarget = (Button) findViewById(R.id.btn_set_target);
        btnStart = (Button) findViewById(R.id.btn_start);
        String name = getIntent().getStringExtra(KEY_NAME);
        // A missing extra shows as empty text.
        tvName.setText(name == null ? "" : name);
        btnSetTarget.setOnClickListener(this);
        btnStart.setOnClickListener(this);
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public SetTargetContract.Presenter createPresenter() {
        return new SetTargetPresenter();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before the switch handles it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_set_target:
                // 设置考研目标页默认就是设置完整目标（turnType "1"）
                startActivityForResult(new Intent(this, SetTargetActivity.class), REQUEST_TARGET);
                break;
            case R.id.btn_start:
                goHome();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 设置考研目标页不回传结果，保存与否以服务器上的目标为准
        if (requestCode == REQUEST_TARGET) {
            // Runs for any result code, including back without saving.
            getPresenter().requestInfo();
        }
    }

    @Override
    public void applcationDetial(ApplicationDetial applicationDetial) {
        // Only a non-empty apply college code counts as a saved target; otherwise the user stays
        // here and can still press start.
        if (applicationDetial != null && !TextUtils.isEmpty(applicationDetial.getApplyCollegeCode())) {
            goHome();
        }
    }

    private void goHome() {
        Bundle bundle = new Bundle();
        // The main page gets index as the string "0", not an int.
        bundle.putString("index", "0");
        MainPageNewActivity.start(this, bundle);
        // Finishing keeps this screen out of the back stack once home opens.
        finish();
    }

    /**
     * This screen never selects or saves targets itself, so these SetTargetContract callbacks are
     * left empty.
     */
    @Override
    public void selectApplyCollege(ApplyCollege college) {
    }

    @Override
    public void selectApplyMajor(ApplyMajor major) {
    }

    @Override
    public void updateApplySubject(List<ApplySubject> subjects) {
    }

    @Override
    public void saveSuccess() {
    }
}
