/*
 * Small helpers for blank checks, avatar URLs and comparing an id with the logged-in account from
 * ServiceLocator.
 */
package com.solrino.base.utils;

import android.text.TextUtils;

import com.solrino.base.user.ServiceLocator;
import com.solrino.base.user.UserInfoProvider;

/**
 * 字符串与当前用户判断的小工具.
 */
public class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        // Also treats the literal text "null" as empty, in any letter case and with surrounding
        // whitespace, so " NULL " returns true.
        return TextUtils.isEmpty(text) || "null".equalsIgnoreCase(text.trim());
    }

    /**
     * id 为 0 (未设置) 时视为空.
     */
    public static boolean isEmpty(long id) {
        // Negative ids are treated as empty too.
        return id <= 0;
    }

    /**
     * 由用户 id 拼出头像地址.
     */
    public static String getHeadPortraitUrl(long uid) {
        // Appends the id to the account service's base URL, so uid 123 gives base + "123.png".
        return ServiceLocator.getInstance().getAccountService().getAvatarBaseUrl() + uid + ".png";
    }

    public static boolean isCurrentUser(long uid) {
        UserInfoProvider provider = ServiceLocator.getInstance().getAccountService();
        // Returns false when no account service is available.
        return provider != null && provider.getUid() == uid;
    }

    public static boolean isLoginUser(long uid) {
        return isCurrentUser(uid);
    }
}
