/*
 * Queues file downloads through the system DownloadManager and records each enqueued id's name,
 * and each name's listener, in two maps that callers read through the getters. downloadMp3 skips
 * the queue when a file named by the MD5 already exists and reports success after a delay.
 * Otherwise it, like download, goes through enqueueDownload, which can route the request through
 * an HTTP DNS rewrite. cancelDownload and restartDownload act on the system queue by id only.
 */
package com.solrino.base.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.solrino.base.AppManager;
import com.solrino.base.network.dns.HttpDnsManager;
import com.solrino.base.storage.StoragePaths;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DownloadHelper {

    private static DownloadHelper instance;

    private Map<Long, String> downloadNames = new HashMap<>();
    /**
     * Keyed by name, so a second enqueue under the same name replaces the earlier listener; a null
     * listener is stored as well.
     */
    private Map<String, DownloadStateListener> callbacks = new HashMap<>();
    private Handler handler;

    /**
     * Returns the map itself rather than a copy, so changes made by callers show up here too.
     */
    public Map<Long, String> getDownloadNames() {
        return downloadNames;
    }

    public Map<String, DownloadStateListener> getCallbacks() {
        return callbacks;
    }

    private DownloadHelper() {
        // The no-argument Handler binds to the calling thread's Looper and throws if that thread
        // has none, so the first getInstance call must come from a Looper thread.
        handler = new Handler();
    }

    public static DownloadHelper getInstance() {
        if (instance == null) {
            synchronized (DownloadHelper.class) {
                if (instance == null) {
                    instance = new DownloadHelper();
                }
            }
        }
        return instance;
    }

    //音效下载
    public void downloadMp3(final String name, final String url, final String MD5, final DownloadStateListener listener) {
        // The cache file is named only by the MD5, e.g. MD5 abc becomes abc.mp3 in the music
        // directory; its existence alone counts as a finished download.
        final File downLoadFile = new File(StoragePaths.getUxMusicDir(), MD5 + ".mp3");
        if (downLoadFile.exists()) {
            if (null != listener) {
                // With a null listener nothing is posted; otherwise the success callback runs 1000
                // ms later on the Handler's thread, after this call has returned.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadSucceeded(name);
                    }
                }, 1000);
            }
        } else {
            enqueueDownload(name, url, downLoadFile, listener);
        }
    }

    // 以下载地址作为名称
    public void download(String name, String filePath, final DownloadStateListener listener) {
        enqueueDownload(name, name, new File(filePath), listener);
    }

    public void cancelDownload(long downLoadId) {
        DownloadManager dm = (DownloadManager) AppManager.getInstance().getContext()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        // Only the system entry is removed; the id and name stay in downloadNames and callbacks.
        dm.remove(downLoadId);
    }

    public void restartDownload(long downLoadId) {
        DownloadManager dm = (DownloadManager) AppManager.getInstance().getContext()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        try {
            Class<DownloadManager> c = (Class<DownloadManager>) dm.getClass();
            // Scans the manager's declared methods for one named restartDownload and calls it with
            // a one-element id array. Any failure, including no such method, is only logged, so
            // the caller gets no signal.
            Method[] method = c.getDeclaredMethods();
            for (int i = 0; i < method.length; i++) {
                Log.i("db", "declaredMethods[i].getName():" + method[i].getName());
                if (TextUtils.equals(method[i].getName(), "restartDownload")) {
                    method[i].invoke(dm, new long[]{downLoadId});
                    break;
                }
            }
        } catch (Exception e) {
            Log.i("db", "restartDownload:", e);
        }
    }

    private void enqueueDownload(String name, String url, File downLoadFile, DownloadStateListener listener) {
        final DownloadManager.Request request;
        if (HttpDnsManager.getInstance().isDnsEnabled()) {
            String host = Uri.parse(url).getHost();
            String newUrl = HttpDnsManager.getInstance().rewriteUrl(url);
            request = new DownloadManager.Request(Uri.parse(newUrl));
            // The request goes to the rewritten URL while the Host header carries the host parsed
            // from the original URL.
            request.addRequestHeader("Host", host);
        } else {
            request = new DownloadManager.Request(Uri.parse(url));
        }

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setTitle("通知标题");
        request.setDescription("文件描述");
        request.setDestinationUri(Uri.fromFile(downLoadFile));

        DownloadManager dm = (DownloadManager) AppManager.getInstance().getContext()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        long downLoadId = dm.enqueue(request);
        if (listener != null) {
            listener.onDownloadCancelled(name);
            listener.onDownloadAdded(downLoadId);
        }
        downloadNames.put(downLoadId, name);
        callbacks.put(name, listener);
    }
}
