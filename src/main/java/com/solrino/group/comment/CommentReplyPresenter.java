/*
 * Drives the reply list for one comment: readArguments takes the comment id and triggers reload,
 * which resets paging and fetches the first page. Each fetched page is appended to the presenter's
 * own comments list, which is handed to the view on every response. Deletes and new replies edit
 * that same list so it stays aligned with the view's rows. Delete, like and send calls go through
 * ApiRequests and report back through CommentReplyView, and each callback first checks that the
 * view is still attached.
 */
package com.solrino.group.comment;

import android.os.Bundle;
import android.text.TextUtils;

import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataCommentList;
import com.solrino.base.bean.data.DataCommentWrap;
import com.solrino.base.bean.response.ResponseCommentInfo;
import com.solrino.base.bean.response.ResponseCommentList;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.cache.PrivilegeUtils;
import com.solrino.base.cache.ReportUtils;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.user.UserInfoProvider;
import com.solrino.group.R;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论回复列表页P
 */

public class CommentReplyPresenter extends BasePresenter<CommentReplyView> {

    /**
     * Next page to request. It starts at 1, is reset by reload, and moves forward only after a
     * non-empty page, so two non-empty pages leave it at 3.
     */
    private int page = 1;
    private int pageSize = 20;
    private long commentId;
    /**
     * Replies accumulated across pages; the same instance is passed to showComments on every
     * response.
     */
    private List<DataComment> comments = new ArrayList<>();
    /**
     * Blocks a second send while one is in flight; it is set just before the request and cleared
     * in both the success and the failure callbacks.
     */
    private boolean submitting = false;

    /**
     * A null bundle leaves commentId at 0 and loads nothing; otherwise the id read here scopes
     * every later fetch.
     */
    public void readArguments(Bundle args) {
        if (null != args) {
            commentId = args.getLong("commentId");
            reload();
        }
    }

    /**
     * Clearing the list and resetting page must go together; without the clear, page 1 would be
     * appended after rows already held.
     */
    public void reload(){
        page = 1;
        comments.clear();
        loadComments();
    }

    /**
     * Requests the next page using the current page value, so readArguments must have set
     * commentId first.
     */
    public void loadComments() {
        fetchComments();
    }

    private void fetchComments(){
        ApiRequests.getInstance().getCommentList(commentId,2,page,pageSize,
                "Android_CommentReplyFragment",new ResponseCallback(){

            @Override
            public void completed(Object response) {
                ResponseCommentList responseCommentList = (ResponseCommentList) response;
                handleCommentList(responseCommentList);
            }

            @Override
            public void failure(Throwable cause) {
                if (getUI() != null && !getUI().isDetached()) {
                    getUI().showLoading();
                }
            }

            // The count and the has-more flag are set only when the wrapper is present, yet
            // showComments is still called with a null wrapper. An empty page sets hasMore false
            // and leaves page unchanged, so the next call asks for the same page again.
            public void handleCommentList(ResponseCommentList response){
                if (getUI() == null || getUI().isDetached()) {
                    return;
                }
                getUI().showLoading();
                DataCommentWrap data = response.getData();
                if(null != data) {
                    int commentCount = data.getCommentCount();
                    getUI().setCommentCount(commentCount);
                    DataCommentList  dataCommentList = data.getData();
                    if (dataCommentList != null){
                        List<DataComment> responseComments = dataCommentList.getData();
                        if(responseComments.size() > 0) {
                            getUI().setHasMore(true);
                            comments.addAll(responseComments);
                            // 全局页码
                            page++;
                        } else{
                            getUI().setHasMore(false);
                        }
                    }
                }
                getUI()
                        .showComments(response.getData(), comments
                        );

            }
        });
    }

    public void deleteComment(DataComment data, int position) {
        ApiRequests.getInstance().deleteComment(data.getCommentId(),data.getRootType(),
                "Android_CommentReplyFragment",new ResponseCallback(){

            @Override
            public void completed(Object response) {
                ResponseNoData responseNoData = (ResponseNoData)response;
                handleDeleteResult(responseNoData);
            }

            @Override
            public void failure(Throwable cause) {

            }

            // The adapter position is one ahead of the list index, e.g. position 3 removes
            // comments.get(2), so the adapter likely has a header row. Both the local row and the
            // view row are removed only on success.
            public void handleDeleteResult(ResponseNoData response){
                if (response.isSuccess() && position - 1 >= 0 && position - 1 < comments.size()) {
                    comments.remove(position - 1);
                }
                // The local list is updated before the detach check so it still matches the server
                // after the view is gone.
                if (getUI() == null || getUI().isDetached()) {
                    return;
                }
                if (response.isSuccess()) {
                    getUI().removeComment(position);
                }
            }
        });
    }

    /**
     * Only reports the tap, with the user's uid, this screen's comment id and the tapped comment's
     * id; a comment with no user info reports nothing.
     */
    public void openUserProfile(DataComment data) {
        DataLogin userInfo = data.getUserInfo();
        if (null != userInfo) {
            ReportUtils.reportBizType66(getContext(), userInfo.getUid(), commentId,
                    data.getCommentId());
        }
    }

    public void sendComment(int rootType, long rootId, int replyCommentType,
                            long replyCommentId, long replyUserId, int replyUserRole,
                            String commentText, long uid, long serialId) {
        // The empty check runs before the submitting guard, so blank or whitespace-only text
        // always gets the toast, even while a send is in flight.
        if(TextUtils.isEmpty(commentText.trim())) {
            showToast(R.string.group_comment_cannot_empty);
            return;
        }

        if(submitting) {
            return;
        }
        UserInfoProvider user = ServiceLocator.getInstance().getAccountService();
        DataLogin currentUser = user.getUserInfo();
        // Super users skip the level check; anyone else below the account's comment level limit
        // sees a dialog and no request is sent.
        if (!user.isSuperUser() && currentUser.getLevel() < user.getCommentLevelLimit()) {
            PrivilegeUtils.showCommentLevelLimitDialog(getContext());
            return;
        }
        submitting = true;

        ApiRequests.getInstance().getCommentInfo(rootType, rootId, replyCommentType,
                replyCommentId, replyUserId, replyUserRole, (String) null, commentText,
                0L, uid, serialId,
                "Android_CommentReplyFragment",new ResponseCallback(){

                    @Override
                    public void completed(Object response) {
                        handleSendResult((ResponseCommentInfo)response);
                    }

                    @Override
                    public void failure(Throwable cause) {
                        submitting = false;
                    }

                    public void handleSendResult(ResponseCommentInfo response) {
                        // Cleared before the detach check so a closed screen cannot leave sending
                        // blocked.
                        submitting = false;
                        if (getUI() == null || getUI().isDetached()) {
                            return;
                        }
                        if (null != response) {
                            DataComment dataComment = response.getData();
                            // A new reply goes to the head of the list so it shows first. A null
                            // response or a response without data adds nothing.
                            if (null != dataComment) {
                                comments.add(0, dataComment);
                                getUI().onCommentSent(dataComment);
                            }
                        }
                    }
                });
    }

    /**
     * Flips the state: likeState 1 sends 2, and any other value sends 1. The commentId parameter,
     * not the field, is sent. For example, likeState 0 sends 1 and later calls
     * updateLikeState(true, position).
     */
    public void toggleLike(int likeState, long commentId, int position) {
        int state = 1;
        if (likeState == 1) {
            state = 2;
        }

        final int fState = state;
        ApiRequests.getInstance().submitLike(66,commentId,fState,
                "Android_CommentReplyFragment",new ResponseCallback(){

                    @Override
                    public void completed(Object response) {
                        ResponseNoData responseNoData = (ResponseNoData) response;
                        handleLikeResult(responseNoData);
                    }
                    @Override
                    public void failure(Throwable cause) {

                    }
                    public void handleLikeResult(ResponseNoData response) {
                        if (getUI() == null || getUI().isDetached()) {
                            return;
                        }

                        // The view updates on any non-null response, without reading its success
                        // flag.
                        if (null != response) {
                            getUI().updateLikeState(fState == 1, position);
                        }
                    }
                });
    }

}
