/*
 * Plays a one-shot, three-stage animation on two bar views and a background view inflated from a
 * layout: the bars rotate, then slide while the horizontal bar narrows, then everything fades out
 * as the background grows. Each stage is started from the end listener of the stage before it. The
 * public running flag makes further starts return early until the last stage ends or is canceled.
 * When the last stage ends, the view hides itself and re-inflates its children, so the next run
 * starts from untransformed views.
 */
package com.solrino.room.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.solrino.room.R;

public class FocusView extends RelativeLayout {
    private View verticalView;
    private View horizontalView;
    private View backgroundView;
    private View rootView;

    private OnLikeClickListener likeListener;
    /**
     * Becomes true when a run starts and false when the fade stage ends or is canceled;
     * startAnimation returns at once while it is true.
     */
    public  boolean running;

    public FocusView(Context context) {
        super(context);
        initView(context);
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context,attrs);
        initView(context);
    }

    public FocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root adds the layout's children to this view; the method runs
        // again after each finished run, once the old children have been removed.
        View view = View.inflate(context, R.layout.gift_layout_focus_view, this);
        horizontalView = view.findViewById(R.id.iv_hor);
        verticalView =   view.findViewById(R.id.iv_ver);
        backgroundView = findViewById(R.id.iv_bg);
        rootView = view.findViewById(R.id.rootView);
    }


    /**
     * Kept in fields because listeners of earlier stages start these sets after startAnimation has
     * already returned.
     */
    private AnimatorSet translateSet;
    private AnimatorSet translucentSet;
    public void startAnimation() {
        if (running){
            return;
        }
        // Set before any animator is built, so a second call during the same run is ignored.
        running=true;
        AnimatorSet rotation = new AnimatorSet();//旋转
        rotation.setDuration(400);
        ObjectAnimator horRotation = ObjectAnimator.ofFloat(horizontalView, "rotation", 0F, 50F);
        ObjectAnimator verRotation = ObjectAnimator.ofFloat(verticalView, "rotation", 0F, 50F);
        rotation.playTogether(horRotation,verRotation);
        rotation.start();

        translateSet = new AnimatorSet();//移动
        translateSet.setDuration(400);
        // Bar offsets come from the horizontal bar's size: for a 100 by 20 px bar, widthSpace is
        // 50 and heightSpace is 20, so it moves to -50+20-5 = -35 px and the vertical bar moves to
        // 50-20-5 = 25 px.
        int widthSpace=horizontalView.getWidth()/2;
        int heightSpace=horizontalView.getHeight();
        ObjectAnimator horTranslate = ObjectAnimator.ofFloat(horizontalView,"translationX",0, -widthSpace+heightSpace-5);
        ObjectAnimator verTranslate = ObjectAnimator.ofFloat(verticalView, "translationX", 0, widthSpace-heightSpace-5);
        ObjectAnimator horScaleAnim = ObjectAnimator.ofFloat(horizontalView, "scaleX", 1.0F, 0.4F);
        translateSet.playTogether(horTranslate,verTranslate,horScaleAnim);
        rotation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                running=true;
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // The slide stage begins only after the 400 ms rotation has finished.
                translateSet.start();
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        translateSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // translucentSet is assigned further down in this same method, long before
                // translateSet can end, so the field is already set when this runs.
                translucentSet.start();
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        translucentSet = new AnimatorSet();//透明，扩大
        ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(backgroundView, "scaleX", 1.0F, 1.5F);
        ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(backgroundView, "scaleY", 1.0F, 1.5F);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(backgroundView, "alpha", 1.0F, 0.6F, 0.3F, 0.1F, 0F);
        alphaAnim.setDuration(500);
        ObjectAnimator alphaAnimVer = ObjectAnimator.ofFloat(verticalView, "alpha", 1.0F, 0.6F, 0.3F, 0.1F,0F);
        ObjectAnimator alphaAnimHor = ObjectAnimator.ofFloat(horizontalView, "alpha", 1.0F, 0.6F, 0.3F, 0.1F,0F);
        alphaAnimVer.setDuration(500);
        alphaAnimHor.setDuration(500);
        // The set's 500 ms applies to every child, including the scale animators that set no
        // duration of their own.
        translucentSet.setDuration(500);
        translucentSet.setInterpolator(new DecelerateInterpolator());
        translucentSet.playTogether(scaleAnimX, scaleAnimY, alphaAnim,alphaAnimVer,alphaAnimHor);
        translucentSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing and re-inflating the children clears the rotation, translation, scale
                // and alpha left on them, and the view waits invisible for the next run.
                running=false;
                setVisibility(INVISIBLE);
                removeAllViews();
                initView(getContext());
            }
            @Override
            public void onAnimationCancel(Animator animation) {
                // On cancel only the flag is cleared; the views keep their partial transforms and
                // are not re-inflated.
                running=false;
            }
        });
        // The fade starts 300 ms after the slide ends, so a full run takes 400 ms of rotation, 400
        // ms of sliding, a 300 ms pause and 500 ms of fading.
        translucentSet.setStartDelay(300);
    }

    public void setOnLikeClickListener(OnLikeClickListener listener) {
        this.likeListener = listener;
    }

    public interface OnLikeClickListener {
        void onLikeClick();
    }
}
