/*
 * Flies the icon between two screen points by animating its translation, scaling it up and back
 * down on the way when matched is true. It reports to the listener when the animation set ends.
 */
package com.solrino.talker.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 答对问题的动画：图标从选项处飞到进度条处（1秒），结束后通知listener。
 */
public class AnswerCorrectAnimView extends AppCompatImageView {

    private static final long ANIM_DURATION = 1000;

    public interface AnswerCorrectAnimListener {
        void onCorrectAnimEnd();
    }

    private AnswerCorrectAnimListener listener;
    private AnimatorSet animatorSet;

    public AnswerCorrectAnimView(Context context) {
        super(context);
    }

    public AnswerCorrectAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnswerCorrectAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnswerCorrectAnimListener(AnswerCorrectAnimListener listener) {
        this.listener = listener;
    }

    /**
     * @param matched 是否为首次匹配（未匹配过），首次时飞行过程中放大
     * @param start   起点（屏幕坐标）
     * @param end     终点（屏幕坐标）
     */
    public void play(boolean matched, Point start, Point end) {
        if (animatorSet != null) {
            // Cancelling a running set also ends it, so its end listener still fires before the
            // new flight begins.
            animatorSet.cancel();
        }
        int[] parentLocation = new int[2];
        if (getParent() instanceof android.view.View) {
            ((android.view.View) getParent()).getLocationOnScreen(parentLocation);
        }
        // Screen points become translations by subtracting the parent's screen position and this
        // view's offset inside the parent. For example, start (500, 800) with the parent at (0,
        // 200), left 100 and top 50 gives translation (400, 550).
        float startX = start.x - parentLocation[0] - getLeft();
        float startY = start.y - parentLocation[1] - getTop();
        float endX = end.x - parentLocation[0] - getLeft();
        float endY = end.y - parentLocation[1] - getTop();

        ObjectAnimator moveX = ObjectAnimator.ofFloat(this, "translationX", startX, endX);
        ObjectAnimator moveY = ObjectAnimator.ofFloat(this, "translationY", startY, endY);
        // Scale runs 1 to 1.5 to 1 when matched; otherwise the scale animators stay at 1.
        float scale = matched ? 1.5f : 1f;
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f, scale, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, scale, 1f);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(moveX, moveY, scaleX, scaleY);
        animatorSet.setDuration(ANIM_DURATION);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onCorrectAnimEnd();
                }
            }
        });
        animatorSet.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animatorSet != null) {
            // Listeners are removed before cancelling, so a view that has left the window never
            // calls back.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
    }
}
