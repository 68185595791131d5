package com.solrino.config;

/**
 * 本应用版本的功能开关. 启动时可以按服务端配置改写.
 */
public class AppConfig {

    private AppConfig() {
    }

    public static boolean isDebug = false;
    public static boolean isLiteMode = false;
    public static boolean isChineseLocale = true;
    public static float WIDTH_SCALE = 1.0f;

    /** 推送设置引导弹窗 */
    public static boolean ENABLED = true;
    /** Android 10 起按分区存储读写公共目录 */
    public static boolean ADAPT_SCOPED_STORAGE = true;
    public static boolean scopedStorage = true;

    public static boolean ENABLE_VIRTUAL_MODEL = true;
    public static boolean VIRTUAL_MODEL_ENABLED = true;
    public static boolean disableHelloAnimation = false;

    public static boolean FANS_GROUP_ENABLED = true;
    public static boolean SHOW_FANS_GROUP_INTIMACY = true;
    public static boolean SHOW_FANS_GROUP_LEVEL = true;
    public static boolean IS_SHOW_INTIMACY = true;
    public static boolean SHOW_GUARD_GROUP = true;
    public static boolean SHOW_GROUP_FOOTER = true;

    public static boolean SHOW_HOT_SCORE = true;
    public static boolean USE_HOT_SCORE = true;
    public static boolean showHotScore = true;

    public static boolean HIDE_NEW_USER_TASK = false;
    public static boolean SHOW_NOVEL_APP_DOWNLOAD = false;
    public static boolean WEIBO_SYNC_DISABLED = false;
    public static boolean hideWeiboSync = false;

    public static boolean checkPublishTags = true;
    public static boolean commentLevelLimit = true;
    public static boolean disableLeaveReport = false;
    public static boolean enableDownload = true;
    public static boolean gashaponAnimFromNet = false;
    public static boolean useNetGashaponAnim = false;
    public static boolean groupCoverEnabled = true;
    public static boolean lockScreenEnabled = true;

    /** 送礼文案的词序 */
    public static boolean isSendPrefix = true;
    public static boolean sendTextAsPrefix = true;
    public static boolean sendVerbFirst = true;
    public static boolean sendWordFirst = true;

    public static boolean needAnchorVerify = true;
    public static boolean pickCoverDirectly = false;
    public static boolean showCreateLiveLink = true;
    public static boolean skipCreateLiveGuide = false;
    public static boolean showExchangeRate = true;
    public static boolean showFollowIcon = true;
    public static boolean showMemberPrice = true;
    public static boolean showMemberPrivilege = true;
    public static boolean showPriceHintWithValue = true;
    public static boolean showPriceIcon = true;
    public static boolean showShareQrCode = true;
    public static boolean supportVideo = true;
    public static boolean videoEnabled = true;
    public static boolean vipEnabled = true;
}
