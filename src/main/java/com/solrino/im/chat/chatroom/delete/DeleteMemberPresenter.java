/*
 * Loads a chat room's members page by page and removes selected members through MessageRepository,
 * passing the results to a DeleteMemberView. A page counter starting at 1 is the only state.
 * refresh resets it, each successful non-empty page advances it, and a successful removal resets
 * it and clears the shown list. Each callback that touches the UI first checks that the UI is
 * still alive. The first page replaces the list, later pages append, and the current user is left
 * out of both.
 */
package com.solrino.im.chat.chatroom.delete;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.prefs.AppConstants;
import com.solrino.base.utils.StringUtils;
import com.solrino.im.api.MessageRepository;
import com.solrino.im.bean.DataChatRoomMember;
import com.solrino.im.bean.DataChatRoomMemeberList;
import com.solrino.im.bean.ResponseChatRoomMembers;
import com.solrino.im.chat.chatroom.membermodel.ChatRoomMemberState;

import java.util.ArrayList;
import java.util.List;

public class DeleteMemberPresenter extends BasePresenter<DeleteMemberView> {

    private static final String TAG = "DeleteRoomMemberPresent";

    private static final int PAGE_SIZE = 20;

    /**
     * Next page to request. A value of 1 means the list is rebuilt from the start.
     */
    private int page = 1;

    public void refresh(long sessionId) {
        page = 1;
        loadMembers(sessionId);
    }

    public void loadMembers(long sessionId) {
        // The page number is passed by value when the request is made, so a later page++ does not
        // change a request already sent.
        MessageRepository.getInstance().getChatRoomMembers(sessionId, page, PAGE_SIZE, "Android_AllMemberInfoFragment", AppConstants.valueFZ, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                onMembersLoaded((ResponseChatRoomMembers) object);
            }

            @Override
            public void failure(Throwable throwable) {
                // A failed request calls setHasMore(true) and leaves page unchanged, so the next
                // load asks for the same page again.
                if (isActivityExist()) {
                    getUI().setHasMore(true);
                }
            }
        });
    }

    private void onMembersLoaded(ResponseChatRoomMembers object) {
        if (isActivityDestoryed()) {
            AppLog.d(TAG, "loadMoreMemberData ui destroyed");
            return;
        }

        // A missing or unsuccessful response is handled the same way as a network failure.
        if (object == null || !object.isSuccess()) {
            getUI().setHasMore(true);
            return;
        }
        DataChatRoomMemeberList dataMember = (DataChatRoomMemeberList) object.getData();
        List<DataChatRoomMember> memberList = dataMember.getMembers();
        if (memberList == null || memberList.isEmpty()) {
            // An empty first page calls setHasMore(true), while an empty later page calls
            // onLoadFinished. Both then report no members, and page is not advanced.
            if (page == 1) {
                getUI().setHasMore(true);
            } else {
                getUI().onLoadFinished();
            }
            getUI().onNoMembers();
            return;
        }
        getUI().setHasMore(false);

        List<ChatRoomMemberState> listData = new ArrayList<>();
        for (int i = 0; i < memberList.size(); i++) {
            DataChatRoomMember chatRoomMember = memberList.get(i);
            // The signed-in user is skipped, so a page can show fewer than 20 rows or none, while
            // page still advances.
            if (StringUtils.isCurrentUser(chatRoomMember.getId())) {
                continue;
            }
            ChatRoomMemberState chatRoomMemberState = new ChatRoomMemberState();
            chatRoomMemberState.setMember(chatRoomMember);
            listData.add(chatRoomMemberState);
        }
        // Page 1 replaces the adapter data, which also drops any earlier selection. Later pages
        // are appended.
        if (page == 1) {
            getUI().showMembers(listData, false);
        } else {
            getUI().showMembers(listData, true);
        }
        // For example, after pages 1 and 2 have loaded, page is 3 for the next load.
        page++;
    }

    /**
     * kickIds is sent exactly as the caller built it, as a comma-separated id string.
     */
    public void deleteMembers(long sessionId, String kickIds) {
        MessageRepository.getInstance().kickMember(sessionId, kickIds, DeleteRoomMemberFragment.PAGE_NAME, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                onDeleteResult((ResponseNoData) object);
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    private void onDeleteResult(ResponseNoData responseNoData) {
        if (isActivityDestoryed()) {
            return;
        }
        // On success the shown list is emptied and page is reset, so the fragment's following
        // refresh starts from the first page.
        if (responseNoData.isSuccess()) {
            // 删除成功
            page = 1;
            // 清空之前的加载的内容
            getUI().showMembers(null, false);
            // 重置title，选中数量
            getUI().onMembersDeleted();
        }
    }
}
