/*
 * Shows a titled page with a back button, using the ac_setting layout and a SettingPresenter.
 * Every SettingContract.View callback is empty, so back navigation is the only action the screen
 * performs.
 */
package com.valrevio.kdtk.main.module.view.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.ExerciseNumModel;
import com.valrevio.kdtk.main.module.contract.SettingContract;
import com.valrevio.kdtk.main.module.presenter.SettingPresenter;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

public class OrderDetailActivity extends AppMvpActivity<SettingContract.Presenter> implements SettingContract.View, View.OnClickListener {
    private ProgressDialog progressDialog;

    private RelativeLayout rlLeftBack;
    private TextView tvTitle;
    public static void start(Context context) {
        Intent starter = new Intent(context, OrderDetailActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_setting);
        View titleluView = findViewById(R.id.title_backround);
        // Applies the immersion status bar to the title view with dark status-bar text at 0.2
        // alpha.
        setImmersionBar(titleluView).statusBarDarkFont(true, 0.2f).init();
        initView();


    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * Sets the title to "订单详情" (order details) and routes back-button clicks to onClick.
     */
    public void initView() {
        rlLeftBack = (RelativeLayout) findViewById(R.id.rl_left_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        tvTitle.setText("订单详情");
        rlLeftBack.setOnClickListener(this);
    }

    @Override
    public SettingContract.Presenter createPresenter() {
        // Each SettingContract.View callback below, such as updateAppContent or saveFail, is left
        // empty, so any result from this presenter has no effect on the screen.
        return new SettingPresenter();
    }

    @Override
    public void updateAppContent(AppContent content) {

    }

    @Override
    public void saveSucc() { }

    @Override
    public void getExerciseNum(ExerciseNumModel exerciseNumModel) {

    }

    @Override
    public void saveFail(String info) {

    }

    @Override
    public void loginOutSucc() {

    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; clicks from any other view fall through and do nothing.
        switch (v.getId()){
            case R.id.rl_left_back:

                onBackPressed();

                break;
        }

    }


}
