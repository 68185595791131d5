/*
 * Callbacks a comment row raises to its host (like toggles, deletes, user taps and replies), each
 * carrying the comment data or its list position.
 */
package com.solrino.group.comment;

import com.solrino.base.bean.data.DataComment;
import com.solrino.live.network.entity.data.DataLogin;

public interface CommentActionListener {

    void onLike(int likeState, long commentId, int position);

    void onDelete(DataComment data, int position, long groupId);

    void onUserClick(DataLogin userInfo);

    void onReply(DataComment data, int position, long groupId);
}
