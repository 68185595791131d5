/*
 * Shows a drawable through an image matrix that is fitted to the view whenever the size or
 * drawable changes, then changed by pinch and one-finger drag when zoom is supported. The fitted
 * scale is the lower zoom limit and four times it the upper one. After every change fixBounds
 * shifts the matrix so no gap opens at an edge of a picture larger than the view. While zoomed,
 * the parent is asked not to intercept touches so the drag stays with the picture.
 */
package com.solrino.base.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that can be zoomed with two fingers (when zoom is supported) and dragged while
 * zoomed; with fix-center on, a picture smaller than the view stays centred.
 */
public class ZoomImageView extends AppCompatImageView {

    /**
     * Upper zoom limit as a multiple of the fitted scale.
     */
    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private boolean supportZoom;
    private boolean fixCenter;
    /**
     * Scale that fits the whole drawable into the view; set by fitImage and used as the lower zoom
     * limit.
     */
    private float baseScale = 1f;
    private float lastX;
    private float lastY;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = currentScale();
                float factor = detector.getScaleFactor();
                // The requested scale is clamped and the factor recomputed from it; e.g. base 0.5,
                // current 1.8 and a pinch of 1.25 ask for 2.25, which is cut to 2.0, so the
                // applied factor is about 1.11.
                float target = Math.max(baseScale, Math.min(current * factor, baseScale * MAX_SCALE));
                factor = target / current;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixBounds();
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setSupportZoom(boolean supportZoom) {
        this.supportZoom = supportZoom;
    }

    public void setFixCenter(boolean fixCenter) {
        this.fixCenter = fixCenter;
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Reading the x scale alone is enough because this class only ever posts uniform scales
        // and translations to the matrix.
        return values[Matrix.MSCALE_X];
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change refits and so drops any zoom.
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    /**
     * Fits the picture into the view, centred.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // Also called by the super constructor, before the matrix exists.
        if (matrix == null || drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // Example: a 2000x1000 picture in a 1080x1920 view gives min(0.54, 1.92) = 0.54, so it is
        // drawn 1080x540 and moved down by 690 to centre it.
        baseScale = Math.min(getWidth() / dw, getHeight() / dh);
        matrix.reset();
        matrix.postScale(baseScale, baseScale);
        matrix.postTranslate((getWidth() - dw * baseScale) / 2f, (getHeight() - dh * baseScale) / 2f);
        setImageMatrix(matrix);
    }

    private void fixBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // The drawable's bounds are mapped through the current matrix to find where the picture
        // sits on screen.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        // A picture narrower than the view is centred only with fix-center on, else left where it
        // is; a wider one has any gap at the left or right closed by pulling that edge to the view
        // edge. The vertical axis follows the same rules.
        if (rect.width() <= getWidth()) {
            dx = fixCenter ? (getWidth() - rect.width()) / 2f - rect.left : 0;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = fixCenter ? (getHeight() - rect.height()) / 2f - rect.top : 0;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!supportZoom) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        // Checked after the scale detector has seen the event; the 1% margin keeps float error
        // after zooming back to the fitted scale from counting as zoomed.
        boolean zoomed = currentScale() > baseScale * 1.01f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging moves by the change since the last event and is skipped for
                // multi-finger moves and while a pinch runs, but the last position is still
                // updated so the next drag starts without a jump.
                if (zoomed && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    fixBounds();
                    setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the last position is taken from a finger that stays: index
                // 1 if the first lifted, else index 0.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
            default:
                break;
        }
        if (zoomed && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The result is always true, so the view keeps receiving the rest of each gesture.
        return super.onTouchEvent(event) || true;
    }
}
