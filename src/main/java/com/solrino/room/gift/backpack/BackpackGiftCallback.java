/*
 * Callbacks that report a selected gacha id and an item taken from a backpack page fragment.
 */
package com.solrino.room.gift.backpack;

import com.solrino.base.bean.data.DataBackpackItem;

public interface BackpackGiftCallback {
    void onGachaIdSelected(long id);

    /**
     * 背包拿物品回调。
     */
    void onGachaResult(BackpackPageFragment fragment, DataBackpackItem item, boolean updateTempItem);
}
