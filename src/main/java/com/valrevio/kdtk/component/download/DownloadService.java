/*
 * Turns command intents into calls on the shared DownloadManager and watches connectivity so
 * downloads follow the network type. onStartCommand reads a command string from the intent extras
 * and routes it to add, pause, resume, resume-all or delete handlers. A connectivity receiver is
 * registered for the service's lifetime. On Wi-Fi it resumes every handler. On mobile data it
 * pauses them and opens ConfirmActivity. The confirmShowing flag, set when that screen opens and
 * cleared by the dismiss command, keeps it from opening again while it is up. A local
 * DOWNLOAD_STATE_REFRESH broadcast follows each bulk pause or resume so listening screens can
 * redraw.
 */
package com.valrevio.kdtk.component.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.example.androidbase.tool.CustomToast;
import com.valrevio.kdtk.activity.ConfirmActivity;
import com.valrevio.kdtk.sqlite.entity.OfflineVideoEntity;
import com.valrevio.kdtk.util.NetworkUtil;

import java.util.List;

public class DownloadService extends Service {

    /**
     * COMMAND_KEY picks the branch in onStartCommand. DATA_KEY's type depends on it: an
     * OfflineVideoEntity for download, a path string for pause, resume and delete, and a List of
     * paths for delete_list.
     */
    public static final String COMMAND_KEY = "command";
    public static final String DATA_KEY = "data";
    /**
     * Read as a boolean defaulting to false; only a new download with this set to true shows the
     * added-to-queue toast.
     */
    public static final String TIP_KEY = "KEY_TIP";
    public static final String DOWNLOAD_COMMAND = "download";
    public static final String DELETE_COMMAND = "delete";
    /** 暂停命令 */
    public static final String PAUSE_COMMAND = "pause";
    /** 继续命令 */
    public static final String RESUME_COMMAND = "resume";
    /** 删除队列中的内容 */
    public static final String DELETE_LIST_COMMAND = "delete_list";
    /** 继续所有内容命令 */
    public static final String RESUME_ALL_COMMAND = "resume_all";
    /** 关闭对话框命令 */
    public static final String DISMISS_COMMAND = "dismiss";

    /** 下载模块 */
    private DownloadManager downloadManager;
    /** 显示确认框状态 */
    private boolean confirmShowing = false;

    /**
     * Events that leave no connection are ignored, so losing the network changes nothing. A
     * connection that is neither Wi-Fi nor mobile also falls through with no action.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                if (!NetworkUtil.isNetworkConnected(context)) {
                    return;
                }
                if (NetworkUtil.isWifiConnected(context)) {
                    resumeAllHandlers();
                } else if (NetworkUtil.isMobileConnected(context)) {
                    pauseAllAndConfirm();
                }
            }
        }
    };


    /**
     * Returns early when the manager is missing, the confirm screen is already up, or nothing is
     * downloading. Switching to mobile with no active handler therefore neither pauses anything
     * nor asks.
     */
    private void pauseAllAndConfirm() {
        if (downloadManager == null) {
            return;
        }
        if (confirmShowing) {
            return;
        }
        if (downloadManager.getDownloadinghandlerCount() <= 0) {
            return;
        }
        downloadManager.pauseAllHandler();
        LocalBroadcastManager.getInstance(DownloadService.this).sendBroadcast(new Intent("DOWNLOAD_STATE_REFRESH"));
        // Set before starting the activity and only cleared by DISMISS_COMMAND, so repeated mobile
        // events block further prompts until the confirm screen reports back.
        confirmShowing = true;
        Intent intent = new Intent(DownloadService.this, ConfirmActivity.class);
        intent.putExtra("from", ConfirmActivity.FROM_DOWNLOAD);
        // The launch comes from a Service context rather than an Activity, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Lets same-process clients that bind get this service instance directly.
     */
    class LocalBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    private LocalBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Uses the singleton manager, so state is shared with any other code holding it. The
        // receiver registered here is paired with unregisterReceiver in onDestroy.
        downloadManager = DownloadManager.getDownloadManager();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips all handling, and a missing or empty command returns at once.
        if (intent != null) {
            String command = intent.getStringExtra(COMMAND_KEY);
            if (TextUtils.isEmpty(command)) {
                return super.onStartCommand(intent, flags, startId);
            }
            if (DOWNLOAD_COMMAND.equals(command)) {
                OfflineVideoEntity entity = (OfflineVideoEntity) intent.getSerializableExtra(DATA_KEY);
                // A URL in a paused handler is not re-added; the caller only sees a toast. A URL
                // with no handler is queued, and any other existing handler gets the same
                // already-queued toast.
                if (downloadManager.isInPauseHandler(entity.getUrl())) {
                    CustomToast.showToast("已在缓存队列中");
                    return super.onStartCommand(intent, flags, startId);
                }
                if (!downloadManager.hasHandler(entity.getUrl())) {
                    boolean showTip = intent.getBooleanExtra(TIP_KEY, false);
                    if (showTip) {
                        CustomToast.showToast("已加入缓存队列");
                    }
                    downloadManager.addHandler(entity);
                } else {
                    CustomToast.showToast("已在缓存队列中");
                }
            } else if (DISMISS_COMMAND.equals(command)) {
                // Clearing the flag lets the next switch to mobile data prompt again.
                confirmShowing = false;
            } else {
                String path = intent.getStringExtra(DATA_KEY);
                if (PAUSE_COMMAND.equals(command)) {
                    path = intent.getStringExtra(DATA_KEY);
                    downloadManager.pauseHandler(path);
                } else if (RESUME_COMMAND.equals(command)) {
                    path = intent.getStringExtra(DATA_KEY);
                    downloadManager.continueHandler(path);
                } else if (RESUME_ALL_COMMAND.equals(command)) {
                    resumeAllHandlers();
                } else if (DELETE_COMMAND.equals(command)) {
                    path = intent.getStringExtra(DATA_KEY);
                    downloadManager.deleteHandler(path);
                } else if (DELETE_LIST_COMMAND.equals(command)) {
                    // DELETE_LIST expects a serializable List of path strings under DATA_KEY and
                    // passes it whole to the manager.
                    List<String> pathList = (List<String>) intent.getSerializableExtra(DATA_KEY);
                    downloadManager.deleteHandler(pathList);
                }
            }
        }

        // Every path, handled or not, returns the superclass start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Shared by the Wi-Fi branch and RESUME_ALL_COMMAND, so both also send the refresh broadcast.
     */
    private void resumeAllHandlers() {
        downloadManager.continueAllHandler();
        LocalBroadcastManager.getInstance(DownloadService.this).sendBroadcast(new Intent("DOWNLOAD_STATE_REFRESH"));
    }
}
