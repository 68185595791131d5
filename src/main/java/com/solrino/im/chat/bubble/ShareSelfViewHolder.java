/*
 * Binds a multi-image share message sent by the current user. After the base avatar binding, it
 * ensures the message has sender info and applies the self-colour background. It then chooses
 * badges from the room info passed in at construction, gives the message to
 * MultiShareChatTypeView, and finally shows the send status. onCountChanged, as a CountListener,
 * drives the status icon both from bindMessage and when called from outside.
 */
package com.solrino.im.chat.bubble;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.im.chat.share.MultiShareChatTypeView;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.JsonUtils;
import com.solrino.im.R;
import com.solrino.im.chat.base.ChatAdapter.ChatActionListener;
import com.solrino.im.chat.base.CountListener;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * Description 多图分享自己发送
 */

public class ShareSelfViewHolder extends ChatAvatarMessageHolder implements CountListener {
    private MultiShareChatTypeView shareView;
    private ViewGroup rootLayout;
    /**
     * Send-status icon; it carries the caller's retry listener but is clickable only in state -1.
     */
    private ImageView statusIcon;
	private DataChatRoomInfo chatRoomInfo;

    public ShareSelfViewHolder(View itemView, LayoutInflater inflater, boolean shouldShowName, boolean shouldShowAvatarMark,
                               ChatActionListener actionListener, View.OnClickListener tryAgainClick, DataChatRoomInfo chatRoomInfo) {
        // The final superclass argument is always null here; tryAgainClick goes to the status icon
        // instead.
        super(itemView, inflater, shouldShowName, shouldShowAvatarMark, actionListener, null);
		this.chatRoomInfo = chatRoomInfo;
		this.shareView = (MultiShareChatTypeView)itemView.findViewById(R.id.tv_msg_content);
        // Looked up inside shareView, so this is the share view's own container that receives the
        // background.
        this.rootLayout = (ViewGroup)shareView.findViewById(R.id.ll_root);
        this.statusIcon = (ImageView)itemView.findViewById(R.id.iv_status);
        this.statusIcon.setOnClickListener(tryAgainClick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_recyclerview_item_chat_session_share_self;
    }

    @Override
    public void bindMessage(DataChatMsgContent content, int position, long chatRoomId) {
        super.bindMessage(content, position, chatRoomId);
        if (null != content) {
            // Sender info is filled only after super.bindMessage has run, so the base binding sees
            // whatever the message already had, while shareView.setData below gets the filled
            // value. The current user is passed through JSON and back into a DataLogin; if that
            // throws, the account service's object is stored as is.
            if (content.getUserInfo() == null) {
                DataLogin login = ServiceLocator.getInstance().getAccountService().getCurrentUser();
                try {
                    content.setUserInfo(JsonUtils.fromJson(JsonUtils.toJson(login), DataLogin.class));
                } catch (Exception e) {
                    AppLog.logLiveCommon(ShareSelfViewHolder.class.getSimpleName(), "GSon转换出错");
                    content.setUserInfo(login);
                }
            }
            // Own messages always get this one background; roles change only the marks, never the
            // bubble colour.
            rootLayout.setBackground(context.getResources().getDrawable(R.drawable.round_rect_dfe9ff_9dbbfb_6dp));
			// Marks are reset, then re-shown per the room role: guest beats owner for the avatar
			// icon, and group leader adds the user mark independently. A null room info, or no
			// role, leaves both hidden.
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
            shareView.setData(content);
            // Status is applied after the content is set; see onCountChanged for the value
            // mapping.
            onCountChanged(content.getSendStatus());
        }
    }

    @Override
    public void onCountChanged(int count) {
        // Every status value is logged, including values the switch ignores.
        AppLog.logLiveCommon(getClass().getSimpleName(),"ShareMultiSelfChatVH: updateStatus:" + count);
        // 0 hides the icon but keeps its space; 1 shows loading; -1 shows the exclamation image
        // and is the only clickable state; -2 shows the fail image with no click action; any other
        // value leaves the icon unchanged.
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
