/*
 * Binds a text message from another user. It resets the bubble to the default background, and
 * switches to a highlighted background with an avatar badge for an honored guest or a room owner.
 * It adds a leader tab for a group leader and routes long press to the chat listener's popup.
 */
package com.solrino.im.chat.bubble;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.im.R;
import com.solrino.im.chat.base.ChatAdapter;
import com.solrino.live.network.entity.data.DataLogin;

public class ChatTextOtherHolder extends ChatTextMessageHolder {

    public ChatTextOtherHolder(View view,
                               LayoutInflater inflater,
                               boolean alignedLeft,
                               boolean showBadge,
                               ChatAdapter.ChatActionListener chatListener,
                               ChatAdapter.ChatStateProvider livingChecker) {
        super(view, inflater, alignedLeft, showBadge, chatListener, livingChecker);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_recyclerview_item_chat_session_text_other;
    }

    @Override
    public void bindMessage(final DataChatMsgContent content, int position, long preTimestamp) {
        super.bindMessage(content, position, preTimestamp);
        //设置服务器返回标签
        DataLogin userInfo = content.getUserInfo();
        //setBackground 需要 API 16
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Set on every bind so a recycled row drops any highlighted background from its
            // previous message.
            contentView.setBackground(context.getResources().getDrawable(R.drawable.round_rect_fff_c7c7c7_6dp));
        }

        if (null != userInfo && (userInfo.isHonoredGuest() || userInfo.isRoomOwner() || userInfo.isGroupLeader())) {
            userMarkLayout.addGroupLeaderTab(false);
            avatarView.setBadgeVisible(false);
            // Honored guest is checked before room owner, so a sender with both flags gets the
            // guest badge. Both roles get the same highlighted background.
            if (content.getUserInfo().isHonoredGuest()) {
                avatarView.setBadgeVisible(true);
                avatarView.setChatLeaderOrGuestImagRes(R.drawable.icon_group_chat_room_guest);
                //setBackground 需要 API 16
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    contentView.setBackground(context.getResources().getDrawable(R.drawable.round_rect_fef6ce_f4da46_6dp));
                }

            } else if (content.getUserInfo().isRoomOwner()) {
                avatarView.setBadgeVisible(true);
                avatarView.setChatLeaderOrGuestImagRes(R.drawable.icon_group_chat_room_owner);
                //setBackground 需要 API 16
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    contentView.setBackground(context.getResources().getDrawable(R.drawable.round_rect_fef6ce_f4da46_6dp));
                }
            }
            if (content.getUserInfo().isGroupLeader()) {
                userMarkLayout.addGroupLeaderTab(true);
            }

        } else {
            // A sender with no role, or a message with no sender info, gets the leader tab and
            // badge cleared and keeps the default background.
            userMarkLayout.addGroupLeaderTab(false);
            avatarView.setBadgeVisible(false);
        }



        // Replaces the clipboard-copy long-press listener installed by ChatTextMessageHolder. In
        // this row a long press opens the popup instead, anchored on the text view.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (chatListener != null) {
                    chatListener.onShowPopup(contentView, content, true);
                }
                return true;
            }
        });


    }
}
