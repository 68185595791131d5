/*
 * Callbacks the comment presenter uses to push loading state, comment lists, counts, like state
 * and single-item changes into the screen that shows them.
 */
package com.solrino.video.comment;

import com.solrino.base.bean.data.DataComment;

import java.util.List;

public interface CommentView {
    void showLoading();

    void hideLoading();

    void stopLoadingMore();

    void setComments(List<DataComment> comments);

    void setLoadMoreEnabled(boolean enabled);

    void showCommentCount(int count);

    void setLiked(boolean liked);

    void onDataChanged();

    /**
     * hasMoreData comes from the server's reply page for that comment.
     */
    void appendReplies(List<DataComment> replies, int commentPosition, boolean hasMoreData);

    void appendComments(List<DataComment> comments);

    void removeComment(int position);

    void removeReply(int commentPosition, int replyPosition);

    void insertComment(DataComment comment, int position, boolean isReply);
}
