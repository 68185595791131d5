/*
 * Screen callbacks for the member-removal list: show or append members, report an empty result,
 * and react to a completed removal.
 */
package com.solrino.im.chat.chatroom.delete;

import com.solrino.base.RefreshView;
import com.solrino.im.chat.chatroom.membermodel.ChatRoomMemberState;

import java.util.List;

public interface DeleteMemberView extends RefreshView {
    void showMembers(List<ChatRoomMemberState> memberList, boolean appendList);

    void onNoMembers();

    void onMembersDeleted();
}
