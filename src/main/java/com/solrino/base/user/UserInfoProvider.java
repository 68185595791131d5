/*
 * Declares read access to the logged-in user, balances, configuration, rates, limits and feature
 * flags, plus a few setters. Most default methods add alternative names and forward to one other
 * method unchanged; isVisitor and isGuest negate isLogin, while getLevel and saveUserRoomManager
 * read getLoginInfo and handle a null login.
 */
package com.solrino.base.user;

import com.solrino.base.bean.data.DataBalance;
import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * 用户信息提供类
 */

public interface UserInfoProvider {

    boolean isLogin();

    long getUid();

    DataLogin getLoginInfo();

    int getGender();

    String getNickname();

    boolean isVip();

    /**
     * getCoin, getDiamond and getBalance are separate abstract getters; the getGold and
     * getGoldBalance aliases below read getBalance, not getCoin.
     */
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

    void refresh();

    void setBalance(DataBalance balance);

    void setConfiguration(DataConfiguration configuration);

    void setAnchorLevel(int level);

    /** 登录 token, 请求时作为 x-auth-token */
    String getToken();

    /** 头像地址前缀, 后接 uid + ".png" */
    String getAvatarBaseUrl();

    /** 图片地址前缀, 后接图片路径 */
    String getImageBaseUrl();

    /** 金币余额 */
    long getBalance();

    long getNobleGoldBalance();

    boolean isNobleGoldDisabled();

    boolean isWeiboLogin();

    boolean isWeiboBound();

    /** 主播定价与金币的换算比例 */
    int getExchangeRate();

    int getPriceRate();

    int getGoldPerAmount();

    int getGoldRate();

    int getPriceHintValue();

    int getCustomizeFuncType();

    int getVideoLiveFuncType();

    String getPicPath();

    /** 系统维护中, 暂停部分功能 */
    boolean isSystemDefend();

    boolean isPublishBanned();

    /** 不受等级限制的账号 (如管理员) */
    boolean isLevelLimitExempt();

    /** 评论所需的最低等级 */
    int getCommentMinLevel();

    /** 达到该等级时提示去评论 */
    int getCommentGuideLevel();

    int getWithdrawReEditSeconds();

    void setNewHonor(boolean newHonor);

    default DataLogin getLoginData() {
        return getLoginInfo();
    }

    default DataLogin getLoginUser() {
        return getLoginInfo();
    }

    default DataLogin getUserInfo() {
        return getLoginInfo();
    }

    default DataLogin getCurrentUser() {
        return getLoginInfo();
    }

    default DataLogin getCurrentLogin() {
        return getLoginInfo();
    }

    default DataLogin getLogin() {
        return getLoginInfo();
    }

    default DataLogin getUser() {
        return getLoginInfo();
    }

    default long getCurrentUid() {
        return getUid();
    }

    default long getLoginUid() {
        return getUid();
    }

    default long getUserId() {
        return getUid();
    }

    default long getCurrentUserId() {
        return getUid();
    }

    default String getAccessToken() {
        return getToken();
    }

    default String getUserKey() {
        return getToken();
    }

    /**
     * getAvatarUrlPrefix, getAvatarHost, getHeadUrlPrefix, getResourceBaseUrl and
     * getResourceUrlPrefix all return getAvatarBaseUrl; getOssUrlPrefix, by contrast, returns
     * getImageBaseUrl.
     */
    default String getAvatarUrlPrefix() {
        return getAvatarBaseUrl();
    }

    default String getAvatarHost() {
        return getAvatarBaseUrl();
    }

    default String getHeadUrlPrefix() {
        return getAvatarBaseUrl();
    }

    default String getResourceBaseUrl() {
        return getAvatarBaseUrl();
    }

    default String getResourceUrlPrefix() {
        return getAvatarBaseUrl();
    }

    default String getImageUrlPrefix() {
        return getImageBaseUrl();
    }

    default String getImageHost() {
        return getImageBaseUrl();
    }

    default long getGold() {
        return getBalance();
    }

    default long getGoldBalance() {
        return getBalance();
    }

    default DataConfiguration getConfiguration() {
        return getConfig();
    }

    default DataConfiguration getDataConfiguration() {
        return getConfig();
    }

    default DataCommonConfiguration getCommonConfiguration() {
        return getCommonConfig();
    }

    default DataCommonConfiguration getConfigService() {
        return getCommonConfig();
    }

    /**
     * saveConfiguration and refreshUserInfo forward to setConfiguration and refresh with nothing
     * added.
     */
    default void saveConfiguration(DataConfiguration configuration) {
        setConfiguration(configuration);
    }

    default void refreshUserInfo() {
        refresh();
    }

    /**
     * A null login gives 0 rather than an exception; otherwise the DataLogin's own level is
     * returned, e.g. a login reporting level 12 gives 12. getUserLevel returns the same value.
     */
    default int getLevel() {
        DataLogin login = getLoginInfo();
        return login == null ? 0 : login.getLevel();
    }

    default int getUserLevel() {
        return getLevel();
    }

    /**
     * isVisitor and isGuest are the negation of isLogin, so a logged-in user gives false for both.
     */
    default boolean isVisitor() {
        return !isLogin();
    }

    default boolean isGuest() {
        return !isLogin();
    }

    default boolean isMember() {
        return isVip();
    }

    default boolean isMemberAccount() {
        return isVip();
    }

    default boolean isPublishRestricted() {
        return isPublishBanned();
    }

    /**
     * hasCommentPrivilege, hasPrivilege, isPrivileged and isSuperUser all return
     * isLevelLimitExempt unchanged.
     */
    default boolean hasCommentPrivilege() {
        return isLevelLimitExempt();
    }

    default boolean hasPrivilege() {
        return isLevelLimitExempt();
    }

    default boolean isPrivileged() {
        return isLevelLimitExempt();
    }

    default boolean isSuperUser() {
        return isLevelLimitExempt();
    }

    default int getMinCommentLevel() {
        return getCommentMinLevel();
    }

    default int getCommentLevelLimit() {
        return getCommentMinLevel();
    }

    /**
     * Like getMinCommentLevel and getCommentLevelLimit, returns the comment minimum level, not
     * getCommentGuideLevel.
     */
    default int getLevelLimit() {
        return getCommentMinLevel();
    }

    default int getGoldExchangeRate() {
        return getExchangeRate();
    }

    default int getWithdrawLimitSeconds() {
        return getWithdrawReEditSeconds();
    }

    default String getOssUrlPrefix() {
        return getImageBaseUrl();
    }

    /** 用新的用户资料更新当前登录用户 */
    void updateUserInfo(DataLogin login);

    default DataLogin getCurrentUserInfo() {
        return getLoginInfo();
    }

    /** 当前用户被设为 (1) 或取消 (0) 房管后, 更新并保存登录用户的房管标记 */
    default void saveUserRoomManager(int isManager) {
        // The DataLogin is fetched once and that same instance is changed and then handed to
        // updateUserInfo. When getLoginInfo returns null nothing happens; any int, not only 0 or
        // 1, is written through.
        DataLogin login = getLoginInfo();
        if (login != null) {
            login.setIsManager(isManager);
            updateUserInfo(login);
        }
    }
}
