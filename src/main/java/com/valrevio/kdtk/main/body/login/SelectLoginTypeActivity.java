/*
 * Entry screen with two ways forward. The phone login button opens LoginActivity, and the youke
 * icon or youke text opens MainPageNewActivity. Both paths finish this activity, so going back
 * does not return here. There is no presenter: createPresenter returns null.
 */
package com.valrevio.kdtk.main.body.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.activity.MainPageNewActivity;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

/**
 * @ClassName: SelectLoginTypeActivity
 * @Description: 选择登录页面
 */
public class SelectLoginTypeActivity extends AppMvpActivity implements View.OnClickListener {
    private static final String TAG = SelectLoginTypeActivity.class.getSimpleName();

    private ImageView youkeImg;

    private TextView youkeText;

    private Button phoneLoginBut;


    /**
     * @param context
     * @param params  携带参数。
     */
    public static void start(Context context, Bundle params) {
        // Every entry of params is copied into the launching intent's extras.
        Intent starter = new Intent(context, SelectLoginTypeActivity.class);
        starter.putExtras(params);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_login_type);
        View statusBarView = findViewById(R.id.ll_top_layout);
        // The top layout receives the status bar padding, with dark status bar text.
        setImmersionBar(statusBarView).statusBarDarkFont(true, 0.2f).init();
        //设置键盘弹出规则、界面上移方式
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Must follow setContentView, because initView looks up views in the inflated layout.
        initView();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported to VdsAgent before the switch handles it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.phone_login_but:
                // Opens the phone login screen with no extras, then closes this one.
                LoginActivity.start(this, new Bundle());
                finish();
                break;
            // The icon and the text share one case. Either opens the main page with index "0" and
            // closes this screen.
            case R.id.youke_icon:
            case R.id.youke_text:
                Bundle bundle = new Bundle();
                bundle.putString("index", "0");
                MainPageNewActivity.start(SelectLoginTypeActivity.this, bundle);
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public BaseContract.Presenter createPresenter() {
        // This screen works without a presenter.
        return null;
    }

    /**
     * Looks up the three clickable views and routes their clicks to onClick.
     */
    public void initView() {

        phoneLoginBut = (Button) findViewById(R.id.phone_login_but);
        phoneLoginBut.setOnClickListener(this);
        youkeImg = (ImageView) findViewById(R.id.youke_icon);
        youkeImg.setOnClickListener(this);
        youkeText = (TextView) findViewById(R.id.youke_text);
        youkeText.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
