/*
 * Immutable pair of a new item count and an index, passed as a RecyclerView partial-refresh
 * payload for one backpack entry.
 */
package com.solrino.room.gift.backpack;

/**
 * 背包条目局部刷新的payload：领取后的数量变化（count）和播放领取动画用的index.
 */
public class ItemRefreshPayload {

    private final int count;
    private final int index;

    public ItemRefreshPayload(int count, int index) {
        this.count = count;
        this.index = index;
    }

    public int getCount() {
        return count;
    }

    public int getIndex() {
        return index;
    }
}
