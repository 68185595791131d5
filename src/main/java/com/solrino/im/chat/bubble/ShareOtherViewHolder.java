/*
 * Binds a multi-image share message from another user. After the base avatar binding, it resets
 * the bubble background. It then picks role badges and a highlighted background from the sender's
 * user info carried on the message, and hands the message to MultiShareChatTypeView for drawing.
 * Nothing here reads room info or send status, unlike the self-sent holders.
 */
package com.solrino.im.chat.bubble;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.im.chat.share.MultiShareChatTypeView;
import com.solrino.im.R;
import com.solrino.im.chat.base.ChatAdapter.ChatActionListener;
import com.solrino.im.chat.base.ChatAdapter.ChatStateProvider;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * Description 多图分享对方
 */
public class ShareOtherViewHolder extends ChatAvatarMessageHolder {
    private MultiShareChatTypeView shareView;
    private ViewGroup rootLayout;

    public ShareOtherViewHolder(View itemView, LayoutInflater inflater, boolean shouldShowName, boolean shouldShowAvatarMark,
                                ChatActionListener actionListener, ChatStateProvider stateProvider) {
        super(itemView, inflater, shouldShowName, shouldShowAvatarMark, actionListener, stateProvider);
        this.shareView = (MultiShareChatTypeView)itemView.findViewById(R.id.tv_msg_content);
        // rootLayout is looked up inside shareView, not the item view, so it is the share view's
        // own container whose background gets swapped.
        this.rootLayout = (ViewGroup)shareView.findViewById(R.id.ll_root);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_recyclerview_item_chat_session_share_other;
    }

    @SuppressWarnings("ResourceAsColor")
    @Override
    public void bindMessage(final DataChatMsgContent content, int position, long chatRoomId) {
        super.bindMessage(content, position, chatRoomId);
        if (null != content) {
            DataLogin userInfo = content.getUserInfo();
            // View.setBackground exists only from API 16, so older devices keep the layout's
            // background. The default drawable is set on every bind before any highlight, so a
            // recycled row never keeps a previous sender's highlight.
            if (android.os.Build.VERSION.SDK_INT >= 16) {
                rootLayout.setBackground(context.getResources().getDrawable(com.solrino.base.R.drawable.round_rect_fff_c7c7c7_6dp));
            }
            if (userInfo != null) {
                // Guest takes precedence over owner, so a sender who is both gets only the guest
                // icon; either role gets the same highlighted background. Group leader shows the
                // user mark on its own. An owner who is also group leader gets the owner icon, the
                // highlight and the user mark, while a plain group leader keeps the default
                // background.
                if (userInfo.isHonoredGuest() || userInfo.isRoomOwner() || userInfo.isGroupLeader()) {
                    userMarkLayout.setMarkVisible(false);
                    avatarView.setMarkVisible(false);
                    if (content.getUserInfo().isHonoredGuest()) {
                        avatarView.setMarkVisible(true);
                        avatarView.setChatLeaderOrGuestImagRes(com.solrino.base.R.drawable.icon_group_chat_room_guest);
                        if (android.os.Build.VERSION.SDK_INT >= 16) {
                            rootLayout.setBackground(context.getResources().getDrawable(com.solrino.base.R.drawable.round_rect_fef6ce_f4da46_6dp));
                        }
                    } else if (content.getUserInfo().isRoomOwner()) {
                        avatarView.setMarkVisible(true);
                        avatarView.setChatLeaderOrGuestImagRes(com.solrino.base.R.drawable.icon_group_chat_room_owner);
                        if (android.os.Build.VERSION.SDK_INT >= 16) {
                            rootLayout.setBackground(context.getResources().getDrawable(com.solrino.base.R.drawable.round_rect_fef6ce_f4da46_6dp));
                        }
                    }
                    if (content.getUserInfo().isGroupLeader()) {
                        userMarkLayout.setMarkVisible(true);
                    }
                } else {
                    userMarkLayout.setMarkVisible(false);
                    avatarView.setMarkVisible(false);
                }
            } else {
                // Without user info both marks are hidden and the default background stays.
                userMarkLayout.setMarkVisible(false);
                avatarView.setMarkVisible(false);
            }
            // The share content is set last, after background and badges, for every non-null
            // message.
            shareView.setData(content);
        }
    }
}
