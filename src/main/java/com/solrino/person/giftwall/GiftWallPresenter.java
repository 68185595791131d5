/*
 * Loads gift wall data over the network and forwards the results to a GiftWallView. Each load
 * first shows a waiting dialog, and every callback path checks isActivityExist before touching the
 * view, so a reply that arrives after the screen has gone is dropped.
 */
package com.solrino.person.giftwall;

import com.solrino.base.bean.data.DataGiftWall;
import com.solrino.base.bean.data.DataGiftWallBigCard;
import com.solrino.base.bean.response.ResponseDataGiftWall;
import com.solrino.base.bean.response.ResponseDataGiftWallBigCard;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;

/**
 * 礼物墙Presenter
 */
class GiftWallPresenter extends BasePresenter<GiftWallView> {

    /**
     * 获取礼物墙信息
     */
    public void loadGiftWall(final String tag, long viewUid, long mGiftTabId, int appLightNum) {
        getUI().showWaitingDialog();
        ApiRequests.getInstance().getGiftWall(tag, viewUid, mGiftTabId, appLightNum, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                onWallLoaded((ResponseDataGiftWall) data);
            }

            @Override
            public void failure(Throwable e) {
                // A network failure is handled like a bad response: error shown, dialog closed and
                // onLoadFinished called, so while the screen exists the view always learns that
                // the load ended.
                if (isActivityExist()) {
                    getUI().showLoadError();
                    getUI().dismissWaitingDialogIfShowing();
                    getUI().onLoadFinished();
                }
            }

            public void onWallLoaded(ResponseDataGiftWall responseDataGiftWall) {
                if (isActivityExist()) {
                    // A null response or one not marked successful counts as an error; either way
                    // the dialog is dismissed and onLoadFinished follows.
                    if (null == responseDataGiftWall || !responseDataGiftWall.isSuccess()) {
                        getUI().showLoadError();
                    } else {
                        DataGiftWall data = responseDataGiftWall.getData();
                        getUI().showGiftWall(data);
                    }
                    getUI().dismissWaitingDialogIfShowing();
                    getUI().onLoadFinished();
                }
            }
        });
    }

    /**
     * 获取大卡片信息
     */
    public void loadBigCard(final String tag, long viewUid, long bigCardTabId) {
        getUI().showWaitingDialog();
        // Unlike loadGiftWall, a failed or unsuccessful big-card request only closes the waiting
        // dialog, with no error or finish callback to the view.
        ApiRequests.getInstance().getGiftWallBigCard(tag, viewUid, bigCardTabId, 0, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                onBigCardLoaded((ResponseDataGiftWallBigCard) data);
            }

            @Override
            public void failure(Throwable e) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                }
            }

            public void onBigCardLoaded(ResponseDataGiftWallBigCard response) {
                if (isActivityExist()) {
                    if (null != response && response.isSuccess()) {
                        DataGiftWallBigCard data = response.getData();
                        getUI().showBigCard(data);
                    }
                    getUI().dismissWaitingDialogIfShowing();
                }
            }
        });
    }

    @Override
    public void onUIDestory() {
        super.onUIDestory();
        // Called after the base class teardown so the view frees its own resources as the UI is
        // destroyed.
        getUI().releaseResources();
    }
}
