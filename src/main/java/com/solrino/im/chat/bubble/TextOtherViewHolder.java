/*
 * Binds a text message from another user, but always shows one fixed string instead of the message
 * text, and sets role badges from the sender's user info on the message.
 */
package com.solrino.im.chat.bubble;

import android.view.LayoutInflater;
import android.view.View;

import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.im.R;
import com.solrino.im.chat.base.ChatAdapter.ChatActionListener;
import com.solrino.live.network.entity.data.DataLogin;

public class TextOtherViewHolder extends ChatTextMessageHolder {

    public TextOtherViewHolder(View itemView, LayoutInflater inflater,
                               boolean shouldShowName, boolean shouldShowAvatarMark, ChatActionListener chatActionListener) {
        // The final superclass argument is always null here.
        super(itemView, inflater, shouldShowName, shouldShowAvatarMark, chatActionListener, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_recyclerview_item_chat_session_text_other;
    }

    @Override
    public void bindMessage(DataChatMsgContent content, int position, long chatRoomId) {
        super.bindMessage(content, position, chatRoomId);
        // Runs after super.bindMessage, so it replaces whatever text the superclass put into
        // contentView with the resource unspprot_chat_msg.
        contentView.setText(R.string.unspprot_chat_msg);

        DataLogin userInfo = content.getUserInfo();
        if (userInfo != null) {
            // Both marks are hidden first, then re-shown: guest beats owner for the avatar icon,
            // and group leader adds the user mark on its own. A sender with no user info or no
            // role gets neither.
            if (userInfo.isHonoredGuest() || userInfo.isRoomOwner() || userInfo.isGroupLeader()) {
                userMarkLayout.setMarkVisible(false);
                avatarView.setMarkVisible(false);
                if (content.getUserInfo().isHonoredGuest()) {
                    avatarView.setMarkVisible(true);
                    avatarView.setChatLeaderOrGuestImagRes(R.drawable.icon_group_chat_room_guest);
                } else if (content.getUserInfo().isRoomOwner()) {
                    avatarView.setMarkVisible(true);
                    avatarView.setChatLeaderOrGuestImagRes(R.drawable.icon_group_chat_room_owner);
                }
                if (content.getUserInfo().isGroupLeader()) {
                    userMarkLayout.setMarkVisible(true);
                }
            } else {
                userMarkLayout.setMarkVisible(false);
                avatarView.setMarkVisible(false);
            }
        } else {
            userMarkLayout.setMarkVisible(false);
            avatarView.setMarkVisible(false);
        }
    }
}
