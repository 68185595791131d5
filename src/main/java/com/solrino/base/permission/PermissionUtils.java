/*
 * Checks whether the logged-in account is banned from publishing and shows a toast when it is.
 * hasPermission does the check silently, isRestricted adds the toast, and several other methods
 * just delegate to isRestricted.
 */
package com.solrino.base.permission;

import android.content.Context;

import com.solrino.base.R;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.user.UserInfoProvider;
import com.solrino.base.utils.ToastUtils;

/**
 * 账号发布权限: 被禁止发布 (禁言) 的账号不能发消息、评论、上传, 检查时提示并返回 true.
 */
public class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * 当前账号被禁止发布时返回 true (不提示).
     */
    public static boolean hasPermission() {
        UserInfoProvider provider = ServiceLocator.getInstance().getAccountService();
        // True only when an account service exists, the user is logged in and publishing is
        // banned; a logged-out user is never reported.
        return provider != null && provider.isLogin() && provider.isPublishBanned();
    }

    /**
     * 被禁止发布时提示并返回 true.
     */
    public static boolean isRestricted(Context context) {
        // The context must be non-null, because it supplies the toast text.
        if (hasPermission()) {
            ToastUtils.show(context, context.getString(R.string.user_publish_restricted), android.widget.Toast.LENGTH_SHORT);
            return true;
        }
        return false;
    }

    public static boolean isBlocked(Context context) {
        return isRestricted(context);
    }

    public static boolean shouldIntercept(Context context) {
        return isRestricted(context);
    }

    public static boolean isPermissionDenied(Context context) {
        return isRestricted(context);
    }

    public static boolean isStoragePermissionDenied(Context context) {
        return isRestricted(context);
    }

    public static boolean checkPermissions(Context context) {
        return isRestricted(context);
    }

    /**
     * 被禁止发布时提示用户 (解除需要先绑定手机), 打开绑定手机页.
     */
    public static void requestPermission(Context context) {
        // Shows the toast without checking the ban, then opens the bind-phone page when an extra
        // service is registered.
        ToastUtils.show(context, context.getString(R.string.user_publish_restricted), android.widget.Toast.LENGTH_SHORT);
        if (ServiceLocator.getInstance().getExtraService() != null) {
            ServiceLocator.getInstance().getExtraService().openBindPhonePage(context);
        }
    }
}
