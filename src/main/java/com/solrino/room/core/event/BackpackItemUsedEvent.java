package com.solrino.room.core.event;

/**
 * 背包物品已被使用.
 */
public class BackpackItemUsedEvent {
}
