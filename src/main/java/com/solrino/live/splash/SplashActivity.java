/*
 * Runs the app's entry screen. It exits at once when an existing task is only brought to the
 * front; otherwise it shows the privacy dialog and continues only on agreement. Agreeing starts a
 * background lookup of the public IP and carrier, the storage permission flow, host IP setup and,
 * when configured, turns off crash reporting. The permission flow reaches
 * phoneStatePermissionHandle either directly or after the user answers a dialog. That method waits
 * 200 ms, then opens LoadingActivity and finishes this page.
 */
package com.solrino.live.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.tencent.bugly.crashreport.CrashReport;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.BaseActivity;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.permission.annotation.NeedPermission;
import com.solrino.base.prefs.AppConstants;
import com.solrino.base.storage.PermissionCallback;
import com.solrino.base.storage.StorageManager;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.utils.DeviceUtils;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.thread.TaskExecutor;
import com.solrino.live.R;
import com.solrino.live.app.AppManager;
import com.solrino.quicklogin.QuickLoginHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {

    /**
     * Page tag reported to QuickLoginHelper.
     */
    public static final String ANDROID_SPLASH_TAG = "Android_SplashActivity";
    /**
     * Log tag; LoadingActivity also logs under it.
     */
    public static final String SPLASH_TAG = "SplashActivity";

    /**
     * 作为app打开的入口被打开
     *
     * @param ctx ctx
     */
    public static void start(Context ctx) {
        // Defaults to an in-app launch, which stores splash_from_background as true.
        start(ctx, false);
    }

    /**
     * 作为app打开的入口被打开
     *
     * @param ctx         ctx
     * @param outsideLive 是否从外部启动
     */
    public static void start(Context ctx, boolean outsideLive) {
        AppLog.logLiveCommon(
                SPLASH_TAG,
                "launch context = "
                        + ctx.getClass().getSimpleName()
                        + " formOutside = "
                        + outsideLive);
        Intent intent = new Intent(ctx, SplashActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen; the
        // extra is always the inverse of outsideLive.
        if (outsideLive) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("splash_from_background", false);
        } else {
            intent.putExtra("splash_from_background", true);
        }
        ctx.startActivity(intent);
    }

    @Override
    protected boolean isResizeDensity() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // 已有任务被带到前台时直接结束
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Every later step is reached only through onAgree; onDisagree closes the page without
        // launching anything else.
        PrivacyPolicyHelper.showPrivacyDialog(this, new PrivacyPolicyHelper.PrivacyPolicyListener() {
            @Override
            public void onAgree() {
                //获取供应商信息
                fetchSupplierInfo();

                //申请读取手机存储
                checkStoragePermission();

                //配置rtmpHost信息
                AppManager.getInstance().setRtmpHostIp(DeviceUtils.getHostIp(SplashActivity.this));

                //按配置关闭崩溃上报
                if (AppManager.getInstance().shouldDisableCrashReport()) {
                    CrashReport.closeCrashReport();
                    CrashReport.closeBugly();
                    CrashReport.enableBugly(false);
                }
            }

            @Override
            public void onDisagree() {
                finish();
            }
        });
    }

    @Override
    protected void backToHome() {
        // do nothing
    }

    /**
     * 异步获取公网IP及运营商信息
     */
    public static void fetchSupplierInfo() {
        // Hands parseSupplierInfo to the shared executor with priority -1, so the network call
        // stays off the main thread.
        TaskExecutor.getInstance().submitWithPriority(SplashActivity::parseSupplierInfo, -1);
    }

    /**
     * Only an HTTP 200 reply is read; any other status leaves publicIp and ispName as they were.
     */
    private static void parseSupplierInfo() {
        InputStream inputStream = null;
        try {
            URL url = new URL(AppConstants.ipQueryUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                // The reply is decoded as gb2312, and its lines are joined with newlines before
                // the HTML markup is stripped.
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "gb2312"));
                StringBuilder netIp = new StringBuilder();
                String eachLine = null;
                while ((eachLine = reader.readLine()) != null) {
                    netIp.append(eachLine).append("\n");
                }
                String mIPString = Html.fromHtml(netIp.toString()).toString();
                // The IP is the text between the first '[' and the first ']', and the supplier is
                // everything after the last space. For the text 'addr [A] region B' that gives A
                // and B. Missing brackets make substring throw, and the catch below absorbs it.
                String ip = mIPString.substring(mIPString.indexOf("[") + 1, mIPString.indexOf("]"));
                String supplier = mIPString.substring(mIPString.lastIndexOf(" ") + 1);
                AppConstants.publicIp = ip;
                // The single-argument URLEncoder.encode uses the platform default charset.
                AppConstants.ispName = URLEncoder.encode(supplier);
                AppLog.logLiveCommon(SPLASH_TAG, "ip = " + ip + " supplier = " + supplier);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed only when the 200 branch opened it.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //权限申请
    private void checkStoragePermission() {
        // With storage permission already granted, the flow goes straight to the next step.
        if (StorageManager.getInstance().checkPermission()) {
            phoneStatePermissionHandle();
        } else {
            Object lastApplyTime =
                    PrefsHelper.getValue(this, "SP_KEY_APP_LAST_APPLY_STORAGE_PERMISSION_TIME", 0L);
            boolean firstApply = lastApplyTime instanceof Long && (long) lastApplyTime == 0L;
            boolean canShowApplyDialog = StorageManager.shouldShowRationale(this);
            // 172800000 ms is 48 hours (48 * 3600 * 1000).
            long intervalTime = 172800000;
            // A stored 0 also passes this test, because the current time is far more than 48 hours
            // past zero.
            boolean out48HourTimeLimit =
                    lastApplyTime instanceof Long && (System.currentTimeMillis() - (long) lastApplyTime > intervalTime);
            AppLog.logLiveCommon(
                    SPLASH_TAG,
                    "checkStoragePermission:canShow = "
                            + canShowApplyDialog
                            + " / firstTime ="
                            + firstApply
                            + " / out48TimeLimit = "
                            + out48HourTimeLimit);
            // The dialog appears on the first request, or when the system allows a rationale and
            // more than 48 hours have passed. A request 10 hours ago with rationale allowed skips
            // the dialog and proceeds. If the stored value is not a Long, both tests fail and the
            // flow also proceeds.
            if (firstApply || (canShowApplyDialog && out48HourTimeLimit)) {
                showStoragePermissionDialog();
            } else {
                phoneStatePermissionHandle();
            }
        }
    }


    /**
     * Both the granted branch and the dialog path end here; it reports the splash page, then
     * schedules the launch.
     */
    @NeedPermission(requestCode = 7)
    void phoneStatePermissionHandle() {
        QuickLoginHelper.getInstance().reportPage(ANDROID_SPLASH_TAG);
        // 延时200ms 继续执行
        scheduleLaunch();
    }


    /**
     * 显示申请存储权限对话框
     */
    private void showStoragePermissionDialog() {
        CommonDialog commonDialog = new CommonDialog(this, 1);
        // 8 is View.GONE, so the dialog header is hidden.
        commonDialog.setHeaderVisibility(8);
        commonDialog.setTitleText(getString(R.string.permission_apply_title));
        commonDialog.setContentText(getString(R.string.permission_base_apply_tip));
        commonDialog.setSingleButton();
        commonDialog.setConfirmText(R.string.known);
        commonDialog.setConfirmListener(v -> onStoragePermissionConfirm(commonDialog, v));
        // Cancelling only dismisses the dialog.
        commonDialog.setCancelListener(v -> dismissDialog(commonDialog, v));
        commonDialog.show();
    }

    private void onStoragePermissionConfirm(CommonDialog commonDialog, View v) {
        commonDialog.dismiss();
        // The activity is passed inside a SoftReference. Granted and denied both continue after
        // 100 ms, and only a grant also resets the cached storage paths.
        StorageManager.getInstance()
                .requestPermission(
                        new SoftReference<Activity>(this),
                        false,
                        new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                scheduleNextPermissionStep();
                                StoragePaths.resetStorageCache();
                            }

                            @Override
                            public void onDenied() {
                                scheduleNextPermissionStep();
                            }
                        });
    }

    private static void dismissDialog(CommonDialog commonDialog, View v) {
        commonDialog.dismiss();
    }


    /**
     * Target of the 100 ms delayed post from scheduleNextPermissionStep.
     */
    private void runPhoneStatePermission() {
        phoneStatePermissionHandle();
    }


    private void reportAppFirstLaunch() {
        boolean activated = (boolean) PrefsHelper.getValue(SplashActivity.this, "aso_activated", false);
        if (!activated) {
            AnalyticsTracker.getInstance()
                    .newEvent("register", "app_first_launch")
                    .setValue("1")
                    .setPageId(getCurrentPageId())
                    .send();
            // 权限判断
            int permission = ActivityCompat.checkSelfPermission(this, "android.permission.INTERNET");
            AppLog.logLiveCommon(SPLASH_TAG, "permission:" + permission);
            if (permission == PackageManager.PERMISSION_GRANTED) {
                ApiRequests.getInstance()
                        .reportDevice(
                                ANDROID_SPLASH_TAG,
                                new ResponseCallback() {

                                    @Override
                                    public void completed(Object result) {
                                        ResponseNoData responseNoData = (ResponseNoData) result;
                                        handleResponse(responseNoData);
                                    }

                                    private void handleResponse(ResponseNoData responseNoData) {
                                        PrefsHelper.putValue(SplashActivity.this, "aso_activated", true);
                                    }

                                    @Override
                                    public void failure(Throwable ex) {
                                    }
                                });
            }
        }
    }

    //进入正式启动流程
    private void scheduleLaunch() {
        // Posts to the main looper after 200 ms; this page stays visible until launchLoading runs.
        new Handler(Looper.getMainLooper()).postDelayed(this::launchLoading, 200);
    }

    private void launchLoading() {
        openLoadingActivity();
    }

    private void scheduleNextPermissionStep() {
        // Delays the next step by 100 ms on the main looper after the permission result.
        new Handler(Looper.getMainLooper()).postDelayed(this::runPhoneStatePermission, 100);
    }

    /**
     * 打开加载页并结束当前页
     */
    private void openLoadingActivity() {
        // Finishing right after starting LoadingActivity removes this page from the back stack,
        // and 0,0 skips the transition animation.
        Intent intent = new Intent(SplashActivity.this, LoadingActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

}
