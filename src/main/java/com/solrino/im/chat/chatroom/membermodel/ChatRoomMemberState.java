/*
 * Pairs a chat-room member with a selected flag, which start as null and false until set through
 * the setters.
 */
package com.solrino.im.chat.chatroom.membermodel;

import com.solrino.im.bean.DataChatRoomMember;

public class ChatRoomMemberState {
    private DataChatRoomMember member;
    private boolean selected;

    public DataChatRoomMember getMember() {
        return member;
    }

    public void setMember(DataChatRoomMember member) {
        this.member = member;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
