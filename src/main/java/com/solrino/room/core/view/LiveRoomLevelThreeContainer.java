/*
 * Builds the third overlay layer of a live room as a FrameLayout holding the chat list, the system
 * and entrance banners, the host info and rank views, and either host or viewer bottom controls.
 * Clicks from these views are routed to the LiveRoomPresenter reached through the LiveRoomView
 * passed to init. Construction inflates the fixed layout, but presenter-dependent setup waits for
 * init, and most public methods need init to have run because getPresenter returns null until mUi
 * is set. Chat batches go through addChatListData, where touch and scroll tracking decides whether
 * they reach the adapter at once or wait in the presenter's cache behind a new-message prompt.
 * Banner methods show one banner and hide the others; the animated ones ask the presenter for the
 * next system message when their slide ends, and destroy cancels those animations and pending
 * callbacks.
 */
package com.solrino.room.core.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataFansGroupNotice;
import com.solrino.base.bean.data.DataFeedIndex;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGuardRanking;
import com.solrino.base.bean.data.DataIMNoble;
import com.solrino.base.bean.data.DataLiveAhchorRank;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataPkUser;
import com.solrino.base.bean.data.DataUserPrivacySetting;
import com.solrino.base.bean.data.LiveRoomSource;
import com.solrino.base.bean.data.UserIdentificationInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.permission.annotation.NeedPermission;
import com.solrino.base.prefs.AppConstants;
import com.solrino.base.storage.StorageManager;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.utils.Pair;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.SwipeGestureListener;
import com.solrino.base.utils.LevelResources;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.config.AppConfig;
import com.solrino.config.SchemeUrls;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.helper.NobleIconRes;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.general.ActivityUtils;
import com.solrino.library.view.BadgeView;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.library.view.SlideInterpolator;
import com.solrino.library.view.TransTextView;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.anchorrank.AnchorRankDialog;
import com.solrino.room.anchorrank.OnUserCardClickListener;
import com.solrino.room.bottombar.BottomCtrlBarFragment;
import com.solrino.room.bottombar.BottomCtrlBarHostFragment;
import com.solrino.room.bottombar.BottomCtrlBarViewerFragment;
import com.solrino.room.core.LiveRoomPresenter;
import com.solrino.room.core.LiveRoomView;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.RoomFragment;
import com.solrino.room.core.adapter.ChatAdapter;
import com.solrino.room.core.adapter.UxLinearLayoutManager;
import com.solrino.room.core.chat.LiveChatBean;
import com.solrino.room.core.view.LiveRestCallbacks.LiveRestCallback;
import com.solrino.room.grabmusic.GrabMusicFragments;
import com.solrino.room.guide.BackPackGuideManager;
import com.solrino.room.liveutil.LiveWebRouter;
import com.solrino.room.manager.LiveGiftAnimManager;
import com.solrino.room.manager.ManagerOperationHelper;
import com.solrino.room.manager.MoreTipsManager;
import com.solrino.room.miniplayer.MiniPlayerHelper;
import com.solrino.room.pk.PkMatchDialog;
import com.solrino.room.screenrecord.ScreenRecordFragment;
import com.solrino.room.screenrecord.ScreenRecordUploader;
import com.solrino.room.view.BottomControlView;
import com.solrino.room.view.BottomSheetLiveDialog;
import com.solrino.room.view.FansGroupGuideView;
import com.solrino.room.view.LiveRoomGuardRankView;
import com.solrino.room.view.RoomHostInfoView;
import com.solrino.room.view.RoomHostRankView;
import com.solrino.room.view.RoomLottieView;
import com.solrino.room.voiceconnect.VoiceConnectController;
import com.solrino.room.voiceconnect.VoiceConnectFragment;
import com.solrino.room.voiceconnect.WaitVoiceConnectFragment;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the listener interfaces of its own child views, dialogs and gift manager, so gift
 * animation, host info, rank and guard rank callbacks all come back into this one object;
 * setListener and onRankViewClick register it with each of them.
 */
public class LiveRoomLevelThreeContainer extends FrameLayout
        implements View.OnClickListener, OnUserCardClickListener, AnchorRankDialog.SupportClickListener,
        LiveGiftAnimManager.OnNextGiftAnimListener, LiveGiftAnimManager.OnNextGoWallAnimListener,
        LiveGiftAnimManager.OnVipIconClickListener, LiveRoomGuardRankView.GuardRankListener,
        RoomHostInfoView.OnKVipClickListener, RoomHostInfoView.OnFollowClickListener,
        RoomHostInfoView.HostMicDbCallback, RoomHostInfoView.OnHeadClickListener,
        RoomHostRankView.OnRankViewClickListener {

    public static final String TAG = "LiveRoomLevelThreeContainer";
    /**
     * Both chat margins are in dp and are converted to pixels by init and configChatListMarginTop;
     * the larger value is chosen when the layout is not the default one, and the result becomes
     * the lower bound in setChatListTopLocation.
     */
    private final int CHAT_LIST_DEFAULT_MARGIN_TOP = 95; // 聊天列表默认距离顶部高度
    private final int CHAT_LIST_VERTICAL_VIDEO_MARGIN_TOP = 320; // 竖版视频聊天列表距离顶部高度

    /**
     * Aspect ratio passed to DensityUtils.getHeightByRatio in initView to size the noble entrance
     * Lottie view and the noble picture background from a width of 85% of the screen.
     */
    public static final float mNobleViewScale = 3.4F;

    public static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 110;
    public static final int REQUEST_RECORD_AUDIO_ACCESS_PERMISSION = 111;
    private ConstraintLayout mCtrlAreaClearLayoutCustom;
    private RoomHostRankView mHostRankView;
    private ImageView ivSystemMsg;
    private TextView tvSystemMsgLevel;
    private TransTextView tvSystemMsg;
    private UserIdentificationInfoLayout userLayout;
    private LinearLayout llEnterSystemMsg;
    private TextView tvEnterSystemMsgContent;
    private UserIdentificationInfoLayout uiilUserIdentifier;
    private LinearLayout llSystemMsg;
    private View llPrivilegerAddMsg;
    private View llMsgContainer;
    private TextView tvPrivilegerMsgUserLevel;
    private TextView tvPrivilegerAddMsg;
    private ViewGroup relaAvatar;
    private ImageView ivAvatarFlower;
    private AvatarImageView aivAvatar;
    private LottieAnimationView lottieMeteor;
    private ImageView ivAperture;
    private ImageView ivPrivilegerMsgFollow;
    private ImageView mDecorationTopIm;
    private ImageView mDecorationDownIm;
    private Guideline mGuidelineTop;
    private LiveRoomGuardRankView mLiveRoomGuardRankView;
    private TextView viewLiveRoomNotice;
    private ImageView ivPrivilegerMsgIcon;
    private ImageView ivEnterSystemMsgFollow;
    private ImageView mIvFaceTag;
    private View mClNobleAdd;
    private ImageView mBgNoblePicture;
    private RoomLottieView mLvNobleAdd;
    private TextView mTvOneNobleAdd;
    private TextView mTvTwoNobleAdd;
    private View mClNoblePicture;
    private RoundedImageView mHeadNoblePicture;
    private TextView mMsgNoblePicture;
    private TextView mLevelNoblePicture;

    public static final int NETWORK_DELAY_STATUS_NONE = -1;
    public static final int NETWORK_DELAY_STATUS_GONE = 0;
    /**
     * 聊天列表
     */
    private RelativeLayout mChatListContainer;
    private RecyclerView mRvChatList;

    private RelativeLayout.LayoutParams mChatListLayoutParams;
    /**
     * Top margin last applied while the chat container sat in mRlNone; resetChatContainer reuses
     * it when moving the container back there, so the list returns to the same height.
     */
    private int lastChatListMarginTop;
    /**
     * Lower bound for the chat list top margin, in pixels. It stays 0 until init or
     * configChatListMarginTop sets it, which matters because initView already calls
     * setChatListTopLocation.
     */
    private int mChatListMarginTop;
    private static final int MESSAGE_PK_NOTICE_DISMISS = 1 << 0;

    private ChatAdapter mChatAdapter;
    private View mMsgPrompt;
    private TextView mMsgPromptTv;
    private TextView mTvSynWeiBo; // 同步微博按钮
    private LinearLayout mLlGiftContainer; // 礼物栏容器

    private RoomHostInfoView mHostInfoView;
    private BottomControlView mBtnHostClose;

    private BottomControlView mBtnHostMsg;
    private BottomControlView mBtnHostConnectMic;
    private BottomControlView mBtnHostGift;
    private BottomControlView mBtnHostMore;
    private BottomControlView mBtnHostPerMsg;
    private BottomControlView mBtnHostFinishPK;
    private BottomControlView mBtnHostStartLive;
    private BottomControlView mTvUnReadPerMsgViewer;
    private BottomControlView mBtnCustomGift;

    /**
     * Kept so that a bottom bar fragment created later still receives the count under
     * QUESTION_NUM; setUnanswerQuestionNum leaves it unchanged for OBS and PC video rooms when the
     * count is positive.
     */
    private int mQuestionNum; // 未回答的问题数
    /**
     * 底部bar
     */
    private BottomCtrlBarFragment mBottomCtrlBarFragment;
    private BottomCtrlBarViewer mCustomBottomCtrl;
    private Button mCtrlAreaClearBtn;
    private BottomControlView mBtnPiaChange; // 换pia说按钮

    private BadgeView mBvMoreHost;
    private RelativeLayout mHostRlBottomCtrl; // host的bottomctrl
    private View mPKNoticeView;
    private boolean mIsPKAnimationStart = false;
    private boolean mIsLiveNoticeShown = false;

    private Context mContext;
    private boolean mIsHost;

    private boolean mHostIsSpeakingOnMic; // 主播是否正在麦上说话

    private RelativeLayout mRlNone;
    /**
     * These flags mirror bottom bar state because the bar fragment may not exist when the state
     * changes; showBottomCtrlBarFragment copies them into the new fragment's arguments.
     */
    private boolean isPicBtnShow;
    private boolean isPicBtnLight;
    private boolean isMuteBtnShowViewer;
    private boolean isMicerUploadingPicVideo;

    LiveRoomView mUi;

    private GestureDetector gestureDetector;

    private LiveGiftAnimManager mLiveGiftAnimManager;

    // 休息提示只弹出一次
    private boolean showLiveRoomRestNoticeDialog;

    private LiveRestCallback mCallback;

    private ObjectAnimator rightInTranslationAnim;
    private ObjectAnimator rightNobleInTranslationAnim;
    private ObjectAnimator rightPictureNobleAnim;
    private ObjectAnimator rotate;

    public interface OnPkEventListener {
        void onFinishPk();

        void onPkClick(int pkType);
    }

    private OnPkEventListener mOnBtnPkClickListener;
    /**
     * Timestamp taken on the first avatar URL request and then reused, so every avatar URL built
     * by this container carries the same t query value.
     */
    private long initTag;
    private AnchorRankDialog mAnchorRankDialog;
    private DataLiveAhchorRank mAnchorRankInfo;
    private PopupWindow mRankPopupWindow;

    /**
     * Level at or above which a user who is not cloaked gets the large avatar entrance with the
     * meteor Lottie and the rotating aperture in updateSystemMsgOfPrivilegerAdd.
     */
    private final int KILA_ENTER_ROOM_PRIVILEGE = 150;
    private final int PIKA_ENTER_ROOM_PRIVILEGE = 80;

    /**
     * Entrance text limits: when the name plus message is longer than 18 characters and the name
     * is longer than 5, the name is cut to its first 5 characters and the message is kept whole.
     */
    private final int ENTER_ROOM_MSG_MAX_SIZE = 18;
    private final int ENTER_ROOM_USER_NAME_MAX_SIZE = 5;

    private boolean isShowSystemMsg;
    /**
     * Level bands for the level label's left margin in updateLevelText: below 170, below 240,
     * below 300, and everything from 300 up; the highest band also raises the decoration
     * guideline.
     */
    private final int KILA_LEVEL1 = 170;
    private final int KILA_LEVEL2 = 240;
    private final int KILA_LEVEL3 = 300;

    /**
     * Minimum level at which updateGuidelindeIfNeed shows the top and bottom decoration images
     * around the privileged entrance banner.
     */
    private final int KILA_LEVEL_DECORATION = 270;

    private int mDp10;
    private int mDp5;

    /**
     * Created once and reused so that destroy can remove the pending callback from tvSystemMsg
     * using the same instance that was posted.
     */
    private Runnable nextSystemMsgRunnable;
    private Interpolator mInterpolator = new SlideInterpolator();
    /**
     * Fallback PK notice duration in seconds, used by doShowPKNotice when the caller passes zero
     * or a negative value.
     */
    private final int PK_NOTICE_SHOW_DURATION = 3;
    private FansGroupGuideView mFansGroupGuideView;

    private LinearLayout mLlPromptContaineCustom;

    private LinearLayout mLlPromptContainerHost;
    /**
     * Applies mChatListLayoutParams and clicks the new-message prompt; posted by
     * setChatListTopLocation so the change lands after the current layout pass.
     */
    private Runnable setChatListParamsRunnable;

    public LiveRoomLevelThreeContainer(Context context) {
        this(context, null);
    }

    public LiveRoomLevelThreeContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout-params runnable has to exist before initView runs, because initView calls
     * setChatListTopLocation, which posts that runnable to the chat container.
     */
    public LiveRoomLevelThreeContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;
        setChatListParamsRunnable = new Runnable() {
            @Override
            public void run() {
                mChatListContainer.setLayoutParams(mChatListLayoutParams);
                mMsgPrompt.performClick();
            }
        };
        initView();
    }

    private void initView() {
        // Inflates with this FrameLayout as the parent, so every findViewById below searches the
        // freshly inflated tree.
        LayoutInflater.from(mContext).inflate(R.layout.container_live_room_level_3, this);

        mDp10 = DensityUtils.dp2px(mContext, 10);
        mDp5 = DensityUtils.dp2px(mContext, 5);

        mChatListContainer = (RelativeLayout) findViewById(R.id.live_chat_layout);
        mRvChatList = (RecyclerView) findViewById(R.id.rv_live_chat);
        // Every item after the first gets 10dp above it and every item 5dp below, so consecutive
        // messages sit 15dp apart while the first item has no top gap.
        mRvChatList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildLayoutPosition(view);
                if (position > 0) {
                    outRect.top = mDp10;
                }
                outRect.bottom = mDp5;
            }
        });
        mRvChatList.setLayoutManager(new UxLinearLayoutManager(mContext));
        mChatAdapter = new ChatAdapter(mContext, mRvChatList, true);
        mRvChatList.setAdapter(mChatAdapter);
        // Runs while mUi is still null, so getPresenter returns null and the presenter-dependent
        // margin rules are skipped; mChatListMarginTop is still 0 at this point.
        setChatListTopLocation();
        // 聊天列表新消息提示
        mMsgPrompt = findViewById(R.id.msg_prompt);
        // The prompt starts hidden and becomes visible only when addChatListData holds a batch
        // back because the user has scrolled up.
        mMsgPromptTv = (TextView) mMsgPrompt.findViewById(R.id.msg_prompt_tv);
        mMsgPrompt.setOnClickListener(this);
        mMsgPrompt.setVisibility(GONE);

        mTvSynWeiBo = (TextView) findViewById(R.id.tv_sync_weibo); // 同步微博按钮
        mLlGiftContainer = (LinearLayout) findViewById(R.id.llayout_gift_container);

        mHostInfoView = (RoomHostInfoView) findViewById(R.id.host_info_room_level_3);
        mHostRankView = (RoomHostRankView) findViewById(R.id.host_rank_view_level_3);
        mRlNone = (RelativeLayout) findViewById(R.id.rl_none_level_3);

        llSystemMsg = (LinearLayout) findViewById(R.id.ll_chat_msg_of_system);
        ivSystemMsg = (ImageView) findViewById(R.id.iv_system_msg_img);
        tvSystemMsgLevel = (TextView) findViewById(R.id.tv_system_msg_with_level);
        tvSystemMsg = (TransTextView) findViewById(R.id.tv_system_msg_text);
        userLayout = (UserIdentificationInfoLayout) findViewById(R.id.uiil_system_msg);

        llEnterSystemMsg = (LinearLayout) findViewById(R.id.ll_chat_msg_of_system_enter);
        ivEnterSystemMsgFollow = (ImageView) findViewById(R.id.iv_enter_follow_icon);
        tvEnterSystemMsgContent = (TextView) findViewById(R.id.tv_enter_content);
        uiilUserIdentifier = (UserIdentificationInfoLayout) findViewById(R.id.uiil_enter_user_identifier);

        llPrivilegerAddMsg = findViewById(R.id.ll_chat_msg_of_private_add);
        llMsgContainer = findViewById(R.id.ll_user_add_msg);
        ivPrivilegerMsgIcon = (ImageView) findViewById(R.id.iv_user_avatar_icon);
        tvPrivilegerMsgUserLevel = (TextView) findViewById(R.id.tv_user_level);
        tvPrivilegerAddMsg = (TextView) findViewById(R.id.tv_user_add_msg);
        relaAvatar = (ViewGroup) findViewById(R.id.rela_avatar);
        ivAvatarFlower = (ImageView) findViewById(R.id.iv_avatar_flower);
        aivAvatar = (AvatarImageView) findViewById(R.id.aiv_avatar);
        lottieMeteor = (LottieAnimationView) findViewById(R.id.lottie_150);
        ivAperture = (ImageView) findViewById(R.id.iv_aperture);
        ivPrivilegerMsgFollow = (ImageView) findViewById(R.id.iv_privileged_follow_icon);

        mDecorationTopIm = (ImageView) findViewById(R.id.iv_decoration_top);
        mDecorationDownIm = (ImageView) findViewById(R.id.iv_decoration_down);
        mGuidelineTop = (Guideline) findViewById(R.id.guide_line_top);

        mLiveRoomGuardRankView = (LiveRoomGuardRankView) findViewById(R.id.view_live_room_guard_rank);
        viewLiveRoomNotice = (TextView) findViewById(R.id.view_live_room_notice);
        mIvFaceTag = (ImageView) findViewById(R.id.iv_face_tag);

        mClNobleAdd = findViewById(R.id.cl_chat_msg_of_noble_add);
        mLvNobleAdd = (RoomLottieView) findViewById(R.id.lottie_noble);
        mTvOneNobleAdd = (TextView) findViewById(R.id.tv_user_name);
        mTvTwoNobleAdd = (TextView) findViewById(R.id.tv_user_noble_msg);

        mClNoblePicture = findViewById(R.id.cl_chat_msg_of_noble_picture);
        mHeadNoblePicture = (RoundedImageView) findViewById(R.id.head_noble_picture);
        mBgNoblePicture = (ImageView) findViewById(R.id.bg_noble_picture);
        mMsgNoblePicture = (TextView) findViewById(R.id.msg_noble_picture);
        mLevelNoblePicture = (TextView) findViewById(R.id.level_noble_picture);

        //动画 width
        final int width = (int) (0.85 * DensityUtils.getScreenWidth(mContext));
        final int height = (int) DensityUtils.getHeightByRatio(mNobleViewScale, width);

        ConstraintLayout.LayoutParams lvLayoutParams = (ConstraintLayout.LayoutParams) mLvNobleAdd.getLayoutParams();
        lvLayoutParams.width = width;
        lvLayoutParams.height = height;
        mLvNobleAdd.setLayoutParams(lvLayoutParams);

        ConstraintLayout.LayoutParams nobleLayoutParams = (ConstraintLayout.LayoutParams) mBgNoblePicture.getLayoutParams();
        nobleLayoutParams.width = width;
        nobleLayoutParams.height = height;
        mBgNoblePicture.setLayoutParams(nobleLayoutParams);
    }

    /**
     * Viewer controls live in ViewStubs. A stub can be inflated only once, after which
     * findViewById no longer finds it, which is why init calls this only when the presenter is not
     * switching rooms.
     */
    private void initGuestBottomControl() {
        ((ViewStub) findViewById(R.id.vs_guest_bottom_control)).inflate();
        ((ViewStub) findViewById(R.id.vs_guest_clear)).inflate();

        // These fields are bound only here, so on a host they stay null; the viewer-side methods
        // below check for null or are only reached by viewers.
        mCtrlAreaClearLayoutCustom = (ConstraintLayout) findViewById(R.id.include_live_ctrl_area_clear_layout);
        mCtrlAreaClearBtn = (Button) findViewById(R.id.ctrl_area_clear_btn_level_3);
        mCustomBottomCtrl = (BottomCtrlBarViewer) findViewById(R.id.live_bottom_ctrl_bar_viewer);
        mTvUnReadPerMsgViewer = (BottomControlView) findViewById(R.id.btn_personal_msg_viewers);
        mBtnCustomGift = (BottomControlView) findViewById(R.id.btn_gift_viewers);
        mLlPromptContaineCustom = (LinearLayout) findViewById(R.id.ll_prompt_container_viewer);

        mCustomBottomCtrl.setOnClickListener(this);
        mCtrlAreaClearBtn.setOnClickListener(this);
    }

    /**
     * Host counterpart of initGuestBottomControl; it binds the host buttons and registers this
     * container as their click listener so onClick can dispatch on their ids.
     */
    private void initHostBottomControl() {
        ((ViewStub) findViewById(R.id.vs_host_bottom_control)).inflate();

        mHostRlBottomCtrl = (RelativeLayout) findViewById(R.id.include_live_ctrl_area_host);

        mBtnHostMsg = (BottomControlView) findViewById(R.id.btn_live_msg_host);
        mBtnHostFinishPK = (BottomControlView) findViewById(R.id.btn_finish_pk);
        mBtnHostConnectMic = (BottomControlView) findViewById(R.id.btn_connect_mic_host);
        mBtnHostGift = (BottomControlView) findViewById(R.id.btn_gift_host);
        mBtnHostMore = (BottomControlView) findViewById(R.id.btn_live_show_more_host);
        mBtnHostClose = (BottomControlView) findViewById(R.id.btn_live_close_host);
        mBtnHostPerMsg = (BottomControlView) findViewById(R.id.btn_live_personal_msg_host);
        mLlPromptContainerHost = (LinearLayout) findViewById(R.id.ll_prompt_container_host);
        mBtnHostStartLive = (BottomControlView) findViewById(R.id.btn_start_live_host);
        mBtnHostStartLive.setOnClickListener(this);

        mBtnHostMsg.setOnClickListener(this);
        mBtnHostFinishPK.setOnClickListener(this);
        mBtnHostConnectMic.setOnClickListener(this);
        mBtnHostGift.setOnClickListener(this);
        mBtnHostMore.setOnClickListener(this);
        mBtnHostPerMsg.setOnClickListener(this);
        mBtnHostClose.setOnClickListener(this);
    }

    /**
     * Binds the container to its room UI and must run before the chat, banner and click methods,
     * which reach the presenter through mUi. Bottom controls are inflated before
     * initConnectMicQuestionAndSendStatus touches their buttons, and the gift manager is created
     * before setListener registers this container with it.
     */
    public void init(LiveRoomView ui, boolean isHost, ChatAdapter.ChatActionListener l, ItemEventListener listener) {
        mUi = ui;
        mIsHost = isHost;

        // The ViewStubs are inflated only when a presenter exists and no room switch is in
        // progress; on a switch the stubs are left alone, since inflating a stub a second time is
        // not possible.
        if (getPresenter() != null && !getPresenter().isSwitchRoom()) {
            if (mIsHost) {
                initHostBottomControl();
            } else {
                initGuestBottomControl();
            }
        }

        try {
            if (mLiveGiftAnimManager == null) {
                mLiveGiftAnimManager = new LiveGiftAnimManager();
            }
        } catch (Exception e) {
            mUi.closeRoom();
        }

        DataLiveRoomInfo roomInfo = mUi.getRoomInfo();
        // The manager keeps its own room info, taken from the UI here, which may be null; the chat
        // adapter below only receives a user id when it is present.
        mLiveGiftAnimManager.setRoomInfo(roomInfo);

        setFullScreenGiftRootView(mUi.getRlContainer());

        mLiveGiftAnimManager.setGiftContainer(mLlGiftContainer);
        // Resets the chat top margin bound to the default 95dp, overriding any earlier
        // configChatListMarginTop call.
        mChatListMarginTop = DensityUtils.dp2px(AppManager.getInstance().getContext(), CHAT_LIST_DEFAULT_MARGIN_TOP);
        mChatAdapter.setHost(isHost);
        if (roomInfo != null) {
            mChatAdapter.setUserId(roomInfo.getUid());
        }
        mChatAdapter.setChatListener(l);
        mChatAdapter.setItemLongClickListener(listener);

        if (mIsHost) {
            mHostInfoView.setBtnFollowVisibility(false);
        }
        initHostInfoView();

        if (mIsHost) {
            // The picture button starts shown for hosts and hidden for viewers;
            // setCusstomSelectPicVisible and updateMicerImageStyle change it later.
            isPicBtnShow = true;
        } else {
            isPicBtnShow = false;
        }
        isPicBtnLight = true;
        // Uses the presenter's room info rather than the UI's roomInfo read above, and returns
        // early when that is null.
        initConnectMicQuestionAndSendStatus(getPresenter().getDataLiveRoomInfo());

        gestureDetector = new GestureDetector(getContext(), new SwipeGestureListener(new SwipeGestureListener.SwipeCallback() {
            @Override
            public boolean onSwipeStart(float x, float y) {
                View bottomBar = mUi.getLocationView();
                // 触点落在这两个视图内时不处理滑动
                return !DensityUtils.isPointInView(bottomBar, (int) x, (int) y) && !DensityUtils.isPointInView(mUi.getRestContainerView(), (int) x, (int) y);
            }

            @Override
            public void onSwiped(boolean isLeft) {
                // 左滑打开主播信息卡片
                if (isHost
                        || getPresenter().isMySelfOnMic()
                        || LiveRoomPresenter.isInRequest() || getPresenter().isInRecodScreen() || mUi.isChatHiddenState() || !isLeft
                        || BackPackGuideManager.getInstance().isGuideActive()) {
                    return;
                }

                // Hands the current stream to the mini player and keeps it playing in the
                // background before the info page opens.
                DataLiveRoomInfo data = LiveSdkDelegate.getInstance().getDataLiveRoomInfo();
                if (data != null) {
                    MiniPlayerHelper.showMiniPlayer(data);
                    LiveSdkDelegate.getInstance().setBackgroundPlaying(true);
                }

                PageRouter.openUrl(getContext(), SchemeUrls.getUserInfoSlidSchemeUrl(getPresenter().getRoomInfo().getUserInfo().getUid(), true));

            }
        }));

        showOrHideBtnGrabMusicRedPointHost((boolean) PrefsHelper.getValue(getContext(), AppConstants.showBtnGrabMusicRedPointFlag + ServiceLocator.getInstance().getAccountService().getUid(), true));

        setListener();
        setWBLiveViewerMicBtnUnAble();
        // Runs last, after the notice view and the room info have been bound above.
        showLiveRoomRestNoticeDialog(ui, isHost, roomInfo);

    }

    /**
     * Shows the room notice to viewers once per container instance; a null room info or a host
     * only logs, and a room whose status is not 0 returns without showing it.
     */
    private void showLiveRoomRestNoticeDialog(LiveRoomView ui, boolean isHost, DataLiveRoomInfo roomInfo) {
        if (roomInfo == null) {
            AppLog.logLiveCommon(TAG, "showLiveRoomRestNoticeDialog: roomInfo = " + roomInfo + " ,isHost = " + isHost);
            return;
        }

        if (isHost) {
            AppLog.logLiveCommon(TAG, "showLiveRoomRestNoticeDialog: roomInfo = " + roomInfo + " ,isHost = " + isHost);
            return;
        }

        if (showLiveRoomRestNoticeDialog) {
            return;
        }
        showLiveRoomRestNoticeDialog = true;

        if (roomInfo.getStatus() != 0) {
            return;
        }

        // Posted so that the notice view has been laid out and getLocationOnScreen returns its
        // real position; the notice is drawn 8dp to the right of the view's left edge.
        viewLiveRoomNotice.post(new Runnable() {
            @Override
            public void run() {
                if (viewLiveRoomNotice == null || ui == null) {
                    AppLog.logLiveCommon(TAG, "showLiveRoomRestNoticeDialog: viewLiveRoomNotice = " + viewLiveRoomNotice + " ,iLiveRoomUI = " + ui);
                    return;
                }

                // Reads the same uid and room id as the click path for view_live_room_notice and
                // passes them in the same order.
                long startYear = roomInfo.getUid();
                long endYear = roomInfo.getRoomId();

                int[] location = new int[2];
                viewLiveRoomNotice.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];

                float showX = x + ScreenUtils.dpToPx(viewLiveRoomNotice.getContext(), 8);
                ui.showLiveRoomNotice(showX, y, endYear, startYear);
            }
        });
    }

    /**
     * In WB video live rooms the connect-mic button is hidden, the host's bound field or the
     * viewer's button looked up by id; a detached or missing UI skips this.
     */
    private void setWBLiveViewerMicBtnUnAble() {
        if (mUi == null || mUi.isDetached()) {
            return;
        }

        if (LiveSdkDelegate.getInstance().isWBVideoLive()) {
            if (mIsHost) {
                mBtnHostConnectMic.setVisibility(GONE);
            } else {
                findViewById(R.id.btn_connect_mic_viewers).setVisibility(GONE);
            }
        }
    }

    /**
     * Requires mLiveGiftAnimManager to exist, so it runs after the manager is created in init; the
     * host info view gets this container for head, follow and mic-dB callbacks.
     */
    private void setListener() {
        mLiveGiftAnimManager.setGiftAnimListener(this);
        mLiveGiftAnimManager.setGoWallAnimListener(this);
        mLiveGiftAnimManager.setVipIconClickListener(this);
        mHostInfoView.setOnHeadClickListener(this);
        mHostInfoView.setOnFollowClickListener(this);
        mHostInfoView.setOnGetHostMicDBCallback(this);
        mTvSynWeiBo.setOnClickListener(this);
        mHostRankView.setOnViewClickListener(this);
        viewLiveRoomNotice.setOnClickListener(this);
        mLiveRoomGuardRankView.setLiveRoomGuardRankListener(this);
    }

    /**
     * 配置列表上margin
     *
     * @param isDefaultLayout 是不是默认样式
     */
    public void configChatListMarginTop(boolean isDefaultLayout) {
        // Only updates the bound; the new value takes effect the next time setChatListTopLocation
        // runs.
        if (isDefaultLayout) {
            mChatListMarginTop = DensityUtils.dp2px(getContext(), CHAT_LIST_DEFAULT_MARGIN_TOP);
        } else {
            mChatListMarginTop = DensityUtils.dp2px(getContext(), CHAT_LIST_VERTICAL_VIDEO_MARGIN_TOP);
        }
    }

    @Override
    public void onNextGiftAnim(String id) {
        if (mUi.isAdded()) {
            mLiveGiftAnimManager.showGiftAnim(getPresenter().getQueueToMyDataGoodss(),
                    getPresenter().getQueueToPlayDataGoodss(),
                    id, null);
        }
    }

    /**
     * vip进出场点击
     *
     * @param userId
     */
    @Override
    public void onVipIconClick(int userId) {

    }

    @Override
    public void onNextGoWallAnim() {
        if (mUi.isAdded()) {
            mLiveGiftAnimManager.showGoWallAnim(getPresenter().getQueueToGoWall());
        }
    }

    public void showGiftAnim(ArrayList<DataGoods> optionQueueGoods, ArrayList<DataGoods> mDataGoodss) {
        mLiveGiftAnimManager.showGiftAnim(optionQueueGoods, mDataGoodss, "showGiftAnim", null);
    }

    public void showGoWallAnim(ArrayList<LiveChatBean> optionQueueGoods) {
        mLiveGiftAnimManager.showGoWallAnim(optionQueueGoods);
    }

    /**
     * 进出场礼物容器
     */
    public void setGiftLayout() {
        setGiftLayout(mLlGiftContainer);
    }

    /**
     * 说明：设置礼物
     */
    public void setGiftLayout(LinearLayout giftContainer) {
        mLiveGiftAnimManager.setGiftContainer(giftContainer);
    }

    public View getChatListView() {
        return mRvChatList;
    }

    /**
     * 当添加列表数据
     */
    public void addChatListData(List<LiveChatBean> chatCaches) {
        // Returns without effect for an empty or null batch, a destroyed UI or a missing adapter.
        if (mChatAdapter == null || mUi.isDestoryed() || chatCaches == null || chatCaches.size() <= 0) {
            AppLog.logLiveCommon(TAG, "chatAdapter == null || isDestoryed() || chatCaches == null || chatCaches.size() <= 0");
            return;
        }

        // 当不处在自动滑动时，有可能滑动到了上面，因此判断是否要提示有新消息
        RecyclerView.LayoutManager layoutManager = mRvChatList.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            int itemCount = mChatAdapter.getItemCount();

            // At the bottom the list keeps following: auto-scroll is forced on, the batch is
            // appended and the prompt hidden. Otherwise the batch is not added here;
            // onChatScrollStateChanged or a tap on the prompt later adds the presenter's cached
            // messages.
            if (mChatAdapter.isAutoScroll() || lastItemPosition == itemCount - 1) {
                mChatAdapter.setAutoScroll(true);
                mChatAdapter.addMessages(chatCaches);
                mMsgPrompt.setVisibility(GONE);
            } else {
                mMsgPrompt.setVisibility(VISIBLE);
                int number = chatCaches.size();
                // Example: a batch of 120 messages shows 99+ followed by the new_msg_count string,
                // and a batch of 7 shows 7 followed by it; the count is the size of this batch,
                // not a running total.
                if (number > 99) {
                    mMsgPromptTv.setText(String.format("99+%s", ResourceUtils.getStringById(R.string.new_msg_count)));
                } else {
                    mMsgPromptTv.setText(String.format("%d%s", number, ResourceUtils.getStringById(R.string.new_msg_count)));
                }
            }
        }
    }

    public void setFullScreenGiftRootView(RelativeLayout rlContainer) {
        if (mLiveGiftAnimManager != null) {
            mLiveGiftAnimManager.setFullScreenContainer(rlContainer);
        }
    }

    /**
     * Receives touch events forwarded by the caller and drives both the swipe detector and the
     * chat auto-scroll state from them.
     */
    public void onFragmentTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }

        // A press inside the chat list pauses auto-scroll so incoming messages do not move the
        // list under the finger; the scroll listener is attached the first time only, since the
        // field keeps it afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && DensityUtils.isPointInView(mRvChatList, (int) ev.getX(), (int) ev.getY())) {
            if (mChatListScrollListener == null) {
                mChatListScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        onChatScrollStateChanged(recyclerView, newState);
                    }
                };
                mRvChatList.addOnScrollListener(mChatListScrollListener);
            }

            mChatAdapter.setAutoScroll(false);
        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL
                || ev.getAction() == MotionEvent.ACTION_UP) {
            RecyclerView.LayoutManager layoutManager = mRvChatList.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int lastItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                int itemCount = mChatAdapter.getItemCount();

                if (lastItemPosition == itemCount - 1) {
                    mChatAdapter.setAutoScroll(true);
                } else {
                    mChatAdapter.setAutoScroll(false);
                }
            }
        }
    }

    /**
     * Created lazily by onFragmentTouchEvent on the first press inside the chat list; null until
     * then, so scroll settling is not watched before the user touches the list.
     */
    private RecyclerView.OnScrollListener mChatListScrollListener;

    private void onChatScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Acts only when scrolling settles while the new-message prompt is showing, that is, while
        // a batch is waiting in the presenter cache.
        if (newState != RecyclerView.SCROLL_STATE_IDLE || mMsgPrompt.getVisibility() == GONE) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int lastItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            int itemCount = mChatAdapter.getItemCount();

            // Reaching the end adds the cached messages to the adapter and turns auto-scroll back
            // on; when the cache is empty only the prompt is hidden. Stopping above the end keeps
            // auto-scroll off.
            if (lastItemPosition == itemCount - 1) {
                if (getPresenter() != null) {
                    List<LiveChatBean> chatCaches = getPresenter().getChatCaches();
                    if (chatCaches != null && chatCaches.size() > 0) {
                        mChatAdapter.addMessages(chatCaches);
                    } else {
                        if (mMsgPrompt.getVisibility() != GONE) {
                            mMsgPrompt.setVisibility(GONE);
                        }
                    }
                }

                mChatAdapter.setAutoScroll(true);
            } else {
                mChatAdapter.setAutoScroll(false);
            }
        }
    }

    public void setChatListTopLocation() {
        setChatListTopLocation(0);
    }

    /**
     * Computes the chat container's top margin when it sits in mRlNone, or makes it fill its
     * parent otherwise, then posts setChatListParamsRunnable to apply the params and click the
     * prompt, which also adds any cached messages.
     */
    public void setChatListTopLocation(int topMarginL3) {
        int topMarginTemp = mChatListMarginTop;

        mChatListLayoutParams = (RelativeLayout.LayoutParams) mChatListContainer.getLayoutParams();

        if (mChatListContainer.getParent() == mRlNone) {
            // A non-positive argument means the current lower bound is used.
            if (topMarginL3 <= 0) {
                topMarginL3 = topMarginTemp;
            }
            if (getPresenter() != null) {
                // Without room info the method returns before posting, so the container's params
                // stay as they were.
                if (getPresenter().getDataLiveRoomInfo() == null) {
                    return;
                }
                if (mUi.isDefaultChatLayout() && !mUi.isChatTopCustomized()) {
                    topMarginL3 = mChatListMarginTop;
                }
                // 手机视频或VR直播进行中时聊天列表下移
                if ((LiveSdkDelegate.getInstance().isMobileVideoLive()
                        || LiveSdkDelegate.getInstance().isVRVideoRoomType()) && RoomFragment.isLiving) {
                    topMarginL3 = DensityUtils.dp2px(getContext(), 385);
                }
            }
            // Example: with a 95dp bound of 285 px on a 3x screen, an argument of 200 px is raised
            // to 285 px before it is stored and remembered in lastChatListMarginTop.
            if (topMarginL3 < mChatListMarginTop) {
                topMarginL3 = mChatListMarginTop;
            }
            mChatListLayoutParams.topMargin = topMarginL3;
            mChatListLayoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 54);
            lastChatListMarginTop = topMarginL3;
        } else {
            mChatListLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            mChatListLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        }

        mChatListContainer.post(setChatListParamsRunnable);
    }

    /**
     * 切换聊天列表所在的容器
     *
     * @param mTargetContainer
     */
    public void changeChat(RelativeLayout mTargetContainer) {
        // Moves the chat container into another parent so that it fills it; nothing happens when
        // the target is null or is already the parent. A view can have only one parent, so it is
        // removed from the old one first.
        if (mTargetContainer == null || mChatListContainer.getParent() == mTargetContainer) {
            return;
        }
        if (mChatListContainer.getParent() != null) {
            ((ViewGroup) mChatListContainer.getParent()).removeView(mChatListContainer);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mTargetContainer.addView(mChatListContainer, params);
    }

    /**
     * Makes the container visible again and puts it back into mRlNone with the last remembered top
     * margin and a 54dp bottom margin, the same bottom margin setChatListTopLocation uses.
     */
    public void resetChatContainer() {
        upadtaChatContainerVisable(true);
        if (mChatListContainer.getParent() != null) {
            ((ViewGroup) mChatListContainer.getParent()).removeView(mChatListContainer);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.topMargin = lastChatListMarginTop;
        params.bottomMargin = DensityUtils.dp2px(getContext(), 54);
        mRlNone.addView(mChatListContainer, params);

    }

    public void upadtaChatContainerVisable(boolean show) {
        mChatListContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void updateChatListVisible(boolean isShow) {
        mRvChatList.setVisibility(isShow ? VISIBLE : View.INVISIBLE);
    }

    // 清空系统消息
    public void updateSystemMsgOfEmpty() {
        // Hides the three text banners and both decorations; the noble banners are left to their
        // own animation end listeners.
        if (llSystemMsg != null && llSystemMsg.getVisibility() == VISIBLE) {
            llSystemMsg.setVisibility(INVISIBLE);
        }
        if (llEnterSystemMsg.getVisibility() == VISIBLE) {
            llEnterSystemMsg.setVisibility(INVISIBLE);
        }

        if (llPrivilegerAddMsg != null && llPrivilegerAddMsg.getVisibility() == VISIBLE) {
            llPrivilegerAddMsg.setVisibility(INVISIBLE);
        }

        if (mDecorationTopIm != null) {
            mDecorationTopIm.setVisibility(GONE);
        }

        if (mDecorationDownIm != null) {
            mDecorationDownIm.setVisibility(GONE);
        }

    }

    /**
     * 系统通知--用户进入
     *
     * @param bean
     */
    public void updateSystemMsgOfAdd(LiveChatBean bean) {
        // Shows the plain entrance banner and hides both noble banners; the message falls back to
        // the default source text when the bean carries none.
        if (llEnterSystemMsg.getVisibility() != VISIBLE) {
            llEnterSystemMsg.setVisibility(VISIBLE);
        }

        if (mClNobleAdd.getVisibility() != GONE) {
            mClNobleAdd.setVisibility(GONE);
        }

        if (mClNoblePicture.getVisibility() != GONE) {
            mClNoblePicture.setVisibility(GONE);
        }

        String textInfo;
        if (bean.enterRoomInfo != null && !TextUtils.isEmpty(bean.enterRoomInfo.getMessage())) {
            textInfo = bean.enterRoomInfo.getMessage();
        } else {
            textInfo = getString(LiveRoomSource.DEFAULT_MESSAGE);
        }

        // Example: name "Alexandria" (10 characters) with message "entered the room" gives 27
        // characters, over 18, so the text becomes "Alexa entered the room"; a 2-character name is
        // never cut even when the whole text is long.
        String content = bean.name + " " + textInfo;
        String finalMsg;

        if (content.length() > ENTER_ROOM_MSG_MAX_SIZE
                && (bean.name.length() > ENTER_ROOM_USER_NAME_MAX_SIZE)) {
            finalMsg = bean.name.substring(0, ENTER_ROOM_USER_NAME_MAX_SIZE) + " " + textInfo;
        } else {
            finalMsg = content;
        }

        tvEnterSystemMsgContent.setText(finalMsg);

        // 等级无效时显示等级1
        if (bean.level <= 0) {
            bean.level = 1;
        }

        if (bean.enterRoomInfo != null && bean.enterRoomInfo.isFollow() && AppConfig.showFollowIcon) {
            ivEnterSystemMsgFollow.setVisibility(VISIBLE);
        } else {
            ivEnterSystemMsgFollow.setVisibility(GONE);
        }

        uiilUserIdentifier.setShowLevel(true);
        //用户身份卡片信息
        UserIdentificationInfo identificationInfo = new UserIdentificationInfo.Builder()
                .setUid(bean.uid)//用户id
                .setLevel(bean.level)//用户等级
                .setUsertype(bean.userType)
                .setMemberType(bean.memberType)
                .setManager(bean.isManager)
                .setYearUseAnim(true)//年费会员是否有动画标识
                .setBuyFansGroup(false)//是否开通粉丝团
                .setFansGroupName(bean.fansGroupName)//粉丝团名称
                .setStyleId(1)
                .setFansGroupLevel(0)//粉丝团等级
                .setUpGradeInFiveMinute(0)//是否五分钟内晋级
                .setFromRoom(true)//是否是直播间展示
                .setNoble(bean.noble)//贵族信息
                .build();
        uiilUserIdentifier.setUserInfo(identificationInfo);
    }

    public void updateSystemMsgOfAnchor(LiveChatBean bean, long delay) {
        // Shows the anchor message in the marquee row with a speak icon and no level label,
        // replacing the entrance banner.
        if (llEnterSystemMsg.getVisibility() == VISIBLE) {
            llEnterSystemMsg.setVisibility(INVISIBLE);
        }

        if (llSystemMsg.getVisibility() != VISIBLE) {
            llSystemMsg.setVisibility(VISIBLE);
        }

        llSystemMsg.setBackgroundResource(R.drawable.rect_gradient_330000_1a0000_angle0);
        // The name is shortened by DensityUtils.ellipsizeText with a limit of 12 before the colon
        // and content are appended.
        String strMessage = DensityUtils.ellipsizeText(12, bean.name) + ":" + bean.content;
        tvSystemMsg.setText(strMessage);
        tvSystemMsg.setTextColor(Color.parseColor("#FCB932"));

        LinearLayout.LayoutParams layoutParams;
        // Text wider than the screen gets its measured width so the marquee can scroll all of it;
        // shorter text fills the row.
        if (tvSystemMsg.getTextWidth() > DensityUtils.getScreenWidth(mContext)) {
            layoutParams = new LinearLayout.LayoutParams(tvSystemMsg.getTextWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        tvSystemMsg.setLayoutParams(layoutParams);
        tvSystemMsg.startMarquee();
        ivSystemMsg.setVisibility(VISIBLE);
        tvSystemMsgLevel.setVisibility(GONE);
        ivSystemMsg.setImageResource(R.drawable.icon_live_main_speak);

        if (nextSystemMsgRunnable == null) {
            nextSystemMsgRunnable = new Runnable() {
                @Override
                public void run() {
                    if (getPresenter() != null) {
                        getPresenter().showNextSystemMsg();
                    }
                }
            };
        }

        //当前滚动时长之后再滚动下一个消息
        tvSystemMsg.postDelayed(nextSystemMsgRunnable, tvSystemMsg.getAnimationDuration());
    }

    /**
     * 系统通知--主播提问
     *
     * @param bean
     */
    public void updateSystemMsgOfQuestion(LiveChatBean bean) {
        // Question banner: same row as the anchor message with a question icon; the user
        // identification layout shows the asker with the level hidden.
        if (llEnterSystemMsg.getVisibility() == VISIBLE) {
            llEnterSystemMsg.setVisibility(INVISIBLE);
        }
        if (llSystemMsg.getVisibility() != VISIBLE) {
            llSystemMsg.setVisibility(VISIBLE);
        }

        llSystemMsg.setBackgroundResource(R.drawable.rect_gradient_330000_1a0000_angle0);
        String strMessage = DensityUtils.ellipsizeText(12, bean.name) + ":" + bean.content;
        tvSystemMsg.setText(strMessage);
        tvSystemMsg.setTextColor(Color.parseColor("#FB5D51"));
        ivSystemMsg.setVisibility(VISIBLE);
        tvSystemMsgLevel.setVisibility(GONE);
        ivSystemMsg.setImageResource(R.drawable.icon_live_main_problem);
        userLayout.setShowLevel(false);

        //粉丝团名牌
        UserIdentificationInfo identificationInfo;
        // With fans group info the badge uses its purchase state, name, style, level and upgrade
        // flag; without it the badge falls back to style 1, level 0 and no purchase.
        if (bean.fansGroupInfo != null) {
            identificationInfo = new UserIdentificationInfo.Builder()
                    .setUid(bean.uid)//用户id
                    .setLevel(bean.level)//用户等级
                    .setUsertype(bean.userType)
                    .setMemberType(bean.memberType)
                    .setManager(bean.isManager)
                    .setYearUseAnim(true)//年费会员是否有动画标识
                    .setBuyFansGroup(bean.fansGroupInfo.isBuyGroup())//是否开通粉丝团
                    .setFansGroupName(bean.fansGroupInfo.getFansGroupName())//粉丝团名称
                    .setStyleId(bean.fansGroupInfo.getStyleId())
                    .setFansGroupLevel(bean.fansGroupInfo.getLevel())//粉丝团等级
                    .setUpGradeInFiveMinute(bean.fansGroupInfo.getIsUpgradeInFiveMinute())//是否五分钟内晋级
                    .setFromRoom(true)//是否是直播间展示
                    .setNoble(bean.noble)//贵族信息
                    .build();
        } else {
            identificationInfo = new UserIdentificationInfo.Builder()
                    .setUid(bean.uid)//用户id
                    .setLevel(bean.level)//用户等级
                    .setUsertype(bean.userType)
                    .setMemberType(bean.memberType)
                    .setManager(bean.isManager)
                    .setYearUseAnim(true)//年费会员是否有动画标识
                    .setBuyFansGroup(false)//是否开通粉丝团
                    .setFansGroupName(bean.fansGroupName)//粉丝团名称
                    .setStyleId(1)
                    .setFansGroupLevel(0)//粉丝团等级
                    .setUpGradeInFiveMinute(0)//是否五分钟内晋级
                    .setFromRoom(true)//是否是直播间展示
                    .setNoble(bean.noble)//贵族信息
                    .build();
        }

        userLayout.setUserInfo(identificationInfo);
    }

    /**
     * 进入房间特权信息
     */
    public void updateSystemMsgOfPrivilegerAdd(LiveChatBean bean, long delay) {
        // Shows the privileged entrance banner and hides the other four banners so only one
        // entrance message is on screen at a time.
        if (llPrivilegerAddMsg.getVisibility() != VISIBLE) {
            llPrivilegerAddMsg.setVisibility(VISIBLE);
        }

        if (llEnterSystemMsg.getVisibility() == VISIBLE) {
            llEnterSystemMsg.setVisibility(INVISIBLE);
        }

        if (llSystemMsg.getVisibility() == VISIBLE) {
            llSystemMsg.setVisibility(INVISIBLE);
        }

        if (mClNobleAdd.getVisibility() != GONE) {
            mClNobleAdd.setVisibility(GONE);
        }

        if (mClNoblePicture.getVisibility() != GONE) {
            mClNoblePicture.setVisibility(GONE);
        }

        // Created once and reused: the banner slides from one screen width right of its place to
        // one width left of it over 3000 ms with the shared SlideInterpolator.
        if (rightInTranslationAnim == null) {
            rightInTranslationAnim = ObjectAnimator.ofFloat(llPrivilegerAddMsg, "translationX",
                    DensityUtils.getScreenWidth(getContext()), -DensityUtils.getScreenWidth(getContext()));
            rightInTranslationAnim.setDuration(3000);
            rightInTranslationAnim.setInterpolator(mInterpolator);
            rightInTranslationAnim.addListener(new AnimatorListenerAdapter() {
                // Ending the slide advances the system-message queue and stops the meteor Lottie
                // and aperture rotation started for large-avatar entries.
                @Override
                public void onAnimationEnd(Animator animation) {
                    getPresenter().showNextSystemMsg();

                    if (lottieMeteor != null && lottieMeteor.isAnimating()) {
                        lottieMeteor.cancelAnimation();
                    }

                    if (rotate != null) {
                        rotate.cancel();
                    }

                }
            });
        }

        rightInTranslationAnim.start();
        // Cloaked users get no level label, no large avatar and no decorations, and their icon and
        // fans icon resources are chosen with the cloaked flag.
        boolean cloaked = bean.privacyType == DataUserPrivacySetting.TYPE_DEFAULT_CLOAKING;

        if (cloaked) {
            tvPrivilegerMsgUserLevel.setVisibility(GONE);
        } else {
            // level
            tvPrivilegerMsgUserLevel.setVisibility(VISIBLE);
            tvPrivilegerMsgUserLevel.setText(String.valueOf(bean.level));
            int enterColor = LevelResources.getInstance().getLevelEnterColor(bean.level);
            tvPrivilegerMsgUserLevel.setTextColor(mContext.getResources().getColor(enterColor));
        }

        String textInfo;
        if (bean.enterRoomInfo != null && !TextUtils.isEmpty(bean.enterRoomInfo.getMessage())) {
            textInfo = bean.enterRoomInfo.getMessage();
        } else {
            textInfo = getString(LiveRoomSource.DEFAULT_MESSAGE);
        }

        String content = bean.name + " " + textInfo;
        String finalMsg;
        if (content.length() > ENTER_ROOM_MSG_MAX_SIZE
                && (bean.name.length() > ENTER_ROOM_USER_NAME_MAX_SIZE)) {
            finalMsg = bean.name.substring(0, ENTER_ROOM_USER_NAME_MAX_SIZE) + " " + textInfo;
        } else {
            finalMsg = content;
        }
        tvPrivilegerAddMsg.setText(finalMsg);

        Pair<Integer, Integer> iconPair = LevelResources.getInstance().getLevelEnterResources(bean.level, cloaked);

        // Example: level 180 not cloaked shows the big avatar with effects; level 180 cloaked or
        // level 90 shows only the small icon from iconPair.
        if (bean.level >= KILA_ENTER_ROOM_PRIVILEGE) {
            if (!cloaked) {
                // show large avatar
                relaAvatar.setVisibility(VISIBLE);
                ivPrivilegerMsgIcon.setVisibility(GONE);
                lottieMeteor.setAnimation("enterRoomDynamicEffectImages.json");
                lottieMeteor.setImageAssetsFolder("images");
                lottieMeteor.setVisibility(VISIBLE);
                lottieMeteor.cancelAnimation();
                lottieMeteor.playAnimation();
                ivAvatarFlower.setImageResource(iconPair.getFirst());

                DataLogin data = new DataLogin();
                data.setHeadPortraitUrl(getAvatarUrlByUid(bean.uid));
                data.setGender(bean.gender);
                aivAvatar.setData(data);

                // A new infinite rotation is created for each large-avatar banner, one turn per
                // 3000 ms; the slide's end listener and destroy cancel the latest one.
                rotate = ObjectAnimator.ofFloat(ivAperture,
                        "rotation", 0f, 360f);
                rotate.setDuration(3000);
                rotate.setRepeatMode(ObjectAnimator.RESTART);
                rotate.setRepeatCount(ObjectAnimator.INFINITE);
                rotate.setInterpolator(new LinearInterpolator());
                rotate.start();
            } else {
                ivPrivilegerMsgIcon.setVisibility(VISIBLE);
                ivPrivilegerMsgIcon.setImageResource(iconPair.getFirst());
                relaAvatar.setVisibility(GONE);
                lottieMeteor.setVisibility(GONE);

                updateFollowMarginIfNeed(bean.enterRoomInfo != null && bean.enterRoomInfo.isFollow(), cloaked);
            }
        } else {
            ivPrivilegerMsgIcon.setVisibility(VISIBLE);
            relaAvatar.setVisibility(GONE);
            // For lower levels the Lottie animation is loaded but kept invisible and not played.
            lottieMeteor.setAnimation("enterRoomDynamicEffectImages.json");
            lottieMeteor.setImageAssetsFolder("images");
            lottieMeteor.setVisibility(INVISIBLE);
            ivPrivilegerMsgIcon.setImageResource(iconPair.getFirst());

            updateFollowMarginIfNeed(bean.enterRoomInfo != null && bean.enterRoomInfo.isFollow(), cloaked);
        }

        if (bean.enterRoomInfo != null && bean.enterRoomInfo.isFollow() && AppConfig.showFollowIcon) {
            ivPrivilegerMsgFollow.setImageResource(LevelResources.getInstance().getLiveFansIcon(bean.level, cloaked));
            ivPrivilegerMsgFollow.setVisibility(VISIBLE);
        } else {
            ivPrivilegerMsgFollow.setVisibility(GONE);
        }

        boolean followBg = false;
        if (bean.enterRoomInfo != null) {
            followBg = bean.enterRoomInfo.isFollow();
        }
        // Runs after the text is set, because updatePrivilegerBg measures the text just assigned
        // to tvPrivilegerAddMsg.
        updatePrivilegerBg(iconPair.getSecond(), followBg);
        updateLevelText(bean.level);

        updateGuidelindeIfNeed(bean.level, cloaked);
    }

    public void updateSystemMsgOfNobleLottie(LiveChatBean bean, DataIMNoble noble) {
        // Lottie noble entrance: shows its own banner, hides the picture banner and the three text
        // banners, and hides itself again when its slide ends.
        if (mClNobleAdd.getVisibility() != VISIBLE) {
            mClNobleAdd.setVisibility(VISIBLE);
        }

        if (mClNoblePicture.getVisibility() != GONE) {
            mClNoblePicture.setVisibility(GONE);
        }

        if (llPrivilegerAddMsg.getVisibility() == VISIBLE) {
            llPrivilegerAddMsg.setVisibility(INVISIBLE);
        }

        if (llEnterSystemMsg.getVisibility() == VISIBLE) {
            llEnterSystemMsg.setVisibility(INVISIBLE);
        }

        if (llSystemMsg.getVisibility() == VISIBLE) {
            llSystemMsg.setVisibility(INVISIBLE);
        }

        if (rightNobleInTranslationAnim == null) {
            rightNobleInTranslationAnim = ObjectAnimator.ofFloat(mClNobleAdd, "translationX",
                    DensityUtils.getScreenWidth(getContext()), -DensityUtils.getScreenWidth(getContext()));
            rightNobleInTranslationAnim.setDuration(3000);
            rightNobleInTranslationAnim.setInterpolator(mInterpolator);

            rightNobleInTranslationAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (getPresenter() != null) {
                        getPresenter().showNextSystemMsg();
                    }

                    if (lottieMeteor != null && lottieMeteor.isAnimating()) {
                        lottieMeteor.cancelAnimation();
                    }

                    if (rotate != null) {
                        rotate.cancel();
                    }

                    if (mClNobleAdd.getVisibility() != GONE) {
                        mClNobleAdd.setVisibility(GONE);
                    }
                }
            });
        }

        rightNobleInTranslationAnim.start();
        setNobleTxt(bean, noble, mTvOneNobleAdd, mTvTwoNobleAdd);
        // noble must be non-null here and in setNobleTxt, since its methods are called without a
        // check.
        mLvNobleAdd.play(noble.getEnterLottieId(), null, 0, "", bean.uid, bean.pic);
    }

    /**
     * 贵族图片显示
     *
     * @param bean
     * @param noble
     */
    public void updateSystemMsgOfNoblePicture(LiveChatBean bean, DataIMNoble noble) {
        // Picture noble entrance: same slide pattern with its own animator; the background image
        // is chosen by the noble level and the avatar falls back to the default picture.
        if (mClNoblePicture.getVisibility() != VISIBLE) {
            mClNoblePicture.setVisibility(VISIBLE);
        }

        if (mClNobleAdd.getVisibility() != GONE) {
            mClNobleAdd.setVisibility(GONE);
        }

        if (llPrivilegerAddMsg.getVisibility() == VISIBLE) {
            llPrivilegerAddMsg.setVisibility(INVISIBLE);
        }

        if (llEnterSystemMsg.getVisibility() == VISIBLE) {
            llEnterSystemMsg.setVisibility(INVISIBLE);
        }

        if (llSystemMsg.getVisibility() == VISIBLE) {
            llSystemMsg.setVisibility(INVISIBLE);
        }

        if (rightPictureNobleAnim == null) {
            rightPictureNobleAnim = ObjectAnimator.ofFloat(mClNoblePicture, "translationX",
                    DensityUtils.getScreenWidth(getContext()), -DensityUtils.getScreenWidth(getContext()));
            rightPictureNobleAnim.setDuration(3000);
            rightPictureNobleAnim.setInterpolator(mInterpolator);

            rightPictureNobleAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (getPresenter() != null) {
                        getPresenter().showNextSystemMsg();
                    }

                    if (mClNoblePicture.getVisibility() != GONE) {
                        mClNoblePicture.setVisibility(GONE);
                    }
                }
            });
        }

        rightPictureNobleAnim.start();
        setNobleTxt(bean, noble, mMsgNoblePicture, mLevelNoblePicture);
        ImageLoader.getInstance().loadImage(mHeadNoblePicture, bean.pic, R.drawable.pic_me_avatar);
        mBgNoblePicture.setImageResource(NobleIconRes.getEnterIcon(noble.getLevel()));
    }

    /**
     * 设置贵族文案
     *
     * @param bean
     * @param noble
     * @param tvOneNobleAdd
     * @param tvTwoNobleAdd
     */
    private void setNobleTxt(LiveChatBean bean, DataIMNoble noble, TextView tvOneNobleAdd, TextView tvTwoNobleAdd) {
        //第一行
        String oneMsg = bean.name;
        // First line is the raw user name; the second line combines the noble name with the
        // entrance message or the default text.
        tvOneNobleAdd.setText(oneMsg);

        //贵族字体颜色
        String nameColor = noble.getTextColor();
        // A color stored without a leading # gets one, so FFD700 becomes #FFD700 before
        // Color.parseColor, which throws IllegalArgumentException for text it cannot parse; an
        // empty color leaves both TextViews with their current colors.
        if (!TextUtils.isEmpty(nameColor)) {
            if (!nameColor.startsWith("#")) {
                nameColor = "#" + nameColor;
            }

            int textColor = Color.parseColor(nameColor);
            tvOneNobleAdd.setTextColor(textColor);
            tvTwoNobleAdd.setTextColor(textColor);
        }

        //第二行
        String twoMsg;
        if (bean.enterRoomInfo != null && !TextUtils.isEmpty(bean.enterRoomInfo.getMessage())) {
            twoMsg = bean.enterRoomInfo.getMessage();
        } else {
            twoMsg = getString(LiveRoomSource.DEFAULT_MESSAGE);
        }
        tvTwoNobleAdd.setText(String.format(getString(R.string.noble_enter_room_welcome), noble.getName(), twoMsg));
    }

    private void updatePrivilegerBg(int background, boolean followGuide) {
        // Left, top and bottom padding are cleared while the right padding is kept, so the new
        // background starts at the container's left edge.
        llMsgContainer.setBackgroundResource(background);
        llMsgContainer.setPadding(0, 0, llMsgContainer.getPaddingRight(), 0);

        RelativeLayout.LayoutParams paramsWidth = (RelativeLayout.LayoutParams) llPrivilegerAddMsg.getLayoutParams();
        ConstraintLayout.LayoutParams cpLayoutParams = (ConstraintLayout.LayoutParams) llMsgContainer.getLayoutParams();
        // Example: on a 1080 px screen with a 30 px right margin and a 20 px left margin the
        // available width is 1030 px; when the text measures more than 540 px the container
        // becomes 1030 px with the follow background, or 1030 px minus 16dp without it.
        int screenWidth = DensityUtils.getScreenWidth(getContext()) - paramsWidth.rightMargin - cpLayoutParams.leftMargin;

        if ((int) tvPrivilegerAddMsg.getPaint().measureText(tvPrivilegerAddMsg.getText().toString())
                > DensityUtils.getScreenWidth(getContext()) / 2) {
            cpLayoutParams.width = followGuide ? screenWidth : screenWidth - DensityUtils.dp2px(getContext(), 16);
        }

        llMsgContainer.setLayoutParams(cpLayoutParams);
    }

    private void updateLevelText(int level) {
        LinearLayout.LayoutParams paramLevel = (LinearLayout.LayoutParams) tvPrivilegerMsgUserLevel.getLayoutParams();
        // Example: level 120 gets 44dp, 200 gets 54dp, 250 gets 57dp and 320 gets 59dp.
        paramLevel.leftMargin = level < KILA_LEVEL1
                ? DensityUtils.dp2px(getContext(), 44) : level < KILA_LEVEL2
                ? DensityUtils.dp2px(getContext(), 54) : level < KILA_LEVEL3
                ? DensityUtils.dp2px(getContext(), 57) : DensityUtils.dp2px(getContext(), 59);
        tvPrivilegerMsgUserLevel.setLayoutParams(paramLevel);
    }

    private void updateFollowMarginIfNeed(boolean followFlag, boolean cloaked) {
        // Only cloaked entries are adjusted: a 44dp left margin goes to the follow icon's params
        // when the follow icon is shown, and otherwise those params are assigned to the message
        // text.
        if (!cloaked) {
            return;
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivPrivilegerMsgFollow.getLayoutParams();
        params.leftMargin = DensityUtils.dp2px(getContext(), 44);

        if (followFlag && AppConfig.showFollowIcon) {
            ivPrivilegerMsgFollow.setLayoutParams(params);
        } else {
            tvPrivilegerAddMsg.setLayoutParams(params);
        }
    }

    private void updateGuidelindeIfNeed(int level, boolean cloaked) {
        // Example: level 280 shows the decorations with the top guideline at 39%, level 300 or
        // above places it at 47%, and level 260 or any cloaked entry hides both images.
        if (level < KILA_LEVEL_DECORATION || cloaked) {
            mDecorationTopIm.setVisibility(GONE);
            mDecorationDownIm.setVisibility(GONE);
            return;
        }

        ConstraintLayout.LayoutParams paramGuidelineTop = (ConstraintLayout.LayoutParams) mGuidelineTop.getLayoutParams();
        mDecorationTopIm.setVisibility(VISIBLE);
        mDecorationDownIm.setVisibility(VISIBLE);

        Pair<Integer, Integer> pair = LevelResources.getInstance().getLevelEnterBgUpDown(level);

        if (level < KILA_LEVEL3) {
            paramGuidelineTop.guidePercent = 0.39f;
        } else {
            paramGuidelineTop.guidePercent = 0.47f;
        }

        mGuidelineTop.setLayoutParams(paramGuidelineTop);
        mDecorationTopIm.setImageResource(pair.getFirst());
        mDecorationDownIm.setImageResource(pair.getSecond());
    }

    private String getAvatarUrlByUid(long uid) {
        // A non-positive uid yields an empty URL; otherwise the account service's avatar host is
        // followed by the uid, ".png" and the shared t value.
        if (uid <= 0) {
            return "";
        }
        if (initTag == 0L) {
            initTag = System.currentTimeMillis();
        }
        return ServiceLocator.getInstance().getAccountService().getAvatarHost() + uid + ".png?t=" + initTag;
    }

    private void initHostInfoView() {
        // Skipped entirely without room info, including the registration of the clickable-part
        // listener.
        if (getPresenter().getDataLiveRoomInfo() != null) {
            mHostInfoView.setHostInfo(getPresenter().getDataLiveRoomInfo().getUserInfo());
            mHostInfoView.setMicMonitoring(RoomFragment.isLiving);
            mHostInfoView.setOnClickPartListener(this);
        }
    }


    @Override
    public void onClickKVip() {
        // Hosts ignore this click; viewers open the admin panel for the current room with the
        // signed-in user's uid.
        if (mIsHost) {
            return;
        }

        ManagerOperationHelper.openAdminPanel(mContext, getPresenter().getDataLiveRoomInfo(), 10, ServiceLocator.getInstance().getAccountService().getUid());
    }

    public void updateHostInfoView() {
        if (getPresenter().getDataLiveRoomInfo() != null) {
            mHostInfoView.setHostInfo(getPresenter().getDataLiveRoomInfo().getUserInfo());
        }
    }

    public void updateHostDB(boolean isMicOn) {
        mHostInfoView.setMicMonitoring(isMicOn);
    }

    public void updateHostNickName(String nickName) {
        mHostInfoView.setNickName(nickName);
    }

    public void updateRoomWatchNum(int watchLiveNum) {
        mLiveRoomGuardRankView.setWatchCount(watchLiveNum);
    }

    public void unbindRoomWatchNum() {
        mLiveRoomGuardRankView.removeWatchLive();
    }

    public void setRestMoonVisibility(int status) {
        mHostInfoView.setRestMoonVisibility(status);
    }

    public void onFollowSuccess() {
        mHostInfoView.stopFollowAnimation();
    }

    public void initFollowBtnStatus(boolean hasFollow) {
        mHostInfoView.setBtnFollowVisibility(!hasFollow);
    }

    public boolean getBtnFollowStatus() {
        return mHostInfoView.getBtnFollowVisibility();
    }

    @Override
    public void onHeadClick() {
        EventTracker.reportEvent(mContext, "click_liveroom_anchoravatar");

        // Passes the room's uid as both user-card ids together with the room's nickname.
        getPresenter().showUserCardFragment(
                getPresenter().getDataLiveRoomInfo().getUid(),
                getPresenter().getDataLiveRoomInfo().getUid(),
                getPresenter().getDataLiveRoomInfo().getNickName());
    }


    @Override
    public void onFollowClick() {
        // Each missing piece returns silently; only a positive host uid sends the follow request
        // and reports both the legacy event and the follow_click analytics event.
        if (getPresenter() == null) {
            return;
        }

        if (getPresenter().getDataLiveRoomInfo() == null) {
            return;
        }

        if (getPresenter().getDataLiveRoomInfo().getUserInfo() == null) {
            return;
        }

        long userId = getPresenter().getDataLiveRoomInfo().getUserInfo().getUid();

        if (userId > 0) {
            DataLiveRoomInfo roomInfo = getPresenter().getDataLiveRoomInfo();
            long mediaId = roomInfo.getUserInfo().getUid();
            getPresenter().onClickFollow(mediaId, true);
            EventTracker.reportEvent(mContext, "click_liveroom_audience_follow");
            AnalyticsTracker.EventBuilder followClickBuilder = AnalyticsTracker.getInstance().newEvent("relation", "follow_click");
            HashMap<String, String> reportParams = new HashMap<>();
            reportParams.put("user", String.valueOf(mediaId));
            reportParams.put("living_room", String.valueOf(roomInfo.getId()));
            followClickBuilder.setRelationParams(reportParams);
            if (mUi != null) {
                followClickBuilder.setNowPageName(mUi.getCurrentPageId()).setSourcePageName(mUi.getSourcePageId());
            }
            followClickBuilder.setEventType("1")
                    .report();
        }
    }


    @Override
    public int getHostMicDB() {
        // Hosts read their own mic level; during PK a viewer gets the arc's maximum while the host
        // is speaking on mic and 0 otherwise; in other cases the presenter's host speak level is
        // returned.
        if (mIsHost) {
            return getPresenter().getMicDB();
        }

        if (mUi.isPkAvailable()) {
            if (mHostIsSpeakingOnMic) {
                return mHostInfoView.getArcMaxProgress();
            } else {
                return 0;
            }
        }

        return getPresenter().getHostSpeakDB();
    }

    public void onClickMuteMicFromLevel2Menu() {
        // onClickMuteMic takes a View argument, and this path has no clicked view of its own, so a
        // new one is created.
        getPresenter().onClickMuteMic(new View(getContext()));
    }

    public void setmHostIsSpeakingOnMic(boolean hostIsSpeakingOnMic) {
        this.mHostIsSpeakingOnMic = hostIsSpeakingOnMic;
    }

    /**
     * 设置是否绑定微博
     *
     * @param isShow
     */
    public void setSynWeiBoVisibility(boolean isShow) {
        // The sync button shows only when the app config does not hide Weibo sync, the caller asks
        // for it and the account is bound to Weibo.
        if (!AppConfig.hideWeiboSync && isShow && ServiceLocator.getInstance().getAccountService().isWeiboBound()) {
            mTvSynWeiBo.setVisibility(VISIBLE);
        } else {
            mTvSynWeiBo.setVisibility(GONE);
        }

    }

    /**
     * 说明：设置底部微博转发按钮图标
     */

    public void updateSyncWeiboStatus(boolean isSynchronize) {
        Drawable drawable;
        if (isSynchronize) {
            drawable = getResources().getDrawable(R.drawable.button_live_share2_highlight);
        } else {
            drawable = getResources().getDrawable(R.drawable.button_live_share2);
        }

        // setCompoundDrawables uses the drawable's bounds as given, so the bounds are set to the
        // intrinsic minimum size first or the icon would not be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvSynWeiBo.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 说明：主播控制按钮条是否显示
     */
    public void setHostBottomCtrlVisibility(boolean visibility) {
        if (visibility) {
            mHostRlBottomCtrl.setVisibility(VISIBLE);
        } else {
            mHostRlBottomCtrl.setVisibility(GONE);
        }
    }

    /**
     * 根据正在连接麦人数更新主播连麦按钮样式
     *
     * @param he
     */
    public void setBtnHostConnectMicBg(int he) {

        // Room states where the host connect-mic icon is left unchanged: inside the ME game and in
        // WB video live; OBS rooms also skip both icon changes below.
        if (getPresenter().isInMEGame()) {
            return;
        }

        if (LiveSdkDelegate.getInstance().isWBVideoLive()) {
            return;
        }

        if (he > 0) {
            if (!LiveSdkDelegate.getInstance().isOBSVideoRoomType()) {
                mBtnHostConnectMic.setImageResource(R.drawable.icon_bro_connect_linking_wired_high_n);
            }
        } else {
            if (!LiveSdkDelegate.getInstance().isOBSVideoRoomType()) {
                mBtnHostConnectMic.setImageResource(R.drawable.live_icon_bro_connect_linking_wired_n);
            }
        }
    }

    /**
     * 设置未回答的问题数
     */
    public void setUnanswerQuestionNum(int chatNum) {
        // For OBS and PC video rooms a positive count only clears the ask red point and returns
        // without storing it; otherwise the count is stored, pushed to a visible bottom bar and
        // reflected on the More button's red point.
        if (chatNum > 0) {
            if (LiveSdkDelegate.getInstance().isOBSVideoRoomType() || LiveSdkDelegate.getInstance().isPCVideoRoomType()) {
                if (mBottomCtrlBarFragment != null && mBottomCtrlBarFragment.isVisible()) {
                    mBottomCtrlBarFragment.setAskRedPointVisible(false);
                }
                return;
            }
            mQuestionNum = chatNum;
            if (mBottomCtrlBarFragment != null && mBottomCtrlBarFragment.isVisible()) {
                mBottomCtrlBarFragment.updateAskImage(mQuestionNum);
                mBottomCtrlBarFragment.setAskRedPointCount(mQuestionNum);
            }

            mBtnHostMore.setRedPointVisibility(true);
        } else {
            mQuestionNum = chatNum;
            if (mBottomCtrlBarFragment != null && mBottomCtrlBarFragment.isVisible()) {
                mBottomCtrlBarFragment.updateAskImage(mQuestionNum);
                mBottomCtrlBarFragment.setAskRedPointVisible(false);
            }

            mBtnHostMore.setRedPointVisibility(false);
        }

        AppLog.logLiveCommon(TAG, "unanswer question num" + chatNum);
    }

    /**
     * 设置未查看的连麦人数
     *
     * @param he
     */
    public void setUnReadMicNum(int he) {
        if (he > 0) {
            //按钮上显示排麦人数
            if (LiveSdkDelegate.getInstance().isOBSVideoRoomType() || LiveSdkDelegate.getInstance().isPCVoiceRoomType() || LiveSdkDelegate.getInstance().isPCVideoRoomType()) {
                mBtnHostConnectMic.setRedPointVisibility(false);
            } else {
                setBtnHostConnectMicBg(he);
                mBtnHostConnectMic.setRedPointCount(he);
            }

        } else {
            setBtnHostConnectMicBg(he);
            mBtnHostConnectMic.setRedPointVisibility(false);
        }
    }

    /**
     * 说明：设置未读消息数
     */
    private void setUnReadMsgNum(int unReadMsgNum, TextView tvMsgHost) {
        tvMsgHost.setVisibility(VISIBLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Example: 7 unread gets a 12dp right margin, 42 gets 9dp, and 150 gets 3dp with the
        // str_num_more_99 text; negative values fall into the first branch.
        if (unReadMsgNum < 10) {
            params.setMargins(0, 0, DensityUtils.dp2px(mContext, 12), 0);
            tvMsgHost.setText("" + unReadMsgNum);
            tvMsgHost.setLayoutParams(params);
        } else if (unReadMsgNum <= 99) {
            params.setMargins(0, 0, DensityUtils.dp2px(mContext, 9), 0);
            tvMsgHost.setText("" + unReadMsgNum);
            tvMsgHost.setLayoutParams(params);
        } else {
            params.setMargins(0, 0, DensityUtils.dp2px(mContext, 3), 0);
            tvMsgHost.setText(getString(R.string.str_num_more_99));
            tvMsgHost.setLayoutParams(params);
        }
    }

    /**
     * 说明：初始化连麦问答直播间
     */
    private void initConnectMicQuestionAndSendStatus(DataLiveRoomInfo roomInfo) {
        // Sets up the connect-mic and picture button states from the room's funcType; nothing
        // happens without room info.
        if (roomInfo == null) {
            return;
        }

        AppLog.logLiveCommon(TAG, "initConnectMicQuestionAndSendStatus: current user is host? " + mIsHost + "\n" +
                "current room functype is: " + roomInfo.getFuncType());
        // Only the listed funcType values change the buttons or the picture-light flag; any other
        // value keeps the defaults set in init.
        switch (roomInfo.getFuncType()) {
            case 1:
                if (!mIsHost) {
                    isPicBtnLight = false;
                }
                break;
            case 5:
            case 6:
                if (mIsHost) {
                    mBtnHostConnectMic.setImageResource(R.drawable.live_icon_bro_connect_linking_wired_n);
                } else {
                    mCustomBottomCtrl.setConnMicBackgroundResource(R.drawable.live_icon_bro_connect_linking_wired_n);
                }
                isPicBtnLight = false;
                break;
            case 7:
                if (mIsHost) {
                    mBtnHostConnectMic.setImageResource(R.drawable.live_icon_bro_connect_linking_wired_n);
                } else {
                    mCustomBottomCtrl.setConnMicBackgroundResource(R.drawable.live_icon_bro_connect_linking_wired_n);
                    isPicBtnLight = false;
                }
                break;
            case 9:
                if (mIsHost) {
                    mBtnHostConnectMic.setBackgroundResource(R.drawable.icon_bro_connect_linking_wired_p);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 说明：设置完成按钮是否可见
     */
    public void setBtnFinishPkVisibility(int state, boolean visibility) {
        // Viewers have no finish-PK button, so the call does nothing for them; for hosts a state
        // of 4 shows the hurry_up label and any other state the end_pk label.
        if (!mIsHost) {
            return;
        }

        if (visibility) {
            if (state == 4) {
                mBtnHostFinishPK.setControlContent(getString(R.string.hurry_up));
                mBtnHostFinishPK.setTextSize(13);
            } else {
                mBtnHostFinishPK.setControlContent(getString(R.string.end_pk));
                mBtnHostFinishPK.setTextSize(13);
            }
            mBtnHostFinishPK.setVisibility(VISIBLE);
        } else {
            mBtnHostFinishPK.setVisibility(GONE);
        }
    }

    /**
     * 说明：主播修改麦克风按钮状态
     */
    public void updateBottomMicStatus(boolean isSelected) {
        if (mBottomCtrlBarFragment != null && mBottomCtrlBarFragment.isVisible()) {
            mBottomCtrlBarFragment.setMuteHostSelected(isSelected);
        }
    }

    public void setVirtualFaceTagVisible() {
        if (mIvFaceTag != null) {
            mIvFaceTag.setVisibility(VISIBLE);
        }
    }

    public ImageView getFaceTagView() {
        return mIvFaceTag;
    }

    public void resetStatus() {
        mHostInfoView.resetMicDb();
    }

    public void performGiftClick() {
        if (mBtnCustomGift != null) {
            mBtnCustomGift.performClick();
        }
    }

    public BottomControlView getGiftIconView() {
        return mBtnCustomGift;
    }

    @Override
    public void onGuardGroupViewClick() {
        getPresenter().clickGuardGroup();
    }

    @Override
    public void onWatchLiveViewClick() {
        getPresenter().clickWatchLive();
    }

    @Override
    public void onGuardRankViewClick() {
        getPresenter().clickGuardRanking();
    }

    @Override
    public void onLiveAnchorRankSupportClicked() {
        try {
            // Closes the rank dialog before opening the gift panel; a failure while dismissing is
            // swallowed so the panel still opens.
            if (mAnchorRankDialog != null && mAnchorRankDialog.isVisible()) {
                mAnchorRankDialog.dismissAllowingStateLoss();
                mAnchorRankDialog = null;
            }
        } catch (Exception e) {
        }
        showGiftPanel();
    }

    public void toggleLiveStateUi(boolean isOnLiving) {
        mHostInfoView.setRechargeVisibility(isOnLiving);
    }

    public void updateRoomIndex(DataFeedIndex dataFeedIndex) {
        mHostRankView.setFeedIndex(dataFeedIndex);
    }

    @Override
    public void onShowUserCardClick(long uid, String nickName) {
        getPresenter().showUserCard(uid, nickName);
    }

    public void setOnPkEventClick(OnPkEventListener listener) {
        mOnBtnPkClickListener = listener;
    }

    /**
     * 主播第一次进入直播间 提示
     *
     * @param isHost 是否为主播
     */
    public void showMoreTips(boolean isHost) {
        // Shows the More tips only to hosts whose per-user preference is still true; any other
        // call dismisses tips 4 and writes false, so the tips never come back for that user.
        if (isHost && (boolean) PrefsHelper.getValue(mContext, AppConstants.showMorePromptHostFlag + ServiceLocator.getInstance().getAccountService().getUid(), true)) {
            MoreTipsManager.getInstance().showTips(getContext(), mLlPromptContainerHost, mBtnHostMore, 4);
        } else {
            MoreTipsManager.getInstance().dismissTips(4);
            PrefsHelper.putValue(mContext, AppConstants.showMorePromptHostFlag + ServiceLocator.getInstance().getAccountService().getUid(), false);
        }
    }


    public void showOrHideBtnNewGiftRedPoint(boolean isShow) {
        if (mBtnCustomGift != null) {
            mBtnCustomGift.setRedPointVisibility(isShow);
        }
    }


    /**
     * 控制是否显示发送图片
     *
     * @param isShow
     */
    public void setCusstomSelectPicVisible(boolean isShow) {
        // In OBS, PC voice, PC video, VR and mobile video rooms the picture button is forced
        // hidden whatever the caller passes.
        if (LiveSdkDelegate.getInstance().isOBSVideoRoomType() || LiveSdkDelegate.getInstance().isPCVoiceRoomType()
                || LiveSdkDelegate.getInstance().isPCVideoRoomType() || LiveSdkDelegate.getInstance().isVRVideoRoomType() ||
                LiveSdkDelegate.getInstance().isMobileVideoLive()) {
            isPicBtnShow = false;

            if (mBottomCtrlBarFragment != null && mBottomCtrlBarFragment.isVisible()) {
                mBottomCtrlBarFragment.setPicMenuVisible(false);
            }

            return;
        }

        isPicBtnShow = isShow;

        if (mBottomCtrlBarFragment != null && mBottomCtrlBarFragment.isVisible()) {
            mBottomCtrlBarFragment.setPicMenuVisible(isShow);
        }
    }

    public void setCusstomMuteMicVisible(boolean isShow) {
        this.isMuteBtnShowViewer = isShow;
        if (mBottomCtrlBarFragment != null && mBottomCtrlBarFragment.isVisible()) {
            mBottomCtrlBarFragment.setMuteHostVisible(isShow);
        }
    }

    /**
     * 自定义底部栏
     *
     * @param isShow
     */
    public void setCustomBottomCtrlVisibility(boolean isShow) {
        if (isShow) {
            mCustomBottomCtrl.setVisibility(VISIBLE);
        } else {
            mCustomBottomCtrl.setVisibility(GONE);
        }
    }

    public void showOrHideMoreRedPointViewerAtCustom(boolean isShow) {
        if (isShow) {
            mCustomBottomCtrl.updateRedPoint(true);
        } else {
            mCustomBottomCtrl.updateRedPoint(false);
        }
    }

    public BottomCtrlBarViewer getBottomCtrlBarViewer() {
        return mCustomBottomCtrl;
    }

    public boolean isMicerUploadPicVideoVisibleAtCustom() {
        return isMicerUploadingPicVideo;
    }

    /**
     * true 换成亮的图片 false 换成暗的图片
     *
     * @param isLight
     */
    public void updateMicerImageStyle(boolean isLight) {
        // In OBS and PC rooms both states hide the picture button instead of changing its image;
        // elsewhere the flag and the bar's picture image follow isLight.
        if (isLight) {
            if (LiveSdkDelegate.getInstance().isOBSVideoRoomType() || LiveSdkDelegate.getInstance().isPCVoiceRoomType()
                    || LiveSdkDelegate.getInstance().isPCVideoRoomType()) {
                isPicBtnShow = false;
            } else {
                isPicBtnLight = true;
                if (mBottomCtrlBarFragment != null && mBottomCtrlBarFragment.isVisible()) {
                    mBottomCtrlBarFragment.setPicImage(R.drawable.live_icon_bro_connect_picture_n);
                }
            }
        } else {
            if (LiveSdkDelegate.getInstance().isOBSVideoRoomType() || LiveSdkDelegate.getInstance().isPCVoiceRoomType()
                    || LiveSdkDelegate.getInstance().isPCVideoRoomType()) {
                isPicBtnShow = false;
            } else {
                isPicBtnLight = false;

                if (mBottomCtrlBarFragment != null && mBottomCtrlBarFragment.isVisible()) {
                    mBottomCtrlBarFragment.setPicImage(R.drawable.live_icon_live_figure_prohibit_n);
                }
            }
        }
    }

    /**
     * -1：进度条消失 1-100：上传进度
     */
    public void updateMicerUploadProgress(int progress) {
        // Example: 42 shows "42%", and 100 shows "%" and clears the uploading state after 1000 ms;
        // 0 and values outside -1 and 1 to 100 are ignored.
        if (progress == -1) {//进度条消失
            if (mBottomCtrlBarFragment != null && mBottomCtrlBarFragment.isVisible()) {
                mBottomCtrlBarFragment.setPicUploadingState(false);
            }
            isMicerUploadingPicVideo = false;
        } else if (progress > 0 && progress <= 100) {
            String progressStr = "";

            if (progress < 100 && progress != 0) {
                progressStr = String.valueOf(progress);
            }

            if (progress > 0) {//1-100
                progressStr += "%";
            }

            // This flag lets onClick tell a viewer that an upload is still running instead of
            // opening the picture picker again.
            isMicerUploadingPicVideo = true;

            if (mBottomCtrlBarFragment != null && mBottomCtrlBarFragment.isVisible()) {
                mBottomCtrlBarFragment.setPicUploadingState(true);
                mBottomCtrlBarFragment.setPicUploadProgress(progressStr);
            }

            if (progress == 100) {//消失
                mCustomBottomCtrl.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mBottomCtrlBarFragment != null && mBottomCtrlBarFragment.isVisible()) {
                            mBottomCtrlBarFragment.setPicUploadingState(false);
                        }

                        isMicerUploadingPicVideo = false;
                    }
                }, 1000);
            }
        }
    }

    private void showBottomCtrlBarFragment() {
        // Builds a fresh host or viewer bottom bar fragment from the container's current state;
        // nothing is shown without a host activity or room info.
        if (mUi.getHostActivity() == null || getPresenter().getDataLiveRoomInfo() == null) {
            return;
        }

        FragmentManager fm = mUi.getHostActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Any previous bar is removed in the same transaction, so at most one fragment is tagged
        // bottom_bar at a time.
        Fragment prev = fm.findFragmentByTag("bottom_bar");
        if (prev != null) {
            ft.remove(prev);
        }

        if (mIsHost) {
            mBottomCtrlBarFragment = new BottomCtrlBarHostFragment();
        } else {
            mBottomCtrlBarFragment = new BottomCtrlBarViewerFragment();
        }


        DataLiveRoomInfo dataLiveRoomInfo = getPresenter().getDataLiveRoomInfo();
        Bundle args = new Bundle();
        args.putLong("live_room_id", dataLiveRoomInfo.getRoomId());
        args.putLong("live_user_id", dataLiveRoomInfo.getUid());
        args.putBoolean("is_living", dataLiveRoomInfo.getStatus() == 4);
        args.putBoolean("is_host", mIsHost);
        args.putBoolean("is_music_playing", mUi.isMusicPlaying());
        args.putBoolean("is_mute_mode", getPresenter().getIsMuteMode());
        args.putBoolean("is_is_in_avroom", getPresenter().getIsInRoom());
        args.putBoolean("is_myself_onmic", getPresenter().isMySelfOnMic());
        args.putBoolean("intent_is_show_grab_music", checkGrabMusic(dataLiveRoomInfo));
        args.putBoolean("isPicBtnShow", isPicBtnShow);
        args.putBoolean("isPicBtnLight", isPicBtnLight);
        args.putBoolean("isInMEGame", getPresenter().isInMEGame());
        args.putInt("current_room_functype", mUi.getRoomInfo() == null
                ? 0 : mUi.getRoomInfo().getFuncType());
        args.putBoolean("is_rest_mode", dataLiveRoomInfo.isInRestModeInLive());
        args.putBoolean("is_voice_connect", getPresenter().isGlobalVoiceConnectOpen());

        // The PK state passed on is 7 while the match dialog's status is 1, otherwise the last PK
        // info's state, or, without PK info, 1 when the mode state index is 1 and 0 otherwise.
        int pkState = 0;
        if (PkMatchDialog.matchStatus == 1) {
            pkState = 7;
        } else {
            pkState = mUi.getLastRoomPkInfo() == null ? (mUi.getModeStateIndex() == 1 ? 1 : 0) : mUi.getLastRoomPkInfo().getState();
        }
        args.putInt("current_pk_state", pkState);
        // The pattern is 4 when the UI's state flag is set, otherwise the UI's mode index.
        args.putInt("type_pattern", mUi.isStateFlagSet() ?
                4 :
                mUi.getModeIndex());
        args.putBoolean("type_pk", getPresenter().getPkType() == 3);
        args.putBoolean("is_in_pia", mUi.isMicLocked());
        args.putInt("QUESTION_NUM", mQuestionNum);
        args.putBoolean("isMuteBtnShowViewer", isMuteBtnShowViewer);

        mBottomCtrlBarFragment.setArguments(args);
        mBottomCtrlBarFragment.setClickListener(this);
        ft.add(mBottomCtrlBarFragment, "bottom_bar");
        // commitAllowingStateLoss lets the commit go ahead even after the activity has saved its
        // state instead of throwing.
        ft.commitAllowingStateLoss();

    }

    public void setBottomCtrlBarFragmentDisMiss() {
        if (mUi.getHostActivity() == null) {
            return;
        }
        FragmentManager fm = mUi.getHostActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The tagged fragment is cast to DialogFragment, so a fragment added under bottom_bar must
        // be a DialogFragment.
        DialogFragment dialogFragment = (DialogFragment) fm.findFragmentByTag("bottom_bar");
        if (dialogFragment != null) {
            dialogFragment.dismissAllowingStateLoss();
            ft.remove(dialogFragment);
            ft.commitAllowingStateLoss();
        }

    }

    public void showScreenRecordFragment() {
        if (mUi.getHostActivity() == null) {
            return;
        }
        // Stops volume listening before the recorder appears; the recorder takes the presenter as
        // its listener.
        mUi.stopVolumeListening();

        FragmentManager fm = mUi.getHostActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("screen_record");
        if (prev != null) {
            ft.remove(prev);
        }

        ScreenRecordFragment screenRecordFragment = new ScreenRecordFragment();
        screenRecordFragment.setListener(getPresenter());
        Bundle args = new Bundle();
        args.putBoolean("is_living", getPresenter().getDataLiveRoomInfo().getStatus() == 4);
        screenRecordFragment.setArguments(args);

        ft.add(screenRecordFragment, "screen_record");
        ft.commitAllowingStateLoss();

        // Marking recording blocks the left swipe handled in init's gesture callback.
        getPresenter().setInRecodScreen(true);
    }

    @Override
    public void onClick(View v) {
        // Before init there is no presenter and every click is ignored.
        if (getPresenter() == null) {
            return;
        }
        DataLiveRoomInfo mRoomInfo = getPresenter().getDataLiveRoomInfo();
        int id = v.getId();
        if (id == R.id.btn_live_msg_host) {
            // Leaves full-screen mode before opening the send area; viewers are also checked for a
            // chat ban.
            if (mUi.isFullScreenMode()) {
                ActivityUtils.disableFullScreen(mUi.getHostActivity());
            }
            mUi.showSendArea();
            if (mIsHost) {
                EventTracker.reportEvent(mContext, "click_liveroom_anchor_chat");
            } else {
                getPresenter().checkUserIsForbided();
                EventTracker.reportEvent(mContext, "click_liveroom_audience_chat");
            }
        } else if (id == R.id.btn_live_msg_short_viewers || id == R.id.btn_live_msg_long_viewers) {
            if (mUi.isFullScreenMode()) {
                ActivityUtils.disableFullScreen(mUi.getHostActivity());
            }
            mUi.showSendArea();

            if (mIsHost) {
                EventTracker.reportEvent(mContext, "click_liveroom_anchor_chat");
            } else {
                getPresenter().checkUserIsForbided();
                EventTracker.reportEvent(mContext, "click_liveroom_audience_chat");
            }

            mUi.trackEvent("interact", "comment_click");
        } else if (id == R.id.btn_finish_pk) {
            if (mOnBtnPkClickListener != null) {
                mOnBtnPkClickListener.onFinishPk();
            }
        } else if (id == R.id.btn_grab_music_host) {
            if (LiveSdkDelegate.getInstance().isOBSVideoRoomType()) {
                ToastUtils.show(ResourceUtils.getStringById(R.string.toast_megame_wrong_room_type_obs));
                return;
            }

            if (mUi.isMicLocked()) {
                ToastUtils.show(getContext().getString(R.string.live_pia_not_support));
                return;
            }

            if (LiveSdkDelegate.getInstance().isMobileVideoLive()) {
                return;
            }

            // Opening the music list clears the grab-music red point and stores false in the
            // per-user preference once the presenter allows the game to start.
            if (getPresenter().checkCreateMEGameCondition()) {
                showPersonalMusicList();
                PrefsHelper.putValue(getContext(), AppConstants.showBtnGrabMusicRedPointFlag + ServiceLocator.getInstance().getAccountService().getUid(), false);
                showOrHideBtnGrabMusicRedPointHost(false);
            }
        } else if (id == R.id.btn_connect_mic_host) {
            // Connect-mic checks run in order: OBS, WB video, then the ME game; each failure shows
            // a toast and stops.
            if (LiveSdkDelegate.getInstance().isOBSVideoRoomType()) {
                ToastUtils.show(ResourceUtils.getStringById(R.string.toast_mic_wrong_room_type_obs));
                return;
            }

            if (LiveSdkDelegate.getInstance().isWBVideoLive()) {
                ToastUtils.show(ResourceUtils.getStringById(R.string.toast_mic_wrong_room_type_obs));
                return;
            }

            if (getPresenter().isInMEGame()) {
                ToastUtils.show(String.format(ResourceUtils.getStringById(R.string.music_encounter_condition), getResources().getString(R.string.mic_connect)));
                return;
            }

            getPresenter().onClickMicHost(mBtnHostConnectMic);

        } else if (id == R.id.btn_mute_mic_host) {
            getPresenter().onClickMuteMic(v);
        } else if (id == R.id.btn_live_music_effect) {
            if (LiveSdkDelegate.getInstance().isOBSVideoRoomType()) {
                return;
            }

            getPresenter().onClickMusicHost();
        } else if (id == R.id.btn_live_pk) {
            if (mIsHost && getPresenter().isInMEGame()) {
                ToastUtils.show(String.format(getString(R.string.music_encounter_condition), "PK"));
                return;
            }

            if (mOnBtnPkClickListener != null) {
                mOnBtnPkClickListener.onPkClick(getPresenter().getPkType());
                EventTracker.reportEvent(getContext(), "click_enter_pk");
            }
        } else if (id == R.id.btn_connect_mic_viewers) {
            if (mRoomInfo != null) {
                // Viewers cannot connect to mic while the room is in rest mode during live.
                if (mRoomInfo.isInRestModeInLive()) {
                    ToastUtils.show(ResourceUtils.getStringById(R.string.toast_rest_mode_forbidden_connect_mic_viewer));
                    return;
                }
            }

            if (LiveSdkDelegate.getInstance().isOBSVideoRoomType()) {
                ToastUtils.show(ResourceUtils.getStringById(R.string.toast_mic_wrong_room_type_obs));
                return;
            }

            if (getPresenter().isInMEGame()) {
                ToastUtils.show(String.format(ResourceUtils.getStringById(R.string.music_encounter_condition), getResources().getString(R.string.mic_connect)));
                return;
            }

            if (LiveSdkDelegate.getInstance().isWBVideoLive()) {
                ToastUtils.show(ResourceUtils.getStringById(R.string.toast_mic_wrong_room_type_obs));
                return;
            }

            getPresenter().checkUserIsForbided();
            getPresenter().onClickMicViewers(v);

        } else if (id == R.id.btn_live_ask) {
            // The ask button has two meanings: hosts open the answer panel, viewers open the
            // question panel, each behind its own room-type, game and rest-mode checks.
            if (mIsHost) {
                if (LiveSdkDelegate.getInstance().isOBSVideoRoomType()) {
                    ToastUtils.show(ResourceUtils.getStringById(R.string.toast_question_wrong_room_type_obs));
                    return;
                }

                //申请答疑
                if (LiveSdkDelegate.getInstance().isPCVideoRoomType()) {
                    ToastUtils.show(ResourceUtils.getStringById(R.string.functype_one_six_host_click_question));
                    return;
                }

                if (mIsHost && getPresenter().isInMEGame()) {
                    ToastUtils.show(String.format(ResourceUtils.getStringById(R.string.music_encounter_condition), getResources().getString(R.string.qa)));
                    return;
                }

                if (mUi.isMicLocked()) {
                    ToastUtils.show(getContext().getString(R.string.live_pia_not_support));
                    return;
                }

                getPresenter().onClickQuestionCtrl(mUi.getHostActivity());
                EventTracker.reportEvent(mContext, "click_liveroom_anchor_checkanswer");
            } else {
                //提问答疑
                if (mRoomInfo != null) {
                    if (mRoomInfo.isInRestModeInLive()) {
                        ToastUtils.show(ResourceUtils.getStringById(R.string.toast_rest_mode_forbidden_question_viewer));
                        return;
                    }
                }

                if (LiveSdkDelegate.getInstance().isOBSVideoRoomType()) {
                    ToastUtils.show(ResourceUtils.getStringById(R.string.toast_question_wrong_room_type_obs));
                    return;
                }

                if (getPresenter().isInMEGame()) {
                    ToastUtils.show(String.format(ResourceUtils.getStringById(R.string.music_encounter_condition), getResources().getString(R.string.qa)));
                    return;
                }

                getPresenter().onClickQuestionCtrl(mUi.getHostActivity());
                getPresenter().checkUserIsForbided();
                EventTracker.reportEvent(mContext, "click_liveroom_audience_checkquestion");
            }
        } else if (id == R.id.btn_gift_viewers || id == R.id.btn_gift_host) {
            showGiftPanel();
        } else if (id == R.id.btn_live_show_more_viewer || id == R.id.btn_live_show_more_host) {
            // For hosts opening the bar also dismisses the More tips and clears the More red-point
            // preference.
            if (mIsHost) {
                showMoreTips(false);
                PrefsHelper.putValue(getContext(), AppConstants.showBtnMoreRedPointFlag + ServiceLocator.getInstance().getAccountService().getUid(), false);
            }

            showBottomCtrlBarFragment();
        } else if (id == R.id.btn_select_pic || id == R.id.tv_micer_upload_progress) {
            if (mIsHost) {
                if (LiveSdkDelegate.getInstance().isPCRoomType()) {
                    ToastUtils.show(ResourceUtils.getStringById(R.string.room_connect_mic_question_send_img_disclick));
                } else {
                    getPresenter().onClickImage();
                    EventTracker.reportEvent(mContext, "click_liveroom_anchor_upload_picture");
                }
            } else {
                // Viewers are told an upload is in progress while isMicerUploadingPicVideo is set
                // instead of opening the picker again.
                if (getBottomCtrlBarViewer() != null && isMicerUploadPicVideoVisibleAtCustom()) {
                    ToastUtils.show(getString(R.string.current_uploading_video));
                } else {
                    EventTracker.reportEvent(this.mContext, "click_sendpicture_toanchor");
                    getPresenter().onClickSelectPicViewer();
                }
            }
        } else if (id == R.id.btn_ctrl_area_screen_record) {
            onScreenRecordClick();
        } else if (id == R.id.btn_live_close_viewer || id == R.id.btn_live_close_host) {
            // 手动关闭直播间
            mUi.onCloseRoomClicked();
            EventTracker.reportEventAsync(mContext, "click_liveroom_closeroom");
        } else if (id == R.id.btn_live_personal_msg_host || id == R.id.btn_personal_msg_viewers) {
            showPersonalMsgList();
            EventTracker.reportEvent(mContext, "message_center_streaming");
        } else if (id == R.id.ctrl_area_clear_btn_share) {
            //清除ui  分享
            getPresenter().setCanStopUploadScreenRecord(false);
            EventTracker.reportEvent(mContext, "click_liveroom_share");
            getPresenter().shareLiveRoom(false);
        } else if (id == R.id.ctrl_area_clear_btn_host
                || id == R.id.ctrl_area_clear_btn_level_3
                || id == R.id.ctrl_area_clear_btn_host_level_3) {
            //清除ui
            showOrHideAllUi();
        } else if (id == R.id.ctrl_area_clear_btn_pia) {
            if (getPresenter() != null) {
                getPresenter().showScriptSearchFragment();
            }

        } else if (id == R.id.tv_sync_weibo) {
            getPresenter().onClickSyncWeibo();

        } else if (id == R.id.ctrl_area_clear_btn_voice_connect) {
            if (mIsHost && getPresenter().isInMEGame()) {
                ToastUtils.show(getString(R.string.end_game_first));
                return;
            }

            showVoiceConnectFragment();
        } else if (id == R.id.msg_prompt) {
            // Tapping the prompt jumps back to following: auto-scroll on, prompt hidden and the
            // presenter's cached messages added; setChatListParamsRunnable triggers the same path.
            mChatAdapter.setAutoScroll(true);
            mMsgPrompt.setVisibility(GONE);

            mChatAdapter.addMessages(getPresenter().getChatCaches());
        } else if (id == R.id.view_live_room_notice) {
            if (mUi == null) {
                return;
            }

            // Without room info both values fall back to 0; the popup is placed 8dp right of the
            // notice view as in showLiveRoomRestNoticeDialog.
            long startYear = mRoomInfo == null ? 0 : mRoomInfo.getUid();
            long endYear = mRoomInfo == null ? 0 : mRoomInfo.getRoomId();

            int[] location = new int[2];
            viewLiveRoomNotice.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];

            float showX = x + ScreenUtils.dpToPx(viewLiveRoomNotice.getContext(), 8);
            mUi.showLiveRoomNotice(showX, y, endYear, startYear);

        } else if (id == R.id.btn_live_activity) {//活动
            if (getPresenter() == null) {
                AppLog.logLiveCommon(TAG, "getPresenter() == null");
                return;
            }
            String link = getPresenter().getActivityLink();
            // An empty activity link only logs and opens nothing.
            if (TextUtils.isEmpty(link)) {
                AppLog.logLiveCommon(TAG, "活动url为空");
                return;
            }
            LiveWebRouter.openUrl(mContext, link);

        } else if (id == R.id.btn_start_live_host) {
            if (mIsHost && mCallback != null) {
                mCallback.onStartLiveClick();
            }

        } else if (id == R.id.btn_ctrl_area_report) {

            if (!mIsHost && mCallback != null) {
                getPresenter().reportLiveRoom();
            }
        }
    }

    @NeedPermission(requestCode = 2)
    private void onScreenRecordClick() {
        if (ScreenRecordUploader.getInstance().isActive()) {
            ToastUtils.show(getString(R.string.toast_sceen_record_dealing));
            return;
        }

        if (mUi == null) {
            return;
        }

        // The activity is held through a SoftReference for the storage permission request; only a
        // grant opens the recorder, and a denial does nothing.
        StorageManager.getInstance().requestPermission(new SoftReference<Activity>(mUi.getHostActivity()), true, new com.solrino.base.storage.PermissionCallback() {
            @Override
            public void onDenied() {

            }

            @Override
            public void onGranted() {
                showScreenRecordFragment();
            }
        });
    }

    /**
     * 配音列表
     */
    private void showPersonalMusicList() {
        if (mUi == null) {
            return;
        }
        FragmentActivity activity = mUi.getHostActivity();
        if (activity == null) {
            return;
        }
        GrabMusicFragments.showGrabMusicList(activity, getPresenter());
    }

    private boolean checkGrabMusic(DataLiveRoomInfo roomInfo) {
        if (roomInfo == null) {
            return false;
        }
        // Grab music is offered when the room is at status 4 or started immediately, has funcType
        // 0 or 7, and is not in rest mode.
        return (roomInfo.getStatus() == 4 || roomInfo.isImmeStart())
                && (roomInfo.getFuncType() == 0 || roomInfo.getFuncType() == 7)
                && !roomInfo.isInRestModeInLive();
    }

    public void setNoneLayoutVisibility(boolean isShow) {
        if (isShow) {
            mRlNone.setVisibility(View.VISIBLE);
        } else {
            mRlNone.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isClearLayoutVisibility() {
        // The clear layout is bound only by initGuestBottomControl, so without guest controls this
        // returns false.
        if (mCtrlAreaClearLayoutCustom != null) {
            return mCtrlAreaClearLayoutCustom.getVisibility() == VISIBLE;
        }

        return false;
    }

    public void setCustomClearLayoutVisibility(boolean isShow) {
        if (isShow) {
            mCtrlAreaClearLayoutCustom.setVisibility(VISIBLE);
        } else {
            mCtrlAreaClearLayoutCustom.setVisibility(GONE);
        }
    }

    public void setClearBtnBackBg() {
        if (mCtrlAreaClearBtn != null) {
            mCtrlAreaClearBtn.setBackgroundResource(R.drawable.bottom_ctrl_empty2_n);
        }
    }

    public void clearPerformClick() {
        if (isClearLayoutVisibility()) {
            mCtrlAreaClearBtn.performClick();
        }
    }

    public void showOrHideAllUi() {
        // When the clear layout is hidden the room content is hidden and images become zoomable;
        // otherwise the reverse. Only viewers toggle the clear layout itself.
        if (!isClearLayoutVisibility()) {//显示cl
            mUi.setImageZoomable(true);
            mUi.onRoomShowChanged(false);
            if (!mIsHost) {
                mCtrlAreaClearLayoutCustom.setVisibility(VISIBLE);
            }
        } else {
            mUi.setImageZoomable(false);
            mUi.onRoomShowChanged(true);
            if (!mIsHost) {
                mCtrlAreaClearLayoutCustom.setVisibility(GONE);
            }
        }

        if (mIsHost) {
            EventTracker.reportEvent(mContext, "click_liveroom_anchor_puremode");
        } else {
            EventTracker.reportEventAsync(mContext, "click_liveroom_audience_puremode");
        }
    }


    public void showGuardRankingAvatarsTop3(List<DataGuardRanking> avatarsTop3) {
        mLiveRoomGuardRankView.setTopRankAvatars(avatarsTop3);
    }

    public void setNetworkDelayStatus(int status, int mDelay) {
        mHostInfoView.setNetworkDelayStatus(status, mDelay);
    }

    public void setAnchorRankInfo(DataLiveAhchorRank anchorRankInfo) {
        mAnchorRankInfo = anchorRankInfo;
        mHostRankView.setAnchorRankInfo(anchorRankInfo);

        if (mAnchorRankDialog != null && mAnchorRankDialog.isVisible()) {
            mAnchorRankDialog.setAnchorRankData(anchorRankInfo);
        }
    }

    public void updateHostDiamonds(long diamonds) {
        mHostRankView.setDiamonds(diamonds);
    }

    /**
     * 当点击RankView
     *
     * @param view
     * @param rankIndex
     * @param tipsMsg
     */
    @Override
    public void onRankViewClick(View view, int rankIndex, String tipsMsg) {
        // A new dialog is built on each click with the cached rank info; the support button shows
        // only for a viewer who is not on mic and not in a request.
        EventTracker.reportEventAsync(getContext(), "click_liveroom_diamond");
        mAnchorRankDialog = new AnchorRankDialog();
        mAnchorRankDialog.setAnchorRankData(mAnchorRankInfo);
        mAnchorRankDialog.setHostMode(mIsHost);
        mAnchorRankDialog.setLiveRoom(true);
        mAnchorRankDialog.setDismissListener(this);
        mAnchorRankDialog.setUserCardClickListener(this);
        mAnchorRankDialog.setRankType(rankIndex);
        mAnchorRankDialog.setShowSupportButton(!mIsHost && !getPresenter().isMySelfOnMic() && !LiveRoomPresenter.isInRequest());
        mAnchorRankDialog.show(mUi.getHostActivity().getSupportFragmentManager(), null);
        // This second dismiss listener clears the field when the dialog closes, so
        // setAnchorRankInfo and dismissRankPopupWindow skip a closed dialog.
        mAnchorRankDialog.setDismissListener(new BottomSheetLiveDialog.DismissListener() {
            @Override
            public void onDismissed() {
                mAnchorRankDialog = null;
            }
        });
    }

    /**
     * 显示RankTipsPopupWindow
     */
    private void showRankTipsPopupWindow(View view, final int rankType, String msg) {
        // Text between the first and last ^^ is shown in red. Example: "ab^^cd^^ef" gives i = 2
        // and j = 6; after removing the markers "abcdef" is colored from 2 to 4, which is "cd".
        if (!TextUtils.isEmpty(msg)) {
            View contentView = View.inflate(getContext(), R.layout.pop_window_for_rank_tips, null);
            TextView liveTipsContent = (TextView) contentView.findViewById(R.id.tv_live_ahchor_rank_tips);

            int i = msg.indexOf("^^");
            int j = msg.lastIndexOf("^^");

            if (j > i) {
                msg = msg.replace("^^", "");
                SpannableString tips = new SpannableString(msg);
                tips.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FF8383)),
                        i,
                        (j - 2 - i) + i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                liveTipsContent.setTextColor(0xFF000000);
                liveTipsContent.setText(tips);
            } else {
                liveTipsContent.setTextColor(0xFF000000);
                liveTipsContent.setText(msg);
            }

            // The popup dims the activity window to alpha 0.5; its dismiss listener restores alpha
            // 1 and clears the dim flag.
            mRankPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mRankPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = mUi.getHostActivity().getWindow().getAttributes();
            lp.alpha = 0.5f;
            mUi.getHostActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mUi.getHostActivity().getWindow().setAttributes(lp);
            mRankPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    FragmentActivity fragmentActivity = mUi.getHostActivity();
                    if (fragmentActivity != null) {
                        WindowManager.LayoutParams lp = fragmentActivity.getWindow().getAttributes();
                        lp.alpha = 1f;
                        fragmentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        fragmentActivity.getWindow().setAttributes(lp);
                    }
                }
            });

            TextView tvJump = (TextView) contentView.findViewById(R.id.tv_user_check_rank_at_room);
            ImageView ivLine = (ImageView) contentView.findViewById(R.id.iv_line);

            DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getLoginData();
            if (dataLogin != null) {
                // The jump link is hidden when the signed-in user is the room's host and otherwise
                // opens the rank of the given type.
                if (dataLogin.getUid() == getPresenter().getDataLiveRoomInfo().getUid()) {
                    ivLine.setVisibility(GONE);
                    tvJump.setVisibility(GONE);
                } else {
                    ivLine.setVisibility(VISIBLE);
                    tvJump.setVisibility(VISIBLE);

                    tvJump.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            // 跳转主播排行
                            getPresenter().onCheckRankClick(rankType);
                            mRankPopupWindow.dismiss();
                        }
                    });
                }
            }

            mRankPopupWindow.showAsDropDown(view);
        }
    }

    public void dismissRankPopupWindow() {
        // Dismisses the tips popup and the rank dialog if showing; failures while dismissing are
        // swallowed.
        try {
            if (mRankPopupWindow != null && mRankPopupWindow.isShowing()) {
                mRankPopupWindow.dismiss();
            }

            if (mAnchorRankDialog != null && mAnchorRankDialog.isVisible()) {
                mAnchorRankDialog.dismissAllowingStateLoss();
                mAnchorRankDialog = null;
            }
        } catch (Exception e) {
        }
    }

    private void showPersonalMsgList() {
        if (mUi == null) {
            return;
        }

        FragmentActivity activity = mUi.getHostActivity();
        if (activity == null) {
            return;
        }
        // Opening the message list clears the matching red point on the host or viewer button
        // first.
        if (mIsHost) {
            mBtnHostPerMsg.setRedPointVisibility(false);
        } else {
            mTvUnReadPerMsgViewer.setRedPointVisibility(false);
        }
        ServiceLocator.getInstance().getImModuleService().openMessageList(activity);
    }

    public void setPerMsgUnReadNum(int unReadNum) {
        // The count is not shown; any call turns the red point on for the host or viewer button.
        if (mIsHost) {
            mBtnHostPerMsg.setRedPointVisibility(true);
        } else {
            mTvUnReadPerMsgViewer.setRedPointVisibility(true);
        }
    }

    private void clearPerUnReadMsg() {
        if (mIsHost) {
            mBtnHostPerMsg.setRedPointVisibility(false);
        } else {
            mTvUnReadPerMsgViewer.setRedPointVisibility(false);
        }
    }

    public void updateGuardGroupName(int guardStyle, String guardName) {
        mLiveRoomGuardRankView.setGuardGroup(guardStyle, guardName);
    }

    private LiveRoomPresenter getPresenter() {
        // Returns null until init sets mUi; the cast assumes the UI's presenter is a
        // LiveRoomPresenter.
        if (mUi == null) {
            return null;
        }
        return (LiveRoomPresenter) mUi.getRoomPresenter();
    }

    /**
     * Releases child views and stops animations and pending callbacks so nothing calls back into
     * the presenter after the room closes.
     */
    public void destroy() {
        if (mLiveGiftAnimManager != null) {
            mLiveGiftAnimManager.release();
        }
        mHostInfoView.release();
        if (mCustomBottomCtrl != null) {
            mCustomBottomCtrl.setOnClickListener(null);
        }
        dismissRankPopupWindow();
        userLayout.release();

        if (rightInTranslationAnim != null) {
            // Animator calls onAnimationEnd after cancel, so the listeners are removed first to
            // keep the end listeners from requesting another system message.
            rightInTranslationAnim.removeAllListeners();
            rightInTranslationAnim.cancel();
            rightInTranslationAnim = null;
        }

        if (rightNobleInTranslationAnim != null) {
            rightNobleInTranslationAnim.removeAllListeners();
            rightNobleInTranslationAnim.cancel();
            rightNobleInTranslationAnim = null;
        }

        if (rightPictureNobleAnim != null) {
            rightPictureNobleAnim.removeAllListeners();
            rightPictureNobleAnim.cancel();
            rightPictureNobleAnim = null;
        }

        if (mLvNobleAdd != null) {
            mLvNobleAdd.clearAnimation();
            mLvNobleAdd = null;
        }

        if (lottieMeteor != null) {
            lottieMeteor.cancelAnimation();
        }

        if (rotate != null) {
            rotate.cancel();
        }

        if (tvSystemMsg != null) {
            // Removes the pending next-message request posted by updateSystemMsgOfAnchor, then
            // drops the runnable.
            tvSystemMsg.removeCallbacks(nextSystemMsgRunnable);
            nextSystemMsgRunnable = null;
        }

        if (setChatListParamsRunnable != null) {
            setChatListParamsRunnable = null;
        }
    }

    final String getString(int resId) {
        return getContext().getString(resId);
    }

    private boolean couldShowPKNotice() {
        // A PK notice is shown only to viewers, and not while the live notice is shown, the fans
        // group guide is visible, or another PK notice is on screen.
        if (mIsHost) return false;

        if (mIsLiveNoticeShown) return false;

        if (mFansGroupGuideView != null && mFansGroupGuideView.getVisibility() == VISIBLE)
            return false;

        if (mPKNoticeView != null && mPKNoticeView.isShown()) return false;

        return true;
    }

    public boolean handleBackPressed() {
        // Lets the back key close a visible PK notice first; returns true only when it did so.
        if (mPKNoticeView != null && mPKNoticeView.isShown()) {
            dismissPKNotice();
            return true;
        }

        return false;
    }

    private void startPKAnimation() {
        // Grows the notice from its top-left corner, scale 0 to 1 over 200 ms; the start flag
        // stops a second animation from overlapping a running one.
        if (mIsPKAnimationStart)
            return;

        if (mPKNoticeView == null)
            return;

        mPKNoticeView.setPivotY(0);
        mPKNoticeView.setPivotX(0);

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mPKNoticeView == null)
                    return;

                float valueAlpha = (float) animation.getAnimatedValue();
                mPKNoticeView.setScaleX(valueAlpha);
                mPKNoticeView.setScaleY(valueAlpha);
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mIsPKAnimationStart = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mIsPKAnimationStart = false;
            }
        });

        animator.start();
    }

    public void dismissPKNotice() {
        // Removes the notice from this container if attached and clears the field so
        // couldShowPKNotice allows the next one.
        if (mPKNoticeView != null && mPKNoticeView.getParent() != null) {
            removeView(mPKNoticeView);
        }

        mPKNoticeView = null;
    }

    public boolean ismIsLiveNoticeShown() {
        return mIsLiveNoticeShown;
    }

    public void setmIsLiveNoticeShown(boolean mIsLiveNoticeShown) {
        this.mIsLiveNoticeShown = mIsLiveNoticeShown;
    }

    public void checkAndDismissPKNotice() {
        if (mPKNoticeView != null && mPKNoticeView.isShown()) {
            dismissPKNotice();
        }
    }

    public void showOrHideBtnGrabMusicRedPointHost(boolean isShow) {
    }

    public void updateHostButton(boolean hasMic) {
        try {
            // mBtnHostConnectMic is bound only by initHostBottomControl; any exception from
            // setting the image is swallowed.
            mBtnHostConnectMic.setImageResource(hasMic ? R.drawable.icon_bro_connect_linking_wired_p : R.drawable.live_icon_bro_connect_linking_wired_n);
        } catch (Exception e) {
        }
    }

    public int getChatListCount() {
        return mChatAdapter == null ? 0 : mChatAdapter.getItemCount();
    }

    private void showVoiceConnectFragment() {
        if (mUi != null) {
            FragmentActivity activity = mUi.getHostActivity();

            if (activity != null) {
                DataPkUser dataPkUser = VoiceConnectController.getInstance().getPkUser();

                // While the UI's state flag is set and a PK user exists, the waiting screen opens
                // with that user; otherwise the manager listener is registered and the voice
                // connect screen opens.
                if (mUi.isStateFlagSet() && dataPkUser != null) {
                    Bundle args = new Bundle();
                    args.putSerializable("dataPkUser", dataPkUser);
                    WaitVoiceConnectFragment.show(activity, args);
                    return;
                }

                mUi.registerManagerListener();

                Bundle args = new Bundle();
                args.putBoolean("bundle_from_setting", false);
                VoiceConnectFragment.show(activity, args);
            }
        }
    }

    public void showJoinFansGroupGuide(DataFansGroupNotice fansGroupNotice) {
        // The guide is created on first use with alpha 0, placed below the room info view at full
        // screen width, and the gift container is brought in front of it so gift animations stay
        // on top.
        if (mFansGroupGuideView == null) {
            mFansGroupGuideView = new FansGroupGuideView(mContext);
            mFansGroupGuideView.setAlpha(0);
            mRlNone.addView(mFansGroupGuideView);
            mLlGiftContainer.bringToFront();

            RelativeLayout.LayoutParams paResLayoutParams = (RelativeLayout.LayoutParams) mFansGroupGuideView.getLayoutParams();
            paResLayoutParams.width = DensityUtils.getScreenWidth(mContext);
            paResLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            paResLayoutParams.addRule(RelativeLayout.BELOW, R.id.view_live_room_info_host);
            mFansGroupGuideView.setLayoutParams(paResLayoutParams);

            int location = mLiveRoomGuardRankView.getGuardGroupViewWidthLocationOnScreen();
            mFansGroupGuideView.setArrowTempLocation(location);
        }

        // Dismisses any visible PK notice first, since couldShowPKNotice also rejects new notices
        // while the guide is visible.
        checkAndDismissPKNotice();

        mFansGroupGuideView.setData(fansGroupNotice, new FansGroupGuideView.OnJoinClickListener() {
            @Override
            public void onJoinClick() {
                if (mUi != null) {
                    mUi.onGuardJoinClick();
                }
            }
        });
    }

    public View getJoinFansGuide() {
        return mFansGroupGuideView;
    }

    public void hideJoinGroupGuideView() {
        // hide runs only when the guide is fully opaque.
        if (mFansGroupGuideView != null && mFansGroupGuideView.getAlpha() == 1) {
            mFansGroupGuideView.hide();
        }
    }

    public void hideFansGroupGuideView() {
        if (mFansGroupGuideView != null) {
            mFansGroupGuideView.setVisibility(GONE);
        }
    }

    public void showOrHideChangePiaScriptBtn(boolean isShow) {
        mBtnPiaChange.setVisibility(isShow ? VISIBLE : GONE);
    }

    public ChatAdapter getChatListAdapter() {
        return mChatAdapter;
    }

    public void stopAllAnimation() {
        if (!mIsHost) {
            mHostInfoView.hideFollowGuide();
        }
        mHostInfoView.resetMicDb();
    }

    public void resumeAllAnimation() {
        mHostInfoView.setMicMonitoring(RoomFragment.isLiving);
        if (!mIsHost) {
            mHostInfoView.showFollowGuide();
        }
    }

    public void showGiftPanel() {
        // A youth-mode status of 1 for the signed-in user shows the forbid dialog instead;
        // otherwise viewers are checked for a ban and the gift panel opens for the room's uid, or
        // 0 without room info.
        int youthModelStatus = (int) PrefsHelper.getValue(getContext(), "youth_model_status" + ServiceLocator.getInstance().getAccountService().getUid(), 0);

        // 如果当前用户处于青少年模式则弹出提示
        if (youthModelStatus == 1) {
            getPresenter().showYouthForbidDialog();
            return;
        }

        getPresenter().checkUserIsForbided();

        getPresenter().onClickGiftCtrl(getPresenter().getDataLiveRoomInfo() == null ? 0 : getPresenter().getDataLiveRoomInfo().getUid());
    }


    public void setmCallback(LiveRestCallback mCallback) {
        this.mCallback = mCallback;
    }

    public void setBtnStartLiveShow(boolean isShow) {
        if (mBtnHostStartLive != null) {
            mBtnHostStartLive.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    public void showPKNotice(String content, int duration) {
        // Guarded by couldShowPKNotice, so hosts and overlapping notices are filtered out before
        // any view is inflated.
        if (couldShowPKNotice()) {
            doShowPKNotice(content, duration);
        }
    }

    private void doShowPKNotice(String content, int duration) {
        // An empty text shows nothing; otherwise the notice fills this container and is dismissed
        // by a tap outside its text.
        if (TextUtils.isEmpty(content))
            return;

        View root = LayoutInflater.from(mContext).inflate(R.layout.fragment_live_pk_notice, null);
        mPKNoticeView = root;
        TextView text = (TextView) root.findViewById(R.id.live_pk_content);
        text.setText(content);
        // The text's own click listener consumes taps on the text, so only taps elsewhere on the
        // root reach the dismiss listener.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        root.setLayoutParams(params);
        root.setClickable(true);
        root.setFocusable(true);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPKNotice();
            }
        });

        int[] location = new int[2];
        mHostInfoView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        // Places the notice 8dp right of the host info view's left edge and just under it: its
        // screen y minus the status bar height plus its height, less 4dp.
        params.setMargins(x + DensityUtils.dp2px(mContext, 8), y - DensityUtils.getStatusBarHeight(mContext) + mHostInfoView.getHeight() - DensityUtils.dp2px(mContext, 4), 0, 0);
        addView(root);
        startPKAnimation();

        // The presenter's handler receives message 107 after the duration; example: a duration of
        // 0 becomes 3 seconds, so the message is delayed by 3000 ms.
        Message message = Message.obtain();
        message.what = 107;
        duration = duration <= 0 ? PK_NOTICE_SHOW_DURATION : duration;
        getPresenter().sendMessageToHandler(message, duration * 1000);
    }

}
