/*
 * Renders a user's level number on a badge background and can sweep a shimmer across it. setData
 * and setDataAtChat fill in the text, badge and padding. On the first non-zero size, onSizeChanged
 * builds a diagonal LinearGradient and combines it with a bitmap shader through a ComposeShader in
 * SRC_IN mode, so the gradient shows only where the bitmap has alpha. While shimmerAnimator runs,
 * its update listener moves the gradient and invalidates, and onDraw paints that shader over the
 * text. The effect is skipped when FlymeUtils.isFlyme() returns true.
 */
package com.solrino.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader.TileMode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.solrino.base.R;
import com.solrino.base.manage.FlymeUtils;
import com.solrino.base.utils.LevelResources;
import com.solrino.base.utils.Pair;

/**
 * 支持闪闪闪效果的等级显示控件
 */
public class LevelTextView extends AppCompatTextView {

    private Context context;

    private Paint paint;

    //View的宽度
    private int viewWidth;

    //View的高度
    private int viewHeight;

    private Rect bounds;

    //用于上下切换的渐变shader
    private LinearGradient gradient;

    private float translateX;
    private float translateY;

    //移动的Matrix
    private Matrix gradientMatrix;

    //移动的动画
    private ValueAnimator shimmerAnimator;

    private BitmapShader bitmapShader;
    private ComposeShader composeShader;

    private boolean disableEffect;

    public LevelTextView(Context context) {
        this(context, null);
    }

    public LevelTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        disableEffect = FlymeUtils.isFlyme();

        init();
    }

    /**
     * A non-positive uid or level hides the view. The badge pair gives the background resource
     * first and the text colour second. This variant always asks for the non-anchor badge, at
     * 11sp.
     */
    public void setData(long uid, int level) {
        if (uid <= 0 || level <= 0) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        setGravity(Gravity.CENTER);

        setText(String.valueOf(level));

        Pair<Integer, Integer> badge = LevelResources.getInstance().getLevelBadge(context, uid, level, false);
        setBackgroundResource(badge.getFirst());
        setTextColor(badge.getSecond());
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

        setPadding(computePaddingLeft(level), context.getResources().getDimensionPixelOffset(R.dimen.dimen_padding_2_5), 0, 0);
    }

    /**
     * Same as setData, but at 10sp, with a larger top padding, and with the anchor badge when
     * isAnchor is true.
     */
    public void setDataAtChat(long uid, int level, boolean isAnchor) {
        if (uid <= 0 || level <= 0) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        setGravity(Gravity.CENTER);

        setText(String.valueOf(level));

        Pair<Integer, Integer> badge = LevelResources.getInstance().getLevelBadge(context, uid, level, isAnchor);
        setBackgroundResource(badge.getFirst());
        setTextColor(badge.getSecond());
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        setPadding(computePaddingLeft(level), context.getResources().getDimensionPixelOffset(R.dimen.dimen_padding_3), 0, 0);
    }

    /**
     * Left padding grows with the level range: below 170 uses dimen_padding_5, 170 to 229 uses
     * dimen_padding_13, and 230 and above uses dimen_padding_15_5. Level 200, for example, gets
     * dimen_padding_13.
     */
    private int computePaddingLeft(int level) {
        return level < 170 ? context.getResources().getDimensionPixelOffset(R.dimen.dimen_padding_5) : level < 230
                ? context.getResources().getDimensionPixelOffset(R.dimen.dimen_padding_13)
                : context.getResources().getDimensionPixelOffset(R.dimen.dimen_padding_15_5);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // getWidth and getHeight still hold the last layout's size here, which is zero before the
        // first layout; onSizeChanged sets bounds from the new size.
        bounds.set(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Shaders are built only on the first non-zero size; later size changes keep the first
        // gradient, bitmap scale and bounds.
        if (viewWidth == 0) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            if (viewWidth > 0) {
                // The gradient runs from the top-left corner to half the width at the bottom, so
                // its bands lie diagonally. Its stops place a band between positions 0.3 and 0.7,
                // with transparent ends.
                gradient = new LinearGradient(0, 0, viewWidth / 2, viewHeight, new int[] { 0x00000000, 0x00000000,
                        0x88FFFFFF, 0x88FFFFFF, 0x88FFFFFF, 0x00000000, 0x00000000 }, new float[] { 0, 0.3f, 0.4f, 0.5f,
                        0.6f, 0.7f, 1 }, TileMode.CLAMP);

                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.live_lv_head_administrator_a);
                // If the bitmap cannot be decoded, the paint gets no shader, and because viewWidth
                // is already set the build is never retried.
                if (bitmap == null) return;

                float scale = computeScale(bitmap);
                Matrix bitmapMatrix = new Matrix();
                bitmapMatrix.setScale(scale, scale);
                bitmapMatrix.postTranslate((getMeasuredWidth() - bitmap.getWidth() * scale) / 2,
                        (getMeasuredHeight() - bitmap.getHeight() * scale) / 2);

                bitmapShader = new BitmapShader(bitmap, TileMode.CLAMP, TileMode.CLAMP);
                bitmapShader.setLocalMatrix(bitmapMatrix);
                composeShader = new ComposeShader(bitmapShader, gradient, PorterDuff.Mode.SRC_IN);
                paint.setShader(composeShader);

                gradientMatrix = new Matrix();
                gradientMatrix.setTranslate(viewWidth * -2, viewHeight);
                gradient.setLocalMatrix(gradientMatrix);

                bounds.set(0, 0, w, h);
            }
        }
    }

    private float computeScale(Bitmap bitmap) {
        if (bitmap == null) return 1f;
        // Uses a cover scale, the larger of the two axis ratios. A 40x20 bitmap in a 60x20 view
        // gives max(1.5, 1.0) = 1.5, so the bitmap is drawn at 60x30 and shifted by (20 - 30) / 2
        // = -5 vertically.
        return bitmap.getWidth() == getWidth() && bitmap.getHeight() == getHeight() ? 1
                : Math.max(1f * getWidth() / bitmap.getWidth(), 1f * getHeight() / bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (disableEffect) { return; }

        // The overlay is drawn only while the animator runs, so cancelling it and invalidating
        // removes the shimmer.
        if (shimmerAnimator != null && shimmerAnimator.isRunning()) {
            if (gradientMatrix != null) {
                canvas.drawRect(bounds, paint);
            }
        }
    }

    private void init() {
        bounds = new Rect();
        paint = new Paint();
        initAnimator();
    }

    private void initAnimator() {
        shimmerAnimator = ValueAnimator.ofFloat(0, 1);

        shimmerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // One cycle moves the gradient from x = -2w to x = 2w and from y = 0 to y = h.
                // With w = 100 and percent 0.5, translateX is 400 * 0.5 - 200 = 0.
                float percent = (float) valueAnimator.getAnimatedValue();
                translateX = viewWidth * 4 * percent - 2 * viewWidth;
                translateY = viewHeight * percent;
                if (gradientMatrix != null) {
                    gradientMatrix.setTranslate(translateX, translateY);
                }
                if (gradient != null && bitmapShader != null) {
                    gradient.setLocalMatrix(gradientMatrix);
                    composeShader = new ComposeShader(bitmapShader, gradient, PorterDuff.Mode.SRC_IN);
                    paint.setShader(composeShader);
                }

                invalidate();
            }
        });
    }

    /**
     * millSecond is the length of one sweep, and the sweep repeats until it is cancelled. A
     * running sweep is cancelled first, so the new duration starts from the beginning.
     */
    public void startShimmer(int millSecond) {

        if (disableEffect) { return; }

        if (shimmerAnimator != null) {
            if (shimmerAnimator.isRunning()) {
                shimmerAnimator.cancel();
            }
            shimmerAnimator.setDuration(millSecond);
            shimmerAnimator.setRepeatCount(ValueAnimator.INFINITE);
            shimmerAnimator.setRepeatMode(ValueAnimator.RESTART);
            shimmerAnimator.start();
        }
    }

    public void stopShimmer() {
        if (shimmerAnimator != null) {
            shimmerAnimator.cancel();
            // Redraws so that onDraw, now seeing the animator stopped, leaves the overlay out.
            invalidate();
        }

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Hiding the window cancels the shimmer, and nothing here restarts it when the window
        // becomes visible again; startShimmer has to be called again.
        if (visibility != VISIBLE && shimmerAnimator != null) {
            shimmerAnimator.cancel();
        }
    }
}
