/*
 * Keeps the backpack item, gacha list and room id for the gashapon details dialog and runs draws
 * through BackpackManager. restoreFromArguments must run first, since drawGacha and the fragment's
 * getters rely on the fields it sets.
 */
package com.solrino.room.gift.gashapon;

import android.os.Bundle;

import com.solrino.base.bean.data.DataBackpackGachagoList;
import com.solrino.base.bean.data.DataBackpackItem;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.room.gift.backpack.BackpackCallbackAdapter;
import com.solrino.room.gift.backpack.BackpackManager;

public class GashaponDetailsPresenter extends BasePresenter<BackpackGachagoView> {
    public static final String TAG = "GashaponDetailsPresenter";
    private static final int MAX_DRAW_COUNT = 10;
    private DataBackpackItem backpackItem;
    private DataBackpackGachagoList gachagoList;
    private long roomId;
    /**
     * True while a gachaGo request is in flight. Each of the three callbacks clears it, so at most
     * one draw request runs at a time.
     */
    private boolean isDrawing;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public DataBackpackItem getBackpackItem() {
        return backpackItem;
    }

    public void setBackpackItem(DataBackpackItem backpackItem) {
        this.backpackItem = backpackItem;
    }

    public DataBackpackGachagoList getGachagoList() {
        return gachagoList;
    }

    public void setGachagoList(DataBackpackGachagoList gachagoList) {
        this.gachagoList = gachagoList;
    }

    /**
     * A null bundle leaves every field at its default. A list with two or more entries goes to
     * showGachagoList and exactly one to showGachagoDetail, and either case then gets
     * showGachagoStatus. A null or empty list triggers no UI call.
     */
    public void restoreFromArguments(Bundle bundle) {
        if (null != bundle) {
            backpackItem = (DataBackpackItem) bundle.getSerializable(GashaponDetailsFragment.KEY_BACKPACK_ITEM);
            gachagoList = (DataBackpackGachagoList) bundle.getSerializable(GashaponDetailsFragment.KEY_GACHAGO_LIST);
            roomId = bundle.getLong(GashaponDetailsFragment.KEY_ROOM_ID);

            if (gachagoList != null && gachagoList.getDatas().size() > 0) {
                if (gachagoList.getDatas().size() > 1) {
                    getUI().showGachagoList(gachagoList);
                } else {
                    getUI().showGachagoDetail(gachagoList);
                }
                getUI().showGachagoStatus(gachagoList);
            }
        }
    }

    /**
     * Repeat calls while isDrawing is set are dropped, so a double tap on a draw button sends one
     * request. Results reach the UI only while the activity exists, and onMessage just logs.
     */
    public void drawGacha(int count) {
        if (isDrawing) {
            return;
        }
        isDrawing = true;
        BackpackManager.getInstance().gachaGo(backpackItem, count, getUI().getCurrentPageId(), new BackpackCallbackAdapter() {
            @Override
            public void onGachagoResult(DataBackpackGachagoList goodsResp, DataBackpackItem backpackItem) {
                isDrawing = false;
                if (!isActivityExist()) {
                    return;
                }
                getUI().showGachagoRewards(goodsResp);
            }

            @Override
            public void onMessage(String message) {
                isDrawing = false;
                AppLog.logLiveCommon(TAG, message);
            }

            @Override
            public void onInsufficientBalance() {
                isDrawing = false;
                if (!isActivityExist()) {
                    return;
                }
                getUI().hideGachagoLoading();
            }
        });
    }
}
