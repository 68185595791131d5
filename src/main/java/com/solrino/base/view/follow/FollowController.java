/*
 * Sends follow, unfollow and relation-query requests and reports each outcome to its FollowView. A
 * successful follow calls onFollowSuccess(true) and a successful unfollow calls
 * onFollowSuccess(false). A non-success response or a network failure on either calls
 * onFollowFailure. A relation query answered with code 200 reports the server's follow state
 * through onFollowResult, and a network failure calls onUnfollowFailure. Every handler skips a
 * null view or one whose host is destroyed, and the page name is read from the view as each
 * request is sent.
 */
package com.solrino.base.view.follow;

import com.solrino.base.bean.data.DataRelation;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseRelation;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ToastUtils;

/**
 * FileName: FollowController
 */
public class FollowController {

    private FollowView view;

    public FollowController(FollowView view) {
        this.view = view;
    }

    private FollowView getView() {
        return view;
    }

    public void follow(long targetId) {
        // A follow is sent as a joinGroup call, and its response is cast to
        // ResponseJoinGroupMsgData.
        ApiRequests.getInstance().joinGroup(targetId, getView().getRequestPage(), new ResponseCallback() {
            @Override
            public void completed(Object response) {
                handleResponse((ResponseJoinGroupMsgData) response);
            }

            public void handleResponse(ResponseJoinGroupMsgData response) {
                if (getView() == null || getView().isActivityDestroyed()) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    // The server's message is shown as a toast only when the data's group type is
                    // 1 and a message is present, and it appears before the view animates.
                    if(response.getData() != null
                            && response.getData().getGroupType() == 1) {
                        if(response.getData().getToastMessage() != null){
                            ToastUtils.showToast(response.getData().getToastMessage());
                        }
                    }
                    getView().onFollowSuccess(true);
                } else {
                    getView().onFollowFailure();
                }
            }

            @Override
            public void failure(Throwable error) {
                // Network errors are reported the same way as a non-success response.
                if (getView() == null || getView().isActivityDestroyed()) {
                    return;
                }
                getView().onFollowFailure();
            }
        });
    }

    public void unfollow(long targetId) {
        // An unfollow goes through unfollowUser and expects a ResponseNoData.
        ApiRequests.getInstance().unfollowUser(targetId, getView().getRequestPage(), new ResponseCallback() {
            @Override
            public void completed(Object response) {
                handleResponse((ResponseNoData) response);
            }

            public void handleResponse(ResponseNoData response) {
                // A non-success unfollow response is reported as a failure so the view's
                // requesting flag is cleared.
                if (getView() == null || getView().isActivityDestroyed()) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    getView().onFollowSuccess(false);
                } else {
                    getView().onFollowFailure();
                }
            }

            @Override
            public void failure(Throwable error) {
                if (getView() == null || getView().isActivityDestroyed()) {
                    return;
                }
                getView().onFollowFailure();
            }
        });
    }

    public void queryRelation(long targetId) {
        // The relation queried is between the signed-in account's uid and the target.
        long userUid = ServiceLocator.getInstance().getAccountService().getUid();
        ApiRequests.getInstance().getRelation(userUid, targetId, getView().getRequestPage(),
                new ResponseCallback() {
                    @Override
                    public void completed(Object response) {
                        handleResponse((ResponseRelation) response);
                    }

                    public void handleResponse(ResponseRelation response) {
                        // A null response or a header code other than 200 is dropped here, before
                        // the view check: the view is not told and keeps its shown state.
                        if (response == null || response.getBaseHeader().getCode() != 200) {
                            return;
                        }
                        if (getView() == null || getView().isActivityDestroyed()) {
                            return;
                        }
                        // The data's isFollow value becomes the view's shown state.
                        DataRelation relationData = response.getData();
                        getView().onFollowResult(relationData.isFollow());
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (getView() == null || getView().isActivityDestroyed()) {
                            return;
                        }
                        // A failed query calls onUnfollowFailure, which in AttentionButton shows
                        // the unfollowed look.
                        getView().onUnfollowFailure();
                    }
                });
    }
}
