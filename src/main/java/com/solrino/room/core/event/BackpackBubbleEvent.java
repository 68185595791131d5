package com.solrino.room.core.event;

/**
 * 通知直播间重新查询背包气泡提示.
 */
public class BackpackBubbleEvent {
}
