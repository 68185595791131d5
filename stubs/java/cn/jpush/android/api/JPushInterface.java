/*
 * Stand-in for the JPush (Jiguang) push SDK entry point (cn.jpush.android.api.JPushInterface),
 * which no registry serves. Push is not available here: no device is registered (empty
 * registration id), alias calls are accepted and never answered, opened-notification reports are
 * dropped; only the stopped/resumed switch is kept.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean pushStopped;

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return pushStopped;
    }

    public static void reportNotificationOpened(Context context, String msgId, byte romType) {
    }
}
