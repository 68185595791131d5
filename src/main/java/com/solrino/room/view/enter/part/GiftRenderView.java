/*
 * Single dynamic-background band. initItems adds one DynamicBgSystem built from the circle
 * drawable, and the base class drives redraws at its default 30 ms frame time. Every item is drawn
 * inside a rounded band of height itemSize centred vertically, rebuilt on each size change with
 * the same yOff and radius math as the other entrance views.
 */
package com.solrino.room.view.enter.part;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.solrino.room.R;
import com.solrino.room.view.enter.part.dynamicbg.DynamicBgSystem;

public class GiftRenderView extends BaseAnimRenderView {
    public GiftRenderView(Context context) {
        this(context, null);
    }

    public GiftRenderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftRenderView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private Path clipPath = new Path();

    private Paint fillPaint;

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        clipPath.reset();
        int yOff = (h - itemSize) / 2;
        int r = itemSize / 2;
        clipPath.addRoundRect(0, yOff, w, itemSize + yOff, r, r, Path.Direction.CW);

        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
    }

    @Override
    protected void initItems() {
        items.add(new DynamicBgSystem(BitmapFactory.decodeResource(getResources(), R.drawable.live_icon_enter_circle), 20, itemSize, 10, 10));
    }

    @Override
    protected void drawItems(Canvas canvas) {
        // All items are clipped here, unlike the star-burst view, which clips only its background.
        canvas.save();
        canvas.clipPath(clipPath);
        final int size = items.size();
        for (int i = 0; i < size; i++) {
            items.get(i).draw(canvas);
        }

        canvas.restore();
    }
}
