/*
 * View contract the swipeable room container gives its presenter. The container supplies the scene
 * type, group id, starting room id, black list and current room info. It takes commands to update
 * or trim the vertical room list, move pages, load a room's video and chat into a container, and
 * finish itself.
 */
package com.solrino.room.core.creat;

import android.view.ViewGroup;

import com.solrino.base.BaseFragment;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataEnterRoomInfoMessage;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.room.liveutil.LiveBlackList;
import com.solrino.room.network.data.DataLiveBlackBean;

import java.util.List;

/**
 * 直播间容器页（上下滑切换直播间）对LiveStreamingPresenter提供的界面接口.
 */
public interface LiveStreamingCallback extends BaseView {

    void initData();

    void finishMySelf();

    boolean getIsSlidingDirection();

    LiveBlackList getLiveBlackList();

    long getSceneType();

    int getGroupId();

    long getBeginningRoomId();

    boolean isFilterInvalidLive();

    void removeCurrentRoom();

    void moveToNextImagePage(int position);

    void updateVerticalList(List<DataLiveBlackBean> mResp, boolean isLeft);

    void removeVerticalListItem(DataLiveRoomInfo dataLiveRoomInfo, boolean isTop, ViewGroup viewGroup);

    /**
     * Loads the room in dataLiveRoomInfo, with its enter-room info, into the given container.
     */
    void loadVideoAndChatRoom(ViewGroup viewGroup, DataLiveRoomInfo dataLiveRoomInfo, DataEnterRoomInfoMessage enterRoomInfoMessage);

    DataLiveRoomInfo getRoomInfo();

    DataUploadInfo getDataUploadInfo();

    void setDataUploadInfo(DataUploadInfo mDataUploadInfo);

    BaseFragment getCurrentFragment();
}
