/*
 * Drives a login screen that signs in with a phone number and verification code, or through QQ,
 * WeChat or Weibo, and hands all network work to a LoginContract.Presenter whose results come back
 * through the View callbacks. Rx text-change streams keep the clear icons and the login button
 * background in step with the two inputs. ShareSDK callbacks repost their outcome through
 * UIHandler to handleMessage, which picks the presenter call from the platform name saved at tap
 * time. On login success the push alias is reset, the user is stored in UserInfoPref, and the
 * screen closes toward the caller, profile setup or the main page, depending on the launch type
 * and the isRegister flag.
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
import android.text.TextUtils;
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
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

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
import com.valrevio.kdtk.main.body.login.register.RegisterActivity;
import com.valrevio.kdtk.main.body.webview.WebViewActivity;
import com.valrevio.kdtk.main.constant.Constants;
import com.valrevio.kdtk.main.constant.SPConstants;
import com.valrevio.kdtk.main.model.UserInfo;
import com.valrevio.kdtk.main.model.event.WebViewEvent;
import com.valrevio.kdtk.main.model.event.WeiXinCodeEvent;
import com.valrevio.kdtk.main.module.view.activity.SetPersonalInfoActivity;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.pref.UserInfoPref;
import com.valrevio.kdtk.main.util.CountDownTimerUtils;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 * Serves as the MVP view and as the ShareSDK listener, and Handler.Callback lets UIHandler deliver
 * platform results back to this object.
 */
public class LoginActivity extends AppMvpActivity<LoginContract.Presenter> implements LoginContract.View, PlatformActionListener,Handler.Callback {
    private static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * Copies the given extras into the launch intent; onCreate reads the optional "type" key, and
     * a value of "3" makes a successful login post a WebViewEvent and close instead of opening
     * another screen.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @BindView(R.id.ll_register)
    TextView tvRegister;// 注册
    @BindView(R.id.et_password)
    EditText etCode;
    @BindView(R.id.tv_huoqu_code)
    TextView btnCode;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.img_delete_account)
    ImageView imgAccountDelete;
    @BindView(R.id.img_delete_password)
    ImageView imgPwdDelete;
    @BindView(R.id.include_topbar)
    RelativeLayout titleLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Trimmed copies of the two inputs, refreshed by the text-change subscriptions.
     */
    private String judgeAccount = "";
    private String judgePwd = "";
    private PushAgent mPushAgent;
    @BindView(R.id.img_qq)
    ImageView imgQQ;
    @BindView(R.id.img_weibo)
    ImageView imgWeiBo;
    @BindView(R.id.img_wechat)
    ImageView imgWeChat;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPwd;
    private ProgressDialog progressDialog;
    /**
     * The only value written to msg.what; handleMessage switches on arg1 instead.
     */
    private static final int MSG_ACTION_CCALLBACK = 0;

    private UserInfo userInfoOne;
    /**
     * Launch mode read from the extras; stays "0" when none is given.
     */
    private String type = "0";
    /**
     * Platform chosen by the last third-party tap ("QQ", "WEIBO" or "WEIXIN"); handleMessage uses
     * it to choose the login call, so it must be set before authorize runs.
     */
    private String platamName ="";
    /**
     * The openid taken from the ShareSDK result map in onComplete, used only on the WeChat path.
     */
    private String oppenId = "";
    /**
     * Phone number captured when a code is requested; passed to profile setup after a login that
     * reports a new registration.
     */
    private String strPhone ="";
    /**
     * Sign returned by a successful code request, reset to "0" when the request fails.
     */
    private String signCode ="0";

    /**
     * Receives the messages the three ShareSDK callbacks post through UIHandler, with arg1 1 for
     * complete, 2 for error and 3 for cancel. On success the platform's stored token and user id
     * feed authLogin with type 1 for QQ and 3 for Weibo, while WeChat sends the token with the
     * openid saved in onComplete through authLoginWeiXin.
     */
    @Override
    public boolean handleMessage(Message msg) {
        hideProgressDialog();
        switch(msg.arg1) {
            case 1: { // 成功
                  VdsAgent.showToast(Toast.makeText(this, "授权登陆成功", Toast.LENGTH_SHORT));
                  if(platamName.equals("QQ")){
                      Platform platform = (Platform)msg.obj;
                      // Holds the access token, which is what authLogin receives as its
                      // accessToken argument.
                      String userName = platform.getDb().getToken();
                      String userId = platform.getDb().getUserId();
                      getPresenter().authLogin(1, "", userName, userId);
                  }else if(platamName.equals("WEIBO")){
                      Platform platform = (Platform)msg.obj;
                      String userName = platform.getDb().getToken();
                      String userId = platform.getDb().getUserId();
                      getPresenter().authLogin(3, "", userName, userId);
                  }else if(platamName.equals("WEIXIN")){
                      Platform platform = (Platform)msg.obj;
                      String userName = platform.getDb().getToken();
                      getPresenter().authLoginWeiXin(2, userName, oppenId);
                  }
            } break;
            case 2: { // 失败
               VdsAgent.showToast(Toast.makeText(this, "授权登陆失败", Toast.LENGTH_SHORT));
            } break;
            case 3: { // 取消
                 VdsAgent.showToast(Toast.makeText(this, "授权登陆取消", Toast.LENGTH_SHORT));
            } break;
        }
        return false;
    }

    /**
     * ButterKnife.bind must run before initView because initView touches the bound views; the push
     * agent is created last and is first used in loginSucess.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_login_app);
        View toolbar = findViewById(R.id.include_topbar_ll);
        setImmersionBar(toolbar).statusBarDarkFont(true, 0.2f).init();
        // Pans the window rather than resizing it when the keyboard opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ButterKnife.bind(this);
        initView();
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            if(bundle.getString("type") != null){
                type = bundle.getString("type");
            }
        }
        mPushAgent = PushAgent.getInstance(this);
    }
   /**
    * Gives progressDialog an initial instance so hideProgressDialog can dismiss it before any
    * third-party tap, then styles the title bar and wires the input watchers.
    */
   public  void  initView(){
       progressDialog = new ProgressDialog(this);
       tvTitle.setText(getString(R.string.login_phone_yanzhengma));
       tvTitle.setTextColor(getResources().getColor(R.color.textPrimary));
       titleLayout.setBackgroundColor(getResources().getColor(R.color.white));

       addTextWatchListener();
   }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * RxTextView emits the current text on subscribe, so the clear icons and the button background
     * are set at once, not only after the first edit.
     */
    public void addTextWatchListener() {
        Observable<CharSequence> etAccountSub = RxTextView.textChanges(etAccount);
        etAccountSub.subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                judgeAccount = etAccount.getText().toString().trim();
                if (etAccount.getText().toString().length() == 0) {
                    imgAccountDelete.setVisibility(View.GONE);
                } else {
                    imgAccountDelete.setVisibility(View.VISIBLE);
                }
            }
        });
        Observable<CharSequence> etCodeObs = RxTextView.textChanges(etCode);
        etCodeObs.subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                judgePwd = etCode.getText().toString().trim();
                if(etCode.getText().toString().length() == 0){
                    imgPwdDelete.setVisibility(View.GONE);
                }else{
                    imgPwdDelete.setVisibility(View.VISIBLE);
                }
            }
        });
        // Emits once both fields have produced a value and again on each edit; the result is true
        // only when both are non-empty and the first passes StringUtils.isPhone, so a valid phone
        // with an empty code gives false and the plain but_shape background. This only changes
        // appearance, because onClick repeats the checks itself.
        Observable.combineLatest(
                etAccountSub,
                etCodeObs,
                new Func2<CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence phone, CharSequence password) {
                        return !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)&&StringUtils.isPhone(phone);
                    }
                }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                btnLogin.setBackground(getResources().getDrawable(aBoolean ? R.drawable.collect_but_shape : R.drawable.but_shape));

            }
        });
    }

    @Override
    public LoginContract.Presenter createPresenter() {
        return new LoginPresenter();
    }

    /**
     * Single handler for every bound view; VdsAgent.onClick reports the tap to the analytics agent
     * before the dispatch.
     */
    @OnClick({R.id.btn_login, R.id.img_delete_account, R.id.img_delete_password, R.id.tv_huoqu_code,
            R.id.ll_register,R.id.ll_yanzhengma_login,R.id.img_wechat,R.id.img_qq,R.id.img_weibo,
            R.id.tv_forget_password,R.id.tv_xieyi,R.id.ll_back})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Checks run in order (phone present, phone well formed, code present), each stopping
            // with its own toast; the account is saved to preferences before the network check, so
            // it is stored even when no login is sent.
            case R.id.btn_login:
                String accountStr = etAccount.getText().toString().trim();
                String code = etCode.getText().toString().trim();
                if (StringUtils.isEmpty(accountStr)) {
                    showToast("请输入手机号");
                    return;
                }
                if(!StringUtils.isPhone(accountStr)){
                    showToast("请输入正确手机号");
                    return;
                }
                if(StringUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                    return;
                }
                PreferenceHelper.write(this, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.LGOIN_NAME, accountStr);
                if (checkNet()){
                    // The sign argument is passed empty, and the code field's text goes in the
                    // code slot.
                    getPresenter().login(accountStr, "", code);
                }else {
                    showToast("登录失败,网络异常，请稍后重试");
                }
                break;
            case R.id.img_delete_account:
                etAccount.setText("");
                break;
            case R.id.img_delete_password:
                etCode.setText("");
                break;
            // Reads the untrimmed text, and the countdown (60000 ms, ticking every 1000 ms) starts
            // before the request, so it runs even if getCodeFailed follows.
            case R.id.tv_huoqu_code://获取验证码
                strPhone = etAccount.getText().toString();
                if(StringUtils.isEmpty(strPhone)){
                    showToast("请输入正确手机号");
                    return;
                }
                if(!StringUtils.isPhone(strPhone)){
                    showToast("请输入正确手机号");
                    return;
                }
                CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(this, btnCode, 1000 * 60, 1000);
                mCountDownTimerUtils.start();
                getPresenter().getCode(strPhone,0);
                break;
            // Opens password recovery with type "1" and clears the code field so it is empty on
            // return.
            case R.id.tv_forget_password://忘记密码
                Bundle bundle = new Bundle();
                bundle.putString("type","1");
                FindPasswordActivity.start(LoginActivity.this,bundle);
                etCode.setText("");
                break;

            case R.id.ll_yanzhengma_login:
                YanZhengMaLoginActivity.start(this,null);
                break;
            case R.id.ll_register:
                RegisterActivity.start(this);
                break;
            // Each platform branch records platamName, routes callbacks to this activity and turns
            // SSO off before authorize; the number passed only picks the progress text.
            case R.id.img_wechat:
                platamName ="WEIXIN";
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.setPlatformActionListener(this);
                wechat.SSOSetting(false);
                authorize(wechat,1);
                break;
            case R.id.img_qq:
                platamName ="QQ";
                Platform qqpf = ShareSDK.getPlatform(QQ.NAME);
                qqpf.setPlatformActionListener(this);
                qqpf.SSOSetting(false);
                authorize(qqpf,2);
                break;
            case R.id.img_weibo:
                platamName ="WEIBO";
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                weibo.setPlatformActionListener(this);
                weibo.SSOSetting(false);
                authorize(weibo,3);
                break;
            // Opens the agreement page under Constants.net_url.
            case R.id.tv_xieyi:
                WebViewActivity.start(this, "用户协议", Constants.net_url + "/agreement", "2");
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void getCodeSuccess(String sign) {
        showToast("发送成功");
        signCode = sign;
    }

    @Override
    public void getCodeFailed(String e) {
        showToast(e);
        signCode ="0";
    }

    /**
     * Removes and then re-adds the push alias for the user id under alias type "kdtk", both with
     * empty callbacks, then replaces any stored user with the new one. Launch type "3" notifies
     * listeners through RxBus and closes; otherwise a user flagged isRegister goes to profile
     * setup with strPhone, and any other user goes to the main page with index "0".
     */
    @Override
    public void loginSucess(UserInfo userInfo) {
        userInfoOne = userInfo;

        /** 需要移除别名后，再设置上别名  **/
        mPushAgent.removeAlias(userInfo.getId()+"", "kdtk", new UTrack.ICallBack(){
            @Override
            public void onMessage(boolean isSuccess, String message) {
            }
        });
        mPushAgent.addAlias(userInfo.getId()+"", "kdtk", new UTrack.ICallBack(){
            @Override
            public void onMessage(boolean isSuccess, String message) {
            }
        });

        showToast("登录成功");
        UserInfoPref.clear(this);
        UserInfoPref.set(this, userInfo);
        if(type.equals("3")){
            RxBus.getDefault().post(new WebViewEvent("1"));
            finish();
        }else {

            Bundle bundle = new Bundle();
            bundle.putString("index","0");
            if(userInfo.isRegister()){
                SetPersonalInfoActivity.start(this,strPhone);
            }else {
                MainPageNewActivity.start(this, bundle);
            }
            finish();
        }
    }

    @Override
    public void loginFailed(String error) {
        showToast(error);
    }

    /**
     * Passes a WeChat code event to authLogin as type 2, with the code and an empty token and
     * openid.
     */
    @Override
    public void showDelete(WeiXinCodeEvent event) {
        hideProgressDialog();
        getPresenter().authLogin(2, event.getCode(), "", "");
    }

    /**
     * Left empty, so token refresh results have no effect on this screen.
     */
    @Override
    public void uodateToken(String token) {

    }
    @Override
    public void updateTokenError() {

    }

    /**
     * Clears the first-login flag, then logs in again with the saved account name and saved
     * password, each defaulting to an empty string; the password goes in the code slot of login.
     */
    @Override
    public void loginOutSucc() {
        String usName = PreferenceHelper.readString(this, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.LGOIN_NAME, "");
        String password = PreferenceHelper.readString(this, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.LGOIN_PWD,"");
        PreferenceHelper.write(this, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.IS_FIRST_LGOIN, false);
        getPresenter().login(usName, "", password);
    }

    /**
     * Starts the presenter's event listening each time the screen returns to the foreground;
     * onDestroy stops it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().listenEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getPresenter().stopListenEvent();
    }

    /**
     * Finds this process's name by matching Process.myPid against the running app list; returns
     * null when the list is null or no entry matches.
     */
    public static String getCurProcessName(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = activityManager.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo appProcess : runningApps) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * 第三方登陆的回调
     * @param platform
     * @param i
     * @param hashMap
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Packs the result into a Message with arg1 1, the action code in arg2 and the platform in
        // obj, and hands it to UIHandler, which calls handleMessage. A missing "openid" key yields
        // the string "null" through the concatenation.
        hideProgressDialog();
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 1;
        msg.arg2 = i;
        msg.obj = platform;
        oppenId = hashMap.get("openid")+"";
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        hideProgressDialog();
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 2;
        msg.arg2 = i;
        msg.obj = throwable;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        hideProgressDialog();
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 3;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }
    /**
     * Shows the progress text for the type (1 WeChat, 2 QQ, 3 Weibo; any other value shows none),
     * drops any still-valid saved authorization so the user is asked again, then calls
     * showUser(null), which answers through onComplete, onError or onCancel.
     */
    private void authorize(Platform plat, int type) {
        switch (type){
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
     * Replaces progressDialog with a new cancelable dialog, so hideProgressDialog dismisses only
     * the latest one.
     */
    public void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(true);
        VdsAgent.showDialog(progressDialog);
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
