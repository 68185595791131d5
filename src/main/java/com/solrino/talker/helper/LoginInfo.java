/*
 * Lazily creates one shared instance that reads the current account's login data from the service
 * locator's account service on every call and returns single fields of it. When no login data is
 * available, each getter falls back to 0 or an empty string. It also holds an enabled flag that
 * only its own setter and getter read or change.
 */
package com.solrino.talker.helper;

import com.solrino.base.user.ServiceLocator;
import com.solrino.live.network.entity.data.DataLogin;

public class LoginInfo {

    private static LoginInfo instance;

    /**
     * Starts false; only setEnabled changes it.
     */
    private boolean enabled = false;

    private LoginInfo() {
    }


    public static LoginInfo getInstance() {
        if (instance == null) {
            instance = new LoginInfo();
        }
        return instance;
    }

    /**
     * Not cached: every getter calls this again, so values follow whatever the account service
     * currently returns, and may be null.
     */
    public DataLogin getLoginData() {
        return ServiceLocator.getInstance().getAccountService().getLoginData();
    }

    public long getUid() {
        DataLogin loginData = getLoginData();
        if (loginData != null) {
            return loginData.getUid();
        } else {
            // A uid of 0 means getLoginData returned null; the other getters use the same null
            // check with "" or 0.
            return 0;
        }
    }

    public String getNickname() {
        DataLogin loginData = getLoginData();
        if (loginData != null) {
            return loginData.getNickname();
        }
        return "";
    }

    public String getHeadPortraitUrl() {
        DataLogin loginData = getLoginData();
        if (loginData != null) {
            return loginData.getHeadPortraitUrl();
        }
        return "";
    }

    public int getGender() {
        DataLogin loginData = getLoginData();
        if (loginData != null) {
            return loginData.getGender();
        }
        return 0;
    }

    public int getLevel() {
        DataLogin loginData = getLoginData();
        if (loginData != null) {
            return loginData.getLevel();
        }
        return 0;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
