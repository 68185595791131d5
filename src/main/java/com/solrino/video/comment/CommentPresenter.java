/*
 * Drives the video comment sheet by paging top-level comments and replies from the network,
 * posting, deleting, liking and reporting comments, and liking the video, then pushing each result
 * into a bound CommentView. bindSource must run first, because it supplies the view, the item and
 * root ids and the page source that every request uses. The presenter keeps the running comment
 * count and the next top-level page number itself. Every callback checks that a view is bound
 * before touching it. Reply paging is stored on each DataComment through its reply page number
 * rather than in the presenter.
 */
package com.solrino.video.comment;

import android.content.Context;
import android.text.TextUtils;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataCommentList;
import com.solrino.base.bean.data.DataCommentWrap;
import com.solrino.base.bean.response.ResponseCommentInfo;
import com.solrino.base.bean.response.ResponseCommentList;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.cache.PrivilegeUtils;
import com.solrino.base.cache.ReportUtils;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.user.UserInfoProvider;
import com.solrino.base.utils.ToastUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.video.R;
import com.solrino.video.network.VideoApiManager;

import java.util.List;

public class CommentPresenter {
    private long itemId;
    private long rootId;
    private int rootType;
    private int itemType;
    /**
     * Next top-level page to request, starting at 1; it advances only after a non-empty page
     * arrives.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Running total shown in the header, seeded from the server's first page or from
     * setCommentCount, then adjusted locally by posts and deletes.
     */
    private int commentCount;
    /**
     * Set while a post is in flight so that a second tap cannot post a duplicate.
     */
    private boolean sending = false;
    private String pageSource;

    private CommentView view;

    /**
     * Resets paging and the count so that a reused presenter starts from page 1 for the new item.
     */
    public void bindSource(CommentView view, long itemId, int itemType, long rootId, int rootType, String pageSource) {
        this.view = view;
        this.itemId = itemId;
        this.itemType = itemType;
        this.rootId = rootId;
        this.rootType = rootType;
        this.pageSource = pageSource;
        pageNo = 1;
        commentCount = 0;
    }

    public void refreshComments() {
        pageNo = 1;
        loadComments();
    }

    /**
     * Requests page pageNo of the top-level list for rootId with list type 1. The spinner is shown
     * only for the first page, because later pages use the swipe layout's load-more footer.
     */
    public void loadComments() {
        if (view != null && pageNo == 1) {
            view.showLoading();
        }

        ApiRequests.getInstance().getCommentList(rootId, 1, pageNo, pageSize, pageSource, new ResponseCallback() {
            @Override
            public void completed(Object result) {
                handleResponse((ResponseCommentList) result);
            }

            private void handleResponse(ResponseCommentList responseResp) {
                if (view != null) {
                    view.hideLoading();
                    view.stopLoadingMore();
                    DataCommentWrap wrap = responseResp.getData();
                    if (wrap != null) {
                        DataCommentList group = wrap.getData();
                        if (group != null) {
                            List<DataComment> comments = group.getData();
                            // A non-empty first page replaces the list and takes the server's
                            // total, while later pages append. Either way pageNo moves on and
                            // load-more stays on. For example, after page 1 loads, pageNo is 2 and
                            // the next onLoadMore fetches page 2.
                            if (comments.size() > 0) {
                                if (pageNo == 1) {
                                    commentCount = wrap.getCommentCount();
                                    view.setComments(comments);
                                    view.showCommentCount(commentCount);
                                } else {
                                    view.appendComments(comments);
                                }
                                pageNo++;
                                view.setLoadMoreEnabled(true);
                            } else {
                                if (pageNo == 1) {
                                    view.setComments(comments);
                                }
                                view.setLoadMoreEnabled(false);
                            }
                        }
                    }
                }
            }

            // Failure only clears the indicators and leaves pageNo unchanged, so the next load
            // retries the same page.
            @Override
            public void failure(Throwable exception) {
                if (view != null) {
                    view.stopLoadingMore();
                    view.hideLoading();
                }
            }
        });
    }

    /**
     * replyCount is read before the request because a removed top-level comment takes its replies
     * off the total with it.
     */
    public void deleteComment(DataComment comment, final int position, final int replyPosition, final boolean isReply) {
        long commentId = comment.getCommentId();
        final int replyCount = comment.getCommentCount();
        ApiRequests.getInstance().deleteComment(commentId, comment.getRootType(), pageSource, new ResponseCallback() {
            @Override
            public void completed(Object result) {
                handleResponse((ResponseNoData) result);
            }

            private void handleResponse(ResponseNoData responseResp) {
                if (view != null && responseResp.isSuccess()) {
                    ToastUtils.showToast(AppManager.getInstance().getContext().getString(R.string.video_common_delete_success));
                    // Example: with 10 comments, deleting a top-level comment that has 3 replies
                    // leaves 6, while deleting a single reply leaves 9.
                    if (!isReply) {
                        commentCount = commentCount - 1 - replyCount;
                        view.removeComment(position);
                    } else {
                        commentCount = commentCount - 1;
                        view.removeReply(position, replyPosition);
                    }
                }
            }

            @Override
            public void failure(Throwable exception) {

            }
        });
    }

    /**
     * Reports only when the comment carries user info; the report carries the comment author's
     * uid, this presenter's rootId and the comment id.
     */
    public void reportComment(Context context, DataComment comment) {
        DataLogin login = comment.getUserInfo();
        if (login != null) {
            ReportUtils.reportBizType66(context, login.getUid(), rootId, comment.getCommentId());
        }
    }

    /**
     * Posts a top-level comment on the bound item with no parent comment id, reply uid 0, position
     * -1 and isReply false.
     */
    public void sendComment(String content) {
        postComment(1, itemId, itemType, rootId, rootType, content, 0, 0, -1, false);
    }

    /**
     * Validates and posts a comment or reply. Content that is empty after trimming shows a toast,
     * and a post already in flight makes this call return silently.
     */
    public void postComment(int commentType, long itemId, int itemType, long rootId, int rootType, final String content,
                            long commentId, final long replyUid, final int position, final boolean isReply) {
        if (TextUtils.isEmpty(content.trim())) {
            String message = AppManager.getInstance().getContext().getString(R.string.video_comment_cannot_empty);
            ToastUtils.showToast(message);
            return;
        }
        if (sending) {
            return;
        }

        // Posting is blocked only when the user both lacks the comment privilege and is below the
        // level limit. The limit dialog needs the fragment's context, so it is skipped when the
        // view is anything else.
        UserInfoProvider userService = ServiceLocator.getInstance().getAccountService();
        if (!userService.hasCommentPrivilege() && userService.getUserInfo().getLevel() < userService.getCommentLevelLimit()) {
            if (view instanceof CommentSheetDialogFragment) {
                PrivilegeUtils.showCommentLevelLimitDialog(((CommentSheetDialogFragment) view).getContext());
            }
            return;
        }
        // Set only after every early return so a rejected attempt cannot leave the flag on; both
        // callbacks clear it.
        sending = true;
        ApiRequests.getInstance().getCommentInfo(commentType, itemId, itemType, rootId, rootType, null,
                content, 0, commentId, replyUid, pageSource, new ResponseCallback() {
                    @Override
                    public void completed(Object result) {
                        handleResponse((ResponseCommentInfo) result);
                    }

                    public void handleResponse(ResponseCommentInfo respinse) {
                        sending = false;
                        if (view != null && respinse != null) {
                            DataComment comment = respinse.getData();
                            // The server's copy of the new comment is inserted, and the count
                            // rises by one whether it is a comment or a reply.
                            if (comment != null) {
                                commentCount++;
                                view.insertComment(comment, position, isReply);
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable exception) {
                        sending = false;
                    }
                });
    }

    /**
     * like is the current state: 2 is sent when already liked and 1 otherwise, and on completion
     * the view is told the opposite state.
     */
    public void likeVideo(final boolean like) {
        int operation = like ? 2 : 1;
        ApiRequests.getInstance().submitLike(itemType, itemId, operation, pageSource, new ResponseCallback() {
            @Override
            public void completed(Object result) {
                handleResponse((ResponseNoData) result);
            }

            private void handleResponse(ResponseNoData responseResp) {
                if (view != null) {
                    view.setLiked(!like);
                }
            }

            @Override
            public void failure(Throwable exception) {

            }
        });
    }

    /**
     * The state is read from the comment itself. Once the request completes, isLiked is flipped on
     * that same object and the view is asked to refresh.
     */
    public void likeComment(final DataComment comment, String pageSource) {
        int operation = comment.getIsLiked() == 1 ? 2 : 1;
        ApiRequests.getInstance().submitLike(66, comment.getCommentId(), operation, pageSource, new ResponseCallback() {
            @Override
            public void completed(Object result) {
                handleResponse((ResponseNoData) result);
            }

            private void handleResponse(ResponseNoData responseResp) {
                if (view != null) {
                    int liked = comment.getIsLiked() == 1 ? 0 : 1;
                    comment.setIsLiked(liked);
                    view.onDataChanged();
                }
            }

            @Override
            public void failure(Throwable exception) {

            }
        });
    }

    /**
     * Fetches the next reply page for one comment with list type 2, using the page number stored
     * on that comment. The page number advances only when replies come back, so an empty response
     * leaves it where it was.
     */
    public void loadReplies(DataComment comment, final int position) {
        long commentId = comment.getCommentId();
        VideoApiManager.getInstance().fetchCommentList(commentId, 2, comment.getReplyPageNo(), pageSize,
                pageSource, new ResponseCallback() {
                    @Override
                    public void completed(Object result) {
                        handleResponse((ResponseCommentList) result);
                    }

                    private void handleResponse(ResponseCommentList responseResp) {
                        if (view != null) {
                            DataCommentWrap wrap = responseResp.getData();
                            if (wrap != null) {
                                DataCommentList group = wrap.getData();
                                if (group != null) {
                                    List<DataComment> comments = group.getData();
                                    if (comments.size() > 0) {
                                        view.appendReplies(comments, position, wrap.isHasMoreData());
                                        int replyPageNo = comment.getReplyPageNo();
                                        comment.setReplyPageNo(++replyPageNo);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable exception) {
                        if (view != null) {
                            view.stopLoadingMore();
                        }
                    }
                });
    }

    /**
     * Puts a comment's reply paging back to its first page.
     */
    public void resetReplyPage(DataComment comment) {
        if (comment != null) {
            comment.setReplyPageNo(1);
        }
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Used when the first page was supplied from elsewhere, so the next loadComments asks for page
     * 2 instead of reloading page 1.
     */
    public void markLoadingMore() {
        pageNo = 2;
    }


}
