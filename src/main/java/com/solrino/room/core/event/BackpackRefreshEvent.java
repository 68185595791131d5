package com.solrino.room.core.event;

/**
 * 通知礼物面板刷新背包.
 */
public class BackpackRefreshEvent {
}
