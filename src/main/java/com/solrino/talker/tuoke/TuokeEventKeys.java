/*
 * Analytics event key strings for the tuoke screens: the recommended feed, match pages and popups,
 * the editor and recording popup, the question bank, background music, onboarding information
 * pages and the message center match list. Every key starts with index_ or click_. The Chinese
 * comment on each key names the screen and the action it marks.
 */
package com.solrino.talker.tuoke;

/**
 * Several values here are repeated with the same string in TuokeMatchEventKeys, so either constant
 * reports the same key.
 */
public class TuokeEventKeys {
    /**
     * 返回更改标题弹窗
     */
    public static final String CLICK_TUOKE_EDITOR_ERROR1_RETURN = "click_tuoke_editor_error1_return";

    /**
     * 保存草稿弹窗
     */
    public static final String CLICK_TUOKE_EDITOR_ERROR2_RETURN = "click_tuoke_editor_error2_return";

    /**
     * 点击预览保存
     */
    public static final String CLICK_TUOKE_EDITOR_CONTINUE= "click_tuoke_editor_continue";

    /**
     * 点击编辑页返回按钮
     */
    public static final String CLICK_TUOKE_EDITOR_BACK = "click_tuoke_editor_back";

    /**
     * 拓客首页推荐feedPV
     */
    public static final String INDEX_TUOKE_FEEDS_SHOW = "index_tuoke_feeds_show";

    /**
     * 首页-feed上层上划
     */
    public static final String INDEX_TUOKE_FEEDS_SWIPEUP = "index_tuoke_feeds_swipeup";
    /**
     * 首页-feed上层下滑
     */
    public static final String INDEX_TUOKE_FEEDS_SWIPEDOWN = "index_tuoke_feeds_swipedown";

    /**
     * 点击挑选问答
     */
    public static final String CLICK_TUOKE_FEEDS_PICK = "click_tuoke_feeds_pick";


    /**
     * 创建拓客匹配页-立即创建
     */
    public static final String CLICK_TUOKE_MATCH_GUIDE_CREATE= "click_tuoke_match_guide_create";

    /**
     * 创建拓客匹配页-拓客放弃
     */
    public static final String CLICK_TUOKE_MATCH_GUIDE_ABANDON= "click_tuoke_match_guide_abandon";

    /**
     * 创建拓客匹配页-解锁后发起聊天
     */
    public static final String CLICK_TUOKE_MATCH_GUIDE_DEBLOCK_CHAT= "click_tuoke_match_guide_deblock_chat";

    /**
     * 创建拓客匹配页-解锁后换一换
     */
    public static final String CLICK_TUOKE_MATCH_GUIDE_DEBLOCK_CHANGE= "click_tuoke_match_guide_deblock_change";

    /**
     * 匹配引导页-换一换
     */
    public static final String CLICK_TUOKE_MATCH_CHANGE = "click_tuoke_match_change";

    /**
     * 匹配引导页-发起聊天
     */
    public static final String CLICK_TUOKE_MATCH_CHAT = "click_tuoke_match_chat";

    /**
     * 弹窗-前往设置
     */
    public static final String CLICK_TUOKE_FEEDS_GUIDE_LOCATION = "click_tuoke_feeds_guide_location";


    /**
     * 创建拓客选择问答-题库
     */
    public static final String CLICK_TUOKE_CREATTUOKE_QUESTION_BANK = "click_tuoke_creattuoke_question_bank";

    /**
     * 创建拓客选择问答-更多
     */
    public static final String CLICK_TUOKE_CREATTUOKE_QUESTION_CHANGE = "click_tuoke_creattuoke_question_change";

    /**
     * 首页-feed上滑（选择了问答）
     */
    public static final String INDEX_TUOKE_FEEDS_SWIPEUP_AFTERPICK = "index_tuoke_feeds_swipeup_afterpick";

    /**
     * 首页-feed下滑（选择了问答）
     */
    public static final String INDEX_TUOKE_FEEDS_SWIPEDOWN_AFTERPICK = "index_tuoke_feeds_swipedown_afterpick";

    /**
     * 拓客与匹配页面-拓客匹配页PV
     */
    public static final String INDEX_TUOKE_FEEDS_MATCH = "index_tuoke_feeds_match";

    /**
     * 录制弹窗-选择问题
     */
    public static final String CLICK_TUOKE_CREATETUOKE_QUESTION_CHOOSE = "click_tuoke_createtuoke_question_choose";

    /**
     * 录制弹窗-题库
     */
    public static final String CLICK_TUOKE_EDITOR_QUESTION_BANK = "click_tuoke_editor_question_bank";


    /**
     * 录制弹窗-更换答案
     */
    public static final String CLICK_TUOKE_EDITOR_ANSWER_SELECT = "click_tuoke_editor_answer_select";

    /**
     * 录制弹窗- 编辑问题
     */
    public static final String CLICK_TUOKE_EDITOR_QUESTION_EDIT = "click_tuoke_editor_question_edit";


    /**
     * 录制弹窗-编辑答案
     */
    public static final String CLICK_TUOKE_EDITOR_ANSWER_EDIT = "click_tuoke_editor_answer_edit";


    /**
     * 编辑- 更多
     */
    public static final String CLICK_TUOKE_EDITOR_MORE = "click_tuoke_editor_more";

    /**
     * 编辑-更多菜单-配音
     */
    public static final String CLICK_TUOKE_EDITOR_MORE_DUB = "click_tuoke_editor_more_dub";

    /**
     * 编辑-更多菜单-删除
     */
    public static final String CLICK_TUOKE_EDITOR_MORE_DELETE = "click_tuoke_editor_more_delete";


    /**
     * 录制弹层-问题库排序
     */
    public static final String CLICK_TUOKE_EDITOR_QUESTION_BANK_SORT= "click_tuoke_editor_question_bank_sort";

    /**
     * 拓客编辑-问题排序
     */
    public static final String CLICK_TUOKE_CREATTUOKE_QUESTION_SORT= "click_tuoke_createtuoke_question_sort";


    /**
     * 消息中心-匹配列表-直播间头像点击
     */
    public static final String CLICK_MASSAGE_TUOKE_MATCHINGLIST_LIVEZONE_PROFILE = "click_massage_tuoke_matchinglist_livezone_profile";

    /**
     * 消息中心-匹配列表-直播间头像展示
     */
    public static final String INDEX_MASSAGE_TUOKE_MATCHINGLIST_LIVEZONE_SHOW= "index_massage_tuoke_matchinglist_livezone_show";

    /**
     * 录制弹窗-重新录制
     */
    public static final String CLICK_TUOKE_EDITOR_RERECORD = "click_tuoke_editor_rerecord";

    /**
     * 拓客用户信息填写-我已完成按钮点击
     */
    public static final String CLICK_TUOKE_INFORMATION_STARTPAGE_COMPLETE = "click_tuoke_information_startpage_complete";

    /**
     * 拓客用户信息引导-location授权界面上报
     */
    public static final String INDEX_TUOKE_INFORMATION_LOCATION_SHOW= "index_tuoke_information_location_show";

    /**
     * 拓客用户信息引导-交友需求标签界面页面显示
     */
    public static final String INDEX_TUOKE_INFORMATION_MAKEFRIENDS_SHOW = "index_tuoke_information_makefriends_show";

    /**
     * 拓客用户信息引导-makefriends标签点击
     */
    public static final String CLICK_TUOKE_INFORMATION_MAKEFRIENDS_TAG = "click_tuoke_information_makefriends_tag";
    /**
     * 拓客用户信息引导-makefriends开始匹配按钮点击
     */
    public static final String CLICK_TUOKE_INFORMATION_MAKEFRIENDS_START = "click_tuoke_information_makefriends_start";

    /**
     * 拓客表情动效页面显示
     */
    public static final String INDEX_TUOKE_CREATETUOKE_EFFECT_SHOW= "index_tuoke_createtuoke_effect_show";


    /**
     * 拓客第一个问题作答
     */
    public static final String CLICK_TUOKE_CREATETUOKE_FIRSTQUESTION_ANSWER= "click_tuoke_createtuoke_firstquestion_answer";

    /**
     * 拓客第二个问题作答
     */
    public static final String CLICK_TUOKE_CREATETUOKE_SECONDQUESTION_ANSWER= "click_tuoke_createtuoke_secondquestion_answer";

    /**
     * 拓客第三个问题作答
     */
    public static final String CLICK_TUOKE_CREATETUOKE_THIRDQUESTION_ANSWER= "click_tuoke_createtuoke_thirdquestion_answer";


    /**
     * 拓客第四个问题作答
     */
    public static final String CLICK_TUOKE_CREATETUOKE_FOURTHQUESTION_ANSWER= "click_tuoke_createtuoke_fourthquestion_answer";

    /**
     * 拓客第一个问题作答完成
     */
    public static final String CLICK_TUOKE_CREATETUOKE_FIRSTQUESTION_ANSWER_COMPLETE= "click_tuoke_createtuoke_firstquestion_answer_complete";

    /**
     * 创建拓客-重新录制
     */
    public static final String CLICK_TUOKE_CREATETUOKE_RERECORD = "click_tuoke_createtuoke_rerecord";


    /**
     * 滑动背景音乐
     */
    public static final String CLICK_TUOKE_CREATETUOKE_BGM_SLIDELEFT = "click_tuoke_createtuoke_bgm_slideleft";


    /**
     * 滑动背景音乐
     */
    public static final String CLICK_TUOKE_CREATETUOKE_BGM_SLIDERIGHT= "click_tuoke_createtuoke_bgm_slideright";


    /**
     * 确认背景音乐-选配音乐
     */
    public static final String CLICK_TUOKE_CREATETUOKE_BGM_COMPLETE = "click_tuoke_createtuoke_bgm_complete";


    /**
     * 匹配页-看直播展示
     */
    public static final String INDEX_TUOKE_MATCH_WATCHLIVE= "index_tuoke_match_watchlive";


    /**
     * 匹配页-匹配上限展示
     */
    public static final String INDEX_TUOKE_MATCH_LIMIT= "index_tuoke_match_limit";


    /**
     * 匹配页-看直播点击
     */
    public static final String CLICK_TUOKE_MATCH_WATCHLIVE= "click_tuoke_match_watchlive";


    /**
     * 拓客用户信息填写-开始页展示
     */
    public static final String INDEX_TUOKE_INFORMATION_STARTPAGE_SHOW= "index_tuoke_information_startpage_show";


    /**
     * 匹配页-直播间卡片点击
     */
    public static final String CLICK_TUOKE_MATCH_LIVECARD= "click_tuoke_match_livecard";


    /**
     * 匹配页-直播间卡片展示
     */
    public static final String INDEX_TUOKE_MATCH_LIVECARD= "index_tuoke_match_livecard";



    /** 拓客创建页面相关 **/

    /**
     * 拓客创建页面PV
     */
    public static final String INDEX_TUOKE_MATCH_GUIDE_CREATE = "index_tuoke_match_guide_create";

    /**
     * 创建拓客匹配页-返回
     */
    public static final String CLICK_TUOKE_MATCH_BACK = "click_tuoke_match_back";
    /**
     * 创建拓客匹配页-提示确定返回
     */
    public static final String CLICK_TUOKE_MATCH_GUIDE_BACK = "click_tuoke_match_guide_back";
    /**
     * 创建拓客匹配页-提示取消返回
     */
    public static final String CLICK_TUOKE_MATCH_GUIDE_DEBLOCK_BACK = "click_tuoke_match_guide_deblock_back";


    /** 录制弹窗相关 **/
    /**
     * 录制弹窗-录制作答
     */
    public static final String CLICK_TUOKE_EDIT_QUESTION_CHANGEANSWER = "click_tuoke_edit_question_changeanswer";
    /**
     * 录制弹窗-点击录制
     */
    public static final String CLICK_TUOKE_EDIT_QUESTION_RECORD = "click_tuoke_edit_question_record";
    /**
     * 录制弹窗-更多问题
     */
    public static final String CLICK_TUOKE_EDIT_QUESTION_QUESTIONBANK = "click_tuoke_edit_question_questionbank";
    /**
     * 录制弹窗退出编辑-重新编辑
     */
    public static final String CLICK_TUOKE_EDIT_REEDIT = "click_tuoke_edit_reedit";

    /** 独白形式 **/

    /**
     * 独白引导页-独白
     */
    public static final String CLICK_TUOKE_GUIDE_DIALOGUE = "click_tuoke_guide_dialogue";
    /**
     * 独白引导页-问答
     */
    public static final String CLICK_TUOKE_GUIDE_OPTION = "click_tuoke_guide_option";
    /**
     * 编辑页-独白
     */
    public static final String CLICK_TUOKE_DIALOGUE = "click_tuoke_dialogue";
    /**
     * 编辑页-问答
     */
    public static final String CLICK_TUOKE_OPTION = "click_tuoke_option";
    /**
     * 独白/问答提示-返回
     */
    public static final String CLICK_TUOKE_GUIDE_GOBACK = "click_tuoke_guide_goback";

    /**
     * 预览弹窗-返回编辑
     */
    public static final String CLICK_TUOKE_PREVIEW_EDIT = "click_tuoke_preview_edit";
    /**
     * 匹配pop-换一换
     */
    public static final String CLICK_TUOKE_MATCH_POPUP_CHANGE = "click_tuoke_match_popup_change";
    /**
     * 匹配pop-发起聊天
     */
    public static final String CLICK_TUOKE_MATCH_POPUP_CHAT = "click_tuoke_match_popup_chat";

    /**
     * 匹配pop页面-上滑
     */
    public static final String CLICK_TUOKE_MATCH_SWIPEUP = "click_tuoke_match_swipeup";

    /**
     * 匹配pop页面-下滑
     */
    public static final String CLICK_TUOKE_MATCH_SWIPEDOWN = "click_tuoke_match_swipedown";
    /**
     * 换一换右上角-点击举报
     */
    public static final String CLICK_TUOKE_MATCH_REPORT = "click_tuoke_match_report";
    /**
     * 换一换右上角-点击暂停匹配
     */
    public static final String CLICK_TUOKE_MATCH_PUTOFF = "click_tuoke_match_putoff";

    /**
     * 点击开始匹配
     */
    public static final String CLICK_MASSAGE_TUOKE_MATCH = "click_massage_tuoke_match";
     /**
     * 编辑页-点击录制-点击录制按钮
     */
    public static final String CLICK_TUOKE_EDITOR_DUB_PRESS = "click_tuoke_editor_dub_press";

    /**
     * 编辑页-点击录制-取消
     */
    public static final String CLICK_TUOKE_EDITOR_DUB_CANCEL = "click_tuoke_editor_dub_cancel";

    /**
     * 编辑页-点击录制-播放
     */
    public static final String CLICK_TUOKE_EDITOR_DUB_PLAY = "click_tuoke_editor_dub_play";

    /**
     * 编辑页-点击录制-删除
     */
    public static final String CLICK_TUOKE_EDITOR_DUB_DELETE = "click_tuoke_editor_dub_delete";


    /**
     * 用户引导页点击开始聊天
     */
    public static final String   CLICK_TUOKE_LOADING_START = "click_tuoke_loading_start";

    /**
     * 拓客-更多-拓客设置
     */
    public static final String CLICK_TUOKE_MORE_TUOKE_SETTING= "click_tuoke_more_tuoke_setting";

    /**
     * 拓客-更多-编辑
     */
    public static final String CLICK_TUOKE_MORE_TUOKE_EDIT= "click_tuoke_more_tuoke_edit";
    /**
     *  匹配失败页上划
     */
    public static final String CLICK_TUOKE_MATCH_FAIL_SWIPEUP= "click_tuoke_match_fail_swipeup";

    /**
     *  预览
     */
    public static final String CLICK_TUOKE_EDITOR_PREVIEW= "click_tuoke_editor_preview";

    /**
     *  编辑-更多-音乐
     */
    public static final String CLICK_TUOKE_EDITOR_MUSIC = "click_tuoke_editor_music";

    /**
     * 编辑背景切换
     */
    public static final String CLICK_TUOKE_EDIT_BACKGROUND= "click_tuoke_edit_background";

    /**
     * 完成编辑问题点击
     */
    public static final String CLICK_TUOKE_EDITOR_QUESTION_FINISH = "click_tuoke_editor_question_finish";

    /**
     * 完成编辑点击
     */
    public static final String CLICK_TUOKE_EDIT_COMPLETE = "click_tuoke_edit_complete";
}
