/*
 * Drives the playback screen for a recorded broadcast. It reads the room from the launch intent,
 * asks the server (or the local download parser in offline mode) for anchor, follow, rank,
 * guard-group and message data, and hands the shared LivePlayBackRoomManager player a URL,
 * preferring a finished local file. A player listener built in the constructor routes player
 * events back here: each progress tick keeps a two-minute window of chat and gift messages loaded,
 * releases the messages that are due and advances the highlight marker. Seek-bar drags,
 * thirty-second jumps and dot-list picks reposition the player and set msgIndex to -2 so the
 * marker is searched again. Gifts sent by the viewer, or replayed from messages, flow into big and
 * small display queues, and at most one big-gift animation fragment is shown at a time. initData
 * must run first, because almost every other method reads roomInfo without checking it.
 */
package com.solrino.room.playback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.DataEndLive;
import com.solrino.base.bean.data.DataFansGroupNotice;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.bean.data.DataLiveAhchorRank;
import com.solrino.base.bean.data.DataLiveMsg;
import com.solrino.base.bean.data.DataLiveMsgList;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataLives;
import com.solrino.base.bean.data.DataOfflineRoomInfo;
import com.solrino.base.bean.data.DataOperationRecommend;
import com.solrino.base.bean.data.DataQueryFirstChargeH5;
import com.solrino.base.bean.data.DataRelation;
import com.solrino.base.bean.data.DataUserGuardGroupInfo;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.bean.response.ResponseLiveAhchorRank;
import com.solrino.base.bean.response.ResponseLiveEnd;
import com.solrino.base.bean.response.ResponseLiveMsgList;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.bean.response.ResponseLivesList;
import com.solrino.base.bean.response.ResponseQueryFirstChargeH5;
import com.solrino.base.bean.response.ResponseRelation;
import com.solrino.base.bean.response.ResponseUser;
import com.solrino.base.bean.response.ResponseUserGuardGroupInfo;
import com.solrino.base.cache.CacheCleaner;
import com.solrino.base.gift.GiftGoodsUtil;
import com.solrino.base.gift.LottieGiftManager;
import com.solrino.base.gift.GiftPanelLauncher;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.download.DownloadManager;
import com.solrino.base.network.download.playback.DownloadPlayBackManager;
import com.solrino.base.network.download.playback.PlaybackResParser;
import com.solrino.base.prefs.AppConstants;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NetEventTracker;
import com.solrino.base.utils.MsgList;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.OpenPushSettingDialogActivity;
import com.solrino.base.youth.YouthDialogActivity;
import com.solrino.library.utils.density.DateUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.density.DurationFormatUtils;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.RoomConstants;
import com.solrino.room.core.chat.LiveChatBean;
import com.solrino.room.core.manager.LiveRoomModel;
import com.solrino.room.dialog.PayDialogs;
import com.solrino.room.gift.BigGiftAnimFragment;
import com.solrino.room.gift.BigGiftDoubleHitFragment;
import com.solrino.room.gift.DoubleHitFragment;
import com.solrino.room.gift.GiftCallback;
import com.solrino.room.gift.GiftEffectListener;
import com.solrino.room.gift.GiftListFragment;
import com.solrino.room.gift.backpack.BackpackReloadListener;
import com.solrino.room.gift.queue.DynamicEffectGiftQueue;
import com.solrino.room.liveplayservice.LivePlayBackRoomManager;
import com.solrino.room.liveplayservice.LivePlayRenderView;
import com.solrino.room.liveplayservice.listener.PlayerListenerAdapter;
import com.solrino.room.manager.RoomManager;
import com.solrino.room.miniplayer.MiniPlayerHelper;
import com.solrino.room.overlay.RoomOverlayCallback;
import com.solrino.room.overlay.RoomOverlayListener;
import com.solrino.room.playback.dot.PlayBackDotFragment;
import com.solrino.room.roomdesc.RoomDesFragment;
import com.solrino.room.screenrecord.ScreenRecordUploader;
import com.solrino.weakhandler.WeakHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class PlayerPresenter extends BasePresenter<PlayerView>
        implements SeekBar.OnSeekBarChangeListener, PlaybackResParser.PlaybackCallback,
        BackpackReloadListener, BigGiftAnimFragment.OnBigGiftAnimEndListener, GiftListFragment.GiftPanelCallback,
        GiftCallback, GiftEffectListener, RoomOverlayListener, RoomOverlayCallback,
        PlayBackDotFragment.OnDotSelectedListener {

    private static final String TAG = "PlayerPresenter";
    private static final int DEFAULT_ERROR_CODE = 102;
    /**
     * Created on the first praise burst and then reused for every later burst.
     */
    private Random random;
    /**
     * 每隔1.5秒发送一个赞
     */
    private static final int MSG_SHOW_PRAISE = 1;
    /**
     * Handled in the constructor's callback. When it fires it hides the panel only if
     * controlPanelShown is still true at that moment.
     */
    private static final int MSG_HIDE_CONTROL_PANEL = 2;
    private static final int MSG_SEEK_UPDATE = 3;
    /**
     * Six seconds. scheduleHideControlPanel drops any pending hide before posting a new one, so
     * the panel hides six seconds after the most recent call, not the first.
     */
    private static final int CONTROL_PANEL_HIDE_DELAY_MS = 6000;
    /**
     * States of the small short-video surface, driven by onDebugChanged. IDLE holds only until the
     * first callback. After that only HIDDEN-to-SHOWN and SHOWN-to-HIDDEN changes touch the view,
     * so a repeated flag does nothing.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_HIDDEN = 1;
    public static final int STATE_SHOWN = 2;
    /**
     * Becomes true when showBigGiftAnim commits a fragment, and false only when a caller passes
     * resetShowing=true. While it is true, incoming big gifts wait in giftAnimManager or are put
     * at the head of bigGiftQueue.
     */
    private boolean bigGiftShowing;
    private int shortVideoState = 0;
    /**
     * The fragment currently placed in fl_gift_container. Its dismiss listener sets this back to
     * null after removing it.
     */
    private BigGiftAnimFragment bigGiftFragment;

    /**
     * Lets the view report the panel's real visibility. toggleControlPanel and the auto-hide
     * message rely on this value, because neither of them updates it.
     */
    public void setControlPanelShown(boolean shown) {
        this.controlPanelShown = shown;
    }

    public void setGiftPanelOpen(boolean open) {
        this.giftPanelOpen = open;
    }

    /**
     * Praise loop that reschedules itself. It shows 1 to 4 praise icons and posts MSG_SHOW_PRAISE
     * again after 1.5 s. It stops when the UI is gone, the player is not playing or likeCount is
     * 0. Any removeCallbacksAndMessages(null) on delayedHandler also ends it until
     * onPlayerPrepared or a resume restarts it.
     */
    private void schedulePraise() {
        if (getUI() == null || getUI().isDestoryed() || !LivePlayBackRoomManager.getInstance().isPlaying()) {
            return;
        }
        if (likeCount <= 0) {
            return;
        }
        if (random == null) {
            random = new Random();
        }
        // nextInt(5) yields 0 to 4 and a 0 is raised to 1. So 1 comes up on two of the five
        // outcomes, while 2, 3 and 4 come up on one each.
        int randomCount = random.nextInt(5);
        if (randomCount <= 0) {
            randomCount = 1;
        }
        getUI().showRandomPraise(randomCount);
        delayedHandler.sendEmptyMessageDelayed(MSG_SHOW_PRAISE, 1500);
    }
    /**
     * Runs on the main thread and carries the praise loop, the panel auto-hide, the fast-bar hide
     * task and the first-charge popup runnable. resetPlayerState, a pause in togglePlayPause,
     * detachPlayer and stopPlayer all clear every message on it at once, which cancels all four
     * kinds together.
     */
    private WeakHandler delayedHandler;
    /**
     * Neither field is assigned in this class. Both are null-checked and are only cleared
     * (handler) or quit (handlerThread).
     */
    private Handler handler;
    private HandlerThread handlerThread;
    private boolean controlPanelShown;
    /**
     * Set by onPlayerPrepared and cleared by resetPlayerState. loadMsgsForRange reads the player's
     * position only when this is true; otherwise the message window starts at 0.
     */
    private boolean hasPrepared;
    /**
     * The room being played. It is replaced by initData, updateRoomInfo and updateRoomAndFollow.
     * Many methods dereference it directly, so they depend on one of those having run.
     */
    private DataLiveRoomInfo roomInfo;
    /**
     * Built by buildPlayList with the current room first. It is never cleared, so repeated builds
     * append to the same list.
     */
    private List<DataLiveRoomInfo> playList;
    /**
     * Comes from the intent extra and defaults to true. When false, queryRoomEnd resumes playback
     * instead of handing the end info to the view.
     */
    private boolean canShowPlaybackDialog;
    /**
     * In offline mode onPlayerPrepared sets this to the local file's duration. The completion
     * callback then compares it with totalDuration to tell whether the local file stopped short of
     * the full recording.
     */
    private int playbackPosition;
    /**
     * chatMsgs and giftMsgs are consumed from the head by dispatchMsgs, at most one of each per
     * progress tick. Each new window load replaces them.
     */
    private List<DataLiveMsg> chatMsgs;
    private List<DataLiveMsg> giftMsgs;
    /**
     * Highlight markers shown in the dot list and the playback view. updatePlaybackMsg walks them
     * assuming ascending relativeTime.
     */
    private ArrayList<DataLiveMsg> liveMsgs;
    /**
     * Copied from roomInfo.getDuration() in initData. The completion callback uses it to decide
     * whether to offer switching from the local file to online playback.
     */
    private long totalDuration;
    /**
     * Start position in ms, set by setupPlayer. onPlayerPrepared seeks there once and resets it to
     * 0, so 0 means start from the beginning.
     */
    int pendingSeekPosition;

    /**
     * Thirty seconds. Both fastForward and fastRewind jump by this amount.
     */
    private final int FAST_FORWARD_STEP_MS = 30000;
    /**
     * The URL or local path last given to the player, emptied by resetPlayerState. The prepare and
     * completion callbacks compare it with roomInfo's local URL to tell whether the local file is
     * playing.
     */
    private String currentUrl = "";

    /**
     * Created on demand by getRenderView and kept afterwards. Only video-type rooms ask for one.
     */
    private LivePlayRenderView renderView;

    /**
     * When true, onUIPause cancels any screen-record upload. onUIResume always sets it back to
     * true, so a caller that wants an upload to survive must clear it before every pause.
     */
    private boolean pauseOnUiPause = true;
    /**
     * Set by initData when a finished download of the room exists. Together with localTransformed
     * it defines isOfflineMode.
     */
    private boolean downloadedRoom = false;
    /**
     * Set when the local file finishes playing and cleared when the local file is prepared again.
     * While it is set, isOfflineMode is false even though a download exists.
     */
    private boolean localTransformed = false;
    /**
     * True while the user drags the seek bar. onProgress ignores player ticks meanwhile, so the
     * thumb is not pulled back under the finger.
     */
    private boolean seeking;

    /**
     * Checked and cleared in onUIResume to query follow status again.
     */
    private boolean needRefreshFollow;
    private CommonDialog screenRecordExitDialog;
    /**
     * Index into liveMsgs of the marker on screen. -1 means nothing is shown yet and the code
     * waits for the first marker. -2 means the position jumped and the next update must search the
     * list from the start. Values of 0 or more advance one marker at a time.
     */
    private int msgIndex = -1;

    /**
     * Scroll state of the dot list. It is passed into the next PlayBackDotFragment so the list
     * reopens where the user left it, and reset to 0 when a room starts or restarts.
     */
    private int lastSelectedPosition = 0;
    private int lastSelectedTop = 0;
    /**
     * Set by the listener's onPause callback and when startPlayback resumes a room already held by
     * the player. While it is set, onEnd leaves msgIndex alone and startPlayback skips fetchRoomPk
     * for a fresh open.
     */
    private boolean playbackCompleted = false;
    /**
     * Set when playback reaches its end. The next fresh open in startPlayback consumes it,
     * skipping exactly one queryRoomEnd call.
     */
    private boolean playbackFinished = false;
    private boolean giftPanelOpen;
    /**
     * The loaded message window is [preloadStartMs, preloadStartMs + preloadWindowMinutes
     * minutes). With a start of 90000 ms and 2 minutes it covers 90000 to 209999 ms, and a tick at
     * 210000 triggers a new load.
     */
    private int preloadStartMs = 0;
    private int preloadWindowMinutes = 2;
    /**
     * Taken from the room. A value of 0 or below stops the praise loop at its next run.
     */
    private int likeCount;
    private long lastPlayStartTime;
    private float playbackSpeed;
    /**
     * Set each time showGiftListFragment(DataGoodsList) runs. It tells onGetGiftListSuccess to
     * open the panel when no list was cached, rather than update a panel that was never added.
     */
    private boolean goodsListEmpty;
    private master.flame.danmaku.b.b.a.c_2 danmakuContext;
    /**
     * Display queues handed to the view. addGiftToQueue puts the viewer's own gifts in
     * bigGiftQueue and everyone else's in smallGiftQueue. onUIDestory sets bigGiftQueue and
     * goWallQueue to null, so their users check for null.
     */
    private MsgList<DataGoods> bigGiftQueue = new MsgList<>();
    private MsgList<DataGoods> smallGiftQueue = new MsgList<>();
    private MsgList<LiveChatBean> goWallQueue = new MsgList<>();
    /**
     * Big Lottie gifts waiting for the animation slot. onBigGiftAnimEnd and handleGiftMessage
     * dequeue from it. onUIDestory clears it and sets it to null.
     */
    private DynamicEffectGiftQueue giftAnimManager = new DynamicEffectGiftQueue();
    /**
     * Number of times the join-fans-group guide was shown in the current 24 h window.
     * loadFansGroupCount loads it from prefs and checkFansGroupGuide writes it back.
     */
    private int fansGroupShowCount;
    /**
     * A single instance, so the add and remove calls on the shared player refer to the same
     * listener.
     */
    private PlayerListenerAdapter playerListener;
    private Runnable hideFastBarTask;

    private Bitmap coverBitmap;
    /**
     * Size cap checked in handleGiftMessage. When smallGiftQueue holds 300 or more entries,
     * removeRange(100, 200) trims it before the new gift is added.
     */
    private static final int MAX_GIFT_QUEUE_SIZE = 300;

    /**
     * Builds the three callbacks the presenter hands out: the delayed-message handler, the
     * fast-bar hide task and the player listener. None of them touches the player here;
     * startPlayback or setupPlayer attach the listener later.
     */
    public PlayerPresenter() {
        delayedHandler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_SHOW_PRAISE: {
                        schedulePraise();
                        break;
                    }
                    case MSG_HIDE_CONTROL_PANEL: {
                        // controlPanelShown is read when the message fires, so a panel the user
                        // has already hidden is left alone.
                        if (getUI() != null && controlPanelShown) {
                            getUI().showOrHideControlPanel(false);
                        }
                        break;
                    }
                    default:
                        break;
                }
                return true;
            }
        });
        hideFastBarTask = new Runnable() {
            @Override
            public void run() {
                getUI().hideFastBackOrForwardView();
            }
        };
        playerListener = new PlayerListenerAdapter() {
            // Last size and sample aspect that were applied. onVideoSizeChanged relays only values
            // that differ from these.
            private int mLastVideoWidth;
            private int mLastVideoHeight;
            private int mLastSarWidth;
            private int mLastSarHeight;

            // The player's start event is treated as "prepared". onPlayerPrepared builds the seek
            // bar, restarts praise and loads marker and message data.
            @Override
            public void onStart() {
                AppLog.debug(TAG, "onPrepared");
                onPlayerPrepared();
            }


            @Override
            public void onError(int what, int extra) {
                // Only logs and hides the loading view. It does not retry or reset state.
                AppLog.info("PlayerPresenter onError what = " + what + "; extra=" + extra + " mErrorCount = ");
                getUI().showLoadingView(false);
            }

            @Override
            public void onDebugChanged(boolean isDebug) {
                // Returns when the view is detached. Later code reaches the view through getUI()
                // without further checks.
                if (getUI() == null || getUI().isDetached()) {
                    return;
                }

                // Rooms with a non-zero funcType never get the small surface. A null roomInfo does
                // not stop the state machine.
                if (roomInfo != null && roomInfo.getFuncType() != 0) {
                    return;
                }

                // Example: IDLE with true becomes SHOWN and adds the small view. SHOWN with true
                // again changes nothing. SHOWN with false becomes HIDDEN and hides the surface.
                // IDLE with false goes straight to HIDDEN.
                switch (shortVideoState) {
                    case STATE_IDLE:
                        if (isDebug) {
                            shortVideoState = STATE_SHOWN;
                            addSmallRenderView();
                        } else {
                            shortVideoState = STATE_HIDDEN;
                            getUI().hideShortVideoSurface();
                        }
                        break;
                    case STATE_HIDDEN:
                        if (isDebug) {
                            shortVideoState = STATE_SHOWN;
                            addSmallRenderView();
                        }
                        break;
                    case STATE_SHOWN:
                        if (!isDebug) {
                            shortVideoState = STATE_HIDDEN;
                            getUI().hideShortVideoSurface();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onInfo(int what, int extra) {
                AppLog.debug(TAG, "onInfo what = " + what + " extra = " + extra);
                switch (what) {
                    // Code 701 shows the loading view and 702 hides it. Other codes besides 10001
                    // are only logged.
                    case 701:
                        getUI().showLoadingView(true);
                        break;
                    case 702:
                        getUI().showLoadingView(false);
                        break;
                    case 10001:
                        // 画面旋转角度变化，extra 为旋转角度
                        AppLog.debug(TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                        // The rotation is stored on the manager first, so addSmallRenderView can
                        // apply it to a render view created later. When a view already exists, the
                        // rotation is applied here and the stored value is cleared so it is not
                        // applied twice.
                        LivePlayBackRoomManager.getInstance().setRotation(extra);
                        if (renderView != null) {
                            // The view gets a fresh centred WRAP_CONTENT layout before rotating,
                            // replacing whatever size layoutRenderView gave it.
                            FrameLayout.LayoutParams textureLayoutParams = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                                    Gravity.CENTER);
                            renderView.setLayoutParams(textureLayoutParams);
                            renderView.setVideoRotation(extra);
                            LivePlayBackRoomManager.getInstance().clearRotation();
                        }
                        break;
                    default:
                        break;
                }
            }

            // Completion handler, as its log line shows. If the local file was playing and
            // playbackPosition (the local duration) is below totalDuration, it sets
            // localTransformed and offers online playback from that point. For example, a 600000
            // ms file of a 1800000 ms recording offers a resume at 600000. Otherwise the UI is
            // reset and playbackFinished is set. In every case a landscape screen is rotated back.
            @Override
            public void onPause() {
                playbackCompleted = true;
                AppLog.debug(TAG, "onCompleted.");
                if (roomInfo != null && TextUtils.equals(currentUrl, roomInfo.getVideoLocalUrl())) {
                    localTransformed = true;
                    if (playbackPosition < totalDuration) {
                        if (getUI() != null && !getUI().isDestoryed()) {
                            getUI().showLocalTransformOnlineDialog(roomInfo.getRoomId(), playbackPosition);
                        }
                    } else {
                        resetPlayerState();
                        playbackFinished = true;
                    }
                } else {
                    resetPlayerState();
                    playbackFinished = true;
                }

                if (getUI() != null && !getUI().isDetached()) {
                    if (getUI().isLandscape()) {
                        getUI().rotateScreen();

                    }
                }

            }

            // Restart path. Unless there is no room or the UI is stopped, it clears the dot-list
            // scroll, resets the UI and opens the room again through startPlayback.
            @Override
            public void onStop() {
                if (roomInfo == null) {
                    return;
                }
                if (getUI() == null || getUI().isStopped()) {
                    return;
                }
                lastSelectedPosition = 0;
                lastSelectedTop = 0;
                resetPlayerState();
                startPlayback();
            }

            // Relays the player's view-status flag to the view unless the view is destroyed.
            @Override
            public void onBinMessage(boolean isSuccess) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().updateVideoViewStatus(isSuccess);
            }

            // Unless the completion handler already ran, forces the next updatePlaybackMsg to
            // search markers from the start.
            @Override
            public void onEnd() {
                if (playbackCompleted) {
                    return;
                }
                if (roomInfo != null) {
                    msgIndex = -2;
                }
            }

            @Override
            public void onProgress(int position) {
                // Skipped entirely while the user drags, so neither messages nor the bar move
                // under the finger.
                if (seeking) {
                    return;
                }

                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }

                // The order matters. The window check may start a new load first, then due chat
                // and gift messages are released, then the bar and the highlight marker follow the
                // same position.
                loadMsgsForPosition(position);
                dispatchMsgs(position);
                getUI().updateSeekBarTime(position, DurationFormatUtils.formatDurationHms(position));
                updatePlaybackMsg(position);
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                if (renderView == null) {
                    return;
                }

                // Only video-type rooms own a render view that needs sizing.
                if (!(isVideoLiveType() || isShortVideoType())) {
                    return;
                }
                // Zero or negative sizes are ignored and do not overwrite the remembered values,
                // so the next real size is still treated as a change.
                if (width > 0 && height > 0) {
                    if (mLastVideoWidth != width || mLastVideoHeight != height) {
                        layoutRenderView(width, height, renderView);
                    }
                    if (mLastSarHeight != sarDen || mLastSarWidth != sarNum) {
                        renderView.setVideoSampleAspectRatio(sarNum, sarDen);
                    }
                    mLastVideoWidth = width;
                    mLastVideoHeight = height;
                    mLastSarWidth = sarNum;
                    mLastSarHeight = sarDen;
                }
            }
        };
    }

    /**
     * Entry point for a new intent. It finishes the screen when no room is passed. It returns
     * without change when the same room id is already loaded. Otherwise it sets up the download
     * button and offline mode, stores the room, updates the views and starts the side requests.
     * Playback starts last, except that visibility type 1 shows the fans intercept dialog and type
     * 2 the guardian one, and neither starts playback here.
     */
    public void initData(Intent intent) {
        downloadedRoom = false;
        AppLog.debug("refer_down", "--reset---undown--");
        LottieGiftManager.getInstance().requestResources("Android_PlayerFragment", 7);
        LottieGiftManager.getInstance().requestResources("Android_PlayerFragment", 41);

        DataLiveRoomInfo dataRoomInfo = (DataLiveRoomInfo) intent.getSerializableExtra("roomInfo");
        if (dataRoomInfo == null) {
            AppLog.debug(TAG, "initData is empty");
            getUI().finishMySelf();
            return;
        }

        MiniPlayerHelper.showMiniPlayer(dataRoomInfo);

        canShowPlaybackDialog = intent.getBooleanExtra("can_show_playback_dialog", true);

        // Compares against the previous roomInfo, which is replaced only further down.
        // Re-delivering the same room clears the new-intent flag and keeps the current playback
        // untouched.
        if (roomInfo != null && roomInfo.getRoomId() == dataRoomInfo.getRoomId()) {
            // 同一个房间，播放已初始化。
            if (PlayerFragment.isFromOnNewIntent) {
                PlayerFragment.isFromOnNewIntent = false;
            }
            return;
        }

        // Rooms with a gold price never show the download button. Free rooms show it only when an
        // offline video URL exists.
        if (dataRoomInfo.getGoldPrice() > 0) {
            getUI().showDownloadBtn(false);
        } else {
            if (TextUtils.isEmpty(dataRoomInfo.getOfflineVideoUrl())) {
                getUI().showDownloadBtn(false);
            } else {
                getUI().showDownloadBtn(true);
                AppLog.debug("refer_down", "--check---undown--");
                // A finished download switches to offline mode. The parser is asked for type -2
                // data with zero bounds, downloadedRoom is set, and any non-empty local path
                // replaces the room's local video URL that the completion check compares against.
                if (DownloadManager.getInstance(getContext()).isDownloaded(String.valueOf(dataRoomInfo.getRoomId()))) {
                    AppLog.debug("refer_down", "----hasdown--");
                    PlaybackResParser.readPlayBack(dataRoomInfo, -2, 0L, 0L, this);
                    downloadedRoom = true;

                    String localPath = DownloadManager.getInstance(getContext()).getLocalPath(String.valueOf(dataRoomInfo.getRoomId()));
                    AppLog.debug(TAG, "queryDownloadCache cache:" + localPath);
                    if (!TextUtils.isEmpty(localPath)) {
                        dataRoomInfo.setVideoLocalUrl(localPath);
                    }
                }
            }
        }
        lastSelectedPosition = 0;
        lastSelectedTop = 0;

        // Everything from here on reads the new room through the field.
        roomInfo = dataRoomInfo;
        LiveRoomModel.getInstance().loadGiftList("Android_PlayerFragment", roomInfo.getUid(), roomInfo.getRoomId());

        totalDuration = roomInfo.getDuration();
        getUI().showDownloadBtnStatus(downloadedRoom);
        AppLog.debug(TAG, "initData:" + roomInfo.getRoomId());
        AppLog.debug(TAG, "initData uid:" + roomInfo.getUid());
        likeCount = roomInfo.getLikeCount();
        getUI().updateByDataLiveRoomInfo(roomInfo);
        // The render view is created before playback starts, so its surface can reach the player
        // early.
        if (this.isVideoLiveType() || this.isShortVideoType()) {
            getRenderView();
        }

        // Uses the embedded anchor when present; otherwise fetches it by uid.
        DataLogin anchor = roomInfo.getUserInfo();
        if (anchor == null) {
            loadUserInfo(roomInfo.getUid());
        } else {
            getUI().updateViewWithUserData(anchor);
        }
        loadFollowStatus(roomInfo.getUid());
        loadAnchorRank();

        reportRoomView();
        // Runs before startPlayback so the bar, loading view and marker state from any earlier
        // room are cleared.
        resetPlayerState();
        reportEnterRoom();
        NetEventTracker.logEvent("enter playbackLiveRoom", "live.example");

        loadGuardGroupInfo(roomInfo.getRoomId(), roomInfo.getUid(), ServiceLocator.getInstance().getAccountService()
                .getUserId());
        // Loads today's guide count before any gift is sent, since checkFansGroupGuide compares
        // against it.
        loadFansGroupCount();

        if (dataRoomInfo.getVisibilityType() == 1) {
            getUI().showFansInterceptDialog(dataRoomInfo);
            return;
        } else if (dataRoomInfo.getVisibilityType() == 2) {
            getUI().showGuardianInterceptDialog(dataRoomInfo);
            return;
        }

        startPlayback();
    }

    /**
     * Daily cap bookkeeping. When 24 h or more have passed since the first guide of the current
     * window, the stored count is written back as 0 and the field becomes 0; otherwise the stored
     * count is loaded. A user never shown the guide has a first-shown time of 0, which always
     * counts as expired.
     */
    private void loadFansGroupCount() {
        long userId = ServiceLocator.getInstance().getAccountService().getUserId();
        long firstShowedTiem = (Long) PrefsHelper.getValue(getContext(), "today_first_showed_join_fans_group_time" + userId, 0L);
        long diffTime = System.currentTimeMillis() - firstShowedTiem;
        Integer zero = 0;
        // 24*60*60*1000 = 86400000 ms. It fits in an int, so the product does not overflow before
        // the comparison.
        if (diffTime >= 24 * 60 * 60 * 1000) {
            PrefsHelper.putValue(getContext(), "today_has_showed_join_fans_group_count" + userId, zero);
            fansGroupShowCount = 0;
        } else {
            fansGroupShowCount = (Integer) PrefsHelper.getValue(getContext(), "today_has_showed_join_fans_group_count" + userId, zero);
        }
    }

    private void reportEnterRoom() {
        // Reports entry for the current room's uid and room id. It calls getRoomInfo() with no
        // null check, so it must run after roomInfo is set.
        LiveRoomModel.getInstance().reportEnterRoom("Android_PlayerFragment", getRoomInfo().getUid(), getRoomInfo().getRoomId());
    }

    public DataLiveRoomInfo getRoomInfo() {
        return roomInfo;
    }

    /**
     * Queries whether the viewer follows the anchor and updates both the portrait and landscape
     * follow controls. With no login nothing happens.
     */
    public void loadFollowStatus(long authorUid) {
        DataLogin accountInfo = ServiceLocator.getInstance().getAccountService().getLoginInfo();
        if (accountInfo == null) {
            return;
        }
        long userId = accountInfo.getId();

        if (userId == authorUid) {
            //如果是自己，则不显示关注按钮
            getUI().updateFollowStatus(true);
            getUI().updateLandFollowStatus(true);
            return;
        }
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void completed(Object object) {
                onRelationResponse((ResponseRelation) object);
            }

            @Override
            public void failure(Throwable error) {
                // Failures show a toast only online; in offline mode they are silent.
                if (!isOfflineMode()) {
                    showToast(R.string.get_follower_data_fail);
                }
            }

            public void onRelationResponse(ResponseRelation response) {
                if (response == null || !response.isSuccess()) {
                    if (!isOfflineMode()) {
                        showToast(R.string.get_follower_data_fail);
                    }
                    return;
                }
                DataRelation relation = response.getData();
                // Portrait and landscape follow controls are updated together so both layouts
                // agree.
                getUI().updateFollowStatus(relation.isFollow());
                getUI().updateLandFollowStatus(relation.isFollow());
            }
        };
        ApiRequests.getInstance().queryRelation(userId, authorUid, "Android_PlayerFragment", callback);
    }

    public void followAnchor(boolean closeFansDialog) {
        followAnchorFrom(RoomConstants.FOLLOW_FROM_ROOM, closeFansDialog);
    }

    /**
     * Logs the click, records the action and sends the follow request. On success it updates the
     * follow state and may show the push-settings prompt. With closeFansDialog it also closes the
     * intercept dialog and refreshes room info with needRefreshFollow=false; that refresh ends in
     * updateRoomAndFollow, which starts playback.
     */
    public void followAnchorFrom(final int from, final boolean closeFansDialog) {
        HashMap<String, String> mSubmitPam = new HashMap<>();
        if (roomInfo != null) {
            mSubmitPam.put("living_room", String.valueOf(roomInfo.getContentId()));
            if (roomInfo.getUserInfo() != null) {
                mSubmitPam.put("user", String.valueOf(roomInfo.getUserInfo().getUid()));
            }
        }
        if (getUI() != null) {
            AnalyticsTracker.getInstance().newEvent("relation", "follow_click")
                    .setCurrentPageId(getUI().getCurrentPageId())
                    .setSourcePageId(getUI().getSourcePageId())
                    .setParams(mSubmitPam)
                    .setType("1")
                    .commit();
        }
        ServiceLocator.getInstance().getCommonService().recordAction("follow");
        ApiRequests.getInstance().followUser(roomInfo.getUid(), "Android_PlayerFragment", new ResponseCallback() {
            @Override
            public void completed(Object object) {
                onFollowResponse((ResponseJoinGroupMsgData) object);
            }

            @Override
            public void failure(Throwable error) {
                showToast(R.string.common_follow_error);
            }

            public void onFollowResponse(ResponseJoinGroupMsgData response) {
                if (response == null || !response.isSuccess()) {
                    return;
                }
                // Follows made from the close popup send an extra analytics event and a tracker
                // event. These run before the view check, so they are recorded even if the view is
                // gone.
                if (from == RoomConstants.FOLLOW_FROM_CLOSE_POP) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("living_room", String.valueOf(roomInfo != null ? (Object) Long.valueOf(roomInfo.getRoomId()) : ""));
                    AnalyticsTracker.getInstance().newEvent("default", "follow_from_closepop")
                            .setType("1")
                            .setCurrentPageId("live_room_play_back")
                            .setParams(map)
                            .commit();
                    EventTracker.onEvent(getContext(), "follow_from_closepop");
                }
                if (getUI() == null || getUI().isDetached()) {
                    return;
                }

                // The server's toast message is shown only for group type 1.
                if (response.getData() != null && response.getData().getGroupType() == 1) {
                    if (response.getData().getToastMessage() != null) {
                        ToastUtils.show(response.getData().getToastMessage());
                    }
                }
                getUI().updateFollowStatus(true);
                OpenPushSettingDialogActivity.checkAndShow(getContext());

                if (closeFansDialog) {
                    getUI().closeFansInterceptDialog();
                    refreshRoomInfo(false);
                }
            }
        });
    }

    /**
     * Sends the visit report and ignores both outcomes.
     */
    public void reportRoomView() {
        ApiRequests.getInstance().reportRoomVisit(roomInfo.getRoomId(),
                "Android_PlayerFragment", 0L, 0L, new ResponseCallback() {
                    @Override
                    public void completed(Object object) {
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    /**
     * Fetches anchor data when the room carries none and pushes it to the view. Both failure paths
     * show the same toast.
     */
    public void loadUserInfo(final long uid) {
        ApiRequests.getInstance().getUserInfo(uid, "Android_PlayerFragment", new ResponseCallback() {
            @Override
            public void completed(Object object) {
                onUserInfoResponse((ResponseUser) object);
            }

            @Override
            public void failure(Throwable error) {
                showToast(R.string.get_anchor_data_fail);
            }

            public void onUserInfoResponse(ResponseUser response) {
                if (response == null || !response.isSuccess()) {
                    showToast(R.string.get_anchor_data_fail);
                    return;
                }
                DataLogin authorInfo = response.getData();
                getUI().updateViewWithUserData(authorInfo);
            }
        });
    }

    /**
     * Runs after the base teardown. bigGiftQueue and goWallQueue become null, which the gift and
     * go-wall paths check for. The animation queue is emptied and dropped.
     */
    @Override
    public void onUIDestory() {
        super.onUIDestory();
        if (bigGiftQueue != null) {
            bigGiftQueue = null;
        }
        if (goWallQueue != null) {
            goWallQueue = null;
        }
        if (giftAnimManager != null) {
            giftAnimManager.clear();
            giftAnimManager = null;
        }

        if (handlerThread != null) {
            // quitSafely, available from API 18, lets messages already due finish; older systems
            // use quit, which drops them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                handlerThread.quitSafely();
            } else {
                handlerThread.quit();
            }
        }
        // Cancels outstanding local reads so no onMessages or onRoomInfo arrives after teardown.
        PlaybackResParser.cancelAll();
        AppLog.debug(TAG, "onUIDestory");
    }

    /**
     * Unlike stopPlayer it keeps the shared player alive. It drops this presenter's messages and
     * listener, then marks the player active through startPlayer, which has no effect when the
     * room has no video URL.
     */
    public void detachPlayer() {
        if (delayedHandler != null) {
            delayedHandler.removeCallbacksAndMessages(null);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        LivePlayBackRoomManager.getInstance().removePlayerListener(playerListener);
        startPlayer();
    }

    /**
     * 停止播放
     */
    public void stopPlayer() {
        // Same cleanup as detachPlayer, except that the shared player is released instead of kept
        // active.
        if (delayedHandler != null) {
            delayedHandler.removeCallbacksAndMessages(null);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        LivePlayBackRoomManager.getInstance().removePlayerListener(playerListener);
        LivePlayBackRoomManager.getInstance().release();
    }

    /**
     * setActive(true) is sent only when a room with a non-empty video URL is loaded. pausePlayer
     * mirrors this with setActive(false).
     */
    public void startPlayer() {
        if (roomInfo == null || TextUtils.isEmpty(roomInfo.getVideoUrl())) {
            return;
        }
        LivePlayBackRoomManager.getInstance().setActive(true);
    }

    public void pausePlayer() {
        if (roomInfo != null && !TextUtils.isEmpty(roomInfo.getVideoUrl())) {
            LivePlayBackRoomManager.getInstance().setActive(false);
        }
    }

    /**
     * Sends the consume report, clears the "event_2" cache entry and logs the page event once per
     * creation.
     */
    @Override
    public void onUICreate(Bundle bundle) {
        super.onUICreate(bundle);
        reportLiveRoomConsume();
        CacheCleaner.clearCache("event_2");
        EventTracker.onEvent(getContext(), "live_room_play_back");

    }


    @Override
    public void onUIResume() {
        super.onUIResume();
        // Restores the default on every resume, so a pause only keeps an upload alive if the flag
        // was cleared after this point.
        setPauseOnUiPause(true);
        if (needRefreshFollow) {
            loadFollowStatus(roomInfo.getUid());
            needRefreshFollow = false;
        }
    }

    /**
     * 直播间消费上报
     */
    private void reportLiveRoomConsume() {

        HashMap<String, String> mSubmitPam = new HashMap<>();
        if (getUI() != null && getUI().getRoomInfo() != null) {
            mSubmitPam.put("living_room", String.valueOf(getUI().getRoomInfo().getRoomId()));
        }
        AnalyticsTracker.getInstance().newEvent("consume", "live_room_play_back")
                .setType("7")
                .setSourcePageId(getUI().getSourcePageId())
                .setCurrentPageId("live_room_play_back")
                .setParams(mSubmitPam)
                .commit();
    }

    /**
     * Asks for a list of the anchor's recordings and builds the play list from it. Failures and
     * empty responses leave playList as it was.
     */
    private void loadLivesList() {
        if (roomInfo == null) {
            return;
        }
        ApiRequests.getInstance().getLivesList(roomInfo.getUid(), 10, 0, 1, 20, "Android_PlayerFragment", new ResponseCallback() {

            @Override
            public void completed(Object object) {
                onLivesResponse((ResponseLivesList) object);
            }

            @Override
            public void failure(Throwable error) {

            }

            public void onLivesResponse(ResponseLivesList response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                if (response == null || !response.isSuccess()) {
                    return;
                }
                DataLives data = response.getData();
                if (data == null) {
                    return;
                }
                List<DataLiveRoomInfo> liveList = data.getData();
                if (liveList == null) {
                    return;
                }
                buildPlayList(liveList);
            }
        });
    }

    /**
     * Puts the current room at index 0 and appends the others, skipping the current room id. The
     * price test reads the current room, so a paid current room appends nothing. For example,
     * current free room 5 with [5, 7, 9] gives [5, 7, 9] and the next button is enabled; a paid
     * current room gives [5] and it is disabled.
     */
    private void buildPlayList(List<DataLiveRoomInfo> liveList) {
        if (playList == null) {
            playList = new ArrayList<>();
        }
        playList.add(0, roomInfo);
        for (DataLiveRoomInfo item : liveList) {
            if (roomInfo.getRoomId() == item.getRoomId()) {
                continue;
            }
            if (roomInfo.getGoldPrice() > 0) {
                continue;
            }
            playList.add(item);
        }
        if (getUI() != null && !getUI().isDestoryed()) {
            getUI().updatePreviousAndNextStatus(false, playList.size() > 1);
        }
    }

    public void showAnchorCard() {
        if (getUI() != null) {
            if (getUI().isDetached()) {
                return;
            }
            if (roomInfo != null) {
                getUI().showUserCard(roomInfo.getUid(), roomInfo.getUid(), roomInfo.getNickName());
            }
        }
    }

    /**
     * Replaces any existing dot fragment with a new one. When no markers are loaded it first
     * starts a retry request, but the new fragment still receives whatever liveMsgs holds now.
     * Later results reach liveMsgs only, not this fragment.
     */
    public void showPlaybackDotFragment(FragmentActivity activity) {
        if (roomInfo == null) {
            return;
        }
        if (liveMsgs == null || liveMsgs.size() <= 0) {
            AppLog.debug(TAG, "显示打点Fragment时mDataLiveMsgs为null");
            loadPlaybackMsgsRetry();
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag("play_back_dot_fragment");
        if (fragment != null) {
            transaction.remove(fragment);
        }
        PlayBackDotFragment playBackDotFragment = new PlayBackDotFragment();
        playBackDotFragment.setOnDotSelectedListener(this);
        Bundle bundle = new Bundle();
        bundle.putLong("play_back_room_id", roomInfo.getRoomId());
        bundle.putBoolean("is_landscape", getUI().isLandscape());
        bundle.putBoolean("is_offline_mode", isOfflineMode());
        if (LivePlayBackRoomManager.getInstance().getDuration() <= 0) {
            // When the player has no duration yet, the length falls back to live end time minus
            // actual start time, cast to int.
            int begin = (int) (roomInfo.getLiveEndTime() - roomInfo.getActualTime());
            bundle.putInt("play_back_mediaduration", begin);
        } else {
            bundle.putInt("play_back_mediaduration", LivePlayBackRoomManager.getInstance().getDuration());
        }
        // The saved scroll position is passed only when the room carries user info.
        if (roomInfo.getUserInfo() != null) {
            bundle.putString("play_back_anchor_nick_name", roomInfo.getUserInfo().getNickname());
            bundle.putString("play_back_anchor_header_image", roomInfo.getUserInfo().getHeadPortraitUrl());
            bundle.putInt("play_back_last_selected_position", lastSelectedPosition);
            bundle.putInt("play_back_last_selected_top", lastSelectedTop);
        }

        playBackDotFragment.setArguments(bundle);
        transaction.add(playBackDotFragment, "play_back_dot_fragment");
        // commitAllowingStateLoss lets the commit go through even after the activity saved its
        // state, at the cost of losing this fragment if that state is restored.
        transaction.commitAllowingStateLoss();
        playBackDotFragment.appendMessages(liveMsgs);
    }


    /**
     * Runs only once the player knows its duration. Minutes are rounded down and one is added:
     * 125000 ms gives 125000/60000 = 2, then 3.
     */
    private void loadPlaybackMsgsRetry() {
        if (LivePlayBackRoomManager.getInstance().getDuration() > 0) {
            AppLog.debug(TAG, "重试拉取打点数据");
            loadPlaybackMsgs(LivePlayBackRoomManager.getInstance().getDuration() / 60000 + 1);
        }
    }

    /**
     * Removes the room description fragment if present and does nothing otherwise.
     */
    public void hideRoomDesFragment(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag("live_room_des_fragment_tag");
        if (fragment != null) {
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * In offline mode the parser reads type -1 with -1 bounds and answers through onMessages.
     * Online, the marker list for `duration` minutes is requested and the result replaces
     * liveMsgs. Failures only log, so earlier markers stay.
     */
    private void loadPlaybackMsgs(int duration) {
        if (roomInfo == null) {
            return;
        }
        AppLog.debug(TAG, "dataLiveRoomInfo.getSkipRoomId():" + roomInfo.getRoomId());
        if (isOfflineMode()) {
            PlaybackResParser.readPlayBack(roomInfo, -1, -1L, -1L, this);
            return;
        }
        ApiRequests.getInstance().getLiveMsgList(roomInfo.getRoomId(), 123, 0L, duration, 0,
                "Android_PlayerFragment", new ResponseCallback() {
                    @Override
                    public void completed(Object object) {
                        onMsgListResponse((ResponseLiveMsgList) object);
                    }

                    @Override
                    public void failure(Throwable error) {
                        AppLog.error("tag", "get liveMsg failure:", error);
                    }

                    public void onMsgListResponse(ResponseLiveMsgList response) {
                        if (response == null || !response.isSuccess()) {
                            return;
                        }
                        DataLiveMsgList firstMsgList = response.getData();
                        liveMsgs = firstMsgList.getData();
                    }
                });
    }

    /**
     * Jumps to the chosen marker and remembers the list scroll for the next fragment. seeking is
     * cleared and msgIndex set to -2 before updatePlaybackMsg, so the chosen marker shows at once
     * instead of after the next tick. Playback restarts if it was paused.
     */
    @Override
    public void onDotSelected(DataLiveMsg msg, int position, int top) {
        if (LivePlayBackRoomManager.getInstance().isPlayerNull()) {
            return;
        }
        lastSelectedPosition = position;
        lastSelectedTop = top;
        LivePlayBackRoomManager.getInstance().seekTo((int) msg.relativeTime);
        getUI().updateSeekBarTime((int) msg.relativeTime, DurationFormatUtils.formatDurationHms(msg.relativeTime));
        seeking = false;
        msgIndex = -2;
        updatePlaybackMsg(msg.relativeTime);
        if (!LivePlayBackRoomManager.getInstance().isPlaying()) {
            startPlayback();
        }
        EventTracker.onEvent(getContext(), "click_playback_anchor_list");
    }

    /**
     * Chooses the marker shown for a position; it assumes liveMsgs is in ascending relativeTime.
     * Example with markers at 10000, 40000 and 90000 ms and msgIndex -2: at 50000 the loop stops
     * at 90000 and shows index 1; at 5000 it hides the view and sets -1; at 95000 the last marker
     * matches and index 2 is shown.
     */
    private void updatePlaybackMsg(long position) {
        if (liveMsgs == null || liveMsgs.size() == 0) {
            return;
        }
        int size = liveMsgs.size();
        // Nothing is shown yet. The first marker appears only once the position reaches it.
        if (msgIndex == -1) {
            DataLiveMsg msg = liveMsgs.get(0);
            if (position >= msg.relativeTime) {
                msgIndex = 0;
                getUI().showPlaybackView(msg);
            }
        } else if (msgIndex == -2) {
            for (int i = 0; i < size; i++) {
                DataLiveMsg msg = liveMsgs.get(i);
                long relativeTime = msg.relativeTime;
                // Only index 0 can hit this case, since later iterations run only when earlier
                // markers are at or before the position.
                if (i == 0 && position < relativeTime) {
                    getUI().hidePlaybackView();
                    msgIndex = -1;
                    return;
                }

                if (relativeTime == position || (i == size - 1 && position > relativeTime)) {
                    msgIndex = i;
                    getUI().showPlaybackView(msg);
                    return;
                } else if (relativeTime > position) {
                    msgIndex = i - 1;
                    DataLiveMsg msg2 = liveMsgs.get(msgIndex);
                    getUI().showPlaybackView(msg2);
                    return;
                }
            }
        } else {
            // Normal play advances at most one marker per call. At index 1 and a position of
            // 90000, the marker at 90000 qualifies and the index becomes 2. A jump over several
            // markers needs -2 to catch up at once.
            if (msgIndex + 1 < size) {
                DataLiveMsg msg2 = liveMsgs.get(msgIndex + 1);
                if (msg2.relativeTime <= position) {
                    msgIndex = msgIndex + 1;
                    getUI().showPlaybackView(msg2);
                }
            }
        }
    }

    /**
     * Three outcomes. With no video URL it queries end info (dialog allowed) and releases the
     * player. When the player holds a room but is neither playable nor opening, and this is not a
     * new intent, the call acts as play/pause. Otherwise it attaches the listener and either
     * reuses the player for the same room id or opens the URL fresh.
     */
    public void startPlayback() {
        if (this.roomInfo == null) {
            return;
        }
        currentUrl = roomInfo.getVideoUrl();
        if (TextUtils.isEmpty(currentUrl)) {
            queryRoomEnd(true);
            LivePlayBackRoomManager.getInstance().release();
            return;
        }

        // Shown only when AppConstants.enabledCI is set and the device volume counts as low.
        if (DensityUtils.isVolumeLow(getContext()) && AppConstants.enabledCI) {
            getUI().showVolumeLowerDialog();
        }
        String playPath;
        // A download whose file exists and whose status is 200 replaces the network URL, so both
        // the prepare and completion callbacks see the local path in currentUrl.
        playPath = DownloadPlayBackManager.getInstance().queryFilePath(getContext(), roomInfo.getRoomId());
        if (!TextUtils.isEmpty(playPath) && new File(playPath).exists() && DownloadPlayBackManager.getInstance().queryStatus(getContext(), roomInfo.getRoomId()) == 200) {
            currentUrl = playPath;
        }
        AppLog.debug(TAG, "url:" + currentUrl);

        if (LivePlayBackRoomManager.getInstance().getRoomInfo() != null && !LivePlayBackRoomManager.getInstance()
                .isPlayable() && !LivePlayBackRoomManager.getInstance()
                .isOpening() && !PlayerFragment.isFromOnNewIntent) {
            togglePlayPause();
        } else {
            // From here the screen is kept on and the loading view shown until the player reports
            // start or an info code 702.
            lastPlayStartTime = System.currentTimeMillis();
            PlayerFragment.isFromOnNewIntent = false;
            getUI().keepScreenOn(true);
            getUI().showLoadingView(true);
            DataLiveRoomInfo currentPlayRoomInfo = null;
            // A playable player means another room, or this same room, is already loaded. It is
            // paused and its room is kept for the comparison below.
            if (LivePlayBackRoomManager.getInstance().isPlayable()) {
                //说明切换直播间
                currentPlayRoomInfo = LivePlayBackRoomManager.getInstance().getRoomInfo();
                pausePlayer();
            }
            LivePlayBackRoomManager.getInstance().addPlayerListener(playerListener);

            if (currentPlayRoomInfo != null && currentPlayRoomInfo.getRoomId() == roomInfo.getRoomId()) {
                //从后台资源进入
                playbackCompleted = true;
                // The resumed position is arbitrary, so the marker is searched from scratch.
                msgIndex = -2;
                LivePlayBackRoomManager.getInstance().setRoomInfo(roomInfo);
                // A player still opening gets the URL again. Otherwise it is resumed, and
                // onPlayerPrepared is called here directly to rebuild the seek bar and the message
                // loads for the already-open player.
                if (LivePlayBackRoomManager.getInstance().isOpening()) {
                    LivePlayBackRoomManager.getInstance().openVideo(currentUrl);
                } else {
                    if (!LivePlayBackRoomManager.getInstance().isPlaying()) {
                        LivePlayBackRoomManager.getInstance().resume();
                    }
                    onPlayerPrepared();
                    int width = LivePlayBackRoomManager.getInstance().getVideoWidth();
                    int height = LivePlayBackRoomManager.getInstance().getVideoHeight();
                    // The render view is sized from the player's current size, since
                    // onVideoSizeChanged relays only changes.
                    if ((isVideoLiveType() || isShortVideoType()) && width > 0 && height > 0) {
                        if (renderView != null) {
                            layoutRenderView(width, height, renderView);
                        }
                    }
                }
                AppLog.debug(TAG, "同一个直播间从后台播放进入PlayerFragment， mPlayer is null :" + LivePlayBackRoomManager.getInstance().isPlayerNull());
                // End info is queried without allowing the playback dialog.
                queryRoomEnd(false);
            } else {
                if (currentPlayRoomInfo != null && currentPlayRoomInfo.getRoomId() != roomInfo.getRoomId()) {
                    playbackCompleted = false;
                    AppLog.debug(TAG, "后台有直播间播放，点击一个新的直播间进入RoomFragment，释放全局播放器");
                }
                LivePlayBackRoomManager.getInstance().setRoomInfo(roomInfo);
                LivePlayBackRoomManager.getInstance().openVideo(currentUrl);
                // One finished playback suppresses exactly one end-info query; otherwise the query
                // may show the playback dialog.
                if (playbackFinished) {
                    playbackFinished = false;
                } else {
                    queryRoomEnd(true);
                }
                if (!playbackCompleted) {
                    RoomManager.fetchRoomPk(roomInfo.getRoomId(), "Android_PlayerFragment");
                }
                AppLog.debug(TAG, "新建播放器，并开启播放");
            }
        }
    }


    /**
     * Pausing keeps the screen off and hides the fast bar. It also clears every delayedHandler
     * message, which stops praise and cancels a pending panel hide or first-charge popup. Resuming
     * restarts the praise loop after one second.
     */
    private void togglePlayPause() {
        if (LivePlayBackRoomManager.getInstance().isPlaying()) {
            getUI().keepScreenOn(false);
            getUI().updatePlayContrlBackground(false);
            getUI().hideFastBackOrForwardView();
            delayedHandler.removeCallbacksAndMessages(null);
            LivePlayBackRoomManager.getInstance().pause();
        } else {
            LivePlayBackRoomManager.getInstance().resume();
            getUI().keepScreenOn(true);
            getUI().updatePlayContrlBackground(true);
            delayedHandler.sendEmptyMessageDelayed(MSG_SHOW_PRAISE, 1000);
        }
        EventTracker.reportEvent(AppManager.getInstance().getContext(), "click_playback_playPause");
        AppLog.debug(TAG, "播放器开始或暂停:" + LivePlayBackRoomManager.getInstance().isPlaying());
    }


    /**
     * Replaces any existing description fragment with one built from the current room, marked as a
     * viewer (isHost false).
     */
    public void showRoomDesFragment(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag("live_room_des_fragment_tag");
        if (fragment != null) {
            transaction.remove(fragment);
        }
        RoomDesFragment roomDesFragment = new RoomDesFragment();
        Bundle bd = new Bundle();
        bd.putBoolean("isHost", false);
        bd.putSerializable("data_live_room_info", roomInfo);
        bd.putString("request_page_from", "PlayerActivity");
        roomDesFragment.setArguments(bd);
        transaction.add(roomDesFragment, "live_room_des_fragment_tag");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows the panel from the cached list at once, registers this presenter for the next list
     * result and reloads. onGetGiftListSuccess then either opens the panel (cache was null) or
     * refreshes the open one.
     */
    public void openGiftPanel() {
        LiveRoomModel liveRoomModel = LiveRoomModel.getInstance();
        showGiftListFragment(liveRoomModel.getGoodsList());
        liveRoomModel.setPendingDataValue(this);
        liveRoomModel.loadGiftList("Android_PlayerFragment", getRoomInfo().getUid(), getRoomInfo().getRoomId());
    }

    private void showGiftListFragment(DataGoodsList dataGiftsInfo) {
        // Recorded before the UI checks, so it reflects this call's input even when nothing is
        // shown.
        goodsListEmpty = (dataGiftsInfo == null);
        if (getUI() == null || getUI().isDetached() || getContext() == null) {
            return;
        }
        if (dataGiftsInfo == null) {
            return;
        }
        DataGoodsList.TabGift tabGift = dataGiftsInfo.getTabGift();
        if (tabGift == null) {
            return;
        }
        // The panel opens only when at least one of the common, personal or vip tabs has entries.
        if ((tabGift.getCommon() != null && tabGift.getCommon().size() > 0)
                || (tabGift.getPersonal() != null && tabGift.getPersonal().size() > 0)
                || (tabGift.getVip() != null && tabGift.getVip().size() > 0)) {
            showGiftListFragment(getUI().getActivity(), dataGiftsInfo);
        }
    }

    public void showGiftListFragment(FragmentActivity activity, DataGoodsList dataGiftsInfo) {
        if (activity == null) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment sendGiftFragment = fragmentManager.findFragmentByTag("send_gift");
        if (sendGiftFragment != null) {
            transaction.remove(sendGiftFragment);
        }
        List<DataLogin> list = new ArrayList<>();
        // The receiver list holds only the anchor's user info.
        list.add(getRoomInfo().getUserInfo());
        GiftListFragment giftListFragment = GiftListFragment.newInstance(dataGiftsInfo, null, roomInfo, "PlayerActivity", false, list);
        giftListFragment.setOnGiftClickSendListener(this);
        giftListFragment.setPanelCallback(this);
        transaction.add(giftListFragment, "send_gift");
        transaction.commitAllowingStateLoss();
        giftPanelOpen = false;
    }

    public ArrayList<DataGoods> getBigGiftQueue() {
        return bigGiftQueue;
    }

    public ArrayList<LiveChatBean> getGoWallQueue() {
        return goWallQueue;
    }

    /**
     * Result of the list reload started by openGiftPanel.
     */
    @Override
    public void onGetGiftListSuccess(DataGoodsList giftList) {
        if (!isActivityExist()) {
            return;
        }
        if (goodsListEmpty) {
            showGiftListFragment(giftList);
        } else {
            FragmentManager fragmentManager = getUI().getActivity().getSupportFragmentManager();
            fragmentManager.beginTransaction();
            Fragment fragment = fragmentManager.findFragmentByTag("send_gift");
            if (fragment != null) {
                GiftListFragment giftFragment = (GiftListFragment) fragment;
                giftFragment.updateGoodsList(giftList);
            }
        }

    }

    /**
     * Builds a display copy of the sent gift with the sender stamped on it, fills count fields
     * according to gift size and combo mode, then routes it. Big Lottie gifts go through the
     * big-animation path; other big gifts and all small gifts go straight into bigGiftQueue. It
     * ends by reloading the anchor rank.
     */
    @Override
    public void onGiftClickSend(DataGoods gifts, int doubleCount, int count,
                                long tag, boolean isDoubleHit, boolean isNew, long comboKey, boolean isShowComboPanel) {
        DataGoods tempGoods = gifts;
        DataLogin login = ServiceLocator.getInstance().getAccountService().getLoginInfo();
        if (login == null) {
            return;
        }
        if (gifts == null) {
            return;
        }
        // The fans-group guide check uses the original gift before any copy is made.
        checkFansGroupGuide(gifts);

        gifts.setLun(tag);

        boolean customComboSwitcher = LiveRoomModel.getInstance().isCustomCombo();
        // If deepCopy throws, tempGoods is still the caller's object, so the setters below change
        // it directly.
        try {
            tempGoods = (DataGoods) gifts.deepCopy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        tempGoods.setGiftSender(login);

        if (!GiftGoodsUtil.isBigGoods(gifts)) {
            if (customComboSwitcher) {
                AppLog.debug(TAG, "小礼物新连击");
                if (isShowComboPanel && gifts.getComboInfoList() != null && gifts.getComboInfoList().size() > 0) {
                    showDoubleHitFragment(gifts, comboKey, tag, count);
                }
            } else {
                AppLog.debug(TAG, "小礼物旧连击");
                // Old combo mode: the combo panel is tried only for single sends, since a batch
                // send carries its own count.
                if (count <= 1) {
                    tryShowComboPanel(gifts, doubleCount, tag, isDoubleHit, comboKey);
                }
            }
            // A batch of 3 small gifts becomes doubleCount 3 with count 1 on the copy. A single
            // send keeps the caller's doubleCount.
            if (count > 1) {
                tempGoods.setDoubleCount(count);
            } else {
                tempGoods.setDoubleCount(doubleCount);
            }
            tempGoods.setCount(1);
        } else {
            if (customComboSwitcher) {
                AppLog.debug(TAG, "大礼物新连击");
                tempGoods.setDoubleCount(doubleCount);
                tempGoods.setCount(doubleCount);
            } else {
                AppLog.debug(TAG, "大礼物旧连击，走原来逻辑（除女神降临外没连击）");
                tempGoods.setDoubleCount(doubleCount);
                tempGoods.setCount(count);
            }
        }
        tempGoods.setLun(tag);
        tempGoods.setDoubleHit(isDoubleHit);
        tempGoods.setOid(login.getUid());
        tempGoods.setOname(login.getNickname());
        tempGoods.setoAvatar(login.getAvatar());
        //如果是联击，更新礼物的价格
        if (count > 1) {
            // The local count still holds the batch size. For example, price 10 and count 3 gives
            // a displayed price of 30, even though a small gift's copy now has count 1.
            tempGoods.setPrice(tempGoods.getPrice() * count);
        }

        if (GiftGoodsUtil.isBigGoods(tempGoods) && GiftGoodsUtil.isPlayingLottie(tempGoods)) {
            if (customComboSwitcher) {
                AppLog.debug(TAG, "onGiftClickSend big gift customComboSwitcher = true");
                BigGiftAnimFragment bigGiftAnimFragment = (BigGiftAnimFragment) getUI()
                        .findFragmentByTag("big_gift_fragment");
                // Same gift id, same sender name, an enabled fragment and the same lun tag mean a
                // running combo. The current animation's count is updated instead of starting
                // another one.
                if (bigGiftAnimFragment != null
                        && bigGiftAnimFragment.getGiftId() == tempGoods.getId()
                        && TextUtils.equals(tempGoods.getOname(), bigGiftAnimFragment.getOwnerName())
                        && bigGiftAnimFragment.isEnabled()
                        // 当前正在展示的大礼物的 Tag 与点击发出的大礼物的 Tag 一致才能联击
                        && bigGiftAnimFragment.getLun() == tempGoods.getLun()) {
                    AppLog.debug(TAG, "自己送的这个大礼物正在显示，更新数量");
                    // A doubleCount of 1 adds to the running total: a current count of 4 becomes
                    // 5. Any other value goes through updateGoods.
                    if (tempGoods.getDoubleCount() != 1) {
                        bigGiftAnimFragment.updateGoods(tempGoods.getDoubleCount(), tag, tempGoods);
                    } else {
                        int number_count = bigGiftAnimFragment.getCurrentCount();
                        bigGiftAnimFragment.setTotalCount(tempGoods.getDoubleCount() + number_count);
                    }
                    if (bigGiftQueue != null) {
                        addGiftToQueue(tempGoods);
                        getUI().showGiftAnim(bigGiftQueue, smallGiftQueue);
                    }
                    return;
                }
                AppLog.debug(TAG, "其他人送的这个大礼物正在显示，加入队列");
                boolean ownerSend = GiftGoodsUtil.isOwnGoods(tempGoods);
                // Another big animation is showing. The viewer's own repeat over its own animation
                // waits at the head of bigGiftQueue; otherwise the running animation is dismissed
                // so this gift replaces it.
                if (bigGiftAnimFragment != null && this.bigGiftShowing) {
                    if (ownerSend && TextUtils.equals(tempGoods.getOname(),
                            bigGiftAnimFragment.getOwnerName())) {
                        AppLog.debug(TAG, "onGiftClickSend: 当前是自己送的,并且正在显示的大礼物也是自己送的,则入队列首位");
                        bigGiftQueue.add(0, tempGoods);
                        return;
                    }
                    bigGiftAnimFragment.dismiss();
                }
                addGiftToQueue(tempGoods);
                getUI().showGiftAnim(bigGiftQueue, smallGiftQueue);
                // resetShowing=true clears bigGiftShowing first, so showBigGiftAnim does not drop
                // this gift.
                showBigGiftAnim(tempGoods, "onSendCustomMsgSuccess", true);
                if (isShowComboPanel && gifts.getComboInfoList() != null && gifts.getComboInfoList().size() > 0) {
                    AppLog.debug(TAG, "新连击，需要弹起面板");
                    showBigGiftDoubleHitFragment(tempGoods, comboKey, tag, count);
                }
            } else {
                // Old combo mode uses the same queue-or-replace rule but never merges into a
                // running animation and never opens the big combo panel.
                boolean ownerSend = GiftGoodsUtil.isOwnGoods(tempGoods);
                BigGiftAnimFragment bigGiftAnimFragment = (BigGiftAnimFragment) getUI()
                        .findFragmentByTag("big_gift_fragment");

                if (bigGiftAnimFragment != null && this.bigGiftShowing) {
                    if (ownerSend && TextUtils.equals(tempGoods.getOname(),
                            bigGiftAnimFragment.getOwnerName())) {
                        AppLog.debug(TAG, "onGiftClickSend: 当前是自己送的,并且正在显示的大礼物也是自己送的,则入队列首位");
                        bigGiftQueue.add(0, tempGoods);
                        return;
                    }
                    bigGiftAnimFragment.dismiss();
                }

                AppLog.debug(TAG, "onGiftClickSend big gift customComboSwitcher = false");
                addGiftToQueue(tempGoods);
                getUI().showGiftAnim(bigGiftQueue, smallGiftQueue);
                showBigGiftAnim(tempGoods, "onSendCustomMsgSuccess", true);
            }
        } else {
            // Gifts without a Lottie animation skip the animation slot and go straight into the
            // viewer's own lane.
            if (bigGiftQueue != null) {
                bigGiftQueue.add(tempGoods);
            }
            getUI().showGiftAnim(bigGiftQueue, smallGiftQueue);
        }

        loadAnchorRank();

    }

    /**
     * Replays a gift from the message stream. Big Lottie gifts are skipped in landscape, merged
     * into a matching running combo, or queued and played once the slot is free. Other gifts go to
     * smallGiftQueue, where combos that LiveRoomModel already knows are put at the head.
     */
    public void handleGiftMessage(DataGoods dataGoods) {
        if (dataGoods == null) {
            return;
        }
        if (GiftGoodsUtil.isBigGoods(dataGoods) && GiftGoodsUtil.isPlayingLottie(dataGoods)) {
            //这里要加上判断是横屏还是竖屏的判断
            if (getUI().isLandscape()) {
                return;
            }

            // count mirrors doubleCount so the animation shows the combined number.
            dataGoods.setCount(dataGoods.getDoubleCount());
            if (giftAnimManager == null) {
                return;
            }
            BigGiftAnimFragment bigGiftAnimFragment = (BigGiftAnimFragment) getUI()
                    .findFragmentByTag("big_gift_fragment");
            // A non-zero sendVersion uses the merge rule that requires the same lun tag, like
            // onGiftClickSend.
            if (dataGoods.getSendVersion() != 0) {
                //新版本的逻辑
                if (bigGiftAnimFragment != null
                        && bigGiftAnimFragment.getGiftId() == dataGoods.getId()
                        && TextUtils.equals(dataGoods.getOname(), bigGiftAnimFragment.getOwnerName())
                        && bigGiftAnimFragment.isEnabled()
                        // 当前正在展示的大礼物的 Tag 与点击发出的大礼物的 Tag 一致才能联击
                        && bigGiftAnimFragment.getLun() == dataGoods.getLun()) {
                    int number_count = bigGiftAnimFragment.getCurrentCount();
                    if (dataGoods.getDoubleCount() != 1) {
                        bigGiftAnimFragment.updateGoods(dataGoods.getDoubleCount(),
                                dataGoods.getLun(), dataGoods);
                    } else {
                        // Adds the running count to a single hit: a current count of 6 and
                        // doubleCount 1 make the total 7.
                        dataGoods.setDoubleCount(dataGoods.getDoubleCount() + number_count);
                        dataGoods.setCount(dataGoods.getDoubleCount());
                        number_count = dataGoods.getDoubleCount();
                        bigGiftAnimFragment.setTotalCount(number_count);
                    }
                    if (giftAnimManager == null) {
                        addGiftToQueue(dataGoods);
                        getUI().showGiftAnim(bigGiftQueue, smallGiftQueue);
                    }
                    return;
                }
            } else if (bigGiftAnimFragment != null && bigGiftAnimFragment.getGiftId() == dataGoods
                    .getId() && TextUtils.equals(dataGoods.getOname(),
                    bigGiftAnimFragment.getOwnerName()) && bigGiftAnimFragment.isEnabled()
                    && dataGoods.getId() == 1026L) {
                // 使用老版本发送大礼物
                int number_count = bigGiftAnimFragment.getCurrentCount();
                if (dataGoods.getDoubleCount() == 1) {
                    dataGoods.setDoubleCount(dataGoods.getDoubleCount() + number_count);
                    dataGoods.setCount(dataGoods.getDoubleCount());
                    number_count = dataGoods.getDoubleCount();
                    bigGiftAnimFragment.setTotalCount(number_count);
                    if (smallGiftQueue != null) {
                        addGiftToQueue(dataGoods);
                        getUI().showGiftAnim(bigGiftQueue, smallGiftQueue);
                    }
                    AppLog.debug(TAG, "收到老版本发送的女神降临连击");
                    return;
                }
                bigGiftAnimFragment.setTotalCount(dataGoods.getDoubleCount());
            }
            // The gift joins the waiting queue first. If nothing is showing, the head is dequeued
            // (which may be an earlier gift) and played, and it is also placed at the head of
            // smallGiftQueue.
            giftAnimManager.enqueue(dataGoods);
            if (bigGiftShowing) {
                getUI().showGiftAnim(bigGiftQueue, smallGiftQueue);
            } else {
                DataGoods first = giftAnimManager.dequeue();
                smallGiftQueue.add(0, first);
                showBigGiftAnim(first, "handleGiftMessage", false);
                getUI().showGiftAnim(bigGiftQueue, smallGiftQueue);
            }
        } else {
            if (smallGiftQueue == null) {
                return;
            }
            // Trims an oversized queue before adding, so growth stays near the cap.
            if (smallGiftQueue.size() >= MAX_GIFT_QUEUE_SIZE) {
                smallGiftQueue.removeRange(100, 200);
            }
            if (dataGoods.getDoubleCount() > 1) {
                if (LiveRoomModel.getInstance().containsCombo(dataGoods, dataGoods.getDoubleCount())) {
                    smallGiftQueue.add(0, dataGoods);
                } else {
                    smallGiftQueue.add(dataGoods);
                }
            } else {
                smallGiftQueue.add(dataGoods);
            }
            getUI().showGiftAnim(bigGiftQueue, smallGiftQueue);
        }
    }


    /**
     * A null bean adds nothing but still refreshes the go-wall animation.
     */
    public void handleGoWall(LiveChatBean chatBean) {
        if (goWallQueue == null) {
            return;
        }
        if (chatBean != null) {
            goWallQueue.add(chatBean);
        }
        getUI().showGoWallAnim(goWallQueue);

    }

    /**
     * Returns false for ineligible gifts (no combo, negative price, or a big Lottie gift).
     * Otherwise it returns isDoubleHit, and the panel opens only on the first hit, when
     * doubleCount is 1.
     */
    private boolean tryShowComboPanel(DataGoods gifts, int doubleCount, long tag, boolean isDoubleHit,
                                      long comboKey) {

        if (getUI() == null || getUI().isDetached() || gifts == null || !gifts.isIsCombo()
                || gifts.getPrice() < 0
                || (GiftGoodsUtil.isBigGoods(gifts) && GiftGoodsUtil.isPlayingLottie(gifts))) {
            return false;
        }
        if (isDoubleHit && doubleCount == 1 && getUI() != null && !getUI().isDetached()) {
            showDoubleHitFragment(gifts, comboKey, tag, 1);
        }
        return isDoubleHit;
    }

    /**
     * Replaces any panel under "double_hit_fragment". The presenter becomes the send and backpack
     * listener, so further taps come back into onGiftClickSend and onReload.
     */
    public void showDoubleHitFragment(DataGoods gifts, long to_id, long tag, int count) {
        if (gifts == null || roomInfo == null || getUI() == null || getUI().isDetached()) {
            return;
        }

        FragmentTransaction transaction;
        FragmentManager fragmentManager = getUI().getActivity().getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        Fragment fragmentt = fragmentManager.findFragmentByTag("double_hit_fragment");
        if (fragmentt != null) {
            transaction.remove(fragmentt);
        }
        long roomId = roomInfo.getRoomId(); //当前的房间ID
        long authorUid = roomInfo.getUid(); //当前的主播ID
        int liveStatus = roomInfo.getStatus();
        DoubleHitFragment doubleHitFragment = DoubleHitFragment.newInstance(gifts, false,
                authorUid, roomId, liveStatus, to_id, tag, count);
        doubleHitFragment.setSendListener(this);
        doubleHitFragment.setBackpackListener(this);
        transaction.add(doubleHitFragment, "double_hit_fragment");
        transaction.commitAllowingStateLoss();


    }

    /**
     * Uses the same fragment tag as showDoubleHitFragment, so a big and a small combo panel
     * replace each other.
     */
    public void showBigGiftDoubleHitFragment(DataGoods gifts, long to_id, long tag, int count) {
        if (gifts == null || roomInfo == null || getUI() == null || getUI().isDetached()) {
            return;
        }

        FragmentTransaction transaction;
        FragmentManager fragmentManager = getUI().getActivity().getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        Fragment fragmentt = fragmentManager.findFragmentByTag("double_hit_fragment");
        if (fragmentt != null) {
            transaction.remove(fragmentt);
        }
        long roomId = roomInfo.getRoomId(); //当前的房间ID
        long authorUid = roomInfo.getUid(); //当前的主播ID
        int liveStatus = roomInfo.getStatus();

        BigGiftDoubleHitFragment bigDoubleHitFragment = BigGiftDoubleHitFragment
                .newInstance(gifts, false,
                        authorUid, roomId, liveStatus,
                        to_id, tag, count);
        bigDoubleHitFragment.setSendListener(this);
        bigDoubleHitFragment.setBackpackListener(this);
        transaction.add(bigDoubleHitFragment, "double_hit_fragment");
        transaction.commitAllowingStateLoss();


    }

    @Override
    public void showBalanceNotEnough() {
        PayDialogs.showBalanceLowDialog(getContext());
    }

    /**
     * The backpack listener's reload callback. Here it only shows the not-enough-gifts dialog.
     */
    @Override
    public void onReload() {
        getUI().showGiftNotEnoughDialog();
    }

    /**
     * One big animation at a time. With resetShowing false, a call while one is showing is
     * dropped. The new fragment replaces the container's content. Its dismiss listener removes it
     * and clears bigGiftFragment, but bigGiftShowing stays true until a later call passes
     * resetShowing=true.
     */
    public void showBigGiftAnim(DataGoods dataGoods, String from, boolean resetShowing) {
        if (resetShowing) {
            bigGiftShowing = false;
        }
        if (getUI() == null || getUI().isDetached()) {
            return;
        }
        if (dataGoods == null) {
            return;
        }
        AppLog.log(TAG, "showBigGiftAnim from  is " + from);
        // Both conditions are needed. After a dismiss bigGiftFragment is null, so a new gift may
        // show even though the flag is still set.
        if (bigGiftFragment != null && bigGiftShowing) {
            return;
        }
        FragmentManager fragmentManager = getUI().getChildrenFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag("big_gift_fragment");
        if (fragment != null) {
            transaction.remove(fragment);
        }
        bigGiftShowing = true;
        bigGiftFragment = BigGiftAnimFragment.newInstance(dataGoods, getRoomInfo(), true);
        bigGiftFragment.setDismissListener(new BigGiftAnimFragment.OnDismissListener() {
            @Override
            public void onDismiss() {
                FragmentTransaction transaction = getUI().getChildrenFragmentManager().beginTransaction();
                transaction.remove(bigGiftFragment);
                transaction.commitAllowingStateLoss();
                bigGiftFragment = null;
                getUI().getBigGiftContainer().removeAllViews();
            }
        });
        bigGiftFragment.setOnBigGiftAnimEndListener(this);
        transaction.replace(R.id.fl_gift_container, bigGiftFragment, "big_gift_fragment");
        transaction.commitAllowingStateLoss();
    }

    /**
     * When an animation ends, the next waiting gift is pulled, added to a display queue and shown
     * with the flag reset. An empty queue dequeues null; showBigGiftAnim then returns after
     * clearing the flag, so the next gift can show at once.
     */
    @Override
    public void onBigGiftAnimEnd() {
        if (getUI() == null || getUI().isDetached()) {
            return;
        }
        if (giftAnimManager != null) {
            DataGoods g = giftAnimManager.dequeue();
            addGiftToQueue(g);
            showBigGiftAnim(g, "onBigGiftAnimEnd", true);
            getUI().showGiftAnim(bigGiftQueue, smallGiftQueue);
        }


    }

    /**
     * Message type 653 never enters a display queue. Gifts that GiftGoodsUtil counts as the
     * viewer's own go to bigGiftQueue; all others go to smallGiftQueue.
     */
    private void addGiftToQueue(DataGoods goods) {
        if (goods != null && goods.getMessageType() == 653) {
            return;
        }
        if (GiftGoodsUtil.isOwnGoods(goods)) {
            GiftGoodsUtil.addToList(goods, bigGiftQueue);
        } else {
            GiftGoodsUtil.addToList(goods, smallGiftQueue);
        }
    }

    /**
     * Fetches the anchor's rank data for the room and passes it to the view. Failures are ignored.
     */
    private void loadAnchorRank() {
        if (roomInfo != null) {
            ApiRequests.getInstance().getAnchorRank(roomInfo.getRoomId(), "Android_RoomFragment", new ResponseCallback() {
                @Override
                public void completed(Object object) {
                    onRankResponse((ResponseLiveAhchorRank) object);
                }

                @Override
                public void failure(Throwable error) {

                }

                public void onRankResponse(ResponseLiveAhchorRank response) {
                    if (getUI() == null || getUI().isDetached()) {
                        return;
                    }
                    if (response == null || !response.isSuccess()) {
                        return;
                    }
                    DataLiveAhchorRank entry = response.getData();
                    getUI().refreshDiamonsCount(entry);
                }
            });
        }
    }

    /**
     * Loads the message window. It starts at 0 before prepare and at the player's position (at
     * least 0) afterwards. Offline, three parser reads of types 4, 256 and 512 cover the window
     * and answer through onMessages. Online, two list requests cover it. Example: position 95000
     * gives the window 95000 to 215000 ms.
     */
    private void loadMsgsForRange() {
        if (roomInfo == null) {
            return;
        }

        if (!hasPrepared) {
            preloadStartMs = 0;
        } else {
            preloadStartMs = LivePlayBackRoomManager.getInstance().getPosition();
            if (preloadStartMs < 0) {
                preloadStartMs = 0;
            }
        }
        if (isOfflineMode()) {
            PlaybackResParser.readPlayBack(roomInfo, 4, preloadStartMs,
                    preloadStartMs + preloadWindowMinutes * 60 * 1000, this);
            PlaybackResParser.readPlayBack(roomInfo, 256, preloadStartMs,
                    preloadStartMs + preloadWindowMinutes * 60 * 1000, this);
            PlaybackResParser.readPlayBack(roomInfo, 512, preloadStartMs,
                    preloadStartMs + preloadWindowMinutes * 60 * 1000, this);
            AppLog.debug(TAG, "getCommentAndGiftMsgs InOfflineMode");
            return;
        }

        ApiRequests.getInstance().getLiveMsgList(roomInfo.getRoomId(), 260, (long) preloadStartMs, preloadWindowMinutes, 0,
                "Android_PlayerFragment", new ResponseCallback() {
                    @Override
                    public void completed(Object object) {
                        onChatListResponse((ResponseLiveMsgList) object);
                    }

                    @Override
                    public void failure(Throwable error) {

                    }

                    public void onChatListResponse(ResponseLiveMsgList response) {
                        if (response == null || !response.isSuccess()) {
                            return;
                        }
                        DataLiveMsgList data = response.getData();
                        if (data == null || data.getData() == null) {
                            return;
                        }
                        // setChatMsgs keeps the old list when the new one is empty.
                        setChatMsgs(data.getData());
                    }
                });
        ApiRequests.getInstance().getLiveMsgList(roomInfo.getRoomId(), 768, (long) preloadStartMs, preloadWindowMinutes, 0,
                "Android_PlayerFragment", new ResponseCallback() {
                    @Override
                    public void completed(Object object) {
                        onGiftListResponse((ResponseLiveMsgList) object);
                    }

                    @Override
                    public void failure(Throwable error) {

                    }

                    public void onGiftListResponse(ResponseLiveMsgList response) {
                        if (response == null || !response.isSuccess()) {
                            return;
                        }
                        DataLiveMsgList data = response.getData();
                        if (data == null || data.getData() == null) {
                            return;
                        }
                        // Gift messages are replaced even by an empty list.
                        giftMsgs = data.getData();
                    }
                });
    }

    /**
     * Null or empty lists are ignored, so the current chat backlog is kept.
     */
    private void setChatMsgs(List<DataLiveMsg> msgList) {
        if (msgList != null && msgList.size() >= 1) {
            this.chatMsgs = msgList;
        }
    }

    @Override
    public void onUIPause() {
        super.onUIPause();
        // Leaving the screen cancels a screen-record upload unless a caller cleared pauseOnUiPause
        // after the last resume.
        if (pauseOnUiPause) {
            finishScreenRecord("cancel_from_playerpresenter_onuipause");
        }
    }

    /**
     * Runs on the player's start event and when startPlayback reuses an open player. Offline, the
     * local duration becomes playbackPosition for the completion check. Markers are requested for
     * minutes rounded down plus one: 3599000 ms gives 59 + 1 = 60. The message window loads before
     * the pending seek, so it starts at the pre-seek position.
     */
    private void onPlayerPrepared() {
        if (getUI().isDestoryed()) {
            return;
        }
        if (roomInfo != null && TextUtils.equals(currentUrl, roomInfo.getVideoLocalUrl())) {
            localTransformed = false;
        }
        final int duration = LivePlayBackRoomManager.getInstance().getDuration();
        if (isOfflineMode()) {
            playbackPosition = duration;
        }
        hasPrepared = true;
        seeking = false;
        String durationString = DurationFormatUtils.formatDurationHms(duration);
        delayedHandler.sendEmptyMessageDelayed(MSG_SHOW_PRAISE, 1000);
        getUI().initSeekBar(duration, durationString);
        getUI().showLoadingView(false);
        getUI().updateVideoViewStatus(true);
        loadPlaybackMsgs(duration / 60000 + 1);
        loadMsgsForRange();
        AppLog.debug(TAG, "prepared");
        // seek to specified position
        if (pendingSeekPosition > 0) {
            // A pending start of 600000 first loads the window at 0 to 120000. The first tick at
            // 600000 falls outside it and reloads from there.
            LivePlayBackRoomManager.getInstance().seekTo(pendingSeekPosition);
            pendingSeekPosition = 0;
        }
    }

    /**
     * Returns presenter and view to the not-started state. Clearing delayedHandler also stops the
     * praise loop and cancels a pending panel hide or first-charge popup. The view part is skipped
     * when detached, but the presenter fields are always reset.
     */
    public void resetPlayerState() {
        currentUrl = "";
        delayedHandler.removeCallbacksAndMessages(null);
        msgIndex = -1;
        hasPrepared = false;
        if (!getUI().isDetached()) {
            getUI().updateSeekBarTime(0, DurationFormatUtils.formatDurationHms(0L));
            getUI().keepScreenOn(false);
            getUI().updateVideoViewStatus(false);
            getUI().showLoadingView(false);
            getUI().showHeadView();
            getUI().resetArcProgress();
            getUI().resetShortVideoParamsFlag();
            getUI().hideFastBackOrForwardView();
        }
    }

    /**
     * The overlay label follows the thumb only while dragging and while the overlay is visible.
     * The player is not moved until the drag ends.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (LivePlayBackRoomManager.getInstance().isPlayerNull()) {
            return;
        }
        if (getUI().isFastBackOrForwardVisiable() && seeking) {
            getUI().updateCurrentPosition(DurationFormatUtils.formatDurationHms(seekBar.getProgress()));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Set before the player check, so progress ticks stop even when no player exists.
        seeking = true;
        if (LivePlayBackRoomManager.getInstance().isPlayerNull()) {
            return;
        }
        getUI().showFastBackOrForwardView(
                " / " + DurationFormatUtils.formatDurationHms(LivePlayBackRoomManager.getInstance().getDuration()));
        EventTracker.reportEvent(AppManager.getInstance().getContext(), "drag_playback_timerShaft");
    }

    /**
     * With no player, releasing the thumb starts playback from scratch. Otherwise it seeks,
     * clamped to the duration, forces a marker search and restarts playback if it was paused. The
     * overlay is hidden in both cases.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (LivePlayBackRoomManager.getInstance().isPlayerNull()) {
            startPlayback();
        } else {
            seeking = false;
            msgIndex = -2;
            // A thumb at or past the end seeks exactly to the duration: progress 605000 with
            // duration 600000 seeks to 600000.
            if (seekBar.getProgress() >= LivePlayBackRoomManager.getInstance().getDuration()) {
                LivePlayBackRoomManager.getInstance().seekTo(LivePlayBackRoomManager.getInstance().getDuration());
            } else {
                LivePlayBackRoomManager.getInstance().seekTo(seekBar.getProgress());
            }
            if (getUI() != null && !getUI().isDestoryed()) {
                getUI().updateSeekBarTime(seekBar.getProgress(), DurationFormatUtils.formatDurationHms(seekBar.getProgress()));
            }
            //如果未播放
            if (!LivePlayBackRoomManager.getInstance().isPlaying()) {
                startPlayback();
            }
        }
        if (getUI() != null) {
            getUI().hideFastBackOrForwardView();
        }
    }

    /**
     * Each jump moves the hide 3 s further out, so rapid taps keep the overlay visible.
     */
    private void scheduleHideFastBar() {
        delayedHandler.removeCallbacks(hideFastBarTask);
        delayedHandler.postDelayed(hideFastBarTask, 3000);
    }

    /**
     * Negative positions are ignored. With the window at 90000 to 209999, a tick at 60000 or at
     * 210000 starts a reload from the player's position.
     */
    private void loadMsgsForPosition(int position) {
        if (position < 0) {
            return;
        }
        if (position < preloadStartMs || position >= preloadStartMs + preloadWindowMinutes * 1000 * 60) {
            loadMsgsForRange();
        }
    }

    /**
     * Releases at most one chat and one gift message per tick, so a backlog drains one per tick. A
     * chat entry at the head with bizType 512 is not released.
     */
    private void dispatchMsgs(int position) {
        if (getUI() != null && chatMsgs != null && chatMsgs.size() > 0) {
            DataLiveMsg msg = chatMsgs.get(0);
            if (position >= msg.relativeTime && msg.bizType != 512) {
                getUI().generChatData(chatMsgs.remove(0));
            }
        }

        if (getUI() != null && giftMsgs != null && giftMsgs.size() > 0) {
            DataLiveMsg msg = giftMsgs.get(0);
            if (position >= msg.relativeTime) {
                DataLiveMsg dataLiveMsg = giftMsgs.remove(0);
                getUI().generGiftData(dataLiveMsg);
            }
        }
    }

    /**
     * Jumps back 30 s, or to 0 when 30 s or less have played: 45000 goes to 15000, 20000 goes to
     * 0. Only the 30 s jump resumes a paused player and forces a marker search; going to 0 sets
     * msgIndex -1 so markers wait for the first one again.
     */
    public void fastRewind() {
        if (LivePlayBackRoomManager.getInstance().isPlayerNull()) {
            return;
        }
        int currrent = LivePlayBackRoomManager.getInstance().getPosition();
        getUI().updateCurrentPosition(DurationFormatUtils.formatDurationHms(currrent));
        getUI().showFastBackOrForwardView(
                " / " + DurationFormatUtils.formatDurationHms(LivePlayBackRoomManager.getInstance().getDuration()));
        if (currrent > FAST_FORWARD_STEP_MS) {
            LivePlayBackRoomManager.getInstance().seekTo(currrent - FAST_FORWARD_STEP_MS);
            getUI().updateCurrentPosition(
                    DurationFormatUtils.formatDurationHms(currrent - FAST_FORWARD_STEP_MS));
            getUI().updateSeekBarTime(currrent - FAST_FORWARD_STEP_MS,
                    DurationFormatUtils.formatDurationHms(currrent - FAST_FORWARD_STEP_MS));
            scheduleHideFastBar();
            if (!LivePlayBackRoomManager.getInstance().isPlaying()) {
                LivePlayBackRoomManager.getInstance().resume();
            }
            msgIndex = -2;
        } else {
            LivePlayBackRoomManager.getInstance().seekTo(0);
            getUI().updateCurrentPosition(DurationFormatUtils.formatDurationHms(0L));
            getUI().updateSeekBarTime(0, DurationFormatUtils.formatDurationHms(0L));
            scheduleHideFastBar();
            msgIndex = -1;
        }
        EventTracker.onEvent(getContext(), "click_playback_back");
    }

    public void fastForward() {
        if (LivePlayBackRoomManager.getInstance().isPlayerNull()) {
            return;
        }
        if (getUI() == null || getUI().isDestoryed()) {
            return;
        }
        // Offline, a jump past the local file's end offers online playback from position plus
        // 30000 instead of seeking.
        if (isOfflineMode() && (LivePlayBackRoomManager.getInstance().getPosition() + FAST_FORWARD_STEP_MS) > LivePlayBackRoomManager.getInstance().getDuration()) {
            getUI().showLocalTransformOnlineDialog(roomInfo.getRoomId(), LivePlayBackRoomManager.getInstance().getPosition() + FAST_FORWARD_STEP_MS);
            return;
        }
        int currrent = LivePlayBackRoomManager.getInstance().getPosition();
        int duration = LivePlayBackRoomManager.getInstance().getDuration();
        getUI().updateCurrentPosition(DurationFormatUtils.formatDurationHms(currrent));
        getUI()
                .showFastBackOrForwardView(" / " + DurationFormatUtils.formatDurationHms(duration));
        // Jumps 30 s only when more than 30 s remain. With duration 600000 and position 580000,
        // 20000 remain, so it seeks to the end, resets the UI and stops playback.
        if ((duration - currrent) > FAST_FORWARD_STEP_MS) {

            LivePlayBackRoomManager.getInstance().seekTo(currrent + FAST_FORWARD_STEP_MS);
            getUI().updateCurrentPosition(
                    DurationFormatUtils.formatDurationHms(currrent + FAST_FORWARD_STEP_MS));
            getUI().updateSeekBarTime(currrent + FAST_FORWARD_STEP_MS,
                    DurationFormatUtils.formatDurationHms(currrent + FAST_FORWARD_STEP_MS));
            scheduleHideFastBar();
            if (!LivePlayBackRoomManager.getInstance().isPlaying()) {
                LivePlayBackRoomManager.getInstance().resume();
            }
            msgIndex = -2;
        } else {
            LivePlayBackRoomManager.getInstance().seekTo(duration);
            getUI().updateCurrentPosition(DurationFormatUtils.formatDurationHms(duration));
            getUI().updateSeekBarTime(duration, DurationFormatUtils.formatDurationHms(duration));
            getUI().hideFastBackOrForwardView();
            resetPlayerState();
            LivePlayBackRoomManager.getInstance().stopPlayback();
        }

        EventTracker.onEvent(getContext(), "click_playback_forward");
    }


    public void onRewindClick() {
        fastRewind();
    }

    public void onForwardClick() {
        fastForward();
    }

    /**
     * Restores screenshot listening and the control area after the record fragment closes.
     */
    @Override
    public void onScreenRecordFragmentDismiss() {
        getUI().startScreenShotListen();
        getUI().showCtrlArea();
        getUI().screenRecordFragmentDismiss();
    }

    @Override
    public void onScreenRecordSuccess(String path) {
        // Shows the processing toast first, even when the path turns out blank.
        ToastUtils.show(this.getString(R.string.toast_sceen_record_dealing));
        AppLog.debug("ScreenRecordFragment", path);
        if (!StringUtils.isBlank(path)) {
            getUI().showCtrlArea();
            startScreenRecord(path);
        } else {
            ToastUtils.show("录屏保存失败");
        }
    }


    public void setPauseOnUiPause(boolean pause) {
        this.pauseOnUiPause = pause;
    }

    /**
     * The presenter is the uploader's exit listener, which answers through
     * getScreenRecordExitDialogNotShow.
     */
    private void startScreenRecord(String path) {
        ScreenRecordUploader uploader = ScreenRecordUploader.getInstance();
        uploader.setSource("Android_PlayerFragment");
        uploader.setContext(getContext())
                .setExitListener(this)
                .uploadScreenRecord(path, roomInfo);

    }

    /**
     * 放弃录屏上传操作
     */
    private void finishScreenRecord(String msg) {
        // msg is passed to cancelUpload as the cancel reason.
        ScreenRecordUploader.getInstance().cancelUpload(msg);
    }

    /**
     * Confirm path of the exit dialog: it calls shareIfReady instead of cancelling the upload.
     */
    private void stopScreenRecord() {
        ScreenRecordUploader.getInstance().shareIfReady();
    }

    /**
     * True when no exit dialog was built or the built one is not showing.
     */
    @Override
    public boolean getScreenRecordExitDialogNotShow() {
        return screenRecordExitDialog == null || !screenRecordExitDialog.isShowing();
    }

    /**
     * The confirm button keeps the upload and shares it when ready; the cancel button abandons it
     * and closes the room. Any exception while building or showing the dialog is swallowed, and
     * the field may then hold a dialog that is not showing.
     */
    public void showScreenRecordExitDialog() {
        try {
            String tips = getContext().getString(R.string.dialog_screen_record_title_uploading_exit_room);
            screenRecordExitDialog = new CommonDialog(getContext());
            screenRecordExitDialog.getBuilder().setTitle(tips)
                    .setConfirmText(R.string.dialog_screen_record_btn_wait_a_minute)
                    .setConfirmListener(new CommonDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View view) {
                            stopScreenRecord();
                        }
                    })
                    .setCancelText(R.string.dialog_screen_record_btn_cancel)
                    .setCancelListener(new CommonDialog.OnCancelClickListener() {
                        @Override
                        public void onCancelClickListener(View view) {
                            finishScreenRecord("PlayerPresenter showScreenRecordUploadingExitDialog");
                            getUI().onClickClose();
                        }
                    }).show();
        } catch (Exception e) {
        }
    }

    /**
     * Requires a room with an offline video URL; otherwise the click is ignored.
     */
    public void onDownloadClick(boolean isLeaderBoard) {
        if (roomInfo == null || TextUtils.isEmpty(roomInfo.getOfflineVideoUrl())) {
            return;
        }
        startDownload(isLeaderBoard);
    }

    /**
     * Starts the download and sends the request, then marks the button as downloaded right away
     * without waiting for progress.
     */
    private void startDownload(boolean isLeaderBoard) {
        DownloadPlayBackManager.getInstance().startDownload(getContext(), roomInfo, isLeaderBoard);
        DownloadPlayBackManager.getInstance().requestDownload(getContext(), roomInfo, "Android_PlayerFragment");
        getUI().showDownloadBtnStatus(true);
        EventTracker.onEventWithLabel(AppManager.getInstance().getContext(), "click_playback_download", "added to downlad queue");
    }

    /**
     * funcType 1, 6 or 7, or any type that LiveSdkDelegate counts as mobile video live. Only these
     * rooms get a render view and size updates.
     */
    public boolean isVideoLiveType() {
        if (roomInfo == null) {
            return false;
        }
        int funcType = roomInfo.getFuncType();
        if (funcType == 1
                || funcType == 6
                || funcType == 7
                || LiveSdkDelegate.isMobileVideoLive(funcType)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only funcType 7, which isVideoLiveType also accepts, so every short video is also a video
     * live here.
     */
    public boolean isShortVideoType() {
        if (roomInfo == null) {
            return false;
        }
        int funcType = roomInfo.getFuncType();
        if (funcType == 7) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fetches the end-of-broadcast info. On success it stamps the room id and whether a video URL
     * exists, then either passes it to the view (with showPlaybackDialog) or resumes when
     * canShowPlaybackDialog is false. On failure it resumes only when showPlaybackDialog is true
     * and the view is alive.
     */
    private void queryRoomEnd(final boolean showPlaybackDialog) {
        if (roomInfo == null) {
            return;
        }
        ApiRequests.getInstance().getLiveEnd(roomInfo.getRoomId(), "Android_PlayerFragment", new ResponseCallback() {
            @Override
            public void completed(Object object) {
                onEndResponse((ResponseLiveEnd) object);
            }

            @Override
            public void failure(Throwable error) {
                if (showPlaybackDialog) {
                    if (getUI() == null || getUI().isDestoryed()) {
                        return;
                    }
                    LivePlayBackRoomManager.getInstance().resume();
                }
            }

            public void onEndResponse(ResponseLiveEnd response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                if (response == null || !response.isSuccess() || response.getData() == null) {
                    return;
                }
                DataEndLive dataEndLive = response.getData();
                if (dataEndLive.getRoomResp() != null) {
                    dataEndLive.getRoomResp().setRoomId(roomInfo.getRoomId());
                }
                dataEndLive.setHasVideoUrl(!TextUtils.isEmpty(roomInfo.getVideoUrl()));

                if (canShowPlaybackDialog) {
                    getUI().showPlaybackInfo(dataEndLive, showPlaybackDialog);
                } else {
                    LivePlayBackRoomManager.getInstance().resume();
                }
            }
        });
    }

    public void resumePlaying() {
        LivePlayBackRoomManager.getInstance().resume();
    }

    /**
     * Cancels the pending auto-hide and hides the panel now. Nothing happens if delayedHandler is
     * null.
     */
    public void setUiVisibilityOff() {
        if (delayedHandler != null) {
            delayedHandler.removeMessages(MSG_HIDE_CONTROL_PANEL);
            if (getUI() != null) {
                getUI().showOrHideControlPanel(false);
            }
        }
    }

    public void scheduleHideControlPanel() {
        if (delayedHandler != null) {
            delayedHandler.removeMessages(MSG_HIDE_CONTROL_PANEL);
            delayedHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROL_PANEL,
                    CONTROL_PANEL_HIDE_DELAY_MS);
        }
    }

    /**
     * Reads controlPanelShown but does not change it; the view reports the new state through
     * setControlPanelShown.
     */
    public void toggleControlPanel() {
        if (controlPanelShown) {
            getUI().showOrHideControlPanel(false);
        } else {
            getUI().showOrHideControlPanel(true);
            scheduleHideControlPanel();
        }
    }

    public void showControlPanel() {
        if (getUI() != null) {
            getUI().showOrHideControlPanel(true);
        }
    }

    /**
     * Passes the current chatMsgs back through setChatMsgs.
     */
    public void restoreChatMsgs() {
        setChatMsgs(chatMsgs);
    }

    public void pausePlaying() {
        LivePlayBackRoomManager.getInstance().pause();
    }

    /**
     * True only while a download exists and the local file has not finished playing. After a local
     * file ends, online rules apply until it is prepared again.
     */
    public boolean isOfflineMode() {
        return downloadedRoom && !localTransformed;
    }

    /**
     * When not yet known, asks DownloadManager using getRoomInfo().getId(). Once true it stays
     * true, because only initData resets downloadedRoom.
     */
    public boolean isDownloaded() {
        if (!downloadedRoom) {
            downloadedRoom = DownloadManager.getInstance(getContext()).isDownloaded(String.valueOf(getRoomInfo().getId()));
        }
        return downloadedRoom;
    }

    /**
     * Parser callback for local reads. Gift-flagged results replace giftMsgs, type 4 goes through
     * setChatMsgs, and other types except 256 and 512 replace liveMsgs. Unflagged 256 or 512
     * results are dropped.
     */
    @Override
    public void onMessages(List<DataLiveMsg> dataLiveMsgs, int messageType, boolean isGiftInfo) {
        if (isGiftInfo) {
            giftMsgs = (ArrayList) dataLiveMsgs;
        } else if (messageType == 4) {
            setChatMsgs(dataLiveMsgs);
        } else if (messageType != 512 && messageType != 256) {
            liveMsgs = (ArrayList) dataLiveMsgs;
        }
    }

    /**
     * Parser callback carrying the local anchor and room details; they go straight to the view.
     */
    @Override
    public void onRoomInfo(DataOfflineRoomInfo dataOfflineRoomInfo) {
        AppLog.debug(TAG, "onLoadedOfflineInfo = " + dataOfflineRoomInfo);
        getUI().showLocalHostInfo(dataOfflineRoomInfo);
    }


    /**
     * Loads another room by id and starts it at pos ms. The UI is reset before the request, so the
     * old progress is cleared even when the request fails.
     */
    public void loadRoomInfo(long requestRoomId, final int pos) {
        resetPlayerState();
        ApiRequests.getInstance().getRoomInfo(requestRoomId, "Android_PlayerFragment", new ResponseCallback() {
            @Override
            public void completed(Object object) {
                onRoomInfoResponse((ResponseLiveRoomInfo) object);
            }

            @Override
            public void failure(Throwable error) {

            }

            public void onRoomInfoResponse(ResponseLiveRoomInfo response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                if (response == null || !response.isSuccess()) {
                    return;
                }
                DataLiveRoomInfo entry = response.getData();
                updateRoomInfo(entry, pos);
            }
        });
    }

    /**
     * Switches rooms without the checks in initData: no download lookup, no stats reports and no
     * intercept dialogs. The download button shows as present and downloaded regardless of the
     * room. Markers are searched from scratch.
     */
    private void updateRoomInfo(DataLiveRoomInfo dataLiveRoomInfo, int pos) {
        msgIndex = -2;
        canShowPlaybackDialog = false;
        roomInfo = dataLiveRoomInfo;
        getUI().showDownloadBtn(true);
        getUI().showDownloadBtnStatus(true);

        likeCount = roomInfo.getLikeCount();
        getUI().updateByDataLiveRoomInfo(roomInfo);
        DataLogin anchor = roomInfo.getUserInfo();
        if (anchor == null) {
            loadUserInfo(roomInfo.getUid());
        } else {
            getUI().updateViewWithUserData(anchor);
        }
        loadFollowStatus(roomInfo.getUid());
        loadAnchorRank();
        setupPlayer(pos);
    }

    /**
     * The listener is added after openVideo. The start position waits in pendingSeekPosition until
     * onPlayerPrepared seeks there, while the bar shows it at once.
     */
    private void setupPlayer(int pos) {
        getUI().keepScreenOn(true);
        pendingSeekPosition = pos;
        LivePlayBackRoomManager.getInstance().setRoomInfo(roomInfo);
        currentUrl = roomInfo.getVideoUrl();
        LivePlayBackRoomManager.getInstance().openVideo(currentUrl);
        LivePlayBackRoomManager.getInstance().addPlayerListener(playerListener);
        getUI().updateSeekBarTime(pos, DurationFormatUtils.formatDurationHms(pos));
        getUI().updateCurrentPosition(DurationFormatUtils.formatDurationHms(pos));
    }

    public void clickGuardGroup() {
        if (!isActivityExist()) {
            return;
        }
        getUI().clickGuardGroup();
    }

    public void clickGuardRanking() {
        if (!isActivityExist()) {
            return;
        }
        getUI().clickGuardRanking();
    }

    /**
     * Fetches the viewer's guard-group state for this room. On failure the view gets a not-bought
     * state with style 1, level 1 and the default group name.
     */
    public void loadGuardGroupInfo(long roomId, long authorId, long userId) {
        ApiRequests.getInstance().getUserGuardGroupInfo("Android_RoomFragment", roomId, authorId, userId,
                new ResponseCallback() {
                    @Override
                    public void completed(Object object) {
                        onGuardInfoResponse((ResponseUserGuardGroupInfo) object);
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (!isActivityExist()) {
                            return;
                        }
                        getUI()
                                .updateUserBuyGroupInfo(false, 1, ResourceUtils.getString(R.string.tv_guard_group), 1);
                    }

                    public void onGuardInfoResponse(ResponseUserGuardGroupInfo response) {
                        if (!isActivityExist()) {
                            return;
                        }
                        if (response.isSuccess() && response.getData() != null) {
                            DataUserGuardGroupInfo info = response.getData();
                            if (info == null) {
                                return;
                            }
                            getUI().updateUserBuyGroupInfo(info.isBuyFansGroup(), info.getStyleId(),
                                    info.getFansGroupName(), info.getLevel());
                        }
                    }
                });
    }

    /**
     * The room's anchor uid is passed first, so the card opens in the context of this anchor's
     * room.
     */
    @Override
    public void showUserCard(long uid, String nickname) {
        if (roomInfo != null) {
            getUI().showUserCard(roomInfo.getUid(), uid, nickname);
        }
    }

    /**
     * Shows the join-fans-group guide after a special gift to this room's anchor. It is skipped in
     * landscape, for viewers already in the group, for the anchor themself and once the daily
     * count reaches the configured frequency. After showing, it sets LiveRoomModel.debugEnabled,
     * and while that flag stays set later calls return at the top.
     */
    private void checkFansGroupGuide(DataGoods goods) {
        if (!isActivityExist()) {
            return;
        }
        if (getUI().isLandscape()) {
            return;
        }
        if (LiveRoomModel.debugEnabled) {
            return;
        }

        final DataLogin accountInfo = ServiceLocator.getInstance().getAccountService().getLoginInfo();
        if (accountInfo == null) {
            return;
        }
        if (accountInfo.isBuyFansGroup()) {
            return;
        }
        if (goods == null) {
            return;
        }
        if (!LiveRoomModel.getInstance().isSpecialGift(goods)) {
            return;
        }
        if (roomInfo == null) {
            return;
        }
        long receiverId = goods.getGiftReceiverID();
        long roomAuthorId = roomInfo.getUid();
        if (receiverId != roomAuthorId) {
            return;
        }
        if (accountInfo.getUid() == receiverId) {
            return;
        }
        long selfAuthorId = ServiceLocator.getInstance().getAccountService().getUserId();
        if (selfAuthorId == roomAuthorId) {
            return;
        }

        DataFansGroupNotice fansGroupNotice = null;
        DataConfiguration configuration = ServiceLocator.getInstance().getCommonService().getConfiguration();
        if (configuration != null) {
            fansGroupNotice = configuration.getFansGroupNotice();
        }
        if (fansGroupNotice == null) {
            fansGroupNotice = new DataFansGroupNotice();
        }
        // Example: frequency 2 and count 1 shows the guide and stores 2; the next qualifying gift
        // sees 2 <= 2 and stops.
        if (fansGroupNotice.getFrequency() <= fansGroupShowCount) {
            return;
        }
        fansGroupShowCount++;
        getUI().showJoinFansGroupGuide(fansGroupNotice);
        LiveRoomModel.debugEnabled = true;
        long userId = ServiceLocator.getInstance().getAccountService().getUserId();
        PrefsHelper.putValue(getContext(), "today_has_showed_join_fans_group_count" + userId, Integer.valueOf(fansGroupShowCount));
        // The first show of a window starts the 24 h clock that loadFansGroupCount checks.
        if (fansGroupShowCount == 1) {
            PrefsHelper.putValue(getContext(), "today_first_showed_join_fans_group_time" + userId, Long.valueOf(System.currentTimeMillis()));
        }
    }

    public void showYouthDialog() {
        if (!isActivityExist()) {
            return;
        }
        // Opens the youth dialog activity with mode 2, only while the activity exists.
        YouthDialogActivity.start(getContext(), 2);
    }

    public void loadFirstChargeActivity() {
        // Fetches the first-charge campaign for the current page and schedules its popup only when
        // the response carries an event.
        ApiRequests.getInstance().queryFirstChargeH5(getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object object) {
                onFirstChargeResponse((ResponseQueryFirstChargeH5) object);
            }

            @Override
            public void failure(Throwable error) {

            }

            public void onFirstChargeResponse(ResponseQueryFirstChargeH5 entry) {
                if (!isActivityExist()) {
                    return;
                }
                if (entry == null || !entry.isSuccess()) {
                    return;
                }

                DataQueryFirstChargeH5 first = entry.getData();
                if (first == null) {
                    return;
                }
                if (first.getEvent() == null) {
                    return;
                }
                DataOperationRecommend recommend = first.getEvent();
                if (recommend != null) {
                    scheduleFirstChargePopup(recommend);
                }
            }
        });
    }

    /**
     * Schedules at most one popup per call. A zero interval becomes 15 s and a zero pop count
     * becomes 2. The pref holds a day start and a count joined by '_'; a count from another day,
     * or a value with fewer than two parts, counts as 0. Example: today's count 1 with limit 2
     * posts the popup after the interval and stores count 2.
     */
    public void scheduleFirstChargePopup(final DataOperationRecommend recommend) {
        if (recommend == null) {
            return;
        }
        long interval = recommend.getInterval() == 0 ? 15 : recommend.getInterval();
        interval = interval * 1000;
        final int popCount = recommend.getPopCount() == 0 ? 2 : recommend.getPopCount();
        final long timeNow = DateUtils.getTodayStartMillis();
        final String first_charge_time_count = "first_charge_time_count" + ServiceLocator.getInstance().getAccountService().getUserId();
        String[] saved = ((String) PrefsHelper.getValue(getContext(), first_charge_time_count, "")).split("_");
        int count = 0;
        if (saved.length >= 2) {
            if (timeNow == Long.parseLong(saved[0])) {
                count = Integer.parseInt(saved[1]);
            }
        }
        final int finalCount = count;
        if (finalCount < popCount) {
            delayedHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Context context = getContext();
                    if (context == null) {
                        return;
                    }

                    // When the backpack has been shown the popup is skipped and the stored count
                    // does not grow, so a later call may try again.
                    if (!RoomConstants.hasShowBackpack) {
                        String link = recommend.getLink();
                        link = PageRouter.appendParam(link, "from", "viewingtime");
                        link = PageRouter.appendParam(link, "pageName", getUI().getCurrentPageId());
                        PageRouter.open(context, link);
                        // Writes today's start and count+1 through the first_charge_time_count
                        // format string, which the split on '_' above reads back.
                        PrefsHelper.putValue(context, first_charge_time_count, String.format(context.getString(R.string.first_charge_time_count), Long.valueOf(timeNow), Integer.valueOf(finalCount + 1)));
                    }
                }
            }, interval);
        }

    }

    /**
     * Rotates to portrait first, then opens the gift card for the receiver. getContext() must be a
     * FragmentActivity for the cast to succeed.
     */
    @Override
    public void onGiftCardClick(long giftReceiverId) {
        if (getUI().isLandscape()) {
            getUI().rotateScreen();
        }
        GiftPanelLauncher.openGiftCard((FragmentActivity) getContext(),
                giftReceiverId);
    }

    /**
     * Playback has no PK, so 0 is returned to the gift panel.
     */
    @Override
    public long getCurrentPKId() {
        return 0;
    }

    /**
     * Creates the view once and sizes it from the player when a size is already known. Each new
     * surface is handed to the player; a destroyed surface is only logged, so the player keeps its
     * last texture until a new one arrives.
     */
    public LivePlayRenderView getRenderView() {
        if (renderView == null) {
            AppLog.debug(TAG, "mRenderView 创建了新对象");
            renderView = new LivePlayRenderView(getContext());
            int width = LivePlayBackRoomManager.getInstance().getVideoWidth();
            int height = LivePlayBackRoomManager.getInstance().getVideoHeight();
            if (width > 0 && height > 0) {
                renderView.setVideoSize(width, height);
            }
            renderView.setSurfaceStateChangeListener(new LivePlayRenderView.SurfaceStateListener() {
                @Override
                public void onSurfaceCreated(SurfaceTexture surface) {
                    LivePlayBackRoomManager.getInstance().setSurfaceTexture(surface);
                    AppLog.debug(TAG, "onSurfaceCreate");
                }

                @Override
                public void onSurfaceDestroyed(SurfaceTexture surface) {
                    AppLog.debug(TAG, "onSurfaceDestroy");
                }
            });
        }
        return renderView;
    }

    /**
     * Reuses or creates the render view and applies a rotation stored by the info callback once,
     * clearing it so it is not applied again.
     */
    private void addSmallRenderView() {
        if (getUI() != null && !getUI().isDetached()) {
            renderView = getRenderView();
            int rotation = LivePlayBackRoomManager.getInstance().getRotation();
            if (rotation != 0) {
                renderView.setVideoRotation(rotation);
                LivePlayBackRoomManager.getInstance().clearRotation();
            }
            getUI().addTextureViewOfSmallSize(renderView);
        }
    }


    /**
     * A ratio below 1 means a wide frame, which gets the small layout unless the room is funcType
     * 7 or mobile video live; those return without setting the size at all. Example: 1280x720
     * gives 720/1280 = 0.5625, so the small layout; 720x1280 gives 1.78, so the big layout with
     * those dimensions.
     */
    private void layoutRenderView(int width, int height, LivePlayRenderView renderView) {
        if ((isVideoLiveType() || isShortVideoType()) && width > 0 && height > 0 && renderView != null) {
            boolean shortVideoState = height * 1f / width < 1f;
            if (!shortVideoState) {
                getUI().addTextureViewOfBigSize(renderView, width, height);
            } else {
                if (roomInfo != null && (roomInfo.getFuncType() == 7 || LiveSdkDelegate.isMobileVideoLive(roomInfo.getFuncType()))) {
                    return;
                } else {
                    getUI().addTextureViewOfSmallSize(renderView);
                }
            }
            renderView.setVideoSize(width, height);
        }
    }

    /**
     * Reloads the current room's info. Failures and dead views leave everything unchanged; success
     * goes to updateRoomAndFollow.
     */
    public void refreshRoomInfo(final boolean needRefreshFollow) {
        if (roomInfo == null) {
            return;
        }
        ApiRequests.getInstance().getRoomInfo(roomInfo.getRoomId(), "Android_PlayerFragment", new ResponseCallback() {

            @Override
            public void completed(Object object) {
                onRefreshResponse((ResponseLiveRoomInfo) object);
            }

            @Override
            public void failure(Throwable error) {

            }

            public void onRefreshResponse(ResponseLiveRoomInfo response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                if (response == null || !response.isSuccess()) {
                    return;
                }
                DataLiveRoomInfo entry = response.getData();
                updateRoomAndFollow(entry, needRefreshFollow);
            }
        });
    }

    /**
     * Replaces the room, optionally refreshes follow status and calls startPlayback, which reuses
     * the player when it still holds the same room id.
     */
    private void updateRoomAndFollow(DataLiveRoomInfo entry, boolean needRefreshFollow) {
        roomInfo = entry;
        if (needRefreshFollow) {
            loadFollowStatus(roomInfo.getUid());
        }
        startPlayback();
    }

    /**
     * These gift-panel callbacks have empty bodies here: error codes, red-packet clicks and gift
     * orders do not affect playback.
     */
    @Override
    public void onError(int errorCode) {

    }

    @Override
    public void clickRedPacketGift(long pkId) {

    }

    @Override
    public void onGiftOrderSuccess(long pkId) {

    }
}
