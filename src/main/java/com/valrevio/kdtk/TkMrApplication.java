/*
 * Application entry that configures the shared framework and starts the app's subsystems in a
 * fixed order inside onCreate. Network error handlers are attached to the config first and the
 * base framework is initialized. Then come the network, download, login, bug, crash, storage,
 * push, native, image, analytics, stats and crash-report components. Finally the app and download
 * services are started. Any throwable in this sequence is only printed, so one failing step skips
 * every later step while the app keeps running. The default uncaught-exception handler logs each
 * crash, reports most of them, and then kills the process.
 */
package com.valrevio.kdtk;

import android.content.Intent;
import android.os.Environment;
import android.os.Process;

import com.bugreport.sdk.BugReportSdk;
import com.example.androidbase.AppConfig;
import com.example.androidbase.application.AndroidBase;
import com.example.androidbase.application.MrApplication;
import com.image.loader.setup.ImageLoaderSetup;
import com.report.sdk.CrashReportSdk;
import com.valrevio.analytics.AnalyticsSetup;
import com.valrevio.kdtk.component.download.DownloadService;
import com.valrevio.kdtk.download.DownloadSetup;
import com.valrevio.kdtk.main.body.login.LoginActivity;
import com.valrevio.kdtk.main.component.MediaDownloadComponent;
import com.valrevio.kdtk.main.component.NetworkComponent;
import com.valrevio.kdtk.main.component.UserLoginComponent;
import com.valrevio.kdtk.net.handler.NetAttachHandler;
import com.valrevio.kdtk.net.handler.NetErrorHandlerFour;
import com.valrevio.kdtk.net.handler.NetErrorHandlerOne;
import com.valrevio.kdtk.net.handler.NetErrorHandlerThree;
import com.valrevio.kdtk.net.handler.NetErrorHandlerTwo;
import com.valrevio.kdtk.push.PushHelper;
import com.valrevio.kdtk.util.ErrorLogger;
import com.valrevio.kdtk.util.SdCardUtil;
import com.valrevio.kdtk.util.StoragePaths;
import com.valrevio.stats.StatsReporter;
import com.valrevio.stats.UploadUrl;

import java.lang.Thread.UncaughtExceptionHandler;
import java.util.List;

public class TkMrApplication extends MrApplication {

    @Override
    protected void initAndroidBase() {
        AndroidBaseInitializer.initKDTKAndroidBase();
    }

    @Override
    public void onCreate() {

        try {

            // ====== step 1,初始化配置
            AppConfig appconfig = AndroidBase.newInstances(this).initAppConfig();

            // The four error handlers and the attach handler are registered on the config, in this
            // order, before AndroidBase.getInstance().init() runs in the next step.
            appconfig.addNetErrorHandler(new NetErrorHandlerOne())
                    .addNetErrorHandler(new NetErrorHandlerTwo(this.getApplicationContext()))
                    .addNetErrorHandler(new NetErrorHandlerThree())
                    .addNetErrorHandler(new NetErrorHandlerFour(this.getApplicationContext()))
                    .setAttachHandler(new NetAttachHandler());

            
            // ====== step 2, 初始化基础框架
            AndroidBase.getInstance().init();

            // ====== step 2.1, 当前版本的网络层，服务器地址即 AppConfig 的 host
            NetworkComponent.init(this, appconfig.getHost());
            // 当前版本的下载组件（下载列表等页面直接 getInstance()），启动时把上次未完成的下载置为暂停
            MediaDownloadComponent.init(this);
            // 未登录（401）时跳转到登录页面；分享组件未用过时 DeviceConfig.context 为空，用本应用
            UserLoginComponent.setGotoLoginViewAction(ctx -> (ctx != null ? ctx : this).startActivity(
                    new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));

            // ====== step 3, BugServer
            initBugServer();

            // ====== step 4, CrashHandler
            setupCrashHandler();

            // ==== step 5, SdCard
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                // Reached only when primary external storage is not mounted. The first path the
                // utility reports becomes the SD directory; a null or empty list leaves
                // StoragePaths unchanged.
                List<String> sdList = SdCardUtil.getSDCardPath();
                if ((sdList != null) && (sdList.size() > 0)) {
                    StoragePaths.setSdDir(sdList.get(0));
                }
            }

            // ===== step 6, push
            PushHelper.setup(this.getApplicationContext());

            // ===== step 7, init JNIEntry
            JNIEntry.getInstance().setup(this.getApplicationContext());
            
            // ====== step 8, 初始化下载
            DownloadSetup.setup(StoragePaths.downloadDir, 
                    StoragePaths.cacheDir);

            // ===== step 9, imageloader
            ImageLoaderSetup.initImageLoader(this);

            // ===== step 10, Analytics
            AnalyticsSetup.setup(this);

            // ==== step 11,日志上传
            StatsReporter.debugMode = appconfig.isDebugVersion();
            // The upload address is the config host with a fixed event path appended; for example,
            // a host value H gives H/event/up.do.
            StatsReporter.setup(this,
                    new UploadUrl(appconfig.getHost() + "/event/up.do"));
            
            // ==== step 12
            CrashReportSdk.setLogEnabled(false);
            CrashReportSdk.init(this, "YOUR_APP_KEY");

            // ==== step 13, 启动Service
            startService(new Intent(this, AppService.class));
            
            // ==== 启动下载Service
            startService(new Intent(this, DownloadService.class));

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Registers the bug server that the crash handler later fetches through
     * BugReportSdk.getBugServer().
     */
    protected void initBugServer() {
        BugReportSdk.setBugServer(new BugServer(this));
    }

    protected void setupCrashHandler() {
        // ===== 设置Crash处理机制
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // The error is always written locally first, before any decision about reporting.
                ErrorLogger.writeError(ex);
                // When the throwable has a cause, the check below looks at the cause's class
                // instead; for example, a wrapper around a ClassNotFoundException is not reported
                // remotely.
                Throwable cause = ex;
                if (ex.getCause() != null) {
                    cause = ex.getCause();
                }
                if (!cause.getClass().getSimpleName().equals("ClassNotFoundException")) {
                    // ==== 提交缺陷日志
                    BugReportSdk.getBugServer().reportException(ex);
                    try {
                        // Waits 1500 ms before the process is killed; an interruption is swallowed
                        // and the exit still happens.
                        Thread.sleep(1500);
                    } catch (Exception e) {
                    }
                }
                // ==== 其中的其他未考虑的意外情况，直接退出应用
                Process.killProcess(Process.myPid());

                // Runs for every uncaught exception, reported or not, so the process never keeps
                // running after one.
                System.exit(1);
            }
        });
    }
}
