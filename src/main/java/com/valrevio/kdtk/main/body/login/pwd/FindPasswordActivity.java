/*
 * Runs the screen that resets or changes a password using a phone number, an SMS code and a new
 * password. The "type" extra picks the title and the success toast, while both modes submit
 * through findPwd. Text-change streams keep strPhone, strCode and pwd in step with the inputs,
 * toggle each clear icon, and restyle the confirm button from the result of yanZhengMsg.
 * Requesting a code starts a countdown on the code button and calls getCode; the string returned
 * on success is stored in signCode and sent with findPwd. The presenter reports back through the
 * four View callbacks at the end.
 */
package com.valrevio.kdtk.main.body.login.pwd;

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
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.model.UserInfo;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.util.CountDownTimerUtils;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func3;

/**
 * 类描述：忘记密码 和 修改密码都是调
 */


public class FindPasswordActivity extends AppMvpActivity<FindPasswordContract.Presenter>
        implements FindPasswordContract.View, View.OnClickListener {
    private static final String TAG = FindPasswordActivity.class.getSimpleName();

    /**
     * extras is copied whole into the intent, and onCreate reads its "type" entry.
     */
    public static void start(Context context, Bundle extras) {
        Intent starter = new Intent(context, FindPasswordActivity.class);
        starter.putExtras(extras);
        context.startActivity(starter);
    }

    private ImageView rlLeftBack;
    private TextView tv_title;
    private ImageView imgClearPhone;
    private ImageView imgClearPwd;
    private ImageView imgClearCode;
    private EditText etPhone;
    private EditText etCode;
    private EditText etPassword;
    private TextView btnCode;
    private Button btnNext;
    private String strPhone = "";
    private String strCode = "";
    /**
     * The sign sent with findPwd. It stays "0" until getCodeSuccess replaces it with the returned
     * string.
     */
    private String signCode = "0";
    private String pwd = "";
    /**
     * Screen mode: "1" means forgot password and any other value means change password. It stays
     * "0" when the intent has no extras.
     */
    private String type = "0";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_find_pwd);
        View toolbar = findViewById(R.id.toolbar);
        setImmersionBar(toolbar).statusBarDarkFont(true, 0.2f).init();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initView();
        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            // Replaces the default, so an intent with extras decides both the title here and the
            // toast in findPwdSuccess.
            type = extras.getString("type");
            if(type.equals("1")){
                tv_title.setText(getString(R.string.forget_psd));
            }else{
                tv_title.setText("修改密码");
            }
        }


    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public FindPasswordContract.Presenter createPresenter() {
        return new FindPasswordPresenter();
    }

    public void initView() {
        rlLeftBack = (ImageView) findViewById(R.id.rl_left_back);
        imgClearPhone = (ImageView) findViewById(R.id.img_clear_phone);
        imgClearPwd = (ImageView) findViewById(R.id.img_clear_pwd);
        imgClearCode = (ImageView) findViewById(R.id.img_clear_code);
        tv_title = (TextView) findViewById(R.id.tv_first_title_one);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        etPassword = (EditText) findViewById(R.id.et_pwd);
        btnCode = (TextView) findViewById(R.id.btn_get_code);
        btnNext = (Button) findViewById(R.id.btn_next);
        btnNext.setText("确定");

        rlLeftBack.setOnClickListener(this);
        btnCode.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        imgClearPhone.setOnClickListener(this);
        imgClearPwd.setOnClickListener(this);
        imgClearCode.setOnClickListener(this);
        addTextWatch();
    }

    /**
     * 添加文字变化监听
     */
    public void addTextWatch() {

        // RxTextView.textChanges emits the current text on subscription and then on every edit, so
        // each field is read once at start-up.
        Observable<CharSequence> etPhoneObs = RxTextView.textChanges(etPhone);
        etPhoneObs.subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                // Reads the EditText rather than the emitted value, keeping strPhone current for
                // yanZhengMsg.
                strPhone = etPhone.getText().toString();
                if (!StringUtils.isEmpty(strPhone)) {
                    imgClearPhone.setVisibility(View.VISIBLE);
                } else {
                    imgClearPhone.setVisibility(View.GONE);
                }
            }
        });
        Observable<CharSequence> etPasswordObs = RxTextView.textChanges(etPassword);
        etPasswordObs.subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                pwd = etPassword.getText().toString();
                if (!StringUtils.isEmpty(pwd)) {
                    imgClearPwd.setVisibility(View.VISIBLE);
                } else {
                    imgClearPwd.setVisibility(View.GONE);
                }

            }
        });
        Observable<CharSequence> etCodeObs = RxTextView.textChanges(etCode);
        etCodeObs.subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                strCode = etCode.getText().toString();
                if (!StringUtils.isEmpty(strCode)) {
                    imgClearCode.setVisibility(View.VISIBLE);
                } else {
                    imgClearCode.setVisibility(View.GONE);
                }

            }
        });

        // combineLatest fires only after all three streams have emitted, which textChanges does at
        // once. The button style is therefore set on creation and again after every edit to any
        // field. The arguments are ignored: yanZhengMsg(false) reads the fields that the earlier
        // subscribers keep current, and it shows no toast.
        Observable<Boolean> btnLoginObs = Observable
                .combineLatest(etPhoneObs, etPasswordObs, etCodeObs, new Func3<CharSequence, CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3) {
                        return yanZhengMsg(false);
                    }
                });
        btnLoginObs.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // Only the background changes: collect_but_shape when the input passes validation,
                // but_shape otherwise. The button stays clickable either way, and onClick
                // validates again.
                btnNext.setBackground(getResources().getDrawable(aBoolean ? R.drawable.collect_but_shape : R.drawable.but_shape));
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before it is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rl_left_back:
                finish();
                break;
            case R.id.img_clear_phone:
                etPhone.getText().clear();
                imgClearPhone.setVisibility(View.GONE);
                break;
            case R.id.img_clear_pwd:
                etPassword.getText().clear();
                imgClearPwd.setVisibility(View.GONE);
                break;
            case R.id.img_clear_code:
                etCode.getText().clear();
                imgClearCode.setVisibility(View.GONE);
                break;
            case R.id.btn_get_code:
                strPhone = etPhone.getText().toString();
                // Empty and malformed numbers give the same toast, and neither one starts the
                // countdown or the request.
                if (StringUtils.isEmpty(strPhone)) {
                    showToast("请输入正确手机号");
                    return;
                }
                if (!(StringUtils.isPhone(strPhone))) {
                    showToast("请输入正确手机号");
                    return;
                }
                // The timer is a local object started before the request, and getCodeFailed does
                // not touch it.
                CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(this, btnCode, 60000, 1000L);
                countDownTimerUtils.start();
                getPresenter().getCode(strPhone, 1);
                break;
            case R.id.btn_next:
                // Re-reads all three inputs so the submitted values match the EditTexts at the
                // moment of the click.
                strPhone = etPhone.getText().toString();
                strCode = etCode.getText().toString();
                pwd = etPassword.getText().toString();

                Boolean isLoginYanzheng = yanZhengMsg(true);
                if (isLoginYanzheng) {
                    // signCode is still "0" here if no code request has succeeded.
                    getPresenter().findPwd(strPhone, pwd, signCode, strCode);
                }
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure: phone present, phone format, code
     * present, password present, then password length from 6 to 16 inclusive. For example, a valid
     * phone, code "1234" and password "abc" pass the first four checks and fail on length 3,
     * returning false with 密码长度在6到16之间. With isShowToast false the message is only computed, not
     * shown.
     */
    private boolean yanZhengMsg(boolean isShowToast) {

        String msg = "";
        boolean flat = true;
        if (StringUtils.isEmpty(strPhone)) {
            flat = false;
            msg = "请输入手机号";
        } else if (!(StringUtils.isPhone(strPhone))) {
            flat = false;
            msg = "请输入正确手机号";
        } else if (StringUtils.isEmpty(strCode)) {
            flat = false;
            msg = "请输入验证码";
        } else if (StringUtils.isEmpty(pwd)) {
            flat = false;
            msg = "请输入密码";
        } else if (pwd.length() > 16 || pwd.length() < 6) {
            flat = false;
            msg = "密码长度在6到16之间";
        }
        // msg stays empty when every check passes, so valid input shows no toast.
        if (isShowToast && !TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
        return flat;

    }

    @Override
    public void getCodeSuccess(String success) {
        showToast("发送成功");
        // Kept as the sign for the next findPwd call; a later successful code request overwrites
        // it.
        signCode = success;
    }

    @Override
    public void getCodeFailed(String failed) {
        showToast(failed);

    }

    @Override
    public void findPwdSuccess(UserInfo findInfo) {
        // "1" gives the reset message asking the user to log in again, and any other type gives
        // 修改成功. The screen closes in both cases.
        if(type.equals("1")) {
            showToast("密码重置成功，请重新登录");
        }else{
            showToast("修改成功");
        }
        finish();

    }

    @Override
    public void findPwdFailed(String errorInfo) {
        showToast(errorInfo);
    }
}
