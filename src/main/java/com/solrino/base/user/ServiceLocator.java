/*
 * Process-wide registry where interfaces implemented by other modules are registered and looked
 * up. The single instance comes from a holder class created on first use, and each setter simply
 * stores its argument. Most getters throw NullPointerException naming the missing service when
 * nothing was registered, so registration must happen before first use. getExtraService and
 * getConfigService return null instead, and getMediaService falls back to a NoopMediaService. The
 * alias getters at the end delegate to these getters and inherit the same behaviour.
 */
package com.solrino.base.user;

import com.solrino.base.service.stub.NoopMediaService;

/**
 * 将需要别的模块实现的接口收敛到这里
 */
public class ServiceLocator {

    /**
     * Optional: read by getExtraService and getGuardGroupService without a null check, so both
     * return null until set.
     */
    private ContentNavigator extraService;

    /**
     * Null until set or first read; getMediaService then fills it with a NoopMediaService, which a
     * later setMediaService call replaces.
     */
    private TimelineNavigator mediaService;

    //分享
    private ShareNavigator shareService;

    //公共service
    private AppStateHelper commonService;

    //logcenter service
    private LogCenterCallback logCenterService;

    //获取用户信息的service
    private UserInfoProvider accountService;

    //chat service
    private LoginNavigator chatService;

    private LoginCallback loginService;

    private NobleCenterNavigator configService;

    private FileProviderHelper permissionService;

    private YueHuaLiveNavigator liveModuleService;

    private ContextLauncher groupModuleService;

    private ChatRoomNavigator imModuleService;

    //个人模块
    private MainNavigator personModuleService;

    //视频模块
    private MediaNavigator videoModuleService;

    /**
     * Private, so the Holder instance is the only one.
     */
    private ServiceLocator() {
    }

    /**
     * Holder is initialised by the JVM on first access, so the instance is created lazily and
     * exactly once without explicit locking.
     */
    public static ServiceLocator getInstance() {
        return Holder.instance;
    }

    public void setExtraService(ContentNavigator extraService) {
        // Setters store the value without checks; passing null makes the matching throwing getter
        // fail again.
        this.extraService = extraService;
    }

    public void setMediaService(TimelineNavigator mediaService) {
        this.mediaService = mediaService;
    }

    public void setShareService(ShareNavigator shareService) {
        this.shareService = shareService;
    }

    public void setCommonService(AppStateHelper commonService) {
        this.commonService = commonService;
    }

    public void setLogCenterService(LogCenterCallback logCenterService) {
        this.logCenterService = logCenterService;
    }

    public void setAccountService(UserInfoProvider accountService) {
        this.accountService = accountService;
    }

    public LoginNavigator getChatService() {
        if (null == chatService) {
            throw new NullPointerException("please init base module and register chat service");
        }
        return chatService;
    }

    public void setChatService(LoginNavigator chatService) {
        this.chatService = chatService;
    }

    /**
     * Used by AuthGuard and by seven alias getters below, so all of them throw until an account
     * service is registered.
     */
    public UserInfoProvider getAccountService() {
        if (null == accountService) {
            throw new NullPointerException("please init base module and register account service");
        }
        return accountService;
    }

    public void setLoginService(LoginCallback service) {
        this.loginService = service;
    }

    public LoginCallback getLoginService() {
        if (null == loginService) {
            throw new NullPointerException("please init base module and register login service");
        }
        return loginService;
    }

    public LogCenterCallback getLogCenterService() {
        if (null == logCenterService) {
            throw new NullPointerException("please init base module and register logcenter service");
        }
        return logCenterService;
    }

    public AppStateHelper getCommonService() {
        if (null == commonService) {
            throw new NullPointerException("please init base module and register common service");
        }
        return commonService;
    }

    public ShareNavigator getShareService() {
        if (null == shareService) {
            throw new NullPointerException("please init base module and register share service");
        }
        return shareService;
    }

    public FileProviderHelper getPermissionService() {
        if (null == permissionService) {
            throw new NullPointerException("please init base module and register permission service");
        }
        return permissionService;
    }

    public void setPermissionService(FileProviderHelper permissionService) {
        this.permissionService = permissionService;
    }

    public YueHuaLiveNavigator getLiveModuleService() {
        if (null == liveModuleService) {
            throw new NullPointerException("please init base module and register liveModule service");
        }
        return liveModuleService;
    }

    public void setImModuleService(ChatRoomNavigator imModuleService) {
        this.imModuleService = imModuleService;
    }

    public ChatRoomNavigator getImModuleService() {
        if (null == imModuleService) {
            throw new NullPointerException("please init base module and register im IMModule service");
        }
        return imModuleService;
    }

    public void setLiveModuleService(YueHuaLiveNavigator liveModuleService) {
        this.liveModuleService = liveModuleService;
    }

    public ContentNavigator getExtraService() {
        return extraService;
    }

    /**
     * Unlike the other getters, it never throws or returns null: a missing service is replaced on
     * first call by a NoopMediaService that stays stored.
     */
    public TimelineNavigator getMediaService() {
        if (mediaService == null) {
            mediaService = new NoopMediaService();
        }
        return mediaService;
    }

    public MainNavigator getPersonModuleService() {
        if (null == personModuleService) {
            throw new NullPointerException("please init base module and register personModule service");
        }
        return personModuleService;
    }

    public void setPersonModuleService(MainNavigator personModuleService) {
        this.personModuleService = personModuleService;
    }

    public MediaNavigator getVideoModuleService() {
        if (null == videoModuleService) {
            throw new NullPointerException("please init base module and register videoModule service");
        }
        return videoModuleService;
    }

    public void setVideoModuleService(MediaNavigator videoModuleService) {
        this.videoModuleService = videoModuleService;
    }

    public ContextLauncher getGroupModuleService() {
        if (null == groupModuleService) {
            throw new NullPointerException("please init base module and register groupModule service");
        }
        return groupModuleService;
    }

    public void setGroupModuleService(ContextLauncher groupModuleService) {
        this.groupModuleService = groupModuleService;
    }

    public void setConfigService(NobleCenterNavigator configService) {
        this.configService = configService;
    }

    /**
     * May return null; the config service has no fallback.
     */
    public NobleCenterNavigator getConfigService() {
        return configService;
    }

    private static class Holder {
        private static ServiceLocator instance = new ServiceLocator();
    }

    // Other names under which callers ask for the same services.

    public UserInfoProvider getAccountManager() {
        // Each alias delegates to its main getter, so it throws, returns null or falls back
        // exactly as that getter does.
        return getAccountService();
    }

    public UserInfoProvider getUserService() {
        return getAccountService();
    }

    public UserInfoProvider getUserManager() {
        return getAccountService();
    }

    public UserInfoProvider getLoginManager() {
        return getAccountService();
    }

    public UserInfoProvider getUserProvider() {
        return getAccountService();
    }

    public UserInfoProvider getUserInfoProvider() {
        return getAccountService();
    }

    public UserInfoProvider getConfigProvider() {
        return getAccountService();
    }

    public ChatRoomNavigator getChatRoomNavigator() {
        // Throws like getImModuleService when no IM module service is registered.
        return getImModuleService();
    }

    public ContentNavigator getGuardGroupService() {
        // Can return null, as getExtraService does.
        return getExtraService();
    }

    public NobleCenterNavigator getRouterProvider() {
        // Both router aliases can return null, like getConfigService.
        return getConfigService();
    }

    public NobleCenterNavigator getUserRouter() {
        return getConfigService();
    }

    public ShareNavigator getShareRouter() {
        return getShareService();
    }

    public ShareNavigator getShareProvider() {
        return getShareService();
    }

    public AppStateHelper getVirtualModelManager() {
        // Throws like getCommonService when no common service is registered.
        return getCommonService();
    }
}
