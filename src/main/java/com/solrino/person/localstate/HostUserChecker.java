/*
 * Decides whether a user is a host by checking that userType equals 1, from either a home-page
 * user record or login data; a null at any level gives false.
 */
package com.solrino.person.localstate;

import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.live.network.entity.data.DataLogin;

public class HostUserChecker {
    public static boolean isHostUser(DataHomeUser userData) {
        return userData != null && userData.getUserResp() != null &&
                userData.getUserResp().getUserType() == 1;
    }

    public static boolean isHostUser(DataLogin dataLogin) {
        return dataLogin != null &&
                dataLogin.getUserType() == 1;
    }
}
