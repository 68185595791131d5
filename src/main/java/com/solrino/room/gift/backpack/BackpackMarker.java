package com.solrino.room.gift.backpack;

/**
 * 背包相关的标记接口
 **/
public interface BackpackMarker {
}
