/*
 * Declares the callbacks a presenter uses to update a group chat room's info screen: the member
 * list and count, the outcome of leaving, the reminder, silence and auto-share switches, the room
 * being closed, and opening a share panel with many share arguments.
 */
package com.solrino.im.chat.chatroom.groupchat;

import android.content.Context;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataShareInfo;
import com.solrino.im.bean.DataChatRoomMember;

import java.util.List;

/**
 * Info page of a group chat room (members and settings), driven by GroupChatMemberPresenter.
 */
public interface ChatRoomMemberView extends BaseView {

    void showMembers(List<DataChatRoomMember> members);

    void showMemberCount(int totalNumber);

    void onExitChatRoomSuccess();

    void onRemindChanged(boolean isRemind);

    void onSilenceChanged(boolean isSilence);

    void onAutoShareChanged(boolean isAutoShare);

    /**
     * The room was disbanded.
     */
    void onChatRoomClosed();

    void showSharePanel(Context context, boolean fromCPInfo, long cpUid, long currentUid, int soundId, int type,
                        DataShareInfo shareInfo, int expSource, String requestPage, long cpOrgId, int writerType);

    /**
     * Lets the presenter read a page label back from the view, the same kind of String that
     * showSharePanel takes as requestPage.
     */
    String getRequestPage();
}
