package com.solrino.im.chat;

import com.solrino.im.bean.PrivateMsgUserInfo;

/**
 * Callbacks the private-chat presenter uses to update the screen.
 */
public interface ChatInfoListener extends com.solrino.im.chat.base.ChatView {
    void setUserInfo(PrivateMsgUserInfo data);

    void setChatBlocked(boolean blocked);

    void setChatBarVisible(boolean show);

    /**
     * Shows whether the peer is followed (after a follow request finished).
     */
    void setFollowSelected(boolean isFollowed);
}
