/*
 * Flies a 36dp prop image from a start point to an end point along a quadratic Bezier arc that
 * bows above the start. setPosition must come first; setShowProp loads the image and starts the
 * animation at once. One 2000 ms AnimatorSet runs the path, a rotation from -30 to 20 degrees, and
 * a scale from half to full size together. At the end the view removes itself from its parent and
 * calls AnimEndListener.
 */
package com.solrino.room.core.part.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.solrino.base.ScreenSize;
import com.solrino.base.imageloader.ImageLoader;

public class PKInteractPropView extends AppCompatImageView implements ValueAnimator.AnimatorUpdateListener {

    public static final String SCALE_X_PROP = "scaleX";
    public static final String SCALE_Y_PROP = "scaleY";
    private Context context;

    private Point startPoint;
    private Point endPoint;
    private AccelerateInterpolator accelerateInterpolator;
    private LinearInterpolator linearInterpolator;
    private ValueAnimator positionAnimator;
    private BezierEvaluator evaluator;

    /**
     * Called when the flight ends, after the view has left its parent.
     */
    AnimEndListener animEndListener;
    AnimatorSet animatorSet;

    public interface AnimEndListener {

        void onAnimEnd();
    }

    public void setAnimEndListener(AnimEndListener listener) {
        animEndListener = listener;
    }

    public PKInteractPropView(Context context) {
        this(context, null);
    }

    public PKInteractPropView(Context context, AttributeSet attrs) {
        this(context, null, 0);
    }

    public PKInteractPropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        this.accelerateInterpolator = new AccelerateInterpolator();
        linearInterpolator = new LinearInterpolator();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Each frame of the position animator gives a Point from BezierEvaluator, applied as
        // absolute X/Y.
        Point point = (Point) valueAnimator.getAnimatedValue();
        setX(point.x);
        setY(point.y);
        invalidate();
    }

    public void setPosition(Point startPoint, Point endPoint) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always a fixed 36dp square, whatever size the parent offers.
        int defaultWidth = ScreenSize.ONE_DP * 36;
        setMeasuredDimension(defaultWidth, defaultWidth);
    }

    public void startAnimation() {
        // Without both points nothing animates and animatorSet stays as it was.
        if (startPoint == null || endPoint == null) {
            return;
        }

        // The control point lies midway between the two x values and 33dp above the start.
        // Example: start (0,200), end (200,200) and ONE_DP 3 give control (100,101).
        Point controlPoint = new Point(
                (startPoint.x + endPoint.x) / 2, (startPoint.y - (ScreenSize.ONE_DP * 33)));

        evaluator = new BezierEvaluator(controlPoint);

        positionAnimator = ValueAnimator.ofObject(evaluator, startPoint, endPoint);
        positionAnimator.addUpdateListener(this);
        // Accelerating motion makes the prop move slowly at first and fastest as it lands.
        positionAnimator.setInterpolator(accelerateInterpolator);

        // rotation
        ObjectAnimator rotateOjbectAnimator = ObjectAnimator.ofFloat(this, "rotation", -30f, 20f);

        ObjectAnimator scaleXObjectAnimator = ObjectAnimator.ofFloat(this, SCALE_X_PROP, 0.5f, 1f);
        scaleXObjectAnimator.setInterpolator(linearInterpolator);
        ObjectAnimator scaleYObjectAnimator = ObjectAnimator.ofFloat(this, SCALE_Y_PROP, 0.5f, 1f);
        scaleYObjectAnimator.setInterpolator(linearInterpolator);

        animatorSet = new AnimatorSet();

        // All four animators share the set's 2000 ms duration and start together.
        animatorSet.playTogether(positionAnimator, rotateOjbectAnimator, scaleXObjectAnimator, scaleYObjectAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The view removes itself on completion, so each flight needs a new view added by
                // the caller.
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(PKInteractPropView.this);
                    cancelAnimation();
                }
                // The listener fires whether or not the view still had a parent.
                if (animEndListener != null) {
                    animEndListener.onAnimEnd();
                }
            }
        });
        animatorSet.setDuration(2000);
        animatorSet.start();

    }

    /**
     * True only while the current set runs; after the end callback, cancelAnimation has cleared
     * it.
     */
    public boolean isAnimating() {
        return animatorSet != null && animatorSet.isRunning();
    }

    /**
     * An empty URL starts nothing. The flight starts right after the load is requested, not when
     * the image arrives.
     */
    public void setShowProp(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.getInstance().showImage(PKInteractPropView.this, url);
        startAnimation();
    }

    public class BezierEvaluator implements TypeEvaluator {

        private Point controlPoint;

        public BezierEvaluator(Point controlPoint) {
            this.controlPoint = controlPoint;
        }

        @Override
        public Object evaluate(float t, Object startValue, Object endValue) {
            return evaluatePoint(t, (Point) startValue, (Point) endValue);
        }

        public Point evaluatePoint(float t, Point p0, Point p2) {
            // Standard quadratic Bezier: (1-t)^2 P0 + 2t(1-t) C + t^2 P2. With the example above
            // at t = 0.5: x = 0.25*0 + 0.5*100 + 0.25*200 = 100, and y = 50 + 50.5 + 50 = 150.5,
            // truncated to 150.
            int x = (int) ((1 - t) * (1 - t) * p0.x + 2 * t * (1 - t) * controlPoint.x + t * t * p2.x);
            int y = (int) ((1 - t) * (1 - t) * p0.y + 2 * t * (1 - t) * controlPoint.y + t * t * p2.y);
            return new Point(x, y);
        }
    }


    /**
     * Cancels and releases the animators so a later startAnimation builds fresh ones.
     */
    public void cancelAnimation() {
        if (evaluator != null) {
            evaluator = null;
        }
        if (positionAnimator != null) {
            positionAnimator.cancel();
            positionAnimator = null;
        }
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (positionAnimator != null) {
            positionAnimator = null;
        }
        if (animatorSet != null) {
            animatorSet = null;
        }
    }


}
