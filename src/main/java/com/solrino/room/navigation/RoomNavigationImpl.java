package com.solrino.room.navigation;

import android.app.Activity;
import android.content.Context;

import com.solrino.base.bean.RoomJumpExtra;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataYueHuaLiveGuide;
import com.solrino.base.rank.list.RankCallback;
import com.solrino.base.rank.list.RankParams;
import com.solrino.base.mvp.BaseMvpListFragment;
import com.solrino.base.user.YueHuaLiveNavigator;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.anchorrank.HomeAnchorRankFragment;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.createlive.CreateLiveActivity;
import com.solrino.room.guard.GuardianGroupActivity;
import com.solrino.room.guide.YueHuaGuideLiveActivity;
import com.solrino.room.manager.RoomManager;
import com.solrino.room.playback.PlayerActivity;

/**
 * Exposes the room module's screens through YueHuaLiveNavigator; every method only forwards to the
 * room activities, fragments or RoomManager.
 */
public class RoomNavigationImpl implements YueHuaLiveNavigator {

    @Override
    public boolean isLiveStreaming(Context context) {

        // True only when the given context is the streaming activity itself; the application
        // context or any other activity gives false.
        return (context instanceof LiveStreamingActivity);
    }

    @Override
    public void openCreateLive(Context context) {
        CreateLiveActivity.launch(context);
    }

    @Override
    public void startGuardianGroup(Context context, long uid, int sex, boolean showJoinTab) {
        GuardianGroupActivity.startByUidAndJoin(context, uid, sex, showJoinTab);
    }

    @Override
    public void enterLiveRoom(Context context, String eventKey, long uid, long from) {
        RoomManager.enterLiveRoom(context, eventKey, uid, from);
    }

    @Override
    public void enterLiveRoom(Context context, String eventKey, long rid, long from, String authorId2, String pageLink) {
        RoomManager.enterLiveRoom(context, eventKey, rid, from, authorId2, pageLink);
    }

    @Override
    public void enterLiveRoom(Context context, String eventKey, long roomId, RoomJumpExtra jumpExtra) {
        RoomManager.enterLiveRoom(context, eventKey, roomId, jumpExtra);
    }

    @Override
    public void enterRoom(Context context, String eventKey, DataLiveRoomInfo roomInfo) {
        // The same room goes to the live room when DensityUtils.isAvailable is true, and otherwise
        // to playback with the full room info.
        if (DensityUtils.isAvailable(context)) {
            // 19001L is passed as the from value on this path.
            RoomManager.enterLiveRoom(context, eventKey, roomInfo.getRoomId(), 19001L);
        } else {
            PlayerActivity.startPlayback(context, roomInfo);
        }
    }

    @Override
    public void enterLiveRoomByUser(Context context, long uid, String eventKey, long from) {
        RoomManager.enterLiveRoomByUser(context, uid, eventKey, from);
    }

    @Override
    public void startGuide(Activity activity, DataYueHuaLiveGuide data, int requestCode) {
        YueHuaGuideLiveActivity.start2(activity, data, requestCode);
    }

    @Override
    public BaseMvpListFragment newAnchorRankFragment(int rankType, boolean follow, RankCallback rankCallback, RankParams rankParams) {
        return HomeAnchorRankFragment.newInstance(rankType, follow, rankCallback, rankParams);
    }

    @Override
    public void enterLiveRoomFiltered(Context context, String eventKey, long roomId, long from) {
        RoomManager.enterLiveRoomFiltered(context, eventKey, roomId, from);
    }

}
