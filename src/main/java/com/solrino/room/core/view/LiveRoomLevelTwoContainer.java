/*
 * Manages the second layer of the live room: one card area that can show on-mic guests, a
 * question, a short video or a pia script, plus the PK voice-connect bar, the PK backdrop, the
 * pre-live preview and the rest-mode banner. One bit mask, currentMode, records which kinds of
 * content are showing. Each notify* entry point switches on that mask, rebuilds the card views,
 * stores the new mask and then calls updateModeUi so the minimize button, mini card and margins
 * match it. On the host side most changes also publish the new state as custom messages through
 * the presenter; viewers only redraw. bindRoom must run before the mode methods, because its
 * callback supplies the presenter, the UI content and the place where the level-two height is
 * reported. PK updates arrive through updatePkRoomInfo, which keeps the latest PK snapshot and
 * creates or removes the voice-connect bar and backdrop.
 */
package com.solrino.room.core.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.ScreenSize;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.base.bean.data.DataMicAndQuestionBean;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataMicMuteInfo;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.data.DataRequestMicItemBean;
import com.solrino.base.bean.data.DataRestRoomBannerInfo;
import com.solrino.base.bean.data.DataRoomPkResp;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataUIContent;
import com.solrino.base.bean.data.DataWriteMicInfo;
import com.solrino.base.bean.data.DataWritePia;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.permission.annotation.NeedPermission;
import com.solrino.base.prefs.AppConstants;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.room.R;
import com.solrino.room.audio.PiaSoundFragment;
import com.solrino.room.core.LiveRoomMessageFactory;
import com.solrino.room.core.LiveRoomPresenter;
import com.solrino.room.core.LiveRoomView;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.part.PkStatus;
import com.solrino.room.core.part.view.ContainerHolder;
import com.solrino.room.createlive.CreateLiveActivity;
import com.solrino.room.liveplayservice.LivePlayRenderView;
import com.solrino.room.manager.PiaMusicManager;
import com.solrino.room.manager.PkEstablishPollingManager;
import com.solrino.room.manager.RoomManager;
import com.solrino.room.manager.RoomPicAndVideoManager;
import com.solrino.room.pk.PkMatchDialog;
import com.solrino.room.view.IndexCallback;
import com.solrino.room.view.LinearLayoutMixLevelTwo;
import com.solrino.room.view.LiveMiniCardView;
import com.solrino.room.view.RoomVoiceConnectView;
import com.solrino.room.view.mic.LiveRoomMicAvatarBigView;
import com.solrino.room.view.mic.MicAvatarView;
import com.solrino.room.voiceconnect.VoiceConnectController;

import java.util.HashMap;
import java.util.List;

public class LiveRoomLevelTwoContainer extends FrameLayout implements
        View.OnClickListener,
        LivePreviewView.LivePreviewEventListener,
        LiveRestCallbacks.LiveRestCallback,
        LiveMiniCardView.HoldListener,
        RoomVoiceConnectView.OnInfoClickListener,
        IndexCallback {

    //模式按位组合：连麦、提问、视频、Pia
    public static final int MODE_IDLE = 0;//0000
    /**
     * The modes are bit flags combined with |. Mic plus question is 1|2 = 3 and mic plus video is
     * 1|4 = 5. removeVideoMode drops video with XOR, so 5 ^ 4 = 1.
     */
    public static final int MODE_MIC = 1;//0001
    public static final int MODE_QUESTION = 2;//0010
    public final int MODE_VIDEO = 4;//0100
    /**
     * Pia is 8. The transitions in this class only ever pair pia with mic (9): startPia hides the
     * question and video views, and a question or video arriving in a pia mode replaces pia rather
     * than combining with it.
     */
    public static final int MODE_PIA = 1 << 3;//1000

    private final String TAG = "LiveRoomLevelTwoContainer";

    private LinearLayoutMixLevelTwo rootLayout;
    private LinearLayout mixContainer; // 多种视图混合显示的容器
    private LinearLayout voiceConnectContainer;//连麦栏
    private FrameLayout pkContainer;//PK内容
    private View overlayView; // 外层半透明蒙层
    private ImageView minimizeButton; // 收起按钮

    private View bigMicView; // 麦列表视图
    private LiveRoomMicAvatarBigView micOneView, micTwoView, micThreeView, micFourView;

    private View questionRootView; // 提问视图
    private LiveRoomMicAvatarBigView questionAvatarView;
    private TextView closeQuestionView, questionContentView;
    private ViewGroup videoRootView; // 视频根布局
    private FrameLayout videoContainer; // 视频播放视图容器
    private ImageView shortVideoCover, fullScreenButton; // 短视频封面，全屏按钮
    private View videoCloseView;
    private RelativeLayout cardRootLayout; // 卡片根视图
    private LiveMiniCardView miniCardView;

    private View pkLayerView;
    private ImageView pkLeftImage;
    private ImageView pkRightImage;
    private ImageView pkLightImage;

    private RoomVoiceConnectView voiceConnectView;
    private LivePreviewView previewView;
    private LiveRestContainerView restContainerView;

    private boolean isLandscape;//是否横屏
    private boolean isVertical;//是否竖版视频
    private boolean isHost;
    private View videoView;
    private int videoWidth;
    /**
     * Stored by bindRoom. It supplies the presenter for getPresenter, the UI content and
     * background URL for published messages, and it receives height and PK state changes. Methods
     * that touch it need bindRoom to have run first.
     */
    private LiveRoomView callback;
    private View pkWaterMarkView;
    private LayoutInflater inflater;
    private DataLiveRoomInfo roomInfo;
    private PkStatus pkPart;
    private int pkType;//PK类型
    /**
     * Set when the fade-out of the connect bar starts. Cleared by the animation's end callback or
     * by resetAll, so a repeated hang-up in between is ignored.
     */
    private boolean isPkClosing; // 阻止断开连麦时多次触发
    private boolean isRestShowing; // 当前轮播是否显示
    private boolean isPreviewShowing;  // 当前预告是否显示
    /**
     * The latest PK snapshot. updatePkRoomInfo refuses a snapshot with the same pkId and a lower
     * state, so within one PK the stored state only moves forward. showPkUserCard and the PK end
     * and pattern handlers read it.
     */
    private DataRoomPkResp lastPkInfo;
    private LivePiaContainerView piaContainerView;
    /**
     * True while the collapsed mini card stands in for the big card. onCardMinimizeEnd sets it,
     * expandCard clears it and onHoldChanged sets it directly. When it is true, setCardVisible and
     * updateModeUi update the mini card instead of showing the big one.
     */
    private boolean isMiniCardShown;

    /**
     * Used only to pass the type back through callback.onPkStateChanged when a PK starts or ends.
     */
    public void setPkType(int pkType) {
        this.pkType = pkType;
    }

    /**
     * The PK card component. Where it is null, the PK-card branches (release in resetAll, the
     * pattern refresh, the pkPart half of isPkActive) are skipped.
     */
    public void setPKLevelTwo(PkStatus part) {
        this.pkPart = part;
    }

    /**
     * Inflates the PK backdrop: two half-screen images, a light overlay and a watermark. It is
     * inserted at child index 0 so it draws beneath the card layer. Nothing happens before
     * initViews has set inflater. Each call inflates a new layer and repoints the fields at it,
     * and removePkLayer later removes the layer those fields point to.
     */
    public void addPkImageView() {
        if (inflater != null) {
            pkLayerView = inflater.inflate(R.layout.layout_room_level_one_pk, null, false);
            pkLeftImage = pkLayerView.findViewById(R.id.iv_pk_left);
            pkRightImage = pkLayerView.findViewById(R.id.iv_pk_right);
            pkLightImage = pkLayerView.findViewById(R.id.iv_pk_light);
            pkWaterMarkView = pkLayerView.findViewById(R.id.iv_pk_water_mark);
            addView(pkLayerView, 0);
            AppLog.logLiveCommon(TAG, "initPkImageView");
        }
    }

    public LiveRoomLevelTwoContainer(Context context) {
        this(context, null);
    }

    public LiveRoomLevelTwoContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors both end here, so all child views exist as soon as the object is
     * built.
     */
    public LiveRoomLevelTwoContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    //初始化视图
    private void initViews() {
        inflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the layout's root becomes a child of this FrameLayout, and the
        // findViewById calls below search that subtree.
        inflater.inflate(R.layout.room_level_two_mix_container, this, true);
        rootLayout = findViewById(R.id.ll_root_level_two);
        mixContainer = rootLayout.findViewById(R.id.ll_mix_container);
        voiceConnectContainer = rootLayout.findViewById(R.id.ll_voice_connect_container);
        pkContainer = rootLayout.findViewById(R.id.fl_pk_container);
        overlayView = findViewById(R.id.fl_overlay);

        minimizeButton = rootLayout.findViewById(R.id.iv_minimize);
        minimizeButton.setOnClickListener(this);
        // Looked up from this rather than from rootLayout, because the mini card sits outside the
        // mixed layout. The click and hold listeners route its taps to onClick and its hold
        // gestures to onHoldChanged.
        miniCardView = findViewById(R.id.view_mini_card);
        miniCardView.setCardClickListener(this);
        miniCardView.setHoldListener(this);
        cardRootLayout = rootLayout.findViewById(R.id.rl_card_root);

        questionRootView = rootLayout.findViewById(R.id.rl_question_root);
        questionAvatarView = (LiveRoomMicAvatarBigView) questionRootView.findViewById(R.id.bv_question_user);
        questionAvatarView.setQuestionViewStyle();
        questionAvatarView.setQuestionMode(true);
        questionAvatarView.setOnClickListener(this);
        closeQuestionView = (TextView) questionRootView.findViewById(R.id.tv_close_question);
        questionContentView = (TextView) questionRootView.findViewById(R.id.tv_question_content);
        // 视频
        videoRootView = rootLayout.findViewById(R.id.rl_video_root);
        videoContainer = videoRootView.findViewById(R.id.fl_room_video_container);
        fullScreenButton = videoRootView.findViewById(R.id.iv_room_video_full_screen);
        shortVideoCover = videoRootView.findViewById(R.id.iv_short_video_cover);
        videoCloseView = videoRootView.findViewById(R.id.tv_room_video_close);
        fullScreenButton.setOnClickListener(this);

        // This class implements IndexCallback, so handing the mixed layout this reference lets it
        // report changes in content height to onIndexChanged.
        rootLayout.setParrent(this);
        piaContainerView = (LivePiaContainerView) rootLayout.findViewById(R.id.rcl_pia_container);
        updatePiaHeight();
    }

    /**
     * Gives the pia area whatever height is left below a fixed 88 + 264 dp offset and the status
     * bar.
     */
    private void updatePiaHeight() {
        // Posted so it runs after the first layout pass, when getRootView().getHeight() has a real
        // value. Example: with a 2400 px root, an 80 px status bar and 352 dp at density 3 (1056
        // px), the pia area gets 2400 - 80 - 1056 = 1264 px.
        post(new Runnable() {
            @Override
            public void run() {
                int statusBarHeight = DensityUtils.getStatusBarHeight(getContext());
                int piaContainerTopDis = DensityUtils.dip2px(getContext(), 88f + 264f);
                int rootHeight = getRootView().getHeight() - statusBarHeight - piaContainerTopDis;
                piaContainerView.setPiaHeight(rootHeight);
            }
        });
    }

    //初始化麦列表视图
    private void initBigMicView() {
        // Inflated without a parent and built lazily on first use. Whether the mic card exists and
        // whether it is attached are separate states: the show* methods and startPia add it to
        // mixContainer at index 0, and removeBigMicView detaches it again.
        bigMicView = inflater.inflate(R.layout.room_big_micer_list_layout, null, false);
        micOneView = bigMicView.findViewById(R.id.bv_mic_one);
        micTwoView = bigMicView.findViewById(R.id.bv_mic_two);
        micThreeView = bigMicView.findViewById(R.id.bv_mic_three);
        micFourView = bigMicView.findViewById(R.id.bv_mic_four);

        bigMicView.setOnClickListener(this);
        micOneView.setOnClickListener(this);
        micTwoView.setOnClickListener(this);
        micThreeView.setOnClickListener(this);
        micFourView.setOnClickListener(this);
    }

    /**
     * Call this before any mode change. Only the host gets a visible, clickable close button for
     * questions. The video close button is enabled only when the host's room has funcType 0;
     * otherwise it keeps the visibility set by the layout. Viewers have both buttons hidden.
     */
    public void bindRoom(LiveRoomView callback, boolean isHost, DataLiveRoomInfo roomInfo) {
        this.callback = callback;
        this.isHost = isHost;
        this.roomInfo = roomInfo;
        if (isHost) {//主播展示关闭按钮
            closeQuestionView.setVisibility(VISIBLE);
            closeQuestionView.setOnClickListener(this);
            if (roomInfo.getFuncType() == 0) {//展示关闭视频按钮
                videoCloseView.setVisibility(VISIBLE);
                videoCloseView.setOnClickListener(this);
            }
        } else {
            closeQuestionView.setVisibility(GONE);
            videoCloseView.setVisibility(GONE);
        }
    }

    /**
     * The bit mask of content currently on the card. Only this class writes it. The public queries
     * isQuestionMode, isVideoMode, isNormalMode, isPiaMode and getCurrentMode read it.
     */
    private int currentMode = MODE_IDLE;

    //刷新卡片容器视图
    private void setCardVisible(boolean visible) {
        if (visible) {
            // While the mini card is collapsed, cardRootLayout is left alone, so a mode change
            // does not pop the big card back open.
            if (isMiniCardShown && miniCardView != null) {
                miniCardView.setMode(currentMode);
                overlayView.setBackgroundColor(getResources().getColor(R.color.black_alpha15p));
            } else {
                cardRootLayout.setVisibility(VISIBLE);
                overlayView.setBackgroundColor(getResources().getColor(R.color.black_alpha50p));
            }
        } else {
            cardRootLayout.setVisibility(GONE);
            miniCardView.setVisibility(GONE);
            overlayView.setBackgroundColor(getResources().getColor(R.color.black_alpha15p));
            callback.onPiaExpandChanged(false);
        }
    }

    //添加连麦视图
    public void addVoiceConnectView() {
        // Built at most once; later calls do nothing while a bar exists. updateLayout gets two
        // flags: whether the card area is idle, which affects spacing above the bar, and whether
        // the PK layout is visible.
        if (voiceConnectView == null) {
            voiceConnectView = new RoomVoiceConnectView(getContext());
            voiceConnectView.updateLayout(currentMode == MODE_IDLE, callback.isPkLayoutVisible());
            voiceConnectView.setOnMicChangeListner(new RoomVoiceConnectView.OnMicChangeListener() {
                @Override
                public int getSpeakDb() {
                    // The signed-in user who owns the room sees their own microphone level.
                    // Everyone else sees the host's speaking level.
                    if (ServiceLocator.getInstance().getAccountService()
                            .getUid() != getPresenter().getDataLiveRoomInfo().getUid()) {
                        return getPresenter().getHostSpeakDB();
                    } else {
                        return getPresenter().getMicDB();
                    }
                }
            });
            voiceConnectView.setOnInfoClickListener(this);
            voiceConnectContainer.addView(voiceConnectView);
        }
    }

    //显示房间预告视图
    public void showPreview(final DataLiveRoomInfo previewInfo, boolean inReservation) {
        // The preview and the rest banner never show together. The banner is removed and its flag
        // cleared before the preview is attached, so onIndexChanged stays muted only by the
        // preview flag.
        if (restContainerView != null) {
            removeView(restContainerView);
            isRestShowing = false;
        }
        if (previewView == null) {
            previewView = new LivePreviewView(getContext());
            previewView.setOnLivePreviewEventListener(this);
        } else {
            // The existing preview is detached first because addView refuses a child that already
            // has a parent. It is then re-added at index 0, beneath the card layer.
            removeView(previewView);
        }
        addView(previewView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        isPreviewShowing = true;
        // The height goes straight to the callback here, because onIndexChanged ignores layout
        // reports while isPreviewShowing is set. A reservation shows the 301 dp countdown;
        // otherwise the 401 dp preview shows the room data.
        if (inReservation) {
            //展示倒计时
            callback.setLevelTwoHeight(DensityUtils.dip2px(getContext(), 301));
            previewView.showCountdown();
            AppLog.logLiveCommon(TAG, "addRoomPreviewView isLiving showCountDownAnimation");
        } else {
            callback.setLevelTwoHeight(DensityUtils.dip2px(getContext(), 401));
            setPreviewData(previewInfo);
        }
    }

    //刷新轮播视图
    public void showRestView(DataRestRoomBannerInfo dataRestRoomBannerInfo, DataLiveRoomInfo liveRoomInfo) {
        // A null banner returns early. So does a banner with no playback rooms (null or empty
        // list) and no prediction room. Either a non-empty playback list or a prediction room
        // alone is enough to show it.
        if (dataRestRoomBannerInfo == null) {
            return;
        }
        //轮播和预告都为空
        if ((dataRestRoomBannerInfo.getPlaybackRoom() == null ||
                dataRestRoomBannerInfo.getPlaybackRoom().size() == 0) &&
                dataRestRoomBannerInfo.getPredictionRoom() == null) {
            return;
        }
        // The banner view is reused across calls. bindData and the callbacks are applied every
        // time, but the view is attached at index 0 only while it has no parent.
        if (restContainerView == null) {
            restContainerView = new LiveRestContainerView(getContext());
        }
        restContainerView.bindData(dataRestRoomBannerInfo, liveRoomInfo, new LiveRestContainerView.ModelCallback() {
            @Override
            public void onModelSelected(DataSingleVirtualModel virtualInfo) {
                callback.onVirtualModelClick(virtualInfo);
            }
        });
        restContainerView.setLiveRestCallback(this);
        if (restContainerView.getParent() == null) {
            addView(restContainerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // A fixed 301 dp is reported because onIndexChanged stays muted while isRestShowing is
        // true.
        callback.setLevelTwoHeight(DensityUtils.dip2px(getContext(), 301));
        isRestShowing = true;
    }

    /**
     * Opens the create-live screen and then logs the click to both the event tracker and the
     * analytics tracker, with the source "start_live".
     */
    @Override
    public void onStartLiveClick() {
        CreateLiveActivity.launch(getContext(), true);
        recordStartLiveAnalytics();
    }

    private void recordStartLiveAnalytics() {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("from", "start_live");
        EventTracker.onEvent(getContext(), "click_start_live_announcement", eventMap);
        AnalyticsTracker.getInstance().newEvent("produce", "click_start_live_announcement").setPageName("live_room")
                .setType("1").report();
    }

    /**
     * Only priced rooms are handled; a click on a free room does nothing here. The host, and a
     * viewer who has already paid, refresh the room details through the presenter. An unpaid
     * viewer is sent to the room through RoomManager.enterLiveRoom.
     */
    @Override
    public void onPaidRoomClick(DataLiveRoomInfo previewInfo) {
        //收费房间，已经付费则直接查询房间详情
        if (previewInfo.getGoldPrice() > 0L) {
            if (isHost) {
                getPresenter().queryNewRoomInfo(previewInfo.getRoomId());
            } else {
                if (previewInfo.isPaid()) {
                    getPresenter().queryNewRoomInfo(previewInfo.getRoomId());
                } else {
                    RoomManager.enterLiveRoom(getContext(), "Android_RoomFragment", previewInfo.getRoomId(), 18007L);
                }
            }
        }
    }

    /**
     * For a free room this only calls onClickFollow. For a priced, paid room it refreshes the room
     * details. For a priced, unpaid room it may follow and then enters the room.
     */
    @Override
    public void onRoomFollowClick(DataLiveRoomInfo previewInfo, View followView) {
        if (previewInfo == null) {
            return;
        }
        //收费房间，已经付费则直接查询房间详情
        if (previewInfo.getGoldPrice() > 0L) {
            if (previewInfo.isPaid()) {
                getPresenter().queryNewRoomInfo(previewInfo.getRoomId());
            } else {
                //未关注，则先关注
                if (followView.getTag() != null && !((boolean) followView.getTag())) {
                    // The follow view carries a Boolean tag holding its follow state. Only an
                    // explicit false triggers the follow call. A missing tag skips the follow but
                    // still enters the room.
                    getPresenter().onClickFollow(previewInfo.getUid(), false);
                }
                RoomManager.enterLiveRoom(getContext(), "Android_RoomFragment", previewInfo.getRoomId(), 18007L);
            }
        } else {
            getPresenter().onClickFollow(previewInfo.getUid(), false);
        }
    }

    /**
     * Logs the click with the source "live_notice" before acting.
     */
    @NeedPermission(requestCode = 2)
    @Override
    public void onPreviewLiveStartClick(DataLiveRoomInfo dataLiveRoomInfo) {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("from", "live_notice");
        EventTracker.onEvent(getContext(), "click_start_live_announcement", eventMap);
        AppLog.logLiveCommon(TAG, "休息模式下点击预告卡片上的开始直播");
        // A free preview starts the live directly, first asking for the host's virtual model when
        // funcType is 7. A priced preview goes through queryPayRoomInfo instead.
        if (dataLiveRoomInfo.getGoldPrice() <= 0L) {
            if (dataLiveRoomInfo.getFuncType() == 7) {
                getPresenter().queryHostVirtualModel();
            }
            getPresenter().onHostClickStartLive();
        } else {
            getPresenter().queryPayRoomInfo(dataLiveRoomInfo);
        }
    }

    /**
     * Passes the room id and price to the presenter, which handles cancelling the scheduled live.
     */
    @Override
    public void onCancelLiveClick(DataLiveRoomInfo previewInfo) {
        if (previewInfo == null) {
            return;
        }
        getPresenter().onClickCancelLive(previewInfo.getRoomId(), previewInfo.getGoldPrice());
    }

    /**
     * Acts only once the question room is paid; an unpaid click does nothing here.
     */
    @Override
    public void onQuestionPaidClick(DataLiveRoomInfo previewInfo) {
        if (previewInfo == null) {
            return;
        }
        //已经付费，则直接查询房间详情
        if (previewInfo.isPaid()) {
            getPresenter().queryNewRoomInfo(previewInfo.getRoomId());
        }
    }

    @Override
    public void onInfoClickReport(DataLiveRoomInfo currentRoom) {
        if (currentRoom != null) {
            RoomManager.enterLiveRoom(getContext(), "Android_RoomFragment", currentRoom.getRoomId(), 19001L);
        }
    }

    /**
     * Does nothing when no banner exists.
     */
    public void removeRestView() {
        AppLog.logLiveCommon(TAG, "removeRestModeView");
        if (restContainerView != null) {
            // reset runs before the banner leaves the hierarchy. isRestShowing is cleared before
            // onIndexChanged so that call is not ignored, and the field is nulled so showRestView
            // builds a fresh banner next time.
            restContainerView.reset();
            removeView(restContainerView);
            isRestShowing = false;
            // the level goes back to the cards' own bottom (0 with none), as their layout reports it
            onIndexChanged(rootLayout.getHeight() > 0 ? rootLayout.getBottom() : 0);
            restContainerView = null;
            AppLog.logLiveCommon(TAG, "removeRestModeView end");
        }
    }

    /**
     * Fills the preview with the room data, telling it whether the signed-in user is the host.
     */
    private void setPreviewData(DataLiveRoomInfo previewInfo) {
        previewView.setLivePreviewData(previewInfo, isHost, false);
    }

    /**
     * 麦上人员有变化【麦上列表有变化】
     */
    public void notifyMicersChanged(List<DataMicBean> micBeanList) {
        if (isHost) {
            AppLog.logLiveCommon(TAG, "host notifyMicersChanged, currentMode=" + currentMode);
            switch (currentMode) {
                case MODE_IDLE://主播，普通模式, 初始状态
                default:
                    //展示麦上用户卡片
                    showMicCard(micBeanList);
                    // Example: a host with no card (0) whose first guest joins gets the mic card,
                    // mode 1 and a mic-list message. An empty list still moves idle to mode 1
                    // here, but sendMicMsg publishes nothing for it.
                    currentMode = MODE_MIC;
                    //刷新UI显示
                    updateModeUi();
                    // Published after updateModeUi so the UI state matches what is sent.
                    sendMicMsg(micBeanList);
                    break;
                case MODE_MIC://主播，麦上有人
                    updateBigMic(micBeanList);
                    sendMicMsg(micBeanList);
                    break;
                case MODE_QUESTION://主播，提问模式
                    // The question argument is null, so showMicAndQuestion keeps the question
                    // already stored on questionRootView and only adds the mic slots.
                    showMicAndQuestion(micBeanList, null);
                    currentMode = MODE_MIC | MODE_QUESTION;
                    //刷新UI显示
                    updateModeUi();
                    sendQuestionAndMicMsg();
                    break;
                case MODE_QUESTION | MODE_MIC:  //主播
                    //刷新连麦区域
                    updateBigMic(micBeanList);
                    sendQuestionAndMicMsg();
                    break;
                case MODE_VIDEO://主播，视频模式
                    //连麦与视频同时存在
                    showMicAndVideo(micBeanList);
                    currentMode = MODE_MIC | MODE_VIDEO;
                    //刷新UI显示
                    updateModeUi();
                    sendMicMsg(micBeanList);
                    break;
                case MODE_MIC | MODE_VIDEO:
                    //连麦与视频同时更新信息
                    updateBigMic(micBeanList);
                    sendMicMsg(micBeanList);
                    break;
                // In pia mode the mic card stays attached even when empty. An empty list clears
                // the slots and keeps mode 8, while any guest raises the mode to 9.
                case MODE_PIA:
                    updateBigMic(micBeanList);
                    if(micBeanList.size()==0){
                        clearBigMicers();
                    }else{
                        currentMode  = MODE_MIC | MODE_PIA;
                    }
                    //刷新UI显示
                    updateModeUi();
                    sendMicMsg(micBeanList);
                    getPresenter().uxaPiaMicChange();
                    break;
                case MODE_MIC|MODE_PIA:
                    updateBigMic(micBeanList);
                    if(micBeanList.size()==0){
                        // Losing the last guest drops mode 9 back to 8. The card stays attached
                        // and the slots are blanked.
                        currentMode = MODE_PIA;
                        clearBigMicers();
                    }
                    //刷新UI显示
                    updateModeUi();
                    sendMicMsg(micBeanList);
                    getPresenter().uxaPiaMicChange();
                    break;
            }
        } else {
            // Viewers never publish in this method; they only redraw from the list they are given.
            AppLog.logLiveCommon(TAG, "viewer notifyMicersChanged, currentMode=" + currentMode);
            switch (currentMode) {
                case MODE_IDLE://观众，普通模式【初始状态】
                default:
                    //展示连麦信息
                    showMicCard(micBeanList);
                    currentMode = MODE_MIC;
                    updateModeUi();
                    break;
                case MODE_MIC://观众，连麦模式
                    updateBigMic(micBeanList);

                    break;
                // For viewers, video alone and mic plus video both rebuild the combined card and
                // end at mode 5. showMicAndVideo substitutes the presenter's list if this one is
                // null.
                case MODE_VIDEO://观众，视频模式
                case MODE_MIC | MODE_VIDEO:
                    showMicAndVideo(micBeanList);
                    currentMode = MODE_MIC | MODE_VIDEO;
                    updateModeUi();
                    break;
                // Unlike the host branch, the slots are refilled only when guests remain.
                case MODE_PIA:
                    if(micBeanList.size()==0){
                        clearBigMicers();
                    }else{
                        currentMode  = MODE_MIC | MODE_PIA;
                        updateBigMic(micBeanList);
                    }
                    updateModeUi();
                    break;
                case MODE_MIC|MODE_PIA:
                    if(micBeanList.size()==0){
                        currentMode = MODE_PIA;
                        clearBigMicers();
                    }else{
                        updateBigMic(micBeanList);
                    }
                    updateModeUi();
                    break;
            }
        }
    }

    /**
     * Viewer calls are ignored.
     */
    public void onHostRemoveAllMicers() {
        if (!isHost) {
            return;
        }
        AppLog.logLiveCommon(TAG, "host remove all micers, currentMode=" + currentMode);
        // In pia modes the mic card stays attached and is only emptied, because pia keeps the mic
        // row visible. In every other mode it is detached and cleared.
        if(currentMode!=MODE_PIA && currentMode!=(MODE_MIC|MODE_PIA)){
            removeBigMicView();
        }else{
            clearBigMicers();
        }
        // Each combined mode drops only the mic bit. 3 becomes 2 and re-sends the question, 5
        // becomes 4 and sends the background, 9 becomes 8, and plain 1 becomes 0 with the card
        // hidden. Idle, video or question alone keep their mode.
        if (currentMode == MODE_MIC) {//当前连麦模式，变成初始模式
            currentMode = MODE_IDLE;
            updateModeUi();
            setCardVisible(false);
            sendPicMsg();
        } else if (currentMode == (MODE_QUESTION | MODE_MIC)) {//连麦与提问同时存在，切换回提问模式
            currentMode = MODE_QUESTION;
            updateModeUi();
            sendQuestionMsg();
        } else if (currentMode == (MODE_MIC | MODE_VIDEO)) {//连麦与视频同时存在，切换回单一视频状态
            currentMode = MODE_VIDEO;
            updateModeUi();
            sendPicMsg();
        } else if (currentMode == MODE_PIA || currentMode == (MODE_MIC | MODE_PIA)) {
            currentMode = MODE_PIA;
            clearBigMicers();
            updateModeUi();
            sendPicMsg();
            getPresenter().uxaPiaMicChange();
        }
    }

    //主动或被动刷新提问卡片视图
    public void notifyQuestionChanged(DataQuestionBean questionBean) {
        // Rooms with funcType 6 ignore question updates entirely, for host and viewer alike.
        if (roomInfo != null && roomInfo.getFuncType() == 6) {
            AppLog.logLiveCommon(TAG, "notifyQuestionChanged, funcType is " +
                    "6, just return");
            return;
        }
        if (isHost) {
            AppLog.logLiveCommon(TAG, "host notifyQuestionChanged, currentMode is " +
                    currentMode);
            // A new question replaces any video: 4 becomes 2 and 5 becomes 3. Pia modes fall into
            // default and become plain question, and showQuestionCard resets the pia view on the
            // way.
            switch (currentMode) {
                case MODE_IDLE://主播，普通模式
                default:
                    //展示提问卡片
                    showQuestionCard(questionBean);
                    currentMode = MODE_QUESTION;
                    //更新UI状态显示
                    updateModeUi();
                    //发布提问消息
                    sendQuestionMsg();
                    break;
                case MODE_MIC://主播，麦上有人
                    // The mic list argument is null, so showMicAndQuestion loads the presenter's
                    // current guests to keep the slots filled.
                    showMicAndQuestion(null, questionBean);
                    currentMode = MODE_MIC | MODE_QUESTION;
                    //更新UI状态显示
                    updateModeUi();
                    //发布提问消息
                    sendQuestionAndMicMsg();
                    break;
                case MODE_QUESTION ://主播，提问模式
                    //刷新显示数据
                    updateQuestionContent(questionBean);
                    //发布提问消息
                    sendQuestionMsg();
                    break;
                case MODE_QUESTION | MODE_MIC:
                    updateQuestionContent(questionBean);
                    sendQuestionAndMicMsg();
                    break;
                // Video is only hidden here, not torn down: videoView keeps its player, and
                // removeVideoMode does not run.
                case MODE_VIDEO://主播，视频模式
                    //展示提问卡片，隐藏视频
                    showQuestionCard(questionBean);
                    currentMode = MODE_QUESTION;
                    //更新UI状态显示
                    updateModeUi();
                    //发布提问消息
                    sendQuestionMsg();
                    break;
                case MODE_MIC | MODE_VIDEO:
                    showMicAndQuestion(null, questionBean);
                    currentMode = MODE_MIC | MODE_QUESTION;
                    //更新UI状态显示
                    updateModeUi();
                    sendQuestionAndMicMsg();
                    break;
            }
        } else {
            AppLog.logLiveCommon(TAG, "viewer notifyQuestionChanged, currentMode is " +
                    currentMode);
            // Whatever branch runs, a viewer ends in plain question mode (2). The mic card is
            // detached even if guests remain, so a viewer sees only the question.
            switch (currentMode) {
                case MODE_QUESTION://提问模式，跟随当前提问数据
                    updateQuestionContent(questionBean);
                    break;
                case MODE_QUESTION | MODE_MIC:
                    // 刷新提问内容
                    removeBigMicView();
                    updateQuestionContent(questionBean);
                    break;
                default:
                    removeBigMicView();
                    showQuestionCard(questionBean);
                    break;
            }
            // Set once for every viewer branch, after the switch.
            currentMode = MODE_QUESTION;
            // 刷新UI
            updateModeUi();
        }
    }

    /**
     * 处理短视频播放的情况
     */
    public void notifyShortVideoPlay() {
        AppLog.logLiveCommon(TAG, "notify short video play");
        if (videoView instanceof LivePlayRenderView) {
            AppLog.logLiveCommon(TAG, "is UxVideoView, add UxVideoView to " +
                    "videoContainer");
            setVideoView(videoView);
        }
        notifyVideoPlay();
    }

    /**
     * Video displaces a question: 2 becomes 4 and 3 becomes 5, while mic (1) gains video (5). Pia
     * modes fall into default and become plain video, and showVideoCard resets the pia view.
     */
    public void notifyVideoPlay() {
        AppLog.logLiveCommon(TAG, "notify video play, currentMode is " +
                currentMode);
        // Modes already containing video only refresh their card; currentMode is unchanged for 4
        // and 5.
        switch (currentMode) {
            case MODE_IDLE://普通模式，展示视频信息
            default:
                showVideoCard();
                currentMode = MODE_VIDEO;
                updateModeUi();
                break;
            case MODE_MIC://连麦模式，展示麦上列表+视频
                showMicAndVideo(null);
                currentMode = MODE_MIC | MODE_VIDEO;
                updateModeUi();
                break;
            case MODE_VIDEO://展示视频播放
                showVideoCard();
                break;
            // The question tag is left on questionRootView, only hidden, so getDisplayQuestion
            // still returns it.
            case MODE_QUESTION://提问模式，隐藏提问，展示视频
                showVideoCard();
                currentMode = MODE_VIDEO;
                updateModeUi();
                break;
            case MODE_QUESTION | MODE_MIC:
                showMicAndVideo(null);
                currentMode = MODE_MIC | MODE_VIDEO;
                updateModeUi();
                break;
            case MODE_MIC | MODE_VIDEO:
                showMicAndVideo(null);
                break;
        }
        // Reads roomInfo, so this needs bindRoom or setRoomInfo first. The waiting cover is hidden
        // only in funcType 0 rooms, and only while it is still visible.
        if (roomInfo.getFuncType() == 0 && shortVideoCover.getVisibility()
                == VISIBLE) {
            shortVideoCover.setVisibility(GONE);
        }
    }

    /**
     * Posted on the cover 3 s after the host's video ends. It tells the callback the video closed
     * on its own (argument true) and then leaves video mode.
     */
    private Runnable shortVideoEndRunnable = new Runnable() {
        @Override
        public void run() {
            callback.closeShortVideo(true);
            removeVideoMode();
        }
    };

    /**
     * Set when the host taps close, so the end event that follows does not show the finish cover.
     * showShortVideoWaiting clears it for the next video.
     */
    private boolean isShortVideoClosedByHost = false;

    /**
     * The host sees the finish image for 3000 ms before shortVideoEndRunnable closes the video; a
     * viewer leaves video mode at once.
     */
    public void notifyShortVideoPlayEnd() {
        if (isHost) {
            AppLog.logLiveCommon(TAG, "host notify short video play end, " +
                    "isShortVideoClosedByHost=" + isShortVideoClosedByHost);
            if (isShortVideoClosedByHost) {
                return;
            }
            shortVideoCover.setImageResource(R.drawable.live_video_finish);
            shortVideoCover.setVisibility(VISIBLE);
            // The timer is posted on the cover view, which is also where showShortVideoWaiting
            // removes it.
            shortVideoCover.postDelayed(shortVideoEndRunnable, 3000);
        } else {
            AppLog.logLiveCommon(TAG, "viewer notify short video play end");
            removeVideoMode();
        }
    }

    //开始Pia模式
    public void notifyPiaStart(DataWritePia dataWritePia, List<DataMicBean> micBeanList) {
        AppLog.logLiveCommon(TAG, "notifyPiaStart currentMode = " + currentMode + "micBeanList = " + micBeanList);
        if(currentMode != MODE_PIA && currentMode != (MODE_MIC|MODE_PIA)){
            startPia(dataWritePia,micBeanList);
        }else{
            // The mic card may not exist yet on a repeat start, and clearBigMicers and
            // updateBigMic both need its slot views.
            if(bigMicView == null){
                initBigMicView();
            }
            if(micBeanList == null || micBeanList.size()==0){
                currentMode = MODE_PIA;
                clearBigMicers();
            }else{
                currentMode = MODE_MIC | MODE_PIA;
                updateBigMic(micBeanList);
            }

            // Only the script data changes here. Unlike startPia, the card visibility and the pia
            // expansion state are left as they are.
            piaContainerView.updatePiaData(dataWritePia);

            updateModeUi();
        }

    }
    //结束Pia模式
    public void notifyPiaEnd(List<DataMicBean> micBeanList) {
        AppLog.logLiveCommon(TAG, "notifyPiaEnd currentMode = "+currentMode);
        // With no guests the mode returns to 0 and the card is detached and hidden. Otherwise the
        // slots are refreshed and the mode becomes plain mic (1), with the card left showing.
        if (currentMode == (MODE_MIC | MODE_PIA) || currentMode == MODE_PIA) {
            //根据是否还有上麦用户，设置不同模式
           if(micBeanList == null || micBeanList.size()==0){
               currentMode = MODE_IDLE;
               removeBigMicView();
               setCardVisible(false);
           }else{
               updateBigMic(micBeanList);
               currentMode = MODE_MIC;
           }
           // Only viewers reset the pia view here. On the host side, endPia's action listener
           // hides it.
           if(!isHost){
               piaContainerView.resetPia();
           }

            updateModeUi();
        }
    }

    //根据currentMode值刷新UI显示
    private void updateModeUi() {
        if(isMiniCardShown){
            miniCardView.setMode(currentMode);
        }
        updateMinimizeVisibility();
        if(voiceConnectView!=null){
            voiceConnectView.setVoiceConnectTopMargin(currentMode == MODE_IDLE);
        }
        updatePkContainerMargin();
    }

    /**
     * Example: idle gives a top margin of 36 * ONE_DP and any other mode 12 * ONE_DP; at an ONE_DP
     * of 3 that is 108 px against 36 px.
     */
    private void updatePkContainerMargin(){
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) pkContainer.getLayoutParams();
        if(currentMode == MODE_IDLE){
            lp.topMargin = 36* ScreenSize.ONE_DP;
        }else{
            lp.topMargin = 12* ScreenSize.ONE_DP;
        }
        pkContainer.setLayoutParams(lp);
    }
    /**
     * The question and video views are hidden first, so pia is only ever paired with mic. The mic
     * card is attached even when it is empty, because pia keeps the mic row on screen.
     */
    private void startPia(DataWritePia dataWritePia,List<DataMicBean> micBeanList) {
        questionRootView.setVisibility(View.GONE);
        uploadQuestionStatus(false);
        videoRootView.setVisibility(View.GONE);
        if (bigMicView == null) {
            initBigMicView();
        }
        // A null or empty list leaves blank slots and mode 8; any guest gives mode 9.
        if(micBeanList == null || micBeanList.size()==0){
            clearBigMicers();
            currentMode = MODE_PIA;
        }else{
            updateBigMic(micBeanList);
            currentMode = MODE_MIC | MODE_PIA;
        }
        if (bigMicView.getParent() == null) {
            mixContainer.addView(bigMicView, 0);
        }
        // onExpandChanged forwards pia expansion to the callback. onBgmClick opens the sound
        // sheet. onCloseConfirmed asks the server to end pia. onReset rebuilds mic or idle mode
        // from the presenter's guest list, clears the current script and publishes a show-head
        // message.
        piaContainerView.setPiaData(isHost, dataWritePia, new LivePiaContainerView.PiaCallback() {
            @Override
            public void onExpandChanged(boolean isExpand) {
                callback.onPiaExpandChanged(isExpand);
            }

            @Override
            public void onBgmClick(DataWritePia mDataWritePia) {
                showPiaSoundFragment(mDataWritePia);
            }

            // The closing itself happens in endPia's action listener, once the presenter acts.
            @Override
            public void onCloseConfirmed(){
                AppLog.logLiveCommon(TAG, "host click endPia");
                endPia();
            }
            // The presenter's guest list decides whether notifyPiaEnd goes back to mic or to idle.
            @Override
            public void onReset(){
                AppLog.logLiveCommon(TAG, "host endPiaBack");
                List<DataMicBean> list = getPresenter().getCurrentOnMicBeans();
                notifyPiaEnd(list);
                //当前剧本置空
                getPresenter().updateCurrentPiaScript(null);
                sendShowHeadMsg();
            }
        });
        // The pia area starts expanded and the card is shown before the mode UI is refreshed.
        callback.onPiaExpandChanged(true);
        setCardVisible(true);
        updateModeUi();
        // A collapsed card is reopened so the new script is visible right away.
        if(isMiniCardShown){
            expandCard();
        }
        getPresenter().uxaPiaMicChange();
    }

    /**
     * Does nothing without a presenter.
     */
    private void endPia() {
        if (getPresenter() == null) {
            return;
        }
        // Falls back to room id 0 when no room info is bound.
        long roomId = roomInfo == null ? 0 : roomInfo.getRoomId();
        getPresenter().endPiaRequest(roomId, new LivePiaContainerView.PiaActionListener() {
            @Override
            public void onAction() {
                // Music is reset only inside the listener passed to endPiaRequest, and the flag
                // passed to reset is true only while the engine's current music category is PIA.
                // hidePia runs after that, also inside the listener.
                PiaMusicManager.getInstance().reset(LiveSdkDelegate.getInstance().getCurMusicCategory() == LiveSdkDelegate.MusicCategory.PIA);
                piaContainerView.hidePia();
            }
        });
    }

    /**
     * Minimize is offered in modes 1, 2, 3, 8 and 9. Idle and any mode containing video hide the
     * button.
     */
    private void updateMinimizeVisibility() {
        int isShow = (currentMode == MODE_MIC || currentMode == MODE_QUESTION || currentMode == (MODE_MIC | MODE_QUESTION) || currentMode == MODE_PIA || currentMode == (MODE_MIC | MODE_PIA)) ? VISIBLE : GONE;
        minimizeButton.setVisibility(isShow);
    }
    /**
     * Nothing is shown without a script.
     */
    private void showPiaSoundFragment(DataWritePia dataWritePia) {
        if (dataWritePia == null) {
            return;
        }
        FragmentManager fm = callback.getHostActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag("pia_sound_fragment_tag");
        // An earlier sheet with the same tag is removed in the same transaction that adds the new
        // one, so only one sound sheet exists at a time.
        if (fragment != null) {
            transaction.remove(fragment);
        }
        PiaSoundFragment dialog = new PiaSoundFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_pia_name", dataWritePia.getTitle());
        bundle.putLong("extra_pia_id", dataWritePia.getId());
        dialog.setArguments(bundle);
        transaction.add(dialog, "pia_sound_fragment_tag");
        // commitAllowingStateLoss lets the transaction commit even after the activity has saved
        // its state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 退出视频模式
     */
    private void removeVideoMode() {
        AppLog.logLiveCommon(TAG, "remove video mode, currentMode is " + currentMode);
        //隐藏视频播放视图
        videoRootView.setVisibility(GONE);
        // Only a mode containing video is changed. Other modes keep their value, except that idle
        // still hides the card below.
        if ((currentMode & MODE_VIDEO) == MODE_VIDEO) {
            //移除视频模式
            currentMode = currentMode ^ MODE_VIDEO;
            updateModeUi();
            if (currentMode == MODE_MIC) {
                showMicCard(getPresenter().getCurrentOnMicBeans());
            } else if (currentMode == MODE_IDLE) {
                setCardVisible(false);
            }
            // A SurfaceView player is dropped and the engine is given a new surface. A render view
            // is detached from the video container and forgotten.
            if (videoView instanceof SurfaceView) {
                videoView = null;
                //视频为SurfaceView时，需要释放SurfaceView
                RoomPicAndVideoManager.getInstance().release();
                LiveSdkDelegate.getInstance().recreateSurfaceViewToEngin();
            } else if (videoView instanceof LivePlayRenderView) {
                if (videoContainer != null && videoView != null) {
                    videoContainer.removeView(videoView);
                    videoView = null;
                }
            }
        } else if (currentMode == MODE_IDLE) {
            // With no video bit, an idle mode still hides the card.
            setCardVisible(false);
        }
    }

    /**
     * 展示视频视图，显示等待封面
     */
    public void showShortVideoWaiting() {
        if (videoRootView == null) {
            return;
        }
        isShortVideoClosedByHost = false;
        // Cancels a finish timer still pending from the previous video, so it cannot close the new
        // one. The closed-by-host flag is cleared above for the same reason.
        shortVideoCover.removeCallbacks(shortVideoEndRunnable);
        videoRootView.setVisibility(VISIBLE);
        questionRootView.setVisibility(GONE);
        uploadQuestionStatus(false);
        piaContainerView.resetPia();
        shortVideoCover.setImageResource(R.drawable.live_video_wait);
        shortVideoCover.setVisibility(VISIBLE);
        setCardVisible(true);
    }

    /**
     * Rebuilds mic plus question from a saved bean: its ml list fills the slots, and the bean
     * itself, whose type extends the question bean, becomes the question. Nothing is published.
     */
    public void restoreMicAndQuestion(DataMicAndQuestionBean micAndQuestionBean) {
        showMicAndQuestion(micAndQuestionBean.ml, micAndQuestionBean);
        currentMode = MODE_MIC | MODE_QUESTION;
        updateModeUi();
    }

    /**
     * 展示麦上人员列表的卡片
     *
     * @param micBeanList
     */
    private void showMicCard(List<DataMicBean> micBeanList) {
        AppLog.logLiveCommon(TAG, "show mic card, micList size:" + micBeanList.size());
        setBigMicersInfo(micBeanList);
        if (bigMicView.getParent() == null) {
            mixContainer.addView(bigMicView, 0);
        }
        // The question is hidden but its tag is kept. On the host side, hiding it also reports the
        // question as hidden.
        questionRootView.setVisibility(View.GONE);
        uploadQuestionStatus(false);
        videoRootView.setVisibility(View.GONE);
        setCardVisible(true);
    }

    /**
     * 展示麦上人员与提问列表的卡片
     *
     * @param micBeanList
     * @param dataQuestionBean
     */
    private void showMicAndQuestion(List<DataMicBean> micBeanList, DataQuestionBean dataQuestionBean) {
        // A null list means the caller only has a question, so the presenter's current guests are
        // used.
        if (micBeanList == null) {
            micBeanList = getPresenter().getCurrentOnMicBeans();
        }
        AppLog.logLiveCommon(TAG,
                "show micAndQuestion card, micBeanList size:" + micBeanList.size()
                        + ", questionBean:"
                        + (dataQuestionBean != null ? dataQuestionBean.toString() : null));
        setBigMicersInfo(micBeanList);
        if (bigMicView.getParent() == null) {
            mixContainer.addView(bigMicView, 0);
        }
        // A null question keeps the one already stored on questionRootView.
        if (dataQuestionBean != null) {
            updateQuestionContent(dataQuestionBean);
        }
        questionRootView.setVisibility(View.VISIBLE);
        uploadQuestionStatus(true);
        videoRootView.setVisibility(View.GONE);
        setCardVisible(true);
    }

    private void uploadQuestionStatus(boolean isVisible) {
        if (isHost) {
            getPresenter().uploadQuestionStatus(isVisible);
        }
    }

    /**
     * 展示麦上人员卡片和短视频
     *
     * @param micBeanList
     */
    private void showMicAndVideo(List<DataMicBean> micBeanList) {
        if (micBeanList == null) {
            micBeanList = getPresenter().getCurrentOnMicBeans();
        }

        // After the fallback the list can still be null, in which case the slots and attachment
        // are skipped and only the video is shown.
        if (micBeanList != null) {
            AppLog.logLiveCommon(TAG, "show micAndVideo card, micBeanList size:" + micBeanList.size());
            setBigMicersInfo(micBeanList);
            if (bigMicView.getParent() == null) {
                mixContainer.addView(bigMicView, 0);
            }
        }
        questionRootView.setVisibility(View.GONE);
        uploadQuestionStatus(false);
        // The question is hidden but its tag is kept, so a later switch back to a question mode
        // can reuse it.
        videoRootView.setVisibility(View.VISIBLE);
    }

    /**
     * 更新麦上用户以及用户状态信息
     *
     * @param currentOnMicBeans
     */
    private void updateBigMic(List<DataMicBean> currentOnMicBeans) {
        // Expects a non-null list, since its size is logged.
        AppLog.logLiveCommon(TAG, "update big mic view, micList size：" + currentOnMicBeans.size());
        setBigMicersInfo(currentOnMicBeans);

    }

    /**
     * Two placement rules apply. If any guest has role 0, the list order fills the slots through
     * setBigMicersInfoOld. Otherwise every slot is cleared and roles 2 to 5 map to slots one to
     * four.
     */
    private void setBigMicersInfo(List<DataMicBean> micBeanList) {
        if (bigMicView == null) {
            initBigMicView();
        }
        boolean shouldUseOldLogic = false;

        // 存在未分配麦位角色的用户时按列表顺序展示
        for (DataMicBean item : micBeanList) {
            // A single guest with role 0 is enough to switch the whole list to ordered placement.
            if (item.getRole() == 0) {
                shouldUseOldLogic = true;
                break;
            }
        }

        if (shouldUseOldLogic) {
            setBigMicersInfoOld(micBeanList);
            return;
        }

        // Cleared first, so a seat whose guest left does not keep the old avatar.
        clearBigMicers();

        // Example: roles [3, 5] fill slots two and four and leave one and three empty. Roles
        // outside 2 to 5 are skipped, and two guests with the same role share a slot, where the
        // later one wins.
        for (DataMicBean item : micBeanList) {
            switch (item.getRole()) {
                case 2:
                    bindMicBean(item, micOneView, "1");
                    break;
                case 3:
                    bindMicBean(item, micTwoView, "2");
                    break;
                case 4:
                    bindMicBean(item, micThreeView, "3");
                    break;
                case 5:
                    bindMicBean(item, micFourView, "4");
                    break;
            }
        }
    }

    /**
     * Fills the first four slots in list order and resets the unused ones; guests beyond four are
     * not shown.
     */
    private void setBigMicersInfoOld(List<DataMicBean> micBeanList) {
        if (bigMicView == null) {
            initBigMicView();
        }
        // An empty list hits default and leaves every slot as it was. setBigMicersInfo only sends
        // non-empty lists here, since the role-0 check needs at least one entry.
        switch (micBeanList.size()) {
            case 1:
                bindMicBean(micBeanList.get(0), micOneView, "1");
                micTwoView.reset();
                micTwoView.setTag(null);
                micThreeView.reset();
                micThreeView.setTag(null);
                micFourView.reset();
                micFourView.setTag(null);
                break;
            case 2:
                bindMicBean(micBeanList.get(0), micOneView, "1");
                bindMicBean(micBeanList.get(1), micTwoView, "2");
                micThreeView.reset();
                micThreeView.setTag(null);
                micFourView.reset();
                micFourView.setTag(null);
                break;
            case 3:
                bindMicBean(micBeanList.get(0), micOneView, "1");
                bindMicBean(micBeanList.get(1), micTwoView, "2");
                bindMicBean(micBeanList.get(2), micThreeView, "3");
                micFourView.reset();
                micFourView.setTag(null);
                break;
            case 4:
                bindMicBean(micBeanList.get(0), micOneView, "1");
                bindMicBean(micBeanList.get(1), micTwoView, "2");
                bindMicBean(micBeanList.get(2), micThreeView, "3");
                bindMicBean(micBeanList.get(3), micFourView, "4");
                break;
            default:
                if (micBeanList.size() > 4) {
                    bindMicBean(micBeanList.get(0), micOneView, "1");
                    bindMicBean(micBeanList.get(1), micTwoView, "2");
                    bindMicBean(micBeanList.get(2), micThreeView, "3");
                    bindMicBean(micBeanList.get(3), micFourView, "4");
                }
                break;
        }
    }

    /**
     * A null bean leaves the slot untouched.
     */
    private void bindMicBean(DataMicBean dataMicBean, LiveRoomMicAvatarBigView micAvatarView, String num) {
        if (dataMicBean == null) {
            return;
        }
        // micStatus 0 passes false and any other value passes true; onMicMuteChanged uses the same
        // call with true for muted.
        if (dataMicBean.getMicStatus() == 0) {
            micAvatarView.setAvatarMicStatus(false);
        } else {
            micAvatarView.setAvatarMicStatus(true);
        }
        micAvatarView.setAvatarContent(dataMicBean.micBeanToDataLogin(), num, dataMicBean.getNickname());
        // The tag holds the guest id as a Long. Clicks, speaking updates, mute changes and diamond
        // updates later read it to find the slot's guest.
        micAvatarView.setTag(dataMicBean.getId());
        // A null diamond count is shown as "0" rather than formatted.
        if (dataMicBean.getDiamond() == null) {
            micAvatarView.setMicExtralDes("0", R.drawable.icon_live_join_jewel);
        } else {
            micAvatarView.setMicExtralDes(NumberFormatUtils.formatCount(dataMicBean.getDiamond()), R.drawable.icon_live_join_jewel);
        }
    }

    /***
     * 清理连麦用户状态展示
     */
    private void clearBigMicers() {
        // Every slot tag is set to null, so clicks treat the seats as empty and speak, mute and
        // diamond updates skip them. Nothing is done if the card was never inflated.
        if (bigMicView != null) {
            bigMicView.setTag(null);
            micOneView.reset();
            micOneView.setTag(null);
            micTwoView.reset();
            micTwoView.setTag(null);
            micThreeView.reset();
            micThreeView.setTag(null);
            micFourView.reset();
            micFourView.setTag(null);
        }
    }

    /**
     * 展示问答卡片，隐藏视频
     */
    private void showQuestionCard(DataQuestionBean questionBean) {
        // Shows the question, hides video and resets pia, so the question is the only content
        // besides any mic row already attached.
        AppLog.logLiveCommon(TAG, "show question card and hide video");
        updateQuestionContent(questionBean);
        questionRootView.setVisibility(View.VISIBLE);
        uploadQuestionStatus(true);
        videoRootView.setVisibility(View.GONE);
        piaContainerView.resetPia();
        setCardVisible(true);
    }

    /**
     * 更新问答内容
     *
     * @param questionBean
     */
    private void updateQuestionContent(DataQuestionBean questionBean) {
        // The question is kept as questionRootView's tag. getDisplayQuestion, the close button,
        // the avatar click and the send methods all read it from there.
        questionAvatarView.setAvatarContent(questionBean.questionBeanToDataLogin(), ResourceUtils.getString(R.string.common_ask)
                , questionBean.getQuestionNickname());
        questionContentView.setText(questionBean.getContent());
        questionRootView.setTag(questionBean);
        AppLog.logLiveCommon(TAG, "update question content");
    }

    /**
     * 显示视频卡片，隐藏提问
     */
    private void showVideoCard() {
        // Hides the question and resets pia before revealing the video area and the card.
        questionRootView.setVisibility(View.GONE);
        uploadQuestionStatus(false);
        piaContainerView.resetPia();
        videoRootView.setVisibility(View.VISIBLE);
        setCardVisible(true);
    }

    /*
    根据用户ID,拼接用户头像
     */
    private String buildAvatarUrl(long uid) {
        // A uid of zero or less gives an empty string.
        if (uid <= 0) {
            return "";
        }
        // Example: uid 42 gives the account service's base URL followed by "42.png?t=" and the
        // current milliseconds. The timestamp makes each call produce a different URL.
        return ServiceLocator.getInstance().getAccountService().getAvatarBaseUrl() + uid + ".png?t=" +
                System.currentTimeMillis();
    }

    /**
     * 当前显示的提问数据
     *
     * @return
     */
    public DataQuestionBean getDisplayQuestion() {
        // Returns null when no question is stored, including after the host closes it.
        Object tag = questionRootView.getTag();
        if (tag != null && tag instanceof DataQuestionBean) {
            return (DataQuestionBean) tag;
        } else {
            return null;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Closing sends the close request and clears the stored question, then hides the question
        // view. Mode 2 becomes 0 with the card hidden and the background published; mode 3 becomes
        // 1 with the mic list republished. Other modes keep their value.
        if (id == R.id.tv_close_question) {
            Object tag = questionRootView.getTag();
            if (tag != null && tag instanceof DataQuestionBean) {
                //当前存在提问，关闭提问
                DataQuestionBean dataQuestionBean = (DataQuestionBean) tag;
                closeQuestion(dataQuestionBean);
                //清空本地展示的提问数据
                questionRootView.setTag(null);
            }
            questionRootView.setVisibility(GONE);
            uploadQuestionStatus(false);
            if (currentMode == MODE_QUESTION) {//切换到正常模式
                currentMode = MODE_IDLE;
                updateModeUi();
                setCardVisible(false);
                sendPicMsg();
            } else if (currentMode == (MODE_QUESTION | MODE_MIC)) {//切换到连麦模式
                currentMode = MODE_MIC;
                updateModeUi();
                sendMicMsg(getPresenter().getCurrentOnMicBeans());
            }

        } else if (id == R.id.iv_room_video_full_screen) {
            // Reads roomInfo: funcType 0 rooms open the vertical full screen and all others the
            // landscape one.
            if (roomInfo.getFuncType() == 0) {//竖版视频房全屏
                callback.showVerticalFullScreen();
            } else { //横屏视频播放
                callback.showLandFullScreen();
            }
        } else if (id == R.id.tv_room_video_close) {
            //主动关闭
            isShortVideoClosedByHost = true;
            // The flag is set before the callback, so an end event for this video arriving later
            // does not show the finish cover.
            callback.closeShortVideo(false);
            removeVideoMode();
        } else if (id == R.id.bv_mic_one || id == R.id.sv_mic_one || id == R.id.bv_mic_two || id == R.id.sv_mic_two
                || id == R.id.bv_mic_three || id == R.id.sv_mic_three || id == R.id.bv_mic_four
                || id == R.id.sv_mic_four) {
            // Both the big (bv_) and small (sv_) slot ids lead to the same handler, which reads
            // the guest id from the clicked view's tag.
            onMicViewClick(view);
        } else if (id == R.id.bv_question_user) {
            Object tag = questionRootView.getTag();
            if (tag != null && tag instanceof DataQuestionBean) {
                DataQuestionBean questionBean = (DataQuestionBean) tag;
                long questionUid = questionBean.getQuestionUid();
                // Skips a question with no asker (uid 0 or less) and the signed-in user's own
                // question.
                if (questionUid > 0 && questionUid != ServiceLocator.getInstance()
                        .getAccountService().getUid()) {
                    getPresenter().showUserCardFragment(questionUid,
                            roomInfo.getUid(), questionBean.getQuestionNickname());
                }
            }
        } else if (id == R.id.iv_minimize) {
            // The click is tracked before collapsing, so the event name reflects the state before
            // the click.
            trackMinimizeClick();
            collapseCard();
        } else if (id == R.id.iv_maximize) {
            trackMinimizeClick();
            expandCard();
            updateBigMicLayout();
        }
    }


    /**
     * The slot ripples run only while the mini card is shown, and stop once the big card is back.
     */
    private void updateBigMicLayout() {
        if (bigMicView == null) {
            return;
        }
        micOneView.setRippleActive(isMiniCardShown);
        micTwoView.setRippleActive(isMiniCardShown);
        micThreeView.setRippleActive(isMiniCardShown);
        micFourView.setRippleActive(isMiniCardShown);
    }

    /**
     * The reverse of collapseCard: the card starts at 10% scale and alpha, offset toward the mini
     * card, and animates back to its normal place over 300 ms.
     */
    private void expandCard() {
        cardRootLayout.setVisibility(VISIBLE);
        miniCardView.setShow(false);
        isMiniCardShown = false;
        overlayView.setBackgroundColor(getResources().getColor(R.color.black_alpha50p));
        int measuredWidth = cardRootLayout.getMeasuredWidth(); // 卡片宽度
        int measuredHeight = cardRootLayout.getMeasuredHeight(); // 卡片高度

        AppLog.logLiveCommon(TAG,
                measuredWidth + "=measuredHeight=" + measuredHeight);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(cardRootLayout, "scaleX", 0.1f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(cardRootLayout, "scaleY", 0.1f, 1f);
        ObjectAnimator scaleAlpha = ObjectAnimator.ofFloat(cardRootLayout, "alpha", 0.1f, 1f);
        // Example: a 1000 x 600 px card at density 3 starts at translationX 1000 - 600 = 400 and
        // translationY -(600 - 450) / 2 = -75, which matches where collapseCard left it.
        ObjectAnimator transX = ObjectAnimator.ofFloat(cardRootLayout, "translationX", measuredWidth -
                DensityUtils.dip2px(getContext(), 200), 0);
        ObjectAnimator transY = ObjectAnimator.ofFloat(cardRootLayout, "translationY",
                -(measuredHeight - DensityUtils.dip2px(getContext(), 150)) / 2.0f, 0);
        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.playTogether(transX, transY, scaleY, scaleX, scaleAlpha);
        scaleSet.setDuration(300);
        scaleSet.start();
        // The pia area is re-expanded only in modes 8 and 9 while the pia view reports an active
        // status.
        int isShowVideo = (currentMode == MODE_PIA||currentMode == (MODE_MIC | MODE_PIA)) && piaContainerView.getPiaStatus() ? View.VISIBLE : View.GONE;
        if (isShowVideo == View.VISIBLE) {
            callback.onPiaExpandChanged(true);
        }
    }

    /**
     * Scales the big card to 10% and moves it toward the mini card over 300 ms.
     */
    private void collapseCard() {
        // 将大卡片缩小移动到迷你卡片位置
        int measuredWidth = cardRootLayout.getMeasuredWidth(); // 卡片宽度
        int measuredHeight = cardRootLayout.getMeasuredHeight(); // 卡片高度

        AppLog.logLiveCommon(TAG,
                measuredWidth + "=measuredHeight=" + measuredHeight);
        // These end values stay on cardRootLayout after it is hidden; expandCard animates them
        // back, and resetCardTransform clears them.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(cardRootLayout, "scaleX", 1f, 0.1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(cardRootLayout, "scaleY", 1f, 0.1f);
        ObjectAnimator scaleAlpha = ObjectAnimator.ofFloat(cardRootLayout, "alpha", 1f, 0.1f);
        ObjectAnimator transX = ObjectAnimator.ofFloat(cardRootLayout, "translationX", 0, measuredWidth -
                DensityUtils.dip2px(getContext(), 200));
        ObjectAnimator transY = ObjectAnimator.ofFloat(cardRootLayout, "translationY", 0,
                -(measuredHeight - DensityUtils.dip2px(getContext(), 150)) / 2.0f);
        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.playTogether(transX, transY, scaleY, scaleX, scaleAlpha);
        scaleSet.setDuration(300);
        // The card is hidden only when the animation ends, so the shrink stays visible, and
        // onCardMinimizeEnd then fades in the mini card.
        scaleSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hidden before onCardMinimizeEnd sets isMiniCardShown, so setCardVisible calls
                // from then on update the mini card only.
                cardRootLayout.setVisibility(GONE);
                onCardMinimizeEnd();
                int isShowVideo = (currentMode == MODE_PIA||currentMode == (MODE_MIC | MODE_PIA)) && piaContainerView.getPiaStatus() ? View.GONE : View.VISIBLE;
                if (isShowVideo==View.GONE) {
                    callback.onPiaExpandChanged(false);
                }
            }
        });
        scaleSet.start();
    }

    /**
     * Shows the mini card in the current mode with the light overlay and fades it in over 300 ms,
     * then switches the slot ripples on.
     */
    private void onCardMinimizeEnd() {
        miniCardView.setShow(true);
        miniCardView.setMode(currentMode);
        isMiniCardShown = true;
        overlayView.setBackgroundColor(getResources().getColor(R.color.black_alpha15p));
        ObjectAnimator alpha = ObjectAnimator.ofFloat(miniCardView, "alpha", 0f, 1f);
        alpha.setDuration(300);
        alpha.start();
        updateBigMicLayout();
    }

    /**
     * isMiniCardShown is read before the collapse or expand changes it. Mode 1 logs both the call
     * and the question event. Modes other than 1, 2 and 3 log nothing.
     */
    private void trackMinimizeClick() {
        switch (currentMode) {
            case MODE_MIC:
                EventTracker.onEvent(getContext(),
                        isMiniCardShown ? "click_minimize_call" : "click_maximum_call");
                EventTracker.onEvent(getContext(),
                        isMiniCardShown ? "click_minimize_question" : "click_maximum_question");
                break;
            case MODE_QUESTION:
                EventTracker.onEvent(getContext(),
                        isMiniCardShown ? "click_minimize_question" : "click_maximum_question");
                break;
            case MODE_MIC | MODE_QUESTION:
                EventTracker.onEvent(getContext(),
                        isMiniCardShown ? "click_minimize_all" : "click_maximum_all");
                break;
        }
    }

    //点击麦用户头像事件
    private void onMicViewClick(View view) {
        // The tag is the guest uid set by bindMicBean; a null tag means an empty seat, which is
        // passed to the callback.
        if (view.getTag() != null) {
            long currentUid = (Long) view.getTag();
            if (isHost) {//主播点击
                // funcType 6 rooms only show a toast to the host. Otherwise the operate dialog
                // opens, but only if the presenter still has that guest.
                if (roomInfo.getFuncType() == 6) {//PC模拟连麦，不允许操作麦位
                    ToastUtils.show(ResourceUtils.getString(R.string.toast_pc_click_show_mic_list));
                } else {
                    DataMicBean onMicBeanByUid = getPresenter().getOnMicBeanByUid(currentUid);
                    if (onMicBeanByUid != null) {
                        showMicOperateDialog(currentUid, onMicBeanByUid.getMicStatus());
                    }
                }
            } else {
                // A viewer tapping their own seat gets their own mic menu. Tapping someone else
                // points the gift panel at that guest.
                if (currentUid == ServiceLocator.getInstance()
                        .getAccountService().getUid()) {//自己，点击麦位，展示操作框
                    showViewerMicDialog(currentUid);
                } else {
                    getPresenter().setCurrentMicId(currentUid);
                    getPresenter().onClickGiftCtrl(roomInfo.getUid());
                }
            }
        } else {
            callback.onEmptyMicClick(false);
        }
    }

    //根据用户麦状态，决定弹框逻辑
    private void showMicOperateDialog(long uid, int micStatus) {
        // There are always five items. The first one's label flips between mute and unmute on the
        // status passed in.
        final ActionSheetDialog dialog = new ActionSheetDialog(getContext());
        String[] items = new String[5];
        if (micStatus == 0) {//已开麦
            items[0] = ResourceUtils.getString(R.string.mute_level_two);
        } else {
            items[0] = ResourceUtils.getString(R.string.unmute_level_two);
        }
        items[1] = ResourceUtils.getString(R.string.hangup_level_two);
        items[2] = ResourceUtils.getString(R.string.common_send_gift);
        items[3] = ResourceUtils.getString(R.string.gift_list_data);
        items[4] = ResourceUtils.getString(R.string.clear_mic_diamond);
        // The listener switches on the clicked view's id, with cases 0 to 4 matching the positions
        // in the item array. Each choice dismisses the dialog afterwards.
        dialog.setItems(items, new View.OnClickListener() {
            @Override
            public void onClick(View which) {
                // 根据item的ID处理点击事件
                switch (which.getId()) {
                    case 0:
                        DataMicBean onMicBeanByUid = getPresenter().getOnMicBeanByUid(uid);
                        // micStatus was captured when the dialog opened, so muting rechecks the
                        // presenter's current status and shows a toast if the guest is already
                        // muted.
                        if (micStatus == 0) {//已开麦，关闭观众麦
                            if (onMicBeanByUid != null && onMicBeanByUid.getMicStatus() == 0) {
                                closeViewerMic(uid);
                            } else {
                                ToastUtils.show(ResourceUtils.getString(R.string.micer_has_mute_mic));
                            }
                        } else if (micStatus == 1) {
                            // Status 1 cannot be reopened by the host, so only a toast is shown.
                            // Status 2 is reopened through the presenter.
                            ToastUtils.show(ResourceUtils.getString(R.string.host_cannot_open_mic));
                        } else if (micStatus == 2) {
                            openViewerMic(uid);
                        }
                        break;
                    case 1:
                        // Only the id is filled in; the presenter's hang-up call needs nothing
                        // else from this bean.
                        DataRequestMicItemBean.DataBean userBean = new DataRequestMicItemBean.DataBean();
                        userBean.setId(uid);
                        getPresenter().onClickRequestMicListHangUpOneHost(userBean);
                        break;
                    case 2:
                        getPresenter().setCurrentMicId(uid);
                        getPresenter().onClickGiftCtrl(roomInfo.getUid());
                        break;
                    case 3:
                        DataMicBean onMicBean = getPresenter().getOnMicBeanByUid(uid);
                        if (onMicBean != null) {
                            getPresenter().showUserCardFragment(uid, roomInfo.getUid(), onMicBean.getNickname());
                        }
                        break;
                    case 4://清理钻石
                        getPresenter().clearMicDiamonds(uid);
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.setCancelButton(ResourceUtils.getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        setDialogBottom(dialog);
        dialog.showCancelable(true);
    }

    /**
     * Builds the signed-in viewer's own seat menu: toggle mic, leave the mic, send a picture.
     */
    private void showViewerMicDialog(long uid) {
        final ActionSheetDialog dialog = new ActionSheetDialog(getContext());
        String[] items = new String[3];
        // Returns without showing anything when the presenter has no seat entry for the user.
        DataMicBean meMicBean = getPresenter().getOnMicBeanByUid(uid);
        if (meMicBean == null) {
            return;
        }
        if (meMicBean.getMicStatus() != 0) {//闭麦
            items[0] = ResourceUtils.getString(R.string.unmute_level_two);
        } else {
            items[0] = ResourceUtils.getString(R.string.mute_level_two);
        }
        items[1] = ResourceUtils.getString(R.string.hangup_level_two);
        items[2] = ResourceUtils.getString(R.string.send_pic_level_two);
        // The third item is set to null for funcType 1, 5, 6 and 7 rooms and for mobile video
        // rooms.
        if (roomInfo != null && (roomInfo.getFuncType() == 1 || roomInfo.getFuncType() == 5
                || roomInfo.getFuncType() == 6 || roomInfo.getFuncType() == 7 ||
                LiveSdkDelegate.isMobileVideoLive(roomInfo.getFuncType()))) {
            items[2] = null;
        }
        // Mic toggling goes through the callback, while hang-up and picture picking go to the
        // presenter.
        dialog.setItems(items, new View.OnClickListener() {
            @Override
            public void onClick(View which) {
                // 根据item的ID处理点击事件
                switch (which.getId()) {
                    case 0: //闭麦/开麦
                        callback.toggleSelfMic();
                        break;
                    case 1://下麦
                        getPresenter().viewerExecuteHangUpAction();
                        break;
                    case 2://发图片
                        getPresenter().onClickSelectPicViewer();
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.setCancelButton(ResourceUtils.getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        setDialogBottom(dialog);
        dialog.showCancelable(true);
    }

    /**
     * Applies the menu animation style to the dialog's window before it is shown.
     */
    private static void setDialogBottom(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
        WindowManager.LayoutParams wl = window.getAttributes();
        // x is set to 0 and y to the display height in pixels on the attribute object returned by
        // getAttributes.
        wl.x = 0;
        DisplayMetrics dm = dialog.getContext().getResources()
                .getDisplayMetrics();
        wl.y = dm.heightPixels;
    }

    //观众重置状态
    public void resetForViewer() {
        // Host calls are ignored.
        if (isHost) {
            return;
        }
        removeBigMicView();
        questionRootView.setVisibility(GONE);
        uploadQuestionStatus(false);
        piaContainerView.resetPia();
        //视频状态存在时保留视频模式
        if ((currentMode & MODE_VIDEO) == MODE_VIDEO) {
            // Any mode containing video collapses to plain 4 with the card shown. Every other mode
            // becomes 0, with video hidden and the card hidden.
            currentMode = MODE_VIDEO;
            updateModeUi();
            setCardVisible(true);
        } else {
            videoRootView.setVisibility(GONE);
            currentMode = MODE_IDLE;
            updateModeUi();
            setCardVisible(false);
        }
    }

    /**
     * 观众端移除连麦用户展示，保留视频或提问
     */
    public void onViewerModeChanged() {
        // Host calls are ignored, and modes without the mic bit are left untouched.
        if (isHost) {
            return;
        }
        //如果之前展示连麦用户信息，则需要更新状态
        if ((currentMode & MODE_MIC) == MODE_MIC) {
            // Video takes priority over question: 5 becomes 4 and 3 becomes 2. The mic card is
            // detached in both cases.
            if ((currentMode & MODE_VIDEO) == MODE_VIDEO) {
                removeBigMicView();
                questionRootView.setVisibility(GONE);
                uploadQuestionStatus(false);
                currentMode = MODE_VIDEO;
                updateModeUi();
            } else if (((currentMode & MODE_QUESTION) == MODE_QUESTION)) {
                removeBigMicView();
                videoRootView.setVisibility(GONE);
                currentMode = MODE_QUESTION;
                updateModeUi();
            } else {
                // Plain mic and mic plus pia (9) land here and become 0, with the question and
                // video hidden and the card hidden.
                removeBigMicView();
                currentMode = MODE_IDLE;
                updateModeUi();
                questionRootView.setVisibility(GONE);
                uploadQuestionStatus(false);
                videoRootView.setVisibility(GONE);
                setCardVisible(false);
            }
        }
    }

    //移除连麦用户视图
    private void removeBigMicView() {
        // Only an attached card is detached and cleared; a detached card keeps its slot data.
        if (bigMicView != null && bigMicView.getParent() != null) {
            ((ViewGroup) bigMicView.getParent()).removeView(bigMicView);
            clearBigMicers();
        }
    }

    //关闭提问
    public void closeQuestion(DataQuestionBean questionBean) {
        // Sends only the close request; callers clear the stored question and hide the view. The
        // last argument is null, so nothing here handles the reply.
        long questionId = questionBean.getQuestionId();
        ApiRequests.getInstance().closeRoomQuestion(questionId, "Android_RoomFragment", null);
    }

    /**
     * Host only. Nothing is sent unless a question is stored on questionRootView.
     */
    private void sendQuestionMsg() {
        if (isHost) {
            if (questionRootView == null || questionRootView.getTag() == null) {
                return;
            }
            DataQuestionBean dataQuestionBean = (DataQuestionBean) questionRootView.getTag();
            LiveRoomPresenter liveRoomPresenter = getPresenter();
            DataUIContent dataUIContent = callback.getUIContent();
            long roomId = roomInfo == null ? 0 : roomInfo.getRoomId();
            String json = LiveRoomMessageFactory.buildQuestionJson(dataQuestionBean, roomId, dataUIContent);
            // Sent as custom message type 1 with room id 0 when no room info is bound. The send
            // timer is started and the message is recorded through the presenter.
            liveRoomPresenter.sendCustomMessage(1, json);
            liveRoomPresenter.initSendQuestionIMStartTime();
            liveRoomPresenter.writeQuestionMsg(dataQuestionBean, dataUIContent);
        }
    }

    /**
     * Host only. It requires both a stored question and a non-empty guest list from the presenter;
     * otherwise nothing is published.
     */
    private void sendQuestionAndMicMsg() {
        if (isHost) {
            Object mQuestionRootTag = questionRootView.getTag();
            if (mQuestionRootTag == null || !(mQuestionRootTag instanceof DataQuestionBean)) {
                return;
            }
            DataQuestionBean questionBean = (DataQuestionBean) mQuestionRootTag;
            if (questionBean != null && getPresenter().getCurrentOnMicBeans() != null && getPresenter()
                    .getCurrentOnMicBeans().size() > 0) {
                DataUIContent dataUIContent = callback.getUIContent();
                String json = LiveRoomMessageFactory
                        .buildQuestionWithMicJson(questionBean, getPresenter()
                                .getCurrentOnMicBeans(), roomInfo.getRoomId(), dataUIContent);
                getPresenter().sendCustomMessage(1, json);
                getPresenter().initSendQuestionAndMicIMStartTime();
                // The question fields and the presenter's guest list are copied into
                // DataMicAndQuestionBean. restoreMicAndQuestion reads the same shape, using ml for
                // the slots.
                DataMicAndQuestionBean micAndQuestionBean = new DataMicAndQuestionBean();
                micAndQuestionBean.setContent(questionBean.getContent());
                micAndQuestionBean.setQuestionNickname(questionBean.getQuestionNickname());
                micAndQuestionBean.setQuestionHeadUrl(questionBean.getQuestionHeadUrl());
                micAndQuestionBean.setAnswerHeadUrl(questionBean.getAnswerHeadUrl());
                micAndQuestionBean.setAnswerNickname(questionBean.getAnswerNickname());
                micAndQuestionBean.setAmount(questionBean.getAmount());
                micAndQuestionBean.setGoldPrice(questionBean.getGoldPrice());
                micAndQuestionBean.setAvatarFrame(questionBean.getRandomAvatarDecor());
                micAndQuestionBean.ml = getPresenter().getCurrentOnMicBeans();
                getPresenter().writeMicAndQuestionMsg(micAndQuestionBean, dataUIContent);
            }
        }
    }

    private void sendMicMsg(List<DataMicBean> micBeanList) {
        // A null or empty list publishes nothing, even for the host, so mode changes that leave no
        // guests publish nothing here.
        if (micBeanList == null || micBeanList.size() < 1) {
            return;
        }
        if (isHost) {
            DataUIContent dataUIContent = callback.getUIContent();
            String imgUrl = callback.getCurrentBgUrl();
            // When a background URL is set, the host sends the background image message instead of
            // the mic list and records a mic-and-picture message. Without one, it sends the mic
            // list and starts the mic send timer.
            if (!TextUtils.isEmpty(imgUrl)) {//上下麦传壁纸
                long roomId = roomInfo == null ? 0 : roomInfo.getRoomId();
                String json = LiveRoomMessageFactory.buildImageJson(imgUrl, roomId, dataUIContent);
                getPresenter().sendCustomMessage(1, json);
                getPresenter().writeMicAndPicMsg(dataUIContent);
            } else {//上下麦不传壁纸
                String json = LiveRoomMessageFactory.buildMicListJson(micBeanList, dataUIContent, roomInfo.getRoomId());
                getPresenter().sendCustomMessage(1, json);
                getPresenter().writeMicMsg(micBeanList, dataUIContent);
                getPresenter().initSendMicIMStartTime();
            }
        }
    }

    /**
     * Host only. It publishes the idle state.
     */
    private void sendPicMsg() {
        if (isHost) {
            String imgUrl = callback.getCurrentBgUrl();
            DataUIContent dataUIContent = callback.getUIContent();
            // With a background URL, the image message is sent and recorded and the picture timer
            // starts. Without one, a content-only message is sent and a show-head message
            // recorded.
            if (!TextUtils.isEmpty(imgUrl)) {
                long roomId = roomInfo == null ? 0 : roomInfo.getRoomId();
                String json = LiveRoomMessageFactory.buildImageJson(imgUrl, roomId, dataUIContent);
                getPresenter().sendCustomMessage(1, json);
                getPresenter().writeImageMsg(imgUrl, dataUIContent);
                getPresenter().setSendPicIMStartTime();
            } else {
                long roomId = roomInfo == null ? 0 : roomInfo.getRoomId();
                String json = LiveRoomMessageFactory.buildContentJson(roomId, dataUIContent);
                getPresenter().sendCustomMessage(1, json);
                getPresenter().writeShowHeadMsg(dataUIContent);
            }
        }
    }

    /**
     * Cast from the callback's presenter, so it needs bindRoom to have run.
     */
    private LiveRoomPresenter getPresenter() {
        return (LiveRoomPresenter) callback.getRoomPresenter();
    }

    /**
     * Returns the whole video area, not the player view inside it.
     */
    public View getVideoView() {
        return videoRootView;
    }

    /**
     * Moves the video area back into the portrait card.
     */
    public void moveShortVideoToPort() {
        if (videoRootView != null) {
            AppLog.logLiveCommon(TAG, "move short video to port container");
            // Detached from its current parent first, because addView refuses a view that already
            // has one.
            if (videoRootView.getParent() != null) {
                ((ViewGroup) videoRootView.getParent()).removeView(videoRootView);
            }
            if (isVertical) {
                setPortVideoContainerVerticalParams();
            } else {
                setVideoContainerNormalParams();
            }
            // Added at the end of mixContainer with a 4 dp right and 10 dp bottom margin, after
            // the container has been sized for the video's shape.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams
                    .MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, DensityUtils.dip2px(getContext(), 4), DensityUtils
                    .dip2px(getContext(), 10));
            mixContainer.addView(videoRootView, layoutParams);
        }
    }

    /**
     * Only records the shape; the next setVideoView or moveShortVideoToPort applies it.
     */
    public void setVerticalVideo(boolean isVideo) {
        isVertical = isVideo;
        AppLog.logLiveCommon(TAG, "resize short video, isVertical:" + isVideo);
    }

    /**
     * A null view is ignored.
     */
    public void setVideoView(View videoView) {
        if (videoView == null) {
            return;
        }
        this.videoView = videoView;
        if (videoContainer != null) {
            // The container keeps at most one player. The new view is detached from any old
            // parent, because addView refuses a view that already has one.
            videoContainer.removeAllViews();
            if (videoView.getParent() != null) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }
            // isLandscape and isVertical together pick one of four container sizes.
            if (isLandscape) {
                if (!isVertical) {
                    setVideoContainerLandNormal();
                } else {
                    setLandVideoContainerVerticalParams();
                }
            } else {
                if (!isVertical) {
                    setVideoContainerNormalParams();
                } else {
                    setPortVideoContainerVerticalParams();
                }
            }
            // The player is centred in the container at its own size.
            videoView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                    .WRAP_CONTENT, Gravity.CENTER));
            videoContainer.addView(videoView);
        }
    }

    /**
     * 竖屏时横版视频的播放View容器尺寸与位置
     */
    public void setVideoContainerNormalParams() {
        AppLog.logLiveCommon(TAG, "set video container normal params");
        // videoWidth is computed once, on first use, and cached.
        if (videoWidth == 0) {
            calcVideoWidth();
        }
        // Example: a 1080 px screen at density 3 gives a width of 1080 - 120 = 960 and a height of
        // 960 * 9 / 16 = 540.
        RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(videoWidth, videoWidth * 9 /
                16);
        videoContainer.setLayoutParams(videoLayoutParams);
        if (isHost) {
            //设置短视频封面
            RelativeLayout.LayoutParams videoCoverLayoutParams = new RelativeLayout.LayoutParams(videoWidth,
                    videoWidth * 9 / 16);
            videoCoverLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            shortVideoCover.setLayoutParams(videoCoverLayoutParams);
        }
    }

    /**
     * The screen width minus 40 dp. Both portrait methods use it.
     */
    private void calcVideoWidth() {
        int screenWidth = DensityUtils.getScreenWidth(getContext());
        videoWidth = screenWidth - DensityUtils.dip2px(getContext(), 40);
    }

    /**
     * 竖屏时竖版视频的播放View容器尺寸与位置
     */
    public void setPortVideoContainerVerticalParams() {
        AppLog.logLiveCommon(TAG, "set port videoContainer vertical params");
        if (videoWidth == 0) {
            calcVideoWidth();
        }
        // Example: with a videoWidth of 960 the height is 540 and the width is 540 * 9 / 16 = 303
        // after integer division, centred horizontally. The host's cover still takes the full 960
        // x 540.
        RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(videoWidth * 9 / 16 * 9 / 16,
                videoWidth * 9 / 16);
        videoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        videoContainer.setLayoutParams(videoLayoutParams);
        if (isHost) {
            //设置短视频封面
            RelativeLayout.LayoutParams videoCoverLayoutParams = new RelativeLayout.LayoutParams(videoWidth,
                    videoWidth * 9 / 16);
            videoCoverLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            shortVideoCover.setLayoutParams(videoCoverLayoutParams);
        }
    }

    /**
     * 横屏时竖版视频的播放View容器尺寸与位置
     */
    public void setLandVideoContainerVerticalParams() {
        AppLog.logLiveCommon(TAG, "set land video container vertical " +
                "params");
        // The full screen height is used; for example, 1080 px tall gives a width of 1080 * 9 / 16
        // = 607. The host's cover uses the screen width at 16:9.
        int mVideoHeight = DensityUtils.getScreenHeight(getContext());
        RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(mVideoHeight * 9 / 16,
                mVideoHeight);
        videoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        videoContainer.setLayoutParams(videoLayoutParams);
        if (isHost) {
            //设置短视频封面
            int screenWidth = DensityUtils.getScreenWidth(getContext());
            RelativeLayout.LayoutParams videoCoverLayoutParams = new RelativeLayout.LayoutParams(screenWidth,
                    screenWidth * 9 / 16);
            videoCoverLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            shortVideoCover.setLayoutParams(videoCoverLayoutParams);
        }
    }

    /**
     * 横屏时横版视频的播放View容器尺寸与位置
     */
    public void setVideoContainerLandNormal() {
        AppLog.logLiveCommon(TAG, "set video container land normal");
        // The container spans the full screen width at 16:9, and the host's cover gets the same
        // size.
        int screenWidth = DensityUtils.getScreenWidth(getContext());
        RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth *
                9 / 16);
        videoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        videoContainer.setLayoutParams(videoLayoutParams);
        if (isHost) {
            //设置短视频封面
            RelativeLayout.LayoutParams videoCoverLayoutParams = new RelativeLayout.LayoutParams(screenWidth,
                    screenWidth * 9 / 16);
            videoCoverLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            shortVideoCover.setLayoutParams(videoCoverLayoutParams);
        }
    }

    /**
     * Only the full-screen icon changes here; the container size follows at the next setVideoView.
     */
    public void setLandscape(boolean isLandscape) {
        this.isLandscape = isLandscape;
        if (isLandscape) {
            fullScreenButton.setImageResource(R.drawable.selector_live_video_land_play);
        } else {
            fullScreenButton.setImageResource(R.drawable.selector_live_video_vertical_play);
        }
    }

    /**
     * True for any mode with the question bit, such as 2 or 3.
     */
    public boolean isQuestionMode() {
        return (currentMode & MODE_QUESTION) == MODE_QUESTION;
    }

    /**
     * speakers holds uid strings, and each slot's Long tag is compared as a string.
     */
    public void updateSpeakStatus(List<String> speakers) {
        if (speakers == null) {
            return;
        }
        // Runs only while the mic card is attached; empty slots, with a null tag, are skipped.
        if (bigMicView != null && bigMicView.getParent() != null) {
            updateMicSpeakStatus(micOneView.getTag(), micOneView, speakers);
            updateMicSpeakStatus(micTwoView.getTag(), micTwoView, speakers);
            updateMicSpeakStatus(micThreeView.getTag(), micThreeView, speakers);
            updateMicSpeakStatus(micFourView.getTag(), micFourView, speakers);
        }
    }


    /**
     * Updates only the attached mic card; a detached card is left as it is.
     */
    public void onMicMuteChanged(long currentUid, boolean isMute) {
        AppLog.logLiveCommon(TAG, "micer mute mode changed, mute:" + isMute);
        if (bigMicView != null && bigMicView.getParent() != null) {
            // Only the first slot whose tag equals the uid is updated. true means muted, matching
            // bindMicBean's mapping.
            if (micOneView.getTag() != null && (long) micOneView.getTag() == currentUid) {
                micOneView.setAvatarMicStatus(isMute);
            } else if (micTwoView.getTag() != null && (long) micTwoView.getTag() == currentUid) {
                micTwoView.setAvatarMicStatus(isMute);
            } else if (micThreeView.getTag() != null && (long) micThreeView.getTag() == currentUid) {
                micThreeView.setAvatarMicStatus(isMute);
            } else if (micFourView.getTag() != null && (long) micFourView.getTag() == currentUid) {
                micFourView.setAvatarMicStatus(isMute);
            }
        }
    }

    /**
     * A tag that is null or not a Long leaves the slot unchanged.
     */
    private void updateMicSpeakStatus(Object uid, MicAvatarView micAvatarView, List<String> speakers) {
        if (uid != null && uid instanceof Long) {
            long currentUid = (Long) uid;
            // The speaking indicator is on when the uid string appears in the list and off
            // otherwise.
            if (speakers.contains(String.valueOf(currentUid))) {
                micAvatarView.setAvatarSpeakStatus(true);
            } else {
                micAvatarView.setAvatarSpeakStatus(false);
            }
        }
    }

    @Override
    public void onIndexChanged(int index) {
        // Index changes from the mixed layout are ignored while the preview or the rest banner is
        // showing, because those views set the level-two height themselves. removeRestView and
        // removePreviewView clear their flag first and then call this with 0.
        if (isPreviewShowing || isRestShowing) {//预告或轮播显示时不处理
            return;
        }
        callback.setLevelTwoHeight(index);
    }

    /**
     * Requires addPkImageView to have inflated the layer. The left half shows this room's
     * background and the right half the opponent's, each loaded at half the screen width by the
     * display height.
     */
    public void showPkLayer(String background, Animator.AnimatorListener isComplete) {
        AppLog.logLiveCommon(TAG,
                "add pk layer, opponent bgImageUrl is " +
                        background +
                        ", current room bgImageUrl is " +
                        callback.getCurrentBgUrl());

        // Example: a 1080 px screen gives 540 px halves, which slide in from -540 and +540 over
        // 400 ms.
        int width = DensityUtils.getScreenWidth(getContext()) / 2;

        ImageOptions option = ImageOptions.create()
                .placeholder(R.drawable.bg_bro)
                .size(width, DensityUtils.getDisplayHeight(getContext()));

        ImageLoader.getInstance().display(pkLeftImage, callback.getCurrentBgUrl(), option);
        ImageLoader.getInstance().display(pkRightImage, background, option);
        TranslateAnimation left_anim = new TranslateAnimation(-width, 0, 0, 0);
        left_anim.setInterpolator(new AccelerateInterpolator());
        left_anim.setDuration(400);
        pkLeftImage.startAnimation(left_anim);
        TranslateAnimation right_anim = new TranslateAnimation(width, 0, 0, 0);
        right_anim.setInterpolator(new AccelerateInterpolator());
        right_anim.setDuration(400);
        pkRightImage.startAnimation(right_anim);
        // The light fades in for 200 ms after a 400 ms delay, so the caller's listener ends about
        // 600 ms after the start.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(pkLightImage, "Alpha", 0, 1f);
        objectAnimator.setDuration(200);
        objectAnimator.setStartDelay(400);
        objectAnimator.start();
        objectAnimator.setInterpolator(new AccelerateInterpolator());
        // The listener is added after start(), which still lets it receive the end event.
        if (isComplete != null) {
            objectAnimator.addListener(isComplete);
        }

        pkWaterMarkView.setVisibility(VISIBLE);
    }

    /**
     * The argument is only checked for null.
     */
    public void hidePkLayer(final View pkquestionview) {
        if (pkquestionview == null) {
            return;
        }
        // The light fades out for 300 ms first.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(pkLightImage, "Alpha", 1f, 0);
        objectAnimator.setDuration(300);
        objectAnimator.setInterpolator(new AccelerateInterpolator());
        objectAnimator.start();

        int width = DensityUtils.getScreenWidth(getContext()) / 2;

        final TranslateAnimation left_anim = new TranslateAnimation(0, -width, 0, 0);
        left_anim.setInterpolator(new AccelerateInterpolator());
        left_anim.setDuration(400);
        left_anim.setFillAfter(true);
        // Both halves wait 300 ms and then slide out for 400 ms, holding their end positions.
        pkLeftImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                pkLeftImage.startAnimation(left_anim);
            }
        }, 300);

        final TranslateAnimation right_anim = new TranslateAnimation(0, width, 0, 0);
        right_anim.setInterpolator(new AccelerateInterpolator());
        right_anim.setDuration(400);
        // When the right half finishes, about 700 ms after the call, the whole backdrop layer is
        // removed.
        right_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                removePkLayer();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        right_anim.setFillAfter(true);
        pkRightImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                pkRightImage.startAnimation(right_anim);
            }
        }, 300);

        pkWaterMarkView.setVisibility(GONE);
    }

    /**
     * Fades out and removes the PK voice-connect bar.
     */
    public void hangUpPkVoiceConnect() {
        // A hang-up already in progress makes this return at once.
        if (isPkClosing) {
            return;
        }
        // The presenter's voice-connect flag is cleared even when there is no bar to remove.
        getPresenter().setVoiceConnect(false);
        // 断开连麦
        if (voiceConnectContainer != null && voiceConnectContainer.getChildCount() > 0) {
            // Only set when a bar is actually present, so without one the flag stays false.
            isPkClosing = true;
            ObjectAnimator animVoice = ObjectAnimator.ofFloat(voiceConnectView, "alpha", 1f, 0);
            animVoice.setDuration(300);
            animVoice.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The backdrop starts sliding out as the fade begins.
                    if (voiceConnectView == null) {
                        return;
                    }
                    hidePkLayer(voiceConnectView);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (voiceConnectView == null) {
                        return;
                    }
                    // At the end of the fade the callback is told PK stopped and the stored state
                    // goes to 0. The bar is then released, detached and forgotten, and the connect
                    // countdown is cancelled.
                    callback.onPkStateChanged(pkType, false);
                    callback.refreshPkLayout();
                    setLastPkRoomState(0);
                    voiceConnectView.release();
                    voiceConnectView.setOnMicChangeListner(null);
                    voiceConnectContainer.removeView(voiceConnectView);
                    voiceConnectView = null;
                    isPkClosing = false;
                    VoiceConnectController.getInstance().cancelCountdown();
                }
            });
            animVoice.start();
        }
    }

    private void removePkLayer() {
        removeView(pkLayerView);
    }

    /**
     * Handles the mini card's hold gesture.
     */
    @Override
    public void onHoldChanged(boolean isHolding) {
        // While the mini card is visible, the big card still carries collapseCard's 10% scale, so
        // its transform is reset before it can be shown again.
        if (miniCardView.getVisibility() == VISIBLE) {
            resetCardTransform();
        }
        isMiniCardShown = isHolding;
        miniCardView.setShow(isHolding);
        minimizeButton.setVisibility(isHolding ? VISIBLE : GONE);
        // Holding shows the mini card and hides the big one; letting go does the reverse.
        setCardVisible(!isHolding);
    }

    @Override
    public void onCancelPreview(long itemId, double goldPrice) {
        getPresenter().onClickCancelLive(itemId, goldPrice);

    }

    @Override
    public void onStartLive() {
        getPresenter().onHostClickStartLive();
    }

    /**
     * The countdown has finished: the preview goes away, the live starts, and only then is the
     * presenter told.
     */
    @Override
    public void onPreviewHidden() {
        removePreviewView();
        //开启直播
        callback.startLive();
        getPresenter().onCountDownAnimationEnd();
        AppLog.logLiveCommon(TAG, "onCountDownAnimationEnd()");
    }

    /**
     * Does nothing when there is no preview.
     */
    public void removePreviewView() {
        AppLog.logLiveCommon(TAG, "removePreviewView");
        if (previewView != null) {
            previewView.release();
            removeView(previewView);
            isPreviewShowing = false;
            previewView = null;
            // The flag is cleared first, so the reported height follows the card layout again: its
            // bottom, or 0 when it has no height yet.
            onIndexChanged(rootLayout.getHeight() > 0 ? rootLayout.getBottom() : 0);
            // While a PK is active, a 1 x 1 px placeholder view is appended to rootLayout.
            if (isPkActive()) {
                View pkView = new View(getContext());
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(1, 1);
                pkView.setLayoutParams(layoutParams);
                rootLayout.addView(pkView);
            }
            AppLog.logLiveCommon(TAG, "removePreviewView()");
        }
    }

    @Override
    public void onStartVisible() {
        getPresenter().showOrHideSyncWeibo();
    }

    @Override
    public void onReservationClick(long hostUid) {
        getPresenter().onClickFollow(hostUid, false);
    }

    public void onPkUserClick() {
        showPkUserCard(true);
    }

    public void onPkUserClickViewer() {
        showPkUserCard(false);
    }

    /**
     * Opens a PK participant's card or room from a tap on the PK bar.
     */
    private void showPkUserCard(boolean isClickSelf) {
        // Only during PK states 3 and 4.
        if (lastPkInfo == null || (lastPkInfo.getState() != 3 && lastPkInfo
                .getState() != 4)) { //不在PK或惩罚阶段
            return;
        }
        boolean isConnecting = getPresenter().isMySelfOnMic();
        // The host, a guest on mic or a user requesting mic may only open the other side's card,
        // and a tap on their own side does nothing. The other side is the opponent when this room
        // sponsored, otherwise the sponsor.
        if (isHost || isConnecting || LiveRoomPresenter.isInRequest()) { //主播、连麦中或申请上麦中只能查看对方
            if (!isClickSelf) {
                if (lastPkInfo.getSponsorUid() == roomInfo.getUid()) {
                    getPresenter().showOpponentPkUserCardFragment(lastPkInfo.getOpponentUid(), roomInfo
                            .getUid(), lastPkInfo.getOpponentNickName());
                } else {
                    getPresenter().showOpponentPkUserCardFragment(lastPkInfo.getSponsorUid(), roomInfo
                            .getUid(), lastPkInfo.getSponsorNickName());
                }
            }
            return;
        }
        // Other viewers tapping their own side get the card of the side whose uid equals this
        // room's owner. Tapping the other side enters that side's room.
        if (roomInfo != null) {
            if (isClickSelf) {
                if (lastPkInfo.getSponsorUid() == roomInfo.getUid()) {
                    getPresenter().showOpponentPkUserCardFragment(lastPkInfo.getSponsorUid(), roomInfo
                            .getUid(), lastPkInfo.getSponsorNickName());
                } else {
                    getPresenter().showOpponentPkUserCardFragment(lastPkInfo.getOpponentUid(), roomInfo
                            .getUid(), lastPkInfo.getOpponentNickName());
                }
            } else {
                if (lastPkInfo.getSponsorUid() == roomInfo.getUid()) {
                    RoomManager.enterLiveRoom(getContext(), "Android_RoomFragment", lastPkInfo.getOpponentItemId(), 17010L);
                } else {
                    RoomManager.enterLiveRoom(getContext(), "Android_RoomFragment", lastPkInfo.getSponsorItemId(), 17010L);
                }
            }
            getPresenter().liveRoomPKClickUserAnalytics();
        }
    }

    /**
     * Copies the PK component's snapshot into lastPkInfo without any of updatePkRoomInfo's checks.
     */
    public void syncPkRoomInfo() {
        if (pkPart != null) {
            lastPkInfo = pkPart.getPkRoomInfo();
        }
    }

    /**
     * The main PK state entry point.
     */
    public void updatePkRoomInfo(DataRoomPkResp roomPkInfo) {
        // Example: with state 4 stored, an incoming state 3 for the same pkId is ignored, but a
        // different pkId is always accepted. A null snapshot is stored too, and is then only
        // logged.
        if (lastPkInfo != null && roomPkInfo != null
                && lastPkInfo.getPkId() == roomPkInfo.getPkId()
                && lastPkInfo.getState() > roomPkInfo.getState()) {
            AppLog.logLiveCommon(TAG, "pkupdate lastState > newState");
            return;
        } else {
            lastPkInfo = roomPkInfo;
        }
        // Null snapshots stop here after being stored.
        if (roomPkInfo != null) {
            AppLog.logLiveCommon(TAG, "updatePkRoomInfo1 pk_state = " +
                    roomPkInfo.getState());
            // With no bar yet and a state other than 5, a state other than 1 builds the backdrop
            // and bar, while state 1 starts polling for the PK to be established.
            if (voiceConnectView == null && roomPkInfo.getState() != 5) {
                // The bar created here is non-null by the check below, so the same snapshot can
                // also pass into the refresh branches further down.
                if (roomPkInfo.getState() != 1) {//pk当前状态不是开始PK
                    addPkImageView();
                    addVoiceConnectView();
                    showPkLayer(roomPkInfo.getOpponentBackPicUrl(), new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (voiceConnectView == null) {
                                return;
                            }
                            // After the backdrop animation, the bar gets a -61 dp top margin in
                            // mode 5 and 0 in every other mode.
                            final LinearLayout.LayoutParams voiceContainer = (LinearLayout.LayoutParams)
                                    voiceConnectContainer.getLayoutParams();
                            if (currentMode == (MODE_MIC | MODE_VIDEO)) {
                                voiceContainer.topMargin = -DensityUtils.dip2px(getContext(), 61);
                            } else {
                                voiceContainer.topMargin = 0;
                            }
                            voiceConnectContainer.setLayoutParams(voiceContainer);
                            AppLog.logLiveCommon(TAG, "addPKLayer animation end " +
                                    "currentMode = " + currentMode);
                        }
                    });
                    callback.onPkStateChanged(pkType, true);
                    callback.refreshPkLayout();
                    callback.registerOpponentGiftListener();
                    AppLog.logLiveCommon(TAG, "updatePkRoomInfo1 pk_state = " +
                            roomPkInfo.getState());
                }
                // On a restarted live the PK listener is registered again before polling. The
                // polling flag is true for pattern 4.
                if (roomPkInfo.getState() == 1) {
                    if (callback.isRestartLive()) {
                        callback.registerPkListener();
                        AppLog.logLiveCommon(TAG, "updatePkRoomInfo2 isRestartLive registerPKListener");
                    }
                    PkEstablishPollingManager.getInstance().startPolling(roomPkInfo.getPkId(),
                            "Android_RoomFragment", roomPkInfo.getPattern()
                                    == 4);
                }
            }
            // A new round only refreshes the bar in states 3 and 4, and the status refresh waits
            // while a user card is showing.
            if (voiceConnectView != null && voiceConnectView.isNewRoundOfPk(roomPkInfo)) {
                AppLog.logLiveCommon(TAG, "updatePkRoomInfo3 isNewRoundOfPk " +
                        "state = " + roomPkInfo.getState());
                if (roomPkInfo.getState() == 3 || roomPkInfo.getState() == 4) {
                    voiceConnectView.setCurrentVoiceConnectRoomInfo(roomPkInfo, roomInfo.getUid());
                    if (!callback.isUserCardShowing()) {
                        voiceConnectView.refreshVoiceStatus();
                    }
                }

            } else if (voiceConnectView != null) {
                // State 5 starts the bar's hang-up and reports PK off at once, without waiting for
                // the fade.
                if (roomPkInfo.getState() == 5) {//PK hangup end
                    hangUpPkVoiceConnect();
                    callback.onPkStateChanged(pkType, false);
                    callback.refreshPkLayout();
                    AppLog.logLiveCommon(TAG, "updatePkRoomInfo4 pk_hang_up");
                } else {
                    voiceConnectView.setCurrentVoiceConnectRoomInfo(roomPkInfo, roomInfo.getUid());
                    if (!callback.isUserCardShowing()) {
                        voiceConnectView.refreshVoiceStatus();
                    }
                }
            }
        } else {
            AppLog.logLiveCommon(TAG, "updatePkRoomInfo roomPkInfo=null!");
        }
    }

    /**
     * Pattern 4 refreshes the voice-connect bar from the stored snapshot. Any other pattern asks
     * the PK component to refresh.
     */
    public void onPkPatternChanged() {
        if (lastPkInfo != null) {
            // Reads roomInfo, so this needs bound room info.
            if (lastPkInfo.getPattern() == 4) {
                if (voiceConnectView != null) {
                    voiceConnectView.setCurrentVoiceConnectRoomInfo(lastPkInfo, roomInfo.getUid());
                    voiceConnectView.refreshVoiceStatus();
                }
            } else {
                if (pkPart != null) {
                    pkPart.refreshPkRoomInfo();
                }
            }
        }
    }

    /**
     * Changes the stored snapshot in place; a later updatePkRoomInfo compares against this state.
     */
    public void setLastPkRoomState(int state) {
        if (lastPkInfo != null) {
            lastPkInfo.setState(state);
        }
    }

    public DataRoomPkResp getlastRoomPkInfo() {
        AppLog.logLiveCommon(TAG, "getlastRoomPkInfo = " + lastPkInfo);
        return lastPkInfo;
    }

    /**
     * Host only: true while a PK is active or while the match dialog's status is 1.
     */
    public boolean shouldShowPkEntry() {
        boolean isInPk = isPkActive();
        boolean isMatching = PkMatchDialog.matchStatus == 1;
        return isHost && (isInPk || isMatching);
    }

    /**
     * True only for pattern 4 with a connected bar.
     */
    public boolean isPkVoiceConnected() {
        if (lastPkInfo == null) {
            return false;
        }
        boolean isByVoice = lastPkInfo.getPattern() == 4;
        boolean isVoiceConnectValid = voiceConnectView != null && voiceConnectView.isConnected();
        return isByVoice && isVoiceConnectValid;
    }

    /**
     * Returns when there is no snapshot, or when there is neither a bar nor a showing PK card.
     */
    public void onPkEndClick() {
        if (lastPkInfo == null || (voiceConnectView == null && !pkPart.isPkCardShowing())) {
            return;
        }
        // Pattern 4 takes the running state, pkId and opponent name from the bar; other patterns
        // take them from the PK component.
        if (lastPkInfo.getPattern() == 4) {
            endPk(voiceConnectView.isPkInProgress(), voiceConnectView.getCurrentVoiceConnectRoomInfo().getPkId(), voiceConnectView.getOpponentUserName());
        } else if (pkPart != null && pkPart.getPkRoomInfo() != null) {
            endPk(pkPart.isPkRunning(), pkPart.getPkRoomInfo().getPkId(), pkPart.getPkRoomInfo().getOpponentNickName());
        }
    }

    /**
     * A PK still in progress asks for confirmation first. Otherwise it hangs up directly, and each
     * path logs its own event.
     */
    private void endPk(boolean isdown, long pkId, String opponentNickName) {
        if (isdown) {
            callback.showHangUpPkDialog(pkId, opponentNickName);
            EventTracker.onEvent(getContext(), "click_end_pk");
        } else {
            getPresenter().hangupLiveRoomPk(pkId);
            EventTracker.onEvent(getContext(), "click_confirmEnd_pk2");
        }
    }

    /**
     * Refreshes the bar's voice status; nothing happens without a bar.
     */
    public void stopPkVoice() {
        if (voiceConnectView != null) {
            voiceConnectView.refreshVoiceStatus();
        }
    }

    public void updateOpponentSpeaking(boolean opponentSpeaking) {
        if (voiceConnectView != null) {
            voiceConnectView.setOpponentSpeaking(opponentSpeaking);
            AppLog.logLiveCommon(TAG, "updateOpponentStatus opponentSpeaking = " + opponentSpeaking);
        }

    }

    public void updateOpponentSpeakers(List<String> speakers) {
        if (voiceConnectView != null) {
            voiceConnectView.setOpponentSpeakers(speakers);
            AppLog.logLiveCommon(TAG, "updateOpponentStatus updateOpponentStatus = " + speakers);
        }

    }

    //开始倒计时，显示倒数的布局
    public void showCountDown(DataLiveRoomInfo room, boolean isSubscribe) {
        // The banner is removed first, so the preview can report the height alone.
        removeRestView(); //关闭轮播
        AppLog.logLiveCommon(TAG, "start showCountDownAnimation");
        // Without a preview, showPreview builds one; it shows the countdown itself when
        // isSubscribe is true. An existing but detached preview is re-added at index 0.
        if (previewView == null) {
            showPreview(room, isSubscribe);
        } else if (previewView.getParent() == null) {
            addView(previewView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // The countdown is then started on whichever preview is present.
        if (previewView != null) {
            previewView.showCountdown();
        }
    }

    //隐藏预约按钮
    public void hideReservation() {
        // Hides the reservation button on both the preview and the banner, whichever exist.
        if (previewView != null) {
            previewView.setReservationBtnGone(GONE);
        }
        if (restContainerView != null) {
            restContainerView.setReservationVisibility(GONE);
        }
    }

    /**
     * Same as hideReservation, but with the visibility chosen by the caller.
     */
    public void setReservationVisibility(int visibility) {
        if (previewView != null) {
            previewView.setReservationBtnGone(visibility);
        }
        if (restContainerView != null) {
            restContainerView.setReservationVisibility(visibility);
        }
    }

    //让视频全屏按钮不显示/显示
    public void setShortVideoVisible(boolean isVisible) {
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        fullScreenButton.setVisibility(isVisible ? VISIBLE : INVISIBLE);
    }

    //主播端根据当前模式发送对应的消息
    public void sendCurrentMessage() {
        // Republishes the host's current state; viewers publish nothing.
        if (isHost) {
            // An active game takes over from the card mode and publishes its own message instead.
            if (getPresenter().isInMEGame()) {
                getPresenter().writeMusicEncounterMsg();
                return;
            }
            // The default case is placed among the other labels, but Java still uses it only for
            // values that no other label matches.
            switch (currentMode) {
                case MODE_IDLE://主播，普通模式，发送壁纸信息
                    sendPicMsg();
                    break;
                case MODE_QUESTION://主播，提问模式，发送当前提问信息
                    sendQuestionMsg();
                    break;
                case MODE_MIC://主播，连麦状态，发送上麦用户信息
                // Mic and mic plus video both publish the guest list, and an empty list publishes
                // nothing.
                case MODE_VIDEO | MODE_MIC://主播
                    sendMicMsg(getPresenter().getCurrentOnMicBeans());
                    break;
                // Question plus video, plain video, the pia modes and any other unlisted value
                // publish the background or content.
                case MODE_VIDEO | MODE_QUESTION:
                default:
                    sendPicMsg();
                    break;
                case MODE_QUESTION | MODE_MIC://主播
                    sendQuestionAndMicMsg();
                    break;
            }
        }
    }

    /**
     * Despite the name, true whenever the mic bit is set, for example in modes 1, 3, 5 and 9.
     */
    public boolean isNormalMode() {
        return (currentMode & MODE_MIC) == MODE_MIC;
    }

    /**
     * True for modes 4 and 5, the only ones the shown transitions give a video bit.
     */
    public boolean isVideoMode() {
        return (currentMode & MODE_VIDEO) == MODE_VIDEO;
    }

    /**
     * 更新麦上钻石数
     *
     * @param micInfoBeans
     */
    public void updateMicDiamonds(List<DataWriteMicInfo> micInfoBeans) {
        // Each entry updates the slot holding that guest, if any.
        updateMicDiamondViews(micInfoBeans);
    }

    /**
     * Runs whenever the mic card has been inflated, attached or not.
     */
    private void updateMicDiamondViews(List<DataWriteMicInfo> micInfoBeans) {
        if (bigMicView != null) {
            updateMicDiamondView(micOneView.getTag(), micOneView, micInfoBeans);
            updateMicDiamondView(micTwoView.getTag(), micTwoView, micInfoBeans);
            updateMicDiamondView(micThreeView.getTag(), micThreeView, micInfoBeans);
            updateMicDiamondView(micFourView.getTag(), micFourView, micInfoBeans);
        }
    }

    /**
     * A slot with no Long tag is left alone.
     */
    private void updateMicDiamondView(Object uid, MicAvatarView micAvatarView, List<DataWriteMicInfo> micInfoBeans) {
        if (uid != null && uid instanceof Long) {
            long currentUid = (Long) uid;
            // The first entry whose id matches updates the label and the presenter's stored count,
            // then the search stops.
            for (DataWriteMicInfo item : micInfoBeans) {
                if (item.getId() == currentUid) {
                    micAvatarView.setMicExtralDes(NumberFormatUtils.formatCount(item.getDiamond()), R.drawable
                            .icon_live_join_jewel);
                    getPresenter().updateMicDiamond(String.valueOf(currentUid), item.getDiamond());
                    return;
                }
            }

        }
    }

    /**
     * 主播端，关闭观众麦
     */
    private void closeViewerMic(long uid) {
        // The presenter is asked to mute the guest's mic.
        getPresenter().onCloseOrOpenViewerMic(uid, AppConstants.OPERATE_MUTE_USER);
    }

    /**
     * 主播端，打开观众麦
     *
     * @param uid
     */
    private void openViewerMic(long uid) {
        getPresenter().onCloseOrOpenViewerMic(uid, AppConstants.OPERATE_CANCEL_MUTE_USER);
    }

    /**
     * 再次发送当前模式的消息
     */
    public void resendCurrentMessage() {
        // Republishes the host's current state, exactly as sendCurrentMessage does.
        sendCurrentMessage();
    }

    /**
     * 更新麦位的闭麦状态
     *
     * @param list
     */
    public void updateMicMuteStatus(List<DataMicMuteInfo> list) {
        // A null or empty list does nothing.
        if (list != null && list.size() > 0) {
            for (DataMicMuteInfo micInfo : list) {
                applyMicMute(micInfo);
            }
        }
    }

    /**
     * 解析闭麦操作
     *
     * @param micInfo 操作对象
     */
    private void applyMicMute(DataMicMuteInfo micInfo) {
        // A mute operation maps to status 2, while cancel and any other operation map to 0.
        int result;
        if (micInfo.getOperate() == AppConstants.OPERATE_MUTE_USER) {
            result = 2;
        } else if (micInfo.getOperate() == AppConstants.OPERATE_CANCEL_MUTE_USER) {
            result = 0;
        } else {
            result = 0;
        }
        //更新麦状态
        getPresenter().updateMicStatus(String.valueOf(micInfo.getUid()), result);
        //更新麦列表UI显示
        if (micInfo.getUid() > 0) {
            // Updates the slot with muted meaning a non-zero status; a uid of 0 or less only
            // updates the presenter.
            onMicMuteChanged(micInfo.getUid(),
                    result != 0);
        }
        //更新主播端IM消息内容
        if (isHost) {
            // The host republishes the whole mic list once for each entry handled.
            sendMicInfoMsg();
        }
    }

    /**
     * Sends the mic list as custom message type 1, records it and restarts the mic send timer.
     */
    private void sendMicInfoMsg() {
        DataUIContent dataUIContent = callback.getUIContent();
        List<DataMicBean> onMicList = getPresenter().getCurrentOnMicBeans();
        String json = LiveRoomMessageFactory.buildWriteMicJson(roomInfo
                .getRoomId(), onMicList, dataUIContent);
        getPresenter().sendCustomMessage(1, json);
        getPresenter().writeMicMsg(onMicList, dataUIContent);
        getPresenter().initSendMicIMStartTime();
    }

    /**
     * 更新麦的闭麦/开麦状态
     *
     * @param data
     */
    public void updateMicStatus(List<DataWriteMicInfo> data) {
        // Each entry's micStatus is used directly as the new status.
        for (DataWriteMicInfo dataLiveListWriteMic : data) {
            int operate = dataLiveListWriteMic.getMicStatus();
            long uid = dataLiveListWriteMic.getId();
            // For the signed-in user, a toast says when the host muted them (0 to 2) or unmuted
            // them (2 to 0).
            if (uid == ServiceLocator.getInstance().getAccountService().getUid()) {//当前用户是本人
                DataMicBean dataMicBean = getPresenter().getOnMicBeanByUid(uid);
                // If the presenter has no entry for the signed-in user, the method returns here,
                // and later entries and the host's message are skipped.
                if (dataMicBean == null) {
                    return;
                }

                if (dataMicBean.getMicStatus() == 0 && operate == 2) {//自己已开麦，提示已被闭麦
                    ToastUtils.show(ResourceUtils.getString(R.string.host_close_your_mic));
                } else if (dataMicBean.getMicStatus() == 2 && operate == 0) {//已闭麦，提示已被打开
                    ToastUtils.show(ResourceUtils.getString(R.string.host_open_your_mic));
                }

            }

            // The presenter's status is updated before the slot, and the slot shows muted for any
            // non-zero status.
            getPresenter().updateMicStatus(String.valueOf(uid), operate);
            if (uid > 0) {
                onMicMuteChanged(uid, operate != 0);
            }
        }
        // The host records the mic message and restarts the timer; no custom message is sent here.
        if (isHost) {
            DataUIContent dataUIContent = callback.getUIContent();
            List<DataMicBean> micBeanList = getPresenter().getCurrentOnMicBeans();
            getPresenter().writeMicMsg(micBeanList, dataUIContent);
            getPresenter().initSendMicIMStartTime();
        }
    }

    /**
     * Returns the container to idle with the cards hidden and the big card's transform restored.
     */
    public void resetAll() {
        if (previewView != null) {
            removeView(previewView);
        }
        removeBigMicView();
        questionRootView.setVisibility(GONE);
        questionRootView.setTag(null);
        videoRootView.setVisibility(GONE);
        // The bar's listeners are dropped before it is detached.
        if (voiceConnectView != null) {
            voiceConnectView.release();
            voiceConnectView.setOnMicChangeListner(null);
            voiceConnectView.setOnInfoClickListener(null);
        }
        // The PK card container is emptied and the PK component's hang-up release runs only when a
        // component is set.
        if (pkPart != null) {
            pkContainer.removeAllViews();
            pkPart.releaseHangUpAll();
        }

        voiceConnectContainer.removeView(voiceConnectView);
        voiceConnectView = null;
        // The hang-up guard is cleared, because the bar it protected is gone.
        isPkClosing = false;
        piaContainerView.resetPia();
        currentMode = MODE_IDLE;
        // The card is hidden while isMiniCardShown may still be true, so both cards are hidden
        // before the flag is cleared.
        setCardVisible(false);
        isMiniCardShown = false;
        resetCardTransform();
    }

    /**
     * 轮播数据刷新
     */
    public void updateRestModel(DataSingleVirtualModel dataSingleVirtualModel) {
        // Passes the selected model to the banner; nothing happens without a banner.
        if (restContainerView != null) {
            restContainerView.showVirtualModel(dataSingleVirtualModel);
        }
    }

    /**
     * Undoes the values collapseCard leaves on the big card, so it shows at full size without
     * going through expandCard.
     */
    private void resetCardTransform() {
        cardRootLayout.setScaleX(1f);
        cardRootLayout.setScaleY(1f);
        cardRootLayout.setAlpha(1f);
        cardRootLayout.setTranslationX(0f);
        cardRootLayout.setTranslationY(0f);
    }

    /**
     * Replaces the room info used for funcType checks and room ids, without redoing bindRoom's
     * button setup.
     */
    public void setRoomInfo(DataLiveRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    /**
     * Host only. isStart picks the start or stop form of the switch message.
     */
    public void sendPiaMsg(boolean isStart) {
        if (isHost && callback != null) {
            List<DataMicBean> micBeanList = getPresenter().getCurrentOnMicBeans();
            DataWritePia dataWritePia = getPresenter().getCurrentPiaScript();
            DataUIContent dataUIContent = callback.getUIContent();
            // Reads roomInfo, so room info must be bound.
            String json = LiveRoomMessageFactory.buildSwitchJson(roomInfo.getRoomId(), dataUIContent, isStart);
            getPresenter().sendCustomMessage(1, json);
            getPresenter().writePiaMsg(dataWritePia, micBeanList, dataUIContent);
        }
    }

    /**
     * Host only. It publishes the end of pia.
     */
    public void sendShowHeadMsg() {
        if (isHost && callback != null) {
            DataUIContent dataUIContent = callback.getUIContent();
            String json = LiveRoomMessageFactory.buildSwitchEndJson(roomInfo.getRoomId(), dataUIContent);
            getPresenter().sendCustomMessage(1, json);
            List<DataMicBean> micBeanList = getPresenter().getCurrentOnMicBeans();
            // With guests on mic it records the mic message; otherwise it records a show-head
            // message.
            boolean hasMicList = micBeanList != null && micBeanList.size() > 0;
            if (hasMicList) {
                //更新主播端IM消息内容
                getPresenter().writeMicMsg(micBeanList, dataUIContent);
            } else {
                getPresenter().writeShowHeadMsg(dataUIContent);
            }
        }
    }

    /**
     * True for modes 8 and 9.
     */
    public boolean isPiaMode() {
        return currentMode == MODE_PIA || currentMode == (MODE_MIC | MODE_PIA);
    }

    /**
     * Updates the bar only while a pattern-4 voice connection is live, passing the idle flag and
     * the PK flag.
     */
    public void updateOpponentPk(boolean isPk) {
        if (voiceConnectView != null && isPkVoiceConnected()) {
            voiceConnectView.updateLayout(currentMode == MODE_IDLE, isPk);
        }
    }

    /**
     * Reports whether the collapsed mini card is standing in for the big card.
     */
    public boolean isMiniCardShown() {
        return isMiniCardShown;
    }

    /**
     * True if either the voice-connect bar is connected or the PK component shows its card.
     */
    public boolean isPkActive() {
        boolean isVoiceConnected = voiceConnectView != null && voiceConnectView.isConnected();
        boolean isPkPartActive = pkPart != null && pkPart.isPkCardShowing();
        return isVoiceConnected || isPkPartActive;
    }

    public void onHostForeground() {

    }

    public void onHostBackground() {

    }

    /**
     * The margin is refreshed first, so the container's spacing matches the current mode before it
     * is handed out.
     */
    public ContainerHolder getPKCardContainer() {
        updatePkContainerMargin();
        return new ContainerHolder(pkContainer);
    }

    /**
     * Returns the raw bit mask.
     */
    public int getCurrentMode() {
        return currentMode;
    }

    private boolean isChatHidden;

    private boolean isMicSwitchOn;

    private List<String> tagList;

    /**
     * Shows the PK container; nothing happens if it has not been found.
     */
    public void showPkCard() {
        if (pkContainer != null) {
            pkContainer.setVisibility(VISIBLE);
        }
    }

    public void hidePkCard() {
        if (pkContainer != null) {
            pkContainer.setVisibility(GONE);
        }
    }

    public void onPkStarted() {
        showPkCard();
    }

    /**
     * Clears the preview flag, so onIndexChanged reports heights again. The preview is only hidden
     * here, not removed.
     */
    public void showLiveMode() {
        isPreviewShowing = false;
        if (previewView != null) {
            previewView.setVisibility(GONE);
        }
        if (mixContainer != null) {
            mixContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * The PK card is hidden before everything else is reset.
     */
    public void onLiveEnd() {
        hidePkCard();
        resetAll();
    }

    /**
     * Re-applies the presenter's guest list and then re-checks the minimize button.
     */
    public void refresh() {
        refreshMicers();
        updateMinimizeVisibility();
    }

    public void refreshHostInfo() {
        if (roomInfo != null) {
            setRoomInfo(roomInfo);
        }
    }

    /**
     * Replays the presenter's current guests through notifyMicersChanged.
     */
    public void refreshMicers() {
        // Skipped for viewers in a question mode, because a viewer's default branch there would
        // replace the question with the mic card.
        if (callback != null && getPresenter() != null && (isHost || (currentMode & MODE_QUESTION) == 0)) {
            notifyMicersChanged(getPresenter().getCurrentOnMicBeans());
        }
    }

    /**
     * Hides or shows only the overlay behind the card.
     */
    public void setChatHidden(boolean isHidden) {
        this.isChatHidden = isHidden;
        if (overlayView != null) {
            overlayView.setVisibility(isHidden ? GONE : VISIBLE);
        }
    }

    /**
     * Marks the signed-in user's own slot as muted or unmuted.
     */
    public void setMicMuted(boolean micMuted) {
        onMicMuteChanged(ServiceLocator.getInstance().getAccountService().getUid(), micMuted);
    }

    /**
     * Only stored; nothing in this class reads it.
     */
    public void setMicSwitch(boolean isOn) {
        this.isMicSwitchOn = isOn;
    }

    /** The mics are held by a pia drama (callers refuse grab-song and questions then). */
    public boolean isMicLocked() {
        return isPiaMode();
    }

    /**
     * Only stored; nothing in this class reads it.
     */
    public void setTags(List<String> tags) {
        this.tagList = tags;
    }

    /**
     * Applies the user only when it is the room owner; any other user is ignored.
     */
    public void updateUser(DataLogin user, boolean isV1) {
        if (user != null && roomInfo != null && user.getUid() == roomInfo.getUid()) {
            roomInfo.setUserInfo(user);
            setRoomInfo(roomInfo);
        }
    }

    /**
     * True while the preview or the rest banner is attached.
     */
    public boolean isDialogShowing() {
        return isPreviewShowing || isRestShowing;
    }

    /**
     * Handled exactly like refresh.
     */
    public void onEffectChanged() {
        refresh();
    }
}
