/*
 * Pages through a video's comments and hands the collected list to a CommentListUi. setSource and
 * refresh reset the page counter and the list; loadNextPage requests the current page, and
 * handleCommentList appends a non-empty page, advances the counter and updates the total count,
 * load-more state and empty view. deleteComment removes one entry by position after the server
 * confirms the delete.
 */
package com.solrino.video.comment.list;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataCommentList;
import com.solrino.base.bean.data.DataCommentWrap;
import com.solrino.base.bean.response.ResponseCommentList;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ToastUtils;
import com.solrino.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * CommentPresenter's paging of a video's comments for the comment list view that the player pages
 * show: it keeps the comments of all pages loaded so far and the next page to request.
 */
public class CommentListPresenter {

    private final CommentListUi ui;
    /**
     * Holds every loaded page in order; the same list instance is passed to showComments each
     * time.
     */
    private final List<DataComment> comments = new ArrayList<>();
    /**
     * Next page to request, starting at 1; it advances only after a non-empty page.
     */
    private int page = 1;
    private final int pageSize = 20;
    private long sourceId;

    public CommentListPresenter(CommentListUi ui) {
        this.ui = ui;
    }

    /**
     * Resets paging without loading; a call to refresh or loadNextPage must follow to show
     * anything.
     */
    public void setSource(long sourceId, boolean authorSelf) {
        this.sourceId = sourceId;
        page = 1;
        comments.clear();
    }

    public void refresh() {
        page = 1;
        comments.clear();
        loadNextPage();
    }

    public void loadNextPage() {
        // Requests the current page of 20 comments for sourceId; completed casts the raw response
        // to ResponseCommentList.
        ApiRequests.getInstance().getCommentList(sourceId, 1, page, pageSize, "VideoCommentsFragment", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleCommentList((ResponseCommentList) data);
            }

            @Override
            public void failure(Throwable error) {
                // On failure only the refresh indicator stops; page is unchanged, so the next call
                // asks for the same page again.
                ui.stopRefreshing();
            }
        });
    }

    private void handleCommentList(ResponseCommentList response) {
        // The indicator stops first, even when the response turns out to be null.
        ui.stopRefreshing();
        if (response == null || response.getData() == null) {
            return;
        }
        DataCommentWrap wrapper = response.getData();
        // The total comes from the server and can exceed the number of comments loaded so far.
        ui.showTotalCount(wrapper.getCommentCount());
        DataCommentList commentList = wrapper.getData();
        if (commentList != null && commentList.getData() != null) {
            List<DataComment> pageComments = commentList.getData();
            // Example: page 1 returns 20 comments, which are appended and page becomes 2; a later
            // empty page turns load more off and leaves page unchanged.
            if (pageComments.size() > 0) {
                ui.setLoadMoreEnable(true);
                comments.addAll(pageComments);
                page++;
            } else {
                ui.setLoadMoreEnable(false);
            }
            ui.showComments(comments);
        }
        // Runs even when the page's list is null, so the empty view always matches everything
        // loaded so far.
        ui.showEmptyView(comments.isEmpty());
    }

    public void deleteComment(long commentId, int rootType, final int position) {
        ApiRequests.getInstance().deleteComment(commentId, rootType, "VideoCommentsFragment", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                // Position comes from the caller's adapter and is checked against the current list
                // before removal.
                if (position >= 0 && position < comments.size()) {
                    comments.remove(position);
                    if (comments.isEmpty()) {
                        ui.showEmptyView(true);
                    }
                }
                ToastUtils.show(AppManager.getInstance().getContext().getString(R.string.video_common_delete_success));
                // Called after the list update, whether or not position was in range.
                ui.removeComment(position);
            }

            @Override
            public void failure(Throwable error) {
            }
        });
    }
}
