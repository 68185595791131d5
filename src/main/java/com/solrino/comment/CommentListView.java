/*
 * View contract for a comment list screen: loaded, added, removed and liked comments, load-more
 * and refresh completion, total-count changes, plus an isDetached check.
 */
package com.solrino.comment;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataComment;

import java.util.List;

public interface CommentListView extends BaseView {
    void onCommentsLoaded(List<DataComment> comments);
    
    void onLoadMoreFinished(boolean hasMore);
    
    void onRefreshComplete();
    
    void onCommentAdded(DataComment comment, int position, boolean success);
    
    void onCommentRemoved(int position);
    
    void onLikeChanged(boolean isLiked, int position);
    
    void onTotalCountChanged(int totalCount);

    boolean isDetached();
}
