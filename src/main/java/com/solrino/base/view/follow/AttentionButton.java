/*
 * A follow button stacking three children in a FrameLayout: a Lottie animation, a static icon and
 * a label. At rest the icon and label show the state and the Lottie view is hidden. An accepted
 * click notifies the click listener and asks FollowController to follow or unfollow the bound
 * target; the controller answers through the FollowView methods. Following plays the Lottie
 * animation and unfollowing runs a shrink-and-fade set. When either ends, the static state is
 * redrawn and the callback hears of a user-driven change. queryRelation instead loads the relation
 * and shows it without animation.
 */
package com.solrino.base.view.follow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.solrino.base.BaseView;
import com.solrino.base.R;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.ToastUtils;
import com.solrino.config.AppConfig;

/**
 * FileName: AttentionButton
 * Description: 关注按钮
 */
public class AttentionButton extends FrameLayout implements FollowView {

    /**
     * Static art for each state. setFollowed picks one through getFollowIcon or getUnFollowIcon,
     * and both can be overridden.
     */
    public static final int FOLLOWED_ICON_RES = R.drawable.attention_button_end_frame;
    public static final int UNFOLLOWED_ICON_RES = R.drawable.attention_button_start_frame;

    public static final String LOTTIE_DATA_FILE = "lottie_data_attention_button.json";

    /**
     * Current follow state. It is public, so it can be read or written directly without redrawing
     * the children.
     */
    public boolean followed = false;

    private FollowController followController;

    public LottieAnimationView lottieView;

    private ImageView iconView;

    /** The state's word (关注 or 已关注) over the state's art. */
    private TextView wordView;

    private long targetId;

    private String contentId;
    private String bizType;

    /**
     * Set before each follow or unfollow request and cleared by every FollowView result method;
     * clicks are ignored while it is set.
     */
    private boolean requesting = false;

    private AnimatorSet animatorSet;

    /**
     * Scaled width and its exact measure spec, computed on the first scaled measure pass and
     * reused afterwards.
     */
    private int measuredWidth;
    private int measuredWidthSpec;

    /**
     * 是否已关注
     *
     * @param followed
     */
    public void setFollowed(boolean followed) {
        // Stores the state even when the children are missing. It then shows the static icon and
        // label for that state and hides the Lottie view. It never animates or calls the follow
        // callback.
        if (this.followed != followed) {
            this.followed = followed;
        }
        if (iconView == null || lottieView == null) {
            return;
        }
        iconView.setVisibility(VISIBLE);
        iconView.setImageResource(followed ? getFollowIcon() : getUnFollowIcon());
        wordView.setText(followed ? R.string.person_my_attention : R.string.person_card_follow);
        lottieView.setVisibility(GONE);
    }

    /**
     * 获取已关注的图标
     *
     * @return 图片ID
     */
    public int getFollowIcon() {
        return FOLLOWED_ICON_RES;
    }

    /**
     * 获取未关注的图标
     *
     * @return 图片ID
     */
    public int getUnFollowIcon() {
        return UNFOLLOWED_ICON_RES;
    }

    /**
     * Returns without effect when the children are missing or the state is unchanged, so a
     * repeated success starts no second animation.
     */
    private void setFollowedWithAnim(boolean followed) {
        if (lottieView == null || iconView == null) {
            return;
        }
        if (this.followed != followed) {
            this.followed = followed;
        } else {
            return;
        }
        // Following swaps in the Lottie view and plays it. The listener added in initListeners
        // restores the static icon when it ends.
        if (followed) {
            lottieView.setVisibility(VISIBLE);
            iconView.setVisibility(GONE);
            lottieView.playAnimation();
        } else {
            if (animatorSet == null) {
                // Scale and alpha each run 1 to 0 to 1 over 400 ms, collapsing the whole button
                // and bringing it back.
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0f, 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0f, 1f);
                ObjectAnimator followAlpha = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f, 1f);
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(scaleX, scaleY, followAlpha);
                scaleX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        // Below 0.2 scale, near the collapsed point, the static unfollowed art is
                        // swapped in so it is what grows back.
                        if (value < 0.2) {
                            setFollowed(AttentionButton.this.followed);
                        }
                    }
                });
                scaleX.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Redraws the static state once more at the end, then reports the unfollow
                        // to the callback as a user click.
                        setFollowed(AttentionButton.this.followed);
                        setRequestFollowSuccessCallback();
                    }
                });
                animatorSet.setDuration(400);
            }
            animatorSet.start();
        }
    }

    /**
     * Called when the unfollow animation ends, always with a false state and a user-click flag.
     */
    public void setRequestFollowSuccessCallback() {
        FollowCallback callback = followCallback;
        if (callback != null) {
            callback.onFollowChanged(false, true);
        }
    }

    /**
     * Called from onFollowFailure after the requesting flag is cleared; the shown follow state is
     * left unchanged.
     */
    public void setRequestFollowFailureCallback() {
        FollowCallback callback = followCallback;
        if (callback != null) {
            callback.onFollowSuccess(true);
        }
    }

    public AttentionButton(Context context, AttributeSet attrs) {
        // Delegates with defStyleAttr 0; every constructor ends in initViews.
        this(context, attrs, 0);
    }

    public AttentionButton(Context context) {
        this(context, null);
    }

    public AttentionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void initViews(Context context) {
        // Added first, so the Lottie view sits beneath the icon and label added after it.
        lottieView = new LottieAnimationView(context);
        addView(lottieView, generateDefaultLayoutParams());

        iconView = new ImageView(context);
        // Starts in the unfollowed look until setFollowed is called.
        iconView.setImageResource(getUnFollowIcon());
        addView(iconView, generateDefaultLayoutParams());
        wordView = new TextView(context);
        wordView.setGravity(android.view.Gravity.CENTER);
        wordView.setTextSize(12);
        wordView.setTextColor(0xFF27292B);
        wordView.setText(R.string.person_card_follow);
        addView(wordView, generateDefaultLayoutParams());
        // Listeners and the controller are set up once the children exist. The Lottie view is then
        // hidden so only the static state shows.
        initListeners();
        lottieView.setVisibility(GONE);
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        if (lottieView == null) {
            return;
        }
        setLottieJson(LOTTIE_DATA_FILE);
        // When the follow animation ends, the static followed state is shown again and the
        // callback hears of it as a user click.
        lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setFollowed(followed);
                if (followCallback != null) {
                    followCallback.onFollowChanged(followed, true);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped while a request is pending or while either the Lottie or the
                // shrink animation is running.
                boolean animRunning = animatorSet != null && animatorSet.isRunning();
                if (requesting || lottieView.isAnimating() || animRunning) {
                    return;
                }
                // The click listener sees the state before the change, e.g. false when the user is
                // about to follow.
                if (getClickCallback() != null) {
                    getClickCallback().onFollowClick(AttentionButton.this, followed);
                }
                requestFollowChange(!followed);
            }
        });
        followController = new FollowController(this);
    }

    public void setLottieJson(String lottieJson) {
        if (lottieView != null) {
            lottieView.setAnimation(lottieJson);
        }
    }

    /**
     * Sets the target and callback only; the shown state stays as it is until setFollowed or
     * queryRelation changes it.
     */
    public void bindFollow(long targetId, FollowCallback callback) {
        setFollowTo(targetId);
        setFollowCallback(callback);
    }

    /**
     * 请求关注状态变更
     *
     * @param follow 是否关注
     */
    private void requestFollowChange(boolean follow) {
        // Target 0 means unbound: no request is sent, no event is tracked, and requesting stays
        // false.
        if (targetId == 0) {
            return;
        }
        // Set before the request so repeat clicks are ignored until a result method clears it.
        requesting = true;
        if (follow) {
            followController.follow(targetId);
            EventTracker.trackEvent(getContext(), "follow_click");
        } else {
            followController.unfollow(targetId);
            EventTracker.trackEvent(getContext(), "unfollow_click");
        }
    }

    @Override
    public String getRequestPage() {
        // Uses the callback's page when a callback is set. Otherwise it names the host class, e.g.
        // a context class named MainActivity gives Android_MainActivity.
        FollowCallback callback = followCallback;
        if (callback != null) {
            return callback.getRequestPage();
        } else {
            return "Android_" + getContext().getClass().getSimpleName();
        }
    }

    @Override
    public boolean isActivityDestroyed() {
        // A missing context counts as destroyed and a BaseView context answers for itself. Any
        // other context counts as alive.
        if (getContext() == null) {
            return true;
        }
        if (getContext() instanceof BaseView) {
            return ((BaseView) getContext()).isDestoryed();
        }
        return false;
    }

    @Override
    public void showToast(int textId) {
        ToastUtils.showToast(getResources().getString(textId));
    }

    @Override
    public void onFollowSuccess(boolean followed) {
        requesting = false;
        setFollowedWithAnim(followed);
    }

    @Override
    public void onFollowFailure() {
        requesting = false;
        setRequestFollowFailureCallback();
    }

    @Override
    public void onFollowResult(boolean followed) {
        // Result of queryRelation: shown without animation and reported as not coming from a user
        // click.
        requesting = false;
        setFollowed(followed);
        FollowCallback callback = followCallback;
        if (callback != null) {
            callback.onFollowChanged(followed, false);
        }
    }

    @Override
    public void onUnfollowFailure() {
        // Called when queryRelation fails. The button falls back to the unfollowed look, and the
        // callback's onFollowSuccess receives false.
        requesting = false;
        setFollowed(false);
        FollowCallback callback = followCallback;
        if (callback != null) {
            callback.onFollowSuccess(false);
        }
    }

    public void setFollowTo(long targetId) {
        this.targetId = targetId;
    }

    /**
     * Uses the current targetId, so call it after setFollowTo or bindFollow. It does not set
     * requesting, so clicks stay allowed while it runs.
     */
    public void queryRelation() {
        followController.queryRelation(targetId);
    }

    private FollowCallback followCallback;

    /**
     * Optional listener told of each accepted click before the request is sent.
     */
    private AttentionButton.OnFollowClickListener clickCallback;

    public FollowCallback getFollowCallback() {
        return followCallback;
    }

    /**
     * 设置关注回调
     *
     * @param callback 关注回调
     */
    public void setFollowCallback(FollowCallback callback) {
        this.followCallback = callback;
    }

    public AttentionButton.OnFollowClickListener getClickCallback() {
        return clickCallback;
    }

    public void setClickCallback(AttentionButton.OnFollowClickListener clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is enlarged only when the app width scale is above 1, e.g. a 100 px width spec
        // with scale 1.2 becomes an exact 120 px. The height keeps the parent's size.
        if (AppConfig.WIDTH_SCALE > 1) {
            // The scaled width is computed once; later passes reuse it even if the incoming width
            // spec changes.
            if (measuredWidth == 0 || measuredWidthSpec == 0) {
                measuredWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * AppConfig.WIDTH_SCALE);
                measuredWidthSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
            }
            setMeasuredDimension(measuredWidth, MeasureSpec.getSize(heightMeasureSpec));
            if (lottieView != null) {
                // Each child is measured at the scaled exact width with the parent's height spec,
                // because super.onMeasure is skipped on this path.
                lottieView.measure(measuredWidthSpec, heightMeasureSpec);
            }
            if (iconView != null) {
                iconView.measure(measuredWidthSpec, heightMeasureSpec);
            }
            if (wordView != null) {
                wordView.measure(measuredWidthSpec, heightMeasureSpec);
            }
        } else {
            // Without scaling, FrameLayout measures as usual.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Set with setClickCallback; called only for clicks that pass the request and animation
     * checks.
     */
    public interface OnFollowClickListener {
        void onFollowClick(AttentionButton view, boolean isCurrentFollow);
    }

    /**
     * Receives follow results. The second flag of onFollowChanged is true after a click-driven
     * animation and false after queryRelation.
     */
    public interface FollowCallback {
        /**
         * 关注回调
         */
        void onFollowSuccess(boolean success);

        /**
         * 关注回调
         *
         * @param followed      是否关注
         * @param fromUserClick 是否为用户点击关注
         */
        void onFollowChanged(boolean followed, boolean fromUserClick);

        /**
         * Used as the request's page name; with no callback set, AttentionButton builds one from
         * its context class.
         */
        String getRequestPage();
    }
}
