package com.valrevio.kdtk.main.module.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.activity.MainPageNewActivity;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

/**
 * 完善资料：新用户登录或注册后到这里（登录、注册页带手机号，完善资料第一步带昵称），
 * 显示该用户，"开始学习"进入首页。
 */
public class SetPersonalInfoActivity extends AppMvpActivity implements View.OnClickListener {

    private static final String KEY_NAME = "name";

    private TextView tvName;
    private Button btnStart;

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
        btnStart = (Button) findViewById(R.id.btn_start);
        String name = getIntent().getStringExtra(KEY_NAME);
        tvName.setText(name == null ? "" : name);
        btnStart.setOnClickListener(this);
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public BaseContract.Presenter createPresenter() {
        return null;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Bundle bundle = new Bundle();
        bundle.putString("index", "0");
        MainPageNewActivity.start(this, bundle);
        finish();
    }
}
