/*
 * Reports gift selection changes from a page fragment, and gift card clicks by card id.
 */
package com.solrino.room.gift;

import com.solrino.base.bean.data.DataGoods;

/**
 * 礼物页里选中/取消选中礼物、点击礼物卡片的回调.
 */
public interface GiftSelectionListener {

    void onGoodsSelected(GiftPageFragment fragment, DataGoods goods, boolean selected);

    void onGiftCardClick(long giftCardId);
}
