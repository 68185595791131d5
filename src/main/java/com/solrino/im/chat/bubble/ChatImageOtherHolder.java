/*
 * Binds an image message from another user and marks the sender's role. An honored guest or a room
 * owner gets a badge icon on the avatar, and a group leader gets a tab in the user mark strip.
 */
package com.solrino.im.chat.bubble;

import android.view.LayoutInflater;
import android.view.View;

import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.im.R;
import com.solrino.im.chat.base.ChatAdapter;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.Map;

public class ChatImageOtherHolder extends ChatImageMessageHolder {
    public ChatImageOtherHolder(View view, Map<Long, String> paths, LayoutInflater inflater,
                         boolean alignedLeft, boolean showBadge, ChatAdapter.ChatActionListener chatListener,
                         ChatAdapter.ChatStateProvider livingChecker) {
        super(view, paths, inflater, alignedLeft, showBadge, chatListener, livingChecker);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_recyclerview_item_chat_session_iamge_other;
    }

    @Override
    public void bindMessage(DataChatMsgContent content, int position, long preTimestamp) {
        super.bindMessage(content, position, preTimestamp);
        //设置服务器返回标签
        DataLogin userInfo = content.getUserInfo();
        // The badge and the leader tab are reset first on every bind, so a recycled row keeps no
        // role marks from its previous message.
        if (null != userInfo && (userInfo.isHonoredGuest() || userInfo.isRoomOwner() || userInfo.isGroupLeader())) {
            userMarkLayout.addGroupLeaderTab(false);
            avatarView.setBadgeVisible(false);

            // Honored guest takes precedence over room owner for the badge icon. Group leader is
            // checked separately and can combine with either.
            if (content.getUserInfo().isHonoredGuest()) {
                avatarView.setBadgeVisible(true);
                avatarView.setChatLeaderOrGuestImagRes(R.drawable.icon_group_chat_room_guest);
            } else if (content.getUserInfo().isRoomOwner()) {
                avatarView.setBadgeVisible(true);
                avatarView.setChatLeaderOrGuestImagRes(R.drawable.icon_group_chat_room_owner);
            }

            if (content.getUserInfo().isGroupLeader()) {
                userMarkLayout.addGroupLeaderTab(true);
            }
        } else {
            // A sender with no role, or a message with no sender info, gets both marks cleared.
            userMarkLayout.addGroupLeaderTab(false);
            avatarView.setBadgeVisible(false);
        }


    }
}
