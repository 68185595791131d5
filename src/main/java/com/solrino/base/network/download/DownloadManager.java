package com.solrino.base.network.download;

import android.os.Handler;
import android.os.Looper;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.solrino.base.log.AppLog;
import com.solrino.base.network.download.DownloadDbContract.DownloadTable;
import com.solrino.base.network.download.query.DownloadQuery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载管理: 下载记录存在 DownloadProvider 中, 文件在后台线程下载到记录的目标路径, 支持暂停、继续 (断点续传)
 * 和重新下载. 按业务 id (extra_data_id) 查询是否已下载和本地文件.
 */
public class DownloadManager {

    private static final String TAG = "DownloadManager";
    private static volatile DownloadManager instance;

    private final Context context;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    private final Map<Long, Boolean> stopFlags = new HashMap<>();
    private final Map<Long, Integer> runCounts = new HashMap<>();
    private final ThreadLocal<Integer> currentRun = new ThreadLocal<>();
    private boolean accessAllDownloads;

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 为 false 时查询只返回本应用的来源 (source_id 为 "0") 的下载.
     */
    public void setAccessAllDownloads(boolean accessAllDownloads) {
        this.accessAllDownloads = accessAllDownloads;
    }

    /**
     * 新建下载并开始; 返回记录 id, 失败时为 -1.
     */
    public long enqueue(DownloadRequest request) {
        Uri row = context.getContentResolver().insert(DownloadTable.CONTENT_URI, request.toContentValues());
        if (row == null) {
            return -1;
        }
        long id = ContentUris.parseId(row);
        start(id);
        return id;
    }

    /**
     * 查询下载记录; 状态列换成对外状态: 1 等待, 2 下载中, 4 暂停, 8 完成, 16 失败.
     */
    public Cursor query(DownloadQuery query) {
        List<String> args = new ArrayList<>();
        String selection = query.buildSelection(args);
        if (!accessAllDownloads) {
            selection = (selection == null ? "" : "(" + selection + ") AND ") + DownloadTable.COLUMN_SOURCE_ID + " = ?";
            args.add("0");
        }
        String[] projection = {DownloadTable._ID, DownloadTable.COLUMN_URI, DownloadTable.COLUMN_DATA,
                DownloadTable.COLUMN_TITLE, DownloadTable.COLUMN_MIME_TYPE, DownloadTable.COLUMN_TYPE,
                "CASE " + DownloadTable.COLUMN_STATUS
                        + " WHEN " + DownloadTable.STATUS_PENDING + " THEN 1"
                        + " WHEN " + DownloadTable.STATUS_RUNNING + " THEN 2"
                        + " WHEN " + DownloadTable.STATUS_PAUSED + " THEN 4"
                        + " WHEN " + DownloadTable.STATUS_SUCCESS + " THEN 8"
                        + " ELSE 16 END AS " + DownloadTable.COLUMN_STATUS,
                DownloadTable.COLUMN_TOTAL_BYTES, DownloadTable.COLUMN_CURRENT_BYTES, DownloadTable.COLUMN_EXTRA_ID,
                DownloadTable.COLUMN_EXTRA_JSON, DownloadTable.COLUMN_EXTRA_2, DownloadTable.COLUMN_EXTRA_4};
        return context.getContentResolver().query(DownloadTable.CONTENT_URI, projection, selection,
                args.toArray(new String[0]), query.buildOrder());
    }

    public void pauseDownload(long id) {
        synchronized (stopFlags) {
            stopFlags.put(id, Boolean.TRUE);
        }
        updateStatus(id, DownloadTable.STATUS_PAUSED);
    }

    public void resumeDownload(long id) {
        start(id);
    }

    /**
     * 删除已下载的部分, 从头重新下载.
     */
    public void restartDownload(long[] ids) {
        for (long id : ids) {
            String path = queryString(id, DownloadTable.COLUMN_DATA);
            if (!TextUtils.isEmpty(path)) {
                new File(path).delete();
            }
            ContentValues values = new ContentValues();
            values.put(DownloadTable.COLUMN_CURRENT_BYTES, 0);
            context.getContentResolver().update(itemUri(id), values, null, null);
            start(id);
        }
    }

    /**
     * 删除结束时回调 (主线程).
     */
    public interface DeleteCallback {
        void onDeleted();
    }

    /**
     * 停止并删除这些下载 (listId 为下载记录 id): 先删本地文件再删记录, 在后台线程执行.
     */
    public void deleteTasks(final List<DownOptBean> items, final DeleteCallback callback) {
        for (DownOptBean item : items) {
            synchronized (stopFlags) {
                stopFlags.put((long) item.getListId(), Boolean.TRUE);
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (DownOptBean item : items) {
                    long id = item.getListId();
                    synchronized (stopFlags) {
                        stopFlags.put(id, Boolean.TRUE);
                    }
                    String path = queryString(id, DownloadTable.COLUMN_DATA);
                    if (!TextUtils.isEmpty(path)) {
                        new File(path).delete();
                    }
                    context.getContentResolver().delete(itemUri(id), null, null);
                }
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDeleted();
                        }
                    });
                }
            }
        });
    }

    /**
     * 该业务 id 的下载已完成且文件还在.
     */
    public boolean isDownloaded(String businessId) {
        String path = getLocalPath(businessId);
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 该业务 id 已完成下载的本地文件路径, 没有时返回 null.
     */
    public String getLocalPath(String businessId) {
        Cursor cursor = context.getContentResolver().query(DownloadTable.CONTENT_URI,
                new String[]{DownloadTable.COLUMN_DATA},
                DownloadTable.COLUMN_EXTRA_ID + " = ? AND " + DownloadTable.COLUMN_STATUS + " = ?",
                new String[]{businessId, String.valueOf(DownloadTable.STATUS_SUCCESS)}, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private Uri itemUri(long id) {
        return ContentUris.withAppendedId(DownloadTable.CONTENT_URI, id);
    }

    private void updateStatus(long id, int status) {
        ContentValues values = new ContentValues();
        values.put(DownloadTable.COLUMN_STATUS, status);
        values.put(DownloadTable.COLUMN_LAST_MODIFIED, System.currentTimeMillis());
        context.getContentResolver().update(itemUri(id), values, null, null);
    }

    private String queryString(long id, String column) {
        Cursor cursor = context.getContentResolver().query(itemUri(id), new String[]{column}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private void start(final long id) {
        final int runNo;
        synchronized (stopFlags) {
            stopFlags.put(id, Boolean.FALSE);
            Integer last = runCounts.get(id);
            runNo = last == null ? 1 : last + 1;
            runCounts.put(id, runNo);
        }
        updateStatus(id, DownloadTable.STATUS_PENDING);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                currentRun.set(runNo);
                download(id);
            }
        });
    }

    private boolean stopped(long id) {
        synchronized (stopFlags) {
            Integer runNo = currentRun.get();
            return Boolean.TRUE.equals(stopFlags.get(id))
                    || (runNo != null && !runNo.equals(runCounts.get(id)));
        }
    }

    private void download(long id) {
        String url = queryString(id, DownloadTable.COLUMN_URI);
        String path = queryString(id, DownloadTable.COLUMN_DATA);
        String headers = queryString(id, DownloadTable.COLUMN_HEADERS);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path) || stopped(id)) {
            return;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long existing = file.exists() ? file.length() : 0;
        Request.Builder builder = new Request.Builder().url(url);
        if (!TextUtils.isEmpty(headers)) {
            for (String line : headers.split("\n")) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    builder.addHeader(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
        }
        if (existing > 0) {
            builder.addHeader("Range", "bytes=" + existing + "-");
        }
        updateStatus(id, DownloadTable.STATUS_RUNNING);
        Response response = null;
        FileOutputStream out = null;
        try {
            response = client.newCall(builder.build()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                updateStatus(id, DownloadTable.STATUS_FAILED);
                return;
            }
            boolean append = response.code() == 206;
            long total = response.body().contentLength();
            long current = append ? existing : 0;
            if (total > 0) {
                ContentValues values = new ContentValues();
                values.put(DownloadTable.COLUMN_TOTAL_BYTES, total + current);
                context.getContentResolver().update(itemUri(id), values, null, null);
            }
            InputStream in = response.body().byteStream();
            out = new FileOutputStream(file, append);
            byte[] buffer = new byte[8192];
            int len;
            long lastReport = 0;
            while ((len = in.read(buffer)) != -1) {
                if (stopped(id)) {
                    return;
                }
                out.write(buffer, 0, len);
                current += len;
                if (current - lastReport > 256 * 1024) {
                    lastReport = current;
                    ContentValues values = new ContentValues();
                    values.put(DownloadTable.COLUMN_CURRENT_BYTES, current);
                    context.getContentResolver().update(itemUri(id), values, null, null);
                }
            }
            ContentValues values = new ContentValues();
            values.put(DownloadTable.COLUMN_CURRENT_BYTES, current);
            values.put(DownloadTable.COLUMN_STATUS, DownloadTable.STATUS_SUCCESS);
            context.getContentResolver().update(itemUri(id), values, null, null);
        } catch (Exception e) {
            AppLog.logLiveCommon(TAG, "download " + id + " failed: " + e.getMessage());
            if (!stopped(id)) {
                updateStatus(id, DownloadTable.STATUS_FAILED);
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * 一次下载的参数.
     */
    public static class DownloadRequest {
        private final Uri uri;
        private final StringBuilder headers = new StringBuilder();
        private int priority;
        private String title;
        private int visibility;
        private String sourceId;
        private String mimeType;
        private String businessId;
        private String extraData;
        private Uri destinationUri;

        public DownloadRequest(Uri uri) {
            this.uri = uri;
        }

        public DownloadRequest addHeader(String name, String value) {
            headers.append(name).append(": ").append(value).append('\n');
            return this;
        }

        public DownloadRequest setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public DownloadRequest setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 2 为不在下载列表中显示.
         */
        public DownloadRequest setVisibility(int visibility) {
            this.visibility = visibility;
            return this;
        }

        public DownloadRequest setSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public DownloadRequest setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public DownloadRequest setBusinessId(String businessId) {
            this.businessId = businessId;
            return this;
        }

        public DownloadRequest setExtraData(String extraData) {
            this.extraData = extraData;
            return this;
        }

        public DownloadRequest setDestinationUri(Uri destinationUri) {
            this.destinationUri = destinationUri;
            return this;
        }

        ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            values.put(DownloadTable.COLUMN_URI, uri.toString());
            values.put(DownloadTable.COLUMN_DATA, destinationUri == null ? null : destinationUri.getPath());
            values.put(DownloadTable.COLUMN_TITLE, title);
            values.put(DownloadTable.COLUMN_MIME_TYPE, mimeType);
            values.put(DownloadTable.COLUMN_TYPE, typeOf(mimeType));
            values.put(DownloadTable.COLUMN_VISIBILITY, visibility);
            values.put(DownloadTable.COLUMN_PRIORITY, priority);
            values.put(DownloadTable.COLUMN_SOURCE_ID, sourceId);
            values.put(DownloadTable.COLUMN_HEADERS, headers.toString());
            values.put(DownloadTable.COLUMN_EXTRA_ID, businessId);
            values.put(DownloadTable.COLUMN_EXTRA_JSON, extraData);
            values.put(DownloadTable.COLUMN_STATUS, DownloadTable.STATUS_PENDING);
            values.put(DownloadTable.COLUMN_LAST_MODIFIED, System.currentTimeMillis());
            return values;
        }

        /**
         * 下载类型: 2 视频, 1 音频, 0 其他.
         */
        private static int typeOf(String mimeType) {
            if (mimeType == null) {
                return 0;
            }
            if (mimeType.startsWith("video/")) {
                return 2;
            }
            return mimeType.startsWith("audio/") ? 1 : 0;
        }
    }
}
