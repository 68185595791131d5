package com.solrino.live.analytics;

/**
 * Parameter key that goes with events 6 and 7 in TuokeEvent.
 */
public class VipEventKey {
    /** 6、7事件 上报参数 vip_type – VIP类型*/
    public static final String VIP_TYPE_KEY = "Um_Key_vip_type";
}
