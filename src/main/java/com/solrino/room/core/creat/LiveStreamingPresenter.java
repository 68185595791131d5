/*
 * Drives the swipe-up/down live room container. Each entry first finds the current room: the swipe
 * list's current item if it has one, otherwise the UI's own room info. It then refreshes that room
 * from the server and hands it to the UI to load video and chat. checkIsForbidRoomInfo runs before
 * a room switch and calls loadRoomInfo unless the user is forbidden. queryTimeLineLiving appends
 * one page to the list and can also end in loadRoomInfo. pageNo and pageCursor are shared paging
 * state that advance only after a non-empty page, and callers read them back for the next request.
 */
package com.solrino.room.core.creat;

import android.view.ViewGroup;

import com.solrino.base.bean.data.DataEnterRoomInfoMessage;
import com.solrino.base.bean.data.DataIsForbid;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.response.ResponseIsForbid;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.room.liveutil.LiveBlackList;
import com.solrino.room.network.RoomRequestManager;
import com.solrino.room.network.data.DataLiveBlackBean;
import com.solrino.room.network.data.DataLiveBlackBeanList;
import com.solrino.room.network.response.ResponseLiveBlackBeanList;

import java.util.List;

/**
 * 直播间容器页：加载当前直播间信息、分页拉取上下滑的直播间列表、切换前检查是否被禁止进入.
 */
public class LiveStreamingPresenter extends BasePresenter<LiveStreamingCallback> {

    /**
     * Page tag sent with every request made in this presenter.
     */
    private static final String REQUEST_PAGE = "Android_LiveStreamingActivity";

    /**
     * 直播间列表的下一页页码与游标.
     */
    public int pageNo = 1;
    /**
     * pageCursor holds the cursor from the last non-empty page, and pageNo starts at 1. Empty or
     * failed pages leave both unchanged.
     */
    public String pageCursor;

    /**
     * Returns null when the UI is detached, or when neither the list item nor the UI has a room.
     * Every caller stops on null.
     */
    private DataLiveRoomInfo currentRoom() {
        LiveStreamingCallback ui = getUI();
        if (ui == null) {
            return null;
        }
        LiveBlackList list = ui.getLiveBlackList();
        DataLiveBlackBean item = list == null ? null : list.getCurrentItem();
        // An item without a room response falls through to the UI's room info.
        if (item != null && item.getRoomResp() != null) {
            return item.getRoomResp();
        }
        return ui.getRoomInfo();
    }

    /**
     * 查询当前直播间的最新信息后进入；查询失败时用已有信息进入.
     */
    public void loadRoomInfo(final ViewGroup viewGroup, final DataEnterRoomInfoMessage enterRoomInfoMessage, boolean showLoading) {
        // The snapshot is taken now, so both callbacks can fall back to it even if the list
        // position changes before the reply arrives.
        final DataLiveRoomInfo room = currentRoom();
        if (room == null) {
            return;
        }
        // The dialog is shown only on request; enter dismisses it on both success and failure.
        if (showLoading && isActivityExist()) {
            getUI().showWaitingDialog();
        }
        ApiRequests.getInstance().getRoomInfo(room.getRoomId(), REQUEST_PAGE, new ResponseCallback<ResponseLiveRoomInfo>() {
            @Override
            public void completed(ResponseLiveRoomInfo response) {
                // A null response or null data falls back to the snapshot, so the UI always
                // receives a non-null room.
                enter(response == null || response.getData() == null ? room : response.getData());
            }

            @Override
            public void failure(Throwable throwable) {
                enter(room);
            }

            private void enter(DataLiveRoomInfo info) {
                // The reply may arrive after the activity is gone; the UI is then left alone.
                if (!isActivityExist()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
                getUI().loadVideoAndChatRoom(viewGroup, info, enterRoomInfoMessage);
            }
        });
    }

    /**
     * 拉取一页直播间列表，追加到上下滑列表里.
     */
    public void queryTimeLineLiving(long sceneType, int groupId, long beginningRoomId, int pageNo, int pageSize,
                                    String cursor, final boolean isUpData, final boolean isSlidingDirection,
                                    final boolean toCheckPosition, final ViewGroup viewGroup) {
        // The page number and cursor are sent as the caller gives them, not taken from the fields.
        RoomRequestManager.getInstance().getBlackList(sceneType, groupId, beginningRoomId, pageNo, pageSize, cursor,
                REQUEST_PAGE, new ResponseCallback<ResponseLiveBlackBeanList>() {
                    @Override
                    public void completed(ResponseLiveBlackBeanList response) {
                        if (!isActivityExist()) {
                            return;
                        }
                        DataLiveBlackBeanList data = response == null ? null : response.getData();
                        List<DataLiveBlackBean> list = data == null ? null : data.getData();
                        // An empty or missing page marks the list as exhausted and keeps pageNo
                        // and pageCursor as they were.
                        if (list == null || list.isEmpty()) {
                            LiveBlackList blackList = getUI().getLiveBlackList();
                            if (blackList != null) {
                                blackList.setHasMore(false);
                            }
                            return;
                        }
                        // Qualified because the pageNo parameter shadows the field. For example, a
                        // field value of 1 becomes 2 after one non-empty page.
                        LiveStreamingPresenter.this.pageNo++;
                        pageCursor = data.getCursor();
                        // The UI receives the inverse of isSlidingDirection.
                        getUI().updateVerticalList(list, !isSlidingDirection);
                        // Once the new page is in the list, re-enters the current room with no
                        // dialog and no entry message.
                        if (toCheckPosition && viewGroup != null) {
                            loadRoomInfo(viewGroup, null, false);
                        }
                    }

                    // A failure changes nothing, including the list's has-more flag.
                    @Override
                    public void failure(Throwable throwable) {
                    }
                });
    }

    /**
     * 进入前检查当前用户是否被该直播间禁止进入：被禁止时把它从列表移除，否则进入.
     */
    public void checkIsForbidRoomInfo(final ViewGroup viewGroup, boolean pageScrollStateChange, final boolean isSlidingDirection,
                                      final DataEnterRoomInfoMessage enterRoomInfoMessage) {
        final DataLiveRoomInfo room = currentRoom();
        if (room == null) {
            return;
        }
        long uid = ServiceLocator.getInstance().getAccountService().getUid();
        ApiRequests.getInstance().getForbidStatus(room.getRoomId(), uid, REQUEST_PAGE, new ResponseCallback<ResponseIsForbid>() {
            @Override
            public void completed(ResponseIsForbid response) {
                if (!isActivityExist()) {
                    return;
                }
                DataIsForbid data = response == null ? null : response.getData();
                // Only an explicit forbid flag removes the room; a null response or null data
                // counts as allowed.
                if (data != null && data.isForbid()) {
                    getUI().removeVerticalListItem(room, !isSlidingDirection, viewGroup);
                } else {
                    loadRoomInfo(viewGroup, enterRoomInfoMessage, true);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                // A failed check still enters the room, with the loading dialog shown.
                loadRoomInfo(viewGroup, enterRoomInfoMessage, true);
            }
        });
    }
}
