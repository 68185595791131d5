/*
 * Collects log files, zips them into logs.zip inside the log directory and uploads the archive to
 * OSS using temporary credentials from the server. The flow starts at requestUploadToken, whose
 * success callback hands the returned upload info to uploadLogs. File collection happens on the
 * calling thread, while zipping, building the remote path and uploading run on a TaskExecutor
 * worker. Only after a successful upload are the collected files and the archive deleted and the
 * logger re-initialised, so a failed attempt leaves everything on disk for the next one.
 */
package com.solrino.live.app.logupload;

import android.text.TextUtils;

import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.response.ResponseUploadInfo;
import com.solrino.base.log.AppLog;
import com.solrino.base.manage.upload.OssManager;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.utils.DeviceUtils;
import com.solrino.library.thread.TaskExecutor;
import com.solrino.library.utils.density.DateUtils;
import com.solrino.library.utils.density.FileUtils;
import com.solrino.library.utils.density.ZipUtils;
import com.solrino.live.app.AppManager;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.live.user.login.account.LoginInfoManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LogUploader extends LogUploadBase {

    private static final String TAG = "DLogReport";

    /**
     * ossInfo supplies the bucket, the base app-log path and the temporary key id, secret and
     * security token used below.
     */
    public void uploadLogs(final DataUploadInfo ossInfo) {
        final List<String> logFiles = collectLogFiles();
        // An empty file list ends the call here, so no worker task and no zip are created.
        if (logFiles == null || logFiles.size() <= 0) {
            return;
        }
        TaskExecutor.getInstance().submit3(new Runnable() {
            @Override
            public void run() {
                File zip;
                String filePath;
                try {
                    // The archive is written inside the same log directory it is built from;
                    // addFilesInDir skips names ending in .zip, so a logs.zip left from a failed
                    // run is not packed into the next archive.
                    zip = new File(StoragePaths.getLogDir(), "logs.zip");
                    ZipUtils.zipFiles(logFiles, zip.getAbsolutePath());

                    // If zipping produced no file, the task stops without uploading or deleting
                    // anything.
                    if (!zip.exists()) {
                        return;
                    }

                    if (!zip.getAbsolutePath().endsWith(".zip")) {
                        return;
                    }
                    // The user's uid is part of the remote file name, so without a login manager
                    // or login data the upload is skipped and the zip stays on disk.
                    LoginInfoManager loginInfoManager = LoginInfoManager.getInstance();

                    if (loginInfoManager == null) {
                        return;
                    }

                    DataLogin loginData = loginInfoManager.getLoginData();
                    if (loginData == null) {
                        return;
                    }
                    // Remote key layout is appLogPath/date/uid*deviceId*appVersion*millis.zip; for
                    // uid 1001 the last segment starts with 1001* and ends with the current
                    // millisecond count plus .zip. The date folder and the trailing millis come
                    // from two separate clock reads.
                    filePath = ossInfo.getAppLogPath() + File.separator
                            + DateUtils.formatDate(System.currentTimeMillis()) + File.separator
                            + loginData.getUid() + "*" + DeviceUtils.getDeviceId() + "*" + DeviceUtils.getAppVersion()
                            + "*" + System.currentTimeMillis() + ".zip";

                    AppLog.logLiveCommon(TAG, "filePath:" + filePath);
                } catch (IOException e) {
                    // An I/O error while zipping abandons this attempt; no log file is deleted.
                    e.printStackTrace();
                    return;
                }

                try {
                    // A new OssManager is built for each upload from the temporary credentials in
                    // ossInfo.
                    OssManager ossManager = new OssManager(ossInfo.getAccessKeyId(), ossInfo.getAccessKeySecret(),
                            ossInfo.getSecurityToken());
                    boolean result = ossManager.uploadLogs(ossInfo.getBucketName(), filePath, zip.getAbsolutePath());
                    AppLog.logLiveCommon(TAG, "result:" + result);

                    // Cleanup runs only on success and in this order: the collected source files,
                    // then the archive, then the logger is re-initialised with the application
                    // context.
                    if (result) {
                        // 上传成功后删除压缩包，并重新初始化日志
                        cleanUpLogFiles(logFiles);
                        FileUtils.deleteFile(zip);
                        AppLog.initLogger(AppManager.getInstance().getContext(), false);
                    }
                } catch (Throwable throwable) {

                }

            }
        });

    }

    /**
     * Gathers paths from the main log directory and from the player log directory, whose path is
     * the log directory plus AppLog.playerDirSuffix; the returned list may be empty but is never
     * null.
     */
    private List<String> collectLogFiles() {
        // 收集所有的已有日志文件，准备压缩
        List<String> logFiles = new ArrayList<>();

        final String logDir = StoragePaths.getLogDir();
        String playerLogDir = StoragePaths.getLogDir() + AppLog.playerDirSuffix;
        addFilesInDir(logFiles, logDir);
        addFilesInDir(logFiles, playerLogDir);
        return logFiles;
    }

    /**
     * Adds the absolute path of each direct entry of the directory, subdirectories included,
     * except names ending in .zip; an empty path or a directory that cannot be listed (listFiles
     * returns null) adds nothing.
     */
    private void addFilesInDir(List<String> fileList, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".zip")) {
                    continue;
                }
                fileList.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * Deletes the collected paths after a successful upload. Plain files are deleted directly; a
     * directory path is skipped when it lies under the log directory, otherwise only its direct
     * children are deleted. Nothing happens for a null or empty list or an empty log directory
     * path, and the method returns true in every case.
     */
    private boolean cleanUpLogFiles(List<String> paths) {

        final String logDir = StoragePaths.getLogDir();
        if (paths != null && paths.size() > 0 && !TextUtils.isEmpty(logDir)) {

            for (String path : paths) {
                if (path.endsWith(".zip")) {
                    continue;
                }
                File f = new File(path);
                if (f.exists()) {
                    if (f.isFile()) {
                        FileUtils.deleteFile(f);
                    } else {
                        if (f.getAbsolutePath().startsWith(StoragePaths.getLogDir())) {
                            continue;
                        }
                        File[] files = f.listFiles();
                        if (files != null) {
                            for (File sf : files) {
                                FileUtils.deleteFile(sf);
                            }
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Asks the server for upload info, passing 3 and the given path; a successful response that
     * carries data starts uploadLogs, while a failed request or a missing or unsuccessful response
     * ends the flow without any action.
     */
    public void requestUploadToken(String path) {

        ApiRequests.getInstance().getUploadInfo(3, path, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleResponse((ResponseUploadInfo) data);
            }

            private void handleResponse(ResponseUploadInfo response) {
                if (response != null && response.isSuccess()
                        && response.getData() != null) {
                    uploadLogs(response.getData());
                }
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

}
