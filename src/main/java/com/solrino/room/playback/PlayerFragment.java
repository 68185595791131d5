/*
 * Runs the replay-room screen as the view side of an MVP pair. PlayerPresenter holds the room
 * info, the player and the replayed message stream, and calls the PlayerView methods here, which
 * pass each update to the numbered level containers, the landscape control overlay and a set of
 * dialogs. onCreateViewExecute looks up views, wires listeners and loads data in a fixed order,
 * and initData has the presenter parse the launching intent before the containers read room info.
 * The isLandscape flag is kept in step by onConfigurationChanged. Manual rotation, the sensor
 * listener and the back key only request a change; the configuration callback then moves the
 * video, chat list, likes and gift views between the portrait and landscape layouts. EventBus
 * subscriptions close, minimize or refresh the room, and finishMySelf hands the actual closing to
 * PlayerActivity.
 */
package com.solrino.room.playback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.AppManager;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataEndLive;
import com.solrino.base.bean.data.DataFansGroupNotice;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataLiveAhchorRank;
import com.solrino.base.bean.data.DataLiveMsg;
import com.solrino.base.bean.data.DataLiveMsgContent;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMicAndQuestionBean;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataMusicEncounter;
import com.solrino.base.bean.data.DataOfflineRoomInfo;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.data.DataRoomTopicResp;
import com.solrino.base.bean.data.DataUIContent;
import com.solrino.base.bean.data.DataWriteImage;
import com.solrino.base.bean.data.DataWriteMic;
import com.solrino.base.bean.data.DataWriteMicInfo;
import com.solrino.base.bean.data.DataWriteQuestion;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.cache.DataCache;
import com.solrino.base.cache.NoDataRequester;
import com.solrino.base.storage.StorageManager;
import com.solrino.base.storage.PermissionCallback;
import com.solrino.base.event.CloseRoomEvent;
import com.solrino.base.event.DismissYouthEvent;
import com.solrino.base.event.FansGroupJoinedEvent;
import com.solrino.base.event.FollowEvent;
import com.solrino.base.event.GiftRedPointEvent;
import com.solrino.base.event.GuardInterceptEvent;
import com.solrino.base.event.KickOutEvent;
import com.solrino.base.event.MinimizeRoomEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.status.ResultStatus;
import com.solrino.base.gift.GiftAudioPlayer;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.network.download.playback.DownloadPlayBackManager;
import com.solrino.base.permission.annotation.NeedPermission;
import com.solrino.base.prefs.AppConstants;
import com.solrino.base.user.ContentNavigator;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.DeviceUtils;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.SwipeGestureListener;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.base.view.display.DisplayHelper;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.config.AppConfig;
import com.solrino.config.SchemeUrls;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.density.FileUtils;
import com.solrino.library.utils.general.ActivityUtils;
import com.solrino.library.utils.network.NetworkUtil;
import com.solrino.library.utils.network.NetworkStateUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.player.UXVideoView;
import com.solrino.room.R;
import com.solrino.room.RoomConfig;
import com.solrino.room.anchorrank.OnUserCardClickListener;
import com.solrino.room.card.UserCardManager;
import com.solrino.room.core.LiveRoomMessageFactory;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.RoomConstants;
import com.solrino.room.core.chat.LiveChatBean;
import com.solrino.room.core.event.ActionPanelEvent;
import com.solrino.room.core.event.GiftSendEvent;
import com.solrino.room.core.event.GoWallEvent;
import com.solrino.room.core.manager.LiveRoomModel;
import com.solrino.room.createlive.LiveRoomNoticeDialogFragment;
import com.solrino.room.end.LiveEndFragment;
import com.solrino.room.gift.GiftListFragment;
import com.solrino.room.gift.backpack.BackpackManager;
import com.solrino.room.liveplayservice.LivePlayBackRoomManager;
import com.solrino.room.liveplayservice.LivePlayRenderView;
import com.solrino.room.liveplayservice.LivePlayRoomManager;
import com.solrino.room.liveutil.LiveUtils;
import com.solrino.room.manager.ManagerOperationHelper;
import com.solrino.room.panel.activity.ActivityPanelDialog;
import com.solrino.room.panel.audience.AudiencePanelDialog;
import com.solrino.room.playback.view.PlayBackLevelFiveContainer;
import com.solrino.room.playback.view.PlayBackLevelFourContainer;
import com.solrino.room.playback.view.PlayBackLevelMusicEncounter;
import com.solrino.room.playback.view.PlayBackLevelOneContainer;
import com.solrino.room.playback.view.PlayBackLevelThreeContainer;
import com.solrino.room.playback.view.PlayBackLevelTwoContainer;
import com.solrino.room.screenrecord.ScreenRecordFragment;
import com.solrino.room.screenrecord.ScreenRecordUploader;
import com.solrino.room.view.BottomSheetLiveDialog;
import com.solrino.room.view.FocusView;
import com.solrino.room.view.SplendidMomentLinearLayout;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.b.b.m;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerFragment extends BaseMvpFragment<PlayerPresenter>
        implements View.OnClickListener, LiveMainViewsContainer.OnMainViewActionListener, OnUserCardClickListener,
        PlayerActivity.TouchEventListener, PlayerView {
    /**
     * Log tag used for the crash entry and the message-detail entries that this fragment writes
     * through AppLog.
     */
    private final String TAG = "PlayerFragment";
    /** 统计页面 */
    public static final String REQUEST_PAGE = "Android_PlayerFragment";

    /**
     * Static, so the value outlives any single fragment instance. The shown code only ever sets it
     * to true, in onNewIntent, just before the presenter is reset and initData runs again.
     */
    public static boolean isFromOnNewIntent;

    private ImageView mDanmuImageLandscape;

    /** ********* 控件 start ********* */
    /**
     * 进度条容器.
     */
    private View opentionView;
    private TextView tvCurrentPosition;
    private TextView tvTotalTime;
    /**
     * 视频容器
     */
    private FrameLayout flVideoContainer;
    /**
     * 关闭按钮.
     */
    private ImageView ivShortVideoClose;
    /**
     * 播放控制.
     */
    private ImageView ivShortVideoMax;
    /** ********* 控件 end ********* */

    /**
     * 当前播放时间.
     */
    private int mCurPlayTime;

    /**
     * 图片地址前缀.
     */
    private String mPicturePath;

    /**
     * 标识是否为pay房间.
     */
    private boolean isPay;

    /**
     * Media kind sent with the watch-duration report. The minimize button sends that report only
     * after more than two minutes of viewing.
     */
    public static final String MEDIA_PLAY_REPLAY = "replay";

    /**
     * 直播间背景.
     */
    private PlayBackLevelOneContainer mLevelOneContainer;
    /**
     * 回放时信息实体
     */
    private DataLiveMsg mDataLiveMsg;
    /**
     * 问答布局.
     */
    private PlayBackLevelTwoContainer mLevelTwoContainer;
    /**
     * 聊天Layout.
     */
    private PlayBackLevelThreeContainer mLevelThreeContainer;

    private PlayBackLevelFourContainer mLevelFourContainer;

    private PlayBackLevelFiveContainer mLevelFiveContainer;

    private ImageView mScreenRecordLandscape;

    private RelativeLayout rlLandChatContainer;
    /**
     * 主页面容器
     */
    private LiveMainViewsContainer mLiveMainViewsContainer;

    private LinearLayout llGiftContainerLandscape;

    private TextView mLiveTitleDescLandscape;
    private TextView mWatchCountLandscape;
    private TextView mSeekNowLandscape;
    private TextView mSeekTotalLandscape;
    private ImageView mPlayPauseViewLandscape;
    private SeekBar mSeekBarLandscape;
    private ImageView mDotImageLandscape;
    private ImageView mShareIamgeLandscape;
    private ImageView mDownloadBtnLandscape;
    private ImageView mBtnGiftLandscape;
    private ImageView mAuthorHeader;
    private FocusView mFollowBtn;
    private RelativeLayout mPortraitLayout;
    private RelativeLayout mLandscapeLayout;
    private View mLoadingView;
    private ObjectAnimator landBottomContainerHideAnimator;
    private ObjectAnimator landBottomContainerShowAnimator;
    private ObjectAnimator landTopContainerHideAnimator;
    private ObjectAnimator landTopContainerShowAnimator;
    private View mTopControlPanel;
    private View mBottomControlPanel;
    private View mCloseViewLandscape;
    /**
     * True while the landscape top and bottom panels are sliding. showOrHideControlPanel ignores
     * new requests until the bottom panel's animator ends and clears the flag, so a tap during a
     * slide cannot start an opposing one.
     */
    private boolean isShowControlPanelAnimation;

    private Dialog screenShotDialog;

    /**
     * Starts true and is cleared only by showNoRecordDialog, just before that method shows the
     * dialog that closes the room.
     */
    private boolean hasPlayRecode = true;

    private boolean hasDanmuInitStart;
    private boolean danmuConfigInited;
    private master.flame.danmaku.b.b.a.c_2 mDanmuContext;
    private master.flame.danmaku.b.c.a_2 mParser;

    private OrientationEventListener mOrientationEventListener;
    /**
     * Set by rotateScreen when the user rotates with a control. While it is set, the sensor
     * listener will not rotate back. It waits until the device is physically held in the
     * orientation chosen by hand and then clears the flag, so the sensor does not undo a manual
     * choice.
     */
    private boolean isChangedOrientataionByHand;

    /**
     * 是否含有推荐信息.
     */
    private boolean hasRecommend;
    /**
     * Set true once addTextureViewOfBigSize has placed the video at full size in the level-one
     * container. isFullScreenVideo() exposes the value.
     */
    private boolean isFullScreenVideo;

    /**
     * 大礼物容器
     */
    private FrameLayout mFlBigGiftContainer;

    /**
     * True while the landscape end-of-replay page is open. The sensor listener returns early
     * during that time, and the page's close listener clears the flag.
     */
    private boolean isShowPlayInfo;
    /**
     * True from showScreenRecordFragment until screenRecordFragmentDismiss. Sensor-driven rotation
     * is blocked for that whole span.
     */
    private boolean isRecording;
    /**
     * Current layout orientation. onConfigurationChanged sets it from the new configuration, and
     * the local-to-online dialog forces it to false after requesting portrait. rotateScreen and
     * rotateScreenByOrientation read it before the change takes effect, so at that moment it still
     * holds the old orientation.
     */
    private boolean isLandscape;
    /**
     * Set when a splendid-moment item opens another page. The next onResume sees it, clears it and
     * stops the player that was paused on the way out.
     */
    private boolean jumpToBlackFeed;

    private RelativeLayout rlVideoRootView;

    private boolean isFullScreenAble;
    private CommonDialog mFansInterceptDialog;
    private CommonDialog mGuardianInterceptDialog;

    private GestureDetector gestureDetector;
    private boolean showBitmap = false;
    /**
     * Recomputed each time the exit dialog opens and records whether the follow checkbox row is
     * offered. Both dialog buttons read it later, together with the checkbox, to decide whether to
     * follow the anchor on the way out.
     */
    private boolean isNeedFollow;

    private SplendidMomentLinearLayout mSplendidmomentContent;
    private ImageView mSplendidmomentContentArrow;
    private View mSplendidmomentContentWp;
    private LinearLayout mSplendidmomentContentBack;
    /**
     * Created by showSplendidMoment only when the timeline list is non-empty. It stays null until
     * then, and the end page's close listener checks for null before expanding the strip.
     */
    private SplendidMomentAdapter splendidMomentRecyclerViewAdapter;
    private RecyclerView mSplendidmomentRecycler;
    /**
     * Built on first use and then reused. Later showings only refresh the follow row's visibility
     * and checked state.
     */
    private CommonDialog mCloseDialog;
    private CommonDialog mLocalTransformOnlineDialog;
    private CommonDialog giftNotEnoughDialog;
    private boolean hasSetVideoContainerParams = false;

    private PlayBackLevelMusicEncounter mLevelMEContainer;

    private LinearLayout llRoomFollow;
    private CheckBox cbRoomFollow;
    private TextView tvFollowDescribe;

    private DataRoomTopicResp mDataRoomTopicResp;

    private UXVideoView.VideoSizeCallback mVideoSizeCallback;

    /**
     * Millisecond limits used by download(): five hours is 18,000,000 ms and applies to rooms
     * other than funcType 1; three hours is 10,800,000 ms and applies to funcType 1 rooms. Going
     * over a limit only changes the toast; the download still starts.
     */
    private final long MS_FIVE_HOURS = 5 * 60 * 60 * 1000;
    private final long MS_THREE_HOURS = 3 * 60 * 60 * 1000;

    /**
     * Two minutes, i.e. 120,000 ms. The minimize path reports watch duration only when the time
     * since the view was created is longer than this.
     */
    public static final long APPSFLYER_REPORT_TIME = 2 * 60 * 1000;
    /**
     * Set when the view is created. The minimize button subtracts it from mEndTime to get the
     * viewing time.
     */
    private long mStartTime;
    private long mEndTime;
    /**
     * Portrait download row. initListener looks it up, and showDownloadBtn shows or hides it.
     */
    private View mDownloadBtnRl;


    /**
     * Gives mParser an anonymous subclass of a_2 whose a() returns a new e instance on every call.
     */
    public PlayerFragment() {
        mParser = new master.flame.danmaku.b.c.a_2() {
            @Override
            protected m a() {
                return new master.flame.danmaku.b.b.a.e();
            }
        };
    }

    /**
     * Stores the caller's source page id under key_source_page only when the context implements
     * UxaPageProvider. Otherwise the arguments Bundle stays empty.
     */
    public static PlayerFragment newInstance(Context context) {
        PlayerFragment fragment = new PlayerFragment();
        Bundle args = new Bundle();
        if (context instanceof UxaPageProvider) {
            args.putString("key_source_page", ((UxaPageProvider) context).getSourcePageId());
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = null;
        // The order matters. initView and initLandscapeView look up the views that initListener
        // and initData use, and initData needs the presenter's room info. Any Throwable during
        // setup is logged as a crash and the room is closed. The method then returns whatever was
        // inflated, which is null if inflation itself failed.
        try {
            rootView = inflater.inflate(R.layout.activity_live_playback, null);
            initView(rootView);
            initLandscapeView(rootView);
            initListener(rootView);
            initData();
            BackpackManager.getInstance().checkNewGift(REQUEST_PAGE, null);
            // Start of the viewing time that is measured later when the room is minimized.
            mStartTime = System.currentTimeMillis();
        } catch (Throwable e) {
            AppLog.logCrash(TAG, e);
            finishMySelf();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // jumpToBlackFeed only paused the player before leaving. On return the player is stopped
        // outright and the flag is cleared, so this runs once per jump.
        if (jumpToBlackFeed) {
            jumpToBlackFeed = false;

            getPresenter().stopPlayer();
        }

        // Re-armed on every resume because onPause disables the sensor listener.
        // ableOrientationListener still checks auto-rotate and the room type each time.
        ableOrientationListener();
        RoomConstants.hasShowBackpack = false;
    }

    @Override
    public void onPause() {
        super.onPause();

        disableOrientationListener();
    }

    @Override
    protected PlayerPresenter createPresenter() {
        return new PlayerPresenter();
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    private void initLandscapeView(View rootView) {
        llGiftContainerLandscape = (LinearLayout) rootView.findViewById(R.id.llayout_gift_container_landscape);
        mCloseViewLandscape = rootView.findViewById(R.id.live_playback_title_close_landscape);
        mCloseViewLandscape.setOnClickListener(this);
        mLiveTitleDescLandscape = (TextView) rootView.findViewById(R.id.live_playback_title_content_landscape);
        mWatchCountLandscape = (TextView) rootView.findViewById(R.id.tv_how_many_people_listening_landscape);
        mSeekNowLandscape = (TextView) rootView.findViewById(R.id.live_playback_seekbar_nowseek_landscape);
        mSeekTotalLandscape = (TextView) rootView.findViewById(R.id.live_playback_seekbar_totalseek_landscape);
        mSeekBarLandscape = (SeekBar) rootView.findViewById(R.id.live_playback_seekbar_landscape);
        mPlayPauseViewLandscape = (ImageView) rootView.findViewById(R.id.live_playback_play_pause_landscape);
        mPlayPauseViewLandscape.setOnClickListener(this);
        mDanmuImageLandscape = (ImageView) rootView.findViewById(R.id.live_playback_progress_danmu_landscape);
        mDanmuImageLandscape.setOnClickListener(this);
        mScreenRecordLandscape = (ImageView) rootView.findViewById(R.id.live_playback_screen_record_landscape);
        mScreenRecordLandscape.setOnClickListener(this);
        mDotImageLandscape = (ImageView) rootView.findViewById(R.id.live_playback_progress_dot_landscape);
        mDotImageLandscape.setOnClickListener(this);
        mBtnGiftLandscape = rootView.findViewById(R.id.btn_gift_landscape);
        mBtnGiftLandscape.setOnClickListener(this);
        mShareIamgeLandscape = (ImageView) rootView.findViewById(R.id.live_playback_share_landscape);
        mShareIamgeLandscape.setOnClickListener(this);
        mDownloadBtnLandscape = (ImageView) rootView.findViewById(R.id.live_playback_download_landscape);
        mDownloadBtnLandscape.setOnClickListener(this);
        rlLandChatContainer = (RelativeLayout) rootView.findViewById(R.id.rl_land_chat_container);
        mPortraitLayout = rootView.findViewById(R.id.portrait_layout);
        mLandscapeLayout = rootView.findViewById(R.id.landscape_layout);
        mTopControlPanel = rootView.findViewById(R.id.top_control_panel);
        mBottomControlPanel = rootView.findViewById(R.id.bottom_control_panel);
        mAuthorHeader = rootView.findViewById(R.id.iv_landscape_author_header);
        mFollowBtn = rootView.findViewById(R.id.tv_landscape_follow_status);
        // The landscape follow button's layout params are replaced by a fixed 30 × 30 dp square,
        // whatever the layout file declares.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFollowBtn.getLayoutParams();
        lp.width = DensityUtils.dip2px(getContext(), 30);
        lp.height = DensityUtils.dip2px(getContext(), 30);
        mFollowBtn.setLayoutParams(lp);
        rootView.findViewById(R.id.landscape_layout).setOnClickListener(this);
    }

    /**
     * 初始化横竖屏切换监听.
     */
    private void initOrientationEventListener() {
        // Created only from updateByDataLiveRoomInfo, for funcType 1 rooms.
        // ableOrientationListener and disableOrientationListener turn it on and off separately.
        mOrientationEventListener = new OrientationEventListener(getContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                // No sensor rotation happens while a screen recording is running or the landscape
                // end page is open.
                if (isRecording || isShowPlayInfo) {
                    return;
                }
                // orientation值为OrientationEventListener.ORIENTATION_UNKNOWN时不处理
                if (orientation > 350 || (orientation > 0 && orientation < 10)) {
                    // 正向
                    if (isChangedOrientataionByHand) {
                        // Example: the user taps rotate while in portrait, so the flag is set and
                        // landscape is requested. While the phone is still held upright (readings
                        // near 0), this returns and landscape stays. Once the phone is turned
                        // sideways (near 90 or 270), the other branch finds isLandscape true and
                        // clears the flag, and after that sensor rotation works normally again.
                        if (isLandscape) {
                            return;
                        }
                        isChangedOrientataionByHand = false;
                    } else {
                        rotateScreenByOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } else if (orientation > 80 && orientation < 100 || (orientation > 260 && orientation < 280)) {
                    if (isChangedOrientataionByHand) {
                        if (!isLandscape) {
                            return;
                        }
                        isChangedOrientataionByHand = false;
                    } else {
                        rotateScreenByOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            }
        };
    }

    /**
     * 按横竖屏旋转屏幕方向.
     *
     * @param requestOrientation {@link ActivityInfo#SCREEN_ORIENTATION_LANDSCAPE}
     *                           {@link ActivityInfo#SCREEN_ORIENTATION_PORTRAIT}
     */
    private void rotateScreenByOrientation(int requestOrientation) {
        // A request that matches the current orientation returns at once, so repeated sensor
        // readings in the same band do nothing.
        if (isLandscape && requestOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return;
        }
        if (!isLandscape && requestOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            return;
        }
        // Guards against a sensor callback that arrives after the fragment has been detached, when
        // getActivity() would return null.
        if (!isAdded() || getActivity() == null) {
            return;
        }

        // The gift panel, screen-record and playback-dot fragments are removed before rotating.
        // onConfigurationChanged removes them again once the change lands.
        dismissFragmentByTag("send_gift");
        dismissFragmentByTag("screen_record");
        dismissFragmentByTag("play_back_dot_fragment");

        if (isLandscape) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // isLandscape still holds the old orientation at this point. Landscape is being entered
        // when it was false. onConfigurationChanged flips
        // the flag later.
        changeChatListParent(!isLandscape);
    }

    /**
     * 更改聊天列表的层级.
     *
     * @param isChangeParent true:切换到横屏状态
     */
    private void changeChatListParent(boolean isChangeParent) {
        // Entering landscape moves the chat list into rlLandChatContainer and shows it only if the
        // danmu toggle is on. Leaving landscape just asks the level-three container to show its
        // list again.
        if (isChangeParent) {
            mLevelThreeContainer.moveChatList(rlLandChatContainer);
            mLevelThreeContainer.setLandChatListShow(isNeedShowChatList());
        } else {
            mLevelThreeContainer.showChatList();
        }
    }

    /**
     * 按tag移除fragment.
     *
     * @param tag
     */
    public void dismissFragmentByTag(String tag) {
        // Uses the activity's fragment manager, not the child manager. A transaction is committed
        // only when a fragment with the tag exists. commitAllowingStateLoss lets this run even
        // after the activity has saved its state.
        if (getActivity() == null) {
            return;
        }

        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment sendGiftFragment = manager.findFragmentByTag(tag);
        if (sendGiftFragment != null) {
            transaction.remove(sendGiftFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    private void initView(View rootView) {
        mLiveMainViewsContainer = rootView.findViewById(R.id.rl_live_main_views_container);
        mLoadingView = rootView.findViewById(R.id.progress_bar);

        opentionView = rootView.findViewById(R.id.ll_play_progress_time);
        tvCurrentPosition = opentionView.findViewById(R.id.tv_current_player_position);
        tvTotalTime = opentionView.findViewById(R.id.tv_total_player_position);

        rlVideoRootView = rootView.findViewById(R.id.rl_live_short_video_container);
        flVideoContainer = (FrameLayout) rootView.findViewById(R.id.fl_live_short_video_rootview);
        ivShortVideoClose = (ImageView) rootView.findViewById(R.id.iv_short_video_close);
        ivShortVideoClose.setVisibility(View.GONE);
        ivShortVideoMax = (ImageView) rootView.findViewById(R.id.iv_short_video_max_or_small_videoplay);
        ivShortVideoMax.setVisibility(View.GONE);

        mSplendidmomentContentArrow = (ImageView) rootView.findViewById(R.id.live_playback_content_arrow);
        mSplendidmomentContent = (SplendidMomentLinearLayout) rootView.findViewById(R.id.live_playback_content);
        mSplendidmomentContentWp = rootView.findViewById(R.id.live_playback_content_wp);
        mSplendidmomentRecycler = (RecyclerView) rootView.findViewById(R.id.live_playback_content_recycler);
        mSplendidmomentContentBack = (LinearLayout) rootView.findViewById(R.id.live_playback_content_back);
        mLevelOneContainer = (PlayBackLevelOneContainer) rootView.findViewById(R.id.level_one_container);
        mLevelTwoContainer = (PlayBackLevelTwoContainer) rootView.findViewById(R.id.level_two_container);
        mLevelFourContainer = (PlayBackLevelFourContainer) rootView.findViewById(R.id.level_four_container);
        mLevelThreeContainer = (PlayBackLevelThreeContainer) rootView.findViewById(R.id.level_three_container);
        mLevelMEContainer = rootView.findViewById(R.id.level_music_encounter_container);
        mLevelFiveContainer = rootView.findViewById(R.id.level_five_container);
        mFlBigGiftContainer = (FrameLayout) rootView.findViewById(R.id.fl_gift_container);

        // Swipe detection for the touches that PlayerActivity forwards through
        // onFragmentTouchEvent. onSwipeStart accepts every swipe. A completed swipe opens the
        // anchor's profile page, but only once the room info and its user info are loaded.
        gestureDetector = new GestureDetector(getContext(), new SwipeGestureListener(new SwipeGestureListener.SwipeCallback() {
            @Override
            public void onSwiped(boolean isSwipe) {
                if (isSwipe && getPresenter().getRoomInfo() != null && getPresenter().getRoomInfo().getUserInfo() != null) {
                    PageRouter.open(getContext(), SchemeUrls.getUserInfoSlidSchemeUrl(getPresenter().getRoomInfo().getUserInfo()
                            .getUid(), true));
                }
            }

            @Override
            public boolean onSwipeStart(float x, float y) {
                return true;
            }
        }));
    }

    private void initListener(View rootView) {
        // The presenter itself listens to the landscape seek bar, so seeking there is handled by
        // the presenter and not by this class.
        mSeekBarLandscape.setOnSeekBarChangeListener(getPresenter());
        mFollowBtn.setOnClickListener(this);
        mLiveMainViewsContainer.setActionDownUpListener(this);
        mDownloadBtnRl = rootView.findViewById(R.id.live_playback_download_rl);
    }

    @Override
    public void onClick(View view) {
        // Dispatches clicks from the landscape overlay and the follow button. Ids with no branch
        // below are ignored.
        int id = view.getId();
        if (id == R.id.live_playback_title_close_landscape) {
            rotateScreen();

        } else if (id == R.id.tv_landscape_follow_status) {
            mFollowBtn.startAnimation();
            getPresenter().followAnchor(false);

        } else if (id == R.id.btn_gift_landscape) {
            // Youth mode is read from preferences under youth_model_status followed by the current
            // uid, with a default of 0. Only the value 1 replaces the gift panel with the
            // youth-mode dialog.
            if (((Integer) PrefsHelper.getValue(getContext(), "youth_model_status" + ServiceLocator
                    .getInstance().getAccountService().getUid(), Integer.valueOf(0))).intValue() == 1) {
                getPresenter().showYouthDialog();
            } else {
                getPresenter().openGiftPanel();
            }
        } else if (id == R.id.live_playback_share_landscape) {
            // Turns off the presenter's pause-on-UI-pause before sharing. The activity's hashCode
            // travels with the request so onShareResult can pick out the matching reply.
            getPresenter().setPauseOnUiPause(false);

            ServiceLocator.getInstance().getShareService().shareLiveRoom(getContext(), REQUEST_PAGE, true, getPresenter()
                    .getRoomInfo(), getActivity().hashCode());
            EventTracker.onEvent(getContext(), "click_playback_share");

        } else if (id == R.id.live_playback_play_pause_landscape) {
            getPresenter().startPlayback();
        } else if (id == R.id.live_playback_screen_record_landscape) {
            recordScreen();
        } else if (id == R.id.live_playback_progress_dot_landscape) {
            getPresenter().showPlaybackDotFragment(getActivity());
            EventTracker.onEvent(getContext(), "click_playback_anchor");
        } else if (id == R.id.live_playback_progress_danmu_landscape) {
            // Toggles landscape chat visibility. The new state is the opposite of the button's
            // current tag, which hideOrShowDanmu stores.
            hideOrShowDanmu(!isNeedShowChatList());
        } else if (id == R.id.live_playback_download_landscape) {
            mLevelThreeContainer.clickDownload();
        }
    }

    /**
     * @return 是否需要显示聊天List
     */
    private boolean isNeedShowChatList() {
        // Reads the state from the button's tag. Before hideOrShowDanmu has ever run the tag is
        // null, and the answer defaults to true.
        return mDanmuImageLandscape.getTag() != null ? (boolean) mDanmuImageLandscape.getTag() : true;
    }

    /**
     * 下载.
     */
    @Override
    public void download() {
        // The checks run in order and the first failure decides the outcome: already downloaded,
        // no network, paid room, too little free space, then Wi-Fi. On Wi-Fi the download starts
        // at once. Otherwise noWifiCheckDialog asks first and passes true to onDownloadClick if
        // the user agrees.
        if (!getPresenter().isDownloaded()) {
            AppLog.logLiveCommon("refer_down", "--undown--");
            if (!DensityUtils.isNetworkConnected(getContext())) {
                ToastUtils.show(getString(R.string.download_no_network));
                EventTracker.onEventWithLabel(AppManager.getInstance().getContext(), "click_playback_download", "no network");
            }
            // 支付后用于回放不给下载
            else if (isPay) {
                ToastUtils.show(getString(R.string.download_no_permission));
            } else if (FileUtils.hasEnoughSpace(524288000L)) {
                if (NetworkUtil.isWifi(getContext())) {
                    // 1: 视频直播
                    if (getRoomInfo().getFuncType() == 1) {
                        // Example: a funcType 1 room lasting four hours has 14,400,000 >
                        // 10,800,000, so the over-three-hours toast is shown.
                        // onDownloadClick(false) below is called after either toast, so the
                        // warning does not stop the download.
                        if (getRoomInfo().getDuration() > MS_THREE_HOURS) {
                            ToastUtils.show(getContext().getResources()
                                    .getString(R.string.toast_video_more_than_three_hours));
                        } else {
                            ToastUtils.show(getString(R.string.download_start));
                        }
                    } else {
                        if (getRoomInfo().getDuration() > MS_FIVE_HOURS) {
                            ToastUtils.show(getContext().getResources()
                                    .getString(R.string.toast_audio_more_than_five_hours));
                        } else {
                            ToastUtils.show(getString(R.string.download_start));
                        }
                    }

                    getPresenter().onDownloadClick(false);

                } else {
                    noWifiCheckDialog();
                }
            } else {
                ToastUtils.show(getString(R.string.download_no_space));
                EventTracker.onEventWithLabel(AppManager.getInstance().getContext(), "click_playback_download", "memory low");
            }
        } else {
            ToastUtils.show(getString(R.string.download_already));
        }
    }

    @NeedPermission(requestCode = 2)
    @Override
    public void recordScreen() {
        // Storage permission is requested through StorageManager, holding the activity in a
        // SoftReference. realRecordScreen runs only from the granted callback, and it checks write
        // permission again itself.
        StorageManager.getInstance().requestPermission(new SoftReference<Activity>(getActivity()), true,
                new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        realRecordScreen();
                    }
                });
    }

    /**
     * 录屏.
     */
    final void realRecordScreen() {
        HashMap<String, String> trackMap = new HashMap<>();
        trackMap.put("identity", "audience");
        EventTracker.onEventWithParams(getContext(), "click_replay_record", trackMap);

        // The checks run in this order: an OS older than Lollipop, an upload already in progress,
        // a missing write permission (requested with code 110), then the storage state. If
        // external storage is not mounted, nothing happens and no toast is shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ToastUtils.show(getString(R.string.toast_sceen_record_system_vertion_too_low));
        } else if (ScreenRecordUploader.getInstance().isActive()) {
            ToastUtils.show(getString(R.string.toast_sceen_record_dealing));
        } else {

            if (ContextCompat.checkSelfPermission(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager
                    .PERMISSION_GRANTED) {
                requestPermission("android.permission.WRITE_EXTERNAL_STORAGE",
                        getString(com.solrino.opensource.R.string.mis_permission_rationale_write_storage), 110);
            } else {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // The available value is divided by 1024 × 1024 and must be greater than 300.
                    // For example, 419,430,400 gives 400 and recording goes ahead; 209,715,200
                    // gives 200 and a toast is shown instead.
                    Double available = DeviceUtils.getAvailableExternalStorage(AppManager.getInstance()
                            .getContext()) / (1024.0 * 1024);

                    if (available > 300) {
                        // The level-three bottom area is hidden before the recorder appears.
                        // showCtrlArea shows it again.
                        mLevelThreeContainer.setBottomAreaVisibility(false);

                        showScreenRecordFragment();
                    } else {
                        ToastUtils.show(getString(R.string.toast_sceen_record_sdcard_not_available));
                    }
                }
            }

        }
    }

    /**
     * 没有wifi时，弹出的下载dialog.
     */
    private void noWifiCheckDialog() {
        // Confirm starts the download with true, whereas the Wi-Fi path in download() passes
        // false. Cancel only shows a toast.
        new CommonDialog(getContext()).hideTitle().setMessageRes(R.string.download_no_wifi_des).setConfirmTextRes(R.string.download_yes)
                .setCancelTextRes(R.string.download_no).setConfirmListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                getPresenter().onDownloadClick(true);
            }
        }).setCancelListener(new CommonDialog.OnCancelClickListener() {
            @Override
            public void onCancelClickListener(View view) {
                ToastUtils.show(getString(R.string.download_cancel));
            }
        }).show();
    }

    /**
     * 点击关闭.
     */
    @Override
    public void onClickClose() {
        // While a screen-recording upload is active, the presenter's exit dialog for that case is
        // shown instead of the normal close dialog.
        if (ScreenRecordUploader.getInstance().isActive()) {
            getPresenter().showScreenRecordExitDialog();
        } else {
            showExitDialog();
        }

    }

    /**
     * 显示退出提示.
     */
    private void showExitDialog() {
        // Without room info there is nothing to follow or report. The player is detached and the
        // room is closed with finishMySelf(true), with no dialog.
        if (getPresenter().getRoomInfo() != null) {
            // The follow row is offered only when the anchor is not yet followed and the
            // level-four follow guide has already been shown.
            isNeedFollow = (mLevelThreeContainer != null && mLevelFourContainer != null && !isFollowedAnchor() &&
                    mLevelFourContainer.isGuideShown());

            if (mCloseDialog == null) {
                final View view = View.inflate(getContext(), R.layout.layout_close_room_follow, null);
                llRoomFollow = view.findViewById(R.id.ll_room_follow);
                cbRoomFollow = view.findViewById(R.id.cb_room_follow);
                tvFollowDescribe = view.findViewById(R.id.tv_room_follow_describe);

                mCloseDialog = new CommonDialog(getContext());
                mCloseDialog.setTitleText(getString(R.string.close_live_room));
                mCloseDialog.setCustomView(view);
                mCloseDialog.setCancelText(getString(R.string.close_room));
                mCloseDialog.setCloseVisibility(View.VISIBLE);
                // The cancel button is the full close. The player is stopped rather than detached,
                // analytics are sent and LiveRoomModel debugging is turned off. The anchor is
                // followed if the row was offered and ticked, then finishMySelf(false) runs.
                mCloseDialog.setCancelListener(new CommonDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener(View view) {
                        mCloseDialog.dismiss();
                        getPresenter().stopPlayer();
                        EventTracker.onPageEvent(getActivity(), "click_playback_close");

                        if (getUI() != null) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("living_room", String.valueOf(getRoomInfo().getRoomId()));
                            AnalyticsTracker.getInstance().newEvent("default",
                                    "click_live_room_quit").withType("1").withCurrentPage
                                    ("live_room_play_back").withSourcePage(getSourcePageId()).withParams(params).commit();
                            EventTracker.onEvent(getContext(), "click_live_room_quit");

                        }

                        LiveRoomModel.debugEnabled = false;
                        if (isNeedFollow && cbRoomFollow.isChecked()) {
                            getPresenter().followAnchorFrom(RoomConstants.FOLLOW_FROM_CLOSE_POP, false);
                        }
                        finishMySelf();

                        DisplayHelper.getInstance().dismiss();

                    }
                });
                // The confirm button minimizes. The player is detached rather than stopped, and
                // MinimizeRoomEvent is posted. The room is then finished with fromClose true,
                // which also marks LivePlayBackRoomManager active.
                mCloseDialog.setConfirmListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        mCloseDialog.dismiss();
                        getPresenter().detachPlayer();
                        EventBusHelper.post(new MinimizeRoomEvent());

                        if (getUI() != null) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("living_room", String.valueOf(getRoomInfo().getRoomId()));
                            AnalyticsTracker.getInstance().newEvent("consume",
                                    "click_live_room_minimize").withType("1").withCurrentPage
                                    ("live_room_play_back").withSourcePage(getSourcePageId()).withParams(params).commit();
                            EventTracker.onEvent(getContext(), "click_live_room_minimize");
                        }

                        mEndTime = System.currentTimeMillis();
                        // Minutes are reported using integer division: 330,000 ms of viewing gives
                        // 5. Viewing of 120,000 ms or less is not reported at all.
                        if ((mEndTime - mStartTime) > APPSFLYER_REPORT_TIME) {
                            ServiceLocator.getInstance().getCommonService().reportWatchDuration(MEDIA_PLAY_REPLAY, getRoomInfo().getRoomId(), getRoomInfo().getTitle(), (mEndTime - mStartTime)
                                    / (60 * 1000));
                        }

                        EventTracker.onPageEvent(getActivity(), "click_playback_close");
                        if (isNeedFollow && cbRoomFollow.isChecked()) {
                            getPresenter().followAnchorFrom(RoomConstants.FOLLOW_FROM_CLOSE_POP, false);
                        }
                        finishMySelf(true);
                    }
                });
                mCloseDialog.setConfirmText(getString(R.string.room_minimize));
            }

            // Each showing resets the row. When offered, it is shown already ticked and its label
            // toggles the checkbox. Otherwise it is hidden and unticked, so a tick left over from
            // an earlier showing cannot trigger a follow.
            if (isNeedFollow) {
                llRoomFollow.setVisibility(View.VISIBLE);
                cbRoomFollow.setChecked(true);

                tvFollowDescribe.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        cbRoomFollow.setChecked(!cbRoomFollow.isChecked());
                    }
                });

                if (getUI() != null) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("living_room", String.valueOf(getRoomInfo().getRoomId()));
                    AnalyticsTracker.getInstance().newEvent("default", "close_checkbox_show").withType("3")
                            .withCurrentPage("live_room_play_back").withSourcePage(getSourcePageId()).withParams(map).commit();
                    EventTracker.onEvent(getContext(), "close_checkbox_show");
                }
            } else {
                llRoomFollow.setVisibility(View.GONE);
                cbRoomFollow.setChecked(false);
            }

            mCloseDialog.show();
        } else {
            getPresenter().detachPlayer();
            EventTracker.onPageEvent(getActivity(), "click_playback_close");
            finishMySelf(true);
        }
    }

    /**
     * 主页面手指抬起时回调.
     *
     * @param x 触摸点x坐标值
     * @param y 触摸点y坐标值
     */
    @Override
    public void onMainViewActionUp(int x, int y) {

        // In landscape a tap removes the single-like effect. In portrait a tap outside the
        // fans-group guide dismisses the guide, and every portrait tap adds a single like.
        if (isLandscape) {
            mLevelFourContainer.removeSingleLike();
        } else {
            boolean inArea = DensityUtils.isPointInView(getJoinFansGuideView(), x, y);
            if (!inArea) {
                hideJoinFansGroupGuide();
            }

            mLevelFourContainer.addSingleLike();
        }

    }

    @Override
    public void onMainViewActionDown() {

    }

    @Override
    public void onDestroy() {
        // The gift audio player singleton is stopped, released and cleared only if it was ever
        // created. The gift panel's remembered tab is reset to the normal tab for the next room.
        super.onDestroy();
        if (mLevelThreeContainer != null) {
            mLevelThreeContainer.stopHostInfo();
        }
        if (GiftAudioPlayer.isInstanceCreated()) {
            GiftAudioPlayer audioPlayer = GiftAudioPlayer.getInstance();
            audioPlayer.stopPlayback();
            audioPlayer.releasePlayer();
            audioPlayer.clearInstance();
        }
        GiftListFragment.checkedTabId = R.id.rb_normal_tab_title;
    }

    private void initData() {
        mPicturePath = ServiceLocator.getInstance().getAccountService().getPicPath();

        // presenter.initData parses the activity intent first, and the container calls that follow
        // read getRoomInfo() from it. onNewIntent calls this method again after resetting the
        // player state.
        getPresenter().initData(getActivity().getIntent());

        mLevelOneContainer.setRoomData(this, getRoomInfo());
        mLevelTwoContainer.bindHost(this);
        mLevelThreeContainer.initData(this);

        mLevelFourContainer.bindHost(this);
        mLevelFiveContainer.bind(this);

        DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getLogin();
        // The first-charge activity is loaded only when the feature flag is on and the logged-in
        // user has the recharge flag set.
        if (RoomConfig.firstChargeEnabled && dataLogin != null && dataLogin.isRecharge()) {
            getPresenter().loadFirstChargeActivity();
        }

        setGiftBtnImage();
    }

    @Override
    public void updateByDataLiveRoomInfo(DataLiveRoomInfo dataLiveRoomInfo) {
        if (dataLiveRoomInfo == null) {
            return;
        }
        mLevelThreeContainer.setRoomInfo(dataLiveRoomInfo);
        String title = dataLiveRoomInfo.getTitle();
        mLiveTitleDescLandscape.setText(dataLiveRoomInfo.getTitle());
        // Any gold price above zero marks the room as paid. That switches the landscape counter to
        // paid participants and blocks downloads.
        isPay = (dataLiveRoomInfo.getGoldPrice() > 0) ? true : false;
        if (isPay) {
            mWatchCountLandscape.setText(String.format(getString(R.string.live_end_num_participate), NumberFormatUtils
                    .formatCount(dataLiveRoomInfo.getPayNumber())));
        } else {
            mWatchCountLandscape.setText(String.format(getString(R.string.watch_number), NumberFormatUtils.formatCount
                    (dataLiveRoomInfo.getWatchNumber())));
        }
        if (dataLiveRoomInfo.getUserInfo() != null) {
            mLevelThreeContainer.setHostDesc(dataLiveRoomInfo.getUserInfo().getNickname());
            int size34 = DensityUtils.dip2px(getContext(), 34);
            ImageOptions options = ImageOptions.create().radius(size34 / 2).size(size34, size34).placeholder(R.drawable.pic_me_avatar);
            ImageLoader.getInstance().load(mAuthorHeader, dataLiveRoomInfo.getUserInfo().getHeadPortraitUrl(), options);
        }

        // The sensor listener is created only for funcType 1 rooms. For other rooms
        // mOrientationEventListener stays null and ableOrientationListener does nothing.
        if (dataLiveRoomInfo.getFuncType() == 1) {
            initOrientationEventListener();
        }

        // In offline mode the default background URL is not applied; showLocalHostInfo sets a
        // local background instead.
        if (!getPresenter().isOfflineMode()) {
            mLevelOneContainer.setBgImg(getRoomInfo().getDefaultBackgroundPicUrl());
        }
    }

    @Override
    public void updateViewWithUserData(DataLogin userData) {
        mLevelThreeContainer.setHostDesc(userData.getNickname());
        mLevelThreeContainer.setHostName(userData.getHeadPortraitUrl());
    }

    @Override
    public void updateVideoViewStatus(boolean isPlaying) {
        mLevelFiveContainer.setIvPauseBg(isPlaying);
        if (isPlaying) {
            mPlayPauseViewLandscape.setImageResource(R.drawable.icon_playback_pause);
        } else {
            mPlayPauseViewLandscape.setImageResource(R.drawable.icon_playback_play);
        }

    }

    public void showNoRecordDialog() {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // The dialog has only a confirm button, and confirming closes the room.
        hasPlayRecode = false;
        new CommonDialog(getActivity()).hideTitle().setMessageRes(R.string.create_playback_prompt).hideCancelButton().setConfirmTextRes(R.string.known)
                .setConfirmListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        finishMySelf();
                    }
                }).show();
    }

    @Override
    public void showLoadingView(boolean visible) {
        if (visible) {
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            mLoadingView.setVisibility(View.GONE);
        }

    }

    /**
     * The landscape seek bar and the level-five seek bar share one max value and one total-time
     * label.
     */
    @Override
    public void initSeekBar(int totalTime, String seekBarText) {
        mSeekBarLandscape.setMax(totalTime);

        mSeekTotalLandscape.setText(seekBarText);

        mLevelFiveContainer.setTotalSeekText(seekBarText);
        mLevelFiveContainer.setSeekBarMax(totalTime);
    }

    @Override
    public void updateSeekBarTime(int seekBarPercent, String seekBarText) {
        // The first argument is stored as mCurPlayTime and used directly as the progress of both
        // seek bars, whose max initSeekBar set, so the two values must be on the same scale.
        mCurPlayTime = seekBarPercent;
        mSeekBarLandscape.setProgress(seekBarPercent);
        mSeekNowLandscape.setText(seekBarText);

        mLevelFiveContainer.setNowSeekText(seekBarText);
        mLevelFiveContainer.setSeekProgress(seekBarPercent);
    }

    @Override
    public void keepScreenOn(boolean keepScreenOn) {
        if (getActivity() == null) {
            return;
        }
        if (keepScreenOn) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void updateFollowStatus(boolean frmQuery) {
        if (frmQuery) {
            mLevelThreeContainer.resetHostInfo();
            mLevelFourContainer.onControlsShown(true);
        } else {
            mLevelThreeContainer.setBtnFollowVisibility(true);
            mLevelFourContainer.startGuideTimer();
        }
    }

    @Override
    public boolean isFollowedAnchor() {
        return mLevelThreeContainer.getBtnFollowStatus();
    }

    @Override
    public void updateLandFollowStatus(boolean frmQuery) {
        if (frmQuery) {
            mFollowBtn.setVisibility(View.INVISIBLE);
        } else {
            mFollowBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示不同类型的回放view.
     *
     * @param dataLiveMsg
     */
    @Override
    public void showPlaybackView(DataLiveMsg dataLiveMsg) {
        // A null message is ignored and the previous one stays. The message is stored in
        // mDataLiveMsg before dispatch, so onConfigurationChanged can replay the latest one into
        // the new layout.
        if (dataLiveMsg == null) {
            return;
        }

        mDataLiveMsg = dataLiveMsg;
        switch (mDataLiveMsg.bizType) {
            case 8: {
                showBitmap = false;
                // bizType 8 content is read URL-decoded. Content of the old IM version goes
                // straight to the mic list. Newer content is drawn from its UI description through
                // showUiByContent.
                DataLiveMsgContent dLMContent = dataLiveMsg.getContentUrlDecoded();
                // 老版本主播，不走ui动态布局
                if (dLMContent.isOldImVersion()) {
                    mLevelTwoContainer.showMicList(dLMContent.ml);
                    return;
                }
                DataUIContent uc = dLMContent.getUc();
                if (uc != null) {
                    if (getPresenter().isOfflineMode() && uc.getQuestion() != null) {
                        String rootDir = DownloadPlayBackManager.getInstance().getRoomDirPath(getRoomInfo());
                        uc.getQuestion().setAnswerHeadUrl("file://" + rootDir + "/" + dLMContent
                                .answerHeadUrl);
                        uc.getQuestion().setQuestionHeadUrl("file://" + rootDir + "/" + dLMContent
                                .questionHeadUrl);
                    }

                    showUiByContent(uc);
                }
                return;
            }
            case 2:
            case 32: {
                // 老版本主播，不走ui动态布局

                DataLiveMsgContent contentQuestion = null;
                // bizType 2 reads the content as it is and 32 reads it URL-decoded. After that,
                // both take the same path.
                if (mDataLiveMsg.bizType == 2) {
                    contentQuestion = dataLiveMsg.getContent();
                } else if (mDataLiveMsg.bizType == 32) {
                    contentQuestion = dataLiveMsg.getContentUrlDecoded();
                }

                if (contentQuestion != null) {
                    if (contentQuestion.isOldImVersion()) {
                        // An old-version question with empty text is dropped without touching the
                        // current layers.
                        if (TextUtils.isEmpty(contentQuestion.question)) {
                            return;
                        }
                        showBitmap = false;
                        DataQuestionBean bean = new DataQuestionBean(contentQuestion);

                        mLevelTwoContainer.showQuestionCard(bean);
                    } else {
                        DataUIContent uc = contentQuestion.getUc();
                        if (uc != null) {
                            // As in case 8, the question is checked for null.
                            if (getPresenter().isOfflineMode() && uc.getQuestion() != null) {
                                String rootDir = DownloadPlayBackManager.getInstance().getRoomDirPath(getRoomInfo());
                                uc.getQuestion().setAnswerHeadUrl("file://" + rootDir + "/" + contentQuestion
                                        .answerHeadUrl);
                                uc.getQuestion().setQuestionHeadUrl("file://" + rootDir + "/" + contentQuestion
                                        .questionHeadUrl);

                            }

                            showUiByContent(uc);
                        }
                    }
                }
                return;
            }
            // After handling its own content, bizType 16 has no break and falls into the image
            // handling below. That code re-reads getContent(), because only 64 reads decoded
            // content. An old-version message therefore shows the host head and then sets the
            // display image from picUrl.
            case 16: {
                DataLiveMsgContent contentUc = mDataLiveMsg.getContent();

                if (contentUc.isOldImVersion()) {
                    showHostHead();
                } else {
                    DataUIContent uc = contentUc.getUc();
                    if (uc != null) {
                        showUiByContent(uc);
                    }
                }
            }
            // 继续按图片消息处理
            case 1:
            case 64: {
                DataLiveMsgContent dlmContentImage;
                if (mDataLiveMsg.bizType == 64) {
                    dlmContentImage = dataLiveMsg.getContentUrlDecoded();
                } else {
                    dlmContentImage = dataLiveMsg.getContent();
                }
                // Old-version images are resolved against mPicturePath, the account's picture
                // prefix. Newer ones go through showUiByContent.
                if (dlmContentImage.isOldImVersion()) {
                    String picUrl = dlmContentImage.picUrl;
                    mLevelOneContainer.setDisplayImg(mPicturePath + picUrl);
                } else {
                    DataUIContent uc = dlmContentImage.getUc();
                    if (uc != null) {
                        if (getPresenter().isOfflineMode() && uc.getQuestion() != null) {
                            String rootDir = DownloadPlayBackManager.getInstance().getRoomDirPath(getRoomInfo());
                            uc.getQuestion().setAnswerHeadUrl("file://" + rootDir + "/" + dlmContentImage
                                    .answerHeadUrl);
                            uc.getQuestion().setQuestionHeadUrl("file://" + rootDir + "/" + dlmContentImage
                                    .questionHeadUrl);
                        }

                        showUiByContent(uc);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    private void showUiByContent(DataUIContent uc) {

        // Every call first clears level two's music-encounter game flag. Cases 4 and 5 set it
        // again when the content carries a game.
        if (uc != null) {
            mLevelTwoContainer.setInMEGame(false);
            int uiType = parseUiType(uc);
            // Bit 8 marks a background-effect change; it is handled first and then removed.
            // Example: uiType 13 = 8|4|1 applies the effect, leaves 5, and shows image plus mic.
            // uiType 8 alone leaves 0 and returns, so the image, question and mic layers stay as
            // they were.
            if ((uiType & 8) == 8) {
                updateBgEffect(uc);
                uiType = uiType & (~8);//拿到ui信息，然后去掉背景变化标志码
                if (uiType == 0) { //如果只是背景变化，return
                    return;
                }
            }
            // The remaining value combines 1 for image, 2 for question and 4 for mic. Each case
            // shows the parts present and clears the others. An open music-encounter view is reset
            // in every case except when case 4 or 5 carries a game.
            switch (uiType) {
                case 1:   //图片
                    showImage(uc);
                    hideMicAndQuestion();
                    if (mLevelMEContainer.getVisibility() == View.VISIBLE) {
                        mLevelMEContainer.reset();
                        // With only an image to show, the chat list's top offset goes back to 0,
                        // undoing any offset showMEGame set.
                        setChatListTopLocation(0);
                    }
                    break;
                case 2:   //问答
                    showQuestion(uc);
                    removeDisplayImage();
                    if (mLevelMEContainer.getVisibility() == View.VISIBLE) {
                        mLevelMEContainer.reset();
                    }
                    break;
                case 3: //图片 + 问答
                    showImage(uc);
                    showQuestion(uc);
                    if (mLevelMEContainer.getVisibility() == View.VISIBLE) {
                        mLevelMEContainer.reset();
                        setChatListTopLocation(0);
                    }
                    break;
                case 4: //麦位
                    if (uc.getDataMusicEncounter() != null) {
                        mLevelTwoContainer.setInMEGame(true);
                        showMEGame(uc);
                    } else {
                        if (mLevelMEContainer.getVisibility() == View.VISIBLE) {
                            mLevelMEContainer.reset();
                        }
                        showMic(uc);
                    }
                    break;
                case 5: //麦位 + 图片
                    // showImage resets the music-encounter container, so it runs before the game
                    // is shown.
                    showImage(uc);
                    if (uc.getDataMusicEncounter() != null) {
                        mLevelTwoContainer.setInMEGame(true);
                        showMEGame(uc);
                    } else {
                        if (mLevelMEContainer.getVisibility() == View.VISIBLE) {
                            mLevelMEContainer.reset();
                        }
                        showMic(uc);
                    }
                    break;
                case 6: //麦位 + 问答
                    // Mic and question share one card built from both parts.
                    // buildMicAndQuestionBean decides what happens when either part is missing.
                    DataMicAndQuestionBean bean = buildMicAndQuestionBean(uc.getMic(), uc.getQuestion());
                    showMicAndQuestionCard(bean);
                    removeDisplayImage();
                    if (mLevelMEContainer.getVisibility() == View.VISIBLE) {
                        mLevelMEContainer.reset();
                    }
                    break;
                case 7: //麦位 + 问答 + 图片
                    showImage(uc);

                    DataMicAndQuestionBean bean1 = buildMicAndQuestionBean(uc.getMic(), uc.getQuestion());
                    showMicAndQuestionCard(bean1);

                    if (mLevelMEContainer.getVisibility() == View.VISIBLE) {
                        mLevelMEContainer.reset();
                    }
                    break;
                // 0 clears the image, mic and question, resets any open game view and puts the
                // chat list back at the top.
                case 0:
                default:
                    removeDisplayImage();
                    hideMicAndQuestion();
                    if (mLevelMEContainer.getVisibility() == View.VISIBLE) {
                        mLevelMEContainer.reset();
                    }
                    setChatListTopLocation(0);
                    break;
            }
        }
    }

    /**
     * 切换背景动效
     *
     * @param uc
     */
    private void updateBgEffect(DataUIContent uc) {
        if (uc != null) {
            int effectId = uc.getEffect().getEffectId();
            if (mLevelOneContainer != null) {
                mLevelOneContainer.setEffect(effectId);
            }
        }

    }

    /**
     * 取出ui类型标志位：8 背景动效，1 图片，4 麦位，2 问答.
     */
    private int parseUiType(DataUIContent uc) {
        // Keeps only the four known bits and drops all others. For example, 31 (16|8|4|2|1)
        // becomes 15, and 16 alone becomes 0, which showUiByContent treats as clear-all.
        int type = 0;
        int uiType = uc.getUiType();

        type = type | (uiType & 8) | (uiType & 1) | (uiType &
                4) | (uiType & 2);
        return type;
    }

    private void showMic(DataUIContent uc) {
        // Nothing changes when the mic block or its list is null. Otherwise each entry is wrapped
        // in a DataMicBean, in order, and the new list is passed to level two.
        DataWriteMic dataWriteMic = uc.getMic();
        if (dataWriteMic != null) {
            List<DataWriteMicInfo> list = dataWriteMic.getMicList();
            if (null != list) {
                List<DataMicBean> datas = new ArrayList<>();
                Iterator iterator = list.iterator();

                while (iterator.hasNext()) {
                    DataWriteMicInfo dataWriteMicInfo = (DataWriteMicInfo) iterator.next();
                    DataMicBean dataMicBean = new DataMicBean(dataWriteMicInfo);
                    datas.add(dataMicBean);
                }

                mLevelTwoContainer.showMicList(datas);
            }
        }
    }

    private void showMEGame(DataUIContent uc) {
        DataMusicEncounter dataMusicEncounter = uc.getDataMusicEncounter();
        mLevelMEContainer.updateMusicEncounter(dataMusicEncounter);

        // For any game state other than 912 and 901, the short video, question and mic are hidden
        // and the chat list is pushed down 361 dp. For those two states the offset goes back to 0.
        if (dataMusicEncounter.state != 912
                && dataMusicEncounter.state != 901) {
            mLevelTwoContainer.hideShortVideo();
            mLevelTwoContainer.hideQuestionAndMic();
            setChatListTopLocation(DensityUtils.dip2px(getContext(), 361));
        } else {
            setChatListTopLocation(DensityUtils.dip2px(getContext(), 0));
        }
    }

    private void removeDisplayImage() {
        mLevelOneContainer.setDisplayImg(null);
    }

    private void showQuestion(DataUIContent uc) {
        DataWriteQuestion dataWriteQuestion = uc.getQuestion();
        if (dataWriteQuestion != null) {
            DataQuestionBean bean = new DataQuestionBean(dataWriteQuestion);
            mLevelTwoContainer.showQuestionCard(bean);
        }
    }

    private void hideMicAndQuestion() {
        mLevelTwoContainer.hideQuestionAndMic();
    }

    private void showImage(DataUIContent uc) {
        if (uc != null) {
            DataWriteImage dataWriteImage = uc.getImage();
            if (dataWriteImage != null) {
                if (getPresenter().isOfflineMode()) {
                    String rootDir = DownloadPlayBackManager.getInstance().getRoomDirPath(getRoomInfo());
                    mLevelOneContainer.setDisplayImg("file://" + rootDir + "/" + dataWriteImage.getImageUrl());
                } else {
                    mLevelOneContainer.setDisplayImg(mPicturePath + dataWriteImage.getImageUrl());
                }
            }

        }
        mLevelMEContainer.reset();
    }

    private void showMicAndQuestionCard(DataMicAndQuestionBean bean) {
        mLevelTwoContainer.showMicAndQuestionCard(bean);

    }

    private DataMicAndQuestionBean buildMicAndQuestionBean(DataWriteMic dataWriteMic, DataWriteQuestion
            dataWriteQuestion) {
        // Returns null when there is neither a mic list nor a question. A question without a mic
        // list gives a bean whose ml is never set. A mic list without a question gives a bean
        // holding only ml.
        List<DataWriteMicInfo> list = null;
        DataMicAndQuestionBean bean = null;
        if (dataWriteMic != null) {
            list = dataWriteMic.getMicList();
            if (list != null) {
                List<DataMicBean> dataList = transToDataMicBeans(list);
                bean = new DataMicAndQuestionBean();
                bean.ml = dataList;
            }
        }

        if (dataWriteQuestion != null) {
            if (bean == null) {
                bean = new DataMicAndQuestionBean();
            }
            bean.setQuestionId(dataWriteQuestion.getQuestionId());
            bean.setQuestionUid(dataWriteQuestion.getQuestionUid());
            bean.setAnswerHeadUrl(dataWriteQuestion.getAnswerHeadUrl());
            bean.setAnswerNickname(dataWriteQuestion.getAnswerNickname());
            bean.setQuestionNickname(dataWriteQuestion.getQuestionNickname());
            bean.setQuestionHeadUrl(dataWriteQuestion.getQuestionHeadUrl());
            bean.setAvatarFrame(dataWriteQuestion.getAvatarFrame());
            bean.setContent(dataWriteQuestion.getContent());
        }
        return bean;
    }

    private List<DataMicBean> transToDataMicBeans(List<DataWriteMicInfo> dataWriteMics) {
        List<DataMicBean> dataList = new ArrayList<>();
        // Null or empty input gives an empty list, never null.
        if (dataWriteMics != null && dataWriteMics.size() > 0) {
            for (DataWriteMicInfo dataWriteMic : dataWriteMics) {
                DataMicBean dataMicBean = new DataMicBean(dataWriteMic);
                dataList.add(dataMicBean);
            }
        }
        return dataList;
    }

    /**
     * Clears the question, mic, display image and music-encounter view. For video live rooms the
     * video area is shown again.
     */
    private void showHostHead() {
        mLevelTwoContainer.hideQuestionAndMic();

        if (getPresenter().isVideoLiveType()) {
            mLevelTwoContainer.showVideoArea();
        }

        mLevelOneContainer.hideDisplayImage();
        mLevelMEContainer.reset();
    }

    /**
     * 未抢到麦位.
     */
    @Override
    public void showHeadView() {
        mLevelTwoContainer.hideQuestionAndMic();
    }

    /**
     * 隐掉问答布局.
     */
    @Override
    public void hidePlaybackView() {
        mLevelOneContainer.hideDisplayImage();
        mLevelTwoContainer.hideQuestionAndMic();

        mLevelMEContainer.reset();
    }

    /**
     * 从心跳包取得点赞数量.
     *
     * @param mNum
     */
    @Override
    public void showRandomPraise(int mNum) {
        // The count is handed to level four in both orientations. In landscape it stops the like
        // animation; in portrait it starts one.
        if (isLandscape) {
            mLevelFourContainer.stopLikeAnimation(mNum);
        } else {
            mLevelFourContainer.startLikeAnimation(mNum);
        }
    }

    @Override
    public void hideOrShowDanmu(boolean isShowList) {
        // The choice is recorded in three places: the icon, the button's tag read by
        // isNeedShowChatList, and the preference PrefsIsShowLandChatList.
        if (isShowList) {
            mDanmuImageLandscape.setImageResource(R.drawable.icon_landscape_danmaku_open);
        } else {
            mDanmuImageLandscape.setImageResource(R.drawable.icon_landscape_danmaku_closed);
        }

        mLevelThreeContainer.setLandChatListShow(isShowList);
        mDanmuImageLandscape.setTag(isShowList);
        PrefsHelper.putValue(getContext(), "PrefsIsShowLandChatList", isShowList);
    }

    /**
     * 音量过低弹框
     */
    @Override
    public void showVolumeLowerDialog() {
        // Skipped when detached. After the dialog is shown, AppConstants.volumeLowDialogEnabled is
        // cleared.
        if (getContext() == null || !isAdded()) {
            return;
        }
        new CommonDialog(getContext()).hideTitle().setMessageRes(R.string.volume_too_lower_msg).hideCancelButton().setConfirmTextRes(R.string.has_known)
                .show();
        AppConstants.volumeLowDialogEnabled = false;
    }

    /**
     * 显示快进/回退时的时间.
     *
     * @param text
     */
    @Override
    public void showFastBackOrForwardView(String text) {
        // The total-time text is written only when the overlay goes from hidden to visible. While
        // it stays visible, later calls change nothing until hideFastBackOrForwardView hides it.
        if (opentionView.getVisibility() != View.VISIBLE) {
            opentionView.setVisibility(View.VISIBLE);
            tvTotalTime.setText(text);

        }
    }

    /**
     * 更新当前快进/回退时的时间.
     *
     * @param text
     */
    @Override
    public void updateCurrentPosition(String text) {
        // Position updates are dropped while the overlay is hidden.
        if (opentionView.getVisibility() == View.VISIBLE) {
            tvCurrentPosition.setText(text);

        }
    }

    /**
     * 隐掉快进/回退时的时间.
     */
    @Override
    public void hideFastBackOrForwardView() {
        if (opentionView.getVisibility() == View.VISIBLE) {
            opentionView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isFastBackOrForwardVisiable() {
        return (opentionView != null && opentionView.getVisibility() == View.VISIBLE);
    }

    /**
     * 换播放控制背景.
     *
     * @param isGone
     */
    @Override
    public void updatePlayContrlBackground(boolean isGone) {
        mLevelThreeContainer.setPlayCtrlBg(isGone);
    }

    public ViewGroup getSeekbarDotView() {
        return mLevelThreeContainer.getSeekbarDotView();
    }

    @Override
    public void resetArcProgress() {
        mLevelThreeContainer.refreshHostView();
    }

    @Override
    public void refreshDiamonsCount(DataLiveAhchorRank anchorRank) {
        mLevelThreeContainer.setAnchorRankInfo(anchorRank);
    }

    /**
     * 关闭直播间事件处理.
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseRoomEvent event) {
        // Detaches the player rather than stopping it, then closes with fromClose false.
        getPresenter().detachPlayer();
        finishMySelf();
    }

    public void onNewIntent() {
        // The fragment is reused for a new intent: the static flag is set, the presenter's player
        // state is reset, and initData runs again against the new intent.
        isFromOnNewIntent = true;
        getPresenter().resetPlayerState();
        initData();
    }

    @Override
    public void startScreenShotListen() {

    }

    private void onShot(String recomendContext) {
        DataLiveRoomInfo mDataLiveRoomInfo = getPresenter().getRoomInfo();
        if (mDataLiveRoomInfo == null) {
            return;
        }
        // For funcType 0 with the video container hidden, the share dialog opens at once. Video
        // live and short video rooms wait for the render view's shot-to-background callback. All
        // other rooms open the dialog directly.
        if (mDataLiveRoomInfo.getFuncType() == 0 && rlVideoRootView.getVisibility() != View.VISIBLE) {
            showShotDialog();
            return;
        }
        if ((getPresenter().isVideoLiveType()) || (getPresenter().isShortVideoType())) {

            getPresenter().getRenderView().setVideoShot2backgroundListener(new LivePlayRenderView
                    .OnVideoShotBackgroundListener() {
                @Override
                public void onShotToBackground() {
                    showShotDialog();
                }
            });
        } else {
            showShotDialog();
        }
    }

    private void showShotDialog() {
        if (getActivity() == null) {
            return;
        }

        // Created once, with the room info current at that moment, and reused afterwards. If the
        // share service returns null, nothing is shown and creation is tried again next time.
        if (screenShotDialog == null) {
            screenShotDialog = ServiceLocator.getInstance().getShareService().createScreenShotDialog(getActivity(),
                    getPresenter().getRoomInfo(), getActivity().hashCode(), false, null);
        }

        if (screenShotDialog != null) {
            screenShotDialog.show();
        }

    }

    /**
     * 分享回调.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareResult(ResultStatus result) {
        // Only results whose extra is 0 or this activity's hashCode are handled; the hashCode is
        // the value attached when sharing from this screen. All other results are ignored.
        if (result.getExtra() == 0 || result.getExtra() == getActivity().hashCode()) {
            int type = result.getType();
            switch (type) {
                case 0: // 成功
                    AppLog.logLiveMessageDetail(TAG, "onShareResult#ShareBusEvent.TYPE_SUCCESS " + result
                            .getValue() + " " + result
                            .getExtra());
                    showToast(R.string.share_success);

                    DataLiveRoomInfo mDataLiveRoomInfo = getPresenter().getRoomInfo();
                    if (mDataLiveRoomInfo != null) {
                        // After a successful share, a no-data request with code 21 is sent for the
                        // room and the screenshot dialog is closed. A quick follow guide is
                        // scheduled if the anchor is not yet followed.
                        NoDataRequester.sendNoDataRequest(21, mDataLiveRoomInfo
                                .getRoomId(), 1, 0, REQUEST_PAGE);
                    }
                    if (screenShotDialog != null) {
                        screenShotDialog.dismiss();
                    }

                    if (mLevelFourContainer != null && !isFollowedAnchor()) {
                        mLevelFourContainer.scheduleQuickGuide();
                    }
                    break;
                case 2: // 取消
                    AppLog.logLiveMessageDetail(TAG, "onShareResult#ShareBusEvent.TYPE_CANCEL " + result
                            .getValue() + " "
                    );
                    showToast(R.string.share_cancel);
                    break;

                case 1: // 失败
                    Exception e = result.getException();
                    AppLog.logLiveMessageDetail(TAG, "onShareResult#ShareBusEvent.TYPE_FAILURE " + result
                            .getValue() + " " + e.toString
                            ());
                    showToast(R.string.share_fail);
                    break;
                case 3: // 二维码
                    // Type 3 opens the screenshot share flow through onShot.
                    onShot("");
                    AppLog.logLiveMessageDetail(TAG, "onShareResult#ShareBusEvent.TYPE_QRCODE");
                    break;
            }
        }
    }

    @Override
    public void showGiftAnim(ArrayList<DataGoods> list, ArrayList<DataGoods> goList) {
        mLevelThreeContainer.showGiftAnim(list, goList);
    }

    @Override
    public void showGoWallAnim(ArrayList<LiveChatBean> list) {
        mLevelThreeContainer.showGiftQueue(list);
    }

    @Override
    public FragmentManager getChildrenFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void showDownloadBtnStatus(boolean isFileExist) {
        if (isFileExist) {
            mLevelThreeContainer.setDownloadBtnBg(R.drawable.icon_end_downloaded_big);
            mDownloadBtnLandscape.setImageResource(R.drawable.icon_end_downloading_n);
        } else {
            mLevelThreeContainer.setDownloadBtnBg(R.drawable.live_kl_icon_live_recording_download_n);
            mDownloadBtnLandscape.setImageResource(R.drawable.icon_bro_connect_guest_download_n);
        }
    }

    @Override
    public void showDownloadBtn(boolean visible) {
        // When downloads are disabled app-wide, the level-three button is removed and the visible
        // argument is ignored.
        if (!(AppConfig.enableDownload)) {
            mLevelThreeContainer.setDownloadBtnGone();
            return;
        }
        if (mDownloadBtnRl != null) {
            mDownloadBtnRl.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (mDotImageLandscape != null) {
            mDownloadBtnLandscape.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * 视频播放控件显示和隐藏 .
     *
     * @param isShow
     */
    public void toggleShortVideoSurfaceShow(boolean isShow) {
        DataLiveRoomInfo liveRoomInfo = getPresenter().getRoomInfo();
        // Rooms of funcType 6 or 7, and mobile video live rooms, are left unchanged. When hiding,
        // the screen first returns to portrait if it is in landscape, then the short video is
        // hidden.
        if (liveRoomInfo != null && (liveRoomInfo.getFuncType() == 6
                || liveRoomInfo.getFuncType() == 7
                || LiveSdkDelegate.isMobileVideoLive(liveRoomInfo.getFuncType()))) {
            return;
        }

        if (isShow) {
            mLevelTwoContainer.showShortVideo();
        } else {
            if (isLandscape) {
                rotateScreen();
            }
            mLevelTwoContainer.hideShortVideo();
        }

    }

    /**
     * 重置类型
     */
    @Override
    public void resetShortVideoParamsFlag() {
        hasSetVideoContainerParams = false;
    }

    /**
     * 显示回放结束信息及精彩时刻
     */
    @Override
    public void showPlaybackInfo(DataEndLive mLivingEnd, boolean isLand) {
        // The end page is considered only when isLand is true. The splendid-moment strip below is
        // filled in every case.
        if(isLand){
            LiveEndFragment.OnCloseListener listener = null;
            // With a video URL, closing the end page (or its 看回放) goes on with the replay and
            // expands the splendid-moment strip if it has items.
            if (mLivingEnd.isHasVideoUrl()) {
                listener = new LiveEndFragment.OnCloseListener() {
                    @Override
                    public void onClose() {
                        isShowPlayInfo = false;
                        getPresenter().resumePlaying();
                        if (splendidMomentRecyclerViewAdapter != null && splendidMomentRecyclerViewAdapter
                                .getItemCount() > 0) {
                            if (mSplendidmomentContent != null) {
                                mSplendidmomentContent.settle();
                            }
                        }
                    }
                };
            }

            // The end page is shown only online.
            if (!getPresenter().isOfflineMode()) {
                // isShowPlayInfo is set only when the page is actually shown, so offline playback
                // never blocks the sensor listener here. Without a video URL no close listener is
                // passed, so nothing resumes playback from this fragment.
                LiveEndFragment.show(getActivity(), mLivingEnd, true, listener);
                isShowPlayInfo = true;
            }
        }
        showSplendidMoment(mLivingEnd.getTimelineItemRespList());

    }

    private void showSplendidMoment(List<TimelineItemResp> list) {
        if (list != null) {
            // A null list leaves the strip untouched, and an empty list hides it.
            if (list.size() == 0) {
                mSplendidmomentContentWp.setVisibility(View.GONE);
            } else {
                LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
                mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mSplendidmomentRecycler.setLayoutManager(mLinearLayoutManager);
                splendidMomentRecyclerViewAdapter = new SplendidMomentAdapter(getContext());
                splendidMomentRecyclerViewAdapter.setData(list);
                splendidMomentRecyclerViewAdapter.setItemEventListener(new ItemEventListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        jumpToBlackFeed((TimelineItemResp) splendidMomentRecyclerViewAdapter.getItem(position));
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                });
                mSplendidmomentRecycler.setAdapter(splendidMomentRecyclerViewAdapter);

                // The handle is measured with UNSPECIFIED specs to get its natural width before
                // layout.
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                mSplendidmomentContentBack.measure(w, h);

                // The content width is 75 dp per item; for example, 4 items give 300 dp, converted
                // to pixels.
                int mSplendidmomentContentMax = DensityUtils.dip2px(getContext(), 75) * list.size();

                // The strip starts shifted right by the screen width minus the handle width, so
                // only the handle is on screen. For example, a 1080 px screen and a 120 px handle
                // give a translation of 960 px.
                mSplendidmomentContent.setTranslationX(DensityUtils.getScreenWidth(getContext()) -
                        mSplendidmomentContentBack.getMeasuredWidth());

                mSplendidmomentContent.setHandleWidth(mSplendidmomentContentBack.getMeasuredWidth());
                mSplendidmomentContent.setScreenWidth(DensityUtils.getScreenWidth(getContext()));
                mSplendidmomentContent.setContentWidth(mSplendidmomentContentMax);
                mSplendidmomentContent.setContentArrow(mSplendidmomentContentArrow);

                mSplendidmomentContentWp.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 显示或隐藏控制面板（点击视频区域时触发）
     *
     * @param isShow 是否显示
     */
    @Override
    public void showOrHideControlPanel(boolean isShow) {
        // Works only in landscape and only when no slide is running. Both panels move 120 dp over
        // 500 ms; when hiding, the top panel moves up and the bottom panel moves down. Only the
        // bottom animator's end clears the running flag and reports the new state to the
        // presenter.
        if (!isShowControlPanelAnimation && isLandscape) {
            if (isShow) {
                landTopContainerShowAnimator =
                        ObjectAnimator.ofFloat(mTopControlPanel, "translationY", -DensityUtils.dip2px(getContext(), 120),
                                0).setDuration(500);
                landBottomContainerShowAnimator =
                        ObjectAnimator.ofFloat(mBottomControlPanel, "translationY", DensityUtils.dip2px(getContext(), 120),
                                0).setDuration(500);
                landBottomContainerShowAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isShowControlPanelAnimation = false;
                        getPresenter().setControlPanelShown(true);
                    }
                });
                landTopContainerShowAnimator.start();
                landBottomContainerShowAnimator.start();
            } else {
                landTopContainerHideAnimator =
                        ObjectAnimator.ofFloat(mTopControlPanel, "translationY", 0, -DensityUtils.dip2px(getContext(),
                                120)).setDuration(500);
                landBottomContainerHideAnimator =
                        ObjectAnimator.ofFloat(mBottomControlPanel, "translationY", 0, DensityUtils.dip2px(getContext(),
                                120)).setDuration(500);
                landBottomContainerHideAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isShowControlPanelAnimation = false;
                        getPresenter().setControlPanelShown(false);
                    }
                });
                landTopContainerHideAnimator.start();
                landBottomContainerHideAnimator.start();
            }
            // Set after both animators start. Their end callbacks, which clear it, arrive on a
            // later frame.
            isShowControlPanelAnimation = true;
        }
    }

    @Override
    public boolean isLandscape() {
        return isLandscape;
    }

    /**
     * 录屏的Fragment dismiss.
     */
    @Override
    public void screenRecordFragmentDismiss() {
        isRecording = false;
    }

    /**
     * 生成聊天记录.
     *
     * @param dataLiveMsg
     */
    @Override
    public void generChatData(DataLiveMsg dataLiveMsg) {
        // Empty content, content that cannot be parsed and content that yields no chat bean are
        // all dropped silently.
        String msg = dataLiveMsg.getContentString();

        if (TextUtils.isEmpty(msg)) {
            return;
        }

        LiveRoomMessageFactory.LiveBeanBuilder beanBuilder = LiveRoomMessageFactory.parseLiveMessage(msg);
        if (null == beanBuilder) {
            return;
        }

        LiveChatBean model = beanBuilder.buildChatBean();

        if (model != null) {
            mLevelThreeContainer.addChatMessage(model);
        }
    }

    @Override
    public Presenter obtainPresenter() {
        return getPresenter();
    }

    /**
     * 视频view竖屏
     */
    private void setVideoContainerPortraitParams() {
        // Both containers get the screen width and a 16:9 height computed with integer math; for
        // example, a width of 1080 px gives 1080 × 9 / 16 = 607 px. The outer container sits 120
        // dp from the top.
        Context context = getContext();
        int width = DensityUtils.getScreenWidth(context);
        int height = width * 9 / 16;

        RelativeLayout.LayoutParams rLParams = new RelativeLayout.LayoutParams(width, height);
        rLParams.topMargin = DensityUtils.dip2px(context, 120);
        rlVideoRootView.setLayoutParams(rLParams);

        RelativeLayout.LayoutParams fLParams = new RelativeLayout.LayoutParams(width, height);
        flVideoContainer.setLayoutParams(fLParams);
    }

    /**
     * In landscape the short video fills the full screen width and height in both containers.
     */
    private void setShortVideoContainerLandscapeParams() {
        Context context = getContext();
        int width = DensityUtils.getScreenWidth(context);
        int height = DensityUtils.getScreenHeight(context);

        RelativeLayout.LayoutParams rLParams = new RelativeLayout.LayoutParams(width, height);
        rlVideoRootView.setLayoutParams(rLParams);

        RelativeLayout.LayoutParams fLParams = new RelativeLayout.LayoutParams(width, height);
        flVideoContainer.setLayoutParams(fLParams);
    }

    public void showScreenRecordFragment() {
        if (getActivity() == null) {
            return;
        }

        // Toggles the control panel, then replaces any existing screen_record fragment in the same
        // transaction. The new fragment is added without a container and has the presenter as its
        // listener. isRecording is set at the end, which stops sensor rotation.
        getPresenter().toggleControlPanel();

        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment screenRecordFragment = manager.findFragmentByTag("screen_record");
        if (screenRecordFragment != null) {
            transaction.remove(screenRecordFragment);
        }
        ScreenRecordFragment fragment = new ScreenRecordFragment();
        fragment.setListener(getPresenter());
        Bundle arg = new Bundle();
        DataLiveRoomInfo dataLiveRoomInfo = getPresenter().getRoomInfo();

        if (dataLiveRoomInfo != null) {
            // is_living is true only when the room status equals 4. With no room info the argument
            // is left out.
            arg.putBoolean("is_living", dataLiveRoomInfo.getStatus() == 4);
        }
        fragment.setArguments(arg);
        transaction.add(fragment, "screen_record");
        transaction.commitAllowingStateLoss();
        isRecording = true;
    }

    /**
     * show出相关控件.
     */
    @Override
    public void showCtrlArea() {
        // Shows again the level-three bottom area that realRecordScreen hid. In landscape the
        // control panels also slide back in.
        if (isLandscape) {
            showOrHideControlPanel(true);
        }

        mLevelThreeContainer.setBottomAreaVisibility(true);
    }

    /**
     * finish掉自身.
     */
    @Override
    public void finishMySelf() {
        finishMySelf(false);
    }

    /***
     * 关闭回放播放器
     */
    public void finishMySelf(boolean fromClose) {
        // LivePlayBackRoomManager is marked active with fromClose on every call, even when no
        // PlayerActivity is attached. Only a PlayerActivity host is asked to finish the room.
        LivePlayBackRoomManager.getInstance().setActive(fromClose);

        if (getActivity() != null && getActivity() instanceof PlayerActivity) {
            ((PlayerActivity) getActivity()).finishRoom(fromClose);
        }
    }

    /**
     * 获取房间信息实体.
     *
     * @return
     */
    @Override
    public DataLiveRoomInfo getRoomInfo() {
        return getPresenter().getRoomInfo();
    }

    /**
     * 向用户请求系统权限.
     */
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // When the system says a rationale should be shown, the rationale dialog comes first and
        // the request is made only from its positive button. Otherwise the request goes out
        // directly. Results arrive at the activity with the given request code.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
        }
    }

    /**
     * 收到事件后关闭页面.
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KickOutEvent event) {
        finishMySelf();
    }

    private void disableOrientationListener() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
    }

    private void ableOrientationListener() {
        if (mOrientationEventListener != null) {
            DataLiveRoomInfo dataLiveRoomInfo = getPresenter().getRoomInfo();
            // Enabled only when the listener exists (funcType 1 rooms), system auto-rotate is on,
            // room info is loaded and the presenter reports a video live type.
            if (DensityUtils.isAutoRotateEnabled(AppManager.getInstance().getContext()) && dataLiveRoomInfo != null && getPresenter()
                    .isVideoLiveType()) {
                mOrientationEventListener.enable();
            }
        }
    }

    /**
     * Back in landscape rotates to portrait and returns true. In portrait it opens the exit dialog
     * but still returns false, as every other key does.
     */
    public boolean onKeyDown(int keyCode, KeyEvent ev) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isLandscape()) {
                    rotateScreen();
                    return true;
                }
                showExitDialog();
                break;
        }
        return false;
    }

    /**
     * 旋转屏幕方向.
     */
    @Override
    public void rotateScreen() {
        // Marks the change as manual and disables the sensor listener before requesting the other
        // orientation; onConfigurationChanged enables the listener again. The flag is set even
        // when the fragment turns out to be detached.
        isChangedOrientataionByHand = true;
        disableOrientationListener();

        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (isLandscape()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        changeChatListParent(!isLandscape());
    }

    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Layout work runs only while the fragment is attached. The audience panel is dismissed on
        // any change to landscape, attached or not.
        if (isAdded()) {
            // 关闭所有Fragment
            dismissFragmentByTag("send_gift");
            dismissFragmentByTag("screen_record");
            dismissFragmentByTag("play_back_dot_fragment");

            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isLandscape = true;
                ActivityUtils.enterFullScreen(getActivity());

                // funcType 0 rooms move level two's short-video view into the full-screen
                // flVideoContainer. The view is removed from any previous parent first, because a
                // view can have only one parent.
                if (getPresenter().getRoomInfo().getFuncType() == 0) {
                    setShortVideoContainerLandscapeParams();
                    View rootView = mLevelTwoContainer.getVideoView();
                    if (rootView != null) {
                        if (rootView.getParent() != null) {
                            ((ViewGroup) rootView.getParent()).removeView(rootView);
                        }

                    }
                    mLevelTwoContainer.setVideoContainerLandNormal();
                    flVideoContainer.addView(rootView);

                    rlVideoRootView.setVisibility(View.VISIBLE);
                } else {

                    // Other rooms restore chat messages, move the render view into the landscape
                    // layout, and point likes and gift animations at the landscape containers. The
                    // last playback message is then replayed so the layers match it.
                    getPresenter().restoreChatMsgs();

                    TextureView renderView = getPresenter().getRenderView();
                    if (renderView != null) {
                        if (renderView.getParent() != null) {
                            ((ViewGroup) renderView.getParent()).removeView(renderView);
                        }

                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup
                                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        renderView.setLayoutParams(layoutParams);
                        // Index 0 places the centered, wrap-content video beneath every other
                        // child of mLandscapeLayout.
                        mLandscapeLayout.addView(renderView, 0);
                    }

                    mLevelFourContainer.attachLikesToLandscape(mLandscapeLayout);
                    mLevelThreeContainer.setGiftLayout(llGiftContainerLandscape);
                    mLevelThreeContainer.setGiftAnimContainer(mLandscapeLayout);

                    getPresenter().showControlPanel();

                    showPlaybackView(mDataLiveMsg);

                }
                mPortraitLayout.setVisibility(View.GONE);
                mLandscapeLayout.setVisibility(View.VISIBLE);

                mLevelThreeContainer.dismissRankTips();

            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

                isLandscape = false;
                ActivityUtils.exitFullScreen(getActivity());

                // Portrait undoes the landscape moves. Either the short video goes back to its
                // portrait container, or the render view returns to level two as the small video
                // and likes and gifts return to their portrait containers.
                if (getPresenter().getRoomInfo().getFuncType() == 0) {
                    setVideoContainerPortraitParams();
                    mLevelTwoContainer.restorePortraitVideo();
                    rlVideoRootView.setVisibility(View.GONE);
                } else {

                    LivePlayRenderView renderView = getPresenter().getRenderView();
                    if (renderView != null) {
                        mLevelTwoContainer.addSmallVideoView(renderView);
                    }
                    mLevelFourContainer.attachLikesToLevel4();

                    mLevelThreeContainer.setGiftLayout();

                    getPresenter().setUiVisibilityOff();
                    showPlaybackView(mDataLiveMsg);
                    startScreenShotListen();
                }

                mPortraitLayout.setVisibility(View.VISIBLE);
                mLandscapeLayout.setVisibility(View.GONE);

            }

            // When hasRecommend is true, operation views are hidden in landscape and shown in
            // portrait.
            if (hasRecommend) {
                mLevelFourContainer.setOperationViewHidden(isLandscape);
            }

            // Re-enables the sensor listener that rotateScreen disabled, subject to the usual
            // checks.
            ableOrientationListener();
        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (audiencePanelDialog != null) {
                audiencePanelDialog.dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public boolean isFullScreenVideo() {
        return isFullScreenVideo;
    }

    /**
     * The player is paused, not stopped, while the feed page opens, and onResume stops it when the
     * user returns. If no navigator is available, the flag is still set and the player stays
     * paused.
     */
    private void jumpToBlackFeed(TimelineItemResp timelineItemResp) {
        jumpToBlackFeed = true;

        getPresenter().pausePlayer();

        ContentNavigator navigator = ServiceLocator.getInstance().getExtraService();
        if (navigator != null) {
            navigator.openBlackFeed(getContext(), timelineItemResp);
        }
    }

    @Override
    public void updatePreviousAndNextStatus(boolean hasFormerUrl, boolean hasNextUrl) {

    }

    public void showOrHideHeadView() {

    }

    /**
     * Null views are ignored. Otherwise level two hosts the view as the small video and shows the
     * video area.
     */
    @Override
    public void addTextureViewOfSmallSize(View video) {
        if (video == null) {
            return;
        }
        mLevelTwoContainer.addSmallVideoView(video);
        mLevelTwoContainer.showVideoArea();
    }

    /**
     * Enlarges the video inside level one, clears level two's mask background, marks the video as
     * full screen and moves the chat list to match.
     */
    @Override
    public void addTextureViewOfBigSize(View video, int width, int height) {

        if (mLevelOneContainer != null) {
            mLevelOneContainer.addScaledView(video, width, height);
        }

        removeLevelTwoMask();

        isFullScreenVideo = true;

        if (mLevelThreeContainer != null) {
            mLevelThreeContainer.setChatListTopLocation();
        }
    }

    @Override
    public void hideShortVideoSurface() {
        if (isLandscape) {
            rotateScreen();
        }
        // Returns to portrait first if needed, sets LivePlayRoomManager's status to 0, then hides
        // the short video.
        LivePlayRoomManager.getInstance().setStatus(0);
        mLevelTwoContainer.hideShortVideo();
    }

    @Override
    public boolean isMiniModel() {
        return mLevelTwoContainer != null && mLevelTwoContainer.isMiniMode();
    }

    @Override
    public void showLiveRoomNoticeDialog(float ratio, int rankLevel, long showDuration, long liveRoomUid) {
        // Skipped when the fragment is destroyed or the uid is 0, and each case is logged. Any
        // existing notice fragment is removed in the same transaction that adds the new one, so
        // the child manager holds at most one under that tag.
        if (isDestoryed()) {
            AppLog.logLiveCommon(TAG, "showLiveRoomNoticeDialog: isDestoryed = true");
            return;
        }

        if (liveRoomUid == 0) {
            AppLog.logLiveCommon(TAG, "showLiveRoomNoticeDialog: liveRoomUid = 0");
            return;
        }

        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        Fragment prev = childFragmentManager.findFragmentByTag("LiveRoomNoticeDialogFragment");
        if (prev != null) {
            transaction.remove(prev);
        }
        LiveRoomNoticeDialogFragment dialogFragment = LiveRoomNoticeDialogFragment.newInstance
                (showDuration, liveRoomUid, ratio, rankLevel, R.drawable.live_bg_room_notice_right);
        transaction.add(dialogFragment, "LiveRoomNoticeDialogFragment");
        transaction.commitAllowingStateLoss();
    }

    /**
     * 用户关注/取关的事件通知.
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FollowEvent event) {
        boolean isFollowed = event.isFollowed();

        DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getLogin();
        // An event about the logged-in user's own uid only hides the landscape follow button and
        // leaves the anchor's follow state alone.
        if (dataLogin != null && dataLogin.getId() == event.getUid()) {
            mFollowBtn.setVisibility(View.INVISIBLE);
            return;
        }

        mLevelThreeContainer.setFollowButtonHidden(event.isFollowed());
        mLevelFourContainer.onControlsShown(event.isFollowed());

        if (isFollowed) {
            mFollowBtn.setVisibility(View.INVISIBLE);
        } else {
            mFollowBtn.setVisibility(View.VISIBLE);
        }
    }

    public void removeLevelTwoMask() {
        // Runs only while attached, because getResources() needs a host.
        if (mLevelTwoContainer != null && isAdded() && !isDetached()) {
            mLevelTwoContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers as PlayerActivity's touch listener so that raw touches reach
        // onFragmentTouchEvent and the swipe detector. The cast requires the host to be a
        // PlayerActivity.
        if (getActivity() != null) {
            ((PlayerActivity) getActivity()).setTouchEventListener(this);
        }
    }

    /**
     * 该方法由Activity进行回调.
     *
     * @param event
     */
    @Override
    public void onFragmentTouchEvent(MotionEvent event) {
        // The detector is null until initView has run, so touches that arrive earlier are dropped.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
    }

    @Override
    public String getCurrentPageId() {
        return "live_room_play_back";
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    public void setChatListTopLocation(int marginTop) {
        mLevelThreeContainer.setChatListTopLocation(marginTop);
    }

    @Override
    public RelativeLayout getGiftAnimContainer() {
        return mLevelFourContainer.getRlContainer();
    }

    /**
     * 生成礼物数据.
     */
    @Override
    public void generGiftData(DataLiveMsg dataLiveMsg) {
        if (dataLiveMsg == null) {
            return;
        }

        String msg = dataLiveMsg.getContentString();

        if (TextUtils.isEmpty(msg)) {
            return;
        }

        LiveRoomMessageFactory.LiveBeanBuilder beanBuilder = LiveRoomMessageFactory.parseLiveMessage(msg);
        if (null == beanBuilder) {
            return;
        }

        DataGoods dataGoods = beanBuilder.getGoods();
        LiveChatBean model = beanBuilder.buildChatBean();

        // Gift goods take precedence: when the message carries goods, its chat bean is ignored.
        // Offline gift pictures are rewritten to file paths under the room folder. A message with
        // neither goods nor a chat bean does nothing.
        if (dataGoods != null) {
            if (getPresenter().isOfflineMode()) {
                String rootDir = DownloadPlayBackManager.getInstance().getRoomDirPath(getRoomInfo());
                String pic = dataGoods.getPic();
                dataGoods.setPic("file://" + rootDir + "/" + pic);
            }

            getPresenter().handleGiftMessage(dataGoods);
        } else if (model != null) {
            getPresenter().handleGoWall(model);
        }

    }

    @Override
    public Fragment findFragmentByTag(String bigGiftFragmentTag) {
        // The big gift fragment lives in the child manager. Every other tag is looked up in the
        // activity's manager, and null is returned when there is no activity.
        if ("big_gift_fragment".equals(bigGiftFragmentTag)) {
            return getChildFragmentManager().findFragmentByTag(bigGiftFragmentTag);
        }

        if (getActivity() == null) {
            return null;
        }
        return getActivity().getSupportFragmentManager().findFragmentByTag(bigGiftFragmentTag);
    }

    /**
     * 收到办理会员成功的event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FansGroupJoinedEvent event) {
        AppLog.logLiveCommon(TAG, "onEventMainThread: 收到办理会员成功的event，开始下载");

        mLevelThreeContainer.dismissVipDialog();
    }

    @Override
    public void clickDialogGuardGroup() {
        if (getContext() != null) {
            ContentNavigator navigator = ServiceLocator.getInstance().getExtraService();
            if (navigator != null) {
                navigator.openGuardGroup(getContext(), getRoomInfo());
                AnalyticsTracker.getInstance().newEvent("consume", "click_guide_join_guard")
                        .withCurrentPage(getCurrentPageId()).withType("1").commit();
            }
        }
    }

    @Override
    public void clickGuardGroup() {
        if (getContext() != null) {
            // Tab 0 of the audience panel is used for the guard group and tab 1 for the ranking.
            // The panel comes from getAudiencePanelDialog, which creates it once and then reuses
            // it.
            getAudiencePanelDialog().showTab(getChildrenFragmentManager(),
                    0, false);
            AnalyticsTracker.getInstance().newEvent("consume", "click_guide_join_guard")
                    .withCurrentPage(getCurrentPageId()).withType("1").commit();
        }
    }

    @Override
    public void clickGuardRanking() {
        if (getContext() != null) {
            getAudiencePanelDialog().showTab(getChildFragmentManager(), 1, false);
            EventTracker.onEvent(getContext(), "click_playback_shouhuranklist");
        }
    }

    @Override
    public void updateUserBuyGroupInfo(boolean hasBuyGroup, int mStyleId, String groupName, int guardLevel) {
        // The guard rank view is updated first, even when there is no login. The cached login
        // object is then changed in place with the new group data.
        mLevelThreeContainer.updateGuardRank(mStyleId, groupName);

        DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getLogin();
        if (dataLogin == null) {
            return;
        }
        dataLogin.setFansGroupName(groupName);
        dataLogin.setBuyFansGroup(hasBuyGroup);
        dataLogin.setStyleId(mStyleId);
        dataLogin.setGuardLevel(guardLevel);
    }

    /***
     * 显示本地视频的房间信息
     */
    @Override
    public void showLocalHostInfo(final DataOfflineRoomInfo dataOfflineRoomInfo) {
        // The work runs through the host's runOnUiThread, so getContext() must be a
        // PlayerActivity. Rank and diamonds go through Integer.parseInt only when non-empty, so
        // stored values must be plain decimal integers. Empty values leave the defaults of a new
        // DataLiveAhchorRank.
        if (dataOfflineRoomInfo != null) {
            ((PlayerActivity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLevelOneContainer.setLocalBg(getRoomInfo(), dataOfflineRoomInfo.getBackGround());
                    mLevelThreeContainer.setHostInfo(getRoomInfo(), dataOfflineRoomInfo.getHeadPortrait());

                    DataLiveAhchorRank anchorRank = new DataLiveAhchorRank();
                    if (!TextUtils.isEmpty(dataOfflineRoomInfo.getRank())) {
                        anchorRank.setRank(Integer.parseInt(dataOfflineRoomInfo.getRank()));
                    }
                    if (!TextUtils.isEmpty(dataOfflineRoomInfo.getDiamonds())) {
                        anchorRank.setDiamond(Integer.parseInt(dataOfflineRoomInfo.getDiamonds()));
                    }

                    mLevelThreeContainer.setAnchorRankInfo(anchorRank);

                    List<String> images = dataOfflineRoomInfo.getRankHeads();

                    mLevelThreeContainer.updateGuardRankList(getRoomInfo(), images);
                }
            });
        }
    }

    @Override
    public void showLocalTransformOnlineDialog(final long roomId, final int position) {
        // The saved progress for the room is reset to 0 first, even when a dialog is already
        // showing and this call returns early.
        DataCache.savePlaybackProgress(roomId, 0);
        if (mLocalTransformOnlineDialog != null && mLocalTransformOnlineDialog.isShowing()) {
            return;
        }
        mLocalTransformOnlineDialog = new CommonDialog(getContext());
        mLocalTransformOnlineDialog.hideTitle();
        mLocalTransformOnlineDialog.setMessage(getContext().getString(R.string.msg_local_transform_online));
        mLocalTransformOnlineDialog.setCancelText(getContext().getString(R.string.cancel));
        mLocalTransformOnlineDialog.setConfirmText(getContext().getString(R.string.confirm_local_transform_online));
        mLocalTransformOnlineDialog.setMessageGravity(Gravity.CENTER);
        // Not cancelable, so the user has to pick one of the two buttons.
        mLocalTransformOnlineDialog.setCancelable(false);

        mLocalTransformOnlineDialog.setConfirmListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                if (NetworkStateUtils.isConnected(getContext())) {

                    // Coming from landscape, the layouts are swapped by hand and isLandscape is
                    // forced to false right after rotateScreen, ahead of onConfigurationChanged.
                    // Without connectivity, only a toast is shown and the dialog stays open.
                    if (isLandscape) {

                        mPortraitLayout.setVisibility(View.VISIBLE);
                        mLandscapeLayout.setVisibility(View.GONE);
                        if (hasRecommend) {
                            mLevelFourContainer.setOperationViewHidden(isLandscape);
                        }

                        rotateScreen();
                        isLandscape = false;

                    }

                    getPresenter().loadRoomInfo(roomId, position);
                    mLocalTransformOnlineDialog.dismiss();
                } else {
                    ToastUtils.show(getContext().getString(R.string.live_tips_hang_up_time_out_host));
                }

            }
        });
        mLocalTransformOnlineDialog.setCancelListener(new CommonDialog.OnCancelClickListener() {
            @Override
            public void onCancelClickListener(View v) {
                getPresenter().resetPlayerState();
                mLocalTransformOnlineDialog.dismiss();
            }
        });
        mLocalTransformOnlineDialog.show();
    }

    @Override
    public void showUserCard(long viewerId, long userId, String nickName) {
        if (getUI() != null && !getUI().isDetached()) {
            final UserCardManager cardManager = UserCardManager.getInstance();
            // The owner flag passed to the card is whether the room's anchor uid equals the
            // current account uid. Gift, avatar and @ actions go to ManagerOperationHelper with
            // codes 10, 20 and 40 and then close the card. canManage and canMute return false.
            cardManager.show(getContext(), userId, getRoomInfo().getUid() == ServiceLocator.getInstance()
                            .getAccountService().getUid(), viewerId, getRoomInfo().getRoomId(), "Android_PlayerFragment",
                    false, new UserCardManager.UserCardListener() {
                @Override
                public void onGift() {
                    ManagerOperationHelper.handleOperation(getContext(), 10, userId, nickName);
                    cardManager.dismissDialog();
                }

                @Override
                public void onAvatarClick() {
                    ManagerOperationHelper.handleOperation(getContext(), 20, userId,
                            nickName);
                    cardManager.dismissDialog();
                }

                @Override
                public void onAtClick() {
                    ManagerOperationHelper.handleOperation(getContext(), 40, userId, nickName);
                    cardManager.dismissDialog();
                }

                @Override
                public void onFollowToggle(AttentionButton followButton, boolean isFollow) {

                }

                @Override
                public void onSendMessage(String msg, long uid, boolean isSystem, boolean isOperation, boolean isWhisper) {

                }

                @Override
                public boolean canManage() {
                    return false;
                }

                @Override
                public void manage() {}

                @Override
                public boolean canMute() {
                    return false;
                }

                @Override
                public void mute() {}

                @Override
                public void onReport() {}
            });
        }
    }

    public void showGiftListFragment() {
        getPresenter().setGiftPanelOpen(true);
        getPresenter().openGiftPanel();
    }

    public void showOrHideBtnNewGiftRedPoint(boolean hasNewGift) {
        if (mLevelThreeContainer != null) {
            mLevelThreeContainer.setGiftBadgeVisible(hasNewGift);
        }
    }

    /**
     * 收到背包礼物
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GiftRedPointEvent notifyObjectMsg) {
        showOrHideBtnNewGiftRedPoint(notifyObjectMsg.hasNewGift());
    }

    @Override
    public void showGiftNotEnoughDialog() {
        if (!isAdded() || getActivity() == null) {

            return;
        }

        // Any previous dialog that is showing is dismissed, and a new one is always built. Confirm
        // opens the gift panel; cancel only dismisses.
        if (giftNotEnoughDialog != null && giftNotEnoughDialog.isShowing()) {
            giftNotEnoughDialog.dismiss();
        }
        giftNotEnoughDialog = new CommonDialog(getContext());
        giftNotEnoughDialog.hideTitle();
        giftNotEnoughDialog.setMessage(ResourceUtils.getString(R.string.tip_gift_not_enough));
        giftNotEnoughDialog.setCancelText(ResourceUtils.getString(R.string.dialog_4g_download_model_warning_cancel));
        giftNotEnoughDialog.setConfirmText(ResourceUtils.getString(R.string.go_gashapon));
        giftNotEnoughDialog.setCloseVisibility(View.VISIBLE);
        giftNotEnoughDialog.setCancelListener(new CommonDialog.OnCancelClickListener() {
            @Override
            public void onCancelClickListener(View v) {
                giftNotEnoughDialog.dismiss();
            }
        });
        giftNotEnoughDialog.setConfirmListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {

                showGiftListFragment();
            }
        });
        giftNotEnoughDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoWallEvent goWallEvent) {
        if (goWallEvent == null || null == goWallEvent.chatBean) {
            return;
        }

        LiveChatBean liveChatBean = goWallEvent.chatBean;
        try {
            // The content is URL-decoded as UTF-8 and wrapped in the go-wall string before being
            // added to chat, and the bean is changed in place. If decoding throws, the stack trace
            // is printed and nothing is added.
            String content = URLDecoder.decode(liveChatBean.content, "UTF-8");
            liveChatBean.content = AppManager.getInstance().getContext().getString(R.string.send_go_wall_for_anchor,
                    content);
            mLevelThreeContainer.addChatMessage(liveChatBean);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showJoinFansGroupGuide(DataFansGroupNotice dataFansGroupNotice) {
        if (mLevelThreeContainer != null) {
            mLevelThreeContainer.showFansGuide(dataFansGroupNotice);
            AnalyticsTracker.getInstance().newEvent("consume", "guide_join_guard_show").withCurrentPage("live_room_play_back").withType("7").commit();

        }
    }

    @Override
    public FrameLayout getBigGiftContainer() {
        return mFlBigGiftContainer;
    }

    public View getJoinFansGuideView() {
        return mLevelThreeContainer.getJoinFansGuide();
    }

    public void hideJoinFansGroupGuide() {

        if (mLevelThreeContainer != null) {
            mLevelThreeContainer.hideFansGuide();
        }
    }

    /**
     * 关闭房间.
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DismissYouthEvent event) {
        getPresenter().stopPlayer();
        finishMySelf();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GiftSendEvent mGiftSendEvent) {
        if (mGiftSendEvent != null) {
            DataGoods mDataGoods = mGiftSendEvent.getGoods();
            if (mDataGoods != null) {
                DataLiveRoomInfo mDataLiveRoomInfo = getPresenter().getRoomInfo();
                if (null != mDataLiveRoomInfo) {
                    // When room info is loaded, the receiver is set to the anchor's uid and head
                    // image. The send call passes the goods count for both count arguments,
                    // together with the current time.
                    mDataGoods.setGiftReceiverID(mDataLiveRoomInfo.getUid());
                    mDataGoods.setReceiverHeadImageUrl(mDataLiveRoomInfo.getUserResp().getHeadPortraitUrl());
                }

                getPresenter().onGiftClickSend(mDataGoods, mDataGoods.getCount(), mDataGoods.getCount(), System.currentTimeMillis(), false, false, -1L, false);
            }
        }
    }

    private AudiencePanelDialog audiencePanelDialog;
    private ActivityPanelDialog mActivityPanelDialog;

    private AudiencePanelDialog getAudiencePanelDialog() {
        // Created once, with the room info current at that time, and kept for later calls.
        if (audiencePanelDialog == null) {
            audiencePanelDialog = AudiencePanelDialog.newInstance(getRoomInfo(), 0, true);
            audiencePanelDialog.setOnUserCardClickListener(this);
            audiencePanelDialog.setDismissListener(new BottomSheetLiveDialog.DismissListener() {
                @Override
                public void onDismissed() {
                    mActivityPanelDialog = null;
                }
            });
        }
        return audiencePanelDialog;
    }

    /**
     * 在消息触发的活动弹层
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActionPanelEvent event) {
        showActionPanelDialog(event.url);
    }

    public void showActionPanelDialog(String url) {
        // The panel is built from the first url and kept until it is dismissed, which nulls the
        // field. A call with a different url while it exists reuses the existing panel, and a
        // visible panel is not shown again.
        if (mActivityPanelDialog == null) {
            mActivityPanelDialog = ActivityPanelDialog.newInstance(url);
            mActivityPanelDialog.setDismissListener(new BottomSheetLiveDialog.DismissListener() {
                @Override
                public void onDismissed() {
                    mActivityPanelDialog = null;
                }
            });
        }

        if (mActivityPanelDialog.isVisible()) {
            return;
        }

        if (getFragmentManager() == null) {
            return;
        }
        mActivityPanelDialog.show(getFragmentManager(), ActivityPanelDialog.class.getSimpleName());
    }

    /***
     * 初始化礼物按钮图标
     */
    private void setGiftBtnImage() {
        if (mBtnGiftLandscape == null) {
            return;
        }

        // The landscape gift icon is loaded from the URL returned by LiveUtils.getLiveIconUrl.
        ImageLoader.getInstance().display(mBtnGiftLandscape, LiveUtils.getLiveIconUrl());
    }

    @Override
    public void onShowUserCardClick(long uid, String nickname) {
        getPresenter().showUserCard(uid, nickname);
    }

    @Override
    public void showGuardianInterceptDialog(final DataLiveRoomInfo dataLiveRoomInfo) {
        // Auto-dismiss is off, so confirming opens the anchor's group-member page while the dialog
        // stays up. Only closing finishes the room. The GuardInterceptEvent handler dismisses the
        // dialog once access is granted.
        mGuardianInterceptDialog = new CommonDialog(getActivity());
        mGuardianInterceptDialog.hideTitle().hideCancelButton().setMessageRes(R.string
                .play_back_only_group_member_can_watch).setConfirmTextRes(R.string.go_and_join_the_guardians).setCloseVisibility(View.VISIBLE).setAutoDismiss(false)
                .setCloseListener(new CommonDialog.OnCloseClickListener() {
                    @Override
                    public void onCloseClick(View v) {
                        finishMySelf();
                        DisplayHelper.getInstance().dismiss();
                    }
                }).setConfirmListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        if (dataLiveRoomInfo != null && dataLiveRoomInfo.getUserResp() != null) {
                            DataLogin dataLogin = dataLiveRoomInfo.getUserResp();
                            ServiceLocator.getInstance().getLiveModuleService().openGroupMemberDetails(getActivity(), dataLogin
                                    .getId(), 5, true);
                        }
                    }
                });
        mGuardianInterceptDialog.show();
    }

    @Override
    public void showFansInterceptDialog(final DataLiveRoomInfo info) {
        // Same pattern: confirm follows the anchor with true and keeps the dialog open.
        // closeFansInterceptDialog removes it, and closing finishes the room.
        mFansInterceptDialog = new CommonDialog(getActivity());
        mFansInterceptDialog.hideTitle().hideCancelButton().setCloseVisibility(View.VISIBLE).setMessageRes(R.string.play_back_only_fans_can_watch)
                .setConfirmTextRes(R.string.follow_the_anchor_and_watch).setAutoDismiss(false).setCloseListener(new CommonDialog.OnCloseClickListener() {
            @Override
            public void onCloseClick(View v) {
                finishMySelf();
                DisplayHelper.getInstance().dismiss();
            }
        }).setConfirmListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                getPresenter().followAnchor(true);
            }
        });
        mFansInterceptDialog.show();
    }

    @Override
    public void closeFansInterceptDialog() {
        if (mFansInterceptDialog != null) {
            mFansInterceptDialog.dismiss();
        }
    }

    /**
     * 监听守护权限拦截开启事件 隐藏拦截框
     *
     * @param guardInterceptEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(GuardInterceptEvent guardInterceptEvent) {
        // Sticky, so a grant posted before this fragment registered is still delivered. Only a
        // granted event refreshes the room info and closes the guardian dialog.
        if (guardInterceptEvent.isGranted()) {
            getPresenter().refreshRoomInfo(true);
            if (mGuardianInterceptDialog != null) {
                mGuardianInterceptDialog.dismiss();
            }
        }
    }

}
