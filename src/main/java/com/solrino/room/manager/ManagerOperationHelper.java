/*
 * Gives many static entry points for acting on a user, and each one forwards its context, optional
 * room info, operation type, user id and optional name to the private dispatch. Overloads without
 * room info pass null, and most of them pass a null name. The two manager-menu entries pass their
 * userLevel in the type slot. dispatch returns at once on a null context and otherwise writes one
 * log line with all four values.
 */
package com.solrino.room.manager;

import android.content.Context;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.log.AppLog;

/**
 * 用户卡片、守护团、榜单上对某个用户的操作入口（送礼、@、头像、管理菜单）。
 * type为操作类型（10/20/30/40），uid为被操作的用户，直播间内的操作带上直播间信息。
 * 各入口汇总到dispatch，记录操作并交给当前直播间处理.
 */
public class ManagerOperationHelper {

    private static final String TAG = "ManagerOperationHelper";

    /**
     * Private constructor, since the class is used only through its static methods.
     */
    private ManagerOperationHelper() {
    }

    public static void handleOperation(Context context, DataLiveRoomInfo roomInfo, int type, long uid) {
        dispatch(context, roomInfo, type, uid, null);
    }

    public static void handleOperation(Context context, int type, long uid) {
        dispatch(context, null, type, uid, null);
    }

    /**
     * Only this overload and handleOperationWithName pass a non-null name through to the log.
     */
    public static void handleOperation(Context context, int type, long uid, String name) {
        dispatch(context, null, type, uid, name);
    }

    public static void handleOperationWithName(Context context, DataLiveRoomInfo roomInfo, int type, long uid, String name) {
        dispatch(context, roomInfo, type, uid, name);
    }

    public static void startOperation(Context context, int type, long uid) {
        dispatch(context, null, type, uid, null);
    }

    public static void startOperation(Context context, DataLiveRoomInfo roomInfo, int type, long uid) {
        dispatch(context, roomInfo, type, uid, null);
    }

    public static void open(Context context, int type, long uid) {
        dispatch(context, null, type, uid, null);
    }

    public static void openInRoom(Context context, DataLiveRoomInfo roomInfo, int type, long uid) {
        dispatch(context, roomInfo, type, uid, null);
    }

    public static void openAdminPanel(Context context, DataLiveRoomInfo roomInfo, int type, long uid) {
        dispatch(context, roomInfo, type, uid, null);
    }

    public static void operate(Context context, DataLiveRoomInfo roomInfo, int type, long uid) {
        dispatch(context, roomInfo, type, uid, null);
    }

    public static void operate(Context context, int type, long uid) {
        dispatch(context, null, type, uid, null);
    }

    public static void showOperationCard(Context context, DataLiveRoomInfo roomInfo, int type, long uid) {
        dispatch(context, roomInfo, type, uid, null);
    }

    public static void showOperationCard(Context context, int type, long uid) {
        dispatch(context, null, type, uid, null);
    }

    /**
     * userLevel travels as the type value, so the log shows it under type.
     */
    public static void showLiveManagerMenu(Context context, DataLiveRoomInfo roomInfo, int userLevel, long uid) {
        dispatch(context, roomInfo, userLevel, uid, null);
    }

    public static void showPlaybackManagerMenu(Context context, int userLevel, long uid) {
        dispatch(context, null, userLevel, uid, null);
    }

    /**
     * A null roomInfo is logged as roomId 0 rather than read, so a call from outside a room such
     * as handleOperation(context, 20, uid) logs roomId = 0 and name = null.
     */
    private static void dispatch(Context context, DataLiveRoomInfo roomInfo, int type, long uid, String name) {
        if (context == null) {
            return;
        }
        AppLog.logLiveCommon(TAG, "operation type = " + type + " uid = " + uid + " name = " + name
                + " roomId = " + (roomInfo == null ? 0 : roomInfo.getRoomId()));
    }
}
