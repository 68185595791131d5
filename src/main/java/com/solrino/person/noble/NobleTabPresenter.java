/*
 * Loads the noble tabs and sends the sign-privilege request on behalf of NobleTabView. Tab data
 * reaches the view only when the response and its data are non-null and the activity still exists;
 * tab failures are dropped silently. A loading flag makes requestNobleRenew ignore calls while one
 * request is in flight, and both callbacks clear it.
 */
package com.solrino.person.noble;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.person.network.PersonApiClient;
import com.solrino.person.network.data.DataNobleTabs;
import com.solrino.person.network.response.ResponseNobleTab;

public class NobleTabPresenter extends BasePresenter<NobleTabView> {
    /**
     * True from the start of a sign-privilege request until either callback runs.
     */
    private boolean loading = false;

    public void loadNobleTabs() {
        PersonApiClient.getInstance().getNobleTabs(getUI().getPageName(),
                new ResponseCallback() {
                    @Override
                    public void completed(Object object) {
                        handleTabs((ResponseNobleTab) object);
                    }

                    public void handleTabs(ResponseNobleTab resp) {
                        if (resp != null) {
                            DataNobleTabs data = resp.getData();
                            if (data != null && isActivityExist()) {
                                getUI().showNobleTabs(data);
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {

                    }
                });
    }

    /**
     * Example: two taps before the response send one request; after success or failure the next
     * tap sends again. onRenewCompleted is only called on success.
     */
    public void requestNobleRenew() {
        if (loading) {
            return;
        }
        loading = true;
        ApiRequests.getInstance().signPrivilege(getUI().getPageName(),
                new ResponseCallback() {
                    @Override
                    public void completed(Object object) {
                        handleRenewResult((ResponseNoData) object);
                    }

                    public void handleRenewResult(ResponseNoData resp) {
                        loading = false;
                        if (getUI() != null && isActivityExist()) {
                            getUI().onRenewCompleted();
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        loading = false;
                    }
                });
    }
}
