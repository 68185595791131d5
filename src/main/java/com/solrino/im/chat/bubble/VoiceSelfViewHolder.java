/*
 * Binds a voice message sent by the current user. It fills missing sender info, lets
 * ChatVoiceMessageHolder draw the voice bubble, and shows a send-status icon through
 * onCountChanged. It also sets role badges from the room info given at construction and attaches a
 * long-press popup to the voice view. onCountChanged is called from bindMessage and, as a
 * CountListener, can be called again later to refresh the icon in place.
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

public class VoiceSelfViewHolder extends ChatVoiceMessageHolder implements CountListener {
    /**
     * Send-status icon carrying the caller's retry listener; only state -1 makes it clickable.
     */
    private ImageView statusIcon;
    /**
     * Room-wide role info, possibly null; it decides badges for every message bound here
     * regardless of the message's own sender info.
     */
    private final DataChatRoomInfo chatRoomInfo;

    public VoiceSelfViewHolder(View itemView, LayoutInflater inflater,
                               boolean shouldShowName, boolean shouldShowAvatarMark, ChatActionListener chatActionListener,
                               boolean vibrate, View.OnClickListener tryAgainClick, DataChatRoomInfo chatRoomInfo) {
        // vibrate is passed through to the voice superclass; the stateProvider-position argument
        // is always null for this holder.
        super(itemView, inflater, shouldShowName, shouldShowAvatarMark, chatActionListener, null, vibrate);
        this.chatRoomInfo = chatRoomInfo;
        statusIcon = (ImageView)itemView.findViewById(R.id.iv_status);
        statusIcon.setOnClickListener(tryAgainClick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_recyclerview_item_chat_session_voice_self;
    }

    @Override
    public void bindMessage(final DataChatMsgContent content, int position, long chatRoomID) {
        // Sender info is filled before super.bindMessage so the base binding can draw the current
        // user's avatar and name. The user goes through JSON and back into a DataLogin; on any
        // exception the account service's object is stored unchanged.
        if (content.getUserInfo() == null) {
            DataLogin login = ServiceLocator.getInstance().getAccountService().getCurrentUser();
            try {
                content.setUserInfo(JsonUtils.fromJson(JsonUtils.toJson(login), DataLogin.class));
            } catch (Exception e) {
                AppLog.logLiveCommon(VoiceSelfViewHolder.class.getSimpleName(), "GSon转换出错");
                content.setUserInfo(login);
            }
        }
        super.bindMessage(content, position, chatRoomID);
        // The tag holds the client id, because the shared retry listener gets only the clicked
        // view and must identify the message from it.
        statusIcon.setTag(content.getClientMsgId());
        onCountChanged(content.getSendStatus());
        // Both marks are hidden first, then guest beats owner for the avatar icon while group
        // leader adds the user mark independently. A guest and group leader, for example, gets the
        // guest icon plus the user mark; null room info hides both.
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
        // Only the voice view reacts to long press, and the popup is anchored there with false as
        // the third argument. A new listener each bind captures the current content, and returning
        // true consumes the event.
        voiceView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (chatListener != null) {
                    chatListener.onShowPopup(voiceView, content, false);
                }
                return true;
            }
        });
    }

    @Override
    public void onCountChanged(int count) {
        // 0 hides the icon but keeps its space; 1 shows loading; -1 shows the exclamation image
        // and is the only clickable state; -2 shows the send-fail image without a click action;
        // any other value leaves the icon unchanged.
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
