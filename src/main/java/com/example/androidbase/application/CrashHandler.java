/*
 * Logs the given text locally. If an AppConfig bean is registered, it then posts the text with the
 * app version to the server's failure URL on a background pool. The single instance is created
 * lazily under the class lock. Upload errors are caught and logged inside the background task, not
 * passed to the caller.
 */
package com.example.androidbase.application;

import android.os.AsyncTask;

import com.example.androidbase.AppConfig;
import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.net.HttpNetWorkService;
import com.example.androidbase.net.RequestManager;
import com.example.androidbase.tool.Logger;
import com.example.androidbase.tool.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误日志上传: 在后台把日志发到服务器的失败报告接口(RequestManager.URL_REQUEST_FAILURE)。
 */
public class CrashHandler {

    private static CrashHandler instance;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void upLogToServer(final String log) {
        Logger.e(getClass().getSimpleName(), log);
        final AppConfig config = BeanManager.getBean(AppConfig.class);
        // Without a registered config there is no host or timeout, so the log stays local only.
        if (config == null) {
            return;
        }
        // The HTTP call blocks, so it runs on AsyncTask's shared executor instead of the calling
        // thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("appv", "" + config.getAppVersion());
                params.put("otherparams", Util.createExtraInfo(new StringBuffer(log)).toString());
                try {
                    new HttpNetWorkService(config.getHost(), config.getNetTimeOut())
                            .sendRequest(RequestManager.URL_REQUEST_FAILURE, params);
                } catch (Exception e) {
                    Logger.e(CrashHandler.class.getSimpleName(), e.toString());
                }
            }
        });
    }
}
