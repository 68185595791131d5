/*
 * Plays a guide animation: a hand gesture bobs while a small and a large circle ripple out from
 * it. The sequence runs twice, and then the whole overlay fades out and hides itself.
 * startAnimation resets alpha, scale and visibility and builds a fresh AnimatorSet on each call.
 * From that set's end listener it either replays itself or calls hideGuide, counting rounds in
 * playCount. setGestureLayout moves the gesture container so the large circle is centred on a
 * touch point, which needs the circle to have been laid out.
 */
package com.solrino.group.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solrino.group.R;
import com.solrino.library.utils.density.DensityUtils;

/**
 * 雷达屏
 */
public class GroupGuideAnimView extends FrameLayout {

    // 事件触发渐变的控件
    private RelativeLayout guideLayout;
    // 手势包含区域
    private ConstraintLayout gestureLayout;
    // 最小圆点
    private View smallCircle;
    // 大圆
    private View bigCircle;
    // 手势
    private ImageView gestureView;

    private Context context;
    //动画播放次数
    private int playCount;

    public GroupGuideAnimView(Context context) {
        this(context, null);
    }

    public GroupGuideAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GroupGuideAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        View rootView = View.inflate(context, R.layout.group_layout_group_guide_anim, this);
        guideLayout = rootView.findViewById(R.id.rl_guide_layout);
        gestureLayout = rootView.findViewById(R.id.cl_layout_guide);
        smallCircle = rootView.findViewById(R.id.v_group_guide_small_circle);
        bigCircle = rootView.findViewById(R.id.v_group_guide_big_circle);
        gestureView = rootView.findViewById(R.id.iv_group_guide_gesture);
    }


    /**
     * Can be called again after hideGuide, because it restores alpha 1, scale 0 and VISIBLE before
     * animating.
     */
    public void startAnimation() {
        guideLayout.setAlpha(1);
        smallCircle.setAlpha(1);
        bigCircle.setAlpha(1);
        smallCircle.setScaleX(0);
        smallCircle.setScaleY(0);
        bigCircle.setScaleX(0);
        bigCircle.setScaleY(0);
        guideLayout.setVisibility(View.VISIBLE);
        this.setVisibility(View.VISIBLE);
        //手势上下移动
        AnimatorSet animatorSet = new AnimatorSet();
        // Gesture timing: over 800 ms it moves from 20 dp below its position up to it and back,
        // shrinking to 90% and returning to full size.
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(gestureView, "translationY", new float[]{DensityUtils.dip2px(context, 20),0, 0, DensityUtils.dip2px(context, 20)});
        ObjectAnimator objectScaleXAnimator = ObjectAnimator.ofFloat(gestureView, "ScaleX", new float[]{1f, 0.9f, 0.9f, 1f});
        ObjectAnimator objectScaleYAnimator = ObjectAnimator.ofFloat(gestureView, "ScaleY", new float[]{1f, 0.9f, 0.9f, 1f});
        objectAnimatorY.setDuration(800);
        objectScaleXAnimator.setDuration(800);
        objectScaleYAnimator.setDuration(800);
        objectAnimatorY.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator objectAnimator;

        // Small ripple: it grows from 0 to 3× between 400 and 1600 ms and fades between 1200 and
        // 1600 ms, so it vanishes as it reaches full size.
        objectAnimator = ObjectAnimator.ofFloat(smallCircle, "ScaleX", new float[]{0f, 3f});
        ObjectAnimator objectScaleAnimatorY = ObjectAnimator.ofFloat(smallCircle, "ScaleY", new float[]{0f, 3f});
        ObjectAnimator objectAlphaAnimator = ObjectAnimator.ofFloat(smallCircle, "alpha", new float[]{1f, 0f});
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectScaleAnimatorY.setInterpolator(new DecelerateInterpolator());
        objectScaleAnimatorY.setDuration(1200);
        objectScaleAnimatorY.setStartDelay(400);
        objectAnimator.setDuration(1200);
        objectAnimator.setStartDelay(400);
        objectAlphaAnimator.setDuration(400);
        objectAlphaAnimator.setStartDelay(1200);

        // Large ripple: it grows from 0 to 5× between 400 and 1800 ms and fades between 1300 and
        // 1800 ms. This is the longest child, so each round lasts about 1.8 s after the set's 100
        // ms delay.
        ObjectAnimator objectScaleAnimationX = ObjectAnimator.ofFloat(bigCircle, "ScaleX", new float[]{0f, 5f});
        ObjectAnimator objectScaleAnimationY = ObjectAnimator.ofFloat(bigCircle, "ScaleY", new float[]{0f, 5f});
        ObjectAnimator objectAlphaAnimation = ObjectAnimator.ofFloat(bigCircle, "alpha", new float[]{1f, 0f});
        objectScaleAnimationX.setInterpolator(new DecelerateInterpolator());
        objectScaleAnimationY.setInterpolator(new DecelerateInterpolator());
        objectScaleAnimationX.setDuration(1400);
        objectScaleAnimationX.setStartDelay(400);
        objectScaleAnimationY.setDuration(1400);
        objectScaleAnimationY.setStartDelay(400);
        objectAlphaAnimation.setDuration(500);
        objectAlphaAnimation.setStartDelay(1300);
        animatorSet.playTogether(objectAnimatorY, objectScaleXAnimator, objectScaleYAnimator,
                objectAnimator, objectScaleAnimatorY, objectAlphaAnimator, objectScaleAnimationX, objectScaleAnimationY, objectAlphaAnimation);
        animatorSet.setStartDelay(100);
        animatorSet.start();
        // The listener is added after start, which still works because onAnimationEnd arrives only
        // when the set finishes.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                GroupGuideAnimView.this.getVisibility();
                // Trace: the first end makes playCount 1 and restarts. The second end makes it 2,
                // starts the fade-out and resets the counter to 0 for the next call.
                playCount++;
                if (playCount < 2){
                    startAnimation();
                }
                if (playCount == 2){
                    hideGuide();
                    playCount = 0;
                }
            }
        });

    }

    public void hideGuide() {
        // Fades only guideLayout, over 1000 ms; the end listener then hides both it and this view
        // with GONE.
        ObjectAnimator objectAlphaAnimation = ObjectAnimator.ofFloat(guideLayout, "alpha", new float[]{1f, 0f});
        objectAlphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAlphaAnimation.setDuration(1000);
        objectAlphaAnimation.start();
        objectAlphaAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                guideLayout.setVisibility(GONE);
                GroupGuideAnimView.this.setVisibility(GONE);
            }
        });
    }

    /**
     * 调整手势的位置和动画位置
     *
     * @param clickX 触摸点x坐标
     * @param clickY 触摸点y坐标
     * @param context 上下文
     */
    public void setGestureLayout(int clickX, int clickY, Context context) {
        // The cast requires gestureLayout to sit in a RelativeLayout in the inflated layout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gestureLayout.getLayoutParams();

        ConstraintLayout.LayoutParams bigCircleParams = (ConstraintLayout.LayoutParams) bigCircle.getLayoutParams();
        // Width and height are 0 before the circle has been laid out, in which case only the
        // margins and the status bar shift the layout.
        int bigCircleWidth = bigCircle.getWidth();
        int bigCircleHeight = bigCircle.getHeight();
        // Worked example: clickY 800, circle height 200, circle top margin 40 and status bar 60
        // give 800 - 100 - 40 - 60 = 600. The status bar subtraction expects clickY measured from
        // the top of the screen.
        int topMargin = clickY - bigCircleHeight / 2 - bigCircleParams.topMargin - DensityUtils.getStatusBarHeight(context);//大圆在手势view的位置
        // The same centring without a status bar term: clickX 500, width 200 and left margin 30
        // give 370.
        int leftMargin = clickX - bigCircleWidth / 2 - bigCircleParams.leftMargin;
        layoutParams.topMargin = topMargin;
        layoutParams.leftMargin = leftMargin;
        gestureLayout.setLayoutParams(layoutParams);

    }
}
