// Stand-in for Fetch 1.x (com.tonyodev.fetch.Fetch), not served by Maven Central. A download manager:
// requests are kept in SharedPreferences (so they outlive the process), downloaded one at a time on a
// background thread with OkHttp 3 (served) into their file, resumed with a Range header after a pause,
// and every change is reported to the FetchListeners on the main thread.
package com.tonyodev.fetch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch.listener.FetchListener;
import com.tonyodev.fetch.request.Header;
import com.tonyodev.fetch.request.Request;
import com.tonyodev.fetch.request.RequestInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Keeps each download as a Record keyed by id and guarded by the instance lock, and moves it from
 * queued to downloading and then to done or error, while pause, remove, resume and retry change
 * its status from other threads. Enqueue and requeue pass only the id to the single-thread
 * executor. Download re-reads the record and starts only if it is still queued, so a duplicate or
 * stale schedule does nothing. Pause and remove set the status first and then cancel the live
 * call. The copy loop in write and the final check in download see that status and leave it as
 * set, and the IOException of a cancelled call is not recorded as an error. Each notifyUpdate
 * posts the field values read at the moment of the call, so listeners get snapshots rather than
 * the live record.
 */
public final class Fetch {
    public static final int STATUS_QUEUED = 900;
    public static final int STATUS_DOWNLOADING = 901;
    public static final int STATUS_PAUSED = 902;
    public static final int STATUS_DONE = 903;
    public static final int STATUS_ERROR = 904;
    public static final int STATUS_REMOVED = 905;
    public static final int DEFAULT_EMPTY_VALUE = -1;
    public static final int ERROR_CONNECTION_TIMEOUT = -104;
    public static final int ERROR_UNKNOWN_HOST = -105;
    public static final int ERROR_HTTP_NOT_FOUND = -106;
    public static final int ERROR_WRITE_PERMISSION_DENIED = -107;
    public static final int ERROR_UNKNOWN = -109;
    public static final int ERROR_SERVER_ERROR = -110;
    public static final int ERROR_FILE_NOT_CREATED = -102;

    private static final String PREFS = "fetch_requests";
    private static final String KEY_REQUESTS = "requests";
    private static final String KEY_NEXT_ID = "next_id";
    private static Fetch sInstance;

    private final SharedPreferences prefs;
    private final Map<Long, Record> records = new LinkedHashMap<>();
    private final List<FetchListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "fetch-download");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private long nextId;

    /** One download as stored. */
    private static final class Record {
        long id;
        int status;
        String url;
        String filePath;
        int progress;
        long downloadedBytes;
        long fileSize = -1;
        int error = DEFAULT_EMPTY_VALUE;
        List<Header> headers = new ArrayList<>();
        volatile Call call;

        /** No request sets a priority, so every download has the default, 0. */
        RequestInfo toInfo() {
            return new RequestInfo(id, status, url, filePath, progress, downloadedBytes, fileSize, error,
                    new ArrayList<>(headers), 0);
        }
    }

    public static synchronized Fetch getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Fetch(context.getApplicationContext());
        }
        return sInstance;
    }

    private Fetch(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        load();
    }

    // ---- public API ----

    public void addFetchListener(FetchListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeFetchListener(FetchListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** Queues the download; returns its id, or -1 if the URL or file path is unusable. */
    public long enqueue(Request request) {
        if (request == null || request.getFilePath() == null || request.getFilePath().isEmpty()
                || request.getUrl() == null || HttpUrl.parse(request.getUrl()) == null) {
            return -1;
        }
        Record record = new Record();
        synchronized (this) {
            record.id = nextId++;
            record.status = STATUS_QUEUED;
            record.url = request.getUrl();
            record.filePath = request.getFilePath();
            record.headers.addAll(request.getHeaders());
            records.put(record.id, record);
            save();
        }
        notifyUpdate(record);
        schedule(record.id);
        return record.id;
    }

    public synchronized List<RequestInfo> get() {
        List<RequestInfo> infos = new ArrayList<>();
        for (Record record : records.values()) {
            infos.add(record.toInfo());
        }
        return infos;
    }

    public synchronized RequestInfo get(long id) {
        Record record = records.get(id);
        return record == null ? null : record.toInfo();
    }

    public void pause(long id) {
        Record record;
        synchronized (this) {
            record = records.get(id);
            if (record == null || (record.status != STATUS_QUEUED && record.status != STATUS_DOWNLOADING)) {
                return;
            }
            record.status = STATUS_PAUSED;
            save();
        }
        Call call = record.call;
        if (call != null) {
            call.cancel();
        }
        notifyUpdate(record);
    }

    public void resume(long id) {
        requeue(id, STATUS_PAUSED);
    }

    public void retry(long id) {
        requeue(id, STATUS_ERROR);
    }

    public void remove(long id) {
        Record record;
        synchronized (this) {
            record = records.remove(id);
            if (record == null) {
                return;
            }
            record.status = STATUS_REMOVED;
            save();
        }
        Call call = record.call;
        if (call != null) {
            call.cancel();
        }
        new File(record.filePath).delete();
        notifyUpdate(record);
    }

    // ---- downloading ----

    private void requeue(long id, int fromStatus) {
        Record record;
        synchronized (this) {
            record = records.get(id);
            if (record == null || record.status != fromStatus) {
                return;
            }
            record.status = STATUS_QUEUED;
            record.error = DEFAULT_EMPTY_VALUE;
            save();
        }
        notifyUpdate(record);
        schedule(id);
    }

    private void schedule(final long id) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(id);
            }
        });
    }

    private void download(long id) {
        Record record;
        synchronized (this) {
            record = records.get(id);
            if (record == null || record.status != STATUS_QUEUED) {
                return;
            }
            record.status = STATUS_DOWNLOADING;
        }
        notifyUpdate(record);

        File file = new File(record.filePath);
        long existing = file.exists() ? file.length() : 0;
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(record.url);
        for (Header header : record.headers) {
            builder.addHeader(header.getHeader(), header.getValue());
        }
        if (existing > 0) {
            builder.header("Range", "bytes=" + existing + "-");
        }
        Call call = client.newCall(builder.build());
        record.call = call;
        int error = DEFAULT_EMPTY_VALUE;
        try (Response response = call.execute()) {
            if (response.code() == 404) {
                error = ERROR_HTTP_NOT_FOUND;
            } else if (!response.isSuccessful()) {
                error = ERROR_SERVER_ERROR;
            } else {
                error = write(record, response, file, existing);
            }
        } catch (SocketTimeoutException e) {
            error = ERROR_CONNECTION_TIMEOUT;
        } catch (UnknownHostException e) {
            error = ERROR_UNKNOWN_HOST;
        } catch (IOException e) {
            error = call.isCanceled() ? DEFAULT_EMPTY_VALUE : ERROR_UNKNOWN;
        } finally {
            record.call = null;
        }

        synchronized (this) {
            if (records.get(id) != record || record.status != STATUS_DOWNLOADING) {
                return; // paused or removed meanwhile
            }
            if (error == DEFAULT_EMPTY_VALUE) {
                record.status = STATUS_DONE;
                record.progress = 100;
            } else {
                record.status = STATUS_ERROR;
                record.error = error;
            }
            save();
        }
        notifyUpdate(record);
    }

    /** Writes the body into the file; returns the error code, -1 if all went well. */
    private int write(Record record, Response response, File file, long existing) throws IOException {
        ResponseBody body = response.body();
        if (body == null) {
            return ERROR_SERVER_ERROR;
        }
        boolean append = existing > 0 && response.code() == 206;
        long offset = append ? existing : 0;
        long length = body.contentLength();
        record.fileSize = length < 0 ? -1 : offset + length;
        record.downloadedBytes = offset;
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return ERROR_FILE_NOT_CREATED;
        }
        OutputStream out;
        try {
            out = new FileOutputStream(file, append);
        } catch (IOException e) {
            return ERROR_WRITE_PERMISSION_DENIED;
        }
        try (InputStream in = body.byteStream(); OutputStream o = out) {
            byte[] buffer = new byte[8192];
            int read;
            int lastProgress = record.progress;
            while ((read = in.read(buffer)) != -1) {
                if (record.status != STATUS_DOWNLOADING) {
                    return DEFAULT_EMPTY_VALUE;
                }
                o.write(buffer, 0, read);
                record.downloadedBytes += read;
                if (record.fileSize > 0) {
                    record.progress = (int) (record.downloadedBytes * 100 / record.fileSize);
                }
                if (record.progress != lastProgress) {
                    lastProgress = record.progress;
                    notifyUpdate(record);
                }
            }
        }
        return DEFAULT_EMPTY_VALUE;
    }

    private void notifyUpdate(Record record) {
        final long id = record.id;
        final int status = record.status;
        final int progress = record.progress;
        final long downloaded = record.downloadedBytes;
        final long size = record.fileSize;
        final int error = record.error;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<FetchListener> copy;
                synchronized (listeners) {
                    copy = new ArrayList<>(listeners);
                }
                for (FetchListener listener : copy) {
                    listener.onUpdate(id, status, progress, downloaded, size, error);
                }
            }
        });
    }

    // ---- storage ----

    private void load() {
        nextId = prefs.getLong(KEY_NEXT_ID, 1);
        String json = prefs.getString(KEY_REQUESTS, "[]");
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                Record record = new Record();
                record.id = o.getLong("id");
                record.status = o.getInt("status");
                if (record.status == STATUS_DOWNLOADING) {
                    record.status = STATUS_QUEUED; // the process ended while downloading
                }
                record.url = o.getString("url");
                record.filePath = o.getString("filePath");
                record.progress = o.getInt("progress");
                record.downloadedBytes = o.getLong("downloadedBytes");
                record.fileSize = o.getLong("fileSize");
                record.error = o.getInt("error");
                JSONArray headers = o.optJSONArray("headers");
                for (int j = 0; headers != null && j < headers.length(); j++) {
                    JSONObject h = headers.getJSONObject(j);
                    record.headers.add(new Header(h.getString("header"), h.getString("value")));
                }
                records.put(record.id, record);
            }
        } catch (JSONException e) {
            records.clear();
        }
    }

    private void save() {
        JSONArray array = new JSONArray();
        try {
            for (Record record : records.values()) {
                JSONObject o = new JSONObject();
                o.put("id", record.id);
                o.put("status", record.status);
                o.put("url", record.url);
                o.put("filePath", record.filePath);
                o.put("progress", record.progress);
                o.put("downloadedBytes", record.downloadedBytes);
                o.put("fileSize", record.fileSize);
                o.put("error", record.error);
                JSONArray headers = new JSONArray();
                for (Header header : record.headers) {
                    headers.put(new JSONObject().put("header", header.getHeader()).put("value", header.getValue()));
                }
                o.put("headers", headers);
                array.put(o);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs.edit().putString(KEY_REQUESTS, array.toString()).putLong(KEY_NEXT_ID, nextId).apply();
    }
}
