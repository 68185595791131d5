/*
 * Fetches the area-code list for the attached AreaCodeView and routes the outcome to it.
 * requestAreaCodes passes the view's page name to the shared ApiRequests, and the callback either
 * hands the inner list to showAreaCodes or calls showEmpty(true). Every result path first checks
 * that the activity still exists, so responses arriving after the screen has gone are dropped.
 */
package com.solrino.live.user.login;

import com.solrino.base.bean.data.DataAreaCodeList;
import com.solrino.base.bean.response.ResponseAreaCodeList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;

public class AreaCodePresenter extends BasePresenter<AreaCodeView> {


    public void requestAreaCodes() {
        ApiRequests.getInstance().requestAreaCodeList(getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object response) {
                // The cast assumes this request completes with a ResponseAreaCodeList.
                onResponse((ResponseAreaCodeList) response);
            }

            public void onResponse(ResponseAreaCodeList response) {
                if (!isActivityExist()) {
                    return;
                }
                // A null response, an unsuccessful status and a missing data payload all lead to
                // the same empty state.
                if (response == null || !response.isSuccess()) {
                    getUI().showEmpty(true);
                    return;
                }
                DataAreaCodeList data = response.getData();
                if(data != null){
                    getUI().showAreaCodes(data.getData());
                } else {
                    getUI().showEmpty(true);
                }
            }

            @Override
            public void failure(Throwable e) {
                if (!isActivityExist()) {
                    return;
                }
                getUI().showEmpty(true);
            }
        });
    }

}
