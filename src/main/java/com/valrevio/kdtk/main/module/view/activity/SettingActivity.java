/*
 * Drives the settings screen: it shows the app version, the stored mobile number, the cache size
 * and the daily exercise count, and routes each row's click to another screen or to a presenter
 * request. Presenter replies come back through updateAppContent, getExerciseNum, saveFail and
 * loginOutSucc, which update views or open the next screen. The exercise count passes through the
 * fields num, isChanged and currentPostion, which getExerciseNum, onChanged and the picker's
 * confirm button share. Cache clearing runs on a worker thread and reports back through the
 * handler, which closes the progress dialog and refreshes the size label.
 */
package com.valrevio.kdtk.main.module.view.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.bus.RxBus;
import com.valrevio.kdtk._backbone.customview.wheelview.OnWheelChangedListener;
import com.valrevio.kdtk._backbone.customview.wheelview.WheelView;
import com.valrevio.kdtk._backbone.customview.wheelview.adapter.ArrayWheelAdapter;
import com.valrevio.kdtk.core.TimeConfig;
import com.valrevio.kdtk.core.inter.ClearCacheListener;
import com.valrevio.kdtk.core.pref.PrefHelper;
import com.valrevio.kdtk.core.util.CleanMessageUtil;
import com.valrevio.kdtk.core.util.ObjectUtils;
import com.valrevio.kdtk.core.util.ToastUtil;
import com.valrevio.kdtk.main.body.guide.AppManager;
import com.valrevio.kdtk.main.body.guide.PreferenceHelper;
import com.valrevio.kdtk.main.body.login.LoginActivity;
import com.valrevio.kdtk.main.body.login.pwd.UpdatePasswordActivity;
import com.valrevio.kdtk.main.body.personal.bind.BindPhoneActivity;
import com.valrevio.kdtk.main.body.personal.setproblem.SetProblemContract;
import com.valrevio.kdtk.main.body.question.pdf.PdfActivity;
import com.valrevio.kdtk.main.body.webview.WebViewActivity;
import com.valrevio.kdtk.main.component.UserLoginComponent;
import com.valrevio.kdtk.main.constant.Constants;
import com.valrevio.kdtk.main.constant.SPConstants;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.ExerciseNumModel;
import com.valrevio.kdtk.main.model.UserInfo;
import com.valrevio.kdtk.main.model.event.UpdateCourseEvent;
import com.valrevio.kdtk.main.module.contract.SettingContract;
import com.valrevio.kdtk.main.module.presenter.SettingPresenter;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置页面
 */
public class SettingActivity extends AppMvpActivity<SettingContract.Presenter> implements SetProblemContract.View
        , SettingContract.View, OnWheelChangedListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R.id.rl_verson_code_tv)
    TextView versonCodeTv;
    @BindView(R.id.img_timu_count)
    TextView timuCount;
    @BindView(R.id.img_moblie)
    TextView moblieTv;

    /**
     * Rebuilt on every showSelect call; the field lets the dialog's button listeners dismiss the
     * instance that is currently showing.
     */
    private Dialog dialogSelectYear;

    private WheelView wheelView;
    /**
     * Holds the strings "1" to "60" built by initData; showSelect feeds it to the wheel, so
     * initData must run before the picker can open.
     */
    private List<String> timesLists;
    /**
     * Set in onClick just before a content request and read later in updateAppContent, so it must
     * stay unchanged until the reply arrives.
     */
    private String title_;
    /**
     * Current exercise count, 1-based; the wheel is zero-based, so showSelect selects index num -
     * 1.
     */
    private int num;
    /**
     * Replaced by each showProgressDialog call; hideProgressDialog only closes the most recent
     * one.
     */
    private ProgressDialog progressDialog;

    public static void start(Context context){
        Intent starter = new Intent(context, SettingActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_setting);
        // Binding must come before initView, which writes to the bound TextViews.
        ButterKnife.bind(this);

        View toolbar = findViewById(R.id.include_topbar_ll);
        setImmersionBar(toolbar).statusBarDarkFont(true, 0.2f).init();

        initView();
        initData();
        // The request runs asynchronously; its result reaches getExerciseNum, which sets num and
        // the count label.
        getPresenter().reuestExerciseNum();
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    public void initView(){
        tvTitle.setText(getString(R.string.p_setting_tv));
        versonCodeTv.setText(getVersion());
        // Reads the user as JSON under KEY with an empty default; when parsing yields null the
        // mobile label is left blank.
        String userInfoJson = PrefHelper.getPref(SettingActivity.this).getString(KEY, "");
        UserInfo userInfo = (UserInfo) ObjectUtils.fromJson(userInfoJson, UserInfo.class);
        moblieTv.setText(userInfo == null ? "" : userInfo.getMobile());
    }

    private static final String KEY = "kdtk_user_info";

    @Override
    public SettingContract.Presenter createPresenter() {
        return new SettingPresenter();
    }


    /**
     * Falls back to an empty string when the package lookup fails, so the version label is blank
     * rather than crashing.
     */
    private String getVersion() {
        String versionName = "";
        try {
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * Sent both in the UpdateCourseEvent and to LoginActivity when logout succeeds.
     */
    private String type = "1";

    @OnClick({R.id.btn_back, R.id.rl_contract, R.id.btn_login_out, R.id.update_mobile_ly, R.id.rl_update_psd_ly,
            R.id.rl_chutiliang_ly, R.id.rl_about_us, R.id.rl_advice,R.id.rl_wx, R.id.rl_clear_cache})
    @Instrumented
    public void onClick(View view){
        // Records the click for analytics before the switch dispatches on the view id.
        VdsAgent.onClick(this, view);
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.update_mobile_ly:
                BindPhoneActivity.start(this);
                break;
            case R.id.rl_update_psd_ly:
                UpdatePasswordActivity.start(this, new Bundle());
                break;
            case R.id.rl_chutiliang_ly:
                // Cleared so that confirming the picker without scrolling keeps the current num
                // instead of reusing an old wheel position.
                isChanged = false;
                showSelect();
                break;
            case R.id.rl_about_us:
                // The title is stored first because the content reply does not carry it;
                // updateAppContent attaches it when opening the viewer.
                title_ = "关于我们";
                getPresenter().updateAppContent(3);
                break;
            case R.id.rl_advice:
                WebViewActivity.start(this, "常见问题", Constants.net_url+"/faq","2");
                break;
            case R.id.rl_contract:
                title_ = "用户协议";
                getPresenter().updateAppContent(4);
                break;
            case R.id.rl_wx:
                // Creates the WeChat API for the app id and sends a request that opens the release
                // build of the mini program.
                String appId = "YOUR_WECHAT_APP_ID"; // 填应用AppId
                IWXAPI api = WXAPIFactory.createWXAPI(this, appId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
                break;
            case R.id.btn_login_out:
                getPresenter().loginOut();
                break;
            case R.id.rl_clear_cache://清除缓存
                // The dialog is shown on the UI thread before the worker starts; the handler
                // dismisses it once clearing reports success or failure.
                showProgressDialog("正在清空缓存");
                new Thread(new clearCache()).start();
                break;
        }
    }

    /**
     * Created while the activity is being constructed on the main thread, so handleMessage runs on
     * the UI thread and may update views. Message 0 means the clear succeeded and message 1 means
     * it failed.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                case 1:
                    hideProgressDialog();
                    // Both outcomes share this branch; only the toast text depends on msg.what.
                    ToastUtil.ShortToast(msg.what == 0 ? "清空缓存成功" : "清空缓存失败", false);
                    try {
                        // The label is recomputed from what is left on disk, not assumed empty; a
                        // failure to measure leaves the old text.
                        tvCacheSize.setText(CleanMessageUtil.getTotalCacheSize(SettingActivity.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }



                    break;
            }
        }
    };

    /**
     * Runs on a background thread; the listener callbacks do no view work and only post messages
     * to the UI-thread handler.
     */
    class clearCache implements Runnable{

        @Override
        public void run() {
            CleanMessageUtil.clearAllCache(SettingActivity.this, new ClearCacheListener() {
                @Override
                public void clearCacheSuccess() {
                    try {
                        // The message is delayed when the recomputed size string starts with
                        // "0", for example "0.0MB"; any other result posts it at once. The one
                        // second delay keeps the progress dialog visible briefly even when
                        // clearing is instant.
                        if (CleanMessageUtil.getTotalCacheSize(SettingActivity.this).startsWith("0")) {
                            handler.sendEmptyMessageDelayed(0, 1000);
                        } else {
                            handler.sendEmptyMessage(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void clearCacheFailed() {
                    // Failure is always reported after the same one-second delay used for a fast
                    // success.
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            });
        }
    }

    public void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        // Cancelable, so the back key can close it before clearing ends.
        progressDialog.setCancelable(true);
        VdsAgent.showDialog(progressDialog);
    }

    public void hideProgressDialog() {
        // Guards against hide being called before any dialog was shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void updateAppContent(AppContent appContent) {
        // A null reply is ignored; otherwise the content string goes to PdfActivity as "url", with
        // title_ and an id of -1.
        if (appContent != null) {
            Bundle bundle = new Bundle();
            bundle.putString("url", appContent.getContent());
            bundle.putString("title", title_);
            bundle.putInt("id", -1);
            PdfActivity.start(this, bundle);
        }
    }

    /**
     * 选择出题量
     **/
    public void showSelect() {
        dialogSelectYear = new Dialog(this, R.style.style_custom_dialog);
        View view_sex = View.inflate(this, R.layout.dialog_select_set_question, null);
        wheelView = (WheelView) view_sex.findViewById(R.id.year);
        TextView tv_done_sex = (TextView) view_sex.findViewById(R.id.tv_done_sex);
        TextView tv_cancle_sex = (TextView) view_sex.findViewById(R.id.tv_cancle_sex);
        TextView tv_title = (TextView) view_sex.findViewById(R.id.tv_title);
        // The title view is hidden but keeps its space in the layout.
        tv_title.setVisibility(View.INVISIBLE);
        RelativeLayout layout = (RelativeLayout) view_sex.findViewById(R.id.rl_all);
        wheelView.setViewAdapter(new ArrayWheelAdapter(this, timesLists));
        wheelView.setVisibleItems(4);
        // For example num 20 selects index 19, which shows "20".
        wheelView.setCurrentItem(num - 1);
        wheelView.addChangingListener(this);
        // Tapping the dialog's root view closes it without saving, like the cancel button.
        view_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialogSelectYear.dismiss();
            }
        });
        tv_cancle_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialogSelectYear.dismiss();
            }
        });
        tv_done_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // When the wheel moved, the chosen string is parsed, e.g. position 29 gives "30"
                // and num 30; a parse or index error falls back to 20.
                if (isChanged){
                    try {
                        num = Integer.valueOf(timesLists.get(currentPostion));
                    } catch (Exception e) {
                        num = 20;
                    }
                }
                String numTv = "" + num;
                // The label updates at once, before the presenter confirms the save; saveFail only
                // shows a toast.
                timuCount.setText(numTv);
                // The same count is sent for all three arguments.
                getPresenter().saveExerciseNum(num, num, num);
                dialogSelectYear.dismiss();
            }
        });
        dialogSelectYear.setCanceledOnTouchOutside(true);
        dialogSelectYear.setContentView(view_sex);
        VdsAgent.showDialog(dialogSelectYear);
        WindowManager manager = getWindowManager();
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams params =
                dialogSelectYear.getWindow().getAttributes();
        // Attributes are set after the dialog is shown so the window spans the full display width.
        params.width = display.getWidth();
        dialogSelectYear.getWindow().setAttributes(params);
    }

    public void initData() {
        timesLists = new ArrayList<>();
        // Bounds 1 to 60 inclusive give sixty entries, matching wheel indexes 0 to 59.
        for (int i = 1; i < 61; i++){
            timesLists.add("" + i);
        }
    }

    /**
     * Tracks whether the wheel moved since showSelect opened; the done button relies on it to
     * choose between currentPostion and num.
     */
    private boolean isChanged = false;

    private int currentPostion = 0;
    @Override
    public void onChanged(WheelView wheelView, int oldValue, int newValue) {
        // Ignores any other wheel that might share this listener; records the settled item so the
        // done button can read it.
        if (wheelView == this.wheelView){
            isChanged = true;
            this.currentPostion = this.wheelView.getCurrentItem();
        }
    }

    @Override
    public void saveSucc() {

    }

    @Override
    public void getExerciseNum(ExerciseNumModel exerciseNumModel) {
        // The intelligent value becomes the count; a null model falls back to 20.
        if (exerciseNumModel != null){
            num = exerciseNumModel.getIntelligent();
        } else {
            num = 20;
        }
        String numTv = "" + num;
        timuCount.setText(numTv);
    }

    @Override
    public void saveFail(String msg) {
        showToast(msg);
    }

    @Override
    public void loginOutSucc() {
        // current time truncated to whole seconds
        TimeConfig.setTime("" + System.currentTimeMillis() / 1000L * 1000L);
        showToast( "已退出登录");
        // Local login state is cleared first, then listeners are told through RxBus and the stored
        // token is blanked before the login screen opens.
        UserLoginComponent.logout(this);
        RxBus.getDefault().post(new UpdateCourseEvent(type));
        PreferenceHelper.write(this, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.RONGYUN_ROKEN, "");
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        LoginActivity.start(this, bundle);
        // Runs after LoginActivity.start, so the login screen is launched before the other
        // activities are closed.
        AppManager.getInstance().killAllActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Refreshed on every resume so the size is current after returning from other screens;
            // if measuring throws, "0.0MB" is shown.
            tvCacheSize.setText(CleanMessageUtil.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
            tvCacheSize.setText("0.0MB");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
