/*
 * Draws the children into an offscreen layer, then erases one path per registered view from that
 * layer, leaving see-through holes. Holes live in a map keyed by view, so adding again for the
 * same view replaces its path, and each change requests a redraw. An optional interceptor can draw
 * a hole itself with the erase paint; returning true skips the default path fill.
 */
package com.solrino.room.view.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HoleLayout extends FrameLayout {

    private Map<View, Path> holes = new HashMap<>();
    private Paint paint;
    private PorterDuffXfermode xfermode;
    private RectF bounds;

    private DrawInterceptor interceptor;

    public HoleLayout(Context context) {
        super(context);
        initPaint();
    }

    public HoleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        bounds = new RectF();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Clearing the mode left by the previous frame lets the layer blend normally when
        // restored.
        paint.setXfermode(null);
        bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // The layer confines the erase to the children's pixels instead of whatever lies beneath
        // the layout.
        int sc = canvas.saveLayer(bounds, paint, Canvas.ALL_SAVE_FLAG);

        super.dispatchDraw(canvas);

        Iterator<View> iterator = holes.keySet().iterator();
        while (iterator.hasNext()) {
            View view = iterator.next();
            final Path path = holes.get(view);
            boolean isDraw = false;
            if (xfermode == null) {
                // DST_OUT removes the layer's pixels where the path is drawn, in proportion to the
                // paint's alpha.
                xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
            }
            paint.setXfermode(xfermode);
            if (interceptor != null) {
                // The interceptor gets the paint already in erase mode; a null path with no
                // interceptor draws nothing.
                isDraw = interceptor.intercept(view, canvas, path, paint);
            }
            if (path != null && !isDraw) {
                canvas.drawPath(path, paint);
            }
        }

        canvas.restoreToCount(sc);
    }

    public void removeHole(View view) {
        holes.remove(view);
        invalidate();
    }

    public void addHole(View view, Path path) {
        holes.put(view, path);
        invalidate();
    }

    public void clearHoles() {
        holes.clear();
        invalidate();
    }

    public void setHoldDrawInterceptor(DrawInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public interface DrawInterceptor {
        boolean intercept(View view, Canvas canvas, Path path, Paint paint);
    }
}
