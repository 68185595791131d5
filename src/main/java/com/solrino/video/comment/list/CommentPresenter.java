/*
 * Loads a source's comments page by page and keeps the accumulated list that the view displays.
 * setSource must run first, because it resets the page and creates the list that refresh clears
 * and each loaded page is appended to. Each request's callback passes the response to
 * handleCommentList, which updates the total count, paging state, rows and empty view, but only
 * while the view is still attached. A delete goes to the server first. Only a successful response
 * removes the item here and then asks the view to drop the same row from its adapter.
 */
package com.solrino.video.comment.list;

import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataCommentList;
import com.solrino.base.bean.data.DataCommentWrap;
import com.solrino.base.bean.response.ResponseCommentList;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.video.R;

import java.util.ArrayList;
import java.util.List;

public class CommentPresenter extends BasePresenter<CommentListView> {
    private List<DataComment> comments;

    /**
     * This is the next page to request, starting at 1. It only advances when a page comes back
     * non-empty, so after an empty page the next load asks for the same page again.
     */
    private int page = 1;
    private int pageSize = 20;
    private long sourceId;
    private boolean authorSelf;

    public void setSource(long sourceId, boolean authorSelf) {
        this.sourceId = sourceId;
        this.authorSelf = authorSelf;
        page = 1;
        this.comments = new ArrayList<>();
    }

    public void refresh() {
        page = 1;
        comments.clear();
        loadNextPage();
    }

    public void loadNextPage() {
        // A failure only ends the view's loading indicator and leaves page and the list unchanged,
        // so a retry fetches the same page.
        ApiRequests.getInstance().getCommentList(sourceId,1, page, pageSize, "VideoCommentsFragment", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                ResponseCommentList response = (ResponseCommentList) data;
                handleCommentList(response);
            }

            @Override
            public void failure(Throwable error) {
                if (getUI() != null && !getUI().isDetached()) {
                    getUI().stopRefreshing();
                }
            }
        });
    }

    private void handleCommentList(ResponseCommentList response) {

        if (getUI() == null || getUI().isDetached()) {
            return;
        }
        getUI().stopRefreshing();
        if (response != null) {
            DataCommentWrap wrapper = response.getData();
            if (wrapper != null) {
                getUI().showTotalCount(wrapper.getCommentCount());
                DataCommentList commentList = wrapper.getData();
                if (commentList != null) {
                    List<DataComment> pageComments = commentList.getData();
                    // A non-empty page is appended and page advances: page 2 with 20 items moves
                    // page to 3 and keeps load-more on. An empty page switches load-more off. The
                    // view always receives the whole accumulated list, not just this page.
                    if (pageComments.size() > 0) {
                        getUI().setLoadMoreEnabled(true);
                        comments.addAll(pageComments);
                        page++;
                    } else {
                        getUI().setLoadMoreEnabled(false);
                    }
                    getUI().showComments(comments);
                }

                // The empty view follows the accumulated list. So a refresh that returns nothing
                // shows the empty view, even though the total count was just updated.
                if (comments.size() > 0) {
                    getUI().showEmptyView(false);
                } else {
                    getUI().showEmptyView(true);
                }
            }
        }
    }

    public void deleteComment(long commentId, int rootType, final int position) {
        ApiRequests.getInstance().deleteComment(commentId,rootType,"VideoCommentsFragment", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleDeleteResult((ResponseNoData) data, position);
            }

            @Override
            public void failure(Throwable error) {

            }
        });
    }

    private void handleDeleteResult(ResponseNoData data, int position) {
        if (getUI() == null || getUI().isDetached()) {
            return;
        }
        // The presenter's list and the adapter's copy are separate, so the item is dropped here
        // first and then from the adapter by position. Both use the position captured when the row
        // was long-pressed.
        if (position >= 0 && position < comments.size()) {
            comments.remove(position);
            if (comments.size() == 0) {
                getUI().showEmptyView(true);
            }
        }
        getUI().showToast(R.string.video_common_delete_success);
        getUI().removeComment(position);
    }

}
