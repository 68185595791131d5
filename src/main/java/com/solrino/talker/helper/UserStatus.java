/*
 * Answers whether the logged-in account is marked as new, and answers false when there is no login
 * data.
 */
package com.solrino.talker.helper;

import com.solrino.base.user.ServiceLocator;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * 用户状态工具类
 */
public class UserStatus {

    public static final String FLAG_YES = "1";
    public static final String FLAG_NO = "0";

    public static boolean isLoginNewUser() {
        DataLogin login = ServiceLocator.getInstance().getAccountService().getLoginData();
        if (login != null) {
            return login.isNewUser();
        }
        return false;
    }

}
