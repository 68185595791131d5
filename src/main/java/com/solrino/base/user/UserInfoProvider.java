package com.solrino.base.user;

import com.solrino.base.bean.data.DataBalance;
import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * 用户信息提供类
 */

public interface UserInfoProvider {

    /**
     * Read-only view of the current user's state plus a few setters that push new data into it.
     */
    boolean isLogin();

    long getUid();

    DataLogin getLoginInfo();

    int getGender();

    String getNickname();

    boolean isVip();

    long getCoin();

    long getDiamond();

    boolean isCertified();

    long getLastLoginTime();

    String getAvatarUrl();

    boolean isNewUser();

    boolean isBlocked();

    DataConfiguration getConfig();

    int getAge();

    DataCommonConfiguration getCommonConfig();

    boolean isMinor();

    int getRoleType();

    int getFansCount();

    int getFollowCount();

    int getUnreadCount();

    void setShowTips(boolean showTips);

    /**
     * No parameters or result; how it reports completion is left to the implementation.
     */
    void refresh();

    void setBalance(DataBalance balance);

    void setConfiguration(DataConfiguration configuration);

    void setAnchorLevel(int level);
}
