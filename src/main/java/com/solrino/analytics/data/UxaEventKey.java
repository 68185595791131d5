/*
 * Declares only public static final String constants, each set from a string literal, that serve
 * as event keys for screens and actions such as login, profile editing, playback, live rooms,
 * groups, novels and feed exposure. The class holds no state and no methods, so callers read the
 * constants directly. Because each is a compile-time constant, Java copies its value into every
 * class that uses it, and a changed value takes effect only once those callers are recompiled.
 * Several constants share one value, and some names differ from their values, so any analysis must
 * match on the string, not on the Java name.
 */
package com.solrino.analytics.data;

/**
 * 统计事件Key
 */
public class UxaEventKey {
    /**
     * The value is what identifies the event and the Java name is only a handle. Two constants
     * with equal values give the same key, and renaming a constant keeps its old key.
     */
    public static final String INDEX_NOVEL_SHOW = "index_novel_show"; //小说首页曝光
    public static final String USER_LOGIN_SHOW = "user_login_show"; //新登陆验证手机页面曝光
    public static final String ONE_KEY_LOGIN_SHOW = "one_key_login_show"; //新登陆页面曝光
    public static final String REQUEST_USER_VERIFY = "request_user_verify"; //验证手机号码错误上报 error
    /**
     * Five separate send-code keys exist. They are this one, VERIFY_CLICK_SEND_VERIFICATION_CODE,
     * CLICK_SEND_VERIFY_CODE, CLICK_SEND_CONNECT_VERIFY_CODE and
     * CLICK_SEND_ERIFICATION_CODE_DETAILED. Each is its own string, so a screen is counted only
     * under the one it passes.
     */
    public static final String LOGIN_CLICK_SEND_ERFICATION_CODE = "click_send_erification_code"; //验证手机号页面点击
    public static final String LOGIN_INPUT_VERIFICATION = "input_verification_code"; //输入验证码
    public static final String LOGIN_CLICK_THIRD_LOGIN = "click_third_login"; //点击第三方登陆
    public static final String LOGIN_CLICK_THIRD_LOGIN_RESULT = "third_login_result"; //第三方登陆返回结果
    /**
     * The value is third_shouquan_result, which does not contain the AUTH part of the name.
     * Searches in recorded data must use that literal.
     */
    public static final String LOGIN_CLICK_THIRD_AUTH_RESULT = "third_shouquan_result";   //第三方授权页面返回结果
    public static final String OPEN_PUSH_SHOW = "openpush_show";   //开启通知栏 show
    public static final String NEWUSER_SUBMIT_INFO_SHOW = "newuser_submit_info_show";   //新用户填写信息 show
    public static final String REQUEST_NEWUSER_VERIFY = "request_newuser_verify";   //新用户填写信息错误上报  error

    /**
     * The EDIT_ prefix appears only in the Java names of these four constants. Their values
     * (click_picture, back_to_login, submit_picture, submit_newuser_info) carry no screen prefix.
     */
    public static final String EDIT_CLICK_PICTURE = "click_picture"; //编辑   选择图片 click
    public static final String EDIT_CLICK_BACK = "back_to_login";    //编辑   返回登陆按钮    click
    public static final String EDIT_CLICK_SUBMIT_PICTURE = "submit_picture"; //编辑   确认上传头像    click
    /**
     * This is not the same key as CLICK_NEWUSER_INFO_SUBMIT (click_newuser_info_submit). The two
     * strings share words in a different order and are counted separately.
     */
    public static final String EDIT_CLICK_SUBMIT_NEWUSERINFO = "submit_newuser_info"; //编辑   进入新用户引导  click

    public static final String CLICK_PLAY_HISTORY = "click_play_history"; //点击播放历史 click
    public static final String CLICK_MY_COLLECTION = "click_my_collection"; //点击我的收藏 click
    public static final String CLICK_TRANS_RECORD = "click_trans_record"; //点击交易记录 click
    public static final String CLICK_MY_BUY_LIST = "click_my_buy_list"; //点击我的购买列表 click
    public static final String CLICK_WORK_LIST = "click_work_list"; //点击作品列表 click
    public static final String CLICK_MY_DOWNLOAD = "click_my_download"; //点击我的下载 click
    /**
     * Neither of these two values starts with click_my_, so a prefix match on click_my_ picks up
     * the three click_my_ keys above but misses both of them.
     */
    public static final String CLICK_MYPAGE_LIVEROOM = "click_mypage_liveroom";
    public static final String CLICK_MY_RESUNME = "click_myresume";

    /**
     * OceanEngine
     *
     */
    public static final String OCEANENGINE_AD_SKIP_CLICK = "oceanengine_ad_skip_click"; //广告点击跳过 click
    /**
     * These two sit under the OceanEngine heading, but unlike OCEANENGINE_AD_SKIP_CLICK their
     * values carry no oceanengine prefix.
     */
    public static final String ADV_LAUNCH_SHOW = "adv_launch_show";//广告展示
    public static final String APP_FIRST_LAUNCH = "app_first_launch";//app 首次启动

    public static final String AUDIO_NEXT_PLAY_AUDIO = "next_play_audio"; //下一音频
    public static final String AUDIO_PREVIOUS_PLAY = "previous_play_audio"; //上一音频
    public static final String AUDIO_FEEDING_CLICK = "feeding_click"; //广播投喂
    /**
     * The AUDIO_ prefix is not in the values. AUDIO_SHARE_CLICK, AUDIO_LIKE_CLICK and
     * AUDIO_COMMENT_CLICK hold the same strings as SHARE_CLICK, LIKE_CLICK and COMMENT_CLICK
     * further down, so each pair lands under one key.
     */
    public static final String AUDIO_SHARE_CLICK = "share_click"; //分享
    public static final String AUDIO_LIKE_CLICK = "like_click"; //点赞
    public static final String AUDIO_COMMENT_CLICK = "comment_click"; //评论点击
    public static final String AUDIO_PAY_AMOUNT = "pay_amount"; //充值枣币音频详情页

    /**
     * Four constants here have twins with the same value. AUDIO_FOLLOW_CLICK equals FOLLOW_CLICK,
     * AUDIO_FOLLOW_NO_SHARE equals FOLLOW_NO_SHARE, AUDIO_FOLLOW_SEND_COMMENT equals
     * FOLLOW_SEND_COMMENT, and AUDIO_NO_FEEDING equals FOLLOW_NO_FEEDING. Editing one value
     * without its twin splits one key into two.
     */
    public static final String AUDIO_FOLLOW_CLICK = "follow_click";//关注点击
    public static final String AUDIO_FOLLOW_NO_SHARE = "follow_no_share";//未分享情况下关注点击
    public static final String AUDIO_FOLLOW_SEND_COMMENT = "follow_send_comment";//未评论情况下关注点击
    public static final String AUDIO_NO_FEEDING = "follow_no_feeding";//未投喂情况下关注点击

    /**
     * This is the same string as CLICK_TAG_GROUP. Equal string literals are interned, so even a
     * reference comparison (==) between the two constants is true.
     */
    public static final String AUDIO_CLICK_TAG_GROUP = "click_tag_group";//音频详情标签点击
    public static final String AUDIO_INTRODUCTION_CLICK = "introduction_click";//简介点击
    public static final String CLICK_AUDIO_USERHEAD = "click_audio_userhead"; //点击音频人物头像
    /**
     * This value is cancel_like_audio, while CANCEL_LIKE_CLICK is cancel_like_click. Audio and
     * general unlike actions therefore stay apart, unlike the like keys above, which share one
     * string.
     */
    public static final String AUDIO_CANCEL_LIKE_CLICK = "cancel_like_audio"; //取消点赞

    //上拉下拉关注订阅
    public static final String FOLLOW_FEEDING = "follow_feeding";
    public static final String FOLLOW_NO_FEEDING = "follow_no_feeding";
    public static final String FOLLOW_NO_COMMENT = "follow_no_comment";
    public static final String FOLLOW_NO_SHARE = "follow_no_share";
    public static final String FOLLOW_SEND_COMMENT = "follow_send_comment";
    /**
     * The _v1 suffix is part of the value, so an exact match on user_verify_show does not find
     * this key.
     */
    public static final String USER_VERIFY_SHOW_V1 = "user_verify_show_v1";//身份认证


    /**
     * Only the back action has a click_ prefix in this group. Also, choose_group is a suffix of
     * skip_choose_group, so a suffix match on choose_group counts skips as well.
     */
    public static final String GROUP_CLICK_SKIP = "skip_choose_group";//新用户首次选择圈子 -> 跳过
    public static final String GROUP_CLICK_BACK = "click_group_back";//新用户首次选择圈子 -> 返回
    public static final String GROUP_CLICK_ENTER_APP = "choose_group";//新用户首次选择圈子 -> 进入APP

    /**
     * Show and click keys come in pairs, here and in the finish pair below. Dividing clicks by
     * shows gives a button rate: 30 clicks over 120 shows is 25 percent.
     */
    public static final String NEWUSER_GUIDE_BUTTON_SHOW = "newuser_guide_button_show";//新用户引导 -> 按钮显示量
    public static final String NEWUSER_GUIDE_BUTTON_CLICK = "newuser_guide_button_click";//新用户引导 -> 按钮点击量

    public static final String NEWUSER_FINISH_BUTTON_SHOW = "newuser_finish_button_show";//新用户引导完成信息填写 -> 按钮显示量
    public static final String NEWUSER_FINISH_BUTTON_CLICK = "newuser_finish_button_click";//新用户引导完成信息填写 -> 按钮点击量

    //我的页面
    public static final String CLICK_NIELIAN_COATROOM = "click_nielian_coatroom";    //点击捏脸“衣帽间”
    public static final String CLICK_NIELIAN_WARPGATE = "click_nielian_warpgate";    //点击捏脸“进驻房间”
    public static final String CLICK_NIELIAN_SAVE = "click_nielian_save";//点击捏脸“保存”
    public static final String CLICK_NIELIAN_STATION = "click_nielian_station";    //点击捏脸“入住邀请”

    public static final String CLICK_GIFTNIUDAN = "click_giftniudan"; //礼物扭蛋
    public static final String CLICK_SENDGIFT_INTOUWEIWINDOW = "click_sendgift_intouweiwindow";  //送礼物跳转到投喂窗口
    public static final String CLICK_RECHARGE_INTOUWEIWINDOW = "click_recharge_intouweiwindow";  //充钻石跳转到投喂窗口
    public static final String CLICK_SHARE_RESTROOM = "click_share_restroom";   //分享广播间按钮
    /**
     * These three values differ from CLICK_TUOKE_ONEKEY_LOGIN, CLICK_TUOKE_VERIFYCODE_LOGIN,
     * CLICK_TUOKE_OTHERWAYS_LOGIN and CLICK_ONE_KEY_CONNECT further down, so none of them are
     * merged.
     */
    public static final String CLICK_ONE_KEY_LOGIN = "click_one_key_login";
    public static final String CLICK_ONE_KEY_VERIFY = "click_one_key_verify";
    public static final String CLICK_OTHER_WAYS_LOGIN = "click_other_ways_login";
    public static final String CLICK_CHATROOM_JOIN_GROUP = "click_chatroom_join_group";
    public static final String CLICK_PROFILE_HOST_CHARACTER = "click_profile_host_character";
    public static final String CLICK_PROFILE_VISIT_CHARACTER = "click_profile_visit_character";
    /**
     * All nine list-center keys, from this one through CLICK_LISTCENTER_NOVELLIST_MOREUPDATE,
     * begin with click_listcenter. A prefix match on that string gathers the whole group,
     * including this bare entry click.
     */
    public static final String CLICK_LISTCENTER = "click_listcenter";
    public static final String CLICK_LISTCENTER_DARENLIST = "click_listcenter_darenlist";
    public static final String CLICK_LISTCENTER_KELALIST = "click_listcenter_kelalist";
    public static final String CLICK_LISTCENTER_YINGYUANLIST = "click_listcenter_yingyuanlist";
    public static final String CLICK_LISTCENTER_NOVELLIST_LATEST = "click_listcenter_novellist_latest";      //小说列表  猜你喜欢-换一批
    public static final String CLICK_LISTCENTER_NOVELLIST_NEWHAND = "click_listcenter_novellist_newhand";    //小说列表    新手专享更多
    public static final String CLICK_LISTCENTER_NOVELLIST_PAYMENT = "click_listcenter_novellist_payment";      //小说列表      包月更多
    public static final String CLICK_LISTCENTER_NOVELLIST_WEEKLY = "click_listcenter_novellist_weekly";      //小说列表      周推
    public static final String CLICK_LISTCENTER_NOVELLIST_MOREUPDATE = "click_listcenter_novellist_moreupdate";      //小说列表     近期更新-查看全部
    public static final String CLICK_SEARCH_INPUTWORD = "click_search_inputword";//搜索界面
    /**
     * These eight keys share the prefix click_tuoke_edit_user_info_. Counting the dailylife steps
     * 1, 2, 3 in order shows drop-off: 100 at step 1 and 60 at step 3 means 40 stopped in between.
     */
    public static final String CLICK_TUOKE_EDIT_USER_INFO_MAKEFRIENDS_EDIT = "click_tuoke_edit_user_info_makefriends_edit";//点击编辑个人资料我想交友
    public static final String CLICK_TUOKE_EDIT_USER_INFO_DAILYLIFE1_EDIT = "click_tuoke_edit_user_info_dailylife1_edit";//点击编辑个人资料生活动态1下一步
    public static final String CLICK_TUOKE_EDIT_USER_INFO_DAILYLIFE2_EDIT = "click_tuoke_edit_user_info_dailylife2_edit";//点击编辑个人资料生活动态2下一步
    public static final String CLICK_TUOKE_EDIT_USER_INFO_DAILYLIFE3_EDIT = "click_tuoke_edit_user_info_dailylife3_edit";//点击编辑个人资料生活动态3下一步
    public static final String CLICK_TUOKE_EDIT_USER_INFO_DAILYLIFE_FINISH = "click_tuoke_edit_user_info_dailylife_finish";//点击编辑个人资料生活动态完成按钮
    public static final String CLICK_TUOKE_EDIT_USER_INFO_TITLE_FINISH = "click_tuoke_edit_user_info_title_finish";//点击编辑个人资料我是标签完成按钮
    public static final String CLICK_TUOKE_EDIT_USER_INFO_MAKEFRIEND_FINISH = "click_tuoke_edit_user_info_makefriend_finish";//点击编辑个人资料我想交友完成按钮
    public static final String CLICK_TUOKE_EDIT_USER_INFO_MYTITLE_EDIT = "click_tuoke_edit_user_info_mytitle_edit";//点击编辑个人资料我是标签下一步
    public static final String VERIFY_CLICK_SEND_VERIFICATION_CODE = "verify_click_send_verification_code";//点击发送验证码
    public static final String CLICK_PROFILE_HOST_MATCH = "click_profile_host_match";//点击其他页面主播匹配度
    public static final String CLICK_PROFILE_VISIT_MATCH = "click_profile_visit_match";//点击游客模态框主播匹配度
    public static final String CLICK_PROFILE_HOST_CHARACTER_CHARACTERCREATION = "click_profile_host_character_charactercreation";//点击个人页主播人设--创作角色按钮
    /**
     * Its inline note is the same as the one on CLICK_TUOKE_PROFILE_VISIT_MESSAGE, yet the values
     * differ (click_profile_visit_dialogue versus click_tuoke_profile_visit_message). The same
     * described action is therefore split across two keys, depending on which constant a caller
     * uses.
     */
    public static final String CLICK_PROFILE_VISIT_DIALOGUE = "click_profile_visit_dialogue";//点击游客模态框主播对话气泡--我想说
    public static final String CLICK_PROFILE_ROLE_IMPRESSION = "click_profile_role_impression" ;//角色档案印象
    public static final String CLICK_PROFILE_ROLE_LIKE = "click_profile_role_like" ;//喜爱
    /**
     * The name ends in REWARK while the value ends in reward. Lookups in recorded data go by the
     * value.
     */
    public static final String CLICK_PROFILE_ROLE_REWARK = "click_profile_role_reward" ;//打赏
    /**
     * This show/click pair is separate from the openscreen_ keys in the open-screen block below,
     * and no prefix is shared between the two sets.
     */
    public static final String FLASH_SCREEN_LINK_SHOW = "flash_screen_link_show" ;//开屏页卡片
    public static final String CLICK_FLASH_SCREEN_LINK = "click_flash_screen_link" ;//点击开屏页卡片
    public static final String CLICK_INDEX_PUBLISH_TUOKE = "click_index_publish_tuoke";
    public static final String CLICK_INDEX_SEARCH  = "click_index_search";
    public static final String CLICK_MESSAGECENTER  = "click_messagecenter";
    /**
     * The value is click_label. Only that literal appears in recorded data, whatever the constant
     * is called.
     */
    public static final String CLICK_LIVE  = "click_label";
    public static final String CLICK_NEWS  = "click_news";
    public static final String CLICK_CHECKIN  = "click_checkin";
    public static final String CLICK_ACTIVITY_CENTER  = "click_activity_center";
    public static final String CLICK_DOWNLOAD_PIC  = "click_download_pic";//保存图片
    public static final String CLICK_TUOKE_MINE = "click_tuoke_mine";//tab栏“我”
    /**
     * Both this value and the one for CLICK_TUOKE_MESSAGE contain massage where the names say
     * MESSAGE. This key is also a different string from CLICK_MESSAGECENTER (click_messagecenter).
     */
    public static final String CLICK_TUOKE_MESSAGE_CENTER_DIALOG = "click_tuoke_massage_center_dialog";//点击消息中心对话
    /**
     * The value ends in fellow while the name ends in FOLLOW, so matching must use the value.
     */
    public static final String CLICK_PRIVATE_CONVERSATION_FOLLOW = "click_private_conversation_fellow";//点击私聊列表-->好友-->关注
    public static final String CLICK_PRIVATE_CONVERSATION_NOTIFICATION = "click_private_conversation_notification";//点击私聊列表-->系统通知
    public static final String CLICK_TUOKE_MESSAGE = "click_tuoke_massage";//点击微聊
    public static final String CLICK_TUOKE_PROFILE_VISIT_MESSAGE = "click_tuoke_profile_visit_message";//点击游客模态框主播对话气泡--我想说
    public static final String CLICK_TUOKE_PROFILE_HOST_EDIT = "click_tuoke_profile_host_edit";//点击个人页“编辑按钮”
    public static final String CLICK_PRIVATE_POPUP_CHARACTER_SETTING = "click_private_popup_character_setting";//登录未登录性格设置引导用户登录
    public static final String CLICK_TUOKE_MASSAGE_DIALOG_TOP = "click_tuoke_massage_dialog_top";//点击横条滑动消息
    public static final String CLICK_HOME_PAGE = "click_homepage";//点击主页频道横滑
    public static final String CLICK_USER_OTHER_VIDEO = "click_user_other_video";//点击用户身边发现

    public static final String  SEND_FIRSTCHARGEGIFT = "send_firstchargegift";  //首充送礼
    /**
     * The value keeps a capital B in insufficientBalance. String.equals is case-sensitive, so an
     * all-lowercase form would not match it.
     */
    public static final String  SHOW_WINDOW_INSUFFICIENTBALANCE = "show_window_insufficientBalance";   //余额不足弹窗
    public static final String  SHOW_RANK_FANS_GUARD = "show_rank_fans_guard";  //排行榜点击粉丝守护
    public static final String  SHOW_LAYER_TOUWEIFORRADIO = "show_layer_touweiforradio"; //点击广播间去投喂窗口

    /**
     * 第三方登录：
     * 微博、微信、QQ
     */
    public static final String CLICK_WEIBO_LOGIN = "click_weibo_login";//微博
    public static final String CLICK_WEIXIN_LOGIN = "click_weixin_login";//微信
    /**
     * Of the three third-party login values, only click_QQ_login contains capitals. Exact-match
     * code must keep QQ in upper case.
     */
    public static final String CLICK_QQ_LOGIN = "click_QQ_login";//QQ

    /**
     * 开屏页：
     * 跳过
     */
    public static final String OPENSCREEN_SHOW = "openscreen_show";
    /**
     * openscreen_click is a prefix of openscreen_click_skip, so a prefix match on OPENSCREEN_CLICK
     * also counts skips.
     */
    public static final String OPENSCREEN_CLICK = "openscreen_click";
    public static final String OPENSCREEN_CLICK_SKIP = "openscreen_click_skip";

    /**
     * 短信登录：
     * 发送验证码/语音验证码/登陆
     */
    public static final String CLICK_SEND_VERIFY_CODE= "click_send_verify_code";
    /**
     * click_verify_code_login and CLICK_IDENTIFYCODE_LOGIN (click_identifycode_login) in the
     * other-ways block are separate strings for code-based login.
     */
    public static final String CLICK_VERIFY_CODE_LOGIN= "click_verify_code_login";
    public static final String CLICK_SIGNIN_OR_LOGIN= "click_signin_or_login";


    /**
     * 帐号登录：
     * 忘记密码/设置密码/登录/修改密码
     */
    public static final String CLICK_PASSWORD_FORGET= "click_password_forget";
    public static final String CLICK_PASSWORD_SET= "click_password_set";
    public static final String CLICK_PASSWORD_LOGIN= "click_password_login";
    public static final String CLICK_PASSWORD_MODIFY= "click_password_modify";

    /**
     * 其他方式登录：
     * 发送验证码/验证码登录/返回
     */
    public static final String CLICK_SEND_CONNECT_VERIFY_CODE= "click_send_connect_verify_code";
    public static final String CLICK_IDENTIFYCODE_LOGIN= "click_identifycode_login";
    public static final String CLICK_USER_LOGIN_HELP= "click_user_login_help";

    /**
     * 用户协议：
     * 切换服务协议/切换隐私协议/返回/发送验证码
     */
    public static final String CLICK_PRIVACY_AGREEMENT_AGREE = "click_privacy_agreement_agree";//同意隐私条款
    /**
     * This value extends click_send_erification_code with _detailed. A prefix match on
     * LOGIN_CLICK_SEND_ERFICATION_CODE's value therefore catches both.
     */
    public static final String CLICK_SEND_ERIFICATION_CODE_DETAILED = "click_send_erification_code_detailed";


    /**
     * CLIC_NOVEL, declared later, has the same value, so either constant yields the single key
     * click_novel.
     */
    public static final String CLICK_NOVEL = "click_novel";//点击小说icon次数

    /**
     * The three keys from here use the living_ prefix, while the block from LIVE_ROOM_SHOW uses
     * live_. Grouping live-room events by prefix needs both, and SEARCH_LIVING_CLICK matches
     * neither.
     */
    public static final String LIVING_ROOM_SCHEMA_CLICK= "living_room_schema_click";
        public static final String LIVING_NOTICE_CLICK= "living_notice_click";
        public static final String LIVING_NOTICE_PUSH_CLICK= "living_notice_push_click";

        public static final String SEARCH_LIVING_CLICK= "search_living_click";
        public static final String OFFICIAL_NOTICE_SHOW= "official_notice_show";
        public static final String POST_FINISH_REQUEST= "post_finish_request";
        public static final String CLICK_OFFICIAL_NOTICE_NEWS= "click_official_notice_news";

        /**
         * Several _show keys from here to FIRSTCHARGEGIFT_POPUP have click_ partners in the next
         * group. GASHAPON_SHOW goes with CLICK_GASHAPON_USER and CLICK_GASHAPON_FOCUS,
         * CRTICALSTRIKE_SHOW with CLICK_CRTICALSTRIKE, and COMBOBTN_SHOW with CLICK_COMBOBTN.
         */
        public static final String LIVE_ROOM_SHOW = "live_room_show";
        public static final String LIVE_CORRIDOR_SHOW = "live_corridor_show";
        public static final String LIVE_CORRIDOR_CLICK = "live_corridor_click";
        public static final String LIVE_CORRIDOR_MORE_CLICK = "live_corridor_more_click";
        public static final String LIVE_USER_CLICK = "live_user_click";
        public static final String LIVE_WORK_CLICK = "live_work_click";
        public static final String GASHAPON_SHOW = "gashapon_show";
        /**
         * Values from here on mix capitals into the string (crticalStrike_show, comboBtn_show,
         * liveGuide_show, firstchargegift_popUp). Case is part of the key, so lowercased forms are
         * different strings.
         */
        public static final String CRTICALSTRIKE_SHOW = "crticalStrike_show";
        public static final String COMBOBTN_SHOW = "comboBtn_show";
        public static final String LIVEGUIDE_SHOW = "liveGuide_show";
        /**
         * This value has headpic in lower case, while CLICK_HEADPIC_YUEHUA has headPic. Joining
         * the pair on that segment must ignore case or list both forms.
         */
        public static final String HEADPIC_YUEHUA_SHOW = "headpic_yuehua_show";
        public static final String FIRSTCHARGEGIFT_POPUP = "firstchargegift_popUp";

        public static final String CLICK_SENDBTN = "click_sendBtn";
        public static final String CLICK_GASHAPON_USER = "click_gashapon_user";
        public static final String CLICK_GASHAPON_FOCUS = "click_gashapon_focus";
        public static final String CLICK_CRTICALSTRIKE = "click_crticalStrike";
        public static final String CLICK_COMBOBTN = "click_comboBtn";

        public static final String CLICK_BUTTON_ONWINDOW = "click_button_onwindow";
        public static final String CLICK_BUTTON_ONLAYER = "click_button_onlayer";
        public static final String CLICK_ROOMPIC = "click_roomPic";
        public static final String CLICK_HEADPIC_YUEHUA = "click_headPic_yuehua";
        public static final String CLICK_PULLBLACK = "click_pullblack";
        public static final String CLICK_SUIPIANHECHENG = "click_suipianhecheng";
        public static final String CLICK_RADIO_PLAY_DETAIL_ASSISTANCE = "click_radio_play_detail_assistance";


        /**
         * SUPPORTRANKING_HIDE's value is a prefix of supportranking_hide_setting, so a prefix
         * match on supportranking_hide counts both.
         */
        public static final String LIVEROOM_HIDE_SETTING = "liveroom_hide_setting";
        public static final String SUPPORTRANKING_HIDE_SETTING = "supportranking_hide_setting";
        public static final String SUPPORTRANKING_HIDE = "supportranking_hide";
        public static final String COMMENT_SEND_SUCCESS = "comment_send_success";
        /**
         * This key names a failure rather than a user action, as the two dns_parser_ keys near the
         * end also do.
         */
        public static final String IMAGE_LOADING_FAILED = "image_loading_failed";
        public static final String CHATROOM_CONVERSATION_SHOW = "chatroom_conversation_show";
        public static final String CHATROOM_AUDIENCE_SHOW = "chatroom_audience_show";

        public static final String CLICK_FREEGIFT_GIVE = "click_freegift_give";
        public static final String CLICK_DRAW_GOLD = "click_draw_gold";
        public static final String CLICK_CLOTHES_BUY = "click_clothes_buy";
        public static final String CLICK_CLOTHES_SAVE = "click_clothes_save";
        /**
         * click_massage_tuoke is a prefix of click_massage_tuoke_matchinglist_user, so matching
         * the shorter key by prefix also takes in matching-list user clicks.
         */
        public static final String CLICK_MASSAGE_TUOKE = "click_massage_tuoke";
        public static final String CLICK_MASSAGE_TUOKE_MATCHINGLIST_USER = "click_massage_tuoke_matchinglist_user";
        public static final String CHECKIN_SUCCESS  = "checkin_success";
        public static final String CLICK_TUOKE_ONEKEY_LOGIN = "click_tuoke_onekey_login";
        public static final String CLICK_TUOKE_VERIFYCODE_LOGIN = "click_tuoke_verifycode_login";
        public static final String CLICK_TUOKE_OTHERWAYS_LOGIN = "click_tuoke_otherways_login";


        /**
         * CLICK_LIVEZONE (click_livezone) and LIVEZONE_CLICK (livezone_click) hold the same words
         * in reversed order and are two different keys. CLICK_FEED_DETAIL_LIVEZONE is a third.
         */
        public static final String CLICK_LIVEZONE = "click_livezone";
        public static final String CLICK_NEWS_LIKE = "click_news_like";
        public static final String CLICK_NEWS_COMMENT = "click_news_comment";
        public static final String CLICK_NEWS_FOLLOWER = "click_news_follower";


        /**
         * click_index_publish is a prefix of CLICK_INDEX_PUBLISH_TUOKE's value, so matching by
         * prefix merges the two.
         */
        public static final String  CLICK_INDEX_PUBLISH = "click_index_publish";
        /**
         * TALKER appears only in these two names. Both values start with click_tuoke_editor_.
         */
        public static final String  CLICK_TALKER_EDITOR_ADD_DIALOGUE = "click_tuoke_editor_add_dialogue";
        public static final String  CLICK_TALKER_EDITOR_ADD_OPTION = "click_tuoke_editor_add_option";

        public static final String  CLICK_NEWUSER_INFO_SUBMIT = "click_newuser_info_submit";



        public static final String CLICK_TUOKE_COMPLETE_REGISTRATION = "click_tuoke_complete_registration";

        /**
         * This duplicates CLICK_NOVEL's value. Changing either constant alone would split the one
         * click_novel key into two.
         */
        public static final String CLIC_NOVEL = "click_novel";
        /**
         * click_novel is a prefix of both this value and the next, so a prefix match on it also
         * counts next-chapter and cancel-collect clicks.
         */
        public static final String CLICK_NOVEL_NEXT_CHAPTER  = "click_novel_next_chapter";
        public static final String CLICK_NOVEL_READ_SUSPENSION_CANCELCOLLECT_NOVEL = "click_novel_read_suspension_cancelcollect_novel";

        /**
         * All three onboarding values share click_tuoke_ and _next, and differ only in the middle
         * word.
         */
        public static final String CLICK_TUOKE_NICKNAME_NEXT = "click_tuoke_nickname_next";
        public static final String CLICK_TUOKE_GENDER_NEXT = "click_tuoke_gender_next";
        public static final String CLICK_TUOKE_BIRTHDAY_NEXT = "click_tuoke_birthday_next";

        public static final String  CLICK_TAG_GROUP = "click_tag_group";
        public static final String  CLICK_PUBLISH_GROUP_JOIN = "click_publish_group_join";
        public static final String  CLICK_PUBLISH_LIVE = "click_publish_live";
        public static final String  CLICK_PUBLISH_AUDIO = "click_publish_audio";


        public static final String  CLICK_ONE_KEY_CONNECT = "click_one_key_connect";
        public static final String  PROFILE_ROLE_LIST_SHOW = "profile_role_list_show";

        public static final String  CLICK_EVENT_RECHARGE = "click_event_recharge";


        /**
         * click_banner is not a prefix of click_index_hot_banner or click_index_find_banner, so
         * banner clicks stay split across the three keys.
         */
        public static final String  CLICK_INDEX_HOT_BANNER = "click_index_hot_banner";
        public static final String  CLICK_RANK_CENTER = "click_rank_center";
        public static final String  CLICK_BANNER = "click_banner";


        public static final String CLICK_TASKLIST_REWARD =  "click_tasklist_reward";
         public static final String CLICK_TASKLIST_GO =  "click_tasklist_go";

        public static final String  CLICK_INDEX_FIND_BANNER = "click_index_find_banner";
        public static final String  CLICK_FEED_DETAIL_LIVEZONE = "click_feed_detail_livezone";

        public static final String  CLICK_NEWS_GONGGAO = "click_news_gonggao";

        public static final String  CLICK_DYNAMIC_GROUPTAG = "click_dynamic_grouptag";
        public static final String  CLICK_GROUP_SHARE_TUOKE_FEED = "click_group_share_tuoke_feed";
        public static final String  CLICK_GROUP_PAGE_TUOKE_FEED = "click_group_page_tuoke_feed";

        /**
         * click_find_group is a prefix of click_find_group_tab, so prefix matching merges those
         * two. click_find_newgroup does not start with click_find_group and stays apart.
         */
        public static final String  CLICK_FIND_NEWGROUP = "click_find_newgroup";
        public static final String  CLICK_FIND_GROUP = "click_find_group";
        public static final String  CLICK_FIND_GROUP_TAB = "click_find_group_tab";
        public static final String  CLICK_GLORY_GROUP = "click_glory_group";

        public static final String CLICK_INDEX_FOLLOWED_TUOKE_FEED = "click_index_followed_tuoke_feed";
        public static final String  CLICK_FOLLOW_CONTRIBUTOR = "click_follow_contributor";


        /**
         * None of these seven values starts with click_, and the click ones end in _click instead.
         * A query on a leading click_ misses them all.
         */
        public static final String INDEX_FEED_DETAIL= "index_feed_detail";
        public static final String CONTENT_CONSUME_CLICK= "content_consume_click";
        public static final String CONTENT_USER_CLICK= "content_user_click";
        public static final String INDEX_FEED_GROUP= "index_feed_group";
        public static final String CONTENT_INFO_CLICK= "content_info_click";
        public static final String NOVEL_WORK_CLICK= "novel_work_click";
        public static final String NOVELFEED_DL_CLICK= "novelfeed_dl_click";

    public static final String NEXT_PLAY_VIDEO= "next_play_video";
    public static final String REPEAT_PLAY_VIDEO= "repeat_play_video";
    /**
     * Both duration keys name a measure rather than a single action, and the strings carry no
     * unit.
     */
    public static final String PLAY_VIDEO_DURATION= "play_video_duration";
    /**
     * play_audio is a prefix of play_audio_duration, so a prefix match on PLAY_AUDIO also includes
     * duration events.
     */
    public static final String PLAY_AUDIO= "play_audio";
    public static final String PLAY_AUDIO_DURATION= "play_audio_duration";
    public static final String STOP_AUDIO= "stop_audio";
    /**
     * FOLLOW_CLICK shares its string with AUDIO_FOLLOW_CLICK. FOLLOW_CLICK_FOOT below is a
     * separate key whose value begins with follow_click.
     */
    public static final String FOLLOW_CLICK= "follow_click";
    public static final String MORE_CLICK= "more_click";
    public static final String UNFOLLOW_CLICK= "unfollow_click";
    public static final String LIKE_CLICK= "like_click";
    public static final String SHARE_CLICK= "share_click";
    public static final String TOKEN_CLICK= "token_click";
    public static final String HOT_COMMENT_CLICK= "hot_comment_click";
    public static final String HOT_COMMENT_USER_CLICK= "hot_comment_user_click";
    public static final String ROLL_COMMENT_CLICK= "roll_comment_click";
    public static final String COMMENT_CLICK= "comment_click";
    public static final String CANCEL_LIKE_CLICK= "cancel_like_click";
    /**
     * Both progress-bar keys start with control_video_progressbar_ and differ only in the last
     * word.
     */
    public static final String CONTROL_VIDEO_PROGRESSBAR_START= "control_video_progressbar_start";
    public static final String CONTROL_VIDEO_PROGRESSBAR_END= "control_video_progressbar_end";
    public static final String LIVEZONE_CLICK= "livezone_click";
    public static final String FOLLOW_CLICK_FOOT= "follow_click_foot";

    /**
     * avg_read is a prefix of avg_read_back, so prefix matching on AVG_READ includes back events.
     */
    public static final String AVG_READ = "avg_read" ;
    public static final String AVG_READ_BACK = "avg_read_back" ;
    /**
     * 打点：
     * 问卷调查
     * 跳过/返回/选择答题
     */
    public static final String QUESTION_CLICK_SKIP = "skip_answer";
    public static final String QUESTION_CLICK_BACK = "click_question_back";
    public static final String QUESTION_CLICK_CHOOSE_ANSWER = "choose_answer";

    public static final String INDEX_FIND_SHOW = "index_find_show";    // 精选页面show
    public static final String INDEX_HOT_SHOW = "index_hot_show";    // 最热页面show
    /**
     * Both index_livezone_show and index_livezone_more start with INDEX_LIVEZONE's value, so a
     * prefix match on that shorter key pulls in all three.
     */
    public static final String INDEX_LIVEZONE_SHOW = "index_livezone_show";    // 直播间页面show
    public static final String INDEX_LIVEZONE_MORE = "index_livezone_more";    // 直播间点击更多Tab show

    /**
     * Each list comes in a his and a my form, so another user's view and the user's own view are
     * separate strings.
     */
    public static final String HISFOLLOW_LIST = "hisfollow_list";//他人关注列表
    public static final String HISFANS_LIST = "hisfans_list";//他人粉丝列表
    public static final String MYFOLLOW_LIST = "myfollow_list";//我的关注列表
    public static final String MYFANS_LIST = "myfans_list";//我的粉丝列表

    //圈子
    public static final String MYGROUP_LIST = "mygroup_list";
    /**
     * The name reads LIST_CENTER, but the value is mygroup_list_enter, the same pattern as
     * hisgroup_list_enter.
     */
    public static final String MYGROUP_LIST_CENTER = "mygroup_list_enter";
    public static final String MYGROUP_LIST_QUIT = "mygroup_list_quit";
    public static final String MYGROUP_CLICK = "mygroup_click";
    public static final String MYGROUP_CREATE = "mygroup_create";
    public static final String MYGROUP_MORE = "mygroup_more";
    public static final String MANAGEGROUP_ENTER = "managegroup_enter";
    public static final String MANAGEGROUP_QUIT = "managegroup_quit";
    public static final String HISGROUP_LIST = "hisgroup_list";
    /**
     * HISGORUP and HISROUP appear only in the names. The values hisgroup_list_enter and
     * hisgroup_list_quit share the hisgroup_ prefix of their neighbours.
     */
    public static final String HISGORUP_LIST_ENTER = "hisgroup_list_enter";
    public static final String HISROUP_LIST_QUIT = "hisgroup_list_quit";
    public static final String HISGROUP_LIST_JOIN = "hisgroup_list_join";
    public static final String HISGROUP_CLICK = "hisgroup_click";
    /**
     * The three HISMANAGEGROUP_ values contain _list_, which the names leave out.
     */
    public static final String HISMANAGEGROUP_ENTER = "hismanagegroup_list_enter";
    public static final String HISMANAGEGROUP_QUIT = "hismanagegroup_list_quit";
    public static final String HISMANAGEGROUP_JOIN = "hismanagegroup_list_join";
    public static final String PROFILE_MYGROUP = "profile_mygroup";
    public static final String GROUP_DISCOVERY_LOAD = "group_discovery_load";
    public static final String GROUP_DISCOVERY_CLICK_GROUP = "group_discovery_click_group";
    public static final String GROUP_DISCOVERY_CREATE = "group_discovery_create";
    /**
     * The two names spell CLASSFICATION and CLASSIFICATION differently, but both values begin with
     * group_classification_list_.
     */
    public static final String GROUP_CLASSFICATION_LIST_CLICK_GROUP = "group_classification_list_click_group";
    public static final String GROUP_CLASSIFICATION_LIST_JOIN = "group_classification_list_join";

    public static final String PROFILE_ROLE_SHOW  = "profile_role_show";//角色档案页面show
    public static final String PROFILE_ROLE_CONTRIBUTION_SHOW  = "profile_role_contribution_show";

    public static final String INDEX_LIVEZONE = "index_livezone"; //直播区曝光
    public static final String INDEX_LIVE_SHOW = "index_live_show"; //最新页面曝光
    /**
     * The visitor keys put _visitor_ before _show. index_live_show and index_live_visitor_show are
     * distinct strings, and neither is a prefix of the other.
     */
    public static final String INDEX_LIVE_VISITOR_SHOW = "index_live_visitor_show"; //最新页面曝光 -未登陆
    public static final String INDEX_RECOMMEND_SHOW = "index_recommend_show"; //推荐页面曝光
    public static final String INDEX_RECOMMEND_VISITOR_SHOW = "index_recommend_visitor_show"; //推荐页面曝光 -未登陆
    /**
     * This key and INDEX_RECOMMEND_VISITOR_SHOW both start with index_recommend_, but neither
     * starts with index_recommend_show, so exact keys keep all three apart.
     */
    public static final String INDEX_RECOMMEND_DETAILS_SHOW = "index_recommend_details_show";
    public static final String INDEX_GROUP_VISITOR_SHOW = "index_group_visitor_show"; //群组页面曝光 -未登陆
    public static final String INDEX_FOLLOWED_SHOW = "index_followed_show"; //关注页面曝光
    public static final String INDEX_FOLLOWED_CLICK_NOTIFICATION = "index_followed_click_notification";
    public static final String INDEX_RCHAT = "index_rchat";
    /**
     * This value differs from youdu_collectionlist_show only in its leading word.
     */
    public static final String INDEX_COLLECTIONLIST_SHOW = "index_collectionlist_show"; //小说首页，推荐列表曝光
    public static final String YOUDU_INVITATION = "youdu_invitation"; //钜惠邀请码

    //异常接口统计
    public static final String DNS_PARSER_IP_ERROR = "dns_parser_ip_error";
    public static final String DNS_PARSER_OPEN_SWITCH = "dns_parser_open_switch";//统计开关打开用户的接口调用情况

    /**
     * The value reads youdu_collectionlist_show, which is what searches must use rather than the
     * constant name.
     */
    public static final String YOUDU_CLLECTIONLIST_SHOW = "youdu_collectionlist_show"; //我的收藏 show
    public static final String YOUDU_HISCOLLECTIONLIST_SHOW = "youdu_hiscollectionlist_show"; //他人收藏 show
    public static final String YOUDU_MYHONORLIST_SHOW = "youdu_myhonorlist_show"; //我的礼物榜 show
    public static final String YOUDU_HISHONORLIST_SHOW = "youdu_hishonorlist_show"; //他人礼物榜 show
    /**
     * These two copy the YOUDU_ honor-list pair's my/his split, with kila as the leading word
     * instead.
     */
    public static final String KILA_MYHONORLIST_SHOW = "kila_myhonorlist_show";
    public static final String KILA_HISHONORLIST_SHOW = "kila_hishonorlist_show";
    public static final String YOUDU_MYNOVELIST_SHOW = "youdu_mynovelist_show"; //我的小说书架
    public static final String YOUDU_HISNOVELIST_SHOW = "youdu_hisnovelist_show"; //他人小说书架
    /**
     * Declaration order among these constants has no runtime effect, so new keys may be added
     * anywhere in the class.
     */
    public static final String YOUDU_NEW_NOVEL_SHOW = "youdu_new_novel_show"; // 更新小说show
}
