/*
 * Draws an image view's content clipped to a shape drawable. The shape comes from the mask
 * attribute or from above_l_mask, which wins on Lollipop and later, or later from
 * setShapeDrawable. onDraw renders the shape and then the image through a SRC_IN layer into an
 * offscreen ARGB bitmap, then copies that bitmap to the real canvas. setFrame supplies the local
 * bounds and marks the bitmap stale on layout changes; initPaint resets the cached size so the
 * next draw allocates a fresh bitmap.
 */
package com.solrino.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

import com.solrino.base.R;

public class MaskImageView extends AppCompatImageView {
    private Drawable shapeDrawable;
    private Bitmap maskBitmap;
    private boolean maskValid = false;
    /**
     * Size of the current maskBitmap; zero after initPaint, so the next draw replaces the 1x1
     * placeholder.
     */
    private int cachedHeight;
    private int cachedWidth;
    private Rect bounds;
    private RectF boundsF;
    private Paint paint;

    private int maskResId;
    private int aboveMaskResId;


    public MaskImageView(Context context) {
        this(context, null);
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaskImageView);
        // 0 when the attribute is absent, which loadDrawable treats as no mask.
        maskResId = typedArray.getResourceId(R.styleable.MaskImageView_mask, 0);
        aboveMaskResId = typedArray.getResourceId(R.styleable.MaskImageView_above_l_mask, 0);
        loadDrawable();
        typedArray.recycle();
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // A 1x1 placeholder, so onDraw can always recycle the current bitmap before allocating a
        // sized one.
        maskBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        cachedWidth = 0;
        cachedHeight = 0;
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Bounds are in local coordinates with origin 0,0 and are rebuilt on every frame call,
        // even when the size is unchanged.
        bounds = new Rect(0, 0, r - l, b - t);
        boundsF = new RectF(bounds);
        if (null != shapeDrawable) {
            shapeDrawable.setBounds(bounds);
        }
        if (changed) {
            maskValid = false;
        }
        return changed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing before the first layout, or at zero size, draws nothing.
        if (bounds == null) {
            return;
        }
        int width = bounds.width();
        int height = bounds.height();
        if (width == 0 || height == 0) {
            return;
        }

        if (!maskValid || width != cachedWidth || height != cachedHeight) {
            // A same-size rebuild reuses the bitmap and clears it; otherwise it is replaced.
            // Example: a 100x100 view that grows to 120x100 gets a new 120x100 bitmap.
            if (width == cachedWidth && height == cachedHeight) {
                maskBitmap.eraseColor(0);
            } else {
                maskBitmap.recycle();
                maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                cachedWidth = width;
                cachedHeight = height;
            }
            Canvas maskCanvas = new Canvas(maskBitmap);
            if (null != shapeDrawable) {
                // The save count is taken before saveLayer, so restoreToCount pops and composites
                // the layer too; the image survives only where the shape has alpha.
                int id = maskCanvas.save();
                shapeDrawable.draw(maskCanvas);
                // the image is drawn into a SRC_IN layer so it is clipped to the shape
                maskCanvas.saveLayer(boundsF, paint, Canvas.ALL_SAVE_FLAG);
                super.onDraw(maskCanvas);
                maskCanvas.restoreToCount(id);
            } else {
                // With no shape, the image is copied unclipped through the offscreen bitmap.
                super.onDraw(maskCanvas);
            }
        }
        canvas.drawBitmap(maskBitmap, bounds.left, bounds.top, null);
    }

    @Override
    protected void drawableStateChanged() {
        // Pressed or selected state is forwarded to a stateful shape. When the view mirrors its
        // parent's state, a redraw is scheduled for the next animation frame.
        super.drawableStateChanged();
        if (shapeDrawable != null && shapeDrawable.isStateful()) {
            shapeDrawable.setState(getDrawableState());
        }
        if (isDuplicateParentStateEnabled()) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void invalidateDrawable(Drawable dr) {
        // A change in the shape redraws the whole view, because the offscreen bitmap covers all of
        // it.
        if (dr == shapeDrawable) {
            invalidate();
        } else {
            super.invalidateDrawable(dr);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepting the shape lets it invalidate and schedule itself through this view.
        return who == shapeDrawable || super.verifyDrawable(who);
    }

    /**
     * Passing null removes the mask; the shape's bounds are set on the next setFrame call.
     */
    public void setShapeDrawable(Drawable shape) {
        shapeDrawable = shape;
        if (shapeDrawable != null) {
            shapeDrawable.setCallback(this);
        }
        initPaint();
    }

    /**
     * Because loadDrawable prefers aboveMaskResId on Lollipop and later, this id takes effect
     * there only if that attribute was not set.
     */
    public void setShapeDrawable(int yinxingRid) {
        this.maskResId = yinxingRid;
        loadDrawable();
        initPaint();
    }

    private void loadDrawable() {
        // If neither id is set, the current shapeDrawable is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && aboveMaskResId != 0) {
            shapeDrawable = getResources().getDrawable(aboveMaskResId, null);
        } else if (maskResId != 0) {
            shapeDrawable = getResources().getDrawable(maskResId);
        }
        if (shapeDrawable != null) {
            shapeDrawable.setCallback(this);
        }
    }
}
