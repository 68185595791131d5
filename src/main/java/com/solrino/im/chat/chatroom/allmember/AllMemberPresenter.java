/*
 * Loads chat-room members page by page and relays the results to AllMemberView, and also sends
 * report and recommend requests. pageIndex and the members list persist between calls: each
 * non-empty page is appended to members and advances pageIndex, so the next fetchMembers asks for
 * the following page. Every response handler checks whether the activity is destroyed first and
 * returns without touching the UI if it is.
 */
package com.solrino.im.chat.chatroom.allmember;

import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.prefs.AppConstants;
import com.solrino.base.log.AppLog;
import com.solrino.base.cache.ReportUtils;
import com.solrino.im.R;
import com.solrino.im.api.MessageRepository;
import com.solrino.im.bean.DataChatRoomMember;
import com.solrino.im.bean.DataChatRoomMemeberList;
import com.solrino.im.bean.ResponseChatRoomMembers;

import java.util.ArrayList;
import java.util.List;

public class AllMemberPresenter extends BasePresenter<AllMemberView> {
    private static final String TAG = "ChatRoomMemberAllPresen";

    private static final int PAGE_SIZE = 50;
    /**
     * One-based; after two non-empty pages it is 3.
     */
    private int pageIndex = 1;

    /**
     * Accumulates the entries of every fetched page; the view always receives this whole list.
     */
    private List<DataChatRoomMember> members = new ArrayList<>();

    public void refreshMembers(long chatroomId) {
        // Resetting to 1 makes the following fetch request the first page.
        this.pageIndex = 1;
        this.fetchMembers(chatroomId);
    }

    public void fetchMembers(long chatroomId) {
        MessageRepository.getInstance().getChatRoomMembers(chatroomId, pageIndex, PAGE_SIZE, AllMemberFragment.PAGE_NAME, AppConstants.MEMBER_REQUEST_TYPE, new ResponseCallback() {
            @Override
            public void completed(Object t) {
                onMembersLoaded((ResponseChatRoomMembers) t);
            }

            @Override
            public void failure(Throwable error) {
                if (isActivityDestoryed()) {
                    return;
                }
                // On failure the UI only ends its loading state; pageIndex is unchanged, so the
                // same page is requested next time.
                getUI().onLoadComplete();
            }

            public void onMembersLoaded(ResponseChatRoomMembers response) {
                if (isActivityDestoryed()) {
                    AppLog.logLiveCommon(TAG, "loadMoreMemberData ui destroyed");
                    return;
                }
                // A null or unsuccessful response likewise leaves pageIndex unchanged and only
                // ends loading.
                if (response == null || !response.isSuccess()) {
                    AppLog.logLiveCommon(TAG, "loadMoreMemberData response empty");
                    getUI().onLoadComplete();
                    return;
                }
                DataChatRoomMemeberList members = response.getData();
                int total = members.getTotal();
                // The total is shown for every successful page, before that page's members are
                // checked.
                getUI().showTotalCount(total);

                List<DataChatRoomMember> onlineMembers = members.getMembers();
                // An empty page means no more members, so load-more is switched off and pageIndex
                // does not advance.
                if (onlineMembers == null || onlineMembers.isEmpty()) {
                    getUI().disableLoadMore();
                } else {
                    pageIndex++;
                    AllMemberPresenter.this.members.addAll(onlineMembers);
                    getUI().showMembers(AllMemberPresenter.this.members);
                }
                getUI().onLoadComplete();
            }
        });
    }

    public void reportMember(long userId, long roomId) {
        // Sends a report with the given user and room ids through ReportUtils.
        ReportUtils.reportBizType54(getContext(), userId, roomId);
    }

    public void setRecommended(final boolean recommended) {
        // This is the fragment's own roomInfo object, so the setStatus calls below change the
        // fragment's data directly.
        final DataChatRoomInfo roomInfo = getUI().getRoomInfo();
        if (roomInfo == null) {
            return;
        }

        MessageRepository.getInstance().setChatRoomTop(roomInfo.getId(), recommended, getUI().getPageName(), new ResponseCallback() {
            @Override
            public void failure(Throwable error) {

            }

            @Override
            public void completed(Object t) {
                onRecommendResult((ResponseNoData) t);
            }

            public void onRecommendResult(ResponseNoData response) {
                if (isActivityDestoryed()) {
                    return;
                }

                if (response.isSuccess()) {
                    // Success sets status 0 after recommending and 1 after removing the
                    // recommendation, each with its own toast; an unsuccessful response changes
                    // nothing.
                    if (recommended) {
                        roomInfo.setStatus(0);
                        showToast(R.string.im_recommend_success);
                    } else {
                        roomInfo.setStatus(1);
                        showToast(R.string.im_unrecommend_success);
                    }
                }
            }
        });
    }
}
