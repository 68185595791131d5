/*
 * The view contract that CommentPresenter drives. It adds list operations to BaseView, whose
 * isDetached and showToast the presenter also calls.
 */
package com.solrino.video.comment.list;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataComment;

import java.util.List;

/**
 * 评论列表 -- mvp view
 *
 */

public interface CommentListView extends BaseView {

    void stopRefreshing();

    void setLoadMoreEnabled(boolean loadMoreEnabled);

    void showTotalCount(int count);

    void showComments(List<DataComment> comments);

    void removeComment(int selPosition);

    void showEmptyView(boolean doShow);
}
