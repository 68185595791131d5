/*
 * Downloads a URL to a local file in the background with OkHttp, streams the body to disk and
 * reports progress to a listener. Each download builds its own client limited to HTTP/1.1 with a
 * custom DNS resolver. The pending Call is stored in a map keyed by URL so cancelDownload can find
 * and cancel it. Before anything is written, the listener's shouldDownload is asked with the
 * reported content length. The callbacks run on OkHttp's dispatcher thread, not on the caller's
 * thread.
 */
package com.solrino.base.manage;

import com.solrino.base.log.AppLog;
import com.solrino.base.network.dns.DnsResolverImpl;
import com.solrino.library.utils.density.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载管理类
 */
public class FileDownloadManager {
    private static final String TAG = "DownloadManager";
    /**
     * Pending calls keyed by URL; starting a second download of the same URL replaces the earlier
     * entry, so cancelDownload then reaches only the latest call.
     */
    private Map<String, Call> calls = new HashMap<>();

    private static FileDownloadManager instance;

    /**
     * Creates the shared instance on first use; the null check is repeated inside the class lock
     * so two threads that both pass the first check construct only one object.
     */
    public static FileDownloadManager getInstance() {
        if (instance == null) {
            synchronized (FileDownloadManager.class) {
                if (instance == null) {
                    instance = new FileDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Every method here is called from the download's background thread; shouldDownload receives
     * the body length, which OkHttp reports as -1 when the server gives none.
     */
    public interface DownloadListener {
        void onComplete();
        void onProgress(long progress, long totalProgress);
        void onError(String errorMsg);
        boolean shouldDownload(long fileLength);
    }


    public void download(final String url, final String destPath, final DownloadListener listener) {
        try {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .dns(new DnsResolverImpl())
                    .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                    .build();
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.get();
            Call call = okHttpClient.newCall(builder.build());
            // The call is registered before it is enqueued, so a cancelDownload issued right after
            // download returns can already find it.
            calls.put(url, call);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (listener != null) {
                        String errorMsg = e != null ? e.getMessage() : "ioException";
                        listener.onError(errorMsg);
                    }
                    calls.remove(url);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // isSuccessful covers codes 200 to 299; a 404 reaches the listener as
                    // "errorCode :404", and a null response as "errorCode :-1".
                    if (response == null || !response.isSuccessful()) {
                        if (listener != null) {
                            String errorMsg = "errorCode :" + (response != null ? response.code() : -1);
                            listener.onError(errorMsg);
                            AppLog.logLiveCommon(TAG, errorMsg);
                        }
                        return;
                    }
                    long total = 0;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    long fileLength = response.body().contentLength();
                    // Declining removes the call from the map and returns before destPath is
                    // touched, so an existing file there is left as it was.
                    if (listener != null && !listener.shouldDownload(fileLength)) {
                        calls.remove(url);
                        return;
                    }
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        is = response.body().byteStream();
                        // Any old file at destPath is deleted and recreated, with missing parent
                        // directories made first, before the first byte is written.
                        FileUtils.deleteFile(new File(destPath));
                        File file = new File(destPath);
                        AppLog.logLiveCommon(TAG, "destPath:" + destPath);
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                        fos = new FileOutputStream(file);
                        // The body is copied in 2048-byte chunks, and onProgress gets the running
                        // total after each chunk; if every read fills the buffer, a 5000-byte body
                        // reports 2048, 4096, then 5000.
                        while ((len = is.read(buf)) != -1) {
                            total += len;
                            fos.write(buf, 0, len);
                            if (listener != null) {
                                listener.onProgress(total, fileLength);
                            }
                        }
                        // onComplete fires after the flush but before the streams are closed in
                        // the finally block.
                        fos.flush();
                        if (listener != null) {
                            listener.onComplete();
                        }
                    } catch (IOException e) {
                        AppLog.logLiveCommonThrowable(TAG,"IOException:", e);
                        if (listener != null) {
                            listener.onError(e.getMessage());
                        }
                        calls.remove(url);
                    } finally {
                        // Close errors are swallowed so they cannot replace the outcome already
                        // reported to the listener.
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                            }
                        }
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            });
        } catch (Throwable throwable) {
            // Catches failures raised while building or enqueuing the request, such as the
            // IllegalArgumentException OkHttp throws for a malformed URL.
            AppLog.logLiveCommonThrowable(TAG, "Throwable:", throwable);
            if (listener != null) {
                listener.onError(throwable.getMessage());
            }
            calls.remove(url);
        }
    }

    /**
     * Only a call that is still tracked and not yet cancelled is affected; OkHttp reports a
     * cancelled call through onFailure or a failing read, so the listener normally receives
     * onError.
     */
    public void cancelDownload(String url) {
        Call call = calls.get(url);
        if (call != null && !call.isCanceled()) {
            calls.remove(url);
            call.cancel();
            AppLog.logLiveCommon(TAG, "removeDownload:" + url);
        }
    }
}
