/*
 * Binds the device to a push alias and reports its registration id to the app server once the push
 * SDK confirms the alias. setAlias and deleteAlias start asynchronous SDK calls tagged with
 * sequence 1 or 2. The SDK's result is fed back into handleAliasResult, which dispatches on that
 * sequence and, when a set succeeds, calls bindPushToUser. For a few failure codes the alias is
 * retried through one static handler, a minute apart, up to three times; a call to setAlias from
 * outside cancels any pending retry.
 */
package com.solrino.live.thirdplatform.jpush;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.EventTracker;
import com.solrino.live.app.AppManager;
import com.solrino.live.user.login.account.LoginInfoManager;

import org.json.JSONObject;

/**
 * 极光推送管理
 */
public class JPushManager {

    private static final String TAG = "JPushManager";
    /**
     * Used as the SDK sequence number so handleAliasResult can tell a setAlias result (which
     * passes the literal 1) from a deleteAlias result (literal 2); keep these in step with those
     * calls.
     */
    public static final int ACTION_SET_ALIAS = 1;
    public static final int ACTION_DELETE_ALIAS = 2;
    /**
     * Created lazily on the first retryable failure and kept for the life of the process; the
     * no-argument Handler binds to the Looper of the thread that creates it, and its retry counter
     * is shared by every alias.
     */
    private static Handler retryHandler;

    public static void setAlias(String alias, boolean isClearHander) {
        AppLog.logLiveCommon(TAG, "setAlias fromOutside:" + isClearHander);

        // Outside callers pass true to drop any queued retry (message what 0) before asking again;
        // the retry handler itself passes false.
        if (isClearHander) {
            if (retryHandler != null) {
                retryHandler.removeMessages(0);
            }
        }

        JPushInterface.setAlias(AppManager.getInstance().getContext(), 1, alias);
        // Reporting happens after the SDK call, and any failure while building or queuing the
        // report is swallowed, so logging cannot stop the alias from being set.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", LoginInfoManager.getInstance().getUid());
            LogReportManager.getInstance()
                    .addLog(
                            LogEventFactory.bindJGEvent(
                                    System.currentTimeMillis(), jsonObject.toString()));
        } catch (Throwable e) {
        }
    }

    public static void deleteAlias() {
        AppLog.logLiveCommon(TAG, "deleteAlias");
        JPushInterface.deleteAlias(AppManager.getInstance().getContext(), 2);
    }

    public static void handleAliasResult(JPushMessage jPushMessage) {
        // 服务器Alias
        String alias = jPushMessage.getAlias();
        // 回调ID
        int sequence = jPushMessage.getSequence();
        // 极光错误码
        int errorCode = jPushMessage.getErrorCode();
        // Every result is reported with its error code before dispatch, whichever operation it
        // belongs to; reporting errors are ignored.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", errorCode);
            LogReportManager.getInstance()
                    .addLog(
                            LogEventFactory.bindJGFeedbackEvent(
                                    System.currentTimeMillis(), jsonObject.toString()));
        } catch (Throwable e) {
        }

        switch (sequence) {
            case ACTION_SET_ALIAS:
                // 设置成功
                if (errorCode == 0) {
                    AppLog.logLiveCommon(
                            TAG,
                            "jpush set alias success :"
                                    + alias
                                    + " registrationId : "
                                    + JPushManager.getRegistrationId());
                    // Only a successful set-alias reaches the server bind; a failed one never
                    // sends the registration id.
                    bindPushToUser();
                } else {
                    AppLog.logLiveCommon(TAG, "jpush set alias faile code:" + errorCode);
                    EventTracker.onEvent(
                            AppManager.getInstance().getContext(),
                            "jpush_setalias_failed",
                            errorCode + "");
                    // 错误码为6002、6014、6022、6016时，一分钟后重新设置别名
                    int[] recodes = {
                        6002, 6014, 6022, 6016,
                    };

                    // Only the listed codes schedule a retry; any other failure is logged and
                    // tracked once and then dropped. The alias travels in message.obj so the
                    // handler can repeat the same request 60 000 ms later.
                    for (int recode : recodes) {
                        if (errorCode == recode) {
                            if (retryHandler == null) {
                                retryHandler = new AliasRetryHandler();
                            }
                            Message message = Message.obtain();
                            message.what = 0;
                            message.obj = alias;
                            retryHandler.sendMessageDelayed(message, 60 * 1000);
                            break;
                        }
                    }
                }
                break;
            case ACTION_DELETE_ALIAS:
                if (errorCode == 0) {
                    AppLog.logLiveCommon(TAG, "jpush delete alias success : " + alias);
                } else {
                    AppLog.logLiveCommon(TAG, "jpush delete alias faile code=" + errorCode);
                }
                break;
            default:
                AppLog.logLiveCommon(TAG, "handleAliasOperatorResult other errorcode:" + errorCode);
        }
    }

    /** 绑定到服务器 */
    private static void bindPushToUser() {
        // Sends the current registration id to the server with field type 1 and a fixed source
        // tag; the callbacks only log, so a failed bind is not retried.
        String registerId = getRegistrationId();
        ApiRequests.getInstance()
                .updateUserField(
                        1,
                        registerId,
                        "Android_MainActivity",
                        new ResponseCallback<ResponseNoData>() {
                            @Override
                            public void completed(ResponseNoData resultObject) {
                                bindSuccess(resultObject);
                            }

                            private void bindSuccess(ResponseNoData resultObject) {
                                AppLog.logLiveCommon(TAG, "bind jPush success");
                            }

                            @Override
                            public void failure(Throwable throwable) {
                                AppLog.logLiveCommon(TAG, "bind jPush failure");
                            }

                            @Override
                            public boolean isDealErrorCode(int errorCode, String message) {
                                return true;
                            }
                        });
    }

    /** 停止推送 */
    public static void stopPush() {
        JPushInterface.stopPush(AppManager.getInstance().getContext());
    }

    /** 恢复推送 */
    public static void resumePush() {
        JPushInterface.resumePush(AppManager.getInstance().getContext());
    }

    /** 推送是否停止 */
    public static boolean isPushStopped() {
        return JPushInterface.isPushStopped(AppManager.getInstance().getContext());
    }

    /** 获取极光注册ID */
    public static String getRegistrationId() {
        return JPushInterface.getRegistrationID(AppManager.getInstance().getContext());
    }

    /** 失败后重新连接3次,每次间隔一分钟 */
    private static class AliasRetryHandler extends Handler {
        /**
         * Counts retries across all messages for the life of the handler. Example: four set
         * failures in a row with code 6002 give messages handled at count 0, 1 and 2, each calling
         * setAlias and incrementing; the fourth message sees 3, resets the count to 0 and does not
         * retry.
         */
        private int count = 0;

        @Override
        public void handleMessage(Message msg) {
            if (count < 3) {
                String alias = (String) msg.obj;
                JPushManager.setAlias(alias, false);
                count++;
            } else {
                count = 0;
            }
        }
    }
}
