/*
 * Callbacks through which CommentReplyPresenter pushes list data, counts, paging state, like
 * changes, removals and newly sent replies to the reply screen.
 */
package com.solrino.group.comment;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataCommentWrap;

import java.util.List;

/**
 * 评论回复列表页V
 */

public interface CommentReplyView extends BaseView {

    void showLoading();
    void setCommentCount(int commentCount);
    void showComments(DataCommentWrap dataCommentWrap,List<DataComment> comments);
    void setHasMore(boolean hasMore);
    void updateLikeState(boolean likeOrNot,int position);
    void removeComment(int position);
    void onCommentSent(DataComment dataComment);

}
