/*
 * Sends a join request for a group and reports the outcome to GroupJoinView. The request goes
 * through ApiRequests with the view's page name and a fixed 0 argument. A completed response is
 * handled only while the host activity still exists: a server toast may be shown, and then the
 * view's onJoinSuccess is called. Failures are only logged, so the view never learns of them.
 */
package com.solrino.group.groupdetail.join;

import android.text.TextUtils;

import com.solrino.base.bean.data.DataJoinGroupMsg;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ToastUtils;

public class GroupJoinPresenter extends BasePresenter<GroupJoinView> {
    private static final String TAG = "GroupJoinDialogPresenter";

    /**
     * GroupJoinDialog passes an int id, which is widened to long here.
     */
    public void joinGroup(long groupId) {
        ApiRequests.getInstance().getJoinGroupMsgData(getUI().getPageName(), groupId, 0, new ResponseCallback() {

            @Override
            public void completed(Object object) {
                // The callback is expected to deliver a ResponseJoinGroupMsgData for this request.
                ResponseJoinGroupMsgData joinGroupMsgData = (ResponseJoinGroupMsgData) object;
                handleJoinResponse(joinGroupMsgData);
            }

            private void handleJoinResponse(ResponseJoinGroupMsgData joinGroupMsg) {
                // Skips all UI work once the host activity is gone, so no toast or dismiss reaches
                // a dead screen.
                if (!GroupJoinPresenter.this.isActivityExist()) {
                    return;
                }
                DataJoinGroupMsg joinGroupMsgData = joinGroupMsg.getData();
                // A toast appears only when data is present, its group type is 1 and the message
                // is non-empty. Other group types join without any message.
                if (joinGroupMsgData != null && joinGroupMsgData.getGroupType() == 1) {
                    String toastMessage = joinGroupMsgData.getToastMessage();
                    if (!TextUtils.isEmpty(toastMessage)) {
                        ToastUtils.showToast(toastMessage);
                    }
                }
                // Any completed response that passes the activity check counts as a success,
                // whatever its data holds.
                getUI().onJoinSuccess();
            }

            @Override
            public void failure(Throwable e) {
                // Failures are only logged; the dialog stays open with no feedback.
                AppLog.logLiveCommon(TAG, "join group err  = " + e.getMessage());
            }
        });

    }

    private boolean isViewAvailable() {
        // True only when a view is attached and is neither destroyed nor detached.
        return getUI() != null && !getUI().isDestoryed() && !getUI().isDetached();
    }

}
