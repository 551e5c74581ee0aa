/*
 * Registers a new account by phone number, SMS verification code and password. ButterKnife binds
 * the views and click handlers. Rx text watchers keep the clear icons in step with each field and
 * recolour the next button as validity changes. Requesting a code starts a countdown on the code
 * button and calls RegisterPresenter.getCode; the string returned through getCodeSuccess is kept
 * in signCode and sent with the later register call. A successful registration saves the UserInfo
 * through UserInfoPref, opens the personal-info screen with the phone number and closes this one.
 */
package com.valrevio.kdtk.main.body.login.register;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.core.util.ToastUtil;
import com.valrevio.kdtk.core.util.ValueUtils;
import com.valrevio.kdtk.main.body.guide.PreferenceHelper;
import com.valrevio.kdtk.main.body.webview.WebViewActivity;
import com.valrevio.kdtk.main.constant.Constants;
import com.valrevio.kdtk.main.constant.SPConstants;
import com.valrevio.kdtk.main.model.UserInfo;
import com.valrevio.kdtk.main.module.view.activity.SetPersonalInfoActivity;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.pref.UserInfoPref;
import com.valrevio.kdtk.main.util.CountDownTimerUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func3;

/**
 * 注册界面
 */
public class RegisterActivity extends AppMvpActivity<RegisterContract.Presenter> implements RegisterContract.View {

    private static final String TAG = RegisterActivity.class.getSimpleName();
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.include_topbar)
    RelativeLayout titleLayout;
    @BindView(R.id.rl_left_back)
    View rlLeftBack;
    @BindView(R.id.img_clear_phone)
    ImageView imgClearPhone;
    @BindView(R.id.img_clear_pwd)
    ImageView imgClearPwd;
    @BindView(R.id.img_code)
    ImageView imgCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pwd)
    EditText etPassword;
    @BindView(R.id.btn_get_code)
    TextView btnCode;
    @BindView(R.id.btn_next)
    Button btnNext;

    //手机号
    private String strPhone = "";
    //验证码
    private String strCode = "";
    /**
     * Holds the value returned by a successful code request, which is passed to register as
     * signSmsId. It stays "0" until getCodeSuccess replaces it.
     */
    private String signCode = "0";
    //密码
    private String pwd = "";

    /**
     * Keeps the UserInfo from the last successful registration.
     */
    private UserInfo userInfoOne;

    /**
     * Launches registration with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_register_app);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Binding must happen after setContentView and before initView, because initView and
        // addTextWatch use the @BindView fields, which are null until bound.
        ButterKnife.bind(RegisterActivity.this);
        View top = findViewById(R.id.include_topbar_ll);
        setImmersionBar(top).statusBarDarkFont(true, 0.2f).init();
        initView();
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * Styles the shared top bar for this screen (title text, primary text colour, white
     * background) and then starts the input watchers.
     */
    public void initView() {
        tv_title.setText(getString(R.string.regrister_title));
        tv_title.setTextColor(getResources().getColor(R.color.textPrimary));
        titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
        addTextWatch();
    }

    /***
     * 对edittext添加监听，验证注册信息
     */
    public void addTextWatch() {
        // Each textChanges stream emits the current text on subscribe and again on every edit.
        // Each watcher updates its cached string and shows the clear icon only for non-empty text.
        Observable<CharSequence> etPhoneObs = RxTextView.textChanges(etPhone);
        etPhoneObs.subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                strPhone = etPhone.getText().toString();
                if (StringUtils.isEmpty(strPhone)) {
                    imgClearPhone.setVisibility(View.GONE);
                } else {
                    imgClearPhone.setVisibility(View.VISIBLE);
                }
            }
        });

        Observable<CharSequence> etPasswordObs = RxTextView.textChanges(etPassword);
        etPasswordObs.subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                pwd = etPassword.getText().toString();
                if (StringUtils.isEmpty(pwd)) {
                    imgClearPwd.setVisibility(View.GONE);
                } else {
                    imgClearPwd.setVisibility(View.VISIBLE);
                }
            }
        });

        Observable<CharSequence> etCodeObs = RxTextView.textChanges(etCode);
        etCodeObs.subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                strCode = etCode.getText().toString();
                if (StringUtils.isEmpty(strCode)) {
                    imgCode.setVisibility(View.GONE);
                } else {
                    imgCode.setVisibility(View.VISIBLE);
                }
            }
        });

        // The combined stream re-runs yanZhengMsg(false) on every edit to any of the three fields.
        // Its arguments are ignored because the validator reads strPhone, strCode and pwd, which
        // the watchers above refresh.
        Observable.combineLatest(etPhoneObs, etPasswordObs, etCodeObs, new Func3<CharSequence, CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence phone, CharSequence password, CharSequence code) {
                return yanZhengMsg(false);
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // Only the button background reflects validity; the button stays clickable and
                // onClick validates again.
                btnNext.setBackground(getResources().getDrawable(aBoolean ? R.drawable.collect_but_shape : R.drawable.but_shape));
            }
        });
    }


    @Override
    public RegisterContract.Presenter createPresenter() {
        return new RegisterPresenter();
    }

    /**
     * ButterKnife routes these seven ids here; an id does something only if it has a matching case
     * below.
     */
    @OnClick({R.id.rl_left_back, R.id.img_clear_phone, R.id.img_clear_pwd, R.id.img_code, R.id.btn_next, R.id.btn_get_code, R.id.tv_xieyi})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_next:
                // The fields are re-read from the views so the submitted values match what is on
                // screen.
                strPhone = etPhone.getText().toString();
                strCode = etCode.getText().toString();
                pwd = etPassword.getText().toString();
                // register sends signCode from the last code request together with the code the
                // user typed.
                if (yanZhengMsg(true)) {
                    //进行网络请求，提交注册信息
                    getPresenter().register(strPhone, pwd, signCode, strCode);
                }
                break;
            case R.id.btn_get_code:
                strPhone = etPhone.getText().toString();
                // Repeats the phone checks from yanZhengMsg inline, so a code can be requested
                // before the code or password fields are filled.
                if (StringUtils.isEmpty(strPhone)) {
                    showToast("请输入手机号");
                    return;
                }
                if (!StringUtils.isPhone(strPhone)) {
                    showToast("请输入正确手机号");
                    return;
                }
                // Counts down 60000 ms in 1000 ms ticks on btnCode. It starts before the request
                // is made, so it runs even when sending fails.
                CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(this, btnCode, 60000, 1000);
                countDownTimerUtils.start();
                // signType 0 marks a code request for registration.
                getPresenter().getCode(strPhone, 0);//0注册获取验证码
                break;
            case R.id.img_clear_phone:
                etPhone.getText().clear();
                imgClearPhone.setVisibility(View.GONE);
                break;
            case R.id.img_clear_pwd:
                etPassword.getText().clear();
                imgClearPwd.setVisibility(View.GONE);
                break;
            case R.id.tv_xieyi:
                // Opens the user agreement page, Constants.net_url plus "/agreement", in the
                // in-app web view.
                WebViewActivity.start(RegisterActivity.this, "用户协议", Constants.net_url + "/agreement", "2");
                break;
            case R.id.img_code:
                etCode.getText().clear();
                imgCode.setVisibility(View.GONE);
                break;
            case R.id.rl_left_back:
                finish();
                break;
        }
    }

    /***
     * 验证注册数据信息输入合法性
     */
    private boolean yanZhengMsg(boolean isShowToast) {
        // Checks stop at the first failure, in this order: empty phone, phone rejected by
        // StringUtils.isPhone, empty code, empty password, password length outside 6 to 16. For
        // example, a valid phone with code "1234" and password "12345" fails on the length check.
        boolean flat = true;
        String msg = "";
        if (StringUtils.isEmpty(strPhone)) {
            msg = "请输入手机号";
            flat = false;
        } else if (!StringUtils.isPhone(strPhone)) {
            msg = "请输入正确手机号";
            flat = false;
        } else if (StringUtils.isEmpty(strCode)) {
            msg = "请输入验证码";
            flat = false;
        } else if (StringUtils.isEmpty(pwd)) {
            msg = "请输入密码";
            flat = false;
        } else if (pwd.length() > 16 || pwd.length() < 6) {
            msg = "密码长度在6到16之间";
            flat = false;
        }
        // Messages appear only when called from a click with isShowToast true; the live check
        // passes false.
        if (isShowToast && !TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
        return flat;
    }


    @Override
    public void getCodeSuccess(String success) {
        showToast("发送成功");
        // Keeps the string returned by the code request, to be sent later to register as
        // signSmsId.
        this.signCode = success;
    }

    @Override
    public void getCodeFailed(String failed) {
        showToast(failed);
    }

    @Override
    public void registerSuccess(UserInfo userInfo) {
        userInfoOne = userInfo;
        // Saves the returned user through UserInfoPref before moving on to the next screen.
        UserInfoPref.set(this, userInfo);
        onRegisterSuccess();
    }

    @Override
    public void registerFailed(String errorInfo) {
        showToast(errorInfo);
    }

    @Override
    public void uodateToken(String token) {
        // Stores the token under SPConstants.RONGYUN_ROKEN in the shared preference file, passing
        // it through ValueUtils.nonNullString first.
        PreferenceHelper.write(this, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.RONGYUN_ROKEN, ValueUtils.nonNullString(token));
    }


    /**
     * 注册成功，跳转完善个人信息
     */
    private void onRegisterSuccess() {
        // Shows a toast, opens SetPersonalInfoActivity with the registered phone number, then
        // finishes so that back does not return to the form.
        ToastUtil.ShortToast("注册成功", false);
        Bundle bundle = new Bundle();
        bundle.putString("index", "0");
        SetPersonalInfoActivity.start(RegisterActivity.this, strPhone);
        finish();
    }

    /**
     * 获取当前进程名
     *
     * @return 进程名
     */
    public static String getCurProcessName(Context context) {
        // Scans the running processes for the one whose pid matches this process and returns its
        // name. It returns null when the system gives no process list or when no entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> runningApps = activityManager.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : runningApps) {

            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;

    }
}
