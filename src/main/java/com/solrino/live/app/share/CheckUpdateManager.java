/*
 * Asks the update service whether a newer build exists for the installed version code, then acts
 * on the returned level. Level 0 means no update, level 1 shows a dismissable dialog and level 2
 * shows a dialog with no cancel button. Confirming downloads an APK, checks its MD5 when one is
 * given, and opens it with the system package installer. The most recent callback sits in one
 * static field that every response handler and dialog listener reads. The hint flag picks between
 * a silent check that reports through that callback and a user-triggered check that shows toasts.
 */
package com.solrino.live.app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.solrino.base.bean.data.DataClientUpdate;
import com.solrino.base.bean.response.ResponseClientUpdate;
import com.solrino.base.log.AppLog;
import com.solrino.base.manage.FileDownloadManager;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.prefs.AppConstants;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.utils.DeviceUtils;
import com.solrino.base.utils.FileProviderUtil;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.live.R;
import com.solrino.live.app.AppManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.List;

/**
 * 检测平台版本
 */
public class CheckUpdateManager {

    /**
     * Sent as the application key on both update requests.
     */
    private static final String APP_KEY = "kila_talker_android";

    public interface UpdateCallback{
        void onDone();
    }

    /**
     * Replaced at the start of each checkUpdate or checkForceUpdate call; handlers and listeners
     * read it here rather than holding their own reference.
     */
    private static UpdateCallback callback;

    private static boolean updating;

    public static boolean isUpdating(){
        return updating;
    }

    /**
     * Supplies an empty callback so later onDone calls need no null check.
     */
    public static void checkUpdate(boolean whether, boolean hint, Context context, String channel) {
        checkUpdate(whether, hint, context, channel, new UpdateCallback() {
            @Override
            public void onDone() {

            }
        });
    }

    /**
     * whether is sent as 1 or 0 in the request. When hint is true the result goes only to the
     * callback. When hint is false, an empty result or a failure shows a toast and does not call
     * the callback.
     */
    public static void checkUpdate(boolean whether, boolean hint, Context context, String channel, UpdateCallback callback) {
        CheckUpdateManager.callback = callback;
        // The version code is read through the application context; the passed context is used
        // only to host dialogs.
        int deviceCode = DeviceUtils.getVersionCode(AppManager.getInstance().getContext());
        ApiRequests.getInstance().getClientUpdate(whether ? 1 : 0, deviceCode,APP_KEY, channel, new ResponseCallback() {
            @Override
            public void completed(Object result) {
                handleResponse((ResponseClientUpdate) result);
            }

            private void handleResponse(ResponseClientUpdate result) {
                DataClientUpdate clientUpdate = result.getData();
                if (clientUpdate == null){
                    if (!hint) {
                        ToastUtils.showToast(AppManager.getInstance().getString(R.string.user_no_data_ex));
                    }else {
                        CheckUpdateManager.callback.onDone();
                    }

                } else {
                    // With whether set, level 1 and the hide flag all true, no dialog is shown.
                    // The early return also leaves currentHostName unchanged, and only the silent
                    // mode reports done.
                    if ((whether && clientUpdate.getForceUpdate() == 1 && clientUpdate.isHide())) {
                        if (hint) {
                            CheckUpdateManager.callback.onDone();
                        }
                        return;
                    } else {
                        handleUpdate(clientUpdate, hint, context);
                    }

                    // Set after the dialog or toast has been issued, so other code sees the
                    // download URL as the current host name.
                    AppConstants.currentHostName = clientUpdate.getDownloadUrl();
                }

            }

            @Override
            public void failure(Throwable throwable) {
                // Network failures follow the same split as an empty payload: a toast for
                // user-triggered checks, the callback for silent ones.
                if (!hint) {
                    ToastUtils.showToast(AppManager.getInstance().getString(R.string.user_no_data_ex));
                }else {
                    CheckUpdateManager.callback.onDone();
                }
            }
        });
    }

    // 处理更新逻辑
    private static void handleUpdate(DataClientUpdate clientUpdate, boolean hint, Context context) {
        // A level other than 0, 1 or 2 matches no case, so no dialog is shown and the callback is
        // not called.
        switch (clientUpdate.getForceUpdate()) {
            case 0:
                // 无需更新
                handleNoNewVersion(clientUpdate, hint);
                break;
            case 1:
                // 可选择更新
                showOptionalUpdateDialog(clientUpdate, hint, context);
                break;
            case 2:
                // 强制更新
                showForceUpdateDialog(clientUpdate, hint, context);
                break;
        }
    }

    // 处理无需更新的情况
    private static void handleNoNewVersion(DataClientUpdate clientUpdate, boolean hint) {
        if (hint) {
            callback.onDone();
        } else {
            ToastUtils.showToast(AppManager.getInstance().getString(R.string.no_new_version));
        }
    }

    // 显示可选择更新对话框
    private static void showOptionalUpdateDialog(DataClientUpdate clientUpdate, boolean hint, Context context) {
        CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.setTitle(clientUpdate.getTitle()).setContent(clientUpdate.getDescription())
                .setConfirmText(R.string.setting_update_confirm).setContentGravity(3)
                .setOnConfirmListener(v -> onUpdateConfirmed(clientUpdate, hint, v))
                .setOnCancelClickListener(v -> onUpdateCancelled(v));
        // The dialog is shown only for an Activity that is not finishing. With any other context
        // nothing appears, and because no listener can fire, this path never reaches onDone.
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                commonDialog.show();
            }
        }
    }

    // 用户确认更新操作
    private static void onUpdateConfirmed(DataClientUpdate clientUpdate, boolean hint, View v) {
        downloadApk(clientUpdate.getDownloadUrl(), clientUpdate.getMd5());
        // Only the silent mode is told it is done on confirm, and the download carries on in the
        // background. Cancel reports done in both modes.
        if (hint) {
            callback.onDone();
        }
    }

    // 用户取消更新操作
    private static void onUpdateCancelled(View v) {
        if (callback != null) {
            callback.onDone();
        }
    }

    // 显示强制更新对话框
    private static void showForceUpdateDialog(DataClientUpdate clientUpdate, boolean hint, Context context) {
        CommonDialog commonDialog = new CommonDialog(context);
        // With the cancel button hidden, the user can only confirm, and onForceUpdateConfirmed
        // does not call the callback, so onDone is not reached on this path.
        commonDialog.setTitle(clientUpdate.getTitle()).setContent(clientUpdate.getDescription()).setContentGravity(3)
                .setConfirmText(R.string.setting_update_confirm)
                .setOnConfirmListener(v -> onForceUpdateConfirmed(clientUpdate, v))
                .hideCancelButton();
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                commonDialog.show();
            }
        }
    }

    // 用户确认强制更新操作
    private static void onForceUpdateConfirmed(DataClientUpdate clientUpdate, View v) {
        downloadApk(clientUpdate.getDownloadUrl(), clientUpdate.getMd5());
    }

    public static void downloadApk(String apkUrl, String md5) {
        AppLog.logLiveCommon("CheckUpdateManager", "apkUrl:" + apkUrl);
        AppLog.logLiveCommon("CheckUpdateManager", "md5:" + md5);

        try {
            ToastUtils.showToast(AppManager.getInstance().getString(R.string.down_load_ing));
            // The timestamp gives each download its own file, such as update_<millis>.apk in the
            // app directory, so repeated attempts do not overwrite one another.
            final String apkPath = StoragePaths.getAppDir() + "/update_" + System.currentTimeMillis() + ".apk";
            FileDownloadManager.getInstance().download(apkUrl, apkPath, new FileDownloadManager.DownloadListener() {
                @Override
                public boolean shouldDownload(long contentLength) {
                    // Any content length is accepted.
                    return true;
                }

                @Override
                public void onProgress(long current, long total) {
                }

                @Override
                public void onComplete() {
                    File apkFile = new File(apkPath);
                    // A file that fails the checksum is deleted and reported with the same toast
                    // as a failed transfer, so it is never installed.
                    if (!matchesMd5(apkFile, md5)) {
                        AppLog.logLiveCommon("CheckUpdateManager", "md5 mismatch, apk discarded");
                        apkFile.delete();
                        ToastUtils.showToast(AppManager.getInstance().getString(R.string.down_load_fail));
                        return;
                    }
                    installApk(apkPath, AppManager.getInstance().getContext());

                }

                @Override
                public void onError(String message) {
                    ToastUtils.showToast(AppManager.getInstance().getString(R.string.down_load_fail));
                }
            });
        } catch (Throwable e) {
            // Only errors raised while starting the download land here; errors during the transfer
            // arrive through onError.
            AppLog.logLiveCommonThrowable("CheckUpdateManager", "download throwable:", e);
        }
    }


    private static boolean matchesMd5(File file, String md5) {
        // A null or blank checksum skips verification and the file is accepted.
        if (md5 == null || md5.trim().isEmpty()) {
            return true;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            // Each of the 16 digest bytes becomes two lowercase hex digits, for example 0x0a
            // becomes "0a", giving 32 characters. The expected value is trimmed and compared
            // without regard to case.
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equalsIgnoreCase(md5.trim());
        } catch (Exception e) {
            AppLog.logLiveCommonThrowable("CheckUpdateManager", "md5 throwable:", e);
            return false;
        }
    }

    private static void installApk(String path, Context context) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the caller passes the application context, not an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        File file = new File(path);
        // A content URI from the file provider is used instead of a raw file path.
        Uri uri = FileProviderUtil.getUriForFile(AppManager.getInstance().getContext(), file);
        // SDK_INT greater than N means API 25 and up; on API 24 this flag is not added and access
        // rests on the explicit grants below.
        if (Build.VERSION.SDK_INT  > Build.VERSION_CODES.N) {
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        i.setDataAndType(uri, "application/vnd.android.package-archive");
        // Every activity that can open a package archive is granted read and write access to the
        // URI, and the intent is started once for each match.
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(i, PackageManager
                .MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri,  Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent
                    .FLAG_GRANT_WRITE_URI_PERMISSION);
            context.startActivity(i);
        }
    }

    /**
     * Always requests with the force flag set. Only level 1 shows the prompt; an empty payload, a
     * failure or any other level calls the callback at once, with a toast in the first two cases.
     */
    public static void checkForceUpdate(Context context, String channel, UpdateCallback callback) {
        CheckUpdateManager.callback = callback;
        int deviceCode = DeviceUtils.getVersionCode(AppManager.getInstance().getContext());
        ApiRequests.getInstance().getClientUpdate(1, deviceCode,APP_KEY,channel, new ResponseCallback() {
            @Override
            public void completed(Object result) {
                handleResponse((ResponseClientUpdate) result);
            }

            private void handleResponse(ResponseClientUpdate result) {
                DataClientUpdate clientUpdate = result.getData();
                if (clientUpdate == null){
                    ToastUtils.showToast(AppManager.getInstance().getString(R.string.user_no_data_ex));
                    CheckUpdateManager.callback.onDone();
                } else {
                    if (clientUpdate.getForceUpdate() == 1) {
                        showCameraUpdateDialog(clientUpdate, context);
                        // currentHostName changes only on the level 1 path of this flow.
                        AppConstants.currentHostName = clientUpdate.getDownloadUrl();
                    } else {
                        CheckUpdateManager.callback.onDone();
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {
                ToastUtils.showToast(AppManager.getInstance().getString(R.string.user_no_data_ex));
                CheckUpdateManager.callback.onDone();
            }
        });
    }

    private static void showCameraUpdateDialog(DataClientUpdate clientUpdate, Context context) {
        CommonDialog commonDialog = new CommonDialog(context);
        // The text comes from a fixed resource, not from the server's title and description.
        commonDialog.hideTitle()
                .setContentRes(R.string.ugc_update_to_camear_use)
                .setConfirmText(R.string.setting_update_confirm)
                .setOnConfirmListener(v -> onCameraUpdateConfirmed(clientUpdate, v))
                .setOnCancelClickListener(v -> onCameraUpdateCancelled(v));
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                commonDialog.show();
            }
        }
    }

    // 用户确认更新操作
    private static void onCameraUpdateConfirmed(DataClientUpdate clientUpdate, View v) {
        // Unlike the forced-update dialog, both confirm and cancel here report done, after a null
        // check.
        downloadApk(clientUpdate.getDownloadUrl(), clientUpdate.getMd5());
        if (callback != null) {
            callback.onDone();
        }
    }

    // 用户取消更新操作
    private static void onCameraUpdateCancelled(View v) {
        if (callback != null) {
            callback.onDone();
        }
    }
}
