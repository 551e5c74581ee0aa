/*
 * Login screen driven by a phone field and a second field. Typing toggles each field's clear icon.
 * It also switches the login button background once both fields are filled and the phone passes
 * StringUtils.isPhone. Tapping login checks the same conditions, saves the phone to preferences
 * and asks the presenter to log in. On success, loginSucess re-registers the push alias and stores
 * the user. It then posts bus events and moves to the web view, the profile setup page or the main
 * page, depending on type and isRegister. Third-party authorization callbacks go through UIHandler
 * into handleMessage, which only shows a result toast.
 */
package com.valrevio.kdtk.main.body.login;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.mob.tools.utils.UIHandler;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.bus.RxBus;
import com.valrevio.kdtk.activity.MainPageNewActivity;
import com.valrevio.kdtk.core.util.StringUtils;
import com.valrevio.kdtk.main.body.guide.PreferenceHelper;
import com.valrevio.kdtk.main.body.login.pwd.FindPasswordActivity;
import com.valrevio.kdtk.main.constant.SPConstants;
import com.valrevio.kdtk.main.model.UserInfo;
import com.valrevio.kdtk.main.model.event.IndexEvent;
import com.valrevio.kdtk.main.model.event.UpdateCourseEvent;
import com.valrevio.kdtk.main.model.event.WebViewEvent;
import com.valrevio.kdtk.main.model.event.WeiXinCodeEvent;
import com.valrevio.kdtk.main.module.view.activity.SetPersonalInfoActivity;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.pref.UserInfoPref;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 * @ClassName: YanZhengMaLoginActivity
 * @Description: 验证码登录界面
 */
public class YanZhengMaLoginActivity extends AppMvpActivity<YanZhengMaLoginContract.Presenter>
        implements YanZhengMaLoginContract.View, PlatformActionListener, Handler.Callback {

    /**
     * Same value as the msg.what set by the authorization callbacks below.
     */
    private static final int MSG_ACTION_CCALLBACK = 0;

    private static final String TAG = YanZhengMaLoginActivity.class.getSimpleName();

    @BindView(R.id.include_topbar)
    RelativeLayout titleLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_delete_account)
    ImageView imgAccountDelete;
    @BindView(R.id.img_delete_password)
    ImageView imgPwdDelete;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;

    private Context mContext;

    /**
     * The trimmed contents of the two fields, refreshed by the text watchers on every change.
     */
    private String judgeAccount = "";
    private String judgePwd = "";
    /**
     * Stays "0" until getCodeSuccess stores a returned code, and goes back to "0" when a code
     * request fails.
     */
    private String signCode = "0";

    /**
     * Push client that loginSucess uses to re-register the alias under the new user's id.
     */
    private PushAgent mPushAgent;

    /**
     * Replaced on each showProgressDialog call; hideProgressDialog dismisses whichever dialog is
     * stored here.
     */
    private ProgressDialog progressDialog;

    /**
     * Phone from the last login tap that passed validation. It is handed to
     * SetPersonalInfoActivity when isRegister is true.
     */
    private String strPhone = "";

    //登录来源，用于区分登录后的跳转，"3" 时登录后回到网页
    private String type = "0";

    /**
     * The user from the most recent login success.
     */
    private UserInfo userInfoOne;

    private String platamName = "";

    /**
     * The openid from the latest successful authorization, converted to a string.
     */
    private String oppenId = "";

    /**
     * Null params are allowed; the intent then carries no extras.
     */
    public static void start(Context context, Bundle params) {
        Intent starter = new Intent(context, YanZhengMaLoginActivity.class);
        if (params != null) {
            starter.putExtras(params);
        }
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_login_yanzhengma);
        mContext = this;
        View statusBarView = findViewById(R.id.include_topbar_ll);
        setImmersionBar(statusBarView).statusBarDarkFont(true, 0.2f).init();
        //设置键盘弹出规则、界面上移方式
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Must run before initView, which uses the bound title, layout and field views.
        ButterKnife.bind(this);

        initView();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // type stays "0" unless the intent carries a non-null "type" extra.
            if (bundle.getString("type") != null) {
                type = bundle.getString("type");
            }
        }

        // Obtained here so loginSucess can use it later.
        mPushAgent = PushAgent.getInstance(this);

    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }


    public void initView() {
        progressDialog = new ProgressDialog(mContext);

        tvTitle.setText(getString(R.string.login_phone));
        tvTitle.setTextColor(getResources().getColor(R.color.textPrimary));
        titleLayout.setBackgroundColor(getResources().getColor(R.color.white));

        addTextWatchListener();
    }

    /**
     * 对输入框的文字变化进行监听，切换删除按钮和登录按钮的显示。
     */
    public void addTextWatchListener() {
        // Each textChanges stream is subscribed twice, here and in combineLatest below. RxTextView
        // emits the current text on subscribe, so the icons and button background are set as soon
        // as the screen opens.
        Observable<CharSequence> etAccountObs = RxTextView.textChanges(etAccount);
        etAccountObs.subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                judgeAccount = etAccount.getText().toString().trim();
                // Visibility uses the untrimmed length. A field holding only spaces still shows
                // its clear icon, even though judgeAccount is then empty.
                if (etAccount.getText().toString().length() == 0) {
                    imgAccountDelete.setVisibility(View.GONE);
                } else {
                    imgAccountDelete.setVisibility(View.VISIBLE);
                }
            }
        });
        Observable<CharSequence> etPasswordSub = RxTextView.textChanges(etPassword);
        etPasswordSub.subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                judgePwd = etPassword.getText().toString().trim();
                if (etPassword.getText().toString().length() == 0) {
                    imgPwdDelete.setVisibility(View.GONE);
                } else {
                    imgPwdDelete.setVisibility(View.VISIBLE);
                }
            }
        });
        //用户名与密码的联动
        Observable.combineLatest(etAccountObs, etPasswordSub, new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence phone, CharSequence code) {
                return !StringUtils.isEmpty(phone) && !StringUtils.isEmpty(code) && StringUtils.isPhone(phone);
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                btnLogin.setBackground(getResources().getDrawable(aBoolean ? R.drawable.collect_but_shape : R.drawable.but_shape));
            }
        });
    }

    @Override
    public YanZhengMaLoginContract.Presenter createPresenter() {
        return new YanZhengMaLoginPresenter();
    }


    @OnClick({R.id.btn_login, R.id.img_delete_account, R.id.img_delete_password, R.id.tv_forget_password, R.id.back})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_login:
                // Checks run in order, and the first failure shows its toast and breaks out of the
                // switch. The order is: empty phone, phone rejected by isPhone, empty second
                // field.
                final String accountStr = etAccount.getText().toString().trim();
                final String pwdStr = etPassword.getText().toString().trim();
                if (StringUtils.isEmpty(accountStr)) {
                    showToast("请输入手机号");
                    break;
                }
                if (!StringUtils.isPhone(accountStr)) {
                    showToast("请输入正确手机号");
                    break;
                }
                if (StringUtils.isEmpty(pwdStr)) {
                    showToast("请输入密码");
                    break;
                }

                // Saved before the network check, so the phone is stored even when the login is
                // not sent.
                strPhone = accountStr;
                PreferenceHelper.write(mContext, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.LGOIN_NAME, accountStr);


                if (checkNet()) {
                    // The outcome arrives later in loginSucess or loginFailed.
                    getPresenter().login(accountStr, pwdStr);
                } else {
                    showToast("登录失败,网络异常，请稍后重试");
                }
                break;
            case R.id.img_delete_account:
                etAccount.setText("");
                break;
            case R.id.img_delete_password:
                etPassword.setText("");
                break;
            case R.id.tv_forget_password: {
                Bundle bundle = new Bundle();
                // Opens FindPasswordActivity with type "1".
                bundle.putString("type", "1");
                FindPasswordActivity.start(this, bundle);
            }
            break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void getCodeSuccess(String code) {
        showToast("发送成功");
        // getCodeFailed resets this to "0".
        signCode = code;
    }

    @Override
    public void getCodeFailed(String error) {
        showToast(error);
        signCode = "0";
    }


    @Override
    public void loginSucess(UserInfo userInfo) {
        userInfoOne = userInfo;

        // Removes the alias for this user id under alias type "kdtk", then adds it back. The "" +
        // prefix turns the id into a string, and both callbacks ignore the result.
        mPushAgent.removeAlias("" + userInfo.getId(), "kdtk", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
            }
        });
        mPushAgent.addAlias("" + userInfo.getId(), "kdtk", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
            }
        });

        showToast("登录成功");
        // Stored user data is cleared before the new user is written.
        UserInfoPref.clear(mContext);
        UserInfoPref.set(mContext, userInfo);

        //更新我的列表的信息
        RxBus.getDefault().post(new UpdateCourseEvent("1"));

        //从网页跳转来登录的，登录后回到网页；否则进入主页或完善信息页面。
        if (type.equals("3")) {
            // When type is "3", the web view is notified and this screen closes without opening
            // another.
            RxBus.getDefault().post(new WebViewEvent("1"));
            finish();
        } else {
            // In every other case the index is notified too, and isRegister then picks the next
            // screen.
            RxBus.getDefault().post(new IndexEvent("1"));

            Bundle myBundle = new Bundle();
            myBundle.putString("index", "0");
            // If isRegister is true, SetPersonalInfoActivity opens with the phone from this login.
            // Otherwise the main page opens at index "0".
            if (userInfo.isRegister()) {
                SetPersonalInfoActivity.start(mContext, strPhone);
            } else {
                MainPageNewActivity.start(mContext, myBundle);
            }

            finish();
        }
    }

    @Override
    public void loginFailed(String loginError) {
        showToast(loginError);
    }

    @Override
    public void showDelete(WeiXinCodeEvent event) {
        // A WeiXinCodeEvent reaching the presenter's bus listener closes any progress dialog.
        hideProgressDialog();
    }

    @Override
    public void uodateToken(String token) {
    }

    @Override
    public void updateTokenError() {
    }

    @Override
    public void loginOutSucc() {
        // Logs in again with the phone last saved in preferences (empty if none) and the current
        // second field, after setting IS_FIRST_LGOIN to false.
        String spName = PreferenceHelper.readString(mContext, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.LGOIN_NAME, "");
        String spPwd = etPassword.getText().toString().trim();
        //动态刷新数据，进行登录。
        PreferenceHelper.write(mContext, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.IS_FIRST_LGOIN, false);
        getPresenter().login(spName, spPwd);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Starts the presenter's WeiXinCodeEvent listener, which stopListenEvent in onDestroy
        // relies on.
        getPresenter().listenEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getPresenter().stopListenEvent();
    }

    /**
     * Returns the name of the running process whose pid matches this process. Returns null when
     * the list is null or no entry matches.
     */
    public static String getCurProcessName(Context applicationContext) {
        String curProcessName = null;
        ActivityManager activityManager = (ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) return curProcessName;
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
            if (processInfo.pid == pid) {
                curProcessName = processInfo.processName;
                break;
            }
        }
        return curProcessName;
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        hideProgressDialog();

        // arg1 encodes the outcome (1 success, 2 error, 3 cancel) for handleMessage, arg2 carries
        // the action and obj the platform.
        Message msg = new Message();
        msg.what = 0;
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        // If res has no "openid" key, get returns null and the concatenation stores the
        // four-letter string "null".
        oppenId = res.get("openid") + "";
        //获取授权成功，得到openID的值。
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        hideProgressDialog();
        Message msg = new Message();
        msg.what = 0;
        msg.arg1 = 2;
        msg.arg2 = action;
        // On error, obj carries the Throwable instead of the platform.
        msg.obj = t;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform plat, int action) {
        hideProgressDialog();
        Message msg = new Message();
        msg.what = 0;
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        hideProgressDialog();
        // Only arg1 is read, and each of the three outcomes shows one toast. Any other arg1 value
        // shows nothing.
        switch (msg.arg1) {
            case 1: { // 成功
                Toast toast = Toast.makeText(mContext, "授权登陆成功", Toast.LENGTH_SHORT);
                VdsAgent.showToast(toast);
                break;
            }
            case 2: { // 失败
                Toast toast = Toast.makeText(mContext, "授权登陆失败", Toast.LENGTH_SHORT);
                VdsAgent.showToast(toast);
                break;
            }
            case 3: { // 取消
                Toast toast = Toast.makeText(mContext, "授权登陆取消", Toast.LENGTH_SHORT);
                VdsAgent.showToast(toast);
                break;
            }
        }
        return false;
    }

    /**
     * type 1, 2 or 3 picks the progress message; other values show no dialog. An existing valid
     * authorization is removed before showUser(null) is called.
     */
    private void authorize(Platform plat, int type) {
        switch (type) {
            case 1:
                showProgressDialog("正在打开微信，请稍后...");
                break;
            case 2:
                showProgressDialog("正在打开QQ，请稍后...");
                break;
            case 3:
                showProgressDialog("正在打开微博，请稍后...");
                break;
        }
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        plat.showUser(null);
    }

    /**
     * Each call builds a new cancelable dialog and stores it in progressDialog for
     * hideProgressDialog.
     */
    public void showProgressDialog(String msg) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(true);
        VdsAgent.showDialog(progressDialog);
    }

    public void hideProgressDialog() {
        // The null check covers calls made before initView has created the first dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
