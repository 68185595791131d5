/*
 * Receives JPush broadcasts and routes each action by its intent string. Registration and
 * connection changes are only logged, and a displayed notification is only counted. Custom
 * messages and tapped notifications both read the "userData" field of the extras JSON into a
 * DataJPushInfo. dispatchMessage then routes by type to user-info or balance refreshes, a room
 * lookup, link handling, a common-push forward or a log-upload token request. The isCustomMessage
 * flag decides the outcome: custom messages post a local notification, while taps open the target
 * page or room. The context field is set on each receive and is read later by the asynchronous
 * room callback.
 */
package com.solrino.live.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.bean.RoomJumpExtra;
import com.solrino.base.bean.data.DataJPushInfo;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PageRouter;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.app.AppManager;
import com.solrino.live.app.TalkerApplication;
import com.solrino.live.app.logupload.LogUploader;
import com.solrino.live.comment.LoginHelper;
import com.solrino.live.comment.NotificationUtil;
import com.solrino.live.main.MainActivity;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.live.splash.SplashActivity;
import com.solrino.live.user.login.account.LoginInfoManager;
import com.solrino.room.manager.RoomManager;

import org.json.JSONObject;

/**
 * 极光推送广播接收类
 */

public class UxinJPushRecevier extends BroadcastReceiver {

    private static final String LOG_TAG = "UxinJPushRecevier";
    private Context context;
    public static final String SOURCE_TAG = "Android_UxinJPushRecevier";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Kept in a field because the room-info callback in showRoomNotification runs after
        // onReceive returns and uses it to launch MainActivity and the room.
        this.context = context;
        Bundle bundle = intent.getExtras();
        // The registration action is only logged, with no further handling.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Log.d(LOG_TAG, "JPush用户注册成功");
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent
                .getAction())) {
            AppLog.logLiveCommon(LOG_TAG, "接收到推送下来的自定义消息");
            // Reach tracking and any notification are both decided inside handleCustomMessage.
            handleCustomMessage(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent
                .getAction())) {
            AppLog.logLiveCommon(LOG_TAG, "接收到推送下来的通知");
            // The SDK has already shown this notification, so this branch only parses and counts
            // it. A parse failure is caught and printed, and then neither tracking event below is
            // sent.
            try {
                String extras = bundle.getString("cn.jpush.android.EXTRA");
                // Bundle.getInt returns 0 when the id key is absent.
                int messageNowId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                JSONObject jsonObject = new JSONObject(extras);
                // optString yields an empty string when userData is missing, and Gson turns that
                // into null, hence the null check below.
                String msg = jsonObject.optString("userData");
                AppLog.logLiveCommon(LOG_TAG, "msg=" + msg);
                DataJPushInfo info = new Gson().fromJson(msg, DataJPushInfo.class);
                if (info != null) {
                    StringBuilder dataBuilder = new StringBuilder();
                    dataBuilder.append("messageid=" + messageNowId);
                    if (info.getRoomInfo() != null) {
                        if (info.getRoomInfo().getRoomId() > 0) {
                            dataBuilder.append("&roomId=" + info.getRoomInfo().getRoomId());
                        }
                    }
                    DataLogin loginData = LoginInfoManager.getInstance().getLoginData();
                    if (loginData != null) {
                        dataBuilder.append("&uid=" + loginData.getId());
                    }
                }
                // Both the reach and show events use the numeric notification id as their label,
                // e.g. id 12 becomes "12".
                EventTracker.trackEvent(AppManager.getInstance().getContext(), "click_jpush_reach", messageNowId + "");
                EventTracker.trackEvent(AppManager.getInstance().getContext(), "click_jpush_show", messageNowId + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent
                .getAction())) {
            AppLog.logLiveCommon(LOG_TAG, "用户点击打开了通知");
            // A tapped notification carries its payload under the same EXTRA key as a received
            // one.
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            int messageNowId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            // The open event below is still recorded after this call, whatever handling it chose.
            handleNotificationOpened(extras, messageNowId);
            //所有点击打开统一存为一个事件
            EventTracker.trackEvent(AppManager.getInstance().getContext(), "click_jpush_open", messageNowId + "");
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent
                .getAction())) {
            // The flag defaults to false when the extra is missing.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            AppLog.logLiveCommon(LOG_TAG, "jpush connection changed, isConnected=" + connected);
        } else {
            // Any action not listed above is only logged.
            AppLog.logLiveCommon(LOG_TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * 处理用户点击打开的通知
     */
    private void handleNotificationOpened(String extras, int messageNowId) {
        // Empty extras or a bare "{}" carry no routing data, so the app is just brought up through
        // SplashActivity. The parse-failure path below uses the same fallback.
        if (TextUtils.isEmpty(extras) || "{}".equals(extras)) {
            AppLog.logLiveCommon(LOG_TAG, "notification extras content is empty, show SplashActivity");
            SplashActivity.start(AppManager.getInstance().getContext(), true);
            return;
        }
        try {
            AppLog.logLiveCommon(LOG_TAG, "通知消息内容：" + extras);
            JSONObject jsonObject = new JSONObject(extras);
            String msg = jsonObject.optString("userData");
            DataJPushInfo info;
            Gson gson = new Gson();
            info = gson.fromJson(msg, DataJPushInfo.class);
            if (info != null) {
                // The numeric notification id replaces any message id from the payload, so later
                // handling sees the notification id as a string.
                info.setMessageId(messageNowId + "");
                // Passing false marks this as a tap, so the handlers navigate instead of posting a
                // notification.
                dispatchMessage(info, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logLiveCommon(LOG_TAG, "notification extras parse exception, lauch SplashActivity; e msg:" + e.getMessage());
            SplashActivity.start(AppManager.getInstance().getContext(), true);
        }

    }

    /**
     * 接收自定义消息
     */
    private void handleCustomMessage(Context context, Bundle bundle) {
        // Custom messages are identified by the string MSG_ID, not by the numeric notification id
        // used for notifications.
        String messageId = null;
        if (bundle != null) {
            messageId = bundle.getString("cn.jpush.android.MSG_ID");
        } else {
            // With no bundle nothing is tracked or dispatched.
            return;
        }
        String msg = bundle.getString("cn.jpush.android.EXTRA");
        //记录推送到达，根据自定义推送ID
        EventTracker.trackEvent(context, "click_jpush_reach", messageId);
        AppLog.logLiveCommon(LOG_TAG, "custom msg:" + msg);
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String data = jsonObject.optString("userData");
            DataJPushInfo info = null;
            Gson gson = new Gson();
            info = gson.fromJson(data, DataJPushInfo.class);
            // If userData is absent, info is null and this call throws. The catch below then logs
            // the error and nothing is dispatched.
            info.setMessageId(messageId);
            dispatchMessage(info, true);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logLiveCommon(LOG_TAG, "dealCustomMessage parse exception");
        }
    }

    //分发JPush消息
    private void dispatchMessage(DataJPushInfo info, boolean isCustomMessage) {
        if (info == null) {
            return;
        }
        // The push type picks the handler. Unknown types return early and skip the logging at the
        // end.
        int type = info.getType();
        info.getSubType();
        // Stays 0 except for room types 1 to 3 that carry room info.
        long roomId = 0;
        switch (type) {
            // Types 11 and 16 both just refresh the logged-in user's info.
            case 11: //推送用户信息消息
                LoginHelper.refreshUserInfo();
                break;
            case 16: //同第11种消息一样，刷新用户信息
                LoginHelper.refreshUserInfo();
                break;
            // Types 1 to 3 all go through the room lookup. The room id is read only for the
            // logging at the end.
            case 1:
            case 2:
            case 3: //房间推送
                showRoomNotification(info, isCustomMessage);
                if (info.getRoomInfo() != null) {
                    roomId = info.getRoomInfo().getRoomId();
                }
                break;
            case 4:
                handleExpandInfo(info, isCustomMessage);
                break;
            case 5: //刷新本地账户信息数据
                LoginHelper.refreshBalance();
                break;
            case 6:    //处理展开跳转
                handleUriJump(info, isCustomMessage);
                break;
            // A common push is forwarded only when a user is logged in and the app is in the
            // foreground; otherwise it is dropped without logging.
            case 15:
                if (LoginHelper.isLoggedIn() && TalkerApplication.isForeground) {
                    AppLog.logLiveCommon(LOG_TAG, "start send common push");
                    forwardCommonPush(info);
                }
                break;
            // Type 13 starts a log upload by requesting a token tagged with SOURCE_TAG.
            case 13:
                LogUploader logUploader = new LogUploader();
                logUploader.requestUploadToken(SOURCE_TAG);
                break;
            default:
                return;
        }
        // Only custom messages reach this logging step; taps return earlier without it.
        if (isCustomMessage) {
            AppLog.logLiveCommon(LOG_TAG, info.toString());
            StringBuilder dataBuilder = new StringBuilder();
            dataBuilder.append("messageid=" + info.getMessageId());
            // The room id is added only when a room push supplied a positive id.
            if (roomId > 0) {
                dataBuilder.append("&roomId=" + roomId);
            }
            DataLogin loginData = LoginInfoManager.getInstance().getLoginData();
            if (loginData != null) {
                dataBuilder.append("&uid=" + loginData.getId());
            }
        }
    }

    /**
     * Hands the whole push info to AppManager for in-app delivery.
     */
    private void forwardCommonPush(DataJPushInfo info) {
        AppManager.getInstance().sendCommonPush(info);
    }

    /**
     * The expand info counts as a link when it is a URL or starts with "uxinlive". A custom link
     * message posts a notification, while a tapped link opens the page. A non-link custom message
     * still posts a notification unless the screen is locked, and a tapped non-link does nothing
     * but log.
     */
    private void handleExpandInfo(DataJPushInfo info, boolean isCustomMessage) {
        String expandInfo = info.getExpandInfo();
        if (!TextUtils.isEmpty(expandInfo)
                && (DensityUtils.isUrl(expandInfo) || expandInfo.startsWith("uxinlive"))) {
            if (isCustomMessage) {
                NotificationUtil.showJPushNotification(info);
            } else {
                PageRouter.openUri(AppManager.getInstance().getContext(), expandInfo, true);
            }
        } else if (!DensityUtils.isScreenLocked(AppManager.getInstance().getContext()) && isCustomMessage) {
            //app处于锁屏的时候不弹notification
            NotificationUtil.showJPushNotification(info);
        }
        AppLog.logLiveCommon(LOG_TAG, "expandInfo:" + expandInfo);
    }

    //处理JPush中Uri推送消息
    private void handleUriJump(DataJPushInfo info, boolean isCustomMessage) {
        String expandInfo = info.getExpandInfo();
        if (isCustomMessage) {
            if (!TextUtils.isEmpty(expandInfo)
                    && (DensityUtils.isUrl(expandInfo) || expandInfo.startsWith("uxinlive"))
                    && !DensityUtils.isScreenLocked(AppManager.getInstance().getContext())) {
                //app处于锁屏的时候不弹notification
                NotificationUtil.showJPushNotification(info);
            }
        } else {
            if (!TextUtils.isEmpty(expandInfo)) {
                Uri uri = Uri.parse(expandInfo);
                if (uri != null && !TextUtils.isEmpty(uri.getScheme())) {
                    //直接跳转
                    PageRouter.openUri(AppManager.getInstance().getContext(), expandInfo, true);
                } else {
                    //uri无效时拉起app
                    SplashActivity.start(AppManager.getInstance().getContext(), true);
                    AppLog.logLiveCommon(LOG_TAG, "启动app 1");
                }
            } else {
                SplashActivity.start(AppManager.getInstance().getContext(), true);
                AppLog.logLiveCommon(LOG_TAG, "启动app 2");
            }
        }
        AppLog.logLiveCommon(LOG_TAG, "expandInfo:" + expandInfo);
    }

    /**
     * Needs room info in the push, since the room id comes from it. The room is fetched fresh from
     * the server before anything is shown or opened, so the notification and the jump use server
     * data.
     */
    private void showRoomNotification(final DataJPushInfo info, final boolean isCustomMessage) {
        if (info != null && info.getRoomInfo() != null) {
            long roomId = info.getRoomInfo().getRoomId();
            ApiRequests.getInstance().getLiveRoomInfoByRoomId(roomId, SOURCE_TAG, new ResponseCallback<ResponseLiveRoomInfo>() {

                @Override
                public void completed(ResponseLiveRoomInfo responseLiveRoomInfo) {
                    // Only a successful response with a positive room id goes on; any other reply
                    // leaves the push without effect.
                    if (responseLiveRoomInfo != null
                            && responseLiveRoomInfo.isSuccess()
                            && responseLiveRoomInfo.getData() != null
                            && responseLiveRoomInfo.getData().getRoomId() > 0) {
                        // Replaces the pushed room info with the server copy before the
                        // notification is built from it.
                        info.setRoomInfo(responseLiveRoomInfo.getData());
                        if (isCustomMessage) {
                            NotificationUtil.showJPushNotification(info);
                            AppLog.logLiveCommon(LOG_TAG, "是自定义类消息，展示自定义Notification通知");
                        } else {  //直接进入到房间
                            // Starts the main screen first when it is not running, so the room
                            // opens above it.
                            if (!AppManager.getInstance().isMainActivityStarted()) {
                                AppLog.logLiveCommon(LOG_TAG, "是自定义类消息 MainActivity没有启动，启动首页");
                                MainActivity.launch(context);
                            }
                            // The jump extra marks this room entry as coming from a notification,
                            // with a fixed source subtype.
                            RoomJumpExtra jumpExtra = new RoomJumpExtra();
                            jumpExtra.sourceSubtype = 18004L;
                            jumpExtra.isNotification = true;
                            RoomManager.goLiveRoom(context, responseLiveRoomInfo.getData(), jumpExtra);

                            // The click event is recorded only on the tap path, after the room
                            // jump has been requested.
                            AnalyticsTracker.getInstance().newEvent("default", "living_notice_push_click")
                                    .setZone("notice_bar_kila_push")
                                    .setType("1")
                                    .commit();
                        }
                    }
                }

                // Network failures are ignored, so nothing is shown or opened.
                @Override
                public void failure(Throwable e) {
                }

                @Override
                public boolean isDealErrorCode(int code, String msg) {
                    // Error codes are only logged here.
                    AppLog.logLiveCommon(LOG_TAG, "dealErrorCode code=" + code + "; msg=" + msg);
                    return true;
                }
            });
        }
    }
}
