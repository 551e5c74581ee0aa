/*
 * Lets a signed-in user change their password using three fields: old, new and repeated new. Rx
 * text watchers show each clear icon only while its field has text, and a combined stream
 * recolours the confirm button whenever yanZhengMsg passes. Tapping confirm re-reads the fields,
 * validates them again with toasts, and asks FindPasswordPresenter to updatePwd with the old and
 * new password. The presenter answers through findPwdSuccess, which toasts and closes the screen,
 * or findPwdFailed, which shows the error. The cached string fields are shared by the watchers,
 * the validator and the click handler.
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

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func3;

/**
 * 更新密码
 */

public class UpdatePasswordActivity extends AppMvpActivity<FindPasswordContract.Presenter>
        implements FindPasswordContract.View, View.OnClickListener {

    private static final String TAG = UpdatePasswordActivity.class.getSimpleName();
    private ImageView rlLeftBack;//返回
    private TextView tv_title;
    private ImageView imgClearPhone;//清空原始密码
    private ImageView imgClearPwd;//清空密码
    private ImageView imgClearPwdArgain;//清空重复密码
    private EditText etPhone;//原始密码
    private EditText etPassword;//新密码
    private EditText etArgainPassword;//重复密码
    private Button btnNext;//确定按钮

    //原始密码
    private String strOldPsd = "";
    //新密码
    private String strNewPsd = "";
    //重复密码
    private String strArgainNewPsd = "";


    /**
     * Starts this screen from any context, copying the entries of bundle into the intent extras.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, UpdatePasswordActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_update_pwd);
        View top = findViewById(R.id.toolbar);
        setImmersionBar(top).statusBarDarkFont(true, 0.2f).init();
        // ADJUST_PAN shifts the window instead of resizing it, so the focused password field stays
        // visible above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // initView must run after setContentView, because it looks up views from the layout set
        // here.
        initView();
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public FindPasswordContract.Presenter createPresenter() {
        return new FindPasswordPresenter();
    }


    /**
     * Looks up each view by id, sets the button and title text in code, and routes all five
     * clickable views to onClick. It then starts the text watchers, which need the EditTexts
     * looked up first.
     */
    public void initView() {
        rlLeftBack = (ImageView) findViewById(R.id.rl_left_back);
        imgClearPhone = (ImageView) findViewById(R.id.img_clear_phone);
        imgClearPwd = (ImageView) findViewById(R.id.img_clear_pwd);
        imgClearPwdArgain = (ImageView) findViewById(R.id.img_clear_argain_pwd);
        tv_title = (TextView) findViewById(R.id.tv_first_title_one);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPassword = (EditText) findViewById(R.id.et_pwd);
        etArgainPassword = (EditText) findViewById(R.id.et_pwd_argain);
        btnNext = (Button) findViewById(R.id.btn_next);
        btnNext.setText("确定");
        tv_title.setText("修改密码");
        rlLeftBack.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        imgClearPhone.setOnClickListener(this);
        imgClearPwd.setOnClickListener(this);
        imgClearPwdArgain.setOnClickListener(this);

        addTextWatch();
    }

    /***
     * 对edittext添加监听，验证密码信息
     */

    public void addTextWatch() {
        // textChanges emits the current text on subscribe and again on every edit, so the clear
        // icon is correct from the start.
        Observable<CharSequence> etPhoneObs = RxTextView.textChanges(etPhone);
        etPhoneObs.subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                strOldPsd = etPhone.getText().toString();
                if (StringUtils.isEmpty(strOldPsd)) {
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
                strNewPsd = etPassword.getText().toString();
                if (StringUtils.isEmpty(strNewPsd)) {
                    imgClearPwd.setVisibility(View.GONE);
                } else {
                    imgClearPwd.setVisibility(View.VISIBLE);
                }
            }
        });

        Observable<CharSequence> etCodeObs = RxTextView.textChanges(etArgainPassword);
        etCodeObs.subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                strArgainNewPsd = etArgainPassword.getText().toString();
                if (StringUtils.isEmpty(strArgainNewPsd)) {
                    imgClearPwdArgain.setVisibility(View.GONE);
                } else {
                    imgClearPwdArgain.setVisibility(View.VISIBLE);
                }
            }
        });

        // combineLatest fires only after all three sources have emitted, which happens at once
        // because each emits its current text. The Func3 ignores its arguments and calls
        // yanZhengMsg(false), which reads the cached string fields that the watchers above
        // refresh.
        Observable.combineLatest(etPhoneObs, etPasswordObs, etCodeObs, new Func3<CharSequence, CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence phone, CharSequence password, CharSequence code) {
                return yanZhengMsg(false);
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // A valid form switches the button to collect_but_shape, otherwise to but_shape.
                // Only the look changes; the button stays clickable and onClick validates again.
                btnNext.setBackground(getResources().getDrawable(aBoolean ? R.drawable.collect_but_shape : R.drawable.but_shape));
            }
        });
    }


    /***
     * 校验填写数据，是否合法
     */
    private boolean yanZhengMsg(boolean isShowToast) {
        // Checks run in a fixed order and only the first failure's message is kept: old password
        // empty, new password empty, new password length outside 6 to 16, repeat empty, repeat
        // mismatch. For example, a new password of "abc12" (5 characters) stops at the length
        // check even if the repeat also differs.
        String msg = "";
        boolean flat = true;
        if (StringUtils.isEmpty(strOldPsd)) {
            msg = "请输入旧密码";
            flat = false;
        } else if (StringUtils.isEmpty(strNewPsd)) {
            msg = "请输入新密码";
            flat = false;
        } else if (strNewPsd.length() > 16 || strNewPsd.length() < 6) {
            msg = "密码长度在6到16之间";
            flat = false;
        } else if (StringUtils.isEmpty(strArgainNewPsd)) {
            msg = "请再次输入新密码";
            flat = false;
        } else if (!strNewPsd.equals(strArgainNewPsd)) {
            msg = "两次新密码输入不一致";
            flat = false;
        }
        // Toasts appear only on an explicit submit; the live check from the combined stream passes
        // false, so typing never pops messages.
        if (isShowToast && !TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
        return flat;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Forwards the click to VdsAgent first, then dispatches on the view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_next:
                // Re-reads all three fields so the check uses the text on screen now, not what the
                // watchers last cached.
                strOldPsd = etPhone.getText().toString();
                strNewPsd = etPassword.getText().toString();
                strArgainNewPsd = etArgainPassword.getText().toString();
                //进行网络请求，更新数据
                if (yanZhengMsg(true)) {
                    // Only the old and new passwords go to the presenter; the repeat serves solely
                    // for the local match check.
                    getPresenter().updatePwd(strOldPsd, strNewPsd);
                }
                break;
            case R.id.rl_left_back:
                finish();
                break;
            case R.id.img_clear_phone:
                // Clearing the text also fires this field's watcher; setting GONE here hides the
                // icon immediately as well.
                etPhone.getText().clear();
                imgClearPhone.setVisibility(View.GONE);
                break;
            case R.id.img_clear_pwd:
                etPassword.getText().clear();
                imgClearPwd.setVisibility(View.GONE);
                break;
            case R.id.img_clear_argain_pwd:
                etArgainPassword.getText().clear();
                imgClearPwdArgain.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Left empty because this screen only calls updatePwd, so only the findPwd callbacks below do
     * any work.
     */
    @Override
    public void getCodeSuccess(String success) {

    }

    @Override
    public void getCodeFailed(String failed) {

    }

    @Override
    public void findPwdSuccess(UserInfo findInfo) {
        // On success the screen shows a toast and closes, returning to whatever launched it.
        showToast("修改成功");
        finish();
    }

    @Override
    public void findPwdFailed(String errorInfo) {
        showToast(errorInfo);
    }
}
