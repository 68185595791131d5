/*
 * Implements YueHuaLiveNavigator by handing navigation requests to the room module's activities,
 * fragments and RoomManager. The first group of public methods does the work, mostly through one
 * call into a launcher, with isLiveStreaming checking the context's type and enterRoom choosing
 * between live entry and playback. The @Override methods below only forward to that group, and
 * many interface names share one target, so changing a target changes every name mapped to it. The
 * class holds no fields.
 */
package com.solrino.room.navigation;

import android.app.Activity;
import android.content.Context;

import com.solrino.base.bean.RoomJumpExtra;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataYueHuaLiveGuide;
import com.solrino.base.rank.data.RankCallback;
import com.solrino.base.rank.data.RankParams;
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

public class RoomNavigationImpl implements YueHuaLiveNavigator {

    /**
     * True only when the context is a LiveStreamingActivity or a subclass of it; any other
     * activity, an application context or null gives false.
     */
    public boolean isLiveStreaming(Context context) {

        return (context instanceof LiveStreamingActivity);
    }

    public void openCreateLive(Context context) {
        CreateLiveActivity.launch(context);
    }

    public void startGuardianGroup(Context context, long uid, int sex, boolean showJoinTab) {
        GuardianGroupActivity.startByUidAndJoin(context, uid, sex, showJoinTab);
    }

    public void enterLiveRoom(Context context, String eventKey, long uid, long from) {
        RoomManager.enterLiveRoom(context, eventKey, uid, from);
    }

    public void enterLiveRoom(Context context, String eventKey, long rid, long from, String authorId2, String pageLink) {
        RoomManager.enterLiveRoom(context, eventKey, rid, from, authorId2, pageLink);
    }

    public void enterLiveRoom(Context context, String eventKey, long roomId, RoomJumpExtra jumpExtra) {
        RoomManager.enterLiveRoom(context, eventKey, roomId, jumpExtra);
    }

    public void enterRoom(Context context, String eventKey, DataLiveRoomInfo roomInfo) {
        // DensityUtils.isAvailable(context) picks the route. When true, the room is entered live
        // by its id with source value 19001; otherwise roomInfo is opened in PlayerActivity for
        // playback.
        if (DensityUtils.isAvailable(context)) {
            RoomManager.enterLiveRoom(context, eventKey, roomInfo.getRoomId(), 19001L);
        } else {
            PlayerActivity.startPlayback(context, roomInfo);
        }
    }

    public void enterLiveRoomByUser(Context context, long uid, String eventKey, long from) {
        RoomManager.enterLiveRoomByUser(context, uid, eventKey, from);
    }

    public void startGuide(Activity activity, DataYueHuaLiveGuide data, int requestCode) {
        YueHuaGuideLiveActivity.start(activity, data, requestCode);
    }

    /**
     * Each call builds a new HomeAnchorRankFragment; nothing is cached.
     */
    public BaseMvpListFragment newAnchorRankFragment(int rankType, boolean follow, RankCallback rankCallback, RankParams rankParams) {
        return HomeAnchorRankFragment.newInstance(rankType, follow, rankCallback, rankParams);
    }

    public void enterLiveRoomFiltered(Context context, String eventKey, long roomId, long from) {
        RoomManager.enterLiveRoomFiltered(context, eventKey, roomId, from);
    }

    // ---------- YueHuaLiveNavigator: the names its callers use, forwarded to the methods above ----------

    @Override
    public void openGuide(Activity activity, DataYueHuaLiveGuide guide, int requestCode) {
        startGuide(activity, guide, requestCode);
    }

    /**
     * Opens the guardian group page through startGuardianGroup, not a live room, the same target
     * as openGroupMemberDetails below.
     */
    @Override
    public void openLiveRoom(Context context, long uid, int sex, boolean showJoinTab) {
        startGuardianGroup(context, uid, sex, showJoinTab);
    }

    @Override
    public void openGroupMemberDetails(Context context, long uid, int sex, boolean showJoinTab) {
        startGuardianGroup(context, uid, sex, showJoinTab);
    }

    /**
     * openLiveRoomById and openLiveRoomByName take eventKey and roomId in opposite parameter
     * order, but both reach the same four-argument RoomManager.enterLiveRoom call with roomId as
     * its third argument.
     */
    @Override
    public void openLiveRoomById(Context context, long roomId, String eventKey, long from) {
        enterLiveRoom(context, eventKey, roomId, from);
    }

    @Override
    public void openLiveRoomByName(Context context, String eventKey, long roomId, long from) {
        enterLiveRoom(context, eventKey, roomId, from);
    }

    @Override
    public void openLiveRoomExtra(Context context, String eventKey, long roomId, long from, String authorId2, String pageLink) {
        enterLiveRoom(context, eventKey, roomId, from, authorId2, pageLink);
    }

    @Override
    public void openLiveRoomJump(Context context, String eventKey, long roomId, RoomJumpExtra jumpExtra) {
        enterLiveRoom(context, eventKey, roomId, jumpExtra);
    }

    /**
     * openLiveRoomInfo and playLocalLiveRoom both go through enterRoom, so playLocalLiveRoom also
     * enters live whenever DensityUtils.isAvailable is true.
     */
    @Override
    public void openLiveRoomInfo(Context context, String eventKey, DataLiveRoomInfo roomInfo) {
        enterRoom(context, eventKey, roomInfo);
    }

    @Override
    public void playLocalLiveRoom(Context context, String eventKey, DataLiveRoomInfo roomInfo) {
        enterRoom(context, eventKey, roomInfo);
    }

    /**
     * isLiveOpen, isInLiveRoom and isLiveRoomBusy all reduce to the same instanceof check on the
     * context.
     */
    @Override
    public boolean isLiveOpen(Context context) {
        return isLiveStreaming(context);
    }

    @Override
    public boolean isInLiveRoom(Context context) {
        return isLiveStreaming(context);
    }

    @Override
    public boolean isLiveRoomBusy(Context context) {
        return isLiveStreaming(context);
    }

    /**
     * Does the same as createLiveRoom, launching CreateLiveActivity.
     */
    @Override
    public void closeLiveRoom(Context context) {
        openCreateLive(context);
    }

    @Override
    public void createLiveRoom(Context context) {
        openCreateLive(context);
    }

    /**
     * Goes through RoomManager.enterLiveRoomFiltered rather than the plain enterLiveRoom.
     */
    @Override
    public void closeLiveRoomById(Context context, String eventKey, long roomId, long from) {
        enterLiveRoomFiltered(context, eventKey, roomId, from);
    }

    @Override
    public BaseMvpListFragment getLiveWidget(int rankType, boolean follow, RankCallback rankCallback, RankParams rankParams) {
        return newAnchorRankFragment(rankType, follow, rankCallback, rankParams);
    }

    @Override
    public void enterLiveRoom(Context context, String eventKey, long roomId, int from) {
        // The cast to long is required. Without it the call would pick this more specific int
        // overload again and recurse without end instead of reaching the (long, long) overload.
        enterLiveRoom(context, eventKey, roomId, (long) from);
    }

    @Override
    public void enterRoom(Context context, String eventKey, long roomId, RoomJumpExtra jumpExtra) {
        enterLiveRoom(context, eventKey, roomId, jumpExtra);
    }

    /**
     * Goes straight to RoomManager and skips the DensityUtils check that the DataLiveRoomInfo
     * overload of enterRoom performs.
     */
    @Override
    public void enterRoom(Context context, String eventKey, long roomId, long from) {
        enterLiveRoom(context, eventKey, roomId, from);
    }

    /**
     * enterLivingRoom, launchLiveRoom, the four-argument launchRoom, openGroupPage and openPage
     * all pass their arguments unchanged to the same enterLiveRoom call.
     */
    @Override
    public void enterLivingRoom(Context context, String eventKey, long roomId, long from) {
        enterLiveRoom(context, eventKey, roomId, from);
    }

    @Override
    public void launchLiveRoom(Context context, String eventKey, long roomId, long from) {
        enterLiveRoom(context, eventKey, roomId, from);
    }

    @Override
    public void launchRoom(Context context, String eventKey, long roomId, long from) {
        enterLiveRoom(context, eventKey, roomId, from);
    }

    @Override
    public void launchRoom(Context context, String eventKey, long rid, long from, String authorId2, String pageLink) {
        // Same path as openLiveRoomExtra, passing authorId2 and pageLink through unchanged.
        enterLiveRoom(context, eventKey, rid, from, authorId2, pageLink);
    }

    @Override
    public void openGroupPage(Context context, String eventKey, long roomId, long from) {
        enterLiveRoom(context, eventKey, roomId, from);
    }

    @Override
    public void openPage(Context context, String eventKey, long roomId, long from) {
        enterLiveRoom(context, eventKey, roomId, from);
    }

    /**
     * Enters the room the user is living in.
     */
    @Override
    public void launchUserProfile(Context context, String eventKey, long uid, long from) {
        // The interface supplies eventKey before uid, while enterLiveRoomByUser takes uid first,
        // so the two swap places here.
        enterLiveRoomByUser(context, uid, eventKey, from);
    }

    @Override
    public void openUserPage(Context context, String eventKey, long uid, long from) {
        enterLiveRoomByUser(context, uid, eventKey, from);
    }

    @Override
    public void openUserHomePage(Context context, long uid) {
        // Supplies RoomManager.SOURCE_TAG as the event key and 0 as the source value, since this
        // entry point takes neither.
        enterLiveRoomByUser(context, uid, RoomManager.SOURCE_TAG, 0);
    }

}
