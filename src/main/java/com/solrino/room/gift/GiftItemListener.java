/*
 * Callbacks from a gift cell: a selection change with its position, and a gift-card tap.
 */
package com.solrino.room.gift;

import android.view.View;

public interface GiftItemListener {
    /**
     * gift item点击
     */
    void onGiftSelected(View view, int curpos, boolean enable);

    /**
     * 礼物卡点击
     */
    void onGiftCardClick(long giftCardId);
}
