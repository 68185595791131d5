/*
 * Adds the sender's identity to a chat row: the avatar with its frame and badge, the nickname, the
 * user mark strip and a live-room indicator. The base constructor has already inflated the
 * subclass layout when this constructor runs, so every findViewById here finds views in that
 * content. Each bind reads the sender from the message and rewrites the sender's frame list before
 * passing the sender to the avatar view. It also wires the avatar click to the chat listener with
 * the sender's room id.
 */
package com.solrino.im.chat.bubble;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.data.DataAvatarFrame;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.im.R;
import com.solrino.im.chat.base.ChatAdapter;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.Collections;
import java.util.List;

/**
 * 展示头像的消息ViewHolder基类
 *
 */
public abstract class ChatAvatarMessageHolder extends ChatMessageHolder {

    public AvatarImageView avatarView;
    private TextView nicknameView;
    private FrameLayout livingContainer;
    private ImageView livingCover;
    UserIdentificationInfoLayout userMarkLayout;
    private final boolean showBadge;
    /**
     * Receives avatar clicks here, and subclasses route image, audio and popup events through it.
     * When it is null, clicks do nothing.
     */
    public final ChatAdapter.ChatActionListener chatListener;
    /**
     * Its canRecall() result gates the live indicator. When this is null the indicator is hidden.
     */
    private final ChatAdapter.ChatStateProvider livingChecker;

    /**
     * alignedLeft only switches the nickname and user mark views to visible; when it is false they
     * keep the visibility the layout declares. The lookups must come after super() because the
     * views exist only once the base constructor has inflated the layout.
     */
    ChatAvatarMessageHolder(View view, LayoutInflater inflater, boolean alignedLeft,
                            boolean showBadge, ChatAdapter.ChatActionListener chatListener,
                            ChatAdapter.ChatStateProvider livingChecker) {
        super(view, inflater);
        this.showBadge = showBadge;
        this.chatListener = chatListener;
        this.livingChecker = livingChecker;
        initViews();
        initLivingViews();
        bindNickname(alignedLeft);
        bindUserMark(alignedLeft);
    }

    private void bindUserMark(boolean alignedLeft) {
        userMarkLayout = itemView.findViewById(R.id.uiil_user_mark);
        if (alignedLeft) {
            userMarkLayout.setVisibility(View.VISIBLE);
        }
    }


    private void bindNickname(boolean alignedLeft) {
        nicknameView = itemView.findViewById(R.id.tv_nickname);
        if (alignedLeft) {
            nicknameView.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        avatarView = itemView.findViewById(R.id.iv_avatar);
    }

    private void initLivingViews() {
        livingContainer = itemView.findViewById(R.id.fl_living_container);
        livingCover = itemView.findViewById(R.id.iv_living_cover);
    }

    @Override
    public void bindMessage(DataChatMsgContent content, int position, long preTimestamp) {
        super.bindMessage(content, position, preTimestamp);

        DataLogin login = content.getUserInfo();
        // Without sender info the rest of the bind is skipped, so only the base class's date
        // header is updated.
        if (login == null) {
            return;
        }

        if (avatarView != null) {
            // Runs before setData so the avatar view receives a frame list that already matches
            // this message's head box URL.
            applyAvatarFrame(content, login);
            avatarView.setShowKLogo(true);
            avatarView.setData(login, showBadge);
            avatarView.setBorderVisible(0);
            avatarView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (chatListener != null) {
                        // Stays 0 when the sender has no room response. The listener gets this
                        // room id together with the sender id.
                        long roomId = 0;
                        if (login.getRoomResp() != null) {
                            roomId = login.getRoomResp().getRoomId();
                        }
                        chatListener.onRoomEvent(login.getId(), roomId, "click_tuoke_private_conversation_chat_profile");
                    }
                }
            });
        }

        if (livingContainer != null) {
            // The animation drawable is set again on every bind while the state provider reports
            // true and the sender's room is live (status 4), and hidden otherwise, so a recycled
            // row never keeps a stale living badge.
            if (livingChecker != null && livingChecker.canRecall()
                    && login.getRoomResp() != null && login.getRoomResp().getStatus() == 4) {
                livingContainer.setVisibility(View.VISIBLE);
                livingCover.setBackgroundResource(R.drawable.living_status_anim);
                AnimationDrawable livingAnim = (AnimationDrawable) livingCover.getBackground();
                livingAnim.start();
            } else {
                livingContainer.setVisibility(View.GONE);
            }
        }

        if (nicknameView != null) {
            nicknameView.setText(login.getNickname());
        }

        if (null!= userMarkLayout){
            userMarkLayout.setLoginData(login);
        }
    }

    /**
     * Makes the sender's frame list mirror the message's head box URL. A non-empty URL becomes a
     * one-frame list, and an empty or null URL clears the list. The sender object itself is
     * modified.
     */
    private void applyAvatarFrame(DataChatMsgContent content, DataLogin login) {
        String headBoxUrl = content.getHeadBoxUrl();
        if (!TextUtils.isEmpty(headBoxUrl)) {
            List<DataAvatarFrame> avatarFrameList = login.getAvatarFrameList();
            // Skips the rebuild when the list already holds exactly one frame with this URL, so
            // binding the same message again keeps the existing list.
            if(null!= avatarFrameList&& avatarFrameList.size()==1&& TextUtils.equals(avatarFrameList.get(0).getPicUrl(),headBoxUrl)){
                return;
            }
            DataAvatarFrame frame = new DataAvatarFrame();
            frame.setPicUrl(headBoxUrl);
            // Collections.singletonList returns an immutable list, so any later attempt to add to
            // it throws UnsupportedOperationException.
            login.setAvatarFrameList(Collections.singletonList(frame));
        } else {
            login.setAvatarFrameList(null);
        }
    }
}
