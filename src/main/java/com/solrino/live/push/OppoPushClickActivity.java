/*
 * Handles a tap on a push notification. It reads the payload from the intent, parses it into
 * DataJPushInfo, and routes it by type to a live room, a link, a log upload or nothing. It then
 * reports the open to JPush. Every path ends in finish(), so the activity shows no UI of its own.
 * If parsing fails, the app is opened through the splash screen instead.
 */
package com.solrino.live.push;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.bean.RoomJumpExtra;
import com.solrino.base.bean.data.DataJPushInfo;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PageRouter;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.app.AppManager;
import com.solrino.live.app.logupload.LogUploader;
import com.solrino.live.splash.SplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Oppo推送单独定制Activity.
 */
public class OppoPushClickActivity extends Activity {

    public static final String TAG = "OppoPushClickActivity";

    /**
     * 推送来源标记
     */
    public static final String SOURCE_TAG = "Android_OppoPushClickActivity";

    /**
     * Keys read from the top-level notification JSON; the n_extras value is itself a JSON string.
     */
    private static final String KEY_MSG_ID     = "msg_id";
    private static final String KEY_ROM_TYPE   = "rom_type";
    private static final String KEY_N_TITLE    = "n_title";
    private static final String KEY_N_CONTENT  = "n_content";
    private static final String KEY_N_EXTRAS   = "n_extras";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.info(TAG, "用户点击打开了通知");
        handlePushIntent();
    }

    /**
     * 接收Push数据
     */
    private void handlePushIntent() {
        String data = null;
        // The payload comes first from the intent's data URI. If that is absent or empty, it comes
        // from the JMessageExtra string extra.
        if (null != getIntent() && null != getIntent().getData()) {
            data = getIntent().getData().toString();
        }
        if (TextUtils.isEmpty(data) && null != getIntent() && null != getIntent().getExtras()) {
            data = getIntent().getExtras().getString("JMessageExtra");
        }
        // Nothing to parse, so the activity closes at once without reporting the open.
        if (TextUtils.isEmpty(data)) {
            finish();
            return;
        }
        AppLog.info(TAG, "data is: " + data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            String msgId = jsonObject.optString(KEY_MSG_ID);
            // rom_type is narrowed to a byte for the JPush report; a missing key gives 0.
            byte romType = (byte) jsonObject.optInt(KEY_ROM_TYPE);
            String nTitle = jsonObject.optString(KEY_N_TITLE);
            String nContent = jsonObject.optString(KEY_N_CONTENT);

            String extras = jsonObject.optString(KEY_N_EXTRAS);
            // n_extras holds a nested JSON string. If the key is missing, optString returns an
            // empty string, this constructor throws, and control goes to the splash fallback.
            JSONObject dataJson = new JSONObject(extras);
            String dataJPush = dataJson.optString("userData");
            Gson gson = new Gson();
            // Only the userData field of the extras is mapped onto DataJPushInfo through Gson.
            DataJPushInfo dataJPushInfo = gson.fromJson(dataJPush, DataJPushInfo.class);

            if (dataJPushInfo != null) {
                // The message id from the outer JSON is copied into the info before dispatch.
                dataJPushInfo.setMessageId(msgId);
                AppLog.info(TAG, "DataJPushInfo: " + dataJPushInfo.toString());
                dispatchPushInfo(dataJPushInfo);
            } else {
                finish();
            }
            // Reached whether or not the info parsed to null, and reported after dispatch, using
            // the same msgId and romType.
            JPushInterface.reportNotificationOpened(this, msgId, romType);
        } catch (JSONException | JsonParseException e) {
            AppLog.info(TAG, "parse oppo push notification error: " + e.toString());
            SplashActivity.start(this,true);
            finish();
        }
    }

    /**
     * 消息分发处理
     *
     * @param dataJPush 通知消息data对象
     */
    private void dispatchPushInfo(DataJPushInfo dataJPush) {
        // Every branch finishes the activity, either here or inside the handler it calls.
        if (dataJPush == null) {
            finish();
            return;
        }
        int type = dataJPush.getType();
        int subType = dataJPush.getSubType();
        // Types 1 to 3 share the live-room path, 12 and unknown types just close, and 13 requests
        // a log-upload token tagged with SOURCE_TAG.
        switch (type) {
            case 1:
            case 2:
            case 3:
                openLiveRoom(dataJPush);
                break;
            case 4:
                handleOperationExpand(dataJPush);
                break;
            case 6:
                openExpandUrl(dataJPush);
                break;
            case 12:
                finish();
                break;
            case 13:
                new LogUploader().requestUploadToken(SOURCE_TAG);
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * 打开直播间
     */
    private void openLiveRoom(DataJPushInfo dataPushInfo) {
        // Without room info no room is opened, but the activity still finishes.
        if (dataPushInfo != null && dataPushInfo.getRoomInfo() != null) {
            long roomId = dataPushInfo.getRoomInfo().getRoomId();
            RoomJumpExtra jumpExtra = new RoomJumpExtra();
            jumpExtra.isErrorToast = false;
            jumpExtra.sourceSubtype = 18004L;
            // The room jump is marked as coming from a notification, with error toasts turned off.
            jumpExtra.isNotification = true;
            ServiceLocator.getInstance().getLiveModuleService().enterRoom(this, SOURCE_TAG, roomId, jumpExtra);

            //埋点
            AnalyticsTracker.getInstance()
                    .newEvent("default", "living_notice_push_click")
                    .setSource("notice_bar_kila_push")
                    .setType("1")
                    .send();
        }
        finish();
    }

    /**
     * 处理运营扩展字段
     */
    private void handleOperationExpand(DataJPushInfo jPushInfo) {
        AppLog.info(TAG, "处理运营的扩展字段");
        String expandInfo = jPushInfo.getExpandInfo();
        // Only web URLs or values starting with the one fixed scheme prefix checked here are
        // routed; anything else is dropped without notice.
        if (!TextUtils.isEmpty(expandInfo) && (DensityUtils.isUrl(expandInfo)
                || expandInfo.startsWith("uxinlive"))) {
            PageRouter.openUri(AppManager.getInstance().getContext(), expandInfo, true);
        }
        finish();
    }

    /**
     * 打开跳转链接
     */
    private void openExpandUrl(DataJPushInfo jPushInfo) {
        String expandInfo = jPushInfo.getExpandInfo();
        if (!TextUtils.isEmpty(expandInfo)) {
            Uri uri = Uri.parse(expandInfo);
            // A value with no scheme, such as a bare path, is not routed, and the app is launched
            // through the splash screen instead. A value such as an http link goes to PageRouter.
            if (uri == null || TextUtils.isEmpty(uri.getScheme())) {
                SplashActivity.start(AppManager.getInstance().getContext(), true);
                AppLog.info(TAG, "启动app 1");
            } else {
                PageRouter.openUri(AppManager.getInstance().getContext(), expandInfo, true);
            }
        } else {
            // An empty expandInfo also falls back to the splash screen.
            SplashActivity.start(AppManager.getInstance().getContext(), true);
            AppLog.info(TAG, "启动app 2");
        }
        AppLog.info(TAG, "expandInfo:" + expandInfo);
        finish();
    }
}
