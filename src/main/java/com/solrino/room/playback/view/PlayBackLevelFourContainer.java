/*
 * Runs the fourth overlay layer of the playback screen: the floating like animation, the operation
 * recommendation views and a delayed follow guide. bindHost must run first. It caches the room id,
 * places the like view in the portrait layer and requests recommendations, and a successful
 * response is pushed into activitiesView and operationView. Each time a guide timer starts,
 * addAttentionView rebuilds the guide view, and a FollowGuideTask posted on that view shows it
 * later. The guide is slid away when the user closes it, or one second after the controls appear
 * while it is visible. guideShown stops any further scheduling once a guide has appeared, and
 * pending tasks are cancelled on detach.
 */
package com.solrino.room.playback.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataOperationRecommend;
import com.solrino.base.bean.data.DataOperationRecommendList;
import com.solrino.base.bean.response.ResponseOperationRecommend;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.OpenPushSettingDialogActivity;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.playback.PlayerPresenter;
import com.solrino.room.playback.PlayerView;
import com.solrino.room.view.AttentionFloatView;
import com.solrino.room.view.RoomActivitiesView;
import com.solrino.room.view.RoomOperationView;
import com.solrino.room.view.praiseheart.LikesAniView;

import java.lang.ref.WeakReference;
import java.util.List;

public class PlayBackLevelFourContainer extends FrameLayout
        implements AttentionFloatView.OnCloseListener {
    public static final String TAG = "PlayBackLevelFourContainer";
    private static final int LIKES_VIEW_WIDTH_DP = 95;
    private static final int LIKES_VIEW_HEIGHT_DP = 358;
    private RelativeLayout container;
    private RelativeLayout level4Layer;
    private LikesAniView likesView;
    private RoomActivitiesView activitiesView;
    private RoomOperationView operationView;
    private PlayerView host;
    /**
     * Stays 0 until bindHost finds room info. It is used as the like animation's time offset on
     * every placement.
     */
    private long roomId;
    /**
     * The constructor's context, used for inflating, dp conversion and string lookups.
     */
    private Context context;

    /**
     * Null until a guide timer starts. It is set back to null whenever it is removed from a
     * parent, so each new scheduling builds a fresh view.
     */
    private AttentionFloatView attentionView;

    /**
     * Both tasks are kept so they can be cancelled later. They are posted on attentionView, so
     * only that same view instance can cancel them.
     */
    private Runnable followGuideTask;
    private Runnable closeAttentionTask;

    /** 自动显示关注引导的延时 ms */
    private final int guideDelayMs = 4 * 60 * 1000;
    /** 当前是否已经显示了关注引导 */
    private boolean guideShown;

    public PlayBackLevelFourContainer(Context context) {
        this(context, null);
    }

    public PlayBackLevelFourContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayBackLevelFourContainer(
            Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context)
                .inflate(
                        R.layout.container_play_back_level_4,
                        this);
        container = (RelativeLayout) findViewById(
                R.id.rl_container);
        level4Layer = (RelativeLayout) findViewById(
                R.id.rl_level_4);
        likesView = (LikesAniView) findViewById(R.id.live_sprites);
        operationView = (RoomOperationView) findViewById(R.id.rov_view);
        activitiesView = (RoomActivitiesView) findViewById(R.id.rav_view);
    }

    /**
     * Reads the room id from the host's room info. The like animation offset, the like view
     * placement and the recommendation request all depend on it. A null host leaves the room id at
     * 0, and getOprationRecommend then makes no request.
     */
    public void bindHost(PlayerView host) {
        this.host = host;
        if (this.host != null) {
            DataLiveRoomInfo info = this.host.getRoomInfo();
            if (info != null) {
                roomId = info.getRoomId();
            }
        }
        likesView.setTimeOffset(roomId);
        // On API 18 the like view is hidden, but it is still placed and still receives likes.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
            likesView.setVisibility(GONE);
        }
        attachLikesToLevel4();
        getOprationRecommend();
    }

    private void addAttentionView() {
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Bottom-centred in container. The negative margin set next, 75 dp turned into pixels,
        // pushes most of the view below the container's bottom edge.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // 留个尖尖露出来
        params.bottomMargin = -DensityUtils.dpToPx(context, 75);

        // Removing first means that an old view with a parent is detached and nulled, so a new
        // AttentionFloatView is created. An old view that was never attached is reused.
        removeAttentionView();
        if (attentionView == null) {
            attentionView = new AttentionFloatView(context);
        }
        // Stays hidden until showFollowGuide runs, even though it is already in the layout.
        attentionView.setVisibility(View.GONE);
        container.addView(attentionView, params);
        attentionView.setClickAttentionViewCloseListener(this);
        // bindAttentionButton needs a non-null attentionView, which is guaranteed at this point.
        bindAttentionButton();
    }

    /**
     * The field is only nulled when the view actually has a parent. A view without a parent stays
     * referenced.
     */
    private void removeAttentionView() {
        if (attentionView != null
                && attentionView.getParent() != null) {
            ViewGroup parent = (ViewGroup) attentionView.getParent();
            parent.removeView(attentionView);
            attentionView = null;
        }
    }

    /**
     * Each early return logs which link of presenter, room info or user info is missing and leaves
     * the follow button unbound. When all three are present, attentionView must already exist.
     */
    public void bindAttentionButton() {
        PlayerPresenter presenter = getPresenter();
        if (presenter == null) {
            AppLog.log(TAG, "getPresenter = null");
            return;
        }
        DataLiveRoomInfo data = presenter.getRoomInfo();
        if (data == null) {
            AppLog.log(TAG, "dataLiveRoomInfo = null");
            return;
        }

        DataLogin login = data.getUserInfo();
        if (login == null) {
            AppLog.log(TAG, "dataLogin = null");
            return;
        }
        attentionView.bindData(login);
        attentionView
                .attentionButton
                .bindFollow(
                        login.getUid(),
                        new AttentionButton.FollowCallback() {
                            @Override
                            public String getRequestPage() {
                                return null;
                            }

                            @Override
                            public void onFollowChanged(
                                    boolean following, boolean change) {
                                // The follow callback can fire after the host has gone, so host
                                // updates happen only while the host is still attached.
                                if (host != null && !host.isDetached()) {
                                    host.updateFollowStatus(true);
                                    OpenPushSettingDialogActivity.checkAndShow(getContext());
                                }
                            }

                            @Override
                            public void onFollowSuccess(boolean result) {
                                ToastUtils.show(
                                        context.getString(
                                                R.string.common_follow_error));
                            }
                        });
    }

    @Override
    public void onFollowGuideClosed() {
        if (attentionView == null) {
            return;
        }
        attentionView.slideOut(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Checked again because the view may have been removed and the field
                        // nulled while the animation ran.
                        if (attentionView != null) {
                            attentionView.setVisibility(GONE);
                        }
                    }
                });
    }

    /**
     * After 1000 ms the guide slides out and is then removed, so any later scheduling starts from
     * a new view. Because guideShown is already true by then, no new guide is scheduled.
     */
    private void scheduleHideAttentionView() {
        if (attentionView == null) {
            return;
        }
        closeAttentionTask =
                new Runnable() {
                    @Override
                    public void run() {
                        if (attentionView != null) {
                            attentionView.slideOut(
                                    new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            removeAttentionView();
                                        }
                                    });
                        }
                    }
                };
        attentionView.postDelayed(closeAttentionTask, 1000);
    }

    private PlayerPresenter getPresenter() {
        return host == null
                ? null
                : (PlayerPresenter) host.obtainPresenter();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (attentionView != null) {
            attentionView.removeCallbacks(followGuideTask);
            attentionView.removeCallbacks(closeAttentionTask);
        }
    }

    /** 是否已经显示过关注引导按钮了 */
    public boolean isGuideShown() {
        return guideShown;
    }

    /** 开启关注引导，会在4分钟后出现 */
    public void startGuideTimer() {
        // Once a guide has appeared, later calls do nothing.
        if (isGuideShown()) {
            return;
        }
        if (attentionView != null) {
            // Must come before addAttentionView, which may replace the view the old task was
            // posted on. After that replacement, removeCallbacks could no longer reach the old
            // task.
            attentionView.removeCallbacks(followGuideTask);
        }
        addAttentionView();
        followGuideTask = new FollowGuideTask(this);
        // guideDelayMs is 4 * 60 * 1000 = 240000 ms, so the guide appears four minutes after this
        // call unless it is replaced or cancelled.
        attentionView.postDelayed(followGuideTask, guideDelayMs);
    }

    /** 紧急调度一个引导显示任务，会在1秒后发生 */
    public void scheduleQuickGuide() {
        // Same flow as startGuideTimer but with a 1000 ms delay. Any pending four-minute task is
        // cancelled and replaced.
        if (isGuideShown()) {
            return;
        }
        if (attentionView != null) {
            attentionView.removeCallbacks(followGuideTask);
        }
        addAttentionView();
        followGuideTask = new FollowGuideTask(this);
        attentionView.postDelayed(followGuideTask, 1000);
    }

    /** 引导显示任务主要执行方法 */
    private void showFollowGuide() {
        // host is dereferenced here, so bindHost must have supplied one. If the anchor is already
        // followed, the view is removed and guideShown stays false, so a later timer can try
        // again.
        if (attentionView != null && !host.isFollowedAnchor()) {
            attentionView.setVisibility(View.VISIBLE);
            // Slides the view up by 220 dp, enough for it to rise from its partly hidden position.
            attentionView.slideIn(
                    DensityUtils.dpToPx(context, 220));
            guideShown = true;
            EventTracker.onEvent(context, "liveroom_followguide_show");
        } else {
            removeAttentionView();
        }
    }

    /** 引导任务类型 */
    private class FollowGuideTask implements Runnable {

        /**
         * Holds the container weakly. If the container has been collected by the time the task
         * runs, run does nothing.
         */
        private WeakReference<PlayBackLevelFourContainer> containerRef;

        public FollowGuideTask(PlayBackLevelFourContainer container) {
            this.containerRef =
                    new WeakReference<PlayBackLevelFourContainer>(container);
        }

        @Override
        public void run() {
            PlayBackLevelFourContainer container = containerRef.get();
            if (container == null) {
                return;
            }
            container.showFollowGuide();
        }
    }

    /**
     * Only shown == true with a visible guide starts the one-second auto-hide. Hiding the controls
     * does nothing here.
     */
    public void onControlsShown(boolean shown) {
        if (shown) {
            if (attentionView != null
                    && attentionView.getVisibility()
                            == View.VISIBLE) {
                scheduleHideAttentionView();
            }
        }
    }

    public RelativeLayout getRlContainer() {
        return container;
    }

    public void attachLikesToLevel4() {
        // The existing layout params are reused when the view already has them, so rules added
        // during an earlier placement are carried over.
        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams)
                        likesView.getLayoutParams();
        if (lp == null) {
            lp =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        // Without the level-four layer nothing is moved, and the like view stays under its current
        // parent.
        if (level4Layer != null) {
            // Detaching first is required because adding a view that still has a parent throws
            // IllegalStateException.
            detachLikesView();
            // The portrait slot is 95 dp by 375 dp, pinned to the right edge between the notice
            // view and the bottom control group.
            lp.width = DensityUtils.dpToPx(getContext(), 95);
            lp.height = DensityUtils.dpToPx(getContext(), 375);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(
                    RelativeLayout.ABOVE,
                    R.id.live_playback_bottom_group);
            lp.addRule(
                    RelativeLayout.BELOW,
                    R.id.view_live_room_notice);
            level4Layer.addView(likesView, lp);
            likesView.setTimeOffset(roomId);
        }
    }

    public void attachLikesToLandscape(RelativeLayout landscape) {
        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams)
                        likesView.getLayoutParams();
        if (lp == null) {
            lp =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        detachLikesView();
        // The landscape slot is 80 dp by 375 dp, left of the right-side container and above the
        // bottom control panel.
        lp.width = DensityUtils.dpToPx(getContext(), 80);
        lp.height = DensityUtils.dpToPx(getContext(), 375);
        lp.addRule(
                RelativeLayout.LEFT_OF,
                R.id.ll_landscape_right_container);
        lp.addRule(
                RelativeLayout.ABOVE,
                R.id.bottom_control_panel);
        // removeRule exists only from API 17. On older versions, the ALIGN_PARENT_RIGHT rule from
        // the portrait placement stays in the reused params.
        if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        landscape.addView(likesView, lp);
        likesView.setTimeOffset(roomId);
    }

    private void detachLikesView() {
        if (likesView.getParent() != null) {
            ViewGroup parent =
                    (ViewGroup) likesView.getParent();
            parent.removeView(likesView);
        }
    }

    /** 开启点赞动画 */
    public void startLikeAnimation(int likeCount) {
        // Forwards the count to the like view's player animation with a false flag. Nothing
        // happens if the like view is missing.
        if (likesView != null) {
            likesView.showLikesAtPlayer(likeCount, false);
        }
    }

    /** 添加一个赞 */
    public void addSingleLike() {
        startLikeAnimation(1);
    }

    /**
     * Forwards the count to the landscape variant of the like animation.
     */
    public void stopLikeAnimation(int likeCount) {
        if (likesView != null) {
            likesView.showLikesLandscapeAtPlayer(likeCount, false);
        }
    }

    public void removeSingleLike() {
        // Sends one like through the landscape path, just as addSingleLike sends one through the
        // portrait path.
        stopLikeAnimation(1);
    }

    /** 请求运营推荐接口 */
    public void getOprationRecommend() {
        DataLiveRoomInfo roomInfo = host == null ? null : host.getRoomInfo();
        // Without a host, room info or the anchor's user info, no request is made.
        if (roomInfo == null || roomInfo.getUserInfo() == null) {
            return;
        }
        // The request carries the anchor's user id, the room id and a fixed page tag.
        ApiRequests.getInstance()
                .getOperationRecommend(
                        roomInfo.getUserInfo().getId(),
                        roomInfo.getRoomId(),
                        "Android_PlayerFragment",
                        new ResponseCallback() {
                            @Override
                            public void failure(Throwable e) {}

                            @Override
                            public void completed(Object object) {
                                // The callback is expected to deliver a
                                // ResponseOperationRecommend. Any other type makes this cast
                                // throw.
                                handleRecommend(
                                        (ResponseOperationRecommend) object);
                            }

                            public void handleRecommend(
                                    ResponseOperationRecommend response) {
                                // The response can arrive after the host has detached, or as an
                                // unsuccessful result. In either case it is dropped.
                                if (host == null
                                        || host.isDetached()
                                        || response == null
                                        || !response.isSuccess()) {
                                    return;
                                }
                                DataOperationRecommendList
                                        dataOperationRecommendList = response.getData();

                                // An empty or missing list stops here, so a floating item alone is
                                // never shown.
                                if (dataOperationRecommendList == null
                                        || dataOperationRecommendList.getData() == null
                                        || dataOperationRecommendList.getData().size() <= 0) {
                                    return;
                                }
                                List<DataOperationRecommend> datas =
                                        dataOperationRecommendList.getData();
                                DataOperationRecommend floating =
                                        dataOperationRecommendList.getFloating();
                                AppLog.log(
                                        TAG,
                                        "current room operation msg is: "
                                                + datas.toString());
                                showOperationData(datas, floating);
                            }
                        });
    }

    public void showOperationData(
            List<DataOperationRecommend> datas,
            DataOperationRecommend floating) {
        // A second guard for callers that use this directly. A destroyed host or missing context
        // leaves both views unchanged.
        if (getContext() == null
                || host == null
                || host.isDestoryed()) {
            return;
        }
        // floating may be null and is passed as it is. The list is known to be non-empty when it
        // comes from the request path.
        activitiesView.setData(floating);
        operationView.setData(datas);
    }

    /**
     * 设置运营推荐View是否展示
     *
     * @param isHeadLine 为true时隐藏
     */
    public void setOperationViewHidden(boolean isHeadLine) {
        // INVISIBLE keeps the view's layout space, so the surrounding views do not shift when the
        // headline hides it.
        operationView.setVisibility(
                isHeadLine ? INVISIBLE : VISIBLE);
    }
}
