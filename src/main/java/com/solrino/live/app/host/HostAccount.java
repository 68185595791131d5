/*
 * Read-through view of the logged-in user for the base module's UserInfoProvider interface. Nearly
 * every getter asks LoginInfoManager or LoginHelper on each call, so values follow what those hold
 * at that moment. Getters over the login data or configuration fall back to 0, null or false when
 * no user or configuration is loaded. The noble gold balance is the exception: it lives in a
 * static field set by keepNobleGold. updateUserInfo writes a new login record back into the stored
 * account.
 */
package com.solrino.live.app.host;

import android.text.TextUtils;

import com.solrino.base.bean.data.DataBalance;
import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.user.UserInfoProvider;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.live.app.AppManager;
import com.solrino.live.app.constants.LoginPrefKeys;
import com.solrino.live.thirdplatform.share.sso.SsoAppChecker;
import com.solrino.live.comment.LoginHelper;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.live.user.login.account.LoginInfoManager;
import com.solrino.live.user.model.LoginAccount;

/**
 * 当前登录用户的信息, 注册到 ServiceLocator 作为 account service, 数据来自 LoginInfoManager.
 */
public class HostAccount implements UserInfoProvider {

    private boolean showTips;
    private int anchorLevel;
    private boolean newHonor;

    @Override
    public boolean isLogin() {
        // Login state is decided by LoginHelper, while the other getters read LoginInfoManager
        // directly.
        return LoginHelper.isLoggedIn();
    }

    @Override
    public long getUid() {
        return LoginInfoManager.getInstance().getUid();
    }

    @Override
    public String getToken() {
        return LoginInfoManager.getInstance().getAccessToken();
    }

    @Override
    public DataLogin getLoginInfo() {
        return LoginInfoManager.getInstance().getLoginData();
    }

    @Override
    public int getGender() {
        DataLogin login = getLoginInfo();
        // Without login data, this falls back to DataLogin.GENDER_UNKNOWN.
        return login == null ? DataLogin.GENDER_UNKNOWN : login.getGender();
    }

    @Override
    public String getNickname() {
        return LoginInfoManager.getInstance().getNickname();
    }

    @Override
    public boolean isVip() {
        DataLogin login = getLoginInfo();
        // Only a flag of exactly 1 counts as VIP.
        return login != null && login.getIsVip() == 1;
    }

    @Override
    public long getCoin() {
        // Coins are the total gold from the statistics, the same value as getBalance, whereas
        // getDiamond reads the account's own balance.
        return getBalance();
    }

    @Override
    public long getDiamond() {
        LoginAccount account = LoginInfoManager.getInstance().getAccount();
        return account == null ? 0 : account.getBalance();
    }

    @Override
    public boolean isCertified() {
        return false;
    }

    @Override
    public long getLastLoginTime() {
        DataLogin login = getLoginInfo();
        return login == null ? 0 : login.getUpdateTime();
    }

    @Override
    public String getAvatarUrl() {
        DataLogin login = getLoginInfo();
        return login == null ? null : login.getHeadPortraitUrl();
    }

    @Override
    public boolean isNewUser() {
        DataLogin login = getLoginInfo();
        return login != null && login.isNewUser();
    }

    @Override
    public boolean isBlocked() {
        return false;
    }

    @Override
    public DataConfiguration getConfig() {
        return LoginInfoManager.getInstance().getConfiguration();
    }

    @Override
    public int getAge() {
        DataLogin login = getLoginInfo();
        return login == null ? 0 : login.getAge();
    }

    @Override
    public DataCommonConfiguration getCommonConfig() {
        return LoginInfoManager.getInstance().getCommonConfiguration();
    }

    @Override
    public boolean isMinor() {
        // An age of 0 means not known and is not treated as minor; e.g. 17 gives true, while 0 and
        // 18 give false.
        return getAge() > 0 && getAge() < 18;
    }

    @Override
    public int getRoleType() {
        DataLogin login = getLoginInfo();
        return login == null ? 0 : login.getUserType();
    }

    @Override
    public int getFansCount() {
        DataLogin login = getLoginInfo();
        if (login == null || login.getStatisticInfo() == null) {
            return 0;
        }
        // Returns 0 without login data or statistics; otherwise the follower number is narrowed to
        // int by the cast.
        return (int) login.getStatisticInfo().getFollowerNumber();
    }

    @Override
    public int getFollowCount() {
        DataLogin login = getLoginInfo();
        if (login == null || login.getStatisticInfo() == null) {
            return 0;
        }
        return (int) login.getStatisticInfo().getConcernNumber();
    }

    @Override
    public int getUnreadCount() {
        return 0;
    }

    @Override
    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    @Override
    public void refresh() {
        LoginHelper.refreshUserInfo();
    }

    @Override
    public void setBalance(DataBalance balance) {
        LoginHelper.updateBalance(balance);
    }

    @Override
    public void setConfiguration(DataConfiguration configuration) {
        LoginInfoManager.getInstance().saveConfiguration(configuration);
    }

    @Override
    public void setAnchorLevel(int level) {
        this.anchorLevel = level;
    }

    @Override
    public String getAvatarBaseUrl() {
        return LoginInfoManager.getInstance().getImageBaseUrl();
    }

    @Override
    public String getImageBaseUrl() {
        return LoginInfoManager.getInstance().getImageBaseUrl();
    }

    @Override
    public long getBalance() {
        DataLogin login = getLoginInfo();
        if (login == null || login.getStatisticInfo() == null) {
            return 0;
        }
        // Returns 0 when there is no login data or no statistics object.
        return login.getStatisticInfo().getTotalGold();
    }

    /** The noble gold of the last balance the server sent; 0 while the noble balance is frozen. */
    private static long nobleGold;

    /** Keeps the noble gold of a balance the server sent (LoginHelper.updateBalance). */
    public static void keepNobleGold(DataBalance balance) {
        // Static, so the value is shared by every HostAccount; e.g. an unfrozen balance with 500
        // noble gold stores 500, and any other status stores 0.
        nobleGold = balance.getNobleStatus() == DataBalance.NOBLE_BALANCE_UNFREEZE ? balance.getNobleGold() : 0;
    }

    @Override
    public long getNobleGoldBalance() {
        // Returns the value kept by the last keepNobleGold call, or 0 before any call.
        return nobleGold;
    }

    @Override
    public boolean isNobleGoldDisabled() {
        return false;
    }

    @Override
    public boolean isWeiboLogin() {
        // The stored login type is compared with the string "1"; the default "" or a value of
        // another type gives false.
        return "1".equals(PrefsHelper.getValue(AppManager.getInstance().getContext(), LoginPrefKeys.KEY_PAGE_LOGIN_TYPE, ""));
    }

    @Override
    public boolean isWeiboBound() {
        return SsoAppChecker.hasAuthorizedUser(AppManager.getInstance().getContext());
    }

    @Override
    public int getExchangeRate() {
        // This and the three rate getters around it all return the same exchange rate.
        return LoginInfoManager.getInstance().getExchangeRate();
    }

    @Override
    public int getPriceRate() {
        return LoginInfoManager.getInstance().getExchangeRate();
    }

    @Override
    public int getGoldPerAmount() {
        return LoginInfoManager.getInstance().getExchangeRate();
    }

    @Override
    public int getGoldRate() {
        return LoginInfoManager.getInstance().getExchangeRate();
    }

    @Override
    public int getPriceHintValue() {
        DataConfiguration configuration = getConfig();
        // Same configuration high level as getCommentGuideLevel; 0 when no configuration is saved.
        return configuration == null ? 0 : configuration.getHighLevel();
    }

    @Override
    public int getCustomizeFuncType() {
        return 0;
    }

    @Override
    public int getVideoLiveFuncType() {
        DataConfiguration configuration = getConfig();
        return configuration == null ? 0 : configuration.getVideoRoomFuncType();
    }

    @Override
    public String getPicPath() {
        DataConfiguration configuration = getConfig();
        return configuration == null ? null : configuration.getPicturePath();
    }

    @Override
    public boolean isSystemDefend() {
        return LoginInfoManager.getInstance().isAuditing();
    }

    @Override
    public boolean isPublishBanned() {
        return false;
    }

    @Override
    public boolean isLevelLimitExempt() {
        DataLogin login = getLoginInfo();
        // Users whose manager flag is exactly 1 are exempt from level limits.
        return login != null && login.getIsManager() == 1;
    }

    @Override
    public int getCommentMinLevel() {
        return LoginInfoManager.getInstance().getCommentLevel();
    }

    @Override
    public int getCommentGuideLevel() {
        DataConfiguration configuration = getConfig();
        return configuration == null ? 0 : configuration.getHighLevel();
    }

    @Override
    public int getWithdrawReEditSeconds() {
        return LoginInfoManager.getInstance().getReEditGap();
    }

    @Override
    public void setNewHonor(boolean newHonor) {
        this.newHonor = newHonor;
    }

    @Override
    public void updateUserInfo(DataLogin login) {
        LoginAccount account = LoginInfoManager.getInstance().getAccount();
        // Nothing is written when there is no stored account to attach the data to, or no new
        // data.
        if (account == null || login == null) {
            return;
        }
        // user/queryUserInfo carries no IM token: the session's own one is kept.
        if (account.getUserData() != null && TextUtils.isEmpty(login.getSelfImToken())) {
            login.setSelfImToken(account.getUserData().getSelfImToken());
        }
        // The given login object replaces the account's user data, then the whole account is saved
        // back through LoginInfoManager.
        account.setUserData(login);
        LoginInfoManager.getInstance().saveAccount(account);
    }
}
