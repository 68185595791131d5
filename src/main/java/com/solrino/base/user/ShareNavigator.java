/*
 * Declares sharing services: share panels and dialogs for videos, live rooms, novels, persons and
 * ended lives, platform item lists, result handling for share and authorize activities, and guest
 * credentials. Nearly every member is abstract; the three default methods forward to shareVideo or
 * createLiveShareDialog with their arguments unchanged. Many methods share one parameter list
 * under several names, and long lists of int and long values are matched only by type, so an int
 * passed where a long is expected widens silently and a misordered call can still compile.
 */
package com.solrino.base.user;

import com.solrino.room.core.LiveRoomPresenter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataEndLive;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataPersonShareContent;
import com.solrino.base.bean.data.DataShareContent;
import com.solrino.base.bean.data.DataShareInfo;
import com.solrino.base.bean.data.DataVideoShare;
import com.solrino.base.share.CreateLiveShareLayout;
import com.solrino.base.share.ShareInfo;
import com.solrino.base.share.ShareItem;
import com.solrino.base.share.ShareStyle;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * 分享
 */

public interface ShareNavigator {


    /**
     * shareActivityResult, handleAuthorizeResult and the Context form of handleActivityResult take
     * (Context, int, int, Intent); onShareResult, onActivityResult and the Context-free
     * handleActivityResult take (int, int, Intent).
     */
    void shareActivityResult(Context context, int i, int result_ok, Intent data);

    /**
     * Twelve parameters with the same types as the twelve-argument share and showVideoShare:
     * Context, long, long, int, int, DataShareInfo, int, long, String, int, String, int. An int
     * literal passed for either long widens, so a call with timelineId and duration swapped still
     * compiles.
     */
    void shareStyleDetail(Context context, long timelineId, long duration, int sex, int viewHeight, DataShareInfo dataShareInfo, int height, long imgH, String description, int fromWhere, String description2, int descDistance);

    /**
     * Ten parameters matching the ten-argument showShareDialog; here the String comes before the
     * long, the reverse of shareStyleDetail, so an argument list cannot be moved between the two
     * unchanged.
     */
    void shareStyleSimple(Context context, long timelineId, long duration, int sex, int viewHeight, DataShareInfo dataShareInfo, int height, String description, long imgH, int fromWhere);

    /**
     * shareVideoSimple, shareVideoActivity, openTopicShare, the five-argument showShareDialog and
     * the five-argument share all take (Context, long, long, DataVideoShare, String).
     */
    void shareVideoSimple(Context context, long id, long signInRoomId, DataVideoShare obj, String rid);

    /**
     * shareVideoType, shareVideoActivityType, openContentShare and openVideoShare add an int to
     * that five-parameter list.
     */
    void shareVideoType(Context context, long id, long signInRoomId, DataVideoShare object, String rid, int locationByClickParent);

    void shareVideoTypeFlag(Context context, long id, long signInRoomId, DataVideoShare object, String rid, int locationByClickParent, boolean flag);

    void shareInfoDetail(Context context, DataShareInfo mShareInfo, int channelId, String boot, String reportUrl, int duration);

    /**
     * shareStyle, shareStyleContext, showShare and share(Context, ShareInfo, ShareStyle) take the
     * same three arguments.
     */
    void shareStyle(Context context, ShareInfo shareInfo, ShareStyle shareStyle);

    void shareNovel(Context context, String token_login, long chapterId, DataNovelDetailWithUserInfo o, DataShareContent orgParamter, DataShareContent mShareContent, boolean showPie, boolean showSina);

    void shareLive(Context context, String liveRoomId, DataLiveRoomInfo orgParamter, int mCurrentSubTab);

    void shareLiveHost(Context context, String resourceShareUrl, DataLiveRoomInfo orgParamter, HostActivityCallback callback, int subTab);

    void shareLiveVideo(Context context, String s, DataLiveRoomInfo orgParamter, DataVideoShare o);

    void shareLiveCallback(Context context, String web_history_title, DataLiveRoomInfo orgParamter, int type, HostActivityCallback callback, int position);

    void shareContent(Context context, String oldRoomId, DataShareContent orgParamter, DataShareContent mShareContent, long id, long signInRoomId, int pageType, int uPercentCoin, long replyId);

    void shareContentLogin(Context context, String liveRoomId, DataShareContent orgParamter, DataShareContent mShareContent, boolean isClickParent, DataLogin dataLogin, String s);

    void shareLiveFlag(Context context, String shareUrl, boolean getCar, DataLiveRoomInfo orgParamter, int position);

    /**
     * shareStyleSimple's ten parameters with a boolean inserted after the Context; openSharePanel
     * has exactly this eleven-parameter shape.
     */
    void shareFlagInfo(Context context, boolean isOwner, long timelineId, long duration, int sex, int viewHeight, DataShareInfo dataShareInfo, int height, String description, long imgH, int fromWhere);

    void sharePersonal(BaseActivity baseActivity, boolean success, DataPersonShareContent orgParamter, DataLogin dataLogin, String liveRoomId, String errorMsg);

    void shareEndLive(String mLiveRoomId, Activity activity, ShareItem item, DataEndLive endLive, boolean getMyZan, int position);

    /**
     * Also reached through createShareDialog and createScreenShotDialog, so whatever an
     * implementation returns here is what those two return as well.
     */
    Dialog createLiveShareDialog(Activity activity, DataLiveRoomInfo liveRoomInfo, int type, boolean isClickParent, DialogInterface.OnDismissListener onDismiss);

    /**
     * getLiveShareLayout and createShareLayout have the same (Context) parameter and return type.
     */
    CreateLiveShareLayout getLiveShareLayout(Context mContext);

    void shareItem(Activity activity, String shareUrl, ShareItem item, long orderId, String oldRoomId, String rid, int background_color);

    void shareInfo(Activity activity, ShareInfo shareInfo);

    void shareVideo(Activity activity, String shareUrl, ShareItem item, DataVideoShare orgParamter, String oldRoomId, DataLiveRoomInfo liveRoomInfo);

    String getShareTitle();

    List<ShareItem> getShareItems(Context context);

    void onShareResult(int requestCode, int resultCode, Intent data);

    void reset();

    void shareInfoActivity(Activity activity, ShareInfo shareInfo);

    void shareVideoActivity(Context context, long id, long signInRoomId, DataVideoShare obj, String rid);

    void shareVideoActivityType(Context context, long id, long signInRoomId, DataVideoShare object, String rid, int channelId);

    void shareStyleContext(Context context, ShareInfo shareInfo, ShareStyle shareStyle);

    /**
     * shareLiveInfo, shareLive, reportLiveRoom and the four-argument shareLiveRoom take (Context,
     * String, DataLiveRoomInfo, int).
     */
    void shareLiveInfo(Context context, String shareUrl, DataLiveRoomInfo liveRoomInfo, int type);

    boolean isShareEnabled(Context context);

    CreateLiveShareLayout createShareLayout(Context context);

    String getGuestCode();

    String getGuestToken();

    List<ShareItem> getSharePlatforms(Context context);

    void handleActivityResult(Context context, int type, int type2, Intent data);

    void handleActivityResult(int type, int type2, Intent data);

    void handleAuthorizeResult(Context context, int type, int type2, Intent data);

    void hostShareRoom(Context context, String text, DataLiveRoomInfo dataLiveRoomInfo, int type, LiveRoomPresenter liveRoomPresenter, int type2);

    /**
     * isWechatInstalled and isWeixinInstalled share (Context) and both return a boolean.
     */
    boolean isWechatInstalled(Context context);

    boolean isWeixinInstalled(Context context);

    void onActivityResult(int type, int type2, Intent data);

    void openContentShare(Context context, long id, long id2, DataVideoShare dataVideoShare, String text, int type);

    void openTopicShare(Context context, long id, long id2, DataVideoShare dataVideoShare, String text);

    void openVideoShare(Context context, long id, long id2, DataVideoShare dataVideoShare, String text, int type);

    void release();

    void reportLiveRoom(Context context, String text, DataLiveRoomInfo dataLiveRoomInfo, int type);

    void share(Context context, ShareInfo shareInfo);

    void share(Context context, ShareInfo shareInfo, ShareStyle shareStyle);

    void share(Context context, long id, long id2, DataVideoShare dataVideoShare, String text);

    /**
     * The seven-argument share and showShareDialog share (Context, long, long, DataVideoShare,
     * String, int, boolean) with shareVideoTypeFlag.
     */
    void share(Context context, long id, long id2, DataVideoShare dataVideoShare, String text, int type, boolean flag);

    void share(Context context, long id, long id2, int type, int type2, DataShareInfo dataShareInfo, int type3, long id3, String text, int type4, String text2, int type5);

    void shareLiveRoom(Context context, String text, DataLiveRoomInfo dataLiveRoomInfo, int type);

    void shareLiveRoom(Context context, String text, boolean flag, DataLiveRoomInfo dataLiveRoomInfo, int type);

    void sharePerson(Context context, String text, DataShareContent dataShareContent, DataShareContent dataShareContent2, boolean flag, DataLogin login, String text2);

    void sharePersonWithImage(Context context, boolean flag, DataPersonShareContent dataPersonShareContent, DataLogin login, String text, String text2);

    void shareRecordedVideo(Context context, String text, DataLiveRoomInfo dataLiveRoomInfo, DataVideoShare dataVideoShare);

    void shareToWeibo(Context context, String text, DataLiveRoomInfo dataLiveRoomInfo, LiveRoomPresenter liveRoomPresenter, int type);

    void showShare(Context context, ShareInfo shareInfo, ShareStyle shareStyle);

    void showShareDialog(Context context, long id, long id2, DataVideoShare dataVideoShare, String text);

    void showShareDialog(Context context, long id, long id2, DataVideoShare dataVideoShare, String text, int type, boolean flag);

    void showShareDialog(Context context, long id, long id2, int type, int type2, DataShareInfo dataShareInfo, int type3, String text, long id3, int type4);

    void showShareInfo(Context context, DataShareInfo dataShareInfo, int type, String text, String text2, int type2);

    void showVideoShare(Context context, long id, long id2, int type, int type2, DataShareInfo dataShareInfo, int type3, long id3, String text, int type4, String text2, int type5);

    void shareToPlatform(String text, Context context, ShareItem shareItem, DataEndLive dataEndLive, boolean flag, int type);

    void openSharePanel(Context context, boolean flag, long id, long id2, int type, int type2, DataShareInfo dataShareInfo, int type3, String text, long id3, int type4);

    /**
     * Same as shareVideo.
     */
    default void share(Activity activity, String shareUrl, ShareItem item, DataVideoShare videoShare, String roomId, DataLiveRoomInfo liveRoomInfo) {
        // Its six-parameter shape starting with Activity, String, ShareItem keeps this apart from
        // the other share overloads; shareVideo receives the same Activity and arguments.
        shareVideo(activity, shareUrl, item, videoShare, roomId, liveRoomInfo);
    }

    /**
     * Same as createLiveShareDialog.
     */
    default Dialog createShareDialog(Activity activity, DataLiveRoomInfo liveRoomInfo, int type, boolean isClickParent, DialogInterface.OnDismissListener onDismiss) {
        return createLiveShareDialog(activity, liveRoomInfo, type, isClickParent, onDismiss);
    }

    /**
     * Same as createLiveShareDialog (the share dialog opened from a screenshot).
     */
    default Dialog createScreenShotDialog(Activity activity, DataLiveRoomInfo liveRoomInfo, int type, boolean isClickParent, DialogInterface.OnDismissListener onDismiss) {
        return createLiveShareDialog(activity, liveRoomInfo, type, isClickParent, onDismiss);
    }
}
