/*
 * Callback through which the gift panel reports an order's server time, send clicks with hit and
 * bomb flags, gift card clicks and low balance.
 */
package com.solrino.room.gift;

import com.solrino.base.bean.data.DataGoods;

/**
 * 礼物面板送礼动作的回调（下单成功、点击送出、礼物卡片、余额不足）.
 */
public interface GiftEffectListener {

    void onGiftOrderSuccess(long serviceTime);

    void onGiftClickSend(DataGoods dataGoods, int serialClickedIndex, int serialSelectIndex, long lun,
                         boolean isDoubleHit, boolean isBomb, long currentMiniSecond, boolean isFromGiftPanel);

    void onGiftCardClick(long giftPrice);

    void showBalanceNotEnough();
}
