/*
 * Declares the calls a playback screen answers to, so that a presenter and the layered playback
 * containers can drive it without knowing the concrete screen. The calls cover playback state
 * (play and pause, loading, the seek bar and the fast-seek overlay), room, user and follow data,
 * chat, gift and wall animations, dialogs and guides, orientation, and where the video surface is
 * attached. Fragment-style accessors are also included, so callers reach the activity, child
 * fragments and the added state through this interface alone. PlayBackLevelTwoContainer receives
 * an instance of it through bindHost.
 */
package com.solrino.room.playback;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.fragment.app.FragmentManager;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataEndLive;
import com.solrino.base.bean.data.DataFansGroupNotice;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataLiveAhchorRank;
import com.solrino.base.bean.data.DataLiveMsg;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataOfflineRoomInfo;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.core.chat.LiveChatBean;
import java.util.ArrayList;
import androidx.fragment.app.Fragment;
import com.solrino.base.BaseView;

/**
 * 回放页（PlayerFragment）对PlayerPresenter和回放各层容器提供的界面接口.
 */
public interface PlayerView extends BaseView {

    String getPageName();

    void download();

    void recordScreen();

    void onClickClose();

    void updateByDataLiveRoomInfo(DataLiveRoomInfo dataLiveRoomInfo);

    void updateViewWithUserData(DataLogin userData);

    void updateVideoViewStatus(boolean isPlaying);

    void showLoadingView(boolean visible);

    /**
     * Takes the total time here, while updateSeekBarTime below takes a percentage; in both calls
     * the caller passes the label text already formatted.
     */
    void initSeekBar(int totalTime, String seekBarText);

    void updateSeekBarTime(int seekBarPercent, String seekBarText);

    void keepScreenOn(boolean keepScreenOn);

    void updateFollowStatus(boolean frmQuery);

    boolean isFollowedAnchor();

    void updateLandFollowStatus(boolean frmQuery);

    void showPlaybackView(DataLiveMsg dataLiveMsg);

    void showHeadView();

    void hidePlaybackView();

    void showRandomPraise(int mNum);

    void hideOrShowDanmu(boolean isShowList);

    void showVolumeLowerDialog();

    void showFastBackOrForwardView(String text);

    void updateCurrentPosition(String text);

    void hideFastBackOrForwardView();

    boolean isFastBackOrForwardVisiable();

    void updatePlayContrlBackground(boolean isGone);

    void resetArcProgress();

    void refreshDiamonsCount(DataLiveAhchorRank anchorRank);

    void startScreenShotListen();

    void showGiftAnim(ArrayList<DataGoods> list, ArrayList<DataGoods> goList);

    void showGoWallAnim(ArrayList<LiveChatBean> list);

    FragmentManager getChildrenFragmentManager();

    void showDownloadBtnStatus(boolean isFileExist);

    void showDownloadBtn(boolean visible);

    void resetShortVideoParamsFlag();

    void showPlaybackInfo(DataEndLive mLivingEnd, boolean isLand);

    void showOrHideControlPanel(boolean isShow);

    /**
     * The is- and has-style queries here and below only report the screen's current state; callers
     * use them to pick a branch before calling the matching update method.
     */
    boolean isLandscape();

    void screenRecordFragmentDismiss();

    void generChatData(DataLiveMsg dataLiveMsg);

    Presenter obtainPresenter();

    void showCtrlArea();

    void finishMySelf();

    void finishMySelf(boolean fromClose);

    DataLiveRoomInfo getRoomInfo();

    void rotateScreen();

    boolean isFullScreenVideo();

    void updatePreviousAndNextStatus(boolean hasFormerUrl, boolean hasNextUrl);

    /**
     * Attaches the video view inside the small window; the big-size variant below also passes the
     * width and height the view is laid out with.
     */
    void addTextureViewOfSmallSize(View video);

    void addTextureViewOfBigSize(View video, int width, int height);

    void hideShortVideoSurface();

    boolean isMiniModel();

    void showLiveRoomNoticeDialog(float ratio, int rankLevel, long showDuration, long liveRoomUid);

    String getCurrentPageId();

    RelativeLayout getGiftAnimContainer();

    void generGiftData(DataLiveMsg dataLiveMsg);

    void clickDialogGuardGroup();

    void clickGuardGroup();

    void clickGuardRanking();

    void updateUserBuyGroupInfo(boolean hasBuyGroup, int mStyleId, String groupName, int guardLevel);

    void showLocalHostInfo(DataOfflineRoomInfo dataOfflineRoomInfo);

    void showLocalTransformOnlineDialog(long roomId, int position);

    void showUserCard(long viewerId, long userId, String nickName);

    void showGiftNotEnoughDialog();

    void showJoinFansGroupGuide(DataFansGroupNotice dataFansGroupNotice);

    FrameLayout getBigGiftContainer();

    void showGuardianInterceptDialog(DataLiveRoomInfo dataLiveRoomInfo);

    void showFansInterceptDialog(DataLiveRoomInfo info);

    void closeFansInterceptDialog();

    /**
     * getActivity and isAdded have the same signatures as the public final methods of androidx
     * Fragment, so a Fragment that implements this interface satisfies both with its inherited
     * methods.
     */
    androidx.fragment.app.FragmentActivity getActivity();

    boolean isAdded();

    /**
     * The parameter name shows that callers use this lookup for the big gift fragment.
     */
    Fragment findFragmentByTag(String bigGiftFragmentTag);
}
