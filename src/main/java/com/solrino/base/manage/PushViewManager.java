/*
 * Shows in-app alerts for incoming push messages and opens the live room when one is tapped.
 * handlePush dispatches on the push sub-type, and only sub-type 11 does anything. showLiveAlert
 * adds at most one LiveAlertView to the given root, pinned bottom-left. A tap asks the listener
 * first and calls openLiveRoom only when the listener returns false. openLiveRoom reports click
 * analytics and, for sub-type 11 with a BaseActivity context, enters the room through the live
 * module service.
 */
package com.solrino.base.manage;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.solrino.base.BaseActivity;
import com.solrino.base.ScreenSize;
import com.solrino.base.bean.data.DataJPushInfo;
import com.solrino.base.push.PushClickListener;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.view.LiveAlertView;
import com.solrino.base.view.display.DisplayHelper;
import com.solrino.analytics.AnalyticsTracker;

import java.util.HashMap;

/**
 * push推送管理类
 */

public class PushViewManager {
    public static final String TAG = "PushViewManager";

    /**
     * 处理推送提示框展示
     * @param context 上下文
     * @param root 展示报警view的根布局
     * @param info 推送数据信息
     * @param listener 点击推送回调
     */
    public static void handlePush(final Context context, FrameLayout root, DataJPushInfo info, PushClickListener listener) {

        if (null == info) {
            return;
        }

        switch (info.getSubType()) {
            // 11: live alert push
            case 11:
                showLiveAlert(context, root, info, listener);
                break;
            default:
                break;
        }
    }

    private static void showLiveAlert(final Context context, final FrameLayout root, final DataJPushInfo data, final PushClickListener listener) {
        if (data == null || data.getRoomInfo() == null) {
            return;
        }
        // Only direct children of root are checked; if an alert is already showing, the new push
        // is dropped rather than queued.
        int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = root.getChildAt(i);
            if (childAt instanceof LiveAlertView) {
                return;
            }
        }
        final LiveAlertView alertView = new LiveAlertView(context);
        alertView.setAlertViewEventListener(new LiveAlertView.AlertViewEventListener() {
            @Override
            public void onAlertClick(DataJPushInfo jPushInfo) {
                // With a null listener the tap is ignored, and openLiveRoom is not called.
                if (null != listener) {
                    if (!listener.onPushClick(jPushInfo)) {
                        openLiveRoom(context, jPushInfo);
                    }
                }
            }

            @Override
            public void onDismiss() {
                // Removing the view on dismiss lets the next push show a new alert.
                root.removeView(alertView);
            }
        });
        // The view is added before its layout params are read, because addView gives it
        // FrameLayout default params that can then be cast and adjusted.
        root.addView(alertView);
        int alertWidth = 199 * ScreenSize.ONE_DP;
        int alertHeight = 50 * ScreenSize.ONE_DP;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) alertView.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        // The bottom margin uses the display helper's offset when one exists, otherwise 62dp; the
        // alert itself is fixed at 199 by 50 dp.
        if (DisplayHelper.getInstance().hasBottomOffset()) {
            lp.bottomMargin = DisplayHelper.getInstance().getBottomOffset();
        } else {
            lp.bottomMargin = 62 * ScreenSize.ONE_DP;
        }
        lp.width = alertWidth;
        lp.height = alertHeight;
        alertView.setLayoutParams(lp);

        // Brings the alert in front of any later-drawn siblings already in root.
        alertView.bringToFront();
        alertView.show(data);
    }

    public static void openLiveRoom(Context context, DataJPushInfo data) {
        if (data == null || data.getRoomInfo() == null){
            AppLog.logLiveCommon(TAG,"push data is null");
            return;
        }

        HashMap<String, String> map = new HashMap<>(2);
        if (data.getPushInfo() != null){
            // The value is 2 only when the push type is exactly "1"; "0", null or any other type
            // gives 1.
            map.put("Um_Key_push_tpye",String.valueOf(TextUtils.equals("0", data.getPushInfo().getType()) || !TextUtils.equals("1", data.getPushInfo().getType())? 1:2));
        }
        EventTracker.reportEvent(context, "Um_Event_click_live_push_button",map);

        switch (data.getSubType()) {
            case 11:
                if (context instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) context;
                    // For a BaseActivity subclass named MainActivity the source is
                    // "Android_MainActivity"; with any other context type only the click event is
                    // reported and no room is entered.
                    String intoRoomSource = "Android_" + baseActivity.getClass().getSimpleName().toString();
                    ServiceLocator.getInstance().getLiveModuleService().enterLiveRoom(baseActivity, intoRoomSource, data.getRoomInfo().getRoomId(), 18003L);
                    // The second analytics event is sent only when the activity has a non-null
                    // page id.
                    if (baseActivity.getUxaPageId() != null) {
                        AnalyticsTracker.getInstance().newEvent("default", "living_notice_click").setNowPageName(baseActivity.getUxaPageId()).setEventType("1").report();
                    }
                }
                break;
            default:
                break;
        }
    }
}
