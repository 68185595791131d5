/*
 * Horizontal slider that sets one HSV component of a base color: value in MODE_BRIGHT, saturation
 * in MODE_SATURATION. The bar is a gradient from the base color with that component at 0 to the
 * same color with it at 1. A white thumb marks progress (0..1) along the bar. setColor and setMode
 * feed the drawing. A touch turns the finger's x into progress through setProgressValue and
 * reports it as onValueChanged(mode, progress). Drawing and touch use the same inset track, so the
 * thumb lands under the finger.
 */
package com.solrino.makeface.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solrino.makeface.callback.FaceEditCallback;

/**
 * 捏脸颜色的明度（mode 0）/饱和度（mode 1）滑杆。进度为HSV分量，范围0..1，
 * 拖动时以 onValueChanged(mode, progress) 回调。
 */
public class ColorSlideView extends View {

    public static final int MODE_BRIGHT = 0;
    public static final int MODE_SATURATION = 1;

    private static final float BAR_HEIGHT_DP = 6f;
    private static final float THUMB_RADIUS_DP = 10f;
    private static final float DEFAULT_HEIGHT_DP = 32f;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();

    private int mode = MODE_BRIGHT;
    private FaceEditCallback listener;
    private int color = Color.WHITE;
    private int classId;
    private int colorType;
    /**
     * Fraction along the track, kept in 0..1 by setProgressValue; starts centered.
     */
    private float progress = 0.5f;

    public ColorSlideView(Context context) {
        this(context, null);
    }

    public ColorSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Unlike setMode, init leaves progress as it is, so call setProgressValue after it to place
     * the thumb.
     */
    public void init(int mode, FaceEditCallback listener) {
        this.mode = mode;
        this.listener = listener;
        invalidate();
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    /**
     * 当前颜色所属的部件类型（头发 63/65 等）
     */
    public void setColorType(int colorType) {
        this.colorType = colorType;
    }

    /**
     * 滑杆渐变的基础颜色
     */
    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setProgressValue(float progress) {
        // Clamps so drags past either end pin the thumb there: an x beyond the right end gives
        // more than 1 and is stored as 1.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    /**
     * 切换模式，进度重置为基础颜色本身的明度/饱和度
     */
    public void setMode(int mode) {
        // Starts progress at the base color's own component. For example, pure red (hue 0, s 1, v
        // 1) in saturation mode gives progress 1, so set the color before switching modes.
        this.mode = mode;
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        setProgressValue(mode == MODE_SATURATION ? hsv[1] : hsv[2]);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 32dp rounded to whole pixels, e.g. 96 at density 3; resolveSize still lets an exact or
        // smaller parent spec win.
        int height = (int) (dp(DEFAULT_HEIGHT_DP) + 0.5f);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float thumbRadius = dp(THUMB_RADIUS_DP);
        // The track is inset by the thumb radius on each side so the thumb never crosses the view
        // edge; with width 300, density 2 and no padding it runs from 20 to 280.
        float left = getPaddingLeft() + thumbRadius;
        float right = getWidth() - getPaddingRight() - thumbRadius;
        float cy = getHeight() / 2f;
        float barHalf = dp(BAR_HEIGHT_DP) / 2f;
        // Too narrow for a track: skip drawing rather than build a gradient of zero or negative
        // width.
        if (right <= left) {
            return;
        }

        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Hue and the other component stay fixed and only the slid one goes from 0 to 1, so
        // brightness mode runs from black to full brightness.
        float[] start = hsv.clone();
        float[] end = hsv.clone();
        if (mode == MODE_SATURATION) {
            start[1] = 0f;
            end[1] = 1f;
        } else {
            start[2] = 0f;
            end[2] = 1f;
        }
        barPaint.setShader(new LinearGradient(left, cy, right, cy, Color.HSVToColor(start), Color.HSVToColor(end), Shader.TileMode.CLAMP));
        barRect.set(left, cy - barHalf, right, cy + barHalf);
        canvas.drawRoundRect(barRect, barHalf, barHalf, barPaint);

        // Progress 0.5 on the 20..280 track puts the thumb at 150.
        float thumbX = left + (right - left) * progress;
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(Color.WHITE);
        canvas.drawCircle(thumbX, cy, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag once it starts.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float thumbRadius = dp(THUMB_RADIUS_DP);
                float left = getPaddingLeft() + thumbRadius;
                float right = getWidth() - getPaddingRight() - thumbRadius;
                if (right > left) {
                    // Uses the same inset as onDraw, so a touch at x 85 on the 20..280 track gives
                    // (85-20)/260 = 0.25; progress is clamped before it is reported.
                    setProgressValue((event.getX() - left) / (right - left));
                    if (listener != null) {
                        listener.onValueChanged(mode, progress);
                    }
                }
                return true;
            default:
                // Other actions, cancel among them, are consumed without changing progress.
                return true;
        }
    }
}
