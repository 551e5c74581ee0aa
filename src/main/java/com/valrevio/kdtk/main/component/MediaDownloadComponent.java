/*
 * Manages media downloads on top of the Fetch library and mirrors each enqueued task into a
 * persisted list of Download records. A process-wide instance is created by init and then read
 * through getInstance. It registers itself as a Fetch listener so that onUpdate caches the latest
 * status per request id. getRequestInfo overlays that cache on Fetch's stored data. PrefHolder
 * keeps request-id, URL and model lookups in memory and writes the full list back to DownloadsPref
 * after every change. Files are stored under the app's private "media" folder and named by a hash
 * of the model id and URL.
 */
package com.valrevio.kdtk.main.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.tonyodev.fetch.Fetch;
import com.tonyodev.fetch.listener.FetchListener;
import com.tonyodev.fetch.request.Request;
import com.tonyodev.fetch.request.RequestInfo;
import com.valrevio.kdtk.core.util.CollectionUtils;
import com.valrevio.kdtk.core.util.HashUtils;
import com.valrevio.kdtk.core.util.ValueUtils;
import com.valrevio.kdtk.main.model.Download;
import com.valrevio.kdtk.main.model.UserInfo;
import com.valrevio.kdtk.main.pref.DownloadsPref;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import rx.functions.Func1;

public final class MediaDownloadComponent implements FetchListener {

    private static final String TAG = MediaDownloadComponent.class.getSimpleName();

    /**
     * Stays null until init is called, so getInstance returns null before that point; each init
     * call replaces the instance.
     */
    private static volatile MediaDownloadComponent instance;

    public static void init(Context ctx) {
        instance = new MediaDownloadComponent(ctx);
    }

    public static MediaDownloadComponent getInstance() {
        return instance;
    }

    private Fetch fetch;

    /**
     * Latest status per request id, written by onUpdate and read by getRequestInfo; entries are
     * never removed here.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Long, UpdateStatus> progressCache = new HashMap<>();

    private PrefHolder prefHolder;

    /**
     * Any exception during setup is only logged, which leaves fetch or prefHolder null and makes
     * later calls on them fail.
     */
    private MediaDownloadComponent(Context ctx) {
        try {
            this.fetch = Fetch.getInstance(ctx);
            this.prefHolder = new PrefHolder(ctx);

            // 将当前对象注册为下载事件监听
            this.fetch.addFetchListener(this);

            // 将已有的下载任务设置为暂停状态
            List<RequestInfo> downloads = fetch.get();
            // Pauses every task left over in Fetch, so downloads do not resume on their own after
            // the component is created.
            for (RequestInfo info : downloads) {
                fetch.pause(info.getId());
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * 开始下载
     * @param url 下载的 URL
     * @param downloadType 下载类型
     * @param modelId 模型 ID
     * @throws RuntimeException
     */
    public Download enqueueDownload(Context ctx, String url, String title,
                                    String parentId,
                                    Download.DownloadType downloadType, long modelId,
                                    String itemType, boolean isShow, boolean isChecked)
            throws RuntimeException {
        // Throws IllegalArgumentException on a null type because the type is part of the
        // PrefHolder model key.
        if (downloadType == null) {
            throw new IllegalArgumentException("下载任务的类型不能为空");
        }

        // 检查任务是否存在
        List<RequestInfo> requestInfos = fetch.get();
        // Rejects a second task for a URL that Fetch already holds, whatever its model id or type.
        RequestInfo foundRequestInfo = CollectionUtils.findInCollection(requestInfos,
                new Func1<RequestInfo, Boolean>() {
                    @Override
                    public Boolean call(RequestInfo requestInfo) {
                        return ValueUtils.strEqual(requestInfo.getUrl(), url);
                    }
                });
        if (foundRequestInfo != null) {
            throw new IllegalArgumentException("相同 URL 的下载任务已经存在了");
        }

        // The file name is derived from both the model id and the URL, and any stale file at that
        // path is deleted so the new download starts from scratch.
        File file = getTargetFile(ctx, url, modelId);
        if (file.exists()) {
            file.delete();
        }
        Log.d(TAG, "enqueueDownload: filePath=" + file.getPath());

        // 创建请求
        // 必须加入本地路径
        Request request = new Request(url, file.getPath());

        // 加入下载任务
        long requestId = fetch.enqueue(request);
        // Fetch returns -1 when it cannot add the task; in that case nothing is persisted.
        if (requestId == -1) {
            throw new RuntimeException("无法添加任务");
        }
        Log.d(TAG, "enqueueDownload: requestId=" + requestId);

        // 持久化
        UserInfo userInfo = UserLoginComponent.getUserInfo(ctx);
        // With no logged-in user the record is stored with user id 0.
        Download download = new Download(requestId, userInfo == null ? 0L : userInfo.getId(), modelId, url, downloadType, title, itemType, parentId, isShow, isChecked);
        prefHolder.add(ctx, download);

        return download;
    }

    /**
     * 暂停下载
     * @param requestId 下载的请求 ID
     */
    public void pauseDownload(long requestId) {
        fetch.pause(requestId);
    }

    /**
     * 继续下载
     * @param requestId 下载的请求 ID
     * @throws RuntimeException
     */
    public void resumeDownload(long requestId) throws RuntimeException {
        RequestInfo requestInfo = fetch.get(requestId);
        if (requestInfo == null) {
            throw new RuntimeException("下载任务不存在");
        }
        // Only status 902 (resume) and 904 (retry) trigger an action; for any other status this
        // method does nothing.
        switch (requestInfo.getStatus()) {
            case 902:
                // resume
                fetch.resume(requestId);
                break;
            case 904:
                // retry
                fetch.retry(requestId);
                break;
        }
    }

    /**
     * 删除下载记录
     */
    public void removeDownload(Context ctx, long requestId) {
        // Drops the task from Fetch and from the persisted list; the downloaded file itself is
        // left on disk.
        fetch.remove(requestId);
        prefHolder.remove(ctx, requestId);
    }

    /**
     * 删除所有下载项
     */
    public void removeAllRequests(Context ctx) {
        List<RequestInfo> requests = fetch.get();
        for (RequestInfo requestInfo : requests) {
            fetch.remove(requestInfo.getId());
        }
        prefHolder.clear(ctx);
        // Deletes every file in the media folder, including files that no remaining record refers
        // to.
        for (File file : getDownloadFolder(ctx).listFiles()) {
            Log.d(TAG, "removeAllRequests: removing file " + file.toString());
            file.delete();
        }
    }

    /**
     * 获取所有的下载
     */
    @NonNull
    public List<Download> getAllDownloads() {
        return prefHolder.getDownloads();
    }

    /** 获取下载 */
    @Nullable
    public Download getDownload(long requestId) {
        return prefHolder.get(requestId);
    }

    /** 获取指定的下载 */
    @Nullable
    public Download getDownload(Download.DownloadType downloadType, long modelId) {
        return prefHolder.get(downloadType, modelId);
    }

    /** 获取指定的下载 */
    @Nullable
    public Download getDownload(String url) {
        return prefHolder.get(url);
    }

    /* FetchListener Begin *****************************/

    @Override
    public void onUpdate(long id, int status, int progress,
                         long downloadedBytes, long fileSize, int error) {
        Log.d(TAG, String.format("onUpdate: cached - id=%d, status=%d, progress=%d, error=%d",
                id, status, progress, error));
        // Overwrites the previous entry for this id, so only the most recent update is kept.
        progressCache.put(id, new UpdateStatus(status, progress, downloadedBytes, fileSize, error));
    }

    public void setWifiOnly(boolean enabled) {

    }

    /*  FetchListener End  *****************************/

    /**
     * 获取本地的下载请求信息
     * @param requestId 请求 ID
     */
    @Nullable
    public RequestInfo getRequestInfo(long requestId) {
        // Fetch's stored data may lag behind live progress, so cached values from onUpdate replace
        // status, progress, byte counts and error, while id, URL, path, headers and priority come
        // from Fetch.
        RequestInfo requestInfo = fetch.get(requestId);

        UpdateStatus updateStatus = progressCache.get(requestId);
        // Returns null when Fetch has no task for the id, even if a cached status exists.
        if (updateStatus != null && requestInfo != null) {
            requestInfo = new RequestInfo(requestInfo.getId(), updateStatus.status,
                    requestInfo.getUrl(), requestInfo.getFilePath(),
                    updateStatus.progress, updateStatus.downloadedBytes, updateStatus.fileSize,
                    updateStatus.error, requestInfo.getHeaders(), requestInfo.getPriority());
        }

        return requestInfo;
    }

    /**
     * 获取本地的下载文件
     * @param requestId 请求 ID
     */
    @Nullable
    public File getDownloadedFile(long requestId) {
        File file = null;
        RequestInfo requestInfo = getRequestInfo(requestId);
        // 903: 下载完成
        if (requestInfo != null && requestInfo.getStatus() == 903) {
            String filePath = requestInfo.getFilePath();
            if (!TextUtils.isEmpty(filePath)) {
                file = new File(filePath);
            }
        }
        return file;
    }

    /**
     * 设置下载事件回调
     */
    public void addFetchListener(FetchListener fetchListener) {
        this.fetch.addFetchListener(fetchListener);
    }

    /**
     * 移除下载事件回调
     */
    public void removeFetchListener(FetchListener fetchListener) {
        this.fetch.removeFetchListener(fetchListener);
    }

    /**
     * Creates the folder if it is missing; mkdirs' result is ignored, so an existing folder is
     * fine.
     */
    private static File getDownloadFolder(Context ctx) {
        File folder = new File(ctx.getFilesDir(), "media");
        folder.mkdirs();
        return folder;
    }

    private static File getTargetFile(Context ctx, String url, long modelId) {
        // For example, modelId 7 and URL u give the file name md5("7|u").
        return new File(getDownloadFolder(ctx), HashUtils.md5(modelId + "|" + url));
    }

    /**
     * Three in-memory indexes over the same Download objects, by request id, by URL and by
     * "modelId|typeName", all built from DownloadsPref. Each mutator updates all three and then
     * saves the request-id map's values in insertion order.
     */
    private static class PrefHolder {
        private LinkedHashMap<Long, Download> downloads;
        private LinkedHashMap<String, Download> urlToDownloads;
        private LinkedHashMap<String, Download> modelIdToDownloads;

        /**
         * Records with request id 0, an empty URL or a null type are left out of the matching
         * index. A record with request id 0 is missing from the map that gets saved, so the next
         * write drops it.
         */
        PrefHolder(Context ctx) {
            List<Download> downloads = DownloadsPref.get(ctx);
            LinkedHashMap<Long, Download> requestIdMap = new LinkedHashMap<>();
            LinkedHashMap<String, Download> urlMap = new LinkedHashMap<>();
            LinkedHashMap<String, Download> modelMap = new LinkedHashMap<>();
            for (Download download : downloads) {
                if (download.requestId != 0) {
                    requestIdMap.put(download.requestId, download);
                }
                if (!TextUtils.isEmpty(download.url)) {
                    urlMap.put(download.url, download);
                }
                if (download.downloadType != null) {
                    // For example, modelId 42 with a type whose name() is X gives the key "42|X".
                    // A later record with the same key replaces the earlier one.
                    modelMap.put(download.modelId + "|" + download.downloadType.name(), download);
                }
            }
            this.downloads = requestIdMap;
            this.urlToDownloads = urlMap;
            this.modelIdToDownloads = modelMap;
        }

        private void saveDownloads(Context ctx) {
            DownloadsPref.set(ctx, new ArrayList<>(downloads.values()));
        }

        List<Download> getDownloads() {
            return new ArrayList<>(downloads.values());
        }

        @Nullable
        Download get(long requestId) {
            return downloads.get(requestId);
        }

        @Nullable
        Download get(@NonNull String url) {
            return urlToDownloads.get(url);
        }

        @Nullable
        Download get(@NonNull Download.DownloadType downloadType, long modelId) {
            return modelIdToDownloads.get(modelId + "|" + downloadType.name());
        }

        /**
         * add expects a non-null type, because name() is called on it.
         */
        void add(Context ctx, Download download) {
            downloads.put(download.requestId, download);
            urlToDownloads.put(download.url, download);
            modelIdToDownloads.put(download.modelId + "|" + download.downloadType.name(), download);
            saveDownloads(ctx);
        }

        /**
         * Saves even when the id is unknown, which rewrites the same list.
         */
        void remove(Context ctx, long requestId) {
            Download download = downloads.remove(requestId);
            if (null != download) {
                urlToDownloads.remove(download.url);
                modelIdToDownloads.remove(download.modelId + "|" + download.downloadType.name());
            }
            saveDownloads(ctx);
        }

        void clear(Context ctx) {
            downloads.clear();
            urlToDownloads.clear();
            modelIdToDownloads.clear();
            saveDownloads(ctx);
        }
    }

    /**
     * Snapshot of one onUpdate callback, kept so getRequestInfo can rebuild a RequestInfo with
     * live values.
     */
    private static final class UpdateStatus {
        int status;
        int progress;
        long downloadedBytes;
        long fileSize;
        int error;
        UpdateStatus(int status, int progress, long downloadedBytes, long fileSize, int error) {
            this.status = status;
            this.progress = progress;
            this.downloadedBytes = downloadedBytes;
            this.fileSize = fileSize;
            this.error = error;
        }
    }
}
