/*
 * Callback that reports a sent gift, with its page and combo flag, and reports changes of gift id.
 */
package com.solrino.base.gift;

import com.solrino.base.bean.data.DataGoods;

/**
 * 发送礼物回调
 */
public interface GiftSendCallback {
    void onGiftSent(GiftPageFragment giftPageFragment, DataGoods data, boolean isComboGift);
    void onGiftIdChanged(long changedGiftId);
}
