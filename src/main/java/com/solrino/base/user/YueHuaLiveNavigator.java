/*
 * Declares live-room navigation: guides, opening, entering and launching rooms by id, name, source
 * or RoomJumpExtra, closing rooms, room state checks, rank list fragments and user or group pages.
 * All members are abstract except three defaults, which reorder or rename arguments and forward to
 * openLiveRoomById or launchUserProfile.
 */
package com.solrino.base.user;

import android.app.Activity;
import android.content.Context;

import com.solrino.base.bean.RoomJumpExtra;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataYueHuaLiveGuide;
import com.solrino.base.mvp.BaseMvpListFragment;
import com.solrino.base.rank.data.RankCallback;
import com.solrino.base.rank.data.RankParams;

/**
 * 悦花新直播
 */

public interface YueHuaLiveNavigator {

    void openGuide(Activity activity, DataYueHuaLiveGuide guide, int type);

    /**
     * Kept apart from the default openLiveRoom by parameter types: (Context, long, int, boolean)
     * here versus (Context, String, long, long).
     */
    void openLiveRoom(Context context, long liveRoomId, int type, boolean isClick);

    void openLiveRoomById(Context context, long signInRoomId, String source, long depth);

    void openLiveRoomByName(Context context, String host, long signInRoomId, long depth);

    void openLiveRoomExtra(Context context, String oldRoomId, long signInRoomId, long depth, String phonNum, String rid);

    void openLiveRoomJump(Context context, String oldRoomId, long signInRoomId, RoomJumpExtra roomJumpExtra);

    void openLiveRoomInfo(Context context, String type, DataLiveRoomInfo roomInfo);

    boolean isLiveOpen(Context context);

    void closeLiveRoom(Context context);

    void closeLiveRoomById(Context context, String closeType, long signInRoomId, long roomId);

    BaseMvpListFragment getLiveWidget(int rankType, boolean follow, RankCallback rankCallback, RankParams rankParams);

    void createLiveRoom(Context context);

    void enterLiveRoom(Context context, String text, long id, RoomJumpExtra roomJumpExtra);

    /**
     * The enterLiveRoom overloads differ only in the last parameter: RoomJumpExtra, int or long. A
     * call enterLiveRoom(ctx, "a", 5L, 3) picks the int form because 3 is an int; writing 3L
     * reaches the long form.
     */
    void enterLiveRoom(Context context, String text, long id, int type);

    void enterLiveRoom(Context context, String text, long id, long id2);

    /**
     * enterRoom has only RoomJumpExtra and long forms, so an int last argument widens to the long
     * form here.
     */
    void enterRoom(Context context, String text, long id, RoomJumpExtra roomJumpExtra);

    void enterRoom(Context context, String text, long id, long id2);

    boolean isInLiveRoom(Context context);

    boolean isLiveRoomBusy(Context context);

    void launchLiveRoom(Context context, String text, long id, long id2);

    void launchRoom(Context context, String text, long id, long id2);

    void launchRoom(Context context, String text, long id, long id2, String text2, String text3);

    void launchUserProfile(Context context, String text, long id, long id2);

    void openGroupMemberDetails(Context context, long id, int type, boolean flag);

    void openGroupPage(Context context, String text, long id, long id2);

    void openPage(Context context, String text, long id, long id2);

    void openUserHomePage(Context context, long id);

    void openUserPage(Context context, String text, long id, long id2);

    void playLocalLiveRoom(Context context, String text, DataLiveRoomInfo dataLiveRoomInfo);

    void enterLivingRoom(Context context, String text, long id, long id2);

    /**
     * Same as openLiveRoomById, with the source first.
     */
    default void openLiveRoom(Context context, String source, long roomId, long depth) {
        // E.g. openLiveRoom(ctx, "rank", 42L, 1L) calls openLiveRoomById(ctx, 42L, "rank", 1L).
        openLiveRoomById(context, roomId, source, depth);
    }

    default void openRoom(Context context, String source, long roomId, long depth) {
        // Identical to the default openLiveRoom: source and room id are swapped into
        // openLiveRoomById's order, and depth is passed through.
        openLiveRoomById(context, roomId, source, depth);
    }

    /**
     * 榜单等列表里点了某个用户: 打开他的主页, sourceId 为来源.
     */
    default void reportUserClick(Context context, String pageName, long uid, long sourceId) {
        // pageName becomes launchUserProfile's text argument, followed by uid and then sourceId in
        // that order.
        launchUserProfile(context, pageName, uid, sourceId);
    }
}
