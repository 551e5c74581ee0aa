/*
 * Shows a full-screen advertisement with a skip countdown, then opens the main page if a saved
 * user exists, or login if not. A Timer thread posts one tick message per second. The main-thread
 * handler shows each tick and, at 1, stops the timer and navigates. Tapping the countdown skips at
 * once; tapping the background opens a web page instead. closeTimer resets the shared counter to
 * 6, and onDestroy also drops queued messages so no tick reaches a finished activity.
 */
package com.valrevio.kdtk.main.body.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.activity.MainPageNewActivity;
import com.valrevio.kdtk.main.body.login.LoginActivity;
import com.valrevio.kdtk.main.body.webview.WebViewActivity;
import com.valrevio.kdtk.main.model.UserInfo;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.pref.UserInfoPref;

import java.util.Timer;
import java.util.TimerTask;

public class AdvertisementActivity extends AppMvpActivity<AdvertisementContract.Presenter> implements AdvertisementContract.View, View.OnClickListener {
    private TextView tvTime;
    private RelativeLayout rlBack;
    private Timer timer;
    private TimerTask timerTask;
    public static void start(Context context, Bundle bundle) {
        Intent starter = new Intent(context, AdvertisementActivity.class);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // countdown tick
                case 16384:
                    tvTime.setText("跳过 " + msg.arg1 + "S ");
                    if (msg.arg1 == 1) {
                        closeTimer();
                        onStartActivity();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Shared countdown value: the Timer thread decrements it, and closeTimer puts it back to 6.
     */
    private int mTimerId = 6;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_advertisement);
        setImmersionBar(true).init();
        initView();
        startTimer();
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }
    public void initView(){
    tvTime = (TextView) findViewById(R.id.tv_time);
        rlBack = (RelativeLayout) findViewById(R.id.rl_backround);
        tvTime.setOnClickListener(this);
        rlBack.setOnClickListener(this);
}
    @Override
    public AdvertisementContract.Presenter createPresenter() {
        // Returns no presenter; nothing in this activity calls one.
        return null;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // The timer is stopped first so a pending tick cannot also navigate. The activity then
            // opens the web page and finishes without going through onStartActivity.
            case R.id.rl_backround:
            closeTimer();
                WebViewActivity.start(this,"","https://www.baidu.com", "2");
                finish();
                break;
            case R.id.tv_time:
                closeTimer();
                onStartActivity();
                break;

        }
    }
    private void startTimer() {
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 16384;
                    msg.arg1 = --mTimerId;
                    handler.sendMessage(msg);
                }
            };
            timer = new Timer();
            // First run after 100 ms, then every 1000 ms. The timerTask null check means a second
            // call while a task exists does not schedule a second timer.
            timer.schedule(timerTask, 100, 1000);
        }
    }

    private void closeTimer() {
        // Cancelling stops further runs. Clearing timerTask lets startTimer schedule a fresh task
        // later.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask = null;
        }
        mTimerId = 6;
        handler.sendEmptyMessage(69632);
    }

    @Override
    protected void onDestroy() {
        closeTimer();
        // Removes ticks that were queued before the cancel, so handleMessage cannot navigate after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void onStartActivity() {
        // A stored UserInfo picks the main page, which receives index "0" in its bundle; without
        // one, login starts with an empty bundle.
        UserInfo userInfo = UserInfoPref.get(this);
        if (userInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putString("index", "0");
            MainPageNewActivity.start(this, bundle);
        } else
        LoginActivity.start(this, new Bundle());
        finish();
    }
}
