/*
 * Listener for taps on gift panel items and for choosing a gift by its id.
 */
package com.solrino.base.gift;

import android.view.View;

/**
 * 礼物面板Item监听
 */
public interface GiftItemListener {
    void onGiftItemClick(View view, int position, boolean isCreateVisibleGuide);

    void onGiftSelected(long giftId);
}
