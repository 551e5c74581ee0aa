package com.valrevio.kdtk;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.example.androidbase.application.UserInfo;
import com.example.androidbase.beanmanager.BeanManager;
import com.valrevio.kdtk.main.body.guide.AppManager;
import com.valrevio.kdtk.manager.EncourageManager;
import com.valrevio.kdtk.util.ExerciseAnalysisLauncher;
import com.yt.ytdeep.client.dto.LoginDTO;

/**
 * 旧版页面的基类: 设置内容视图后依次调用initParams(取页面参数, 不全时关闭页面)、initViews(取视图)、initDatas(取数据)和bindActions(设置事件)。
 * 另有加载框、当前用户、登录提示、网络回调数据(setNetData)、分享地址和统计。
 */
public class BaseActivity extends FragmentActivity {

    /** 分享页面所在的网站 */
    private static final String SHARE_HOST = "http://share.example";

    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initPage();
    }

    /**
     * 内容视图设置之后(带标题栏的BaseActivity2也调用): 依次initParams、initViews、initDatas和bindActions。
     */
    void initPage() {
        // 页面参数不全时(如该传入的数据没有)关闭页面
        if (!initParams()) {
            finish();
            return;
        }
        initViews();
        initDatas();
        bindActions();
    }

    /**
     * 标题是否写在布局的标题栏(title)上: 带标题栏的基类(BaseActivity2/3/4)为true。
     */
    protected boolean showsTitleOnBar() {
        return false;
    }

    /**
     * 带标题栏的页面: 标题同时写在布局的标题栏(title)上。
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (!showsTitleOnBar()) {
            return;
        }
        android.view.View titleView = findViewById(R.id.title);
        if (titleView instanceof android.widget.TextView) {
            ((android.widget.TextView) titleView).setText(title);
        }
    }

    protected void initViews() {
    }

    protected void initDatas() {
    }

    protected void bindActions() {
    }

    protected void showLoading() {
        showLoading("加载中..");
    }

    protected void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(message);
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 标题栏的返回(布局中android:onClick="back")。
     */
    public void back(android.view.View view) {
        onBackPressed();
    }

    /**
     * 页面还在(没有在结束), 网络回调到达时用来判断是否还要更新界面。
     */
    protected boolean isAlive() {
        return !isFinishing();
    }

    /**
     * 登录状态(登录用户或游客)
     */
    protected EncourageManager getLoginState() {
        return EncourageManager.getInstance();
    }

    /**
     * 登录用户信息
     */
    public UserInfo getUserInfo() {
        return (UserInfo) BeanManager.getBean(UserInfo.class);
    }

    /**
     * 登录结果(UserInfo中的"detail")
     */
    protected LoginDTO getLoginDTO() {
        return ExerciseAnalysisLauncher.getLoginDTO();
    }

    /**
     * 当前课程(考试类别)
     */
    protected LoginDTO getCourse() {
        return getLoginDTO();
    }

    /**
     * 网络回调(sdk/service/callback)交回的数据; 页面按需覆盖。
     */
    public void setNetData(Object obj) {
    }

    /**
     * 带标记的网络回调数据(一个页面有几种请求时区分)。
     */
    public void setNetData(String tag, Object obj) {
    }

    protected String getShareHost() {
        return SHARE_HOST;
    }

    protected Statistics getStatistics() {
        return Statistics.getInstance(this);
    }

    /**
     * 需要登录的功能: 提示后打开登录页面。
     */
    protected void showLoginDialog() {
        new AlertDialog.Builder(this).setMessage("该功能需要登录后使用")
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setClassName(BaseActivity.this, "com.valrevio.kdtk.main.body.login.LoginActivity");
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * 当前用户(登录用户或游客, 类型)
     */
    protected EncourageManager getCurrentUser() {
        return EncourageManager.getInstance();
    }

    /**
     * 当前会话(登录用户或游客), 同getLoginState。
     */
    protected EncourageManager getSession() {
        return EncourageManager.getInstance();
    }

    /**
     * 取页面参数(在initViews之前); 返回false时页面关闭。
     */
    protected boolean initParams() {
        return true;
    }
}
