/*
 * Binds a voice message from another user and styles the voice bubble and avatar by the sender's
 * role. Every bind sets the default background. An honored guest or a room owner gets a
 * highlighted background plus a badge, and a group leader gets a leader tab.
 */
package com.solrino.im.chat.bubble;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.im.R;
import com.solrino.im.chat.base.ChatAdapter;
import com.solrino.live.network.entity.data.DataLogin;

public class ChatVoiceOtherHolder extends ChatVoiceMessageHolder {

    public ChatVoiceOtherHolder(View view, LayoutInflater inflater, boolean alignedLeft,
                         boolean showBadge, ChatAdapter.ChatActionListener chatListener, ChatAdapter.ChatStateProvider livingChecker,
                         boolean voiceUnavailable) {
        super(view, inflater, alignedLeft, showBadge, chatListener, livingChecker, voiceUnavailable);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_recyclerview_item_chat_session_voice_other;
    }

    @Override
    public void bindMessage(DataChatMsgContent content, int position, long preTimestamp) {
        super.bindMessage(content, position, preTimestamp);

        //设置服务器返回标签
        DataLogin userInfo = content.getUserInfo();

        //setBackground 需要 API 16
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Reset on every bind so a recycled row does not keep a highlighted background.
            voiceLayout.setBackground(context.getResources().getDrawable(R.drawable.round_rect_fff_c7c7c7_6dp));
        }

        if (null != userInfo && (userInfo.isHonoredGuest() || userInfo.isRoomOwner() || userInfo.isGroupLeader())) {
            // The badge and leader tab are cleared before the role checks, so only the current
            // sender's roles remain.
            userMarkLayout.addGroupLeaderTab(false);
            avatarView.setBadgeVisible(false);
            // Honored guest wins over room owner when both flags are set. Group leader is checked
            // separately.
            if (content.getUserInfo().isHonoredGuest()) {
                avatarView.setBadgeVisible(true);
                avatarView.setChatLeaderOrGuestImagRes(R.drawable.icon_group_chat_room_guest);
                //setBackground 需要 API 16
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    voiceLayout.setBackground(context.getResources().getDrawable(R.drawable.round_rect_fef6ce_f4da46_6dp));
                }
            } else if (content.getUserInfo().isRoomOwner()) {
                avatarView.setBadgeVisible(true);
                avatarView.setChatLeaderOrGuestImagRes(R.drawable.icon_group_chat_room_owner);
                //setBackground 需要 API 16
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    voiceLayout.setBackground(context.getResources().getDrawable(R.drawable.round_rect_fef6ce_f4da46_6dp));
                }
            }

            if (content.getUserInfo().isGroupLeader()) {
                userMarkLayout.addGroupLeaderTab(true);
            }
        } else {
            // No role, or no sender info, clears both marks and keeps the default background.
            userMarkLayout.addGroupLeaderTab(false);
            avatarView.setBadgeVisible(false);
        }
    }
}
