/*
 * Declares the numeric codes that tag which entry point led a user into a live room, grouped by
 * traffic category, plus a few flags that use other value spaces. Most sections pair a base value
 * that is a multiple of 1000 with subtypes a small offset above it, for example PRIVATE_DOMAIN
 * 18000 with FOLLOW_STREAM 18001. LiveRoomSourceDataBuilder turns a subtype into its category and
 * prompt text. It reads category membership from a cached list, so the numeric grouping here does
 * not decide the category at runtime. When no cached category lists a subtype, the builder falls
 * back to OTHER, OTHER_SUBTYPE and the DEFAULT_MESSAGE string resource.
 */
package com.solrino.base.bean.data;

import com.solrino.base.R;

/**
 * 跳转到直播间的分类的代码标识 和 弹幕提示定义 全部子分类 需要成对<br>
 */

public interface LiveRoomSource {
    // ---------------------------------- 私域流量 ----------------------------------
    // 私域流量
    long PRIVATE_DOMAIN = 18000;

    // 为你开播
    long OPEN_SCREEN = 11002;

    // 关注
    long FOLLOW_STREAM = 18001;

    // 关注
    long SQUARE_AISLE_FOLLOW = 18002;

    // 系统推荐用户开启直播
    long SYSTEM_PUSH = 18004;

    // 客户端开播
    long CLIENT_PUSH = 18003;

    // 个人主页
    long PERSONAL_HOMEPAGE = 18005;

    // 付费直播间
    long PAY_LIVE_ROOM = 18007;

    // 回看可见 视角切换的 引导直接 主播开播导致切换到回看可见在 playBackMute 做
    long PLAY_BACK_VISIBILITY_YOURSELF_GO_LIVING_ROOM = 18014;

    // 用户排行榜
    long FANS_RANK_LIST = 18006;

    // 绘本主播私信聊天
    long PRIVATE_CHAT = 18008;

    // ---------------------------------- 公域流量 ----------------------------------
    long PUBLIC_DOMAIN = 17000;

    // 微博来源
    long WEIBO = 17002;

    // 喀拉广场订单评论 的主播
    long KILA_TALK = 17001;

    // 交友同城
    long ORDINARY_GROUP = 17004;

    /**
     * 广场 群组推荐视频码
     */
    long SQUARE_AISLE_GROUP = 17005;

    /**
     * Public-domain subtype, the 17000 base plus 7. Codes must stay unique across all sections,
     * since the builder matches by value alone.
     */
    long SQUARE_DYNAMIC = 17007;
    /**
     * 广场 TA们都在看
     */
    long SQUARE_AISLE_HOT = 17008;

    // 非推荐直播流
    long LIVING_STREAM_NON_RECOMMEND = 17009;

    // 主播pk
    long PK = 17010;

    /**
     * Public-domain subtype 17011. All sections share one value space, so a duplicated number
     * would resolve to whichever cached category lists it first.
     */
    long LIVE_ROOM_SLIDING_SWITCH = 17011;

    // 搜索
    long SEARCH = 17012;

    // 新群组推荐
    long NEW_GROUP = 17014;
    // 搜索中心直播
    long SEARCH_CENTER_LIVE_LANE = 17015;

    // 直播日程页面直播
    long SCHEDULE_PAGE_LIVE_LANE = 17016;

    /**
     * 想听首页直播大厅"声音"右上角入口
     */
    long RADIO_PLAYING_LIVING_TITLE_RIGHT = 17017;

    // 群组推荐
    long SQUARE_AISLE_RECOMMEND_ATTENTION_GROUP = 17013;

    // 付费语音直播、语音通话直播（小程序）
    long APPLETS = 17003;

    // 非独占主播粉丝任务直播间
    long FANS_COIL_NON_EXCLUSIVE_ANCHOR_LIVE_ROOM = 17006;

    // ---------------------------------- 广告 ----------------------------------
    // 首页直播入口
    long RECOMMEND = 11000;

    // 广场常用直播入口
    long SQUARE_AISLE_RECOMMEND = 11001;

    //  首页栏目下的入口
    long COLUMN_LIST = 11007;

    // 开屏
    long BANNER = 11003;

    // 广告H5页
    long H5 = 11004;

    //直播间 浮屏
    long LIVE_ROOM_FLOATING_SCREEN = 11005;

    //直播间 推荐直播
    long LIVE_ROOM_RECOMMEND = 11006;

    // ---------------------------------- 综艺 ----------------------------------
    // 捕星中心
    long TOTAL_STATION_LIST = 15000;
    // 捕星中心 卡拉排行榜
    long KILA_RANK_LIST = 15001;

    // ---------------------------------- 粉丝团 ----------------------------------
    // 粉丝团
    long FANS_GROUP = 16000;

    // 分享点赞弹幕直播间
    long EXCLUSIVE_CHAT_ROOM_SHARE_LIVING_DYNAMIC = 16001;

    // ---------------------------------- 视频 ----------------------------------

    long VIDEO = 12000;
    // 点击直播引导关注按钮
    long BLACK_FEED_LIVE_GUIDE = 12001;
    // 头顶关注按钮
    long BLACK_FEED_USER_HEADER = 12002;

    // ---------------------------------- 想看 ----------------------------------

    long WORKS = 13000;
    // 阅读作品房间
    long DYNAMIC_DETAIL_GUIDE = 13001;
    // 小说阅读页吸底引导
    long READ_NOVEL_GUIDE = 13002;
    // 配音小说详情页
    long DUB_NOVEL_DETAIL = 13003;
    // 收听电台剧
    long RADIO_DRAMA_AUTHOR = 13004;

    // 电台成员试听突出创作引导直播房
    long RADIO_DRAMA_CV_AISLE = 13005;

    // 电台声优列表
    long RADIO_DRAMA_CV_LIST = 13006;

    // 声优页关注CV引导
    long RADIO_DRAMA_CV_LIVING_CARD = 13007;
    //播放页引导CV引导
    long RADIO_DRAMA_PLAY_LIVING_GUIDE_CARD = 13008;
    //电台剧详情收听按钮引导
    long RADIO_DRAMA_DETAIL_SC_LIVING = 13009;
    // ---------------------------------- 乘风破浪 ----------------------------------
    long SPECIAL_SUPPORT = 20000;

    // 追逐超新星
    long SQUARE_SUPER_STAR_SUPPORT = 20001;

    // ---------------------------------- 其他 ----------------------------------
    long OTHER = 19000;
    /**
     * The builder's fallback result always reports this subtype, whatever subtype was asked for.
     */
    long OTHER_SUBTYPE = 19001;

    // 粉丝应援
    long FANS_COIL = 14000;

    /**
     * By number, the fans-coil subtypes 14001 to 14003 belong under FANS_COIL 14000, though they
     * are placed in the other section here.
     */
    long ANCHOR_FANS_COIL_DYNAMIC_AISLE = 14001;

    /**
     * Resolves to a category only if the cached list the builder reads contains 14002.
     */
    long ANCHOR_FANS_COIL_LIVING_ROOM = 14002;

    /**
     * Third fans-coil subtype, following the same lookup rule as 14001 and 14002.
     */
    long ANCHOR_FANS_COIL_LIVING_ROOM_ENTRY = 14003;

    // ---------------------------------- 语音匹配 ----------------------------------

    // 匹配到对应角色直接进入角色对应主播房间
    long TALKER_MATCH_SUCCESS_EFFECT = 21001;

    // 匹配列表首位（特殊样式）
    long TALKER_MATCH_LIST_TOP = 21002;

    // 匹配成功后的无缝隙接入聊声页面文案样式
    long TALKER_MATCH_SUCCESS_CHAT_PAGE = 21003;

    // 匹配达到上限，换一批
    long TALKER_MATCH_SUCCESS_UPPER_LIMIT = 21004;

    // 无来源默认提示
    int DEFAULT_MESSAGE = R.string.come_on;

    // 直播间-不带导流
    long LIVE_NO_DRAINAGE_LEAD = 0;
    // 直播间-带导流
    long LIVE_DRAINAGE_LEAD = 1;

    /**
     * Scene flags 0 to 2 form their own value space, separate from the source codes. 0 is also the
     * value of LIVE_NO_DRAINAGE_LEAD and what the builder returns for an unmapped roomSourceType,
     * so these flags must not be passed as subtypes.
     */
    long BLACK_SCENE_DEFAULT_STREAM = 0;
    long BLACK_SCENE_FOLLOW_STREAM = 1;
    long BLACK_SCENE_GROUP_STREAM = 2;

    // 热点直播点击
    long GIFT_WALL_HOME_PAGE_HEAD = 18013;

    // 点亮坐骁礼物
    long GIFT_WALL_GIVE_LIGHT_UP = 18010;
}
