/*
 * Loads a paged list of comments for one parent through ApiRequests, keeps the accumulated list in
 * memory and pushes each result to the attached CommentListView. It also deletes, likes and posts
 * comments. readArguments fills the ids and then starts the first load, and later requests read
 * those fields and the view's page name. page, comments, loading and requestSeq drive the paging:
 * refresh resets them and bumps requestSeq so callbacks from earlier requests are dropped. sending
 * blocks a second post until the first one answers.
 */
package com.solrino.comment;

import android.os.Bundle;
import android.text.TextUtils;

import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataCommentList;
import com.solrino.base.bean.data.DataCommentWrap;
import com.solrino.base.bean.response.ResponseCommentInfo;
import com.solrino.base.bean.response.ResponseCommentList;
import com.solrino.base.bean.response.ResponseLikeInfo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.cache.PrivilegeUtils;
import com.solrino.base.cache.ReportUtils;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.user.UserInfoProvider;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.List;

public class CommentListPresenter<U extends CommentListView> extends BasePresenter<CommentListView>{
    protected int commentType;
    protected long parentId;
    protected int parentType;

    /**
     * One-based page number sent with the next load; it advances only after a response returns a
     * non-empty list.
     */
    private int page = 1;
    private int pageSize = 20;
    private List<DataComment> comments = new ArrayList<>();
    private boolean loading = false;
    /**
     * Generation counter for list loads; each callback compares it with the value captured when
     * its request started.
     */
    private int requestSeq = 0;
    private boolean sending = false;
    protected long authorUid;
    protected long rootId;
    protected int rootType;


    /**
     * Missing keys leave the fields at 0, the Bundle defaults. The comment type comes from the key
     * "type".
     */
    public void readArguments(Bundle bundle) {
        authorUid = bundle.getLong("authorUid");
        rootId = bundle.getLong("rootId");
        rootType = bundle.getInt("rootType");
        parentId = bundle.getLong("parentId");
        parentType = bundle.getInt("parentType");
        commentType = bundle.getInt("type");

        refresh();
    }

    public List<DataComment> getComments() {
        return comments;
    }

    /**
     * For example, page 3 holding 40 comments becomes page 1 with an empty list and a new
     * generation. Clearing loading lets this load start even while an older one is still pending.
     */
    public void refresh() {
        page = 1;
        comments.clear();
        requestSeq++;
        loading = false;
        loadComments();
    }

    public void loadComments() {
        requestComments();
    }

    private void requestComments() {
        // Drops a request while one is in flight; a refresh supersedes the in-flight load and its
        // late result is ignored.
        if (loading) {
            return;
        }
        loading = true;
        // Captured so the callbacks can tell whether a refresh has happened since this request was
        // sent.
        final int seq = requestSeq;

        // Reads the page name from the view, so getUI() must be non-null when a load starts.
        ApiRequests.getInstance().queryCommentList(parentId, commentType, parentType, page, pageSize, getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object result) {
                ResponseCommentList responseCommentList = (ResponseCommentList) result;
                handleCommentList(responseCommentList);
            }

            @Override
            public void failure(Throwable error) {
                // A stale failure is ignored and leaves loading alone, because the refresh that
                // made it stale already reset it.
                if(seq != requestSeq) {
                    return;
                }
                if(getUI() == null || getUI().isDetached()) {
                    return;
                }

                loading = false;
                getUI().onRefreshComplete();
            }

            public void handleCommentList(ResponseCommentList responseCommentList) {
                if(seq != requestSeq) {
                    return;
                }
                if(getUI() == null || getUI().isDetached()) {
                    return;
                }

                loading = false;
                getUI().onRefreshComplete();

                // The total count is reported whenever the wrapper is present, even if it holds no
                // list.
                DataCommentWrap data = responseCommentList.getData();
                if(data != null) {
                    int commentCount = data.getCommentCount();
                    getUI().onTotalCountChanged(commentCount);

                    DataCommentList dataCommentList = data.getData();
                    if(dataCommentList != null) {
                        List<DataComment> list = dataCommentList.getData();

                        // A page of 20 items grows comments by 20 and moves page from 2 to 3. An
                        // empty page keeps the page number and reports through
                        // onLoadMoreFinished(false) that nothing more came.
                        if(list.size() > 0) {
                            getUI().onLoadMoreFinished(true);
                            comments.addAll(list);
                            page += 1;
                        } else {
                            getUI().onLoadMoreFinished(false);
                        }
                    }
                }

                // Sent on every accepted response, even one with no data, so the view always
                // receives the current whole list.
                getUI().onCommentsLoaded(comments);
            }
        });
    }

    /**
     * The position uses the same one-ahead numbering as onDeleted, and it is passed unchanged to
     * onCommentRemoved.
     */
    public void deleteComment(final DataComment comment, final int position) {
        ApiRequests.getInstance().deleteComment(comment.getCommentId(), comment.getRootType(), getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object result) {
                ResponseNoData responseNoData = (ResponseNoData) result;
                onDeleted(responseNoData);
            }

            @Override
            public void failure(Throwable error) {
            }

            public void onDeleted(ResponseNoData responseNoData) {
                // The position is one ahead of the list index, so position 1 removes index 0. It
                // is removed locally and the view is told only on success.
                if(responseNoData.isSuccess() && (position - 1) >= 0 && (position - 1) < comments.size()) {
                    comments.remove(position - 1);
                }

                if(getUI() != null && !getUI().isDetached() && responseNoData.isSuccess()) {
                    getUI().onCommentRemoved(position);
                }
            }
        });
    }

    public void jumpToReply(DataComment comment) {
        DataLogin userInfo = comment.getUserInfo();
        if(userInfo != null) {
            ReportUtils.reportBizType66(getContext(), userInfo.getUid(), parentId, comment.getCommentId());
        }
    }

    public long getAuthorUid() {
        return authorUid;
    }

    public void likeComment(final DataComment comment, final int position) {
        // Position 0 and below are rejected before any request, matching the one-ahead numbering
        // used for deletes.
        if(comment == null || position <= 0) {
            return;
        }

        // Toggles the state: a comment with isLiked 1 sends action 2, and any other value sends 1.
        final int newAction = comment.getIsLiked() == 1 ? 2 : 1;
        ApiRequests.getInstance().changeLikeState(7, comment.getCommentId(), newAction, getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object result) {
                ResponseLikeInfo responseLikeInfo = (ResponseLikeInfo) result;
                handleLikeInfo(responseLikeInfo);
            }

            @Override
            public void failure(Throwable error) {

            }

            public void handleLikeInfo(ResponseLikeInfo response) {
                if(getUI() == null || getUI().isDetached()) {
                    return;
                }

                // The view is told "liked" exactly when action 1 was sent. The response body is
                // not inspected, and the DataComment itself is not updated here.
                getUI().onLikeChanged(newAction == 1, position);
            }
        });
    }

    public void sendComment(String content) {
        // A top-level comment: source 1, no replied comment or user (0), parentLocation -1 and
        // pushState false.
        sendCommentRequest(1, rootId, rootType, 0, parentId, parentType, content, 0, 0, -1, false, 0);
    }

    /**
     * Same defaults as sendComment, but carries the replied comment id and the id passed on as
     * replyRepliedCommentId.
     */
    public void sendReplyComment(String content, long beReplyId, long replyRepliedCommentId) {
        sendCommentRequest(1, rootId, rootType, beReplyId, parentId, parentType, content, 0, 0, -1, false, replyRepliedCommentId);
    }

    public void sendCommentWithIds(int source, long rootId, int rootType, long parentId, int parentType, String commentText, long beReplyUserId, int userSaType, int parentLocation, boolean pushState) {
        sendCommentRequest(source, rootId, rootType, 0, parentId, parentType, commentText, beReplyUserId, userSaType, parentLocation, pushState, 0);
    }

    /**
     * The checks run in this order: blank text shows a toast, a pending send is dropped, and a
     * user below the level limit gets a dialog. Only then is the request sent. For example, level
     * 3 against a limit of 5 shows the dialog and sends nothing. The level check is skipped when
     * there is no account service or user info, or when the user is exempt.
     */
    public void sendCommentRequest(int source, long rootId, int rootType, long beReplyId, long parentId, int parentType, String commentText, long beReplyUserId, int userSaType, final int parentLocation, final boolean pushState, long replyRepliedCommentId) {
        if(TextUtils.isEmpty(commentText.trim())) {
            showToast(com.solrino.base.R.string.comment_cannot_empty);
            return;
        }

        if(sending) {
            return;
        }

        UserInfoProvider accountService = ServiceLocator.getInstance().getAccountService();
        if(accountService != null && accountService.getUserInfo() != null) {
            DataLogin dataLogin = accountService.getUserInfo();
            if(!accountService.isLevelLimitExempt()) {
                int rankLevel = dataLogin.getLevel();
                int limitLevel = accountService.getCommentLevelLimit();
                if(rankLevel < limitLevel) {
                    PrivilegeUtils.showCommentLevelLimitDialog(getContext());
                    return;
                }
            }
        }

        // Set only after every check passes, so a rejected attempt never leaves sending stuck.
        // Both callbacks clear it.
        sending = true;
        ApiRequests.getInstance().sendComment(source, rootId, rootType, beReplyId, parentId, parentType, null, commentText, replyRepliedCommentId, beReplyUserId, userSaType, getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object result) {
                ResponseCommentInfo responseCommentInfo = (ResponseCommentInfo) result;
                handleCommentInfo(responseCommentInfo);
            }

            @Override
            public void failure(Throwable error) {
                sending = false;
            }

            public void handleCommentInfo(ResponseCommentInfo responseCommentInfo) {
                // Cleared before the view checks, so a detached view or an empty response still
                // allows the next send.
                sending = false;

                if(getUI() == null || getUI().isDetached()) {
                    return;
                }

                if(responseCommentInfo == null) {
                    return;
                }

                DataComment data = responseCommentInfo.getData();
                // The comment list is not changed here. Placement is left to the view, which can
                // call insertComment with the same parentLocation.
                getUI().onCommentAdded(data, parentLocation, pushState);
            }
        });
    }

    public void insertComment(int parentLocation, DataComment dataComment) {
        if(comments != null) {
            // List.add accepts an index from 0 to size inclusive; any other value throws
            // IndexOutOfBoundsException.
            comments.add(parentLocation, dataComment);
        }
    }
}
