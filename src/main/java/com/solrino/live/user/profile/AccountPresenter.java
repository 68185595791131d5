/*
 * Fetches the user's balance and profit detail over the network and hands each result to the
 * attached UserAccountView. Both requests carry the same source tag and handle their callbacks the
 * same way: drop the result when the view is gone or destroyed, show the data on a successful
 * response, and otherwise clear the loading state.
 */
package com.solrino.live.user.profile;

import com.solrino.base.bean.data.DataBalance;
import com.solrino.base.bean.data.DataProfitDetailInfo;
import com.solrino.base.bean.response.ResponseBalance;
import com.solrino.base.bean.response.ResponseProfitDetail;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.live.comment.LoginHelper;

public class AccountPresenter extends BasePresenter<UserAccountView> {


    public void loadBalance() {
        ApiRequests.getInstance().getBalance("Android_UserAccountActivity", new ResponseCallback<ResponseBalance>() {

            @Override
            public void completed(ResponseBalance responseBalance) {
                // The callback can arrive after the screen has been closed, so the result is
                // discarded rather than pushed into a view that no longer exists.
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                if (responseBalance != null && responseBalance.isSuccess()) {
                    DataBalance dataBalance = responseBalance.getData();
                    // The cached login balance is updated before the view is told, so other
                    // readers of LoginHelper see the new value as well.
                    LoginHelper.updateBalance(dataBalance);
                    getUI().showBalance(dataBalance);
                } else {
                    // A failed balance load hides the loading state, as the profit path below
                    // does.
                    getUI().hideLoading();
                }
            }

            @Override
            public void failure(Throwable throwable) {
                // Unlike completed, this path only checks for a null view, not a destroyed one.
                if (getUI() != null) {
                    getUI().hideLoading();
                }
            }
        });
    }

    public void loadProfitDetail(long uid) {
        // A uid of 0 sends no request at all, so the view's loading state is left as it is.
        if (uid == 0) {
            return;
        }
        ApiRequests.getInstance().getProfitDetail(uid, "Android_UserAccountActivity", new ResponseCallback<ResponseProfitDetail>() {
            @Override
            public void completed(ResponseProfitDetail profitDetail) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                if (profitDetail != null && profitDetail.isSuccess()) {
                    DataProfitDetailInfo detailInfo = profitDetail.getData();
                    // A successful response without data shows nothing and leaves the loading
                    // state unchanged.
                    if (detailInfo != null) {
                        getUI().showProfitDetail(detailInfo);
                    }
                } else {
                    getUI().hideLoading();
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (getUI() != null) {
                    getUI().hideLoading();
                }
            }
        });

    }
}
