/*
 * Holds shared values for the app: preference and message keys, numeric type and state codes, time
 * spans in milliseconds and a format template. It also holds a set of mutable static fields that
 * serve as process-wide shared state. Fields with a literal initializer are compile-time constants
 * that javac copies into every class reading them, so a changed value needs those classes rebuilt.
 * Fields computed at class initialization, namely the uid-suffixed keys and ipQueryUrl, are
 * evaluated once when a non-constant member is first read. That read needs the account service
 * reachable, and it fixes every uid suffix for the life of the process.
 */
package com.solrino.base.prefs;

import com.solrino.base.user.ServiceLocator;
import com.solrino.dynamic.DynamicPageType;

public class AppConstants {
    // 分享到人人
    public static final int SHARE_TO_RENREN = 0;
    public static final int SHARE_TO_WECHAT = 1;
    // 分享到朋友圈
    public static final int SHARE_TO_MOMENTS = 1;
    // 分享到QQ
    public static final int SHARE_TO_QQ = 2;
    public static final int SHARE_TO_OTHER = 3;
    public static final String ACTIVE_TAB = "active_tab";

    // 主线页面tab标识
    public static final String MAIN_SUB_TAB = "main_sub_tab";
    public static final String MAIN_RECOMMEND = "main_recommend";
    public static final String MAIN_LIVE = "main_live";
    public static final String MAIN_VIDEO = "main_video";
    public static final String MAIN_NOVEL = "main_novel";
    public static final String MAIN_PARTY = "main_party";
    public static final String MAIN_ANCHOR = "main_anchor";
    public static final String MAIN_GROUP = "main_group";
    public static final String MAIN_NOVEL_COLLECTION = "main_novel_collection";
    public static final String MAIN_NOVEL_NEW = "main_novel_new";
    public static final String MAIN_FOLLOW = "main_follow";
    public static final String MAIN_SQUARE = "main_square";
    /**
     * Tab identifiers match only as exact strings; MAIN_MESSAGE_BOX and MAIN_SCHEMA carry capital
     * letters, so a lower-cased form such as main_messagebox will not match them.
     */
    public static final String MAIN_MESSAGE_BOX = "main_messageBox";
    public static final String MAIN_SCHEMA = "main_Schema";
    /**
     * Already includes the dot, so a base name of 42 becomes 42.png by plain concatenation with no
     * separator added.
     */
    public static final String PNG_SUFFIX = ".png";

    /**
     * Each of these values lies beyond Integer.MAX_VALUE (2,147,483,647), hence the L suffix; no
     * int variable can hold them, so any comparison has to be done in long.
     */
    public static final long SPECIAL_ID_FIRST = 1808185098249L;
    public static final long SPECIAL_ID_SECOND = 1726633660418L;
    public static final long SPECIAL_ID_THIRD = 2004228788275L;

    public static final long SPECIAL_ID_FOURTH = 2060148453379L;

    /**
     * A different string from FIRST_OPEN_APP (isFirstOpenApp) and IS_FIRST_LOGIN_APP, so each
     * names its own stored entry and none of them sees values written under the others.
     */
    public static final String IS_FIRST_OPEN_APP = "is_first_open_app";

    /**
     * Whoever sends and whoever listens must use exactly these strings, so the values have to stay
     * as written for the two sides to meet.
     */
    public static final String ACTION_REGISTER_BY_PHONE_SUCCEED = "action.com.yx.register_by_mobile_phone_num_succeed";
    public static final String ACTION_AUTO_REGISTER_SUCCEED = "action.com.yx.auto_rigister_succeed";
    public static final String ACTION_REGISTER_FAILED = "action.com.yx.rigister_failed";

    public static final String ACTION_FILE_ADD = "action.com.uxinlive.file.add";

    /**
     * Stored data is found by these literal strings: renaming a constant is harmless, but editing
     * a value leaves entries already saved under the old string unread.
     */
    public static final String PREFS_DISCOVERY_LIST = "PrefsDiscoveryList";

    public static final String PREFS_GIFT_PENDANT_LIST = "PrefsGiftPendantList";
    public static final String PREFS_RE_GIFT_PENDANT_USER_LIST = "PrefsReGiftPendantUserList";
    public static final String PREFS_RE_GIFT_PENDANT_LIST = "PrefsReGiftPendantList";

    public static final String PREFS_SDK_LOGIN_SUCCESS = "PrefsSdkLoginSuccess";
    /**
     * When an id is appended after the trailing underscore, e.g. 7 giving PrefsCategoryFeedList_7,
     * each id gets its own stored entry.
     */
    public static final String PREFS_CATEGORY_FEED_LIST = "PrefsCategoryFeedList_";
    public static final String PREFS_HOME_TAG_FEED_LIST = "PrefsHomeTagFeedList_";
    public static final String PREFS_CATEGORY_PREVIEW_LIST = "PrefsCategoryPreviewList_";
    public static final String PREFS_HOME_RECOMMEND_FEED_LIST = "PrefsHomeRecommendFeedList";
    public static final String PREFS_ADV_LIST = "PrefsAdvList";
    public static final String PREFS_DATA_HOME_TAG_LIST = "PrefsDataHomeTagList";
    public static final String PREFS_CATEGORY_ITEM = "PrefsCategoryItem";
    public static final String PREFS_PRESENT_STATUS = "PrefsPresentStatus";
    public static final String PREFS_NO_MORE_OPEN_NOTIFICATION = "PrefsNoMoreOpenNtfc";
    public static final String PREFS_FOLLOW_LETTER_SWITCH_KEY = "PrefsFollowLetterSwitchKey";

    public static final String PREFS_HOME_DAILY_SPECIAL = "PrefsHomeDailySpecial";

    public static final String PREFS_HOME_ANCHOR_RANK = "PrefsHomeAnchorRank";

    public static final String PREFS_MORE_ANCHOR_RANK = "PrefsMoreAnchorRank";
    /**
     * Differs from PREFS_SIGN_EVERYDAY_DATE further down by the word Shown, so the two are
     * separate stored entries.
     */
    public static final String PREFS_SIGN_EVERYDAY_SHOWN_DATE = "PrefsSignEverydayShownDate";
    public static final String PREFS_PLAYBACK_PROGRESS = "PrefsPlaybackProgress";
    public static final String PREFS_HELP_NOTIFY_SETTING = "PrefsHelpNotifiSetting";
    public static final String PREFS_CREATE_ROOM_TAG_ID = "PrefsCreateRoomTagId";

    public static final String PREFS_HOME_TOPICS = "PrefsHomeTopics";

    public static final String PREFS_PRAISE_MSG = "PrefsPraiseMsg_";
    public static final String PREFS_COMMENT_MSG = "PrefsCommentMsg_";

    public static final String PREFS_PK_SETTINGS = "PrefsPkSettings";

    public static final String PREFS_PK_REFUSE_INVITATION = "PrefsPkRefuseInvitation";
    public static final String PREFS_VOICE_CONNECT_REFUSE_INVITATION = "PrefsVoiceConnectRefuseInvitation";

    public static final String PREFS_VOICE_CONNECT_SWITCH_HINT = "PrefsVoiceConnectSwitchHint";
    public static final String PREFS_VOICE_CONNECT_COUNT_DOWN = "PrefsVoiceConnectCountDown";

    public static final String PREFS_NOVEL_LEADER_BOARD_LIST = "PrefsNovelLeaderBoardList";

    public static final String PREFS_FIND_HOT_GROUP_DATA = "PrefsFindHotGroupData";
    public static final String PREFS_FIND_HOT_GROUP_TITLE_DATA = "PrefsFindHotGroupTitleData";

    public static final String PREFS_LOCAL_VIDEO_INFO = "PrefsLocalVideoInfo";
    public static final String PREFS_LOCAL_VIDEO_INFO_CACHE = "PrefsLocalVideoInfo";

    public static final String PREFS_GUIDE_TO_NEWS = "PrefsGuideToNews";

    public static final String IS_SHOW_LEVEL_GUIDE_DIALOG = "is_show_level_guide_dialog";

    public static final String PREFS_NOVEL_PAY_GUIDE = "PrefsNovelPayGuide";
    public static final String PREFS_AVG_NOVEL_PREVIEW_GUIDE = "PrefsAvgNovelPreviewGuide";
    public static final String PREFS_ADD_BG_GUIDE = "PrefsAddBgGuide";
    public static final String PREFS_AVG_NOVEL_ADD_CONDITION_FORMULA_GUIDE = "PrefsAvgNovelAddConditionFormulaGuide";
    public static final String PREFS_AVG_NOVEL_ADD_DIALOGUE_GUIDE = "PrefsAvgNovelAddDialogueGuide";

    public static final String PREFS_IS_SHOW_LAND_CHAT_LIST = "PrefsIsShowLandChatList";
    public static final String PREFS_IS_BACKGROUND_PLAYING = "PrefsIsBackGroundPlaying";

    public static final String PREFS_IS_SHOW_GUIDE_PK = "PrefsIsShowGuidePk";
    public static final String PREFS_IS_SHOW_GUIDE_VOICE_CONNECT = "PrefsIsShowGuideVoiceConnect";
    public static final String PREFS_HOME_GUIDE_KEY = "PrefsHomeGuideKey";
    public static final String PREFS_PERSONAL_CENTER_GUIDE_KEY = "PrefsPersonalCenterGuideKey";
    public static final String PREFS_CREATE_LIVE_GUIDE_KEY = "PrefsCreateLiveGuideKey";
    public static final String PREFS_LIVE_ROOM_GUIDE_KEY = "PrefsLiveRoomeGuideKey";
    public static final String PREFS_IS_SHOW_POP_MESSAGE = "PrefsIsShowPopMessage";
    public static final String PREFS_IS_RECOMMEND_DEFAULT_INDEX = "PreIsRecommendDefaultIndex";

    /**
     * Each numbered constant equals its own suffix, so the name records the raw code rather than
     * what it selects.
     */
    public static final int JUMP_TYPE_1 = 1;
    public static final int JUMP_TYPE_2 = 2;
    public static final int JUMP_TYPE_3 = 3;
    public static final int JUMP_TYPE_4 = 4;
    public static final int JUMP_TYPE_8 = 8;
    public static final int JUMP_TYPE_13 = 13;
    public static final int JUMP_TYPE_14 = 14;
    public static final int JUMP_TYPE_15 = 15;
    public static final int JUMP_TYPE_16 = 16;
    // 优惠券
    public static final int JUMP_TYPE_COUPON = 21;
    // 消息盒子-未登录系统消息
    public static final int JUMP_TYPE_UNLOGIN_SYSTEM_MSG = 33;
    // 消息盒子跳转完善资料
    public static final int JUMP_TYPE_COMPLETE_PROFILE = 35;
    // 直播间跳周星排行榜
    public static final int JUMP_TYPE_WEEK_STAR_RANK = 46;
    // 7天登陆有礼
    public static final int JUMP_TYPE_SEVEN_DAY_LOGIN_GIFT = 51;
    // 微信分享投票
    public static final int JUMP_TYPE_WECHAT_SHARE_VOTE = 74;
    // 二维码分享
    public static final int JUMP_TYPE_QR_CODE_SHARE = 75;
    // 点赞推荐动态
    public static final int JUMP_TYPE_PRAISE_RECOMMEND_DYNAMIC = 76;
    // 发评论推荐动态
    public static final int JUMP_TYPE_COMMENT_RECOMMEND_DYNAMIC = 77;
    // 跳转头像美型
    public static final int JUMP_TYPE_AVATAR_BEAUTY = 79;
    // 获取系统头像
    public static final int AVATAR_FROM_SYSTEM = 1;
    // 上传通过相机拍摄的头像
    public static final int AVATAR_FROM_CAMERA = 7;
    // 获取本地相册图片
    public static final int AVATAR_FROM_ALBUM = 4;
    // 阅读动态评论页面
    public static final int PAGE_DYNAMIC_COMMENT = 15;
    // 阅读动态评论页面
    public static final int PAGE_DYNAMIC_COMMENT_READ = 17;
    // 主线页面视频tab
    public static final int PAGE_MAIN_VIDEO_TAB = 18;
    // 跳转批量关注页面
    public static final int PAGE_BATCH_FOLLOW = 55;

    public static final int PAGE_TYPE_59 = 59;
    public static final int PAGE_TYPE_60 = 60;

    public static final int SOURCE_TYPE_1 = 1;
    public static final int SOURCE_TYPE_9 = 9;
    public static final int SOURCE_TYPE_11 = 11;
    public static final int SOURCE_TYPE_12 = 12;
    public static final int SOURCE_TYPE_15 = 15;

    /**
     * Final, true and literal, so javac treats it as a constant: an if-block guarded by its
     * negation may be left out of the compiled class, and a change takes effect only once every
     * class reading it is rebuilt.
     */
    public static final boolean FACE_MODEL_ENABLED = true;
    public static final String FACEPP_MODEL_PATH = "facepp/megviifacepp_0_5_2_model";

    public static final int ITEM_TYPE_1 = 1;
    public static final int ITEM_TYPE_2 = 2;
    public static final int ITEM_TYPE_3 = 3;
    public static final int ITEM_TYPE_4 = 4;
    public static final int ITEM_TYPE_5 = 5;
    public static final int ITEM_TYPE_6 = 6;
    public static final int ITEM_TYPE_11 = 11;
    public static final int ITEM_TYPE_12 = 12;
    public static final int ITEM_TYPE_13 = 13;
    public static final int ITEM_TYPE_53 = 53;

    public static final int DEFAULT_LIMIT = 15;

    public static final int THIRD_PARTY_TYPE = 2;
    public static final String THIRD_PARTY_KEY = "YOUR_THIRD_PARTY_KEY";

    /**
     * Together these bound a percentage to the closed range 0 to 100; clamping 130 gives
     * PERCENT_MAX and -5 gives PERCENT_MIN.
     */
    public static final int PERCENT_MAX = 100;

    public static final int PERCENT_MIN = 0;

    /**
     * Dividing by this in int arithmetic truncates: 2,500,000 / ONE_MILLION is 2, not 2.5, so keep
     * a floating-point operand when the fraction matters.
     */
    public static final int ONE_MILLION = 1000000;

    /**
     * These keys are not final, so any class can reassign them, and the new value stays for the
     * rest of the process.
     */
    public static String showMorePromptHost = "show_more_prompt_host";

    public static String showMcPromptDialogHost = "show_mc_prompt_dialog_host";

    public static String showMicPromptHost = "show_mic_prompt_host";

    public static String showSelectPicPromptHost = "show_select_pic_prompt_host";

    public static String showSelectPicPromptViewer = "show_select_pic_prompt_viewer";

    public static String showBtnMoreRedPoint = "show_btn_more_red_point";

    public static String showBtnRecordRedPoint = "show_btn_record_red_point";

    public static String showBtnPkRedPoint = "show_btn_pk_red_point";

    public static String showScreenRecordPermissionGuideDialog = "show_screen_record_permission_guide_dialog";

    public static String showRedPacketAutoFollowDialog = "show_red_packet_auto_follow_dialog";
    public static String showBtnSoundEffectRedPoint = "show_btn_sound_effect_red_point";
    public static String showBtnGrabMusicRedPoint = "show_btn_grab_music_red_point";

    public static final String CHANGE_TO_DEBUG_HOST = "change_to_debug_host";
    public static final String CHANGE_TO_COMBINE_HOST = "change_to_combine_host";
    public static final String CHANGE_HOST = "change_host";

    public static final String CATEGORY_ITEM = "category_item";

    public static final int CATEGORY_TYPE_1 = 1;
    public static final int CATEGORY_TYPE_2 = 2;
    public static final int CATEGORY_TYPE_3 = 3;
    public static final int CATEGORY_TYPE_4 = 4;
    public static final int SORT_TYPE_1 = 1;
    public static final int SORT_TYPE_2 = 2;
    public static final int SORT_TYPE_3 = 3;
    // 视频横屏或竖屏
    public static final int VIDEO_SCREEN_MODE = 0;
    public static final int OPERATION_TYPE_7 = 7;
    public static final int OPERATION_TYPE_8 = 8;
    public static final int OPERATION_TYPE_12 = 12;
    public static final int OPERATION_TYPE_17 = 17;
    public static final int OPERATION_TYPE_18 = 18;
    public static final int OPERATION_TYPE_20 = 20;
    public static final int OPERATION_TYPE_21 = 21;
    public static final int OPERATION_TYPE_22 = 22;
    // 打开直播间
    public static final int OPERATION_TYPE_OPEN_LIVE_ROOM = 23;
    // 喜欢
    public static final int OPERATION_TYPE_LIKE = 24;
    // 关注
    public static final int OPERATION_TYPE_FOLLOW = 25;
    // 答题页信息
    public static final String QUESTION_INFO = "question_info";

    public static final String IMAGE_LIST_FRAGMENT = "image_list_fragment";
    public static final String BIG_GIFT_FRAGMENT = "big_gift_fragment";
    public static final String DOUBLE_HIT_FRAGMENT = "double_hit_fragment";

    public static final int DISPLAY_TYPE_1 = 1;
    public static final int DISPLAY_TYPE_2 = 2;
    public static final int DISPLAY_TYPE_3 = 3;
    /**
     * 记录直播间的直播类型 广播剧
     */
    public static String liveRoomType;

    public static boolean defaultEnabled = true;

    // 网速滤波计算方法，0：平均滤波，1：移动均值滤波
    public static int netSpeedFilterMethod = 1;

    /**
     * 测试用的IP服务接口
     */
    public static String ipServiceUrl = "http://1212.ip138.com/ic.asp";
    /**
     * 用于存放Ip信息的json Tag
     */
    public static String ipJsonTag = "";
    /**
     * Ip
     */
    public static String ipKey = "";

    public static final String LAST_SHOW_ADV_TIME = "last_show_adv_time";

    public static final String SPLASH_DATA = "splash_data";

    public static final String SPLASH_NO_SHOW_OP_DATA = "splash_no_show_op_data";

    public static final String SPLASH_ADV_DATA = "splash_adv_data";

    public static final String SPLASH_FROM_BACKGROUND = "splash_from_background";

    // 4小时的毫秒数
    public static final long FOUR_HOURS_MILLIS = 14400000L;

    public static final String ROOM_INFO = "roomInfo";

    /**
     * SWITCH_OFF/SWITCH_ON, DISABLED/ENABLED and EXISTS_NO/EXISTS_YES all use 0 and 1, so values
     * from any of these pairs compare equal to one another; FLAG_FALSE and FLAG_TRUE hold the same
     * digits as strings.
     */
    public static final int SWITCH_OFF = 0;

    public static final int SWITCH_ON = 1;
    /**
     * 聊天默认开启弹幕
     */
    public static boolean chatDanmakuEnabled = true;

    // 聊天中的间隔消息状态 0:隐藏 1:显示
    public static final byte INTERVAL_MSG_HIDE = 0;

    public static final byte INTERVAL_MSG_SHOW = 1;
    /**
     * 公开直播间
     */
    public static final int PUBLIC_LIVE_ROOM = 0;

    // 发送消息类型
    // 普通消息
    public static final int MSG_TYPE_NORMAL = 0;
    // 弹窗警告
    public static final int MSG_TYPE_ALERT_POPUP = 1;
    // 跳转url
    public static final int MSG_TYPE_JUMP_URL = 2;
    // 跳转某个url
    public static final int MSG_TYPE_JUMP_SPECIFIED_URL = 3;
    // 课堂消息
    public static final int MSG_TYPE_CLASS = 4;
    // 打开直播间
    public static final int MSG_TYPE_OPEN_LIVE_ROOM = 5;
    // 打开个人中心
    public static final int MSG_TYPE_OPEN_PERSONAL_CENTER = 6;
    // 图片结束
    public static final int MSG_TYPE_IMAGE_END = 7;
    // 私信
    public static final int MSG_TYPE_PRIVATE_LETTER = 8;
    // 警告Dialog
    public static final int MSG_TYPE_WARNING_DIALOG = 9;
    // 购买广播剧的消息
    public static final int MSG_TYPE_BUY_RADIO_DRAMA = 10;
    // 分享成功的消息
    public static final int MSG_TYPE_SHARE_SUCCESS = 11;
    // 答题接口
    public static final int MSG_TYPE_QUESTION = 12;
    public static final String CHARGE_FROM = "charge_from";
    public static final String ME_FRAGMENT_NEW_FLAG = "me_fragment_new_flag_";
    /**
     * Only modes 1 and 3 are defined; no constant names 2.
     */
    public static final int LIST_MODE_1 = 1;
    public static final int LIST_MODE_3 = 3;
    public static final int DISABLED = 0;
    public static final int ENABLED = 1;
    /**
     * Task types here run from 5 to 9 without gaps; no lower numbers are named.
     */
    public static final int TASK_TYPE_5 = 5;
    public static final int TASK_TYPE_6 = 6;
    public static final int TASK_TYPE_7 = 7;
    public static final int TASK_TYPE_8 = 8;
    public static final int TASK_TYPE_9 = 9;

    public static final String THEME_ID = "themeId";
    public static final String MATERIAL_ID = "materialId";

    public static final String DOWNLOAD_PAGE_TYPE = "download_page_type";
    public static final int DOWNLOAD_PAGE_NORMAL = 0;
    public static final int DOWNLOAD_PAGE_OTHER = 1;

    //上次缓存的视频信息
    public static final String LOCAL_VIDEO_INFO = "local_video_info";

    //上次缓存的外链视频信息
    public static final String OUTER_VIDEO_INFO = "outer_video_info";

    public static final String DATA_LOG_CENTER_M = "dataLogcenterM";

    // 1天的毫秒数
    public static final long ONE_DAY_MILLIS = 86400000L;

    /**
     * 10 × 60 × 1000 = 600,000. ONE_DAY_MILLIS above is 24 × 3,600,000 = 86,400,000, six times
     * FOUR_HOURS_MILLIS at 4 × 3,600,000 = 14,400,000; both are long, so arithmetic with long
     * timestamps stays in long.
     */
    public static final long TEN_MINUTES_MILLIS = 600000L;


    // 上次使用分享的方式
    public static final String CREATE_LIVE_SHARE_WAY = "CREATE_LIVE_SHARE_WAY";

    // 已经下载的对嘴音配置信息
    public static final String SOUND_MATCH_DATA = "sound_match_data";

    // 上次选中的图片
    public static final String LAST_CREATE_LIVE_USED_COVER = "LAST_CREATE_LIVE_USED_COVER";
    // 上次选中的标签
    public static final String LAST_CREATE_LIVE_USED_TAGS = "last_create_live_used_tags";

    public static final String FIRST_OPEN_APP = "isFirstOpenApp";

    public static final String MUSIC_FIRST_OPEN_APP = "isMusicFirstOpenApp";

    public static final String FIRST_LOGIN_YOUTH = "first_login_youth";

    /**
     * Youth states run from 1 to 3; no constant names 0.
     */
    public static final int YOUTH_STATE_1 = 1;
    public static final int YOUTH_STATE_2 = 2;
    public static final int YOUTH_STATE_3 = 3;

    public static final String IS_FIRST_OPEN_LIVE = "isFirstOpenLive";
    /**
     * Live states start at 0, unlike the youth states above, which start at 1.
     */
    public static final int LIVE_STATE_0 = 0;
    public static final int LIVE_STATE_1 = 1;
    public static final int LIVE_STATE_2 = 2;

    /**
     * 新人养成活动flag
     */
    public static final String NEW_USER_TASK_FLAG = "new_user_task_flag";

    public static final String IS_BACK_PLAY_SHOW = "isBackPlayShow";

    public static final String IS_AUTHED = "is_authed";

    // 免打扰是否开启
    public static final String IS_NIGHT_DISTURB_OPEN = "is_night_distrub_open";

    // 主播开播提醒是否开启
    public static final String IS_OPEN_ANCHOR_ALERT = "is_open_anchor_alert";

    // 接收评论推送是否开启
    public static final String IS_COMMENT_OPEN = "is_comment_open";

    // 接收点赞推送是否开启
    public static final String IS_LIKE_OPEN = "is_like_open";

    // 接收动态推送是否开启
    public static final String IS_FEED_OPEN = "is_feed_open";

    // 接收关注推送是否开启
    public static final String IS_FOLLOW_OPEN = "is_follow_open";

    // 接收私信推送是否开启
    public static final String IS_PERSONAL_MSG_OPEN = "is_personal_msg_open";

    // 免打扰开始时间
    public static final String DISTURB_START_TIME = "distrub_start_time";

    // 免打扰结束时间
    public static final String DISTURB_END_TIME = "distrub_end_time";

    public static final String MESSAGE_BOX_DATA = "message_box_data";

    public static final String PREFS_FANS_INTEREST_LIST = "PrefsFansInterestList_";

    public static final String TAG_ID = "tag_id";

    public static final String TAG_NAME = "tag_name";

    public static final String NEW_OR_HOT = "newOrHot";

    public static final String TAG_INDEX = "tagIndex";

    public static final String NEW_HOT = "new_hot";

    public static final String KEY_TAG_PLAY_COUNT = "key_tag_play_count";

    public static final String PUBLISH_RECOMMEND_LIST = "publish_recommend_list";

    public static final String ASO_ACTIVATED = "aso_activated";

    public static final String MATERIAL_HOT_WORD = "material_hot_word";

    public static final String MATERIAL_KIND_LIST = "material_kind_list";

    // 音浪状态
    public static final int SOUND_WAVE_STATE_0 = 0;
    /**
     * With SOUND_WAVE_STATE_0 above, the states run from 0 to 3 without gaps.
     */
    public static final int SOUND_WAVE_STATE_1 = 1;
    public static final int SOUND_WAVE_STATE_2 = 2;
    public static final int SOUND_WAVE_STATE_3 = 3;

    public static final String MUSIC_WEIGHT = "music_weight";

    public static final String VOLUME_ORIGIN = "volume_origin";

    public static final String VOLUME_DUBBING = "volume_dubbing";

    public static final String MUSIC_WEIGHT_VALUE = "music_weight_value";

    /**
     * Only types 1 and 3 are defined; no constant names 2.
     */
    public static final int MUSIC_TYPE_1 = 1;

    public static final int MUSIC_TYPE_3 = 3;

    public static final String TAGS_LIST_BANNER = "tags_list_banner";

    public static final String IS_FIRST_IN_BLACK_FEED = "is_first_in_black_feed";

    public static final String IS_FEED_PRAISE_GUIDE_DONE = "is_feed_praise_guide_do";

    public static final String IS_FEED_REWARD_GUIDE_DONE = "is_feed_reward_guide_do";

    /**
     * Starts at -1, a value no zero-based index can take, so it reads as unset until some code
     * assigns it.
     */
    public static int currentIndex = -1;

    public static final String UXLIVE = "uxlive";

    public static final int DEFAULT_SIZE = 6;

    // 黑夜模式
    public static boolean nightMode = false;

    /**
     * Also starts at -1, independently of currentIndex; setting one does not change the other.
     */
    public static int currentPosition = -1;

    public static final String IS_LIVE_SOUND_TOAST_SHOWED = "is_live_sound_toast_showed";

    public static final String IS_HEAD_SET_OPEN = "is_head_set_open";

    public static final String CURRENT_SELECT_LIVE_SOUND_POSITION = "current_select_live_sound_position";

    public static final String LAST_SELECT_LIVE_EFFECT_ID = "last_select_live_effect_id";

    /**
     * Has no initializer, so it starts false, the Java default for a boolean field.
     */
    public static boolean liveSoundEnabled;

    public static final String TODAY_DATE = "today_date";

    public static final String USER_UID = "user_uid";

    //是否展示轻小说tab页面上面的HTML内容
    public static final String IS_NOVEL_TAB_SHOW_H5 = "is_novel_tab_show_h5";

    // 起泡状态
    public static final int BUBBLE_STATE = 0;

    // 重新获取推荐视频推荐列表的服务器回传的key
    public static final String VISITOR_RECOMMEND_EXPOSURE = "visitor_recommend_exposure";

    /**
     * These visitor keys are separate strings from their logged-in counterparts such as
     * PrefsHomeRecommendFeedList and PrefsDataHomeTagList, so the two modes keep separate stored
     * lists.
     */
    public static final String PREFS_VISITOR_HOME_RECOMMEND_FEED_LIST = "PrefsVisitorHomeRecommendFeedList";
    public static final String PREFS_VISITOR_DATA_HOME_TAG_LIST = "PrefsVisitorDataHomeTagList";
    public static final String PREFS_VISITOR_HOME_TAG_FEED_LIST = "PrefsVisitorHomeTagFeedList_";

    //游客版本分类视频列表
    public static final String PREFS_VISITOR_CATEGORY_FEED_LIST = "PrefsVisitorCategoryFeedList_";

    //游客banner
    public static final String PREFS_VISITOR_ADV_LIST = "PrefsVisitorAdvList";

    //游客版本隐私协议是否展示
    public static final String VISITOR_RECOMMEND_USER_PRIVACY_PROTOCOL = "visitor_recommend_user_privacy_protocol";

    //登录版本出现隐私协议的地方
    public static final String LOGIN_RECOMMEND_USER_PRIVACY_PROTOCOL = "login_recommend_user_privacy_protocol";

    //登录之后服务器回传的版本号
    public static final String USER_PRIVACY_PROTOCOL_VERSION = "user_privacy_protocol_version";
    //用户是否同意隐私协议
    public static final String USER_HAS_AGREE_POLICY = "user_has_agree_policy";

    // 是否首次阅读轻小说，如果是第一次进入阅读页，为true；
    public static final String IS_FIRST_READ_NOVEL = "is_first_read_novel";

    // 礼物道具id
    public static final int GIFT_PROP_ID = 86;
    public static final String AREA_CODE_CACHE_DATA = "area_code_cache_data";

    // 在聊天界面关注
    public static final int CHAT_FOLLOW = 7;
    // 在聊天界面取消关注
    public static final int CHAT_UNFOLLOW = 15;

    // 在聊天界面送出礼物
    public static final int CHAT_SEND_GIFT = 11;

    public static final String IS_FIRST_ENTER_GUARD_CHAT = "is_first_enter_guard_chat";

    //阅读设置信息的Json数据
    public static final String NORMAL_NOVEL_READ_HABIT = "normal_novel_read_habit";

    public static final String ENTER_LIVE_ROOM_SOURCE_INFO_LIST = "enter_live_room_source_info_list";

    //电台播放界面开关
    public static final String RADIO_PLAY_SHOW_DANMAKU = "radio_play_show_danmuka";

    public static final String IS_FIRST_MATCH_SUCCESS = "isFirstMatchSuccess";

    //阅读的轻小说类型
    public static final String AVG_NOVEL_READ_TYPE = "avg_novel_read_type";

    //阅读的轻小说打赏动画是否展示
    public static final String NOVEL_SHOW_GIFT_ANIMATION = "novel_show_gift_animation" + ServiceLocator.getInstance().getAccountService().getUid();

    //阅读轻小说——提示语展示次数
    public static final String NOVEL_HAS_SHOWED_TIPS = "novel_has_showed_tips";


    //礼物表情中有关语音连麦的开关
    public static final String VOICE_CONNECT_SWITCH = "voice_connect_switch";

    //今日已经展示跟随圈弹窗的次数
    public static final int FOLLOW_DIALOG_DAILY_COUNT = 2;

    //记录今日已经展示过加入主播群弹窗的次数
    public static final String TODAY_HAS_SHOWED_JOIN_FANS_GROUP_COUNT = "today_has_showed_join_fans_group_count";

    //今天第一次展示加入群的事件
    public static final String TODAY_FIRST_SHOWED_JOIN_FANS_GROUP_TIME = "today_first_showed_join_fans_group_time";

    //青少年模式
    public static final String YOUTH_MODEL_STATUS = "youth_model_status";

    public static final String IS_FIRST_LOGIN_APP = "is_first_login_app";

    //章节的反馈型页面的反馈状态没有反馈
    public static final int CHAPTER_FEEDBACK_NONE = 0;
    //直播间其他视频章节推荐，展示的次数
    public static final int RECOMMEND_SHOW_COUNT = 6;

    public static final String FIRST_OPEN_READ_NOVEL_ATY = "firstOpenReadNovelAty";

    public static final String FIRST_SHOW_READ_NOVEL_COMMENT_GUIDE = "first_show_read_novel_comment_guide";

    //续播频道 关注 评论 点赞
    public static final String FOLLOW = "follow";
    public static final String COMMENT = "comment";
    public static final String LIKE = "like";
    //每次进入后台拉取回传动画的最长时间间隔
    public static final int MAX_BACKGROUND_INTERVAL_MILLIS = 60000;

    // 阅读轻小说第一次记录本地阅读进度，弹窗提示保存到服务器
    public static final String FIRST_CHAPTER_BACK = "first_chapter_back";

    public static final String IS_FIRST_IN_TALKER_STORY_LIST = "isFirstInTalkerStoryList";

    public static final String IS_FIRST_START_TALKER_MATCH = "isFirstStartTalkerMatch";
    //超时
    public static final int PLAY_TIMEOUT = 0;
    //播放失败
    public static final int PLAY_FAILED = 1;
    //播放完成
    public static final int PLAY_COMPLETED = 2;
    //上次选中的作品的id
    public static final String LAST_PLAY_ID = "LAST_PLAY_ID";
    public static final String RECOMMEND_DEFAULT_INDEX = "recommendDefaultIndex";
    public static final String PERSONAL_RECOMMEND_INDEX = "personalRecommendIndex";
    //直播间打开礼物墙引导
    public static final String SHOW_GIFT_WALL_GUIDE_DIALOG = "showGiftWallGuideDialog";
    //听书今日已购次数
    public static final String SHOW_RADIO_DRAMA_BUY_COUNT = "showRadioDramaBuyCount";
    //福袋游戏禁用天数
    public static final int LUCKY_BAG_DISABLE_DAYS = 29;
    //默认缓存地址字段
    public static final String RELATIVE_PATH = "relative_path";
    /**
     * Starts at 0, the Java default for an unassigned long.
     */
    public static long lastTimestamp;
    /**
     * Same string as AUDIO_VOLUME_NAME and as MediaStore.VOLUME_EXTERNAL_PRIMARY, the primary
     * external storage volume; unlike AUDIO_VOLUME_NAME, this field can be reassigned.
     */
    public static String externalVolumeName = "external_primary";
    //动态首页默认展示热门还是最新 source
    public static DynamicPageType dynamicDefaultSource = DynamicPageType.GROUP_DETAILS_DYNAMIC_HOT;
    //视频首页是否显示在线用户列表
    public static final String IS_SHOW_ONLINE_USER_LIST = "isShowOnlineUserList";
    /**
     * Stage codes run from 1 to 7 without gaps.
     */
    public static final int STAGE_1 = 1;
    public static final int STAGE_2 = 2;
    public static final int STAGE_3 = 3;

    public static final int STAGE_4 = 4;
    public static final int STAGE_5 = 5;
    public static final int STAGE_6 = 6;
    public static final int STAGE_7 = 7;
    public static final String IS_FIRST_START_LIVING = "is_first_start_living";
    //是否第一次进入话题组详情页
    public static final String IS_FIRST_IN_GROUP_DETAIL = "is_first_in_group_detail";

    //是否是第一次进入首页
    public static final String IS_FIRST_IN_HOME_FRAG = "is_first_in_home_frag";
    //PK拦截礼物语音连麦礼物分隔符
    public static final String SEPARATOR_START = "<$";
    //PK拦截礼物语音连麦礼物分隔符
    public static final String SEPARATOR_END = "$>";
    //PK拦截礼物语音连麦礼物分隔符
    public static final String SEPARATOR_ITEM = "*$$*";

    public static final int GUIDE_STEP_1 = 1;
    public static final int GUIDE_STEP_2 = 2;
    public static final int GUIDE_STEP_3 = 3;
    public static final int GUIDE_STEP_4 = 4;

    /**
     * Entrance types cover 0 through 5 without gaps.
     */
    public static final int ENTRANCE_TYPE_0 = 0;

    public static final int ENTRANCE_TYPE_1 = 1;
    public static final int ENTRANCE_TYPE_2 = 2;
    public static final int ENTRANCE_TYPE_3 = 3;
    public static final int ENTRANCE_TYPE_4 = 4;
    public static final int ENTRANCE_TYPE_5 = 5;

    public static final int EXISTS_NO = 0;

    public static final int EXISTS_YES = 1;

    /**
     * Counters with different starting values (0, 0, 1, 0, 3); as plain static fields they keep
     * whatever was last written until the process restarts.
     */
    public static int firstCount = 0;
    public static int secondCount = 0;
    public static int thirdCount = 1;
    public static int fourthCount = 0;
    public static int fifthCount = 3;

    /**
     * Mutable, so this value can change at run time, while REQUEST_CODE_DEFAULT below stays fixed
     * at 101.
     */
    public static int genderRequestCode = 19;
    public static String importantUsers = "ImportantUsers";

    /**
     * These are strings, not ints: compare them with equals, because == tests identity and a
     * string read back from storage need not be this same instance. Integer.parseInt turns them
     * into 0 or 1.
     */
    public static final String FLAG_TRUE = "1";
    public static final String FLAG_FALSE = "0";
    public static final String KEY_GROUP_PARTY_GUIDE = "key_group_party_guide";
    public static String genderSelected = "gender_selected";
    public static String genderIsSelected = "gender_is_selected";
    /**
     * Both start false and, as mutable statics, keep the last written value for the life of the
     * process.
     */
    public static boolean guideFlag = false;
    public static boolean needRefresh = false;
    /**
     * The directory name begins with a dot, which Unix-like file systems, Android's included, hide
     * from ordinary listings.
     */
    public static final String USER_FLAG_PATH = "/.uxdevice/userflag";
    public static final String IS_FIRST_PUBLISH_ACTIVITY = "is_first_publish_activity";
    public static final String PREFS_SIGN_EVERYDAY_DATE = "PrefsSignEverydayDate";
    public static String cachedTextFirst = "";
    public static String cachedTextSecond = "";
    public static String cachedTextThird = "";
    public static final int REQUEST_CODE_DEFAULT = 101;
    /**
     * Starts at 1, so the first page is numbered 1 rather than 0.
     */
    public static int pageIndex = 1;

    public static final String ALIPAY_PACKAGE_NAME = "com.eg.android.AlipayGphone";
    /**
     * The uid is concatenated with no separator when this class initializes, e.g. uid 123 gives
     * is_show_small_nest_guide123; NOVEL_SHOW_GIFT_ANIMATION above is built the same way. The uid
     * is read only once, so an account switch later in the same process leaves all these strings
     * naming the first uid's entries.
     */
    public static final String IS_SHOW_SMALL_NEST_GUIDE = "is_show_small_nest_guide" + ServiceLocator.getInstance().getAccountService().getUid();
    public static final String IS_SHOW_FACE_STORE_GUIDE = "is_show_face_store_guide" + ServiceLocator.getInstance().getAccountService().getUid();
    public static final String IS_SHOW_TALKER_MATCH_GUIDE = "is_show_talker_match_guide" + ServiceLocator.getInstance().getAccountService().getUid();
    public static final String IS_SHOW_PORTAL_GUIDE = "is_show_portal_guide" + ServiceLocator.getInstance().getAccountService().getUid();
    public static final String IS_SHOW_TAKE_PHOTO_GUIDE = "is_show_take_photo_guide" + ServiceLocator.getInstance().getAccountService().getUid();
    public static final String IS_SHOW_LIVE_ROOM_GUIDE = "is_show_live_room_guide" + ServiceLocator.getInstance().getAccountService().getUid();
    public static final String IS_SHOW_PHOTO_STUDIO_GUIDE = "is_show_photo_studio_guide" + ServiceLocator.getInstance().getAccountService().getUid();
    /**
     * 用户等级
     */
    public static final String USER_LEVEL = "user_level";
    /**
     * 用户等级特权内容
     */
    public static final String USER_LEVEL_PRIVILEGE = "user_level_privilege";
    /**
     * 是否显示用户等级框
     */
    public static final String IS_SHOW_USER_LEVEL_PRIVILEGE_DIALOG = "is_show_user_level_privilege_dialog";
    /**
     * 上一次关注推荐弹窗的时间
     */
    public static long lastFollowRecommendTime = 0;
    /**
     * 关注弹窗显示次数--每天最多显示一次
     */
    public static int followDialogShowCount = 0;
    /**
     * 关注弹窗--用户等级的等级
     */
    public static int followDialogUserLevel = 1;
    /**
     * 关注弹窗显示次数--最多显示三次（不在乎是一天还是三天）
     */
    public static int followDialogTotalCount = 0;

    /**
     * 从直播间跳转到动态详情页
     */
    public static final int FROM_LIVE_ROOM_TO_DYNAMIC_DETAIL = 0;

    /**
     * 用来标记是否有随机播放过微视频、资讯，控制是否进入微视频随机播放轮播图中
     */
    public static final String HAS_PLAY_RANDOM_MUSIC = "has_play_random_music";


    public static final String WX_MINI_PROGRAM_ID = "YOUR_MINI_PROGRAM_ID";
    /**
     * Format template: %1$d takes a whole number and %2$s a string, so String.format with 42 and
     * ab gives /pages/index/index?type=room&roomid=42&appId=ab. A non-integer first argument
     * throws IllegalFormatConversionException.
     */
    public static final String WX_MINI_PROGRAM_ROOM_PATH = "/pages/index/index?type=room&roomid=%1$d&appId=%2$s";

    public static final int BOX_TYPE = 4;

    /**
     * 观看视频获取宝箱的次数每次5分钟
     */
    public static final int WATCH_VIDEO_BOX_COUNT = 6;
    /**
     * Holds 21, the same value as JUMP_TYPE_COUPON, so the two compare equal wherever they meet
     * the same int.
     */
    public static final int COUPON_TYPE = 21;
    /**
     * 礼物道具id
     */
    public static final int PROP_GIFT_ID = 55;

    /**
     * 是否展示过群聊引导
     */
    public static final String IS_SHOW_GROUP_GUIDE = "is_show_group_guide";

    /**
     * 通道彩蛋礼物类型
     */
    public static final int EASTER_EGG_GIFT_TYPE = 65530;
    public static final int EASTER_EGG_GIFT_FLAG = 1;

    public static final String PERSONAL_MSG_LIST = "personal_msg_list";
    // 麦序列表缓存
    public static final String REQUEST_MIC_LIST = "request_mic_list";
    public static final String PERSONAL_MSG_CHAT_SESSION = "personal_msg_chat_session";

    // 直播间头像捏脸引导
    public static final String IS_SHOW_PINCHING_FACE_GUIDE = "is_show_pinching_face_guide";

    // 直播间提示与红点的偏好键 (后接 uid)
    public static final String SHOW_MIC_PROMPT_HOST_FLAG = "show_mic_prompt_host_flag";
    /**
     * Each value is a lower-case key from the mutable set above with _flag appended, e.g.
     * show_btn_pk_red_point becomes show_btn_pk_red_point_flag. These are final and remain
     * separate stored keys from their partners.
     */
    public static final String SHOW_SELECT_PIC_PROMPT_VIEWER_FLAG = "show_select_pic_prompt_viewer_flag";
    public static final String showSelectPicPromptHostFlag = "show_select_pic_prompt_host_flag";
    public static final String showMcPromptDialogHostFlag = "show_mc_prompt_dialog_host_flag";
    public static final String showMorePromptHostFlag = "show_more_prompt_host_flag";
    public static final String showBtnSoundEffectRedPointFlag = "show_btn_sound_effect_red_point_flag";
    public static final String showBtnPkRedPointFlag = "show_btn_pk_red_point_flag";
    public static final String showBtnRecordRedPointFlag = "show_btn_record_red_point_flag";
    public static final String showBtnGrabMusicRedPointFlag = "show_btn_grab_music_red_point_flag";
    public static final String showBtnMoreRedPointFlag = "show_btn_more_red_point_flag";
    public static final String showScreenRecordPermissionGuideFlag = "show_screen_record_permission_guide_flag";
    public static final String SP_SHOW_RED_PACKET_AUTO_FOLLOW_DIALOG = "sp_show_red_packet_auto_follow_dialog";

    // 连麦观众静音操作
    public static final int OPERATE_MUTE_USER = 1;
    public static final int OPERATE_CANCEL_MUTE_USER = 2;

    /** 消息版本号不小于该值时为新版 IM 消息 */
    public static final int NEW_IM_VERSION = 1;

    /** 分区存储下的公共音频卷 */
    public static final String AUDIO_VOLUME_NAME = "external_primary";

    // 聊天室成员列表的过滤类型
    public static final int MEMBER_LIST_TYPE = 0;
    public static final int MEMBER_REQUEST_TYPE = 0;
    public static final int valueFZ = 1;
    public static final int valueFY = 3;

    /** 动态置顶条数上限 */
    public static final int MAX_STICK_TOP_COUNT = 3;
    /**
     * A mutable copy that starts at 3; reassigning it leaves MAX_STICK_TOP_COUNT unchanged.
     */
    public static int maxStickCount = MAX_STICK_TOP_COUNT;

    // 进程内共享的运行状态
    public static String currentHostName;
    /**
     * Fields without an initializer start at null, 0 or false by Java default. All of these are
     * plain shared statics with no locking around reads or writes.
     */
    public static int roomEngineType;
    public static boolean showAvRoomTip = true;
    public static boolean headsetTipShown;
    public static boolean enabledCI = true;
    public static boolean enabledEB = true;
    public static boolean enabledEV;
    public static boolean volumeLowDialogEnabled = true;
    public static boolean showVolumeLowTip = true;

    // 直播清晰度: -1 为未选择
    public static boolean useCurrentRate;
    /**
     * Starts false, like useCurrentRate above; the four int rate fields that follow all begin at
     * -1.
     */
    public static boolean rateSelected;
    public static int currentRateType = -1;
    public static int pendingRateType = -1;
    public static int savedRateType = -1;
    public static int defaultMinusOneEU = -1;

    /**
     * These start at 0, false or null until assigned; defaultDynamicGroupType, unlike
     * dynamicDefaultSource, has no default and starts null.
     */
    public static int shareBizType;
    public static long shareItemId;
    public static long currentPartyId;
    public static long currentGroupActivityId;
    public static long groupActivityId;
    public static DynamicPageType defaultDynamicGroupType;
    public static int groupRecommendNum;
    public static int groupTopNum;
    public static boolean engineUpdateEnabled;

    // 网络信息: 公网 IP 查询地址是一个设置 (系统属性), 默认指向本机
    public static String ipQueryUrl = System.getProperty("talker.ip_query_url", "http://127.0.0.1:18080/ip");
    /**
     * These, like ipQueryUrl's neighbours, stay null until some code assigns them.
     */
    public static String publicIp;
    public static String ispName;
    public static String clientIp;
    public static String networkSupplier;
}
