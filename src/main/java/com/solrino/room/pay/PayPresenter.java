/*
 * Fetches live-room price data from the server and pushes it into the PayView attached to this
 * presenter.
 */
package com.solrino.room.pay;

import com.solrino.base.bean.response.LiveRoomPriceResponse;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;

public class PayPresenter extends BasePresenter<PayView> {

    /**
     * contentType is passed unchanged to the price API.
     */
    public void requestPriceInfo(long contentId, int contentType) {
        ApiRequests.getInstance().getLiveRoomPrice(contentId, contentType, PayDialogFragment.PAGE_NAME_ANDROID, new ResponseCallback<LiveRoomPriceResponse>() {
            @Override
            public void completed(LiveRoomPriceResponse successBean) {
                handleResponse(successBean);
            }

            @Override
            public void failure(Throwable throwable) {

            }

            public void handleResponse(LiveRoomPriceResponse successBean) {
                // The response arrives asynchronously, so the view is checked for being detached
                // or destroyed before showPrice touches its widgets, and a null response is
                // ignored.
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                if (successBean != null) {
                    getUI().showPrice(successBean.getData());
                }
            }
        });
    }
}
