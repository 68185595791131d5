/*
 * Downloads one URL to a file on whichever thread runs it and reports the outcome through a
 * SingleDownloadListener. run() issues a blocking OkHttp GET and replaces any file at desPath. It
 * then copies the body in 2048-byte chunks while updating status and byte counts, and checks the
 * file against fileMD5 when one is set. The owner sets the listener before execution, as
 * MultiDownloadUtil does. Tasks are identified by tag, which equals compares.
 */
package com.solrino.virtualimage.download;

import android.text.TextUtils;

import com.solrino.base.log.AppLog;
import com.solrino.base.network.dns.DnsResolverImpl;
import com.solrino.base.utils.CryptoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SingleDownloadTask implements Runnable {
    /**
     * Lifecycle: the constructor sets WAIT (0), each written chunk sets DOWNLOADING (1), and run
     * ends in COMPLETED (2) or ERROR (3). setStatus can overwrite any of these.
     */
    public static final int STATUS_WAIT_DOWNLOAD = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_DOWNLOAD_COMPLETED = 2;
    public static final int STATUS_DOWNLOAD_ERROR = 3;

    protected String downloadUrl;

    protected int status;

    protected int errorCode;
    protected String errorMsg;

    protected String desPath;

    /**
     * Bytes written so far in this run. Besides feeding progress, it forms half of the copy loop's
     * stop condition.
     */
    protected long totalReadedBytes;

    /**
     * Taken from the response body's content length, which OkHttp reports as -1 when the server
     * sends none; in that case the loop runs until end of stream.
     */
    protected long totalBytes;

    /**
     * Expected hash. When it is null or empty, the downloaded file is accepted without checking.
     */
    protected String fileMD5;

    private Headers headers;

    public String getFileMD5() {
        return fileMD5;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    //唯一标识
    protected String tag;

    private SingleDownloadListener downloadListener;

    private String TAG = getClass().getSimpleName();


    public SingleDownloadTask(final String tag, final String downloadUrl, final String desPath) {
        this.tag = tag;
        this.downloadUrl = downloadUrl;
        this.desPath = desPath;
        this.status = STATUS_WAIT_DOWNLOAD;
    }


    @Override
    public void run() {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            Request.Builder building = new Request.Builder();
            // Builds a new client for each run, with 60 s connect, read and write timeouts and
            // DnsResolverImpl for name lookup.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .dns(new DnsResolverImpl())
                    .connectTimeout(60L, TimeUnit.SECONDS)
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .writeTimeout(60L, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
            building.url(downloadUrl);
            // Identity encoding keeps OkHttp from decompressing transparently, which would drop
            // the content length used for totalBytes and progress.
            building.addHeader("Accept-Encoding", "identity");
            // Request.Builder.headers replaces all headers set so far, including Accept-Encoding
            // above.
            if (headers != null) {
                building.headers(headers);
            }
            building.get();
            Request request = building.build();
            Call call = okHttpClient.newCall(request);
            Response response = call.execute();
            // A non-2xx response is closed here and reaches the catch block as an IOException
            // carrying the status code.
            if (!response.isSuccessful()) {
                int code = response.code();
                response.close();
                throw new IOException("HTTP " + code);
            }
            totalBytes = response.body().contentLength();
            if (downloadListener != null) {
                downloadListener.onStartDownload(this, totalBytes);
            }
            // Any earlier file at desPath is removed before a fresh empty one is created; the
            // delete result is only logged.
            File oldFile = new File(desPath);
            if (oldFile.exists()) {
                boolean delete = oldFile.delete();
                AppLog.logVirtualCharacter(TAG, "oldFile exits. delete result: " + delete);
            }

            File file = new File(desPath);
            file.getParentFile().mkdirs();
            file.createNewFile();

            inputStream = response.body().byteStream();
            fileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[2048];
            int len;
            long total = 0;
            // Stops at end of stream or once the count reaches totalBytes. Example: with
            // totalBytes 5000 and reads that fill the buffer, the count goes 2048, 4096, then 5000
            // after a 904-byte read, and the loop exits without another read.
            while (totalReadedBytes != totalBytes && (len = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
                total += len;
                status = STATUS_DOWNLOADING;
                totalReadedBytes = total;

                // The space check runs after every chunk, before progress is reported for it.
                if (downloadListener != null) {
                    // This return leaves the partial file on disk and reports the interruption
                    // through onDownloadError.
                    if (downloadListener.shouldInterruptDownload(totalBytes)) {
                        errorCode = -1;
                        errorMsg = "not enough storage";
                        status = STATUS_DOWNLOAD_ERROR;
                        AppLog.logVirtualCharacter(TAG, tag + "interrupt download, because there is not enough storage");
                        downloadListener.onDownloadError(this, errorCode, errorMsg);
                        return;
                    }
                    downloadListener.onProgressChanged(this, totalReadedBytes, totalBytes);
                }
            }
            // Flushed before hashing so the MD5 covers every byte written.
            fileOutputStream.flush();
            // MD5校验
            String downloadFileMd5 = CryptoUtil.getFileMd5(file);
            // The comparison ignores case. A null local hash or a mismatch deletes the file and
            // reports an error, while an empty fileMD5 skips the check.
            if (!TextUtils.isEmpty(fileMD5) && (downloadFileMd5 == null || !downloadFileMd5.toLowerCase().equals(fileMD5.toLowerCase()))) {
                file.delete();
                errorCode = -1;
                errorMsg = "resId = " + tag + ",MD5 mismatch"
                        + ",serverFileMD5 = " + fileMD5
                        + ",downloadFileMd5 = " + downloadFileMd5;
                status = STATUS_DOWNLOAD_ERROR;
                AppLog.logVirtualCharacter(TAG, "download res exception：" + errorMsg);
                if (downloadListener != null) {
                    downloadListener.onDownloadError(this, errorCode, errorMsg);
                }
            } else {
                if (TextUtils.isEmpty(fileMD5)) {
                    AppLog.logVirtualCharacter(TAG, "server file MD5 value is null");
                }

                status = STATUS_DOWNLOAD_COMPLETED;
                if (downloadListener != null) {
                    downloadListener.onDownloadCompleted(this, downloadUrl, desPath);
                }
            }

        } catch (Exception e) {
            // Any exception here, including the HTTP status IOException, ends as
            // STATUS_DOWNLOAD_ERROR with errorCode -1 and the exception message.
            e.printStackTrace();
            StackTraceElement[] stackTraceElements = e.getStackTrace();

            // Only the innermost frame is logged.
            StackTraceElement stackTraceElement = stackTraceElements[0];

            if (stackTraceElement != null) {
                String methodName = stackTraceElement.getMethodName();
                int lineNumber = stackTraceElement.getLineNumber();
                String fileName = stackTraceElement.getFileName();
                AppLog.logVirtualCharacter(TAG, "download res exception methodName:" + methodName + "---lineNumber:" + lineNumber + "----fileName:" + fileName);
            }
            errorCode = -1;
            errorMsg = e.getMessage();
            status = STATUS_DOWNLOAD_ERROR;
            AppLog.logVirtualCharacter(TAG, "download res exception：" + errorMsg);
            if (downloadListener != null) {
                downloadListener.onDownloadError(this, errorCode, errorMsg);
            }
        } finally {
            // Closing here covers success, error and the early return for low storage.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Drops the listener after a finished run. The low-storage return inside try skips this
        // line, so that path keeps the listener.
        downloadListener = null;
    }

    public void setDownloadListener(SingleDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public SingleDownloadListener getDownloadListener() {
        return downloadListener;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDesPath() {
        return desPath;
    }

    public void setDesPath(String desPath) {
        this.desPath = desPath;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public long getTotalReadedBytes() {
        return totalReadedBytes;
    }

    public void setTotalReadedBytes(long totalReadedBytes) {
        this.totalReadedBytes = totalReadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        try {
            SingleDownloadTask single = (SingleDownloadTask) obj;
            return TextUtils.equals(single.tag, this.tag);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        return "SingleDownloadTask{" +
                "downloadUrl='" + downloadUrl + '\'' +
                ", status=" + status +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", totalReadedBytes=" + totalReadedBytes +
                ", totalBytes=" + totalBytes +
                '}';
    }
}
