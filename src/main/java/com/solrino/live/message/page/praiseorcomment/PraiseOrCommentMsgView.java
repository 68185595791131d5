/*
 * Callbacks the presenter uses to drive the list screen: end the loading indicators, show the
 * list, toggle load-more and the empty view.
 */
package com.solrino.live.message.page.praiseorcomment;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataPiaPraiseOrCommentMessage;

import java.util.List;

/**
 * 点赞/评论消息列表页
 */
public interface PraiseOrCommentMsgView extends BaseView {

    void stopLoading();

    void showMessages(List<DataPiaPraiseOrCommentMessage> messages);

    void enableLoadMore(boolean enabled);

    void showEmptyView(boolean show);
}
