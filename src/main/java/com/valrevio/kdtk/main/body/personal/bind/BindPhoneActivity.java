/*
 * Runs the screen that binds a phone number: the user types a phone number, a password and a
 * verification code, requests a code, then submits. Text-change subscriptions copy each field into
 * strPhone, strPassword and strCode and toggle its clear icon. A combined subscription reruns
 * yanZhengMsg without toasts to switch the next button's background. The get-code tap checks the
 * phone number, starts a countdown on btnCode and asks the presenter to send a code; the next tap
 * validates with toasts and asks the presenter to bind. A successful bind posts UpdateInfoEvent on
 * RxBus and closes the screen.
 */
package com.valrevio.kdtk.main.body.personal.bind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.bus.RxBus;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.body.login.pwd.FindPasswordActivity;
import com.valrevio.kdtk.main.model.event.UpdateInfoEvent;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.util.CountDownTimerUtils;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func3;

public class BindPhoneActivity extends AppMvpActivity<BindPhoneContract.Presenter> implements BindPhoneContract.View, View.OnClickListener {
    private static final String TAG = FindPasswordActivity.class.getSimpleName();
    /**
     * 1 << 14 is 16384, which differs from HANDLER_FAILED_MSG, so the switch in handler can tell
     * the two apart.
     */
    private static final int HANDLER_SCUCESS_MSG = (1 << 14);
    private static final int HANDLER_FAILED_MSG = 69632;
    private RelativeLayout rlLeftBack;
    private TextView tv_title;
    private EditText etPhone;
    private EditText etPassword;
    private EditText etCode;
    private TextView btnCode;
    private Button btnNext;
    private ImageView imgClear;
    private ImageView imgPasswordClear;
    private ImageView imgPhoneClear;

    /**
     * Bound to the looper of the thread that creates the activity. A failed message re-enables
     * btnCode with a retry label, while a countdown message shows msg.arg1 followed by seconds and
     * re-enables the button once arg1 reaches 0.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_FAILED_MSG:
                    btnCode.setEnabled(true);
                    btnCode.setBackgroundResource(R.drawable.shape_select_get_code);
                    btnCode.setText("重新获取");
                    break;

                case HANDLER_SCUCESS_MSG:
                    btnCode.setText(msg.arg1 + "秒");
                    if (msg.arg1 == 0) {
                        btnCode.setEnabled(true);
                        btnCode.setBackgroundResource(R.drawable.shape_select_get_code);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Latest field values; yanZhengMsg reads these rather than the EditTexts, so they must be
     * refreshed before it runs.
     */
    private String strPhone = "";
    private String strCode = "";
    private String strPassword = "";


    /**
     * Launches this screen with an Intent carrying no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, BindPhoneActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_bind_phone);
        View view = findViewById(R.id.toolbar);
        // Sets up the immersive status bar around the toolbar with dark status-bar text.
        setImmersionBar(view).statusBarDarkFont(true, 0.2f).init();
        initView();
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    public void initView() {
        rlLeftBack = (RelativeLayout) findViewById(R.id.rl_left_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPassword = (EditText) findViewById(R.id.et_password);
        etCode = (EditText) findViewById(R.id.et_code);
        btnCode = (TextView) findViewById(R.id.btn_get_code);
        imgClear = (ImageView) findViewById(R.id.img_clear_yanzhengma);
        imgPasswordClear = (ImageView) findViewById(R.id.img_clear_password);
        imgPhoneClear = (ImageView) findViewById(R.id.img_phone);
        btnNext = (Button) findViewById(R.id.btn_next);

        tv_title.setText(getString(R.string.setting_update_moblie));

        rlLeftBack.setOnClickListener(this);
        btnCode.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        imgClear.setOnClickListener(this);
        imgPasswordClear.setOnClickListener(this);
        imgPhoneClear.setOnClickListener(this);

        addTextWatch(etCode, imgClear);
        addTextWatch(etPhone, imgPhoneClear);
        addTextWatch(etPassword, imgPasswordClear);

    }

    public void addTextWatch(EditText editText, final ImageView imgClear) {
        // RxTextView.textChanges emits the current text on subscribe, so each clear icon is set at
        // once, and combineLatest fires as soon as all three fields have emitted.
        Observable<CharSequence> etPhoneObs = RxTextView.textChanges(etPhone);
        etPhoneObs.subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                strPhone = etPhone.getText().toString();
                if (StringUtils.isEmpty(strPhone)) {
                    imgPhoneClear.setVisibility(View.GONE);
                } else {
                    imgPhoneClear.setVisibility(View.VISIBLE);
                }
            }
        });
        Observable<CharSequence> etPasswordObs = RxTextView.textChanges(etPassword);
        etPasswordObs.subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                strPassword = etPassword.getText().toString();
                if (StringUtils.isEmpty(strPassword)) {
                    imgPasswordClear.setVisibility(View.GONE);
                } else {
                    imgPasswordClear.setVisibility(View.VISIBLE);
                }
            }
        });
        Observable<CharSequence> etCodeObs = RxTextView.textChanges(etCode);
        etCodeObs.subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                strCode = etCode.getText().toString();
                if (StringUtils.isEmpty(strCode)) {
                    imgClear.setVisibility(View.GONE);
                } else {
                    imgClear.setVisibility(View.VISIBLE);
                }
            }
        });
        // The field-copying subscriptions above are registered first, so on each change the fields
        // are already updated when yanZhengMsg reads them; the Func3 arguments themselves are not
        // used.
        Observable.combineLatest(etPhoneObs, etPasswordObs, etCodeObs, new Func3<CharSequence, CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence phone, CharSequence password, CharSequence code) {
                // Passing false keeps typing from raising toasts.
                return yanZhengMsg(false);
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // A complete form gets collect_but_shape and any gap gets but_shape.
                btnNext.setBackground(BindPhoneActivity.this.getResources().getDrawable(
                        aBoolean ? R.drawable.collect_but_shape : R.drawable.but_shape));
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.img_clear_password:// 清空密码
                etPassword.getText().clear();
                imgPasswordClear.setVisibility(View.GONE);
                break;
            case R.id.img_phone:
                etPhone.getText().clear();
                imgPhoneClear.setVisibility(View.GONE);
                break;
            case R.id.img_clear_yanzhengma:// 删除验证码
                etCode.getText().clear();
                imgClear.setVisibility(View.GONE);
                break;
            case R.id.btn_get_code:// 发送验证码
                // An empty or malformed number stops here with a toast, before any countdown or
                // request.
                strPhone = etPhone.getText().toString();
                if (StringUtils.isEmpty(strPhone)) {
                    showToast("请输入正确手机号");
                    return;
                }
                if (!StringUtils.isPhone(strPhone)) {
                    showToast("请输入正确手机号");
                    return;
                }
                // CountDownTimerUtils drives btnCode for 60000 ms in 1000 ms steps. The countdown
                // starts before the presenter is asked, and getCodeFailed here only shows a toast.
                CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(this, btnCode, 60000, 1000);
                countDownTimerUtils.start();
                getPresenter().getCode(strPhone,0);
                break;
            case R.id.btn_next:// 下一步 绑定
                // Refreshes the fields from the EditTexts so validation sees exactly what is on
                // screen.
                strPhone = etPhone.getText().toString();
                strCode = etCode.getText().toString();
                strPassword = etPassword.getText().toString();
                if (yanZhengMsg(true)) {// 验证数据合法性
                    getPresenter().bindPhone(strPhone,strPassword,strCode);
                }
                break;
            case R.id.rl_left_back:
                finish();
                break;
        }
    }

    /**
     * Checks in a fixed order and reports only the first gap: with a valid phone number but an
     * empty code and password it returns false with only the enter-code message. The password is
     * checked only for emptiness.
     */
    private boolean yanZhengMsg(boolean isShowToast) {
        boolean flat = true;

        String msg = "";
        if (StringUtils.isEmpty(strPhone)) {
            flat = false;
            msg = "请输入手机号";
        } else if (!StringUtils.isPhone(strPhone)) {
            flat = false;
            msg = "请输入正确手机号";
        } else if (StringUtils.isEmpty(strCode)) {
            flat = false;
            msg = "请输入验证码";
        } else if (StringUtils.isEmpty(strPassword)) {
            flat = false;
            msg = "请输入密码";
        }
        // The message is toasted only on submit; the live check passes false.
        if (isShowToast && !TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
        return flat;
    }
    private String signCode = "0";
    @Override
    public void getCodeSuccess(String success) {
        showToast("发送成功");
        // Stores the presenter's success value, replacing the initial "0".
        signCode = success;
    }

    @Override
    public void getCodeFailed(String fail) {
        showToast(fail);
    }

    @Override
    public void bindPhoneSuccess() {
        // Posts UpdateInfoEvent before finishing so that subscribers elsewhere can react to the
        // new binding.
        RxBus.getDefault().post(new UpdateInfoEvent());
        finish();
    }

    @Override
    public BindPhoneContract.Presenter createPresenter() {
        return new BindPhonePresenter();
    }
}
