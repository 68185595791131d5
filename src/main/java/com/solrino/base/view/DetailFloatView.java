/*
 * Floating card on a detail page that either promotes the author's live room or invites the user
 * to follow the author. setData decides among hiding, live mode and follow mode, fills the views
 * and starts animateIn; setLiveRoomData shows live mode straight from room data. animateIn slides
 * the card up by a live or a follow distance, and animateOut slides it back and hides it. Close
 * clicks and live-room clicks go to an optional OnCardActionListener and fall back to animateOut
 * or hiding when none is set. setRequestPage should be called before a room can be opened, because
 * its value is passed on when the room opens.
 */
package com.solrino.base.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.analytics.Analytics;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.R;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.round.RCRelativeLayout;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.HashMap;

/**
 * 详情页悬浮窗：直播中展示直播间入口，否则展示关注入口
 */
public class DetailFloatView extends FrameLayout implements View.OnClickListener {
    /**
     * Used only to log the case where the dynamic carries no user.
     */
    private static final String LOG_TAG = "GroupSuspensionView";

    private AvatarImageView avatarView;
    private TextView hostNameView;
    private TextView downTextView;
    /**
     * Public so callers can reach the follow button; refreshFollowButton reads its followed flag.
     */
    public AttentionButton attentionButton;
    private View floatLayout;
    // 封面或者头像
    private ImageView livingCoverView;
    private ImageView livingStatusView;
    private View coverBgView;
    private TextView liveNameView;
    private RCRelativeLayout coverLayout;
    private View textBgView;
    private View closeView;
    /**
     * Saved by setData even when it leads to hiding; trackClickLiveZone reads it later for
     * analytics extras.
     */
    private TimelineItemResp timelineItem;
    /**
     * Forwarded to openLiveRoom; it stays null until setRequestPage is called.
     */
    private String requestPage;
    /**
     * When set, it takes over close handling and room-click handling from the built-in animateOut
     * and hide.
     */
    private OnCardActionListener cardListener;
    /**
     * 折叠态窗口高度.
     */
    private final float collapsedHeight;

    /**
     * 展开态窗口高度
     */
    private final float expandedHeight;

    /**
     * Must run before bindClickListeners, because closeView is assigned here.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_float_view_detail, this, true);

        avatarView = findViewById(R.id.aiv_host_head);
        hostNameView = (TextView) findViewById(R.id.tv_host_name);
        attentionButton = findViewById(R.id.tv_item_status);
        downTextView = (TextView) findViewById(R.id.down_tv);

        floatLayout = findViewById(R.id.rl_layout_float);
        livingCoverView = findViewById(R.id.iv_living_cover);
        livingStatusView = (ImageView) findViewById(R.id.iv_living_status);
        coverBgView = findViewById(R.id.v_bg);
        liveNameView = (TextView) findViewById(R.id.tv_live_name);
        coverLayout = (RCRelativeLayout) findViewById(R.id.rcrl_layout);
        textBgView = findViewById(R.id.v_text_bg);
        closeView = findViewById(R.id.iv_close);
    }

    private void trackClickLiveZone() {
        // Stays empty unless the hosting context is a UxaPageProvider.
        String sourcePageId = "";
        if (getContext() instanceof UxaPageProvider) {
            sourcePageId = ((UxaPageProvider) getContext()).getSourcePageId();
        }
        HashMap<String, String> map = new HashMap<>();
        TimelineItemResp info = timelineItem;
        // Keys are added only when their source is present; biz_type is sent whenever an item
        // exists, so a live card from setLiveRoomData with no item sends empty extras.
        if (null != info) {
            if (null != info.getDynamicModel()) {
                map.put("dynamic", String.valueOf(timelineItem.getDynamicModel().getId()));
            }
            if (null != info.getRoomResp()) {
                map.put("living_room", String.valueOf(timelineItem.getRoomResp().getRoomId()));
            }
            map.put("biz_type", String.valueOf(timelineItem.getBizType()));
        }
        AnalyticsTracker.getInstance().newEvent("consume", "click_feed_detail_livezone").setType("1")
                .setPageId(Analytics.getUxaPageId(getContext())).setSourcePageId(sourcePageId).setExtras(map).commit();

    }

    private void bindClickListeners() {
        closeView.setOnClickListener(this);
        // The view registers itself as a click listener, but onClick only acts on the close
        // button's id, so taps on the card body do nothing here.
        setOnClickListener(this);
    }

    public DetailFloatView(Context context) {
        this(context, null);
    }

    public DetailFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DetailFloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // These dp values become the slide distances used by animateIn and animateOut.
        collapsedHeight = DensityUtils.dip2px(context, 76);
        expandedHeight = DensityUtils.dip2px(context, 98);
        initViews(context);
        bindClickListeners();
    }

    /**
     * 已关注且非直播状态时不展示
     *
     * @param timelineItem 视图实体
     */
    public void setData(TimelineItemResp timelineItem, AttentionButton.FollowCallback callback) {

        this.timelineItem = timelineItem;
        // 条件1：timelineItem==null
        // 条件2：没有动态信息
        if (timelineItem == null || timelineItem.getDynamicModel() == null) {
            setVisibility(GONE);
            return;
        } else {
            DynamicModel dynamicInfo = timelineItem.getDynamicModel();

            // 条件4：信息是自己的不展示
            DataLogin dataLogin = dynamicInfo.getUserResp();
            if (dataLogin == null) {//用户都没有返回来
                AppLog.print(LOG_TAG, "user is null");
                setVisibility(GONE);
                return;
            }
            // Content posted by the signed-in account is never promoted to its own author.
            if (dataLogin.getId() == ServiceLocator.getInstance().getAccountService().getCurrentUid()) {
                setVisibility(GONE);
                return;
            }
            boolean isLiving = false;
            DataLiveRoomInfo roomInfo = null;
            // 先判断面板上的房间信息roomResp
            if (timelineItem.getRoomResp() != null && timelineItem.getRoomResp().getStatus() == 4) {
                isLiving = true;
                roomInfo = timelineItem.getRoomResp();
            } else {
                // 用户对象里的房间信息
                roomInfo = dataLogin.getRoomResp();
                isLiving = roomInfo != null && roomInfo.getStatus() == 4;
            }
            // Following the author hides the card only when not live, so a followed author who is
            // streaming still gets the live card.
            if (!isLiving) {
                // 非直播
                if (dynamicInfo.getIsFollowed() == 1) {
                    //条件3：已关注
                    setVisibility(GONE);
                    return;
                }
            }


            setVisibility(VISIBLE);

            if (isLiving) {
                // Live mode grows the card to 90 dp, the background to 80 dp and the cover frame
                // to 120 x 66 dp.
                ViewGroup.LayoutParams floatLp = floatLayout.getLayoutParams();
                floatLp.height = DensityUtils.dip2px(getContext(), 90f);
                floatLayout.setLayoutParams(floatLp);
                floatLayout.setClickable(true);

                ViewGroup.LayoutParams coverBgLp = coverBgView.getLayoutParams();
                coverBgLp.height = (int) (DensityUtils.dip2px(getContext(), 80f));
                coverBgView.setLayoutParams(coverBgLp);

                ViewGroup.LayoutParams coverLp = coverLayout.getLayoutParams();
                coverLp.height = (int) (DensityUtils.dip2px(getContext(), 66f));
                coverLp.width = DensityUtils.dip2px(getContext(), 120f);
                coverLayout.setLayoutParams(coverLp);

                livingCoverView.setVisibility(VISIBLE);
                livingStatusView.setVisibility(VISIBLE);
                livingStatusView.setImageResource(R.drawable.icon_live_01);
                // The cast below depends on live_anim being a frame animation; starting it
                // animates the live badge.
                livingStatusView.setImageResource(R.drawable.live_anim);
                ((AnimationDrawable) livingStatusView.getDrawable()).start();

                // The cover falls back to the author's portrait when the room has no background
                // image.
                if (!TextUtils.isEmpty(roomInfo.getBackPic())) {
                    ImageLoaderUtils.displayImage(roomInfo.getBackPic(), livingCoverView, R.drawable.bg_small_placeholder);
                } else {
                    ImageLoaderUtils.displayImage(dataLogin.getHeadPortraitUrl(), livingCoverView, R.drawable.bg_small_placeholder);
                }
                // Here the small label shows the nickname and the two-line title shows the room
                // title; setLiveRoomData places these the other way round.
                liveNameView.setText(dataLogin.getNickname());
                liveNameView.setVisibility(VISIBLE);
                textBgView.setVisibility(VISIBLE);
                hostNameView.setLines(2);
                hostNameView.setText(roomInfo.getTitle());
                RelativeLayout.LayoutParams closeParam = (RelativeLayout.LayoutParams) closeView.getLayoutParams();
                closeParam.topMargin = DensityUtils.dip2px(getContext(), 4f);
                closeParam.rightMargin = DensityUtils.dip2px(getContext(), -1f);
                closeView.setLayoutParams(closeParam);

                attentionButton.setVisibility(GONE);
                downTextView.setText(R.string.come_check_living);

                // A local copy so the anonymous listener can capture the room chosen above.
                DataLiveRoomInfo liveRoom = roomInfo;

                floatLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a positive room id opens the room.
                        if (null != liveRoom && liveRoom.getRoomId() > 0) {
                            enterLiveRoom(liveRoom.getRoomId(), liveRoom.getUid());
                        }
                    }
                });
                avatarView.setVisibility(GONE);
            } else {
                // Follow mode has no card-level click; following goes through attentionButton,
                // which is bound to the author's uid and the caller's callback.
                avatarView.setVisibility(VISIBLE);
                //头像
                hostNameView.setText(dataLogin.getNickname());
                avatarView.setData(dataLogin, false);
                floatLayout.setClickable(false);
                livingStatusView.setVisibility(GONE);
                livingCoverView.setVisibility(GONE);
                attentionButton.setVisibility(VISIBLE);

                attentionButton.bindFollow(dataLogin.getUid(), callback);
                downTextView.setText(R.string.come_on_follow_user);
            }

            //放出来
            animateIn(isLiving);
            // Alpha 0 keeps the card invisible through animateIn's 500 ms start delay; the alpha
            // animator then sets it to 1 when the set starts.
            setAlpha(0);
        }


    }

    /**
     * Unlike setData, this skips the own-content and follow checks and does not call animateIn;
     * null input leaves the view unchanged.
     */
    public void setLiveRoomData(final DataLiveRoomInfo roomInfo, String hostName) {
        if (roomInfo == null) {
            return;
        }
        setVisibility(VISIBLE);
        ViewGroup.LayoutParams floatLp = floatLayout.getLayoutParams();
        floatLp.height = DensityUtils.dip2px(getContext(), 90f);
        floatLayout.setLayoutParams(floatLp);
        floatLayout.setClickable(true);

        ViewGroup.LayoutParams coverBgLp = coverBgView.getLayoutParams();
        coverBgLp.height = (int) (DensityUtils.dip2px(getContext(), 80f));
        coverBgView.setLayoutParams(coverBgLp);

        ViewGroup.LayoutParams coverLp = coverLayout.getLayoutParams();
        coverLp.height = (int) (DensityUtils.dip2px(getContext(), 66f));
        coverLp.width = DensityUtils.dip2px(getContext(), 120f);
        coverLayout.setLayoutParams(coverLp);

        livingCoverView.setVisibility(VISIBLE);
        livingStatusView.setVisibility(VISIBLE);
        livingStatusView.setImageResource(R.drawable.icon_live_01);
        livingStatusView.setImageResource(R.drawable.live_anim);
        ((AnimationDrawable) livingStatusView.getDrawable()).start();

        // The cover uses the room background, then the room user's portrait, then the placeholder
        // image.
        if (!TextUtils.isEmpty(roomInfo.getBackPic())) {
            ImageLoaderUtils.displayImage(roomInfo.getBackPic(), livingCoverView, R.drawable.bg_small_placeholder);
        } else {
            DataLogin userInfo = roomInfo.getUserInfo();
            if (userInfo != null) {
                ImageLoaderUtils.displayImage(userInfo.getHeadPortraitUrl(), livingCoverView, R.drawable.bg_small_placeholder);
            } else {
                livingCoverView.setImageResource(R.drawable.bg_small_placeholder);
            }
        }
        liveNameView.setText(roomInfo.getTitle());
        liveNameView.setVisibility(VISIBLE);
        textBgView.setVisibility(VISIBLE);
        hostNameView.setLines(2);
        // The host name is shown on two lines, and the room title goes in the small label.
        hostNameView.setText(hostName);
        RelativeLayout.LayoutParams closeParam = (RelativeLayout.LayoutParams) closeView.getLayoutParams();
        closeParam.topMargin = DensityUtils.dip2px(getContext(), 4f);
        closeParam.rightMargin = DensityUtils.dip2px(getContext(), -1f);
        closeView.setLayoutParams(closeParam);

        attentionButton.setVisibility(GONE);
        downTextView.setText(R.string.come_check_living);
        // Captures the final roomInfo parameter so the click handler opens that room.
        floatLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != roomInfo && roomInfo.getRoomId() > 0) {
                    enterLiveRoom(roomInfo.getRoomId(), roomInfo.getUid());
                }
            }
        });
        avatarView.setVisibility(GONE);
    }

    /**
     * Live cards rise by expandedHeight (98 dp) and others by collapsedHeight (76 dp), after a 500
     * ms delay, over 500 ms, slowing down at the end.
     */
    public void animateIn(boolean isLiving) {
        final Animator animator;
        if (isLiving) {
            animator = ObjectAnimator.ofFloat(this, "translationY", 0, -expandedHeight);
        } else {
            animator = ObjectAnimator.ofFloat(this, "translationY", 0, -collapsedHeight);
        }
        final Animator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator, alphaAnimator);
        set.setStartDelay(500);
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(500);
        set.start();
    }

    /**
     * The room opens first, then the click is tracked, then a listener, if set, decides what
     * happens to the card; without one the card simply hides.
     */
    private void enterLiveRoom(long roomId, long uid) {
        ServiceLocator.getInstance().getLiveModuleService().openLiveRoom(getContext(), requestPage, roomId, 13002L);
        trackClickLiveZone();
        if (null != cardListener) {
            cardListener.onRoomClick(roomId, uid);
        } else {
            setVisibility(GONE);
        }
    }

    public void setRequestPage(String fromPage) {
        this.requestPage = fromPage;
    }

    /**
     * Slides from -collapsedHeight back to 0 over 500 ms after the given delay, speeding up, and
     * sets the view GONE once the animation ends.
     */
    public void animateOut(int delay) {
        final Animator animator;
        animator = ObjectAnimator.ofFloat(this, "translationY", -collapsedHeight, 0);

        final Animator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator, alphaAnimator);
        set.setInterpolator(new AccelerateInterpolator());
        set.setDuration(500);
        set.setStartDelay(delay);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        });
        set.start();
    }

    /**
     * Callbacks that replace the card's default behaviour: onCloseClick replaces animateOut(0),
     * and onRoomClick replaces hiding after a room opens.
     */
    public interface OnCardActionListener {
        void onCloseClick();

        void onRoomClick(long roomId, long useId);
    }

    public void setCardOnClickListener(OnCardActionListener listener) {
        this.cardListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the close button is handled; clicks from the card itself fall through.
        if (v.getId() == R.id.iv_close) {
            if (null != cardListener) {
                cardListener.onCloseClick();
            } else {
                animateOut(0);
            }
        }
    }

    /**
     * After the delay, hides the follow button when the user is now followed.
     */
    public void refreshFollowButton(int delay) {
        // Runs on the view's thread after the delay, so it reads the follow state after any follow
        // action has had time to complete.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (attentionButton != null && attentionButton.followed) {
                    attentionButton.setVisibility(GONE);
                }
            }
        }, delay);
    }
}
