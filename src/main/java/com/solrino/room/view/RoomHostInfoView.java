/*
 * Shows the live room host's avatar, nickname, bound number, recharge label, network latency, a
 * follow button and a microphone level arc around the avatar. The microphone arc is driven by a
 * handler loop that polls the registered HostMicDbCallback every 100 ms; set the callback before
 * calling setMicMonitoring(true), or the loop ends at its first message, and stop it with
 * resetMicDb or release. The follow flow is chained: stopFollowAnimation plays the Lottie clip,
 * its end listener hides the button, and the container's layout transition end rewinds the clip to
 * frame 0. The hasBindNumber flag written by updateBindNumber decides what setRechargeVisibility
 * shows.
 */
package com.solrino.room.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.solrino.base.bean.data.DataBindNumberInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.TextGradientUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.FloatViewManager;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.manager.LocalBackgroundManager;

/**
 * 用户直播间主播信息模块.
 */
public class RoomHostInfoView extends FrameLayout implements AvatarImageView.PartClickListener {

    private AvatarImageView hostAvatar;
    private ArcProgress hostHeadProgress;
    private ImageView restModeMoonView;
    private TextView nickNameView;
    private TextView bindNumView;
    private TextView rechargingView;
    private ImageView netStatusIcon;
    private TextView netStatusText;
    private LottieAnimationView followAnimView;
    private ImageView followGuideView;
    /**
     * True only after updateBindNumber found a non-empty number; setRechargeVisibility reads it to
     * decide whether the number may be shown.
     */
    private boolean hasBindNumber;
    private FrameLayout followButtonContainer;

    private OnHeadClickListener headClickListener;
    private OnFollowClickListener followClickListener;
    private HostMicDbCallback hostMicDbCallback;
    private OnKVipClickListener kVipClickListener;
    /**
     * Text size in dp handed to the gradient helper for special bound numbers.
     */
    private static final int bindNumberTextSizeDp = 9;
    /**
     * Message code for the mic level polling loop.
     */
    private final int micDbMessageWhat = 101;

    /**
     * 关注按钮右边距与主播信息容器间，在显示/隐藏时的间距.
     * <ol>
     * <li>显示关注按钮：0dp</li>
     * <li>隐藏关注按钮：3dp</li>
     * </ol>
     */
    private static final int followPaddingDp = 3;
    /**
     * Each message reads the current level, writes it to the arc and reposts itself 100 ms later,
     * about ten updates per second. If the callback is null, the message is not reposted and the
     * loop stops.
     */
    private com.solrino.weakhandler.WeakHandler micDbHandler = new com.solrino.weakhandler.WeakHandler(
            new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (msg.what == micDbMessageWhat && hostMicDbCallback != null) {
                        hostHeadProgress.setProgress(hostMicDbCallback.getHostMicDB());
                        micDbHandler.sendEmptyMessageDelayed(micDbMessageWhat, 100);
                    }
                    // Returns true for every message, so messages with other codes are also
                    // treated as handled.
                    return true;
                }
            });

    /**
     * Each constructor inflates the layout before wiring clicks, because setupClickListeners uses
     * the views found there.
     */
    public RoomHostInfoView(Context context) {
        super(context);
        initViews(context);
        setupClickListeners();
    }

    public RoomHostInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        setupClickListeners();
    }

    public RoomHostInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        setupClickListeners();
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's views directly inside this
        // FrameLayout.
        View rootView = inflater.inflate(R.layout.layout_room_user_info_view, this);
        hostHeadProgress = rootView.findViewById(R.id.iv_anim_host_head);
        // The arc stays empty until monitoring posts the first level.
        hostHeadProgress.setProgress(0);
        hostAvatar = rootView.findViewById(R.id.aiv_host_head);
        restModeMoonView = rootView.findViewById(R.id.iv_rest_mode_moon);
        nickNameView = rootView.findViewById(R.id.tv_living_anchor_nick_name);
        bindNumView = rootView.findViewById(R.id.tv_bind_num);
        rechargingView = rootView.findViewById(R.id.tv_recharging);
        netStatusText = rootView.findViewById(R.id.tv_net_status);
        netStatusIcon = rootView.findViewById(R.id.iv_net_status);
        followAnimView = rootView.findViewById(R.id.btn_attention);
        followAnimView.setAnimation("live_lottie_data_live_room_follow_user.json");
        // The clip plays at 1.5x speed.
        followAnimView.setSpeed(1.5f);
        // Once the follow clip finishes, the follow button is hidden. Play the clip to hide the
        // button with an animation.
        followAnimView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setBtnFollowVisibility(false);
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        followGuideView = rootView.findViewById(R.id.follow_guide_anim_iv);
        followButtonContainer = rootView.findViewById(R.id.root_btn_attention);
        LinearLayout containerLayout = rootView.findViewById(R.id.ll_host_info_container);
        // Assumes the container has a LayoutTransition; if it has none, this returns null and the
        // next line throws.
        LayoutTransition transition = containerLayout.getLayoutTransition();
        transition.addTransitionListener(new LayoutTransition.TransitionListener() {
            @Override
            public void startTransition(LayoutTransition transition, ViewGroup container, View view, int type) {
                // do nothing
            }

            @Override
            public void endTransition(LayoutTransition transition, ViewGroup container, View view, int type) {
                // After the container finishes animating, such as collapsing the follow button,
                // the clip is rewound so the button shows its first frame when it reappears.
                followAnimView.setProgress(0);
            }
        });
    }

    private void setupClickListeners() {
        // The follow click is forwarded and logged only when a listener is registered.
        followButtonContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (followClickListener != null) {
                    followClickListener.onFollowClick();
                    EventTracker.onEvent(getContext(), "follow_click");
                }
            }
        });

        hostAvatar.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (headClickListener != null) {
                    headClickListener.onHeadClick();
                    EventTracker.onEvent(getContext(), "click_user_head");
                }
            }
        });
        // Clicks on the avatar's separate part are routed to onPartClick.
        hostAvatar.setOnClickPartListener(this);
    }

    /**
     * A null login is ignored, and the current nickname, avatar and bound number stay as they are.
     */
    public void setHostInfo(DataLogin loginInfo) {
        if (loginInfo != null) {
            nickNameView.setText(loginInfo.getNickname());
            nickNameView.requestFocus();
            hostAvatar.setData(loginInfo);
            updateBindNumber(loginInfo);
        }
    }

    /**
     * A null number info or an empty number clears and hides the view. Otherwise the view's text
     * is set but its visibility is not changed, because setRechargeVisibility decides that.
     */
    private void updateBindNumber(DataLogin loginInfo) {
        DataBindNumberInfo numberInfo = loginInfo.getNumberInfo();
        if (numberInfo == null) {
            clearBindNumber();
            return;
        }
        String number = numberInfo.getBindNumber();
        if (TextUtils.isEmpty(number)) {
            clearBindNumber();
            return;
        }

        // Set only when a non-empty bind number exists and cleared for a host without one, so
        // setRechargeVisibility shows the number only for the current host.
        hasBindNumber = true;
        // A special number gets a leading icon and gradient text, and an ordinary one gets plain
        // text from a format string.
        if (numberInfo.isSpecialNumber()) {
            Drawable drawableStart = ResourcesCompat.getDrawable(getResources(), R.drawable.live_icon_ky_front, null);
            bindNumView.setCompoundDrawablesWithIntrinsicBounds(drawableStart, null, null, null);
            float[] positions = new float[]{0f, 0.5f};
            int[] color = new int[]{Color.parseColor("#CCFF8383"), Color.parseColor("#ffffff")};
            // The vertical gradient runs over pixels 0 to 30 with stops at 0 and 0.5, so it
            // reaches white at 15 px, and CLAMP keeps it white below 30 px.
            LinearGradient linearGradient = new LinearGradient(0, 0, 0, 30, color, positions, Shader.TileMode.CLAMP);
            TextGradientUtils.applyGradient(getContext().getApplicationContext(),
                    bindNumView,
                    number,
                    linearGradient,
                    bindNumberTextSizeDp);
        } else {
            bindNumView.setCompoundDrawables(null, null, null, null);
            bindNumView.setText(getContext().getString(R.string.live_stamp_mark, number));
        }
        // The number is display-only and takes no clicks, focus or enabled state.
        bindNumView.setClickable(false);
        bindNumView.setFocusable(false);
        bindNumView.setEnabled(false);
    }

    /**
     * Resetting the flag keeps the number hidden on a later setRechargeVisibility(true).
     */
    private void clearBindNumber() {
        hasBindNumber = false;
        bindNumView.setText(null);
        bindNumView.setVisibility(GONE);
    }

    /**
     * liveRoomInfo must not be null because it is read at once. A null or empty headUrl shows the
     * bg_bro placeholder, and anything else is loaded through LocalBackgroundManager.
     */
    public void setRoomInfo(DataLiveRoomInfo liveRoomInfo, String headUrl) {
        DataLogin loginInfo = liveRoomInfo.getUserInfo();
        if (loginInfo != null) {
            nickNameView.setText(loginInfo.getNickname());
            hostAvatar.setVipInfo(loginInfo);
        }
        if (TextUtils.isEmpty(headUrl)) {
            hostAvatar.getAvatarIv().setImageResource(R.drawable.bg_bro);
        } else {
            LocalBackgroundManager.loadRoomCover(liveRoomInfo, hostAvatar.getAvatarIv(), headUrl);
        }
    }

    /**
     * 开启主播麦克风分贝监测.
     */
    public void setMicMonitoring(boolean monitoring) {
        // Passing false does nothing, so use resetMicDb or release to stop. Removing pending
        // messages first keeps repeated calls from running parallel loops. The first sample
        // arrives after 100 ms.
        if (monitoring) {
            micDbHandler.removeMessages(micDbMessageWhat);
            micDbHandler.sendEmptyMessageDelayed(micDbMessageWhat, 100);
        }
    }

    public void stopFollowAnimation() {
        // Only acts while the follow button is visible. It dismisses the floating guide, and the
        // button is hidden when the clip ends.
        if (followButtonContainer.getVisibility() == VISIBLE) {
            FloatViewManager.getInstance().dismiss();
            followAnimView.playAnimation();
        }
    }

    public void loadAvatar(String headUrl) {
        // A 30 dp square with a corner radius of half its side gives a circle; at density 3 that
        // is 90 px with a radius of 45.
        int size = DensityUtils.dip2px(getContext(), 30);
        ImageOptions options = ImageOptions.create().radius(size / 2).size(size, size);
        ImageLoader.getInstance().display(hostAvatar.getAvatarIv(), headUrl, options);
    }

    public void setNickName(String nickname) {
        nickNameView.setText(nickname);
    }

    public void setRestMoonVisibility(int visibility) {
        if (restModeMoonView != null) {
            restModeMoonView.setVisibility(visibility);
        }
    }

    /**
     * Showing the button removes the nickname's right padding and tries to show the guide. Hiding
     * it adds 3 dp of padding, hides the button and the guide image, and hides the floating
     * window.
     */
    public void setBtnFollowVisibility(boolean isShow) {
        if (isShow) {
            nickNameView.setPadding(0, 0, 0, 0);
            followButtonContainer.setVisibility(VISIBLE);
            showFollowGuide();
        } else {
            int rightPadding = DensityUtils.dip2px(getContext(), followPaddingDp);
            nickNameView.setPadding(0, 0, rightPadding, 0);
            followButtonContainer.setVisibility(GONE);
            followGuideView.setVisibility(GONE);
            // 移除悬浮窗
            hideFollowGuide();
        }
    }

    /**
     * 隐藏关注悬浮窗.
     */
    public void hideFollowGuide() {
        FloatViewManager.getInstance().hide();
    }

    /**
     * 显示关注悬浮窗.
     */
    public void showFollowGuide() {
        // The floating guide is shown, anchored to the follow container, only when the guide image
        // view is visible.
        if (followGuideView.getVisibility() == View.VISIBLE) {
            FloatViewManager.getInstance().show(followButtonContainer, followGuideView);
        }
    }

    public boolean getBtnFollowVisibility() {
        // Returns true when the follow container is not visible, whether it is GONE or INVISIBLE.
        return followButtonContainer.getVisibility() != VISIBLE;
    }

    /**
     * With isGift true the recharge label is hidden and the number shows only if hasBindNumber is
     * set. With isGift false the recharge label shows and the number is hidden.
     */
    public void setRechargeVisibility(boolean isGift) {
        rechargingView.setVisibility(isGift ? GONE : VISIBLE);
        bindNumView.setVisibility((!isGift || !hasBindNumber) ? GONE : VISIBLE);
    }

    /**
     * A delay of -1 shows only the disconnected text, and 0 hides both views. Any other value
     * shows the icon and the delay, so 85 displays "85ms".
     */
    public void setNetworkDelayStatus(int imageResId, int delay) {
        if (netStatusText == null || netStatusIcon == null) {
            return;
        }

        if (delay == -1) {
            netStatusIcon.setVisibility(GONE);
            netStatusText.setVisibility(VISIBLE);
            netStatusText.setText(R.string.has_disconnect_net);
        } else if (delay == 0) {
            netStatusIcon.setVisibility(GONE);
            netStatusText.setVisibility(GONE);
        } else {
            netStatusIcon.setVisibility(VISIBLE);
            netStatusIcon.setImageResource(imageResId);
            netStatusText.setVisibility(VISIBLE);
            netStatusText.setText(delay + "ms");
        }
    }

    public void setOnHeadClickListener(OnHeadClickListener clickListener) {
        headClickListener = clickListener;
    }

    public void setOnFollowClickListener(OnFollowClickListener followListener) {
        followClickListener = followListener;
    }

    public void setOnGetHostMicDBCallback(HostMicDbCallback dbCallback) {
        hostMicDbCallback = dbCallback;
    }

    /**
     * Stops the polling loop and clears the arc.
     */
    public void resetMicDb() {
        micDbHandler.removeMessages(101);
        hostHeadProgress.reset();
    }

    public int getArcMaxProgress() {
        // The arc's maximum is cast to int, which drops any fractional part.
        return (int) hostHeadProgress.getMaxProgress();
    }

    public interface OnHeadClickListener {

        /**
         * 点击主播头像回调.
         */
        void onHeadClick();
    }

    public interface OnFollowClickListener {

        /**
         * 点击关注按钮回调.
         */
        void onFollowClick();
    }

    /**
     * The returned value is passed straight to the arc as its progress on every poll.
     */
    public interface HostMicDbCallback {
        int getHostMicDB();
    }

    public interface OnKVipClickListener {

        void onClickKVip();
    }

    public void setOnClickPartListener(OnKVipClickListener listener) {
        kVipClickListener = listener;
    }

    /**
     * Called by the avatar for part clicks, through the registration in setupClickListeners, and
     * forwarded only when a listener is set.
     */
    @Override
    public void onPartClick() {
        if (kVipClickListener != null) {
            kVipClickListener.onClickKVip();
        }
    }

    /**
     * Clears every pending handler message, which ends the mic loop, and dismisses the floating
     * window.
     */
    public void release() {
        if (micDbHandler != null) {
            micDbHandler.removeCallbacksAndMessages(null);
        }
        FloatViewManager.getInstance().dismiss();
    }

    public LottieAnimationView getBtnFollow(){
        return followAnimView;
    }

}
