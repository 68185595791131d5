/*
 * Keeps the signed-in account and the latest server configuration in one process-wide instance.
 * The account is read lazily: getInstance runs loadAccount on every call, which tries a JSON copy
 * in preferences and, failing that, a serialized file under the app's data directory, then copies
 * the file's account into preferences. saveAccount writes preferences, clearLogin wipes both
 * stores and drops the instance, and the getters derive user fields and configuration values with
 * fixed defaults when nothing is loaded. saveConfiguration passes a new configuration on to a
 * global engine flag, an event bus post, a per-user preference and the person module service.
 */
package com.solrino.live.user.login.account;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.event.ConfigChangedEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.log.AppLog;
import com.solrino.base.prefs.AppConstants;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.library.utils.density.FileUtils;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.live.app.AppManager;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.live.user.model.LoginAccount;

import java.io.File;

public class LoginInfoManager {

    /**
     * Preference key under which the account is stored as Gson JSON; saveAccount, loadAccount and
     * clearLogin all use it.
     */
    private static final String ACCOUNT_INFO_KEY = "user_account_info";
    /**
     * Serialized-object location, built once in the constructor from the package name; read only
     * as a fallback and deleted on clearLogin.
     */
    private String loginFilePath;
    /**
     * Cached account; null means not logged in or not yet loaded, and each user getter below
     * returns its default in that case.
     */
    private LoginAccount loginData;
    private static LoginInfoManager instance;
    /**
     * Set only by saveConfiguration and lost when clearLogin discards the instance; most getters
     * below fall back to constants while it is null.
     */
    private DataConfiguration mConfiguration;
    private DataCommonConfiguration commonConfiguration;

    private LoginInfoManager() {
        loginFilePath = "/data/data/" + AppManager.getInstance().getApplication().getPackageName() + "/login";
    }

    /**
     * Creates the instance on first use, then calls loadAccount every time so a newly stored
     * account is picked up; loadAccount does nothing when an account is already cached.
     */
    public static LoginInfoManager getInstance() {
        if (instance == null) {
            AppLog.logLiveCommon("LoginInfoManager", "getInstance==null");
            instance = new LoginInfoManager();
        }
        instance.loadAccount();
        return instance;
    }

    private void loadAccount() {
        if (loginData == null) {
            String accountJson = (String) PrefsHelper.getValue(AppManager.getInstance()
                    .getContext(), ACCOUNT_INFO_KEY, "");
            if (!TextUtils.isEmpty(accountJson)) {
                // A malformed JSON entry is logged and the method returns, so the file fallback
                // below is not tried in that call; loginData stays null and the next getInstance
                // attempts the parse again.
                try {
                    loginData = new Gson().fromJson(accountJson, LoginAccount.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    AppLog.logLiveCommon("LoginInfoManager", "e:" + e.getMessage());
                    return;
                }
            }
            // fall back to the serialized account file and migrate it into the preferences
            if (loginData == null) {
                File file = new File(loginFilePath);
                if (file.exists()) {
                    // The readObject result is cast directly, so any non-null object stored at
                    // this path has to be a LoginAccount.
                    loginData = (LoginAccount) FileUtils.readObject(loginFilePath);
                }
                if (loginData != null) {
                    // Writing the JSON copy means later loads take the preference path and skip
                    // the file.
                    PrefsHelper.putValue(AppManager.getInstance().getContext(),
                            ACCOUNT_INFO_KEY, new Gson().toJson(loginData));
                }
            }
        }

    }

    /**
     * Replaces the cached account; passing null clears the cache but leaves the stored copies
     * untouched, so the next getInstance reloads them.
     */
    public void saveAccount(LoginAccount data) {
        loginData = data;
        if (loginData != null) {
            PrefsHelper.putValue(AppManager.getInstance().getContext(),
                    ACCOUNT_INFO_KEY, new Gson().toJson(loginData));
        }
    }

    public String getAccessToken() {
        if (loginData == null) {
            return null;
        }
        return loginData.getAccessToken();
    }

    public LoginAccount getAccount() {
        return loginData;
    }

    public DataLogin getLoginData() {
        if (loginData == null) {
            return null;
        }
        return loginData.getUserData();
    }

    /**
     * Returns 0 when no user is loaded, so keys built from the uid, such as the is_authed and
     * visitor-flag lookups below, use 0 in that state.
     */
    public long getUid() {
        DataLogin userData = getLoginData();
        if (userData != null) {
            return userData.getUid();
        }
        return 0;
    }

    public String getNickname() {
        DataLogin userData = getLoginData();
        if (userData != null) {
            return userData.getNickname();
        }
        return "";
    }

    public int getLevel() {
        DataLogin userData = getLoginData();
        if (userData != null) {
            return userData.getLevel();
        }
        return 0;
    }

    /**
     * True only for a loaded user whose type equals 1.
     */
    public boolean isTypeOneUser() {
        DataLogin userData = getLoginData();
        return userData != null && userData.getUserType() == 1;
    }

    /**
     * Clears the preference entry with putValueSync and deletes the file before dropping the
     * cache, so the fresh instance made by the next getInstance finds neither store and stays
     * logged out. Nulling instance also discards mConfiguration and commonConfiguration for later
     * callers.
     */
    public void clearLogin() {
        PrefsHelper.putValueSync(AppManager.getInstance().getContext(), ACCOUNT_INFO_KEY, "");
        FileUtils.deleteFile(loginFilePath);
        loginData = null;
        instance = null;
    }

    public void saveConfiguration(DataConfiguration configuration) {
        // A zero duration limit leaves the static field's existing value in place; any other value
        // overwrites it.
        if (0L != configuration.getUploadVideoDurationLimit()) {
            me.nereo.multi_image_selector.b.a_2.f = configuration.getUploadVideoDurationLimit();
        }
        // Assigned before the event is posted, so subscribers that call getConfiguration see the
        // new configuration.
        mConfiguration = configuration;

        applyEngineSwitch(configuration);

        EventBusHelper.post(new ConfigChangedEvent(configuration));

        if (configuration != null) {
            // The key appends the uid, e.g. uid 123 gives "is_authed123"; with no logged-in user
            // it becomes "is_authed0".
            PrefsHelper.putValue(AppManager.getInstance().getContext(),
                    "is_authed" + getUid(), configuration.isHasRegistered());
        }
        // Called last, after the field, engine flag, event and preference have all been handled.
        ServiceLocator.getInstance().getPersonModuleService().onConfigurationLoaded(AppManager.getInstance().getContext(), configuration);
    }

    /**
     * Sets the global AppConstants.engineUpdateEnabled flag from the configuration's string
     * switch; a null configuration or a blank switch only logs and leaves the flag at its previous
     * value.
     */
    private void applyEngineSwitch(DataConfiguration configuration) {

        if (null != configuration) {

            String engineUpdateSwitch = configuration.getEngineUpdateSwitch();

            try {
                if (StringUtils.isBlank(engineUpdateSwitch)) {

                    AppLog.logIjkVideo("赋值全局引擎开关时异常 engineUpdateSwitch为空");
                } else {

                    // Boolean.parseBoolean yields true only for "true" in any letter case; "1",
                    // "yes" or "on" all give false.
                    AppConstants.engineUpdateEnabled = Boolean.parseBoolean(engineUpdateSwitch);
                    AppLog.logIjkVideo("赋值全局引擎开关时正常 engineUpdateSwitch = " + AppConstants.engineUpdateEnabled);
                }
            } catch (Exception e) {

                AppLog.logIjkVideo("赋值全局引擎开关时异常 String转boolean异常 engineUpdateSwitch="
                        + engineUpdateSwitch);
            }

        } else {

            AppLog.logIjkVideo("赋值全局引擎开关时异常 dataConfig为空");
        }
    }

    public DataConfiguration getConfiguration() {
        return mConfiguration;
    }

    /**
     * Defaults to 2 while no configuration has been saved.
     */
    public int getCommentLevel() {

        if (null == mConfiguration) {
            return 2;
        }

        return mConfiguration.getCommentLevel();
    }

    /**
     * Falls back to the fixed host both when no configuration is loaded and when its picture path
     * is null or empty.
     */
    public String getImageBaseUrl() {
        if (mConfiguration == null) {
            return "https://img.sample-media.example/";
        }
        String imagePath = mConfiguration.getPicturePath();
        if (TextUtils.isEmpty(imagePath)) {
            return "https://img.sample-media.example/";
        }
        return imagePath;
    }

    /**
     * Needs both a loaded user and a configuration; a configured level of 0 denies, otherwise the
     * user's level must reach it, e.g. threshold 10 allows level 10 and denies level 9.
     */
    public boolean isEnterRoomSEAllowed() {
        if (loginData == null || loginData.getUserData() == null) {
            return false;
        }
        if (mConfiguration != null) {
            if (mConfiguration.getEnterRoomSELevel() == 0) {
                return false;
            }
            if (loginData.getUserData().getLevel() >= mConfiguration.getEnterRoomSELevel()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports 20 without a configuration, while isEnterRoomSEAllowed returns false in that same
     * state.
     */
    public int getEnterRoomSELevel() {
        if (mConfiguration == null) {
            return 20;
        }
        return mConfiguration.getEnterRoomSELevel();
    }

    public boolean isSourceTypeOne() {
        if (loginData == null || loginData.getUserData() == null) {
            return false;
        }
        return loginData.getUserData().getSource() == 1;
    }

    /**
     * Only a positive configured rate replaces the default of 100; a configured 0 or negative
     * value still yields 100.
     */
    public int getExchangeRate() {
        int rate = 100;
        if (mConfiguration != null && mConfiguration.getExchangeRate() > 0) {
            rate = mConfiguration.getExchangeRate();
        }
        return rate;
    }

    public boolean isImgTxtNewVisible() {
        return mConfiguration != null && mConfiguration.isShowImgTxtNew();
    }

    public boolean isAudioNewVisible() {
        return mConfiguration != null && mConfiguration.isShowAudioNew();
    }

    public boolean isChatNewVisible() {
        return mConfiguration != null && mConfiguration.isShowChatNew();
    }

    /**
     * Same fallback rules as getImageBaseUrl, applied to the audio path.
     */
    public String getAudioBaseUrl() {
        if (mConfiguration == null) {
            return "http://audio.sample-media.example/";
        }
        String audioPath = mConfiguration.getAudioPath();
        if (TextUtils.isEmpty(audioPath)) {
            return "http://audio.sample-media.example/";
        }
        return audioPath;
    }

    public void saveCommonConfiguration(DataCommonConfiguration dataCommonConfiguration) {
        this.commonConfiguration = dataCommonConfiguration;
    }

    public DataCommonConfiguration getCommonConfiguration() {
        return commonConfiguration;
    }

    /**
     * Requires visitor mode to be open in the common configuration and a per-user flag file, named
     * from the user flag path plus the uid, holding the String "1"; any other stored object or a
     * missing file gives false.
     */
    public boolean isVisitorModeOn() {
        if (commonConfiguration != null && commonConfiguration.isVisitorModelOpen()) {
            Object visitorFlag = FileUtils.readObject(StoragePaths.getUserFlagPath() + getUid());
            return visitorFlag != null && visitorFlag instanceof String && "1".equals(visitorFlag);
        }
        return false;
    }

    public boolean isAuditing() {
        return commonConfiguration != null && commonConfiguration.getAuditPattern() == 1;
    }

    public boolean isSuperStarSignOn() {
        return mConfiguration != null && mConfiguration.getSuperStarSignSwitch() == 1;
    }

    public int getWithdrawGap() {
        int gap = 120;
        // Unlike getExchangeRate, the configured value is used as is, so a configured 0 replaces
        // the 120 default.
        if (mConfiguration != null) {
            gap = mConfiguration.getCanWithDrawGap();
        }
        return gap;
    }

    public int getReEditGap() {
        int gap = 120;
        // Same rule as getWithdrawGap: 120 only when no configuration exists.
        if (mConfiguration != null) {
            gap = mConfiguration.getCanReEditGap();
        }
        return gap;
    }
}
