/*
 * Implements BackpackCallback with an empty body for each overridden method, so a subclass can
 * override only the events it cares about, such as load, refresh, send, gacha, compound and claim
 * results or their errors. A call that reaches a method the subclass has not overridden does
 * nothing.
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

public class BackpackCallbackAdapter implements BackpackCallback {
    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onTitlesLoaded(boolean isRequestSeriesTitle, ArrayList<DataBackpackTitleItem> resp) {

    }

    @Override
    public void onGachaHistoryLoaded(DataBackpackGachaHistoryList respData) {

    }

    /**
     * Errors arriving here, and at the other error callbacks, are dropped: nothing is logged or
     * rethrown unless a subclass overrides them.
     */
    @Override
    public void onRequestError(Throwable error) {

    }

    @Override
    public void onLoadError(Throwable error) {

    }

    @Override
    public void onRefreshError(Throwable error) {

    }

    @Override
    public void onGachagoResult(DataBackpackGachagoList data, DataBackpackItem sendItem) {

    }

    @Override
    public void onGashponListLoaded(ArrayList<DataGashponGiftItem> dataSet) {

    }

    @Override
    public void onGoodsClaimed(DataClaimedInfo dataClaimedInfo) {

    }

    @Override
    public void onCompoundResult(DataCompoundBackpackGift compoundBackpackGift) {

    }

    @Override
    public void onPkPropDetail(DataPKPropDetail data) {

    }

    /**
     * The outcome of a gift send, together with the item, the action code and the target user id,
     * is ignored by default.
     */
    @Override
    public void onGiftSent(DataSendBackpackGift respData, DataBackpackItem dataBackpackItem, int sendAction, long targetUid) {

    }

    @Override
    public void onUnclaimedUpdated(boolean containUnclaimed, String unclaimedId) {

    }

    @Override
    public void onBarrageSent(BarrageText barrageText) {

    }

    /**
     * Toast and message text is not shown anywhere unless a subclass overrides this method and
     * onMessage.
     */
    @Override
    public void showToast(String message) {

    }

    @Override
    public void onSendError(Throwable e, DataBackpackItem sendItem, int sendNum) {

    }

    /**
     * Loading state, insufficient balance and item-use failure are all silent by default.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onNewGiftChecked(boolean hasNewGift) {

    }

    @Override
    public void onInsufficientBalance() {

    }

    @Override
    public void onUseItemFailure() {

    }

    @Override
    public void onAvatarDecorUpdated() {

    }
}
