/*
 * Binds an image message sent by the current user. It makes sure the message carries sender info,
 * lets ChatImageMessageHolder draw the bubble, then overlays a send-status icon and role badges.
 * bindMessage calls onCountChanged with the message's send status. As a CountListener,
 * onCountChanged can also be called later to update the icon in place. Badges come from the room
 * info given at construction rather than from the message, so all self-sent image rows bound by
 * one holder show the same badges.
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

import java.util.Map;

public class ImageSelfViewHolder extends ChatImageMessageHolder implements CountListener {
    /**
     * Send-status icon; it carries the caller's retry listener, but onCountChanged makes it
     * clickable only in state -1.
     */
    private ImageView statusIcon;
	private DataChatRoomInfo chatRoomInfo;

    public ImageSelfViewHolder(View itemView, Map<Long, String> mPlayingVoices, LayoutInflater inflater,
                               boolean shouldShowName, boolean shouldShowAvatarMark,ChatActionListener chatActionListener,
                               View.OnClickListener tryAgainClick,
                               DataChatRoomInfo chatRoomInfo) {
        // The final superclass argument is always null for this holder; tryAgainClick is not
        // forwarded but kept for the status icon.
        super(itemView, mPlayingVoices, inflater, shouldShowName, shouldShowAvatarMark,chatActionListener, null);
		this.chatRoomInfo = chatRoomInfo;
        this.statusIcon = (ImageView)itemView.findViewById(R.id.iv_status);
        this.statusIcon.setOnClickListener(tryAgainClick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_recyclerview_item_chat_session_image_self;
    }

    @Override
    public void bindMessage(final DataChatMsgContent content, int position, long chatRoomID) {
        // Missing sender info is filled with the logged-in user before the superclass binds, so
        // the avatar and name can be drawn from it. The user is serialised to JSON and parsed back
        // into a DataLogin; if that throws, the account service's own object is stored instead.
        if (content.getUserInfo() == null) {
            DataLogin login = ServiceLocator.getInstance().getAccountService().getCurrentUser();
            try {
                content.setUserInfo(JsonUtils.fromJson(JsonUtils.toJson(login), DataLogin.class));
            } catch (Exception e) {
                AppLog.logLiveCommon(ImageSelfViewHolder.class.getSimpleName(), "GSon转换出错");
                content.setUserInfo(login);
            }
        }
        super.bindMessage(content, position, chatRoomID);
        // The tag holds the message's client id, because the shared retry listener only receives
        // the clicked view and must read the message from it.
        statusIcon.setTag(content.getClientMsgId());
        onCountChanged(content.getSendStatus());
		// Both marks are hidden first and then re-shown per role, so a recycled row never keeps
		// badges from an earlier binding. Honored guest wins over room owner for the avatar icon,
		// while group leader turns on the user mark independently; a guest who is also group
		// leader gets the guest avatar icon plus the user mark.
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
		// A fresh listener is set on every bind so it captures the current content; returning true
		// consumes the long press.
		imageView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (chatListener != null) {
					chatListener.onShowPopup(imageView, content, false);
				}
				return true;
			}
		});
    }

    @Override
    public void onCountChanged(int count) {
        // 0 hides the icon but keeps its space; 1 shows the loading image; -1 shows the
        // exclamation image and is the only clickable state; -2 shows the send-fail image with no
        // click action; any other value leaves the icon as it was.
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
