/*
 * Callbacks the presenter uses to drive the member page: loading-state hooks, the title count, the
 * member list, the load-more switch and the room it acts on.
 */
package com.solrino.im.chat.chatroom.allmember;

import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.BaseView;
import com.solrino.im.bean.DataChatRoomMember;

import java.util.List;

public interface AllMemberView extends BaseView {
    void onLoadStart();

    void loadMoreMembers();

    void disableLoadMore();

    void showTotalCount(int total);

    void showMembers(List<DataChatRoomMember> members);

    void onLoadComplete();

    DataChatRoomInfo getRoomInfo();
}
