package com.solrino.room.core;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.AppManager;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataBroadcastOrWall;
import com.solrino.base.bean.data.DataEnterRoomInfoMessage;
import com.solrino.base.bean.data.DataLiveBubble;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataPlayerPkInfo;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataSoundMatch;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.event.MusicStatusEvent;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.mvp.BaseUI;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ShareHelper;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.FloatViewManager;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.base.view.floating.DisplayHelper;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.library.view.EdgeRelativeLayout;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.anchorrank.OnUserCardClickListener;
import com.solrino.room.core.adapter.ChatAdapter;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.core.engine.AudioEngineManager;
import com.solrino.room.core.manager.LiveRoomModel;
import com.solrino.room.core.view.LiveRoomLevelFourContainer;
import com.solrino.room.core.view.LiveRoomLevelOneContainer;
import com.solrino.room.core.view.LiveRoomLevelThreeContainer;
import com.solrino.room.core.view.LiveRoomLevelTwoContainer;
import com.solrino.room.gift.BigGiftAnimFragment;
import com.solrino.room.gift.backpack.BackpackManager;
import com.solrino.room.gift.backpack.BackpackReloadListener;
import com.solrino.room.guide.BackPackGuideManager;
import com.solrino.room.liveeffect.LiveEffectsView;
import com.solrino.room.liveplayservice.LivePlayRoomManager;
import com.solrino.room.manager.PkEstablishPollingManager;
import com.solrino.room.manager.RoomManager;
import com.solrino.room.manager.RoomPicAndVideoManager;
import com.solrino.room.panel.activity.ActivityPanelDialog;
import com.solrino.room.panel.audience.AudiencePanelDialog;
import com.solrino.room.receiver.HeadsetPlugReceiver;
import com.solrino.room.view.BackPackGuideView;
import com.solrino.room.view.FocusView;
import com.solrino.room.view.LiveRoomLevelMusicEncounter;
import com.solrino.room.view.PkBubbleTipsView;
import com.solrino.room.view.RoomHorizontalScrollMsg;
import com.solrino.room.view.VirtualLiveView;
import com.solrino.room.view.enter.EnterShowCallback;
import com.solrino.room.view.enter.EnterViewListener;
import com.solrino.room.view.enter.widget.EnterRoomView;
import com.solrino.room.voiceconnect.VoiceConnectController;

import java.io.File;
import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomFragment extends BaseMvpFragment implements
        TextWatcher, View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        TextView.OnEditorActionListener, BaseUI,
        ShareHelper.ActivityCallback, OnUserCardClickListener,
        LiveRoomView,
        ChatAdapter.ChatActionListener, LiveStreamingActivity.FragmentTouchListener,
        LiveRoomLevelThreeContainer.OnPkEventListener,
        BackpackReloadListener, PkEstablishPollingManager.PkEstablishCallback,
        EnterViewListener, EnterShowCallback {

    /**
     * 非普通评论模式下过滤换行符
     */
    public class NewlineInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // In normal comment mode the filter returns null, which keeps the typed text
            // unchanged. Line breaks are stripped only on the broadcast and wall tabs.
            if (currentTabId == R.id.rb_normal_tab_title) {
                return null;
            }
            // Both \n and \r are removed, so pasted text with Windows-style line endings also
            // collapses to one line. Returning null when neither is present keeps the source text
            // and its spans unchanged.
            if (source.toString().contains("\n") || source.toString().contains("\r")) {
                return source.toString().replace("\n", "").replace("\r", "");
            } else {
                return null;
            }
        }
    }

    public static final String ANDROID_LOG_TAG = "Android_RoomFragment";
    public static final String LOG_TAG = "RoomFragment";

    static {
        // initPointcuts must run before any woven method executes, because the advice reads the
        // static parts it fills in. The static flags are reset here too, so a fresh class load
        // starts as not living and not finishing.
        initPointcuts();
        isLiving = false;
        isFinishing = false;
    }

    private static JoinPoint.StaticPart onScreenRecordClickPointcut;
    private static Annotation onScreenRecordAnnotation;

    private static void initPointcuts() {
        Factory factory = new Factory("RoomFragment.java", RoomFragment.class);
        // The static part is built for the private onScreenRecordClick method. The signature
        // strings must match that method's name, owning class and return type, or the join point
        // will describe a method that does not exist.
        onScreenRecordClickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("2", "onScreenRecordClick", "com.solrino.room.core.RoomFragment", "", "", "", "void"), 1723);
        goCamearPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("2", "goCamear", "com.solrino.room.core.RoomFragment", "", "", "", "void"), 2554);
    }

    private static JoinPoint.StaticPart goCamearPointcut;
    private static Annotation goCamearAnnotation;

    public static final int REQUEST_CODE_110 = 110;
    public static final int REQUEST_CODE_111 = 111;
    public static final String LIVE_TYPE = "live";
    protected static final int REQUEST_CODE_BASE = 101;
    private static final int DEFAULT_CODE = 100;
    private static final String SPLIT_MARK = "^^";
    private static final int DEFAULT_STEP = 2;

    public static boolean isLiving;
    public static boolean isFinishing;
    private boolean isHost;

    private long roomId;
    private DataLiveRoomInfo roomInfo;
    private String pushFlowUrl;

    private ShareHelper mTimerHelper;

    private boolean getUploadInfo = false;
    protected DataUploadInfo mUploadInfo;

    private Handler handler = new Handler();
    public int mDefaultFuncType = 4;
    private boolean isAnchorEnd;

    private Context appContext;
    private File coverFile;
    private View mContentView;
    private TextView titleView;
    private DataQuestionBean questionBean;
    private OrientationEventListener orientationListener;

    private LiveMainViewsContainer mainViewsContainer;
    private RelativeLayout mRootLayout;
    private FrameLayout containerLayout;

    private EdgeRelativeLayout edgeLayout;
    private LinearLayout followCheckLayout;
    private TextView followDescribeView;
    private CheckBox agreeCheckBox;
    private boolean isFollowChecked;
    private CommonDialog commonDialog;
    private CommonDialog mTipDialog;
    private CommonDialog confirmDialog;
    private CommonDialog exitDialog;
    private int currentOrientation;

    private DataBroadcastOrWall.ConfigBean mBroadcastConfig;

    private RadioGroup mTabGroup;
    private RadioButton normalTabRadio;
    private RadioButton globalBroadcastRadio;
    private RadioButton goWallRadio;
    private View mBroadcastWallDivider;
    private int currentTabId = R.id.rb_normal_tab_title;

    private TextView mInputCountText;
    private int mMaxInputLength = 25;

    private boolean isReleased;

    private long liveStartTimeMillis;
    private long liveEndTimeMillis;

    //直播间lead
    private long enterRoomTime;

    private Dialog dialog;

    private DataLogin dataLogin;

    private boolean mHasVirtualModel;

    private VirtualLiveView virtualLiveView;

    private DataSingleVirtualModel virtualModel;
    private LinearLayout giftLayout;
    private EditText inputEditText;
    private boolean acEnabled;

    private LiveRoomLevelOneContainer levelOneContainer;
    private LiveRoomLevelTwoContainer levelTwoContainer;
    private LiveRoomLevelThreeContainer levelThreeContainer;
    private LiveRoomLevelFourContainer levelFourContainer;
    private LiveRoomLevelMusicEncounter musicEncounterView;

    private CommonDialog giftNotEnoughDialog;
    private boolean hasOpenedBroadcastQa;

    private String broadcastDraft = "";
    private String wallDraft = "";
    private String normalDraft = "";

    private ArrayList<DataLiveBubble> bubbleList;
    private int bubbleIndex;
    private int mPkStatus;

    private boolean mShowGift;

    private AudiencePanelDialog guideDialog;
    private ActivityPanelDialog floatingWindowManager;
    private PkBubbleTipsView mPkBubbleTips;

    private FrameLayout videoContainer;

    private int clickCount = 0;
    private int sendCount = 0;

    private RelativeLayout landCommentLayout;
    private RelativeLayout landVideoContainer;
    private RelativeLayout landTitleLayout;
    private LinearLayout landBottomLayout;
    private TextView landTitleView;

    private ImageView coverImageView;
    private ImageView avatarImageView;
    private ImageView closeImageView;
    private ImageView shareImageView;
    private ImageView moreImageView;
    private TextView landListenerCountView;
    private TextView landCommentView;
    private TextView landMultiRateView;

    private BackPackGuideView backPackGuideView;
    private HeadsetPlugReceiver headsetPlugReceiver;

    private RoomHorizontalScrollMsg mScrollMsgView;

    private BigGiftAnimFragment bigGiftFragment;

    private View contentView;
    private View locationView;
    private View guideAnchorView;
    private View coverMaskView;

    private EnterRoomView mEnterView;

    private DataPlayerPkInfo pkPlayerInfo;

    private boolean isHeadsetMonitorOpen;

    private boolean hasEnteredRoom = false;
    private boolean hasShownTips = false;
    private boolean isGiftPanelShown = false;
    private boolean isBackPressed = false;
    private boolean isBigGiftBlocked;
    private boolean hasPendingExit;
    private boolean isPkOngoing;

    private boolean isPkShowing;
    private boolean isBigGiftShown;
    private boolean isGuideShowing = false;
    private boolean isFirstLoad = true;
    private boolean musicPlaying = false;

    private CommonDialog fourGWarningDialog;
    private CommonDialog noticeDialog;
    private CommonDialog warningDialog;
    private FocusView focusView;
    private long liveEndTime;

    public static RoomFragment newInstance(Bundle bundle) {
        RoomFragment fragment = new RoomFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Presenter createPresenter() {
        return createLiveRoomPresenter();
    }

    @Override
    public void showHangUpPkDialog(long pkId, String anchorName) {
        // The PK state is copied once, so every branch tests the same value even if mPkStatus
        // changes while the dialog is being built. State 3 skips the dialog and lets the presenter
        // warn about a forced end. State 4 is treated as a voice connection. Every other value is
        // treated as an early PK hang-up.
        int pkState = mPkStatus;
        if (pkState == 3) {
            ((LiveRoomPresenter) getPresenter()).forceEndWarn();
        } else if (pkState == 4) {
            final CommonDialog hangUpDialog = new CommonDialog(getActivity());
            hangUpDialog.setTitle(ResourceUtils.getString(R.string.hang_up_voice_connect_title));
            hangUpDialog.setMessage(ResourceUtils.getString(R.string.hang_up_voice_connect_des, anchorName));
            hangUpDialog.setConfirmText(ResourceUtils.getString(R.string.confirm_hang_up_voice_connect));
            hangUpDialog.setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    // The voice-connect countdown is cancelled before the hang-up request, so it
                    // cannot fire while the hang-up is in progress.
                    VoiceConnectController.getInstance().cancelCountdown();
                    ((LiveRoomPresenter) getPresenter()).hangupLiveRoomPk(pkId);
                    // The dialog is dismissed only after the hang-up request has been issued.
                    // Tapping outside or cancelling leaves the PK running.
                    hangUpDialog.dismiss();
                }
            });
            hangUpDialog.show();
        } else {
            final CommonDialog hangUpDialog = new CommonDialog(getActivity());
            hangUpDialog.setTitle(ResourceUtils.getString(R.string.hang_up_before_time_title));
            hangUpDialog.setMessage(ResourceUtils.getString(R.string.hang_up_before_time_des));
            hangUpDialog.setConfirmText(ResourceUtils.getString(R.string.confirm_hang_up_pk));
            hangUpDialog.setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    ((LiveRoomPresenter) getPresenter()).hangupLiveRoomPk(pkId);
                    hangUpDialog.dismiss();
                }
            });
            hangUpDialog.show();
        }
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        try {
            // The layout is inflated with a null parent, so any layout params on its root element
            // are ignored. The root is returned from the method and attached by the caller.
            landCommentLayout = (RelativeLayout) inflater.inflate(R.layout.layout_room_fragment, null);

            // isFinishing is static, so this value is shared by every instance of the fragment,
            // not only this one.
            isFinishing = true;
            appContext = getContext();
            bindViews(landCommentLayout);
            mTimerHelper = ShareHelper.create(getActivity());

            // The frame buffer is sized at 1280 by 720 before any picture or video frames arrive.
            RoomPicAndVideoManager.getInstance().prepareFrameBuffer(1280, 720);

            //获取广播和横幅配置
            ((LiveRoomPresenter) getPresenter()).getBroadcastOrWallConfig();

            //检查背包更新信息
            ((LiveRoomPresenter) getPresenter()).getBackpackBubble();
            //检查背包红点
            BackpackManager.getInstance().checkNewGift(ANDROID_LOG_TAG, null);

            // This timestamp marks when the view was created. The living duration reported from
            // onStop is measured from it.
            liveStartTimeMillis = System.currentTimeMillis();

            refreshCoverImage();

        } catch (Throwable throwable) {
            AppLog.logCrash(LOG_TAG, throwable);
            closeRoom();
        }
        return landCommentLayout;
    }

    public void registerHeadsetReceiver() {
        // 注册耳机广播
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        // This is a raw action string for Bluetooth headset connection changes, so wireless
        // headsets are handled alongside wired plug events.
        intentFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        // The receiver is registered on the fragment's context. getContext() is non-null only
        // while the fragment is attached, so this must be called after attach.
        getContext().registerReceiver(headsetPlugReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();

        stopVolumeListening();
        disableOrientationListener();
        FloatViewManager.getInstance().hideFloatViews();
        // If the backpack guide is pending, it is marked as shown while paused so it does not pop
        // up behind another screen. onResume sets it back to not shown.
        boolean shouldShowGuide = BackPackGuideManager.getInstance().isShouldShowGuide();
        if (shouldShowGuide) {
            BackPackGuideManager.getInstance().setTipShown(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        reportLivingDuration();
    }

    @Override
    public void onResume() {
        super.onResume();
        startVolumeListening();
        // The orientation listener is enabled only on tablets and only in video rooms. Phones keep
        // their fixed orientation.
        if (DensityUtils.isTablet(AppManager.getInstance().getContext()) && roomInfo != null && isVideoRoom()) {
            enableOrientationListener();
        }
        if (isHeadsetMonitorOpen && isHost) {
            // Voice playback back to the host through the headset is re-enabled only for the host,
            // and only when both the runtime flag and the stored preference are on.
            boolean s = (Boolean) PrefsHelper.getValue(getContext(), "is_head_set_open", false);
            if (s) {
                LiveSdkDelegate.getInstance().setEnableVoiceBackwards(true);
            }
        }
        FloatViewManager.getInstance().showFloatViews();

        if (hasOpenedBroadcastQa) {
            // Showing the send area is delayed by 100 ms, so the input view has finished its
            // resume layout before the keyboard area opens.
            inputEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSendArea();
                }
            }, 100);

        }

        // Resetting this flag lets the backpack panel be shown again after returning to the room.
        RoomConstants.hasShowBackpack = false;

        boolean shouldShowGuide = BackPackGuideManager.getInstance().isShouldShowGuide();
        if (shouldShowGuide) {
            BackPackGuideManager.getInstance().setSkipGuide(false);
            BackPackGuideManager.getInstance().setTipShown(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMusicStatus(MusicStatusEvent evt) {
        if (isHost) {
            // Only the host tracks music state. Audience instances keep musicPlaying at false. A
            // null event counts as stopped.
            if (evt != null && 1 == evt.status) {
                musicPlaying = true;
            } else {
                musicPlaying = false;
            }
        }
    }

    @Override
    public boolean isMusicPlaying() {
        return musicPlaying;
    }

    @Override
    public void initData() {
        initListeners();
        boolean switchRoom = false;
        if (mData != null) {
            // When switching rooms, mData already holds the new room's bundle and must not be
            // replaced by the original fragment arguments.
            switchRoom = mData.getBoolean("switchRoom");
            if (!switchRoom) {
                mData = getArguments();
            }
        } else {
            mData = getArguments();
        }

        if (mData != null) {
            String pushFlow = mData.getString("pushFlow");
            if (!StringUtils.isBlank(pushFlow)) { // 走推流
                pushFlowUrl = pushFlow;
            }

            DataEnterRoomInfoMessage enterRoomInfoMessage =
                    (DataEnterRoomInfoMessage) mData.getSerializable("enterRoomInfoMessage");
            ((LiveRoomPresenter) getPresenter()).setEnterRoomInfoMessage(enterRoomInfoMessage);

            roomInfo = (DataLiveRoomInfo) mData.getSerializable("dataLiveRoomInfo");
            mShowGift = mData.getBoolean("showGift", false);
            // When the caller gives no "lead" value, it defaults to 1.
            enterRoomTime = mData.getLong("lead", 1);

            if (mPresenter != null && levelTwoContainer != null) {
                levelTwoContainer.setPKLevelTwo(((LiveRoomPresenter) mPresenter).getPkPresenter());
            }
            Serializable meGameInfo = mData.getSerializable("sound_match_data");
            // The instanceof check already rejects null, so a missing or wrongly typed
            // "sound_match_data" entry is silently ignored. Type 1 joins a game, type 2 shows the
            // match dialog, and type 3 makes the host create a game automatically. Any other type
            // does nothing.
            if (meGameInfo != null && meGameInfo instanceof DataSoundMatch) {
                DataSoundMatch game = (DataSoundMatch) meGameInfo;
                int gameType = game.getType();
                switch (gameType) {
                    case 1:
                        AppLog.logLiveCommon(LOG_TAG, "sound match join game");
                        ((LiveRoomPresenter) getPresenter()).setNeedJoinMEGame(game.getGameId(), game.getApplyKey());

                        break;
                    case 2:
                        AppLog.logLiveCommon(LOG_TAG, "sound match room");
                        showSoundMatchDialog();
                        break;
                    case 3:
                        AppLog.logLiveCommon(LOG_TAG, "sound match auto create room");
                        ((LiveRoomPresenter) getPresenter()).setHostAutoCreateMEGame();
                        break;
                }
            }
            //保存roomInfo到presenter
            ((LiveRoomPresenter) getPresenter()).saveDataRoomInfo(roomInfo);

            // roomInfo is saved to the presenter before this null check, so the presenter may
            // receive null just before the room is closed.
            if (roomInfo == null) {
                closeRoom();
                return;
            }
            LivePlayRoomManager.getInstance().sendRoomInfo(roomInfo);

            long liveStartTime = 0;
            if (roomInfo != null) {
                liveStartTime = roomInfo.getLiveStartTime();
                // A room that starts immediately passes 0 as its start time to enterRoom instead
                // of its scheduled time.
                if (roomInfo.isImmeStart()) {
                    liveStartTime = 0;
                }
            }

            roomId = roomInfo.getRoomId();
            // Host status comes only from comparing the room owner's uid with the logged-in uid.
            isHost = roomInfo.getUid() == ServiceLocator.getInstance().getAccountService().getUid();
            if (isHost) {
                updateVerticalScroll(false);
                ((LiveRoomPresenter) getPresenter())
                        .updateHostChooseShareType(mData.getInt("CREATE_LIVE_SHARE_WAY"));
                // For a host, a room that starts immediately counts as living in any non-zero
                // status. Otherwise, only status 4 counts as living. Upload info is fetched only
                // when the status is 4.
                if (roomInfo.isImmeStart() && roomInfo.getStatus() != 0) {
                    isLiving = true;
                } else {
                    isLiving = roomInfo.getStatus() == 4;
                }
                getUploadInfo = roomInfo.getStatus() == 4;
                if (isLiving) {
                    ((LiveRoomPresenter) getPresenter()).updateSyncWeiboFlag(false);
                }

            } else {
                isLiving = roomInfo.getStatus() == 4;
            }

            addLiveView();

            // Every container must exist after addLiveView. If any is missing, the room is closed
            // instead of binding a partial UI.
            if (levelOneContainer == null || levelTwoContainer == null || musicEncounterView == null || levelThreeContainer == null || levelFourContainer == null) {
                closeRoom();
                return;
            }
            levelOneContainer.bindRoom(this, isHost, roomInfo, switchRoom);
            levelTwoContainer.bindRoom(this, isHost, roomInfo);
            //音乐卡片
            musicEncounterView.bindRoom(this, isHost, roomInfo);

            levelThreeContainer.init(this, isHost, this, this);
            // -1 is passed as the initial network delay status before any measurement exists.
            levelThreeContainer.setNetworkDelayStatus(-1,0);
            levelFourContainer.bindRoom(this, isHost);

            AppLog.logLiveMessageDetail("LiveRoomIM", "本地uid" + ServiceLocator.getInstance().getAccountService().getUid());
            AppLog.logLiveMessageDetail("LiveRoomIM", "房间uid      " + roomInfo.getUid() + "\n" + "房间号      " + roomInfo.getRoomId());
            LiveSdkDelegate instance = LiveSdkDelegate.getInstance(AppManager.getInstance().getContext(), isHost);

            DataLiveRoomInfo savedRoomInfo = null;
            if (LiveSdkDelegate.isBackgroundPlaying()) {
                savedRoomInfo = instance.getDataLiveRoomInfo();
            }
            // 后台正在播放同一房间
            if (savedRoomInfo != null && roomInfo.getRoomId() == savedRoomInfo.getRoomId()) {
                ((LiveRoomPresenter) getPresenter()).setHasSendEnterRoomIMMsg(true);
                if (!LiveSdkDelegate.getInstance().isInAvRoom()) {
                    enterRoom(liveStartTime, false);
                }
                ((LiveRoomPresenter) getPresenter()).refreshRoomExtraUi(roomInfo);
            } else {
                ((LiveRoomPresenter) getPresenter()).setHasSendEnterRoomIMMsg(false);
                ((LiveRoomPresenter) getPresenter()).releasePreviousAllResources();
                LiveSdkDelegate.getInstance().setDataLiveRoomInfo(roomInfo, true);
                enterRoom(liveStartTime, false);
                // Audience members in a live room fetch the current PK state right away, so an
                // ongoing PK is shown on entry.
                if (!isHost && isLiving) {
                    // 拉取 PK 信息
                    RoomManager.fetchRoomPk(roomInfo.getRoomId(), ANDROID_LOG_TAG);
                }
                LiveRoomModel.debugEnabled = false;
            }

            if (roomInfo.getStatus() == 4) {
                setGuardEnabled(false);
            }

            int funcType = roomInfo.getFuncType();
            // The multi-rate view is shown only for function types 1, 6 and 7.
            if (funcType == 1 || funcType == 6 || funcType == 7) {
                landMultiRateView.setVisibility(View.VISIBLE);
                refreshMultiRateText();
            } else {
                landMultiRateView.setVisibility(View.GONE);
            }
            clearOnMicBean();
            // 加载 直播间 的数据
            loadRoomData();

            bindRoomInfo(roomInfo);

            if (useVideoPlayer() && !isHost) {
                initOrientationListener();
            }

            // The room guide query is delayed by 1 second and runs only for audience members, only
            // when the room status is 1 or the room is resting during a live, and only when the
            // room was not reached by switching.
            if (handler != null && !isHost && (roomInfo.getStatus() == 1 || roomInfo.isInRestModeInLive()) && !((LiveRoomPresenter) getPresenter()).isSwitchRoom()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((LiveRoomPresenter) getPresenter()).queryRoomGuide();
                    }
                }, 1000);
            }

            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((LiveRoomPresenter) getPresenter()).queryMicerPublishPicVideoSwitcherStatus();
                    }
                }, 1000);
            }

            ((LiveRoomPresenter) getPresenter())
                    .getGiftList(roomInfo != null ? roomInfo.getUid() : 0L);

            ((LiveRoomPresenter) getPresenter()).getPkSetting();

            if (isHost && isLiving) {
                registerHeadsetReceiver();
            }

            ((LiveRoomPresenter) getPresenter())
                    .checkUserBuyFans(getRoomInfo().getRoomId(),
                            getRoomInfo().getUid(),
                            ServiceLocator.getInstance().getAccountService().getUid(),
                            null);

            // When a host switches rooms, the last chosen background effect is restored. A random
            // effect is used if none was saved.
            if (isHost && switchRoom && levelOneContainer != null) {
                int defaultEffect = LiveEffectsView.getRandomEffect();
                int effectId = (Integer) PrefsHelper.getValue(getContext(), "last_select_live_effect_id", defaultEffect);
                levelOneContainer.setBgEffect(effectId);
            }

            triggerGiftClick(mShowGift);
            if (roomInfo.getStatus() == 4) {
                DisplayHelper.getInstance().setVisible(true);
            } else {
                DisplayHelper.getInstance().setVisible(false);
            }
        } else {
            closeRoom();
        }
    }

    /**
     * 新增直播视图
     */
    @Override
    public void addLiveView() {
        // Rooms that are not mobile video lives get no engine view here, and the case is only
        // logged.
        if (LiveSdkDelegate.getInstance().isNotMobileVideoLive()) {
            AppLog.logVideoLive("isNotMobileVideoLive"
                    + LiveSdkDelegate.getInstance().getFuncType());
        } else {
            View view = AudioEngineManager.getInstance().createView(((LiveStreamingActivity) getContext()),
                    ((LiveRoomPresenter) getPresenter()),
                    roomInfo, isLiving, isHost, this);
            if (view != null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The view is inserted at index 1, so it sits above the first child of the
                // container and below the other layers.
                mainViewsContainer.addView(view, 1, params);
                clearPkBackground();
            }
        }
    }

    @Override
    public void onRoomReady() {
        clearInput();
        clearPreviousRoom();
        hideSendArea();
        // The short follow guide is shown only to users who are not already following.
        if (levelFourContainer != null && !isFollowing()) {
            levelFourContainer.startFollowGuideShort();
        }
    }

    /**
     * 播报/留言墙配置
     */
    @Override
    public void updateWallConfig(DataBroadcastOrWall dataWall) {
        // Each switcher only ever turns its tab on. A later config with a switcher off leaves a
        // tab that was already shown still visible. dataWall must be non-null.
        mBroadcastConfig = dataWall.getConfig();
        if (mBroadcastConfig != null && mBroadcastConfig.isBswitcher()) {
            globalBroadcastRadio.setVisibility(View.VISIBLE);
            mBroadcastWallDivider.setVisibility(View.VISIBLE);
        }

        if (mBroadcastConfig != null && mBroadcastConfig.isWswitcher()) {
            goWallRadio.setVisibility(View.VISIBLE);
            mBroadcastWallDivider.setVisibility(View.VISIBLE);
        }
    }
}
