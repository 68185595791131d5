/*
 * Declares the callbacks through which backpack requests report back to their caller: loading and
 * request state, toasts and messages, list refreshes, gift sending, gashapon lists, draws and
 * history, PK prop details, barrage, compounding, balance and item-use failures, and avatar decor
 * updates. In the shown code, a page fragment passes an anonymous BackpackCallbackAdapter subclass
 * to BackpackManager.queryClaimedInfo. That subclass overrides only onGoodsClaimed, so for this
 * code path only the claim result is acted on.
 */
package com.solrino.room.gift.backpack;

import com.solrino.base.bean.data.DataBackpackGachaHistoryList;
import com.solrino.base.bean.data.DataBackpackGachagoList;
import com.solrino.base.bean.data.DataBackpackItem;
import com.solrino.base.bean.data.DataBackpackTitleItem;
import com.solrino.base.bean.data.DataClaimedInfo;
import com.solrino.base.bean.data.DataCompoundBackpackGift;
import com.solrino.base.bean.data.DataGashponGiftItem;
import com.solrino.base.bean.data.DataPKPropDetail;
import com.solrino.base.bean.data.DataSendBackpackGift;
import com.solrino.room.network.data.BarrageText;

import java.util.ArrayList;

public interface BackpackCallback {

    void showToast(String text);

    void onMessage(String message);

    void onLoadingChanged(boolean loading);

    void onRefresh();

    /**
     * The page fragment accepts a null claimedInfo here. It matches claimedInfo's goods id against
     * each item and writes the returned goods count onto the first item that matches.
     */
    void onGoodsClaimed(DataClaimedInfo claimedInfo);

    void onUnclaimedUpdated(boolean mine, String id);

    void onTitlesLoaded(boolean fix, ArrayList<DataBackpackTitleItem> mBackpackTitles);

    /**
     * 请求开始
     */
    void onRequestStart();

    /**
     * 请求结束
     */
    void onRequestFinish();

    /**
     * 送礼成功
     */
    void onGiftSent(DataSendBackpackGift dataSendBackPackGiftResult, DataBackpackItem dataGoods, int giftCount, long myZhuBi);

    /**
     * 送礼失败
     */
    void onSendError(Throwable e, DataBackpackItem dataGoods, int mCanNum);

    /**
     * 获取礼物列表成功
     */
    void onGashponListLoaded(ArrayList<DataGashponGiftItem> dataList);

    /**
     * 扭蛋结果
     */
    void onGachagoResult(DataBackpackGachagoList dataList, DataBackpackItem itemSelected);

    /**
     * 获取PK道具详情
     */
    void onPkPropDetail(DataPKPropDetail coupon);

    /**
     * 获取扭蛋记录
     */
    void onGachaHistoryLoaded(DataBackpackGachaHistoryList dataList);

    /**
     * 送弹幕成功
     */
    void onBarrageSent(BarrageText obj);

    void onLoadError(Throwable e);

    void onCompoundResult(DataCompoundBackpackGift backpackGift);

    void onRequestError(Throwable throwable);

    void onRefreshError(Throwable e);

    /**
     * Result of the new-gift query: true when the backpack holds a gift not yet seen.
     */
    void onNewGiftChecked(boolean hasNewGift);

    /**
     * 扭蛋余额不足
     */
    void onInsufficientBalance();

    /**
     * 使用道具失败
     */
    void onUseItemFailure();

    /**
     * The avatar decor request has finished (saved, or refused with a toast).
     */
    void onAvatarDecorUpdated();
}
