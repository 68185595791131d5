/*
 * Loads the member privileges for a noble id through PersonApiClient, tagging the request with the
 * view's page name. The unwrapped DataMemberNoblePrivilege is handed to the view's
 * showMemberPrivilege. Failures are ignored, so the view simply keeps what it shows.
 */
package com.solrino.person.noble;

import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.person.network.PersonApiClient;
import com.solrino.person.network.data.DataMemberNoblePrivilege;
import com.solrino.person.network.response.ResponseMemberNoblePrivilege;

class MemberPrivilegePresenter extends BasePresenter<MemberPrivilegeView> {

    /**
     * 获取会员中心所有特权信息
     */
    public void loadMemberPrivilege(long nobleId) {
        PersonApiClient.getInstance().getMemberNoblePrivilege(getUI().getPageName(), nobleId, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                // The cast assumes this request's callback delivers a
                // ResponseMemberNoblePrivilege.
                showPrivilege((ResponseMemberNoblePrivilege) data);
            }

            @Override
            public void failure(Throwable throwable) {
            }

            public void showPrivilege(ResponseMemberNoblePrivilege responseNoblePrivilege) {
                // Skips null responses and cases where isActivityExist is false, so the view is
                // not updated after its screen has gone.
                if (responseNoblePrivilege == null || !isActivityExist()) {
                    return;
                }
                DataMemberNoblePrivilege data = responseNoblePrivilege.getData();
                // A response without data also leaves the view untouched.
                if (data != null) {
                    getUI().showMemberPrivilege(data);
                }
            }

        });
    }

}
