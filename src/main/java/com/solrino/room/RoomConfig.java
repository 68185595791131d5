/*
 * Process-wide feature switches for the live room, held in public static fields that any code can
 * read or overwrite at run time; each default is the value in use.
 */
package com.solrino.room;

/**
 * 直播间功能开关（进程内，默认值即线上配置）.
 */
public class RoomConfig {

    /** 首充入口 */
    public static boolean enableFirstCharge = true;

    /**
     * Separate field from enableFirstCharge; nothing here links the two, so changing one leaves
     * the other as it is.
     */
    public static boolean firstChargeEnabled = true;

    /** 全站飘屏 */
    public static boolean enableWholeRoomFloat = true;

    /** 背包引导 */
    public static boolean packGuideEnabled = true;

    /** 开播页隐藏付费直播价格 */
    public static boolean hideLivePrice = false;

    /** 开播页只能绑定一个群组 */
    public static boolean singleGroupMode = false;

    /** 开播页展示直播协议 */
    public static boolean showLiveProtocol = true;

    /** 配音（pia戏）入口 */
    public static boolean piaEnabled = true;

    /** 主播榜小时榜 */
    public static boolean hourTabEnabled = true;
}
