package com.solrino.im.chat.chatroom.groupchat;

import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.im.chat.base.ChatView;

/**
 * Chat screen of a group chat room (activity or dialog), driven by GroupChatRoomPresenter.
 */
public interface ChatRoomView extends ChatView {

    void finish();

    /**
     * The room is a guard group's room.
     */
    void initGuardChatRoom();

    /**
     * First entry of the owner into the guard room: the room rules are shown.
     */
    void openOwnerGuardSendDialog();

    void showRoomTitle(String title);

    void showBackground(String imageUrl);

    void showJoinGroupDialog(DataChatRoomInfo info, boolean autoJoin);

    void showOnLookerNum(int num);

    void setSpeakEnabled(boolean enabled);

    /**
     * The user only looks on (not a member).
     */
    void onNotRoomMember();

    void onRoomMember();

    void onKickedOut();

    void onChatRoomDisbanded();

    /**
     * New messages are about to be added to the list.
     */
    void beforeRefreshMessages();
}
