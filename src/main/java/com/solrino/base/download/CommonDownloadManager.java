/*
 * Downloads a URL to a local path asynchronously through one shared OkHttp client that uses a
 * custom DNS resolver and DNS error interceptor. activeCalls, keyed by url, marks which urls are
 * in flight: a url already present is refused, and cancelDownload removes the entry on each path
 * that ends a started download. currentUrl and currentDestPath hold the most recently started
 * download so cancelCurrentDownload can stop it and delete its partial file. The steps are:
 * validate the inputs, check for an existing file, register the call and enqueue it, then stream
 * the body in 2 KB chunks while reporting progress, and finally report success.
 */
package com.solrino.base.download;

import android.text.TextUtils;

import com.solrino.base.AppManager;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.dns.DnsErrorInterceptor;
import com.solrino.base.network.dns.DnsResolverImpl;
import com.solrino.base.utils.FileProviderUtil;
import com.solrino.library.utils.density.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 通用下载管理类
 */
public class CommonDownloadManager {


    private final String TAG = "CommonDownloadManager";
    private OkHttpClient httpClient;

    /**
     * Each new start overwrites these two fields. They are cleared only on success or by
     * cancelCurrentDownload, so they track just the latest download.
     */
    private String currentDestPath;//正在下载的路径
    private String currentUrl;//正在下载的url

    private static CommonDownloadManager instance;

    /**
     * Created on first use under the class lock, then reused by every caller.
     */
    public static CommonDownloadManager getInstance() {
        if (instance == null) {
            synchronized (CommonDownloadManager.class) {
                if (instance == null) {
                    instance = new CommonDownloadManager();
                }
            }
        }
        return instance;
    }

    private CommonDownloadManager() {
        if (httpClient == null) {
            // A single client serves every download, so all requests go through the same DNS
            // resolver and interceptor.
            httpClient = new OkHttpClient.Builder()
                    .dns(new DnsResolverImpl())
                    .addInterceptor(new DnsErrorInterceptor())
                    .build();
        }
        if (activeCalls == null) {
            activeCalls = new HashMap<>();
        }
    }

    /**
     * Maps each url to its in-flight Call. The presence of a key is the "already downloading" flag
     * that startDownload checks.
     */
    private Map<String, Call> activeCalls;

    /**
     * 取消下载
     */
    public void cancelDownload(String url) {
        // An unknown url is a no-op.
        if (!activeCalls.containsKey(url)) {
            return;
        }
        // The entry is removed before cancelling, so the url can be started again right away.
        // OkHttp reports a cancelled enqueued call through onFailure, which calls this method
        // again and finds no entry.
        Call call = activeCalls.remove(url);
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    /**
     * 取消当前正在下载的，并删除缓存文件
     */
    public void cancelCurrentDownload() {
        // Cancels the request first, then deletes the file it was writing.
        if (!TextUtils.isEmpty(currentUrl)) {
            cancelDownload(currentUrl);
            currentUrl = null;
        }
        if (!TextUtils.isEmpty(currentDestPath)) {
            //删除下载路径
            FileUtils.deleteFile(new File(currentDestPath));
            currentDestPath = null;
        }
    }

    /**
     * 下载的方法
     */
    public void download(String url, String destPath, DownloadListener listener) {
        // Defaults to not covering, so an existing file at destPath counts as already downloaded.
        download(url, destPath, false, listener);
    }

    //needScanFile 为 true 时通过 ContentResolver 写入目标文件
    public void download(String url, String destPath, boolean cleanEnter, DownloadListener listener, boolean needScanFile) {
        // cleanEnter is passed on as isCoverDownload.
        startDownload(url, destPath, null, cleanEnter, listener, needScanFile);
    }

    /**
     * 下载的方法
     *
     * @param isCoverDownload 是否覆盖下载
     */
    public void download(String url, String destPath, boolean isCoverDownload, DownloadListener listener) {
        startDownload(url, destPath, null, isCoverDownload, listener, false);
    }




    private void startDownload(final String url, final String destPath, Headers headers, boolean isCoverDownload, final DownloadListener listener, final boolean needScanFile) {
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onError(-1, "url is empty");
            }
            AppLog.logLiveCommon(TAG, "The url is empty, just return");
            return;
        }
        // The "http" prefix also accepts https. Other schemes return without calling the listener.
        if (!url.startsWith("http")) {
            AppLog.logLiveCommon(TAG, "The url is not http url , url = " + url + " , just return");
            return;
        }
        if (TextUtils.isEmpty(destPath)) {
            if (listener != null) {
                listener.onError(-1, "dest path is empty");
            }
            AppLog.logLiveCommon(TAG, "The dest path is empty, just return");
            return;
        }
        // A second request for the same url is dropped. Only the first caller's listener receives
        // the result.
        if (activeCalls.containsKey(url)) {
            AppLog.logLiveCommon(TAG, "curent url is downloading, url:" + url);
            return;
        }

        // With cover mode, the old file is deleted and downloaded again. Without it, an existing
        // file gets onSuccess at once with no network request.
        if (isCoverDownload) {
            FileUtils.deleteFile(new File(destPath));
        } else {
            // 如果SDCard中存在文件了，则直接返回
            File exsitFile = new File(destPath);
            if (exsitFile.exists()) {
                if (listener != null) {
                    listener.onSuccess(url, destPath);
                }
                AppLog.logLiveCommon(TAG, "file is exists, download completed");
                return;
            }
        }

        // Recorded before the request is built so cancelCurrentDownload can target this download.
        currentDestPath = destPath;//保存当前下载的目标路径
        currentUrl = url;
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        if (headers != null) {
            builder.headers(headers);
        }
        builder.get();
        Request request = builder.build();
        Call call = httpClient.newCall(request);
        // Registered before enqueue so that every callback path finds the entry when it calls
        // cancelDownload.
        activeCalls.put(url, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    String errorMsg = "";
                    if (e != null) {
                        errorMsg = e.getMessage();
                    } else {
                        errorMsg = "IOException";
                    }
                    listener.onError(-1, errorMsg);
                    AppLog.logLiveCommon(TAG, "download failure, msg:" + errorMsg);
                }
                // Frees the url so it can be retried.
                cancelDownload(url);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response, for example 404, reports onError(404, message).
                if (response == null || !response.isSuccessful()) {
                    if (listener != null) {
                        listener.onError(response.code(), response.message());
                        AppLog.logLiveCommon(TAG, "download failure, errorCode:" + response.code() + ", errorMsg:" + response.message());
                    }
                    cancelDownload(url);
                    return;
                }
                InputStream is = null;
                OutputStream fos = null;
                try {
                    // contentLength is -1 when the server sends no length. That raw value is
                    // passed to the storage check and to onProgress.
                    long fileTotalSize = response.body().contentLength();
                    //检查容量根据文件名目录所在的空间是否可满足下载需求
                    if (listener != null && listener.isStorageInsufficient(fileTotalSize)) {
                        cancelDownload(url);
                        AppLog.logLiveCommon(TAG, "interrupt download, because there is not enough storage");
                        return;
                    }

                    //准备好下载文件的存放路径
                    if (listener != null) {
                        listener.onStart();
                    }
                    File file = new File(destPath);
                    // Creates missing parent directories. createNewFile does nothing if the file
                    // already exists.
                    file.getParentFile().mkdirs();//写之前要对文件路径进行检查
                    file.createNewFile();//创建文件

                    long currentTotalSize = 0;
                    is = response.body().byteStream();
                    // With needScanFile, bytes are written through the ContentResolver to the uri
                    // FileProviderUtil gives for destPath. The plain file created above still
                    // exists.
                    if (needScanFile) {
                        //使用ContentProvide 对Uri进行处理
                        fos = AppManager.getInstance().getContext().getContentResolver().openOutputStream(FileProviderUtil.getUri(destPath));
                    } else {
                        fos = new FileOutputStream(file);
                    }

                    // Copies 2048 bytes at a time and reports the running total after each chunk.
                    // For example, a 5000-byte body reports 2048, 4096 and then 5000.
                    byte[] buffer = new byte[2048];
                    int len = 0;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        currentTotalSize += len;
                        if (listener != null) {
                            listener.onProgress(currentTotalSize, fileTotalSize);
                        }
                    }
                    // Flushes before onSuccess so the listener sees the complete file.
                    fos.flush();
                    //不清理监听
                    currentDestPath = null;//下载完成了，把下载路径置空
                    currentUrl = null;//下载完成了，把下载url置空
                    if (listener != null) {
                        listener.onSuccess(url, destPath);
                    }
                    // Removes the url entry only after the listener has been told of success.
                    cancelDownload(url);
                } catch (IOException e) {
                    e.printStackTrace();
                    AppLog.logLiveCommon(TAG, "download res exception:" + e.getMessage());
                    // On a read or write failure the partial file is deleted and the url
                    // entry is dropped.
                    FileUtils.deleteFile(new File(destPath));
                    cancelDownload(url);
                    if (listener != null) {
                        listener.onError(-1, e.getMessage());
                    }
                } finally {
                    // Both streams are closed on every path. An error while closing is only
                    // printed.
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
