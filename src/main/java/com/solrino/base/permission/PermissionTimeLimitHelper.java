/*
 * Limits repeat permission prompts. For the phone-state and storage request codes, a new prompt is
 * allowed only when more than 48 hours have passed since the last allowed one, and each code keeps
 * its timestamp under its own preference key. Any other code is always allowed. A passing check
 * records the new time, so a successful canApplyPermission call starts the next 48-hour window.
 */
package com.solrino.base.permission;

import android.app.Activity;

import com.solrino.base.utils.PrefsHelper;

/**
 * 权限申请弹框时间控制。(同时申请某些权限时限制时间，防止频繁弹框)
 */
public class PermissionTimeLimitHelper {
    /**
     * 存储申请手机权限时的时间
     */
    private static final String SP_KEY_APP_LAST_APPLY_PHONE_PERMISSION_TIME = "SP_KEY_APP_LAST_APPLY_PHONE_PERMISSION_TIME";

    /**
     * 存储申请SD卡权限时的时间
     */
    private static final String SP_KEY_APP_LAST_APPLY_STORAGE_PERMISSION_TIME = "SP_KEY_APP_LAST_APPLY_STORAGE_PERMISSION_TIME";


    /**
     * 权限申请限制时间（48小时）
     */
    public static final long APPLY_PERMISSION_TIME_LIMIT = 172800000L;

    private PermissionTimeLimitHelper() {
    }

    /**
     * Volatile, so the double-checked locking in getInstance cannot hand out a partly built
     * instance.
     */
    private static volatile PermissionTimeLimitHelper instance;

    public static PermissionTimeLimitHelper getInstance() {
        if (instance == null) {
            synchronized (PermissionTimeLimitHelper.class) {
                if (instance == null) {
                    instance = new PermissionTimeLimitHelper();
                }
            }
        }
        return instance;
    }


    public boolean canApplyPermission(Activity ac, int reqCode) {
        if (ac == null) {
            return false;
        }

        // An empty key marks a code that has no time limit.
        String sp = "";
        switch (reqCode) {
            case PermissionConstants.PER_CODE_READ_PHONE_STATE:
                sp = SP_KEY_APP_LAST_APPLY_PHONE_PERMISSION_TIME;
                break;
            case PermissionConstants.PER_CODE_EXTERNAL_STORAGE:
                sp = SP_KEY_APP_LAST_APPLY_STORAGE_PERMISSION_TIME;
                break;
            default:
                break;
        }

        if ("".equals(sp)) {
            return true;
        } else {
            return isOutPermissionTimeLimit(ac, sp);
        }
    }

    private boolean isOutPermissionTimeLimit(Activity ac, String sp) {
        boolean rst = false;
        long currentTime = System.currentTimeMillis();
        long lastApplyTime = 0L;
        // A missing or non-Long stored value leaves lastApplyTime at 0, so the first check is far
        // past the limit and passes.
        Object obj = PrefsHelper.getValue(ac, sp, lastApplyTime);
        if (obj != null && obj instanceof Long) {
            lastApplyTime = (Long) obj;
        }

        long diff = currentTime - lastApplyTime;
        // Example: with the last apply at T, a check at T + 47 h returns false and leaves the
        // stored time unchanged; a check at T + 49 h stores the current time and returns true.
        if (diff > APPLY_PERMISSION_TIME_LIMIT) {
            PrefsHelper.putValue(ac, sp, System.currentTimeMillis());
            rst = true;
        }
        return rst;
    }
}
