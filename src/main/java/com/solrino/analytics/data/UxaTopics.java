/*
 * Holds topic names as string constants, grouped by blank lines and short headings. Some values
 * match page ids in UxaPageId but are separate fields.
 */
package com.solrino.analytics.data;

/**
 * 事件上报 主题
 */
public class UxaTopics {

    /**
     * "dns" here equals UxaPageId.DNS_PAGE, so changing one leaves the other unchanged.
     */
    public static final String DNS_PARSER = "dns"; //bug监控

    public static final String PAY_AMOUNT = "pay_amount";//付费

    //自身，他人文档类
    public static final String RELATION = "relation";
    public static final String PRODUCE = "produce";
    public static final String CONSUME = "consume";

    //通用类
    public static final String REGISTER = "register";
    public static final String INTERACT = "interact";
    public static final String RADIO_PLAY = "radio_play";//正在播放专辑获取
    public static final String SHARE = "share";
    public static final String PAY_GOLD = "pay_gold";//金币
    public static final String USER_TASK = "user_task";//用户任务
    public static final String GROUP_MANAGE = "group_manage";//部落管理
    /**
     * Same "default" string as UxaPageId.COMMON_DEFAULT.
     */
    public static final String DEFAULT = "default";
    public static final String AD_SDK = "adsdk";

}
