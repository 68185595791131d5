/*
 * Mutable event whose two int fields stay 0 until the sender sets them.
 */
package com.solrino.room.core.event;

/**
 * 背包里的广播类道具被切换/使用：type为道具类型，subItemType为子类型.
 */
public class BroadcastSwitchEvent {

    public int type;

    public int subItemType;
}
