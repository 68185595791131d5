/*
 * Loads one gift wall card for the dialog. It shows a waiting dialog and requests the card by id
 * with the page name. A successful response with data goes to showCard; a successful response
 * without data, a failed response or a null object dismisses the dialog.
 */
package com.solrino.base.gift;

import com.solrino.base.bean.data.DataGiftWallBigCard;
import com.solrino.base.bean.response.ResponseDataGiftWallBigCard;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;

/**
 * presenter of card piece(FragmentDialog)
 */

public class GiftBigCardPresenter extends BasePresenter<GiftBigCardUi> {

    public void requestCard(long giftBigCardId) {
        getUI().showWaitingDialog();
        ApiRequests.getInstance().getGiftWallBigCard(getUI().getPageName(), giftBigCardId, null, 1,
                new ResponseCallback() {
                    @Override
                    public void completed(Object dataObj) {
                        // The response object is cast without a type check, so it must be a
                        // ResponseDataGiftWallBigCard.
                        if (isActivityExist() && dataObj != null
                                && ((ResponseDataGiftWallBigCard) dataObj).isSuccess()) {
                            // The waiting dialog is closed only on this success path; the other
                            // outcomes rely on dismissDialog closing the whole dialog.
                            getUI().dismissWaitingDialogIfShowing();
                            DataGiftWallBigCard targetData = ((ResponseDataGiftWallBigCard) dataObj).getData();
                            if (targetData != null) {
                                getUI().showCard(targetData);
                            } else {
                                getUI().dismissDialog();
                            }
                        } else {
                            //没有拿到需要展示的卡片内容
                            getUI().dismissDialog();
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        // A failure is ignored once the activity no longer exists.
                        if (isActivityExist()) {
                            getUI().dismissDialog();
                        }
                    }
                });
    }

}
