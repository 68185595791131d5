/*
 * Builds a live-room overlay layer from one inflated layout and drives four features on it: a
 * likes animation, a red-packet entrance, operation and activity views, and bottom follow floats.
 * bindRoom must run first, because it stores the host and room id and starts two asynchronous
 * requests whose callbacks fill the red-packet queue and the operation views. Red packets wait in
 * redPacketList, and the head entry is the one offered and grabbed. A smoke frame animation
 * reports its frames back to this class, which times the entrance reveal from them. The follow
 * guide adds a hidden float, posts a FollowGuideRunnable on the shared handler after a delay, and
 * reveals the float when it runs; release clears every pending post.
 */
package com.solrino.room.core.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.bean.data.DataFeedIndex;
import com.solrino.base.bean.data.DataGrabRedPacket;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataOperationRecommend;
import com.solrino.base.bean.data.DataOperationRecommendList;
import com.solrino.base.bean.data.DataRedPacketInfo;
import com.solrino.base.bean.data.PendantState;
import com.solrino.base.bean.response.ResponseGrabRedPacket;
import com.solrino.base.bean.response.ResponseOperationRecommend;
import com.solrino.base.bean.response.ResponsePendantState;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.prefs.AppConstants;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.MsgList;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.OpenPushSettingDialogActivity;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.core.LiveRoomMessageFactory;
import com.solrino.room.core.LiveRoomPresenter;
import com.solrino.room.core.LiveRoomView;
import com.solrino.room.redpacket.RedPacketShareFragment;
import com.solrino.room.view.AttentionFloatView;
import com.solrino.room.view.CustomSmokeImageView;
import com.solrino.room.view.LiveEndAttentionFloatView;
import com.solrino.room.view.RoomActivitiesView;
import com.solrino.room.view.RoomOperationView;
import com.solrino.room.view.praiseheart.LikesAniView;
import com.solrino.weakhandler.WeakHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the listener for three other views: frame callbacks from the smoke image, guide-close
 * callbacks from the follow float, and close clicks from the live-end float.
 */
public class LiveRoomLevelFourContainer extends FrameLayout implements
        AttentionFloatView.OnCloseListener, CustomSmokeImageView.OnFrameAnimationListener,
        LiveEndAttentionFloatView.OnAttentionCloseListener {

    public static final String TAG = "LiveRoomLevelFourContainer";

    /**
     * Kept from the constructor and used for inflation, dp conversion, event tracking and, when it
     * implements UxaPageProvider, for page ids.
     */
    private Context context;

    /**
     * 点赞点相关
     */
    private RelativeLayout container; //点赞父布局
    /**
     * Can move between the inner container and an external landscape container through the attach
     * methods below.
     */
    private LikesAniView likesAniView; //点赞布局
    /**
     * Stays 0 until bindRoom runs with a non-null host, so getRedPacketInfo requests room 0 if it
     * is called earlier.
     */
    private long roomId;

    /**
     * 红包相关
     */
    private View redPacketView; //收红包入口
    private CustomSmokeImageView smokeImageView;
    /**
     * Queue of pending red packets, where index 0 is the packet shown and grabbed. A successful
     * pendant-state response replaces the whole list with the list the server returned.
     */
    private ArrayList<DataRedPacketInfo> redPacketList = new MsgList<DataRedPacketInfo>();
    /**
     * Loaded lazily in showRedPacketSmoke together with smokeDrawable, so it is null until the
     * first smoke run.
     */
    private Animation redPacketAnimation;
    /**
     * Both animator sets are built on first use and then reused for every later show or hide.
     */
    private AnimatorSet showAnimatorSet;
    private AnimatorSet hideAnimatorSet;
    /**
     * Also serves as the lazy-init flag: while it is null, showRedPacketSmoke still has to load
     * the drawable and the animation.
     */
    private AnimationDrawable smokeDrawable;


    /**
     * 关注相关
     */
    private PopupWindow popupWindow;
    /**
     * 240000 ms is four minutes, the delay used by startFollowGuide. startFollowGuideShort uses
     * 1000 ms instead.
     */
    private final int guideDelay = 240000; //关注引导时间
    private AttentionFloatView attentionFloatView; //关注布局
    private LiveEndAttentionFloatView liveEndAttentionFloatView; //直播下播关注
    /**
     * The most recent FollowGuideRunnable posted on handler.
     */
    private Runnable guideTask;
    /**
     * Carries the delayed follow-guide reveal and the delayed follow-float removal. release clears
     * both with removeCallbacksAndMessages(null).
     */
    private WeakHandler handler = new WeakHandler();
    /**
     * Follow state passed to bindRoom; the code shown here assigns it nowhere else.
     */
    private boolean followed;
    /**
     * Set true the first time showFollowFloat reveals the float and never reset here, so both
     * start methods do nothing after the first reveal.
     */
    private boolean followGuideShown = false;

    //原流位置信息
    private LinearLayout locationContainer;

    /**
     * refresh acts only when this is non-null.
     */
    private DataFeedIndex feedIndex;
    private RoomActivitiesView activitiesView;
    private RoomOperationView operationView;

    public LiveRoomLevelFourContainer(Context context) {
        this(context, null);
    }

    public LiveRoomLevelFourContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation happens here, so every view field found by id is set before any public method
     * runs; roomHost stays null until bindRoom.
     */
    public LiveRoomLevelFourContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Set by bindRoom. Many methods below call it without a null check, so they need bindRoom to
     * have run first.
     */
    private LiveRoomView roomHost;

    private void initViews() {
        // Passing this as the root attaches the layout's children directly under this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.container_live_room_level_4, this);
        container = (RelativeLayout) findViewById(R.id.rl_container);
        likesAniView = (LikesAniView) findViewById(R.id.live_sprites);

        //红包
        redPacketView = findViewById(R.id.red_packet);
        smokeImageView = (CustomSmokeImageView) findViewById(R.id.iv_smoke_red_packet);
        // Makes the smoke animation report its first, changed and last frames back here; those
        // callbacks drive the entrance reveal.
        smokeImageView.setOnFrameAnimationListener(this);

        locationContainer = (LinearLayout) findViewById(R.id.view_for_location);


        operationView = (RoomOperationView) findViewById(R.id.rov_view);
        activitiesView = (RoomActivitiesView) findViewById(R.id.rav_view);


    }

    /**
     * Binds the container to a room host and records whether the viewer already follows the
     * anchor. It then starts the red-packet and operation-recommend requests; both are
     * asynchronous.
     */
    public void bindRoom(LiveRoomView roomHost, boolean followed) {
        this.roomHost = roomHost;
        this.followed = followed;

        if (this.roomHost != null) {
            // With a null host, roomId keeps its earlier value, which is 0 on the first bind.
            roomId = this.roomHost.getRoomInfo().getRoomId();
        }
        likesAniView.setTimeOffset(roomId);

        // API level 18 is Android 4.3, where the likes view is hidden.
        if (Build.VERSION.SDK_INT == 18) {
            // 屏蔽android 4.3 上面的点赞动画
            likesAniView.setVisibility(View.GONE);
        }

        // Each bind sets a new click listener, replacing the previous one.
        redPacketView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRedPacketClick();
            }
        });

        getRedPacketInfo();
        getOperationRecommend();
    }

    /**
     * 添加关注
     */
    private void addAttentionFloatView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.bottomMargin = -DensityUtils.dip2px(context, 75);

        // Removing an attached float also nulls the field, so the check below then creates a fresh
        // instance. A float that has no parent is kept and reused.
        removeAttentionFloatView();

        if (attentionFloatView == null) {
            attentionFloatView = new AttentionFloatView(context);
        }
        // The float stays GONE until the posted guide runnable calls showFollowFloat.
        attentionFloatView.setVisibility(GONE);
        container.addView(attentionFloatView, params);
        attentionFloatView.setClickAttentionViewCloseListener(this);
        // Passing true means a follow made through this float also opens the push-settings screen.
        setupFollowButton(true);
    }

    /**
     * Detaches the float and clears the reference, but only when it is attached. A float without a
     * parent stays referenced.
     */
    private void removeAttentionFloatView() {
        if (attentionFloatView != null && attentionFloatView.getParent() != null) {
            ((ViewGroup) attentionFloatView.getParent()).removeView(attentionFloatView);
            attentionFloatView = null;
        }
    }

    /**
     * Wires the float's attention button to the anchor's uid. It needs attentionFloatView to be
     * non-null, and it logs and returns early when the presenter, the room info or the anchor user
     * info is missing.
     */
    public void setupFollowButton(boolean needShowPushDialog) {
        if (getPresenter() == null) {
            AppLog.log(TAG, "getPresenter = null");
            return;
        }
        DataLiveRoomInfo roomInfo = getPresenter().getDataLiveRoomInfo();
        if (roomInfo == null) {
            AppLog.log(TAG, "dataLiveRoomInfo = null");
            return;
        }
        DataLogin userInfo = roomInfo.getUserInfo();
        if (userInfo == null) {
            AppLog.log(TAG, "dataLogin = null");
            return;
        }
        attentionFloatView.bindData(userInfo);
        attentionFloatView.attentionButton
                .setClickCallback(new AttentionButton.OnFollowClickListener() {
                    @Override
                    public void onFollowClick(AttentionButton attentionButton, boolean isFollowed) {
                        reportFollowClick();
                    }
                });
        attentionFloatView.attentionButton.bindFollow(userInfo.getUid(),
                new AttentionButton.FollowCallback() {

                    @Override
                    public void onFollowChanged(boolean followed, boolean isChanged) {
                        // The follow result may arrive after the room is gone; the guard stops the
                        // host and presenter from being touched in that case.
                        if (roomHost == null || roomHost.isDestoryed()) {
                            return;
                        }

                        roomHost.onFollowSucceeded();

                        // Builds a follow-host message from the room id and the host's next bubble
                        // id, then sends it through the presenter with the first argument 3.
                        String customMessage = LiveRoomMessageFactory.buildFollowHostJson(
                                (roomInfo == null)
                                        ? 0L
                                        : roomInfo.getRoomId(),
                                roomHost.getNextBubbleId());
                        getPresenter().sendCustomMessage(3, customMessage);

                        if (needShowPushDialog) {
                            OpenPushSettingDialogActivity.launch(context);
                        }

                    }

                    @Override
                    public void onFollowSuccess(boolean followed) {
                        ToastUtils.show(context.getString(R.string.common_follow_error));
                    }

                    @Override
                    public String getRequestPage() {
                        return null;
                    }
                });
    }

    /**
     * Reports a follow click with room id and anchor uid as extra params. Both page ids stay empty
     * strings unless the context implements UxaPageProvider. The same event name also goes to
     * EventTracker.
     */
    private void reportFollowClick() {
        if (getPresenter() == null || getPresenter().getRoomInfo() == null) {
            return;
        }

        DataLiveRoomInfo roomInfo = getPresenter().getRoomInfo();
        HashMap<String, String> logoutMap = new HashMap<>();

        if (null != roomInfo) {
            logoutMap.put("living_room", String.valueOf(roomInfo.getRoomId()));
            logoutMap.put("user", String.valueOf(roomInfo.getUid()));
        }

        String sourcePageId = "";
        String currentPageId = "";

        if (context instanceof UxaPageProvider) {
            sourcePageId = ((UxaPageProvider) context).getSourcePageId();
            currentPageId = ((UxaPageProvider) context).getUxaPageId();
        }
        AnalyticsTracker.getInstance()
                .newEvent("relation", "follow_click_foot")
                .setSourcePageId(sourcePageId)
                .setCurrentPageId(currentPageId)
                .setExtraParams(logoutMap)
                .setEventType("1")
                .report();
        EventTracker.onClickEvent(context, "follow_click_foot");
    }

    /**
     * Slides the follow float out and then sets it GONE, but leaves it attached and referenced.
     * The delayed hide below removes it entirely instead.
     */
    @Override
    public void onFollowGuideClosed() {
        if (null == attentionFloatView) {
            return;
        }

        attentionFloatView.slideOut(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (attentionFloatView != null) {
                    attentionFloatView.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Removes the follow float one second later, after its slide-out ends.
     */
    private void hideFollowGuideDelayed() {
        if (null == attentionFloatView) {
            return;
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The field is checked again at run time because release or a removal may have
                // nulled it during the delay.
                if (attentionFloatView != null) {
                    attentionFloatView.slideOut(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            removeAttentionFloatView();
                        }
                    });
                }
            }
        }, 1000);
    }

    /**
     * Returns null when no host is bound; otherwise casts the host's presenter to
     * LiveRoomPresenter.
     */
    private LiveRoomPresenter getPresenter() {
        if (roomHost == null) {
            return null;
        }
        return (LiveRoomPresenter) roomHost.getRoomPresenter();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the guideTask reference when the view leaves the window. FollowGuideRunnable holds
        // this container only weakly.
        if (attentionFloatView != null) {
            attentionFloatView.removeCallbacks(guideTask);
            guideTask = null;
        }
    }

    public boolean isFollowGuideShown() {
        return followGuideShown;
    }

    /**
     * 引导关注开始:先隐藏 延时会增加关注
     */
    public void startFollowGuide() {
        if (followGuideShown) {
            return;
        }

        if (attentionFloatView != null) {
            attentionFloatView.removeCallbacks(guideTask);
        }
        addAttentionFloatView();
        guideTask = new FollowGuideRunnable(this);
        handler.postDelayed(guideTask, guideDelay);
    }

    /**
     * 关注气泡延时1s展示
     */
    public void startFollowGuideShort() {
        if (followGuideShown) {
            return;
        }

        if (attentionFloatView != null) {
            attentionFloatView.removeCallbacks(guideTask);
        }
        addAttentionFloatView();
        guideTask = new FollowGuideRunnable(this);
        handler.postDelayed(guideTask, 1000);
    }

    /**
     * Holds the container through a WeakReference so that a pending post does not keep it
     * reachable. If the container has been collected, run does nothing.
     */
    private class FollowGuideRunnable implements Runnable {
        private WeakReference<LiveRoomLevelFourContainer> containerRef;

        public FollowGuideRunnable(LiveRoomLevelFourContainer popupWindow) {
            this.containerRef = new WeakReference<>(popupWindow);
        }

        @Override
        public void run() {
            LiveRoomLevelFourContainer container = containerRef.get();
            if (container == null) {
                return;
            }
            container.showFollowFloat();
        }
    }

    /**
     * 头像+关注按钮 布局展示
     */
    private void showFollowFloat() {
        if (attentionFloatView != null && !roomHost.shouldHideFollowGuide()) {
            attentionFloatView.setVisibility(VISIBLE);
            attentionFloatView.slideIn(DensityUtils.dip2px(context, 135));
            followGuideShown = true;
            EventTracker.onEvent(context, "liveroom_followguide_show");
        } else {
            removeAttentionFloatView();
        }
    }

    /**
     * 直播结束个人信息布局展示
     */
    public void showLiveEndFollow(DataGroup data) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.bottomMargin = -DensityUtils.dip2px(context, 75);

        removeLiveEndFloatView();

        if (liveEndAttentionFloatView == null) {
            liveEndAttentionFloatView = new LiveEndAttentionFloatView(context);
        }
        liveEndAttentionFloatView.setVisibility(GONE);
        container.addView(liveEndAttentionFloatView, params);
        liveEndAttentionFloatView.setClickAttentionViewCloseListener(this);
        setLiveEndData(data);
        // After the removal and creation above, the field is non-null here.
        if (liveEndAttentionFloatView != null) {
            liveEndAttentionFloatView.setVisibility(VISIBLE);
            liveEndAttentionFloatView.animateIn(DensityUtils.dip2px(context, 135));
        }
    }

    /**
     * Animates the live-end float out and sets it GONE at the end, but keeps it attached and
     * referenced.
     */
    public void hideLiveEndFollow() {
        if (liveEndAttentionFloatView == null) {
            return;
        }
        liveEndAttentionFloatView.animateOut(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (liveEndAttentionFloatView != null) {
                    liveEndAttentionFloatView.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Requires liveEndAttentionFloatView to be non-null. Binding is skipped, with a log entry,
     * when no presenter is available.
     */
    public void setLiveEndData(DataGroup data) {
        if (getPresenter() == null) {
            AppLog.log(TAG, "getPresenter = null");
            return;
        }

        liveEndAttentionFloatView.bindGroup(data);
    }

    private void removeLiveEndFloatView() {
        if (liveEndAttentionFloatView != null && liveEndAttentionFloatView.getParent() != null) {
            ((ViewGroup) liveEndAttentionFloatView.getParent()).removeView(
                    liveEndAttentionFloatView);
            liveEndAttentionFloatView = null;
        }
    }

    /**
     * 下播关注布局关闭点击事件
     */
    @Override
    public void onClose() {
        hideLiveEndFollow();
    }

    /**
     * Acts only when isFollowUser is true and the follow float is currently VISIBLE; the float is
     * then removed one second later.
     */
    public void hideFollowGuideIfVisible(boolean isFollowUser) {
        if (!isFollowUser) {
            return;
        }
        // 如果已经显示气泡，关注后延时1s后自动隐藏(hideFollowGuideDelayed)
        if (attentionFloatView != null && attentionFloatView.getVisibility() == VISIBLE) {
            hideFollowGuideDelayed();
        }
    }

    /**
     * Exposes the inner RelativeLayout that holds the follow floats and, by default, the likes
     * view.
     */
    public RelativeLayout getRlContainer() {
        return container;
    }

    /**
     * 点赞气泡绑定到屏幕右下角
     */
    public void attachLikesAniViewRight() {
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) likesAniView.getLayoutParams();
        // The view is detached before addView, because adding a view that already has a parent
        // throws IllegalStateException.
        detachLikesAniView();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.bottomMargin = DensityUtils.dip2px(context, 50);
        container.addView(likesAniView, layoutParams);
        // The time offset is applied again after each re-attach, using the stored roomId.
        likesAniView.setTimeOffset(roomId);
    }

    /**
     * 将LikesAniView 绑定横屏状态右边的容器
     */
    public void attachLikesAniView(RelativeLayout containerRight) {
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) likesAniView.getLayoutParams();
        detachLikesAniView();
        layoutParams.width = DensityUtils.dip2px(context, 80);
        layoutParams.height = DensityUtils.dip2px(context, 375);
        layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.ll_land_room_right_container);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = DensityUtils.dip2px(context, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        containerRight.addView(likesAniView, layoutParams);
        likesAniView.setTimeOffset(roomId);
    }

    public void detachLikesAniView() {
        if (likesAniView.getParent() != null) {
            ((ViewGroup) likesAniView.getParent()).removeView(likesAniView);
        }
    }

    public void startLikesAnimation() {
        if (likesAniView != null) {
            likesAniView.showLikes(1, false);
        }
    }

    /**
     * Delegates to showLikesLandscape with the same arguments that startLikesAnimation passes to
     * showLikes.
     */
    public void stopLikesAnimation() {
        if (likesAniView != null) {
            likesAniView.showLikesLandscape(1, false);
        }
    }

    // ---------------------------------------- 红包相关 ---------------------------------------- //

    public void showRedPacketEntrance() {
        if (redPacketView.getVisibility() != VISIBLE) {
            redPacketView.setVisibility(VISIBLE);
        }

        if (showAnimatorSet == null) {
            final int duration1 = 400;
            final int duration2 = 700;

            ObjectAnimator scaleX =
                    ObjectAnimator.ofFloat(redPacketView, "scaleX", new float[] { 0.3f, 1.0f });
            scaleX.setDuration(duration1);
            ObjectAnimator scaleY =
                    ObjectAnimator.ofFloat(redPacketView, "scaleY", new float[] { 0.3f, 1.0f });
            scaleY.setDuration(duration1);
            ObjectAnimator alpha =
                    ObjectAnimator.ofFloat(redPacketView, "alpha", new float[] { 0.0f, 1.0f });
            alpha.setDuration(duration2);

            showAnimatorSet = new AnimatorSet();
            showAnimatorSet.playTogether(scaleX, scaleY, alpha);
            showAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    redPacketView.startAnimation(redPacketAnimation);
                }
            });
        }

        if (!showAnimatorSet.isRunning()) {
            showAnimatorSet.start();
        }
    }

    /**
     * Reverse of the show animation: a 400 ms scale down to 0.3 with an 800 ms fade-out, after
     * which the entrance is set GONE. A set that is already running is not restarted.
     */
    public void hideRedPacketEntrance() {
        if (hideAnimatorSet == null) {
            final int duration1 = 400;
            final int duration2 = 800;

            ObjectAnimator scaleX =
                    ObjectAnimator.ofFloat(redPacketView, "scaleX", new float[] { 1.0f, 0.3f });
            scaleX.setDuration(duration1);
            ObjectAnimator scaleY =
                    ObjectAnimator.ofFloat(redPacketView, "scaleY", new float[] { 1.0f, 0.3f });
            scaleY.setDuration(duration1);
            ObjectAnimator alpha =
                    ObjectAnimator.ofFloat(redPacketView, "alpha", new float[] { 1.0f, 0.0f });
            alpha.setDuration(duration2);

            hideAnimatorSet = new AnimatorSet();
            hideAnimatorSet.playTogether(scaleX, scaleY, alpha);
            hideAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    redPacketView.setVisibility(GONE);
                }
            });
        }

        if (!hideAnimatorSet.isRunning()) {
            hideAnimatorSet.start();
        }
    }

    public boolean hasRedPacket() {
        return redPacketList != null && redPacketList.size() > 0;
    }

    /**
     * A non-empty queue with a non-null head replays the smoke, and an empty queue hides the
     * entrance. A non-empty queue whose head is null changes nothing.
     */
    public void refreshRedPacket() {
        if (redPacketList != null && redPacketList.size() > 0) {
            DataRedPacketInfo info = redPacketList.get(0);
            if (info != null) {
                showRedPacketSmoke();
            }
        } else {
            hideRedPacketEntrance();
        }
    }

    /**
     * Removes the first entry equal to info and re-evaluates the queue. For example, with two
     * packets queued, removing the first replays the smoke for the second.
     */
    public void removeRedPacket(DataRedPacketInfo info) {
        redPacketList.remove(info);
        refreshRedPacket();
    }

    /**
     * Grabs the head packet. An empty queue or missing room info hides the entrance instead. The
     * waiting dialog is shown before the request and is dismissed in both callbacks.
     */
    public void onRedPacketClick() {
        DataLiveRoomInfo roomInfo = roomHost.getRoomInfo();
        if (roomInfo == null || redPacketList == null || redPacketList.size() <= 0) {
            hideRedPacketEntrance();
            return;
        }

        final DataRedPacketInfo redPacketInfo = redPacketList.get(0);
        if (redPacketInfo == null) {
            hideRedPacketEntrance();
            return;
        }

        roomHost.showWaitingDialog();
        ApiRequests.getInstance()
                .grabRedPacket(redPacketInfo.getId(), roomInfo.getRoomId(), "Android_RoomFragment",
                        new ResponseCallback<ResponseGrabRedPacket>() {
                            @Override
                            public void completed(ResponseGrabRedPacket response) {
                                handleGrabResult(response);
                            }

                            private void handleGrabResult(ResponseGrabRedPacket response) {
                                // The dialog is dismissed first so that it closes whichever branch
                                // follows.
                                roomHost.dismissWaitingDialogIfShowing();
                                if (roomHost != null && !roomHost.isDestoryed()) {
                                    int code = response.getBaseHeader().getCode();
                                    // For code 1314 the header message is shown as an operation
                                    // tip, and the packet is neither removed nor shown as a
                                    // result.
                                    if (code == 1314) {
                                        roomHost.showOperationTip("operational_room_redPack",
                                                response.getBaseHeader().getMsg());
                                        return;
                                    }
                                }

                                if (response != null && response.isSuccess()) {
                                    DataGrabRedPacket info = response.getData();
                                    // Auto-follows only when gold was won, the server reports the
                                    // anchor as not followed, and the local state is also not
                                    // followed. For example, amount 5, isFollowAnchor 0 and
                                    // followed false auto-follows; amount 0 goes straight to the
                                    // result.
                                    if ((info.getAmount() > 0)
                                            && (info.getIsFollowAnchor() == 0 && !followed)) {
                                        roomHost.onAutoFollowAnchor(roomInfo.getUid(), false);

                                        HashMap<String, String> redPacketLogoutMap =
                                                new HashMap<>();
                                        if (info != null) {
                                            redPacketLogoutMap.put("gold",
                                                    String.valueOf(info.getAmount()));
                                        }

                                        HashMap<String, String> logoutMap = new HashMap<>();
                                        if (null != roomInfo) {
                                            logoutMap.put("user",
                                                    String.valueOf(roomInfo.getUid()));
                                        }

                                        AnalyticsTracker.getInstance()
                                                .newEvent("consume", "click_red_pocket_success")
                                                .setEventParams(redPacketLogoutMap)
                                                .setExtraParams(logoutMap)
                                                .setEventType("1")
                                                .setCurrentPageId(roomHost.getCurrentPageId())
                                                .report();

                                        // The key is the constant plus the current uid and
                                        // defaults to true, so each account sees the auto-follow
                                        // dialog at most once. In that case the result waits until
                                        // the dialog is confirmed.
                                        boolean needShowAutoFollowDialog = (boolean) PrefsHelper
                                                .getValue(
                                                        getContext(),
                                                        AppConstants.SP_SHOW_RED_PACKET_AUTO_FOLLOW_DIALOG
                                                                + ServiceLocator.getInstance()
                                                                        .getAccountService().getCurrentUid(),
                                                        true);
                                        if (needShowAutoFollowDialog) {
                                            showAutoFollowDialog(info, redPacketInfo);
                                            return;
                                        }
                                    }

                                    showRedPacketResult(info, redPacketInfo);
                                }
                            }

                            @Override
                            public boolean isDealErrorCode(int code, String errorMsg) {
                                return code == 1314;
                            }

                            @Override
                            public void failure(Throwable error) {
                                roomHost.dismissWaitingDialogIfShowing();
                                // Dropping the failed packet lets the next queued packet, if any,
                                // replay its smoke.
                                removeRedPacket(redPacketInfo); // 抢红包失败，移除该红包
                            }
                        });
    }

    /**
     * Removes the claimed packet first, then opens the share fragment. This needs the context to
     * be a FragmentActivity because of the cast.
     */
    private void showRedPacketResult(DataGrabRedPacket info, DataRedPacketInfo redPacketInfo) {
        removeRedPacket(redPacketInfo); // 移除已经领取的红包信息

        // For an empty packet, the sender fields are copied from the queued packet and the
        // receiver fields from the logged-in user before showing.
        if (info.getAmount() == 0) {
            info.setSendRedPacketUserHeadPortraitUrl(redPacketInfo.getUserHeadPortraitUrl());
            info.setSendRedPacketUserName(redPacketInfo.getUserName());

            DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getUserInfo();
            if (dataLogin != null) {
                info.setUserHeadPortraitUrl(dataLogin.getHeadPortraitUrl());
                info.setUserName(dataLogin.getNickname());
            }
        }

        // 显示红包领取结果
        RedPacketShareFragment.showRedPacketShare((FragmentActivity) getContext(), info, followed,
                roomHost.getRoomInfo());
    }

    /**
     * Single-button dialog; confirming it shows the grab result.
     */
    private void showAutoFollowDialog(final DataGrabRedPacket info,
            final DataRedPacketInfo redPacketInfo) {
        CommonDialog dialog = new CommonDialog(getContext());
        dialog.setTitleText(ResourceUtils.getString(R.string.red_packet_auto_follow_dialog_title))
                .setContentText(ResourceUtils.getString(R.string.red_packet_auto_follow_dialog_message))
                .setConfirmText(ResourceUtils.getString(R.string.known))
                .hideCancelButton()
                .setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        showRedPacketResult(info, redPacketInfo);
                    }
                })
                .show();
        // The preference is written right after show, before the user confirms, so the dialog is
        // not offered again to this account.
        PrefsHelper.putValue(getContext(),
                AppConstants.SP_SHOW_RED_PACKET_AUTO_FOLLOW_DIALOG
                        + ServiceLocator.getInstance().getAccountService().getCurrentUid(), false);
    }

    /**
     * Appends to the end of the queue, so the packet currently at the head stays the one offered;
     * refresh then replays the smoke.
     */
    public void receiveRedPacket(DataRedPacketInfo info) {
        if (info != null) {
            AppLog.log(TAG,
                    "receiveRedPacket:, the info of red packet is: " + "id: " + info.getId()
                            + " uid: " + info.getUid() + " roomId: " + info.getRoomId());
        } else {
            AppLog.log(TAG, "receiveRedPacket, but red packet info is null!");
        }

        if (redPacketList == null) {
            redPacketList = new MsgList<DataRedPacketInfo>();
        }
        redPacketList.add(info);
        refreshRedPacket();
    }

    public void clearRedPackets() {
        if (redPacketList != null) {
            redPacketList.clear();
        }
        hideRedPacketEntrance();
    }

    /**
     * Loads the room's pending red packets for roomId. On success with a non-empty list, the queue
     * is replaced and the smoke starts. Empty or failed responses leave the current queue
     * unchanged.
     */
    public void getRedPacketInfo() {
        ApiRequests.getInstance()
                .getPendantState(roomId, "Android_RoomFragment", new ResponseCallback<ResponsePendantState>() {
                    @Override
                    public void completed(ResponsePendantState response) {
                        handlePendantState(response);
                    }

                    private void handlePendantState(ResponsePendantState response) {
                        if (response != null && response.isSuccess()
                                && response.getData() != null) {
                            PendantState pendantState = response.getData();
                            ArrayList<DataRedPacketInfo> dataList =
                                    pendantState.getSendRedPacketInfoList();

                            if (roomHost != null && dataList != null && dataList.size() > 0) {
                                redPacketList = dataList;
                                AppLog.log(TAG,
                                        "current room red packet msg is: " + dataList.toString());
                                showRedPacketSmoke();
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable error) {

                    }
                });
    }

    /**
     * Loads the smoke drawable and the entrance pulse animation on first use. It hides the
     * entrance and cancels its pulse, then starts the smoke unless it is already running. The
     * entrance comes back through the frame callbacks below.
     */
    private void showRedPacketSmoke() {
        if (smokeDrawable == null) {
            smokeImageView.setBackgroundResource(R.drawable.anim_smoke_red_packet);
            // The drawable is stored both in this field and in the view's animationDrawable field.
            smokeImageView.animationDrawable =
                    smokeDrawable = (AnimationDrawable) smokeImageView.getBackground();

            redPacketAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_gift_list_item_scale);
        }
        smokeImageView.setVisibility(VISIBLE);
        if (redPacketAnimation != null) {
            redPacketAnimation.cancel();
        }
        redPacketView.setVisibility(GONE);
        // Start AnimationDrawable
        if (smokeDrawable != null && !smokeDrawable.isRunning()) {
            smokeDrawable.start();
        }
    }

    /**
     * The first frame sets a 1000 ms start offset on the entrance pulse.
     */
    @Override
    public void onFirstFrame() {
        if (redPacketAnimation != null) {
            redPacketAnimation.setStartOffset(1000);
        }
    }

    @Override
    public void onFrameChanged(int frameIndex, int totalFrames) {
        // From frame 1 on, the pulse offset drops to 100 ms.
        if (frameIndex == 1) {
            if (redPacketAnimation != null) {
                redPacketAnimation.setStartOffset(100);
            }
        }
        // The entrance appears midway through the smoke. With integer division, 20 frames give
        // 20/2-2 = 8, and 21 frames also give 8.
        if (frameIndex == totalFrames / 2 - 2) {
            showRedPacketEntrance();
        }
    }

    @Override
    public void onLastFrame() {
        // On the last frame the smoke hides, and the entrance is shown here only if the mid-point
        // callback has not already made it visible.
        smokeImageView.setVisibility(GONE);
        if (redPacketView.getVisibility() != VISIBLE) {
            showRedPacketEntrance();
        }
    }

    /**
     * 获取房间运营位置推荐
     */
    public void getOperationRecommend() {
        DataLiveRoomInfo dataLiveRoomInfo = roomHost.getRoomInfo();
        if (dataLiveRoomInfo == null || dataLiveRoomInfo.getUserInfo() == null) {
            return;
        }
        ApiRequests.getInstance()
                .getRoomOperationRecommend(dataLiveRoomInfo.getUserInfo().getId(), dataLiveRoomInfo.getRoomId(),
                        "Android_RoomFragment",
                        new ResponseCallback<ResponseOperationRecommend>() {
                            @Override
                            public void completed(ResponseOperationRecommend response) {
                                handleOperationRecommend(response);
                            }

                            private void handleOperationRecommend(
                                    ResponseOperationRecommend response) {
                                if (roomHost == null || roomHost.isDetached()) {
                                    return;
                                }
                                if (response == null || !response.isSuccess()) {
                                    return;
                                }
                                DataOperationRecommendList dataList = response.getData();

                                List<DataOperationRecommend> operationList = dataList.getData();

                                DataOperationRecommend traffic = dataList.getFloating();

                                AppLog.log(TAG, "current room operation msg is: "
                                        + operationList.toString());
                                setOperationData(operationList, traffic);
                                getPresenter().setActivityLink(dataList.getSchemaUrl());
                                AppLog.log(TAG, "活动url:" + dataList.getSchemaUrl());
                            }

                            @Override
                            public void failure(Throwable error) {

                            }
                        });

    }

    /**
     * 房间运营位置推荐赋值
     */
    public void setOperationData(List<DataOperationRecommend> list, DataOperationRecommend traffic) {
        if (getContext() == null || roomHost == null || roomHost.isDestoryed()) {
            return;
        }
        activitiesView.setData(traffic);
        operationView.setData(list);

        setOperationVisible(roomHost.isDrawerOpen());
    }

    /**
     * 原流位置接口数据控制
     */
    public void setOperationVisible(boolean isDrawerPop) {
        // INVISIBLE keeps the views' layout space while the drawer is open, unlike GONE.
        if (isDrawerPop) {
            activitiesView.setVisibility(INVISIBLE);
            operationView.setVisibility(INVISIBLE);
        } else {
            activitiesView.setVisibility(VISIBLE);
            operationView.setVisibility(VISIBLE);
        }
    }

    private void reserved() {
    }

    /**
     * 横竖屏切换
     *
     * @param mState 当前屏幕状态
     */
    public void onScreenModeChanged(int mState) {
        // Landscape passes true and every other state passes false.
        if (mState == Configuration.ORIENTATION_LANDSCAPE) {
            setActivitiesVisible(true);
        } else {
            setActivitiesVisible(false);
        }
    }

    /**
     * 热门活动显隐
     */
    public void setActivitiesVisible(boolean visible) {
        // Passing true sets the activities view INVISIBLE, and passing false sets it VISIBLE.
        if (visible) {
            activitiesView.setVisibility(INVISIBLE);
        } else {
            activitiesView.setVisibility(VISIBLE);
        }
    }

    public void onFeedIndexChanged(DataFeedIndex dataFeedIndex) {
    }

    private boolean isFeedSwitchToLive(DataFeedIndex dataFeedIndex) {
        return feedIndex != null && dataFeedIndex != null && feedIndex.getType() == 2 && dataFeedIndex.getType() == 1;
    }

    /**
     * 释放资源
     */
    public void release() {
        if (attentionFloatView != null) {
            attentionFloatView.removeCallbacks(null);
            attentionFloatView = null;
        }
        handler.removeCallbacksAndMessages(null);
        guideTask = null;
    }

    /**
     * 开启运营位置动画
     */
    public void startOperationAnim() {
        if (operationView != null) {
            operationView.startAnim();
        }
    }

    /**
     * 停止运营位置动画
     */
    public void stopOperationAnim() {
        if (operationView != null) {
            operationView.stopAnim();
        }
    }

    public void showContent() {
        setVisibility(VISIBLE);
    }

    public void hideContent() {
        setVisibility(GONE);
    }

    public void refresh() {
        if (feedIndex != null) {
            onFeedIndexChanged(feedIndex);
        }
    }

    /**
     * Empties the red-packet queue and hides the entrance. When the viewer follows the anchor, a
     * visible follow float is also removed one second later.
     */
    public void reset() {
        clearRedPackets();
        hideFollowGuideIfVisible(followed);
    }

    public void setChatHidden(boolean isHidden) {
        if (locationContainer != null) {
            // GONE rather than INVISIBLE, so the location container gives up its space.
            locationContainer.setVisibility(isHidden ? GONE : VISIBLE);
        }
    }

    public boolean shouldShowFollowOption() {
        // True only when the viewer did not follow at bind time, a host is bound, and the host
        // reports the viewer is not the host.
        return !followed && roomHost != null && !roomHost.isHost();
    }

    public void updateGroup(DataGroup dataGroup) {
        if (activitiesView != null) {
            // A null group hides the activities view with GONE, and any group shows it.
            activitiesView.setVisibility(dataGroup == null ? GONE : VISIBLE);
        }
    }
}
