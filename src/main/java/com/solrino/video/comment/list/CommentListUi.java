/*
 * Screen operations that VideoCommentList implements and hands to its presenter: ending the
 * refresh, paging, total count, rows, empty state and removing one row.
 */
package com.solrino.video.comment.list;

import com.solrino.base.bean.data.DataComment;

import java.util.List;

public interface CommentListUi {
    void stopRefreshing();

    void showComments(List<DataComment> comments);

    void showEmptyView(boolean doShow);

    void showTotalCount(int count);

    void removeComment(int position);

    void setLoadMoreEnable(boolean enable);
}
