/*
 * Callback that receives either a chosen Lottie id, or a chosen gift together with its send
 * options, order flags and goods numbers.
 */
package com.solrino.base.gift;

import com.solrino.base.bean.data.DataGoods;

/**
 * 选择礼物回调
 */
public interface GiftSelectCallback {
    void onLottieIdSelected(long lottieId);
    void onGiftSelected(DataGoods dataGoods, int jumpType, int bizType, long lightLightId,
                        boolean supportOrder, boolean isOrderPeroid, long orderActivityId,
                        boolean isShowDiscountDetail, String goodsNos);
}
