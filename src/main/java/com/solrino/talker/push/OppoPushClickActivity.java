/*
 * Handles a tap on a push notification by reading the push payload from the launch intent, parsing
 * it into a DataJPushInfo and routing by its type to a live room, a link, the splash screen or a
 * log upload token request. The payload is the intent's data URI text or, failing that, the
 * JMessageExtra extra; its n_extras field holds JSON whose userData string is the push info. Every
 * path through onCreate ends in finish, so the activity shows nothing of its own. The open is
 * reported to JPush after dispatch whenever parsing succeeds.
 */
package com.solrino.talker.push;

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

public class OppoPushClickActivity extends Activity {

    public static final String TAG = "OppoPushClickActivity";

    public static final String STAT_PAGE = "Android_OppoPushClickActivity";

    private static final String KEY_MSG_ID = "msg_id";
    private static final String KEY_ROM_TYPE = "rom_type";
    private static final String KEY_N_TITLE = "n_title";
    private static final String KEY_N_CONTENT = "n_content";
    private static final String KEY_N_EXTRAS = "n_extras";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.logLiveCommon(TAG, "用户点击打开了通知");
        handlePushIntent();
    }

    private void handlePushIntent() {
        // Intent data wins; the extra is read only when the data is null or empty.
        String data = null;
        if (getIntent() != null && getIntent().getData() != null) {
            data = getIntent().getData().toString();
        }
        if (TextUtils.isEmpty(data) && getIntent() != null && getIntent().getExtras() != null) {
            data = getIntent().getExtras().getString("JMessageExtra");
        }
        // With no payload at all the activity closes without reporting anything.
        if (TextUtils.isEmpty(data)) {
            finish();
            return;
        }
        AppLog.logLiveCommon(TAG, "data is: " + data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            String msgId = jsonObject.optString(KEY_MSG_ID);
            // optInt gives 0 when rom_type is absent, and the value is narrowed to a byte for the
            // JPush report.
            byte romType = (byte) jsonObject.optInt(KEY_ROM_TYPE);
            jsonObject.optString(KEY_N_TITLE);
            jsonObject.optString(KEY_N_CONTENT);
            String extras = jsonObject.optString(KEY_N_EXTRAS);

            // A missing n_extras makes optString return an empty string, which the JSONObject
            // constructor rejects with JSONException, so the flow goes to the catch block and the
            // splash screen.
            JSONObject extrasObject = new JSONObject(extras);
            String userData = extrasObject.optString("userData");
            Gson gson = new Gson();
            // A null result closes the activity without dispatch, but the open is still reported
            // below.
            DataJPushInfo jPushInfo = gson.fromJson(userData, DataJPushInfo.class);
            if (jPushInfo != null) {
                jPushInfo.setMessageId(msgId);
                AppLog.logLiveCommon(TAG, "DataJPushInfo: " + jPushInfo.toString());
                dispatchPush(jPushInfo);
            } else {
                finish();
            }
            JPushInterface.reportNotificationOpened(this, msgId, romType);
        } catch (JSONException | JsonParseException e) {
            AppLog.logLiveCommon(TAG, "parse oppo push notification error: " + e.toString());
            SplashActivity.start(this, true);
            finish();
        }
    }

    private void dispatchPush(DataJPushInfo data) {
        if (data == null) {
            finish();
            return;
        }
        // Types 1 to 3 all open a room, 4 and 6 follow the expand info in different ways, 13 only
        // starts a log upload token request, and any other type just closes.
        final int type = data.getType();
        data.getSubType();
        switch (type) {
            case 1:
            case 2:
            case 3:
                openRoom(data);
                break;
            case 4:
                handleOperationLink(data);
                break;
            case 6:
                handleExpandLink(data);
                break;
            case 13:
                // No screen opens for this type; the activity starts the token request and closes.
                new LogUploader().requestUploadToken(STAT_PAGE);
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    private void openRoom(DataJPushInfo pushInfo) {
        // Without room info no room is opened, but the activity still finishes.
        if (pushInfo != null && pushInfo.getRoomInfo() != null) {
            long roomId = pushInfo.getRoomInfo().getRoomId();
            // The jump extra marks the entry as coming from a notification, turns off error toasts
            // and sets the source subtype for this push path.
            RoomJumpExtra extra = new RoomJumpExtra();
            extra.isErrorToast = false;
            extra.sourceSubtype = 18004L;
            extra.isNotification = true;
            ServiceLocator.getInstance().getLiveModuleService().enterLiveRoom(this,STAT_PAGE, roomId, extra);
            // The click event is logged only when a room was actually requested.
            AnalyticsTracker.getInstance().newEvent("default", "living_notice_push_click")
                    .setCurrentPage("notice_bar_kila_push")
                    .setType("1")
                    .commit();
        }
        finish();
    }

    // opens the link carried in the push's expand info
    private void handleOperationLink(DataJPushInfo pushInfo) {
        AppLog.logLiveCommon(TAG, "处理运营的扩展字段");
        String expandInfo = pushInfo.getExpandInfo();
        // Only a value that DensityUtils.isUrl accepts or that starts with the literal prefix
        // checked here is routed; anything else is dropped and the activity just closes.
        if (!TextUtils.isEmpty(expandInfo) && (DensityUtils.isUrl(expandInfo) || expandInfo.startsWith("uxinlive"))) {
            PageRouter.jumpToUri(AppManager.getInstance().getContext(), expandInfo, true);
        }
        finish();
    }

    private void handleExpandLink(DataJPushInfo pushInfo) {

        String expandInfo = pushInfo.getExpandInfo();
        if (!TextUtils.isEmpty(expandInfo)) {
            // Unlike handleOperationLink, any string with a scheme is routed; text without a
            // scheme falls back to the splash screen, as an empty value does.
            Uri uri = Uri.parse(expandInfo);
            if (uri == null || TextUtils.isEmpty(uri.getScheme())) {
                SplashActivity.start(AppManager.getInstance().getContext(), true);
                AppLog.logLiveCommon(TAG, "启动app 1");
            } else {
                PageRouter.jumpToUri(AppManager.getInstance().getContext(), expandInfo, true);
            }
        } else {
            SplashActivity.start(AppManager.getInstance().getContext(), true);
            AppLog.logLiveCommon(TAG, "启动app 2");
        }
        AppLog.logLiveCommon(TAG, "expandInfo:" + expandInfo);
        finish();
    }
}
