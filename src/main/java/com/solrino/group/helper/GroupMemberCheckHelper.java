/*
 * Gates an action on group membership: a member goes straight to the callback, while a non-member
 * is first asked in a confirmation dialog and, on confirm, sent through a join request. A
 * successful join may show a toast from the server, then posts a ToggleState(true) event and
 * resumes the caller through the same JoinCallback. A failed request is only logged, so the caller
 * is not resumed in that case.
 */
package com.solrino.group.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.solrino.base.bean.data.DataJoinGroupMsg;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.group.R;
import com.solrino.group.state.ToggleState;

public class GroupMemberCheckHelper {
    private static final String TAG = "CheckGroupMemberHelper";

    /**
     * The tag and groupId are forwarded unchanged to the join request. No cancel listener is set
     * on the dialog, so cancelling it never reaches the callback from this code.
     */
    public void checkAndJoin(Context context, boolean isMember, String tag, int groupId, JoinCallback callback) {
        AppLog.logLiveCommon(TAG, "check is join = " + isMember);
        if (isMember) {
            // callback is dereferenced directly on this path, so it must be non-null here,
            // although the join path tolerates a null callback.
            callback.onJoined();
            return;
        }
        new CommonDialog(context).applyDefaultStyle().setTitleRes(R.string.group_member_check).setCancelText(R.string.cancel).setConfirmText(R.string.group_common_join).
                setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        joinGroup(context, groupId, tag, callback);
                    }
                })
                .show();
    }

    private void joinGroup(Context context, int groupId, String tag, JoinCallback callback) {
        ApiRequests.getInstance().getJoinGroupMsgData(tag, groupId, 0, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                // The result object is cast without a check, so the request must deliver a
                // ResponseJoinGroupMsgData.
                handleJoinResult((ResponseJoinGroupMsgData) object);
            }

            public void handleJoinResult(ResponseJoinGroupMsgData response) {
                if (response.isSuccess()) {
                    DataJoinGroupMsg data = response.getData();
                    // Only a group type of 1 with a non-empty toast message shows a toast; any
                    // other type joins without one.
                    if (data != null && data.getGroupType() == 1) {
                        String message = data.getToastMessage();
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.show(message);
                        }
                    }
                }
                // Runs only when the response reports success, so the caller continues and the
                // toggle event fires only after a successful join. A null callback also suppresses the
                // ToggleState event.
                if (response.isSuccess() && callback != null) {
                    EventBusHelper.post(new ToggleState(true));
                    callback.onJoined();
                }
            }

            @Override
            public void failure(Throwable e) {
                // Only the message is logged here; neither the ToggleState event nor the callback
                // fires.
                AppLog.logLiveCommon(TAG, "join group error" + e.getMessage());
            }
        });
    }

    public interface JoinCallback { void onJoined(); }
}
