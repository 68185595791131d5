/*
 * Drives the home screen's startup work and its floating mini-player for MainView. On creation it
 * registers for EventBus, sets up HttpDNS and the push alias, then fires separate requests for the
 * virtual model, user info, red points and backend configuration. Their callbacks write into
 * shared singletons, preferences and the view. The configuration callback saves the configuration
 * and then opens the youth-mode dialog, which reads that saved copy back. The mini-player methods
 * share one rotation animator and the last rotation angle, and a StateEvent re-queries red points
 * through mainHandler, whose pending posts are dropped on destroy.
 */
package com.solrino.live.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.bean.RoomJumpExtra;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.DataEnterRoomInfoMessage;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataRedPoint;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.response.ResponseConfiguration;
import com.solrino.base.bean.response.ResponseIsForbid;
import com.solrino.base.bean.response.ResponseRedPoint;
import com.solrino.base.bean.response.ResponseSingleVirtualModel;
import com.solrino.base.bean.response.ResponseUploadInfo;
import com.solrino.base.bean.response.ResponseUser;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.log.AppLog;
import com.solrino.base.cache.DataCache;
import com.solrino.base.manage.NobleLottieGiftManager;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.prefs.AppConstants;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.font.FontManager;
import com.solrino.im.time.ServerTimeManager;
import com.solrino.library.thread.TaskExecutor;
import com.solrino.library.utils.network.NetworkUtil;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.general.AppInfoUtil;
import com.solrino.live.R;
import com.solrino.live.app.AppManager;
import com.solrino.live.app.logupload.LogUploader;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.live.thirdplatform.jpush.JPushManager;
import com.solrino.live.user.login.account.LoginInfoManager;
import com.solrino.person.localstate.YouthPlayTimeTracker;
import com.solrino.person.youth.YouthActivity;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.liveplayservice.LivePlayBackRoomManager;
import com.solrino.room.playback.PlayerActivity;
import com.solrino.talker.event.StateEvent;
import com.solrino.virtualimage.download.FaceResUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页Presenter
 */

public class MainPresenter extends BasePresenter<MainView> {

    private static final String logTag = MainPresenter.class.getSimpleName();

    /**
     * Counts consecutive configuration failures across the retry calls of loadConfiguration; a
     * success or the final give-up resets it to 0.
     */
    private int retryCount = 0;
    /**
     * Rotation animator for the mini-player avatar; null until startRotateAnimation runs and again
     * after stopRotateAnimation.
     */
    private ObjectAnimator rotateAnimator;
    /**
     * Angle saved when the rotation is cancelled, so the next run starts where the last one
     * stopped. It is never reset, so it keeps growing across pauses.
     */
    private float rotationAngle;
    /**
     * Posts delayed red-point reloads; onUIDestory clears it so no reload runs after the page is
     * gone.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onUICreate(Bundle bundle) {
        super.onUICreate(bundle);
        // Registered first so StateEvent posts arriving during the startup requests are received;
        // the matching unregister is in onUIDestory.
        EventBusHelper.register(this);

        // HttpDNS must exist before onUIResume, because updateHostIps reads AppManager's service
        // without creating one.
        initHttpDns();

        initJPushAlias();

        // The four loads below are independent asynchronous requests, so their callbacks may
        // finish in any order.
        loadVirtualModel();
        loadUserInfo();
        loadRedPoints();
        loadConfiguration();

        FontManager.getInstance().setFontDirectory(getUI().getPageName());
    }

    //极光推送设置别名
    private void initJPushAlias() {
        // With no login data the alias step is skipped; no other alias is set here.
        DataLogin loginData = LoginInfoManager.getInstance().getLoginData();
        if (loginData != null) {
            JPushManager.setAlias(loginData.getUidStr(), true);
        }
    }

    @Override
    public void onUIResume() {
        super.onUIResume();
        // Host lookups run on TaskExecutor rather than the main thread, and run again on every
        // resume so the stored IPs follow DNS changes.
        TaskExecutor.getInstance().submit(MainPresenter::updateHostIps);
    }

    private static void updateHostIps() {
        //更新rtmp Ip
        String rtmpIp = AppManager.getHttpDnsService().getIpByHostAsync("media-origin.example");
        // The looked-up value is stored as returned, with no null check, so AppManager holds
        // whatever the DNS service gave back.
        AppManager.getInstance().setRtmpHostIp(rtmpIp);
        //更新H5
        String h5Ip = AppManager.getHttpDnsService().getIpByHostAsync("web-origin.example");
        AppManager.getInstance().setH5HostIp(h5Ip);
    }

    @Override
    public void onUIDestory() {
        EventBusHelper.unregister(this);
        super.onUIDestory();

        LiveSdkDelegate liveSdkDelegate = LiveSdkDelegate.getInstance();
        // Background playback is quit before onUiDestroy() so its services stop while the delegate is
        // still intact.
        liveSdkDelegate.backgroudPlayQuitRoom(true);//停止后台播放相关服务
        liveSdkDelegate.onUiDestroy();//交叉页清理

        // Passing null removes every pending callback and message, including reloads queued by
        // onEventMainThread within the last 400 ms.
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void initHttpDns() {
        HttpDnsService httpDnsService = AppManager.getHttpDnsService();
        // The service is created only once and kept on AppManager, so later presenters reuse it
        // and skip this setup.
        if (httpDnsService == null) {
            //初始化http dns
            httpDnsService = HttpDns.getService(AppManager.getInstance().getContext(), "YOUR_HTTPDNS_ACCOUNT_ID");
            //设置预加载域名
            ArrayList<String> disableHosts = new ArrayList<>(Arrays.asList("web-origin.example", "media-origin.example"));
            // Despite the variable name, these hosts are pre-resolved, not disabled: they are the
            // same two hosts updateHostIps reads later.
            httpDnsService.setPreResolveHosts(disableHosts);
            //设置开放过期ip
            httpDnsService.setExpiredIPEnabled(true);
            AppManager.getInstance().setHttpDnsService(httpDnsService);
        }
    }

    /**
     * 根据用户信息拉取Virtual 虚拟形象信息
     */
    public void loadVirtualModel() {
        DataLogin loginData = LoginInfoManager.getInstance().getLoginData();
        // Without a logged-in user there is no uid to query, so no request is made and no face
        // resources are checked.
        if (loginData == null) {
            return;
        }
        ApiRequests.getInstance().getSingleVirtualModel(getUI().getPageName(),
                loginData.getUid(), new ResponseCallback() {
                    @Override
                    public void completed(Object response) {
                        // The response is cast unchecked; a body of another type would throw here
                        // instead of reaching handleModel.
                        handleModel((ResponseSingleVirtualModel) response);
                    }

                    @Override
                    public void failure(Throwable throwable) {

                    }

                    public void handleModel(ResponseSingleVirtualModel response) {
                        AppLog.logVirtualCharacter("main supportVirtualModel", (response == null) + "");
                        if (response != null && response.getData() != null) {
                            DataSingleVirtualModel dataSingleVirtualModel = response.getData();
                            // Type 1 saves the pendant id and checks that custom model's
                            // resources; type 2 saves only the face protocol; 0 and unknown types
                            // save nothing.
                            switch (dataSingleVirtualModel.getVirtualModelCustomerKFaceType()) {
                                case 1:
                                    //自定义
                                    FaceResUtil.getInstance().saveUserCustomModel(dataSingleVirtualModel.getPendantId());
                                    FaceResUtil.getInstance().checkCustomModelExistById(getUI().getPageName(), dataSingleVirtualModel.getPendantId(), null, true);
                                    break;
                                case 2:
                                    //捏脸
                                    FaceResUtil.getInstance().saveUserKFaceModel(dataSingleVirtualModel.getProtocol());
                                    break;
                                case 0:
                                default:
                                    break;
                            }
                            // Runs for every non-null model, whatever its type, so base face
                            // resources are checked even when no custom model is saved.
                            FaceResUtil.getInstance().checkKneadFaceBaseRes(getUI().getPageName(), true, null);
                        }
                    }
                });
    }

    /**
     * 请求后台配置信息
     */
    public void loadConfiguration() {
        int verCode = AppInfoUtil.getVersionCode(getContext());
        ApiRequests.getInstance().getConfiguration(verCode, "Android_MainActivity", new ResponseCallback() {
            @Override
            public void completed(Object response) {
                handleConfiguration((ResponseConfiguration) response);
            }

            @Override
            public void failure(Throwable throwable) {
                // The old value is compared before the increment, so failures with counts 0
                // through 9 retry at once with no delay. That gives 10 retries, 11 requests in
                // all, before the else branch.
                if (retryCount++ < 10) {
                    loadConfiguration();
                    // Logs the incremented count, so the messages read 1 to 10.
                    AppLog.logLiveCommon("MainPresenter", "配置信息拉取失败,重试" + retryCount);
                } else {
                    AppLog.logLiveCommon("MainPresenter", "配置信息拉取失败,超过次数限制");
                    // Reset so that a later loadConfiguration call gets a fresh set of 10 retries.
                    retryCount = 0;
                    if (isActivityExist()) {
                        // Even when every attempt fails, the memory level is still updated, just
                        // as after a success.
                        NobleLottieGiftManager.
                                getInstance().
                                updateMemoryLevel(getContext());
                    }
                }
            }

            public void handleConfiguration(ResponseConfiguration response) {
                // Any delivered response, even one that is not a success, ends the retry run.
                retryCount = 0;

                //更新时间
                if (response != null && response.getBaseHeader() != null) {
                    // Server time is synced from the header before the success check, so failed
                    // responses still correct the clock.
                    ServerTimeManager.getInstance().syncServerTime(response.getBaseHeader().getTime());
                }
                if (response != null && response.isSuccess()) {
                    DataConfiguration data = response.getData();
                    if (data != null) {
                        //日志上传开关，强制上传开关
                        if (data.isUploadSwitch() && (data.isForceUploadSwitch() || (!data.isForceUploadSwitch() && NetworkUtil.isWifi(getContext())))) {
                            uploadInfo();
                        }

                        // Must come before showYouthModeDialog below, which reads the
                        // configuration back from LoginInfoManager.
                        LoginInfoManager.getInstance().saveConfiguration(data);
                        PrefsHelper.putValue(getContext(), "is_novel_tab_show_h5", data.isKilaNovelGuide());

                        // Statics, preferences, the youth timer and the dialog are all skipped
                        // once the UI is destroyed, while the saves above still happen.
                        if (getUI() != null && !getUI().isDestoryed()) {
                            AppConstants.groupRecommendNum = data.getGroupRecommendNum();
                            AppConstants.groupTopNum = data.getGroupTopNum();

                            // Stores true only when the flag equals exactly 1; any other value
                            // stores false.
                            PrefsHelper.putValue(getContext(), "PreIsRecommendDefaultIndex",
                                    data.getAttentionDefaultIndexFlag() == 1);

                            if (data.isYouthModeSwitch()) {
                                // Youth status is keyed by uid, so each account on the device
                                // keeps its own value; showYouthModeDialog reads the same key.
                                PrefsHelper.putValue(getContext(), "youth_model_status" + LoginInfoManager.getInstance().getUid(), data.getYouthModeStatus());
                                AppManager.getInstance().resumeYouthTimer();
                            } else {
                                // With the switch off the stored status is forced to 0 and the
                                // timer is cancelled, whatever status the server sent.
                                PrefsHelper.putValue(getContext(), "youth_model_status" + LoginInfoManager.getInstance().getUid(), 0);
                                AppManager.getInstance().cancelYouthTimer(true);
                            }
                            showYouthModeDialog();
                        }

                        List<DataEnterRoomInfoMessage> enterRoomInfoMessage = data.getEnterRoomInfoMessage();

                        // An empty or null list leaves the previously cached list untouched
                        // instead of clearing it.
                        if (enterRoomInfoMessage != null && enterRoomInfoMessage.size() > 0) {
                            DataCache.saveBaseDataList("enter_live_room_source_info_list", enterRoomInfoMessage);
                        }
                    }
                }
                if (isActivityExist()) {
                    NobleLottieGiftManager.
                            getInstance().
                            updateMemoryLevel(getContext());
                }
            }
        });
    }

    /**
     * Fetches upload parameters first, then hands them to a new LogUploader; failures are silent
     * and nothing retries.
     */
    private void uploadInfo() {
        // 拉取日志上传信息后上传日志
        ApiRequests.getInstance().getUploadInfo(3, "Android_MainActivity", new ResponseCallback() {

            @Override
            public void completed(Object response) {
                handleUploadInfo((ResponseUploadInfo) response);
            }

            @Override
            public void failure(Throwable throwable) {

            }

            public void handleUploadInfo(ResponseUploadInfo response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    LogUploader logUploader = new LogUploader();
                    logUploader.uploadLogs(response.getData());
                }
            }
        });
    }

    /**
     * 拉取用户信息
     */
    public void loadUserInfo() {
        // Requested with the current uid even if no login data exists, unlike loadVirtualModel.
        ApiRequests.getInstance().getUserInfo(LoginInfoManager.getInstance().getUid(), getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object response) {
                handleUser((ResponseUser) response);
            }

            @Override
            public void failure(Throwable throwable) {

            }

            public void handleUser(ResponseUser response) {
                // The update is dropped if the activity was destroyed while the request was in
                // flight.
                if (response != null && response.isSuccess() && response.getData() != null && !isActivityDestoryed()) {
                    DataLogin data = response.getData();
                    // Copies only the story status onto the account service's cached user, and
                    // only if one exists; the full record then goes to the user service.
                    if (ServiceLocator.getInstance().getAccountService().getUserInfo() != null) {
                        ServiceLocator.getInstance().getAccountService().getUserInfo().setTalkerStoryStatus(data.getTalkerStoryStatus());
                    }
                    ServiceLocator.getInstance().getUserService().updateUserInfo(data);
                }
            }
        });
    }

    /**
     * 消息，我的红点
     */
    private void loadRedPoints() {
        ApiRequests.getInstance().getRedPoints("Android_MainActivity", new ResponseCallback() {
            @Override
            public void completed(Object response) {
                handlePoint((ResponseRedPoint) response);
            }

            @Override
            public void failure(Throwable throwable) {

            }

            // Returns true for every code and message, so error codes on this request are reported
            // as dealt with by this callback.
            @Override
            public boolean isDealErrorCode(int i, String s) {
                return true;
            }

            public void handlePoint(ResponseRedPoint response) {
                // Checked before anything else, since the callback can arrive after the page is
                // destroyed.
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    DataRedPoint pointAndCount = response.getData();
                    if (pointAndCount != null) {
                        AppLog.logLiveCommon(logTag, "查询关注页面和我页面红点状态: queryAttentionOrMeRedPoints: focusRedPoint: "
                                + pointAndCount.getFocusRedPoint() + " focusRedCount: "
                                + pointAndCount.getFocusRedCount() + " myRedPoint: "
                                + pointAndCount.getMyRedPoint() + " myRedCount: "
                                + pointAndCount.getMyRedCount());
                        // Both branches pass getFocusRedCount(), so the focus flag does not change
                        // what is shown; the my-page values are only logged.
                        if (pointAndCount.getFocusRedPoint() == 1) {
                            getUI().setMessageCount(pointAndCount.getFocusRedCount());
                        } else {
                            getUI().setMessageCount(pointAndCount.getFocusRedCount());
                        }
                    }
                }
            }
        });
    }

    /**
     * 打点代码
     */
    public void trackEvent(String eventName, String eventCode, String label, String account) {
        // The same uid map goes to both trackers, so each event carries the account uid under the
        // key "uid".
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", "" + ServiceLocator.getInstance().getAccountService().getUid());
        AnalyticsTracker.getInstance().newEvent(eventName, eventCode)
                .setLabel(label)
                .setParams(map)
                .setAccount(account)
                .commit();
        EventTracker.onEvent(getContext(), eventCode, map);
    }

    public void showYouthModeDialog() {
        DataConfiguration configuration = LoginInfoManager.getInstance().getConfiguration();
        // Defaults to true when no value is stored, so a uid seen for the first time counts as a
        // first login.
        boolean isFirstLoginApp = (boolean) PrefsHelper.getValue(getContext(), "is_first_login_app" + LoginInfoManager.getInstance().getUid(), true);
        // If no configuration has been saved yet, every check is skipped and the dialog is always
        // shown.
        if (null != configuration) {
            if (!configuration.isYouthModeSwitch()) {
                AppLog.logLiveCommon(logTag, "showAboutYouthModelDialog: youth model is close");
                return;
            }
            int status = (int) PrefsHelper.getValue(getContext(), "youth_model_status" + LoginInfoManager.getInstance().getUid(), 0);

            // When youth mode is on, the dialog is held back between hours 0 and 6 and after the
            // play-time limit is reached.
            if (status == 1) {
                if (YouthPlayTimeTracker.isInTimeRange(0, 6)) {
                    AppLog.logLiveCommon(logTag, "showAboutYouthModelDialog: isCurrentInHourScope(0, 6)");
                    return;
                } else if (YouthPlayTimeTracker.isLimitReached()) {
                    AppLog.logLiveCommon(logTag, "showAboutYouthModelDialog: isExceedTheSetTime");
                    return;
                }
            }

            // For status 1 outside those cases the dialog shows on every call; for any other
            // status it shows only on the first login for this uid.
            if (!isFirstLoginApp && status != 1) {
                AppLog.logLiveCommon(logTag, "showAboutYouthModelDialog: " + " = " + isFirstLoginApp + "   " + status);
                return;
            }
        }
        CommonDialog dialog = new CommonDialog(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_youth_dialog, null);
        TextView okBtn = view.findViewById(R.id.tv_learn_youth_model);
        dialog.setCustomView(view).hideTitle().hideCancelButton().setConfirmText(getString(R.string.i_know));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        okBtn.setOnClickListener(v -> onLearnYouthClick(dialog, v));
        // Cleared after showing, so for a status other than 1 the dialog appears once per uid.
        PrefsHelper.putValue(getContext(), "is_first_login_app" + LoginInfoManager.getInstance().getUid(), false);
    }

    /**
     * The dialog is dismissed before the launch so it is not left over the home screen on return.
     */
    private void onLearnYouthClick(CommonDialog dialog, View v) {
        dialog.dismiss();
        YouthActivity.launch(getContext());
    }

    public void onMiniPlayResume(final View v) {
        AppLog.logVisitPath("MiniPlay_onResume");
        LiveSdkDelegate livePlayDelegate = LiveSdkDelegate.getInstance();
        final DataLiveRoomInfo roomInfo = livePlayDelegate.getDataLiveRoomInfo();
        // Nothing happens for status 0 or a missing room, so the mini player stays as it is.
        if (null != roomInfo && roomInfo.getStatus() != 0) {
            ApiRequests.getInstance().getForbidStatus(
                    roomInfo.getRoomId(), LoginInfoManager.getInstance().getUid(), "Android_LiveStreamingActivity", new ResponseCallback() {
                        @Override
                        public void completed(Object response) {
                            handleForbid((ResponseIsForbid) response);
                        }

                        @Override
                        public void failure(Throwable throwable) {
                            AppLog.logLiveCommonThrowable("MainPresenter", "检查禁言失败", throwable);
                        }

                        public void handleForbid(ResponseIsForbid response) {
                            // Ignored if the activity is gone or the response has no data; a
                            // request failure is only logged, so the mini player stays visible.
                            if (isActivityExist() && response != null && response.getData() != null) {
                                if (response.getData().isForbid()) {
                                    ToastUtils.showToast(getString(R.string.audience_enter_forbidden));
                                    // A forbidden user gets a toast and the closing animation,
                                    // which also quits background playback if it is running.
                                    animateMiniPlayClose(v);
                                } else {
                                    jumpToLiveRoom(v, roomInfo);
                                }
                            }
                        }
                    });
        }
    }

    private void jumpToLiveRoom(View v, DataLiveRoomInfo roomInfo) {
        // Status 10 opens PlayerActivity with the keep-task flag instead of entering the room
        // through the live module service.
        if (roomInfo.getStatus() == 10) {
            PlayerActivity.startPlaybackKeepTask(getContext(), roomInfo, true);
            return;
        }
        RoomJumpExtra jumpExtra = new RoomJumpExtra();
        // Both flags and the subtype go into the RoomJumpExtra passed to enterRoom.
        jumpExtra.isMinPlayerEnter = true;
        jumpExtra.isNotification = true;
        jumpExtra.sourceSubtype = 19001L;
        ServiceLocator.getInstance().getLiveModuleService().enterRoom(getContext(), "Android_MainActivity", roomInfo.getRoomId(), jumpExtra);
    }

    public void animateMiniPlayClose(final View v) {
        AppLog.logVisitPath("MiniPlay_onDestory");
        boolean backgroundPlaying = LiveSdkDelegate.getInstance().isBackgroundPlaying();
        // Background playback is stopped before the animation starts, so audio ends at once rather
        // than after the 700 ms animation.
        if (backgroundPlaying) {
            LiveSdkDelegate.getInstance().backgroudPlayQuitRoom(true);
        }

        ObjectAnimator anim1 = ObjectAnimator.ofFloat(v, "TranslationY",
                DensityUtils.dip2px(getContext(), 10));
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(v, "scaleY", 1, 0.8f);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(v, "scaleX", 1, 0.8f);

        AnimatorSet set = new AnimatorSet();
        // Stage one runs for 100 ms: a 10 dp drop with scaling to 0.8 on both axes. Stage two is a
        // 600 ms fade, for 700 ms in total.
        set.playTogether(anim1, anim2, anim3);
        set.setDuration(100);

        ObjectAnimator anim4 = ObjectAnimator.ofFloat(v, "Alpha", 1, 0);
        anim4.setDuration(600);
        AnimatorSet animalSet = new AnimatorSet();
        animalSet.playSequentially(set, anim4);
        animalSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The view is hidden first, then its alpha and translation are restored, so it
                // appears opaque and in place when next made visible; its scale is not reset here.
                v.setVisibility(View.GONE);
                v.setAlpha(1);
                v.setTranslationY(0);
            }
        });
        animalSet.start();
    }

    public void onMiniPlayCreate(ImageView imgAuthorHead) {
        AppLog.logVisitPath("MiniPlay_onCreate");
        LiveSdkDelegate livePlayDelegate = LiveSdkDelegate.getInstance();
        DataLiveRoomInfo roomInfo = livePlayDelegate.getDataLiveRoomInfo();
        if (null != roomInfo) {
            // The placeholder is set first so the previous room's avatar is not shown while the
            // new one loads.
            imgAuthorHead
                    .setImageResource(R.drawable.pic_me_avatar);
            DataLogin userInfo = roomInfo.getUserInfo();
            if (userInfo != null) {
                ImageLoaderUtils.displayImage(userInfo.getHeadPortraitUrl(),
                        imgAuthorHead);
            }
            // Only builds the animator and does not start it; the resume call below starts it.
            startRotateAnimation(imgAuthorHead);
            // Called after startRotateAnimation, whose internal stopRotateAnimation calls
            // onTabSelected, so the view ends up unselected unless the else branch selects it
            // again.
            getUI().onTabUnselected();
            AppLog.logLiveCommon("MainPresenter", "isLiveRoom:" + LiveSdkDelegate.getInstance().isLiveRoom());
            if (LiveSdkDelegate.getInstance().isLiveRoom()) {
                //如果在直播间
                resumeRotateAnimation();
            } else if (LivePlayBackRoomManager.getInstance().isPlayable()) {
                //如果在回放间
                resumeRotateAnimation();
            } else {
                // With no live room and no playable playback, the avatar stays still and the tab
                // is selected again.
                stopRotateAnimation();
                getUI().onTabSelected();
            }
        }
    }

    public void startRotateAnimation(ImageView view) {
        // Cancelling any earlier animator first stores its angle in rotationAngle, so the new one
        // continues from that angle.
        stopRotateAnimation();
        // One full turn every 12 seconds from the saved angle; for example, a saved angle of 90
        // gives a range of 90 to 450.
        rotateAnimator = ObjectAnimator.ofFloat(view, "Rotation", rotationAngle, 360 + rotationAngle).setDuration(12000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // Fires on cancel from pause, stop or restart and saves the current angle; pausing
                // at 300 during the 90 to 450 range makes the next range 300 to 660.
                rotationAngle = (float) rotateAnimator.getAnimatedValue();
            }
        });
    }

    public void resumeRotateAnimation() {
        if (null != rotateAnimator) {
            // The range is rebuilt from the saved angle before starting, so resuming continues
            // rather than jumping back to 0 degrees.
            rotateAnimator.setFloatValues(rotationAngle, 360 + rotationAngle);
            rotateAnimator.start();
        }
    }

    public void pauseRotateAnimation() {
        // Only a running animator is cancelled, so a pause before resume leaves the saved angle
        // unchanged.
        if (null != rotateAnimator && rotateAnimator.isRunning()) {
            rotateAnimator.setCurrentPlayTime(rotateAnimator.getCurrentPlayTime());
            rotateAnimator.cancel();
        }
    }

    public void stopRotateAnimation() {
        if (null != rotateAnimator) {
            // Cancel comes before end so the cancel listener records the angle while the field is
            // still set; the field is cleared only afterwards.
            rotateAnimator.cancel();
            rotateAnimator.end();
            rotateAnimator = null;
        }

        // Runs even when no animator exists, so every stop leaves the tab selected.
        getUI().onTabSelected();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StateEvent stateEvent) {
        if (stateEvent.getFlag()) {
            // Each true event queues its own reload 400 ms later; several events in that window
            // cause several requests, as nothing merges them.
            mainHandler.postDelayed(this::reloadRedPoints, 400);
        }
    }

    /**
     * Target for the handler post; it simply calls loadRedPoints.
     */
    private void reloadRedPoints() {
        loadRedPoints();
    }

}
