/*
 * Callbacks for taps on a comment row, a user, the reply icon, the like control or a reply block,
 * each passing the row's adapter position.
 */
package com.solrino.comment;

import com.solrino.base.bean.data.DataComment;
import com.solrino.live.network.entity.data.DataLogin;

public interface CommentActionListener {
    void onCommentClick(DataComment comment, int position);
    
    void onUserClick(DataLogin userInfo);
    
    void onReplyClick(DataComment comment, int position);
    
    void onLikeClick(DataComment comment, int position);
    
    void onResponseClick(DataComment comment, int position);
}
