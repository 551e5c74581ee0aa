/*
 * Runs the launch screen. It closes a duplicate launcher instance, records the start time and
 * marks the VIP advertisement to be shown. It then waits out a one-second animation, asks for
 * storage permissions, and has SplashPresenter fetch the user profile. On success or failure, the
 * stored user info is saved or cleared, and onStartActivity opens the guide on first launch,
 * otherwise the main page or the login-type screen, then finishes the splash. Separately, a
 * two-step update dialog can hand a download URL to DownLoadApkService, and helpers copy a bundled
 * database from assets and delete a directory tree.
 */
package com.valrevio.kdtk.main.body.splash;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.activity.MainPageNewActivity;
import com.valrevio.kdtk.core.TimeConfig;
import com.valrevio.kdtk.core.util.ToastUtil;
import com.valrevio.kdtk.main.body.guide.GuideActivity;
import com.valrevio.kdtk.main.body.guide.PreferenceHelper;
import com.valrevio.kdtk.main.body.guide.SystemUtils;
import com.valrevio.kdtk.main.body.login.SelectLoginTypeActivity;
import com.valrevio.kdtk.main.constant.SPConstants;
import com.valrevio.kdtk.main.model.UpdateVersion;
import com.valrevio.kdtk.main.model.UserInfo;
import com.valrevio.kdtk.main.model.VipAdvertisement;
import com.valrevio.kdtk.main.mvp.AppMvpActivity;
import com.valrevio.kdtk.main.pref.UserInfoPref;
import com.valrevio.kdtk.main.pref.VipAdvertisementPref;
import com.valrevio.kdtk.main.update.DownLoadApkService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class SplashActivity extends AppMvpActivity<SplashContract.Presenter> implements SplashContract.View {

    private LinearLayout ll_splash;
    private int requestVersionCode = 0;
    /**
     * Filled in onCreate with the installed app's version code; it is -1 until then.
     */
    private int versionCode = -1;
    private Dialog dialog_update;
    /**
     * Sent as the "downloadurl" extra when the background download service is started.
     */
    private String downLoadUrl = "";
    private Dialog dialogHoutai;
    public static void start(Context context) {
        Intent starter = new Intent(context, SplashActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //如果当前启动的Activity不是最底部的Activity

        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                /**
                 * 如果是从Home启动的则关闭此启动Activity {@link Intent#hasCategory}：
                 * 如果这个意图包含给定的类别,返回true  {@link Intent#CATEGORY_LAUNCHER}：用于Activity以启动其父应用程序。
                 */
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    // Returning before setContentView stops this duplicate instance from
                    // requesting permissions, fetching the profile or routing.
                    finish();
                    return;
                }
            }
        }
        // Each reflection step catches its own exceptions, so on platforms without these internals
        // the splash continues normally.
        closeAndroidPDialog();
        setContentView(R.layout.activity_splash);
        ll_splash = (LinearLayout) findViewById(R.id.ll_splash);
        versionCode = SystemUtils.getAppVersionCode(this);
        // Truncates the current time to whole seconds but keeps millisecond units: 1234567 ms
        // becomes 1234000, stored as a string.
        TimeConfig.setTime((System.currentTimeMillis() / 1000) * 1000 + "");
        getSDFreeSize(this);
        init();
       // On each launch that passes the duplicate check, the VIP advertisement flag is set to
       // "true", creating the stored record if none exists.
       VipAdvertisement vipAdvertisement = VipAdvertisementPref.get(this);
        if (vipAdvertisement == null){
            vipAdvertisement = new VipAdvertisement("true");
        }else {
            vipAdvertisement.setIsShow("true");
        }
        VipAdvertisementPref.set(this,vipAdvertisement);
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public SplashContract.Presenter createPresenter() {
        return new SplashPresenter();
    }

    public void init() {
        // Alpha goes from 1 to 1, so the view stays fully opaque; the animation only provides a
        // one-second wait before onAnimationEnd.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 1);//第一参数表示动画开始时的透明度，第二个参数表示动画结束时的透明度
        alphaAnimation.setDuration(1000);//设置动画持续时间
        ll_splash.setAnimation(alphaAnimation);
        alphaAnimation.start();
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // Both callbacks go on to getPersonalInfo, so the profile fetch runs whether
                // storage access is granted or denied; denial only adds a toast.
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(SplashActivity.this, new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        },
                        new PermissionsResultAction() {

                            @Override
                            public void onGranted() {
                                getPresenter().getPersonalInfo();
                            }

                            @Override
                            public void onDenied(String permission) {
                                showToast("权限被拒绝,请检查权限");
                                getPresenter().getPersonalInfo();
                            }

                        });

            }

        });

    }

    /**
     * The first block looks up the PackageParser$Package String constructor and makes it
     * accessible without calling it. The second sets mHiddenApiWarningShown to true on the current
     * ActivityThread. Each block catches separately, so a failure in the first still lets the
     * second run.
     */
    private void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onStartActivity() {
        // Defaults to true when the key is absent, so a fresh install goes to the guide. The flag
        // is written false right after, so later launches skip the guide.
        Boolean isFirstLunch = PreferenceHelper.readBoolean(SplashActivity.this, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.IS_FIRST_LAUNCH, true);
        if (isFirstLunch) {
            GuideActivity.start(this);
            PreferenceHelper.write(SplashActivity.this, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.IS_FIRST_LAUNCH, false);
            finish();
        } else if (!isFirstLunch){
            UserInfo userInfo = com.valrevio.kdtk.main.pref.UserInfoPref.get(this);
            if (userInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putString("index", "0");
                MainPageNewActivity.start(this, bundle);
            } else
                SelectLoginTypeActivity.start(this, new Bundle());
            finish();
        }
    }

    @Override
    public void updateUpdate(UpdateVersion updateVersion) {
    }

    @Override
    public void getInfoSuccess(UserInfo info) {
        // A null profile clears the stored user, as a failure does, so onStartActivity finds no
        // user and routes to login selection.
        if (info != null) {
            UserInfoPref.set(this, info);
            onStartActivity();
        } else {
            UserInfoPref.clear(this);
            onStartActivity();
        }
    }

    @Override
    public void getInfoFailed(String error) {
        // A failed fetch drops any stored user rather than keeping stale data, then routes the
        // same way as a missing profile.
        UserInfoPref.clear(this);
        onStartActivity();
    }

    /**
     * Confirm leads to the background-download dialog. Cancel stores CANCLE_UPTATE as the string
     * "false", then opens the guide or goes straight to the main page without checking for a
     * stored user.
     */
    public void showUpdateDialog() {
        dialog_update = new Dialog(this, R.style.Mydialog);
        View view = View.inflate(this, R.layout.dialog_quit_show, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        Button sure = (Button) view.findViewById(R.id.sure);
        Button cancle = (Button) view.findViewById(R.id.cancle);
        tv_title.setText("检测新的更新，是否更新？");
        sure.setText("立即更新");
        cancle.setText("暂不更新");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog_update.dismiss();
                showUpdateHouTaiDialog();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PreferenceHelper.write(SplashActivity.this, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.CANCLE_UPTATE, "false");
                dialog_update.dismiss();
                Boolean isFirstLunch = PreferenceHelper.readBoolean(SplashActivity.this, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.IS_FIRST_LAUNCH, true);
                if (isFirstLunch) {
                    GuideActivity.start(SplashActivity.this);
                    PreferenceHelper.write(SplashActivity.this, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.IS_FIRST_LAUNCH, false);
                    finish();
                } else if (!isFirstLunch){
                    Bundle bundle = new Bundle();
                    bundle.putString("index", "0");
                    MainPageNewActivity.start(SplashActivity.this, bundle);
                    finish();
                }
            }
        });
        dialog_update.setContentView(view);
        // dialog_update was just created, so the instanceof test is true, and the dialog is always
        // shown through VdsAgent.showDialog.
        if (!(dialog_update instanceof Dialog)) {
            dialog_update.show();
        } else {
            VdsAgent.showDialog(dialog_update);
        }

    }

    /**
     * The button dismisses the dialog and requests write access. On grant, the download service
     * starts with downLoadUrl and the splash stays open. On denial, the user goes to the guide or
     * the main page, as the cancel path does.
     */
    public void showUpdateHouTaiDialog() {
        dialogHoutai = new Dialog(this, R.style.Mydialog);
        View view = View.inflate(this, R.layout.dialog_houtai_update, null);
        Button sure = (Button) view.findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialogHoutai.dismiss();
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(SplashActivity.this, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        },
                        new PermissionsResultAction() {

                            @Override
                            public void onGranted() {
                                showToast("转到后台下载");
                                Intent intent = new Intent(SplashActivity.this, DownLoadApkService.class);
                                intent.putExtra("downloadurl", downLoadUrl);
                                startService(intent);
                            }

                            @Override
                            public void onDenied(String permission) {
                                showToast("权限被拒绝");
                                Boolean isFirstLunch = PreferenceHelper.readBoolean(SplashActivity.this, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.IS_FIRST_LAUNCH, true);
                                if (isFirstLunch) {
                                    GuideActivity.start(SplashActivity.this);
                                    PreferenceHelper.write(SplashActivity.this, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.IS_FIRST_LAUNCH, false);
                                    finish();
                                } else if (!isFirstLunch){
                                    Bundle bundle = new Bundle();
                                    bundle.putString("index", "0");
                                    MainPageNewActivity.start(SplashActivity.this, bundle);
                                    finish();
                                }
                            }

                        });
            }
        });
        dialogHoutai.setContentView(view);
        if (!(dialogHoutai instanceof Dialog)) {
            dialogHoutai.show();
        } else {
            VdsAgent.showDialog(dialogHoutai);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes results to PermissionsManager, which triggers the onGranted and onDenied
        // callbacks registered in init and in the download dialog.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }


    private static final String DB_NAME = "citydata.db";

    /**
     * Copies citydata.db from assets into the databases folder under the app's data directory. If
     * the file already exists, it shows a toast and does not copy.
     */
    public void copyDBToDatabases() {
        // 获取绝对路径
        String sdPath = Environment.getExternalStorageDirectory().getPath();
        // 获取应用的包信息
        PackageInfo packInfo = getAppInfo();

        if (packInfo != null) {
            // 获取应用的数据文件位置
            String DB_PATH = packInfo.applicationInfo.dataDir + "/databases/";
            try {
                String dbFile = DB_PATH + DB_NAME;
                File file = new File(DB_PATH);
                if (!file.mkdirs())// 目录存在
                    file.mkdirs();

                File exFile = new File(dbFile);
                if (exFile.exists()) {
                    ToastUtil.ShortToast("文件已存在", true);
                } else if (!exFile.exists()) {
                    // 将 assets中的文件输入到流中
                    InputStream is = getApplicationContext().getAssets().open(DB_NAME);
                    OutputStream fs = null;
                    try {
                        // 定义文件流用来写文件
                        fs = new FileOutputStream(dbFile);
                        // 定义缓冲区
                        byte[] buffer = new byte[1024];
                        int length;
                        // 写入文件
                        while ((length = is.read(buffer)) > 0) {
                            fs.write(buffer, 0, length);
                        }
                        // 释放内存资源
                        fs.flush();
                        fs.close();
                        fs = null;
                    } catch (IOException e) {
                        // After a failed write, the partial file is closed and deleted so a later
                        // call does not treat it as complete. The exception then goes to the outer
                        // catch, which prints it.
                        if (fs != null) {
                            try {
                                fs.close();
                            } catch (IOException ignored) {
                            }
                            fs = null;
                        }
                        exFile.delete();
                        throw e;
                    } finally {
                        if (fs != null) {
                            try {
                                fs.close();
                            } catch (IOException ignored) {
                            }
                        }
                        // Runs on both paths to close the asset stream. fs is null after a
                        // successful close, so it is not closed twice.
                        is.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();

            }
        } else
            ToastUtil.ShortToast("无法获取数据库位置", true);
    }

    // 获取指定包信息
    private PackageInfo getAppInfo() {
        PackageManager pm = getPackageManager();
        PackageInfo packInfo = null;
        try {
            // If the lookup fails, the stack trace is printed and null is returned, which makes
            // copyDBToDatabases show its error toast.
            packInfo = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packInfo;
    }

    /**
     * Works depth-first: each subdirectory is emptied before it is deleted, and plain files are
     * deleted too, but root itself is kept. For a plain file, listFiles returns null, so the
     * recursive call does nothing. Exceptions from delete are ignored.
     */
    static void deleteAllFiles(File root) {
        File[] files = root.listFiles();
        if (files != null)
            for (File f : files) {
                if (f.isDirectory()) { // 判断是否为文件夹
                    deleteAllFiles(f);
                    try {
                        f.delete();
                    } catch (Exception e) {
                    }
                } else {
                    if (f.exists()) { // 判断是否存在
                        deleteAllFiles(f);
                        try {
                            f.delete();
                        } catch (Exception e) {
                        }
                    }
                }
            }
    }
}
