/*
 * A Lottie-based favorite toggle. The caller binds an item id, type, current state and callback,
 * and binding shows the animation's last frame (favorited) or first frame (not favorited) without
 * playing it. A click asks FavoriteController for the opposite state, but only when no request is
 * pending and no Lottie animation is playing. The controller answers through the FavoriteView
 * methods. Only on success does the button flip its state, play the fill animation or the
 * shrink-and-fade animation, and tell the callback. The requesting flag is set before each request
 * and cleared on both the success and failure paths.
 */
package com.solrino.base.view.favorite;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.solrino.base.BaseView;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.general.StringUtils;

/**
 * FileName: FavoriteButton
 * Description: 收藏按钮
 */
public class FavoriteButton extends LottieAnimationView implements FavoriteView {

    public static final String FAVORITE_ANIMATION_FILE = "favorite_btn.json";

    public static final String NOVEL_FAVORITE_ANIMATION_FILE = "novel_favorite_btn.json";

    /**
     * Every constructor path ends in initController, which creates this with the button as its
     * view, so the controller reports results back here.
     */
    FavoriteController controller;

    private long favoriteId;

    private boolean favorited;

    /**
     * Blocks overlapping requests: set when a request is sent, cleared in onFavoriteSuccess and
     * onFavoriteFailure.
     */
    private boolean requesting = false;

    private int type;

    private FavoriteCallback callback;

    /**
     * Shrink-and-fade animator for unfavoriting, built on first use and reused afterwards.
     */
    private AnimatorSet animatorSet;

    public FavoriteButton(Context context) {
        this(context, null);
    }

    public FavoriteButton(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FavoriteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initController();
    }

    private void initController() {
        controller = new FavoriteController(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while a request is in flight or the Lottie animation is still
                // playing, so a new request cannot start during its own animation.
                if (!requesting && !isAnimating()) {
                    sendFavoriteRequest();
                }
            }
        });
    }

    private void sendFavoriteRequest() {
        // An id of 0 means nothing is bound yet, so no request is sent and requesting stays false.
        if (favoriteId == 0) {
            return;
        }
        requesting = true;
        // Asks for the opposite of the current state: action 1 to favorite when not favorited, 0
        // to cancel when favorited. The local state only changes once the controller reports
        // success.
        controller.requestFavorite(favoriteId, type, favorited ? 0 : 1);
    }

    /**
     * 使用默认动画资源绑定收藏
     *
     * @param favoriteId fav id
     * @param type 收藏类型
     * @param favorite 是否已收藏
     * @param callback 回调
     */
    public void bindFavorite(long favoriteId, int type, boolean favorite, FavoriteCallback callback) {
        // Uses the bundled default animation file; bindFavoriteWithAnimation does the rest.
        bindFavoriteWithAnimation(FAVORITE_ANIMATION_FILE, favoriteId, type, favorite, callback);
    }

    /**
     * 绑定json
     *
     * @param animationJson 配置lottie路径
     * @param favoriteId fav id
     * @param type 收藏类型
     * @param favorite 是否已收藏
     * @param callback 回调
     */
    public void bindFavoriteWithAnimation(String animationJson, long favoriteId, int type, boolean favorite, FavoriteCallback callback) {
        this.favoriteId = favoriteId;
        this.favorited = favorite;
        this.type = type;
        this.callback = callback;
        // A blank path keeps whatever animation was set before, so only the id, type, state and
        // callback are rebound.
        if (!StringUtils.isBlank(animationJson)) {
            setAnimation(animationJson);
        }
        // Jumps straight to the last frame when already favorited, or to the first frame when not,
        // so binding never plays the animation.
        setProgress(favorite ? 1f : 0f);
    }

    @Override
    public boolean isActivityDestroyed() {
        // With no context the host counts as gone. A BaseView context reports its own destroyed
        // state. Any other context counts as alive, so controller results are still delivered.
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
    public String getRequestPage() {
        // Like the other callback uses this checks for null; with no callback bound no page is given.
        if (null == callback) {
            return null;
        }
        return callback.getRequestPage();
    }

    @Override
    public void onFavoriteSuccess() {
        // Clears the guard first, then flips to the state the request asked for and animates to
        // it. The callback is told the change came from a user click.
        requesting = false;
        favorited = !favorited;
        updateFavoriteState(favorited);
        if (null != callback) {
            callback.onFavoriteChanged(favorited, true);
        }
    }

    /**
     * Animates only and leaves the favorited field unchanged. True plays the Lottie fill
     * animation; false runs the shrink-and-fade set.
     */
    public void updateFavoriteState(boolean favorite) {
        if (favorite) {
            playAnimation();
        } else {
            if (animatorSet == null) {
                // Scale and alpha each go from 1 to 0 and back to 1 over the 400 ms set below, so
                // the button collapses and returns.
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0f, 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0f, 1f);
                ObjectAnimator followAlpha = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f, 1f);
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(scaleX, scaleY, followAlpha);
                scaleX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        // Once the scale falls under 0.2, near the collapsed middle, the frame is
                        // reset to 0 so the unfilled art is what grows back.
                        if (value < 0.2) {
                            setProgress(0f);
                        }
                    }
                });
                scaleX.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Makes sure the button rests on the first frame when the set finishes.
                        setProgress(0f);
                    }
                });
                animatorSet.setDuration(400);
            }
            // The set is built only once and restarted on each unfavorite.
            animatorSet.start();
        }
    }

    @Override
    public void onFavoriteFailure() {
        requesting = false;
        if (null != callback) {
            // On failure this passes false to onFavoriteResult, which its own doc calls the failure
            // callback; the state is not changed.
            callback.onFavoriteResult(false);
        }
    }

    /**
     * Returns the bound callback, or null if none is bound.
     */
    public FavoriteCallback getFollowCallback() {
        return callback;
    }

    /**
     * 设置收藏回调
     *
     * @param callback 收藏回调
     */
    public void setFavoriteCallback(FavoriteCallback callback) {
        // Replaces only the callback; unlike bindFavoriteWithAnimation it leaves the id, type,
        // state and frame alone.
        this.callback = callback;
    }

    public interface FavoriteCallback {

        /**
         * 收藏请求失败时回调
         */
        void onFavoriteResult(boolean success);

        /**
         * 收藏回调
         *
         * @param favorited     是否收藏
         * @param fromUserClick 是否为用户点击收藏
         */
        void onFavoriteChanged(boolean favorited, boolean fromUserClick);

        /**
         * FavoriteController reads this through the button's getRequestPage each time a request is
         * sent.
         */
        String getRequestPage();
    }
}
