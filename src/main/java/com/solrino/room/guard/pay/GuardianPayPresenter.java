/*
 * Runs the network calls for the guardian payment screens and passes results to the attached
 * GuardianPayView. loadPriceData ends in showPriceData. purchaseGoods shows a waiting dialog,
 * creates an order, and ends in showPaySuccess or showPayFailed. Before any result reaches the UI,
 * the callback checks that the view is still usable.
 */
package com.solrino.room.guard.pay;

import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataOrder;
import com.solrino.base.bean.response.LiveRoomPriceResponse;
import com.solrino.base.bean.response.ResponseOrder;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;

public class GuardianPayPresenter extends BasePresenter<GuardianPayView> {

    public void loadPriceData(long pContentId, int pGoodsType) {
        // The current view's page name goes with the request.
        ApiRequests.getInstance().getLiveRoomPrice(pContentId, pGoodsType, getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object pData) {
                onPriceLoaded((LiveRoomPriceResponse) pData);
            }

            @Override
            public void failure(Throwable tr) {
            }

            public void onPriceLoaded(LiveRoomPriceResponse pData) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }

                // A null response is skipped. A null data payload is passed on, and the views'
                // showPriceData ignores it.
                if (pData != null) {
                    getUI().showPriceData(pData.getData());
                }

            }

        });
    }

    public void purchaseGuardian(long pContentId, long pReceiverId) {
        // Passing no goods means the order carries no goods id.
        purchaseGoods(pContentId, pReceiverId, null);
    }

    public void purchaseGoods(long pContentId, long pReceiverId, DataGoods pGoods) {
        if (isViewAttached()) {
            getUI().showWaitingDialog();
        }
        // The goods id is boxed so that it can be null when there are no goods.
        Long lGootsId = pGoods != null ? Long.valueOf(pGoods.getId()) : null;
        // 46 and 4 are the resource type and pay type expected by the order API
        ApiRequests.getInstance().createOrder(46,
                4, pContentId, pReceiverId, lGootsId, getUI().getPageName(), new ResponseCallback() {
                    @Override
                    public void completed(Object pData) {
                        onOrderLoaded((ResponseOrder) pData);
                    }

                    @Override
                    public void failure(Throwable tr) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getUI().dismissWaitingDialogIfShowing();
                        getUI().showPayFailed();
                    }

                    // The waiting dialog is dismissed before the order is examined. A response
                    // without order data closes the dialog but calls neither success nor failure.
                    public void onOrderLoaded(ResponseOrder pData) {
                        if (!isViewAttached()) {
                            return;
                        }

                        getUI().dismissWaitingDialogIfShowing();

                        DataOrder lOrder = pData.getData();
                        if (lOrder != null) {
                            String lPayForWho = lOrder.getFirstPayText();

                            getUI().showPaySuccess(lPayForWho, lOrder.isFreePay());
                        }

                    }
                });
    }

    private boolean isViewAttached() {
        // The view counts as attached only when it exists, is not destroyed and is not detached.
        return !(getUI() == null || getUI().isDestoryed() || getUI().isDetached());
    }
}
