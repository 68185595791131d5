/*
 * Fetches the opened details of a tier and hands them to NobleOpenedInfoView. Success passes the
 * response data and failure passes null, so showOpenedInfo must accept null; both callbacks are
 * skipped once the activity is gone.
 */
package com.solrino.person.noble;

import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.person.network.PersonApiClient;
import com.solrino.person.network.data.DataNobleOpenedInfo;
import com.solrino.person.network.response.ResponseNobleOpenedInfo;

public class NobleOpenedInfoPresenter extends BasePresenter<NobleOpenedInfoView> {

    public void loadOpenedInfo(long nobleId) {
        PersonApiClient.getInstance().getNobleOpenedInfo(nobleId, getUI().getPageName(),
                new ResponseCallback() {
                    @Override
                    public void completed(Object object) {
                        handleOpenedInfo((ResponseNobleOpenedInfo) object);
                    }

                    public void handleOpenedInfo(ResponseNobleOpenedInfo resp) {
                        if (isActivityExist()) {
                            // The data object is passed on without a null check.
                            DataNobleOpenedInfo data = resp.getData();
                            getUI().showOpenedInfo(data);
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isActivityExist()) {
                            getUI().showOpenedInfo(null);
                        }
                    }
                });
    }
}
