/*
 * Process-wide controller that moves a video player between screens by animating a floating
 * small-player view. startTransition asks the target player for that view, stores the target and
 * animates the view onto the player's screen position, calling exitSmallVideo when the animation
 * ends. endTransition then hands playback from the stored source player to a new player through
 * transferTo; if no source was set, it releases all videos instead. Animation start, end and
 * cancel events are forwarded to the one registered TransitionAnimationListener, and reset clears
 * the players and the listener.
 */
package com.solrino.gsylibrarysource.transition;

import android.animation.Animator;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.solrino.base.AppManager;
import com.solrino.base.log.AppLog;
import com.solrino.gsylibrarysource.VideoPlayerManager;
import com.solrino.gsylibrarysource.utils.PlayerLogger;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.gsylibrarysource.video.base.GSYBaseVideoPlayer;
import com.solrino.gsylibrarysource.video.base.GSYVideoPlayer;

public class VideoTransitionController {

    private final String tag = "TransitionCtrl";
    private StandardGSYVideoPlayer targetPlayer;
    private StandardGSYVideoPlayer sourcePlayer;
    /**
     * Created lazily by getInstance and then shared by every caller, so the stored players and
     * listener persist until reset is called.
     */
    private static VideoTransitionController instance;
    private TransitionAnimationListener transitionListener;

    private VideoTransitionController() {
    }

    public static VideoTransitionController getInstance() {
        if (null == instance) {
            instance = new VideoTransitionController();
        }
        return instance;
    }

    public void setTransitionListener(TransitionAnimationListener transitionListener) {
        this.transitionListener = transitionListener;
    }

    /**
     * Clears the listener too, so a caller must register it again before the next transition.
     */
    public void reset() {
        targetPlayer = null;
        sourcePlayer = null;
        transitionListener = null;
    }

    /**
     * Must be called before endTransition; without a source player, endTransition releases every
     * video instead of transferring playback.
     */
    public void setSourcePlayer(StandardGSYVideoPlayer sourcePlayer) {
        this.sourcePlayer = sourcePlayer;
    }

    public StandardGSYVideoPlayer getTargetPlayer() {
        return targetPlayer;
    }

    public StandardGSYVideoPlayer getSourcePlayer() {
        return sourcePlayer;
    }

    /**
     * A null target does nothing: no small view, no animation and no listener callbacks.
     */
    public void startTransition(StandardGSYVideoPlayer targetPlayer) {
        if (targetPlayer != null) {
            int width = targetPlayer.getWidth();
            int height = targetPlayer.getHeight();

            int[] pos = new int[2];
            targetPlayer.getLocationOnScreen(pos);

            Rect frame = new Rect();
            targetPlayer.getLocalVisibleRect(frame);

            int[] location = new int[2];
            targetPlayer.getLocationInWindow(location);

            // 距离屏幕顶部的距离
            int topMargin = ((FrameLayout.LayoutParams) targetPlayer.getLayoutParams()).topMargin;

            // showSmallVideo receives the player's current size as a Point and its on-screen Y;
            // the view it returns is the one that gets animated.
            View smallVideoPlayer = targetPlayer.showSmallVideo(null, new Point(width, height), pos[1], true, true);
            // Stored before the animation starts, so getTargetPlayer already returns it while the
            // animation runs.
            this.targetPlayer = targetPlayer;
            // The target is passed as runExitAnim's sourcePlayer parameter, which shadows the
            // field, so the view moves toward the target's own screen position.
            runExitAnim(smallVideoPlayer, this.targetPlayer, null);
        }
    }

    /**
     * A null view is only logged; no listener callback fires in that case.
     */
    private void runExitAnim(View blackView, StandardGSYVideoPlayer sourcePlayer, FrameLayout container) {
        if (blackView == null) {
            AppLog.logLiveCommon(tag, "runExitAnimForBlackComment gsySmallVideoPlayer == null");
            return;
        }

        int[] pos = new int[2];
        blackView.getLocationOnScreen(pos);

        Rect frame = new Rect();
        blackView.getLocalVisibleRect(frame);

        int[] location = new int[2];
        blackView.getLocationInWindow(location);

        // 距离屏幕顶部的距离
        int topMargin = ((FrameLayout.LayoutParams) blackView.getLayoutParams()).topMargin;

        int[] positionFrom = new int[2];
        // The start Y is derived from the layout margin plus the status bar height rather than a
        // measured position; for example, a margin of 200 and a 60 px bar give 260, and a player
        // at screen Y 500 yields translationY 240.
        positionFrom[1] = topMargin + ScreenUtils.getStatusBarHeight(AppManager.getInstance().getContext());

        int[] positionTo = new int[2];
        sourcePlayer.getLocationOnScreen(positionTo);

        // Horizontal offset stays 0, so only the vertical position and the scale change.
        int translationLeft = 0;

        blackView.animate()
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(350L)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .translationX(translationLeft)
                .translationY(positionTo[1] - positionFrom[1])
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (transitionListener != null) {
                            transitionListener.onTransitionStart(animation);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (transitionListener != null) {
                            transitionListener.onTransitionEnd(animation);
                        }
                        // Runs only after a normal end; a cancelled animation just notifies the
                        // listener and leaves the small view in place.
                        sourcePlayer.exitSmallVideo(sourcePlayer.getContext());
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (transitionListener != null) {
                            transitionListener.onTransitionCancel(animation);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
    }

    /**
     * Takes the transfer path only when both the new player and a previously set source player are
     * present.
     */
    public void endTransition(StandardGSYVideoPlayer targetPlayer) {
        if (targetPlayer != null && sourcePlayer != null) {
            int width = targetPlayer.getWidth();
            int height = targetPlayer.getHeight();

            int[] pos = new int[2];
            targetPlayer.getLocationOnScreen(pos);

            Rect frame = new Rect();
            targetPlayer.getLocalVisibleRect(frame);

            int[] location = new int[2];
            targetPlayer.getLocationInWindow(location);

            // 距离屏幕顶部的距离
            int topMargin = ((FrameLayout.LayoutParams) targetPlayer.getLayoutParams()).topMargin;

            // Playback moves from the source to the new player; the manager's listener is then
            // cleared and the transition is marked done.
            sourcePlayer.transferTo(targetPlayer);
            VideoPlayerManager.getInstance().setPlayerListener(null);
            VideoPlayerManager.getInstance().setTransitionDone(true);
        } else {
            // Either player missing means nothing can be handed over, so every video is released.
            GSYVideoPlayer.releaseAllVideos("");
        }
    }

    /**
     * Grows the small player to the full screen width and moves it onto secondView over 600 ms.
     */
    private void runEnterAnim(final GSYBaseVideoPlayer gsySmallVideoPlayer, final StandardGSYVideoPlayer secondView) {
        if (gsySmallVideoPlayer == null) {

            AppLog.logLiveCommon(tag, "runEnterAnimOnSecondFromOne gsySmallVideoPlayer == null");
            return;
        }

        if (secondView == null) {
            AppLog.logLiveCommon(tag, "runEnterAnimOnSecondFromOne secondView == null");
            // Without a destination, the small player is removed from the activity's content root
            // before returning.
            GSYBaseVideoPlayer.removeVideo((ViewGroup) ScreenUtils.getActivity(gsySmallVideoPlayer.getContext()).findViewById(android.R.id.content), 84778);
            return;
        }


        // =============================当前view已经顶满=================================

        // 全局坐标
        float cx = sourcePlayer.getX();
        // Reads the sourcePlayer field, so setSourcePlayer must have been called first.
        float cy = sourcePlayer.getY();

        Rect frame = new Rect();
        sourcePlayer.getGlobalVisibleRect(frame);

        int[] location = new int[2];
        sourcePlayer.getLocationOnScreen(location);

        // =============================当前view要顶满前 即当前为小窗=================================

        // 全局坐标
        float cx2 = gsySmallVideoPlayer.getX();
        float cy2 = gsySmallVideoPlayer.getY();

        Rect frame2 = new Rect();
        gsySmallVideoPlayer.getGlobalVisibleRect(frame2);


        // 距离屏幕顶部的距离
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) gsySmallVideoPlayer.getLayoutParams();
        int topMargin = lp.topMargin;
        int leftMargin = lp.leftMargin;
        int gsyVideoWidth = lp.width;
        int gsyVideoHeight = lp.height;

        // Scale factor that makes the layout width fill the screen; for example, 1080 / 360 gives
        // 3.0.
        float scale = ScreenUtils.getScreenWidth(gsySmallVideoPlayer.getContext()) * 1.0f / gsyVideoWidth;

        int[] locationFrom = new int[2];
        // Estimated screen top of the small player: its layout top margin plus the status bar
        // height.
        locationFrom[1] = topMargin + ScreenUtils.getStatusBarHeight(AppManager.getInstance().getContext());

        int[] locationTo = new int[2];
        secondView.getLocationOnScreen(locationTo);

        PlayerLogger.log("<<<<<<<<<<< rect = " + frame + " rect1 = " + frame2
                + " locationFrom = " + locationFrom[1] + " locationTo = " + locationTo[1]);

        // Scaling about the view's default centre pivot moves its top edge up by (scale - 1) *
        // height / 2, and the translation subtracts that; for example, scale 3, height 200, from
        // 300 and to 100 give 100 - (300 - 200) = 0.
        gsySmallVideoPlayer.animate()
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(600L)
                .translationX(0)
                .scaleX(scale)
                .scaleY(scale)
                // 动画支持高度与Y的起始位置
                .translationY(locationTo[1] - (locationFrom[1] - (scale - 1) * gsyVideoHeight / 2))
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (transitionListener != null) {
                            transitionListener.onTransitionStart(animation);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (transitionListener != null) {
                            transitionListener.onTransitionEnd(animation);
                            // Cleared after firing, so the end callback reaches this listener only
                            // once.
                            transitionListener = null;
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (transitionListener != null) {
                            transitionListener.onTransitionCancel(animation);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
    }

    /**
     * Alias for setTransitionListener.
     */
    public void setCallback(TransitionAnimationListener listener) {
        setTransitionListener(listener);
    }
}
