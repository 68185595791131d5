/*
 * Binds a text message sent by the current user. It fills missing sender info before
 * ChatTextMessageHolder draws the bubble, then shows a send-status icon via onCountChanged. Role
 * badges come from the room info given at construction, not from the message. It also installs a
 * long-press popup for the row. As a CountListener, onCountChanged can be called again later to
 * refresh the icon without a full rebind.
 */
package com.solrino.im.chat.bubble;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.JsonUtils;
import com.solrino.im.R;
import com.solrino.im.chat.base.ChatAdapter.ChatActionListener;
import com.solrino.im.chat.base.CountListener;
import com.solrino.live.network.entity.data.DataLogin;

public class TextSelfViewHolder extends ChatTextMessageHolder implements CountListener {
    /**
     * Send-status icon holding the caller's retry listener; clickable only in state -1.
     */
    private ImageView statusIcon;
    /**
     * Room-wide role info, possibly null; it decides badges for every message this holder binds.
     */
    private final DataChatRoomInfo chatRoomInfo;

    public TextSelfViewHolder(View itemView, LayoutInflater inflater,
                              boolean shouldShowName, boolean shouldShowAvatarMark, ChatActionListener chatActionListener,
                              View.OnClickListener tryAgainClick, DataChatRoomInfo chatRoomInfo) {
        // The final superclass argument is always null here.
        super(itemView, inflater, shouldShowName, shouldShowAvatarMark, chatActionListener, null);
        this.chatRoomInfo = chatRoomInfo;
        statusIcon = (ImageView)itemView.findViewById(R.id.iv_status);
        statusIcon.setOnClickListener(tryAgainClick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_recyclerview_item_chat_session_text_self;
    }

    @Override
    public void bindMessage(final DataChatMsgContent content, int position, long chatRoomID) {
        // Sender info must be in place before super.bindMessage draws avatar and name. The current
        // user is serialised to JSON and parsed back into a DataLogin; on any exception the
        // account service's object is stored directly.
        if (content.getUserInfo() == null) {
            DataLogin login = ServiceLocator.getInstance().getAccountService().getCurrentUser();
            try {
                content.setUserInfo(JsonUtils.fromJson(JsonUtils.toJson(login), DataLogin.class));
            } catch (Exception e) {
                AppLog.logLiveCommon(TextSelfViewHolder.class.getSimpleName(), "GSon转换出错");
                content.setUserInfo(login);
            }
        }
        super.bindMessage(content, position, chatRoomID);
        // The tag holds the client message id, because the retry listener only receives the
        // clicked view and must read the message from it.
        statusIcon.setTag(content.getClientMsgId());
        onCountChanged(content.getSendStatus());

        // Marks are reset before the role checks so recycled rows start clean. Guest beats owner
        // for the avatar icon, and group leader independently shows the user mark; an owner who is
        // also group leader gets the owner icon and the user mark.
        if (chatRoomInfo != null) {
            if (chatRoomInfo.isHonoredGuest() || chatRoomInfo.isRoomOwner() || chatRoomInfo.isGroupLeader()) {
                userMarkLayout.setMarkVisible(false);
                avatarView.setMarkVisible(false);
                if (chatRoomInfo.isHonoredGuest()) {
                    avatarView.setMarkVisible(true);
                    avatarView.setChatLeaderOrGuestImagRes(R.drawable.icon_group_chat_room_guest);
                } else if (chatRoomInfo.isRoomOwner()) {
                    avatarView.setMarkVisible(true);
                    avatarView.setChatLeaderOrGuestImagRes(R.drawable.icon_group_chat_room_owner);
                }
                if (chatRoomInfo.isGroupLeader()) {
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
        // The listener is registered on the whole row, so a long press anywhere opens the popup
        // anchored at contentView; here the third argument is true, where the image and voice
        // holders pass false. A new listener per bind captures the current content, and returning
        // true consumes the press.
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

    @Override
    public void onCountChanged(int count) {
        // 0 hides the icon but keeps its space; 1 shows loading; -1 shows the exclamation image
        // and is the only clickable state; -2 shows the send-fail image without a click action;
        // other values change nothing.
        switch (count) {
            case 0:
                statusIcon.setVisibility(View.INVISIBLE);
                statusIcon.setClickable(false);
                break;
            case 1:
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.personal_loading);
                statusIcon.setClickable(false);
                break;
            case -1:
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.icon_exclamation_point);
                statusIcon.setClickable(true);
                break;
            case -2:
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.im_icon_private_letter_tips_send_fail);
                statusIcon.setClickable(false);
                break;
            default:
                break;
        }
    }
}
