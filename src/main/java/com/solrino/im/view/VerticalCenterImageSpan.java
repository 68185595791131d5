/*
 * ImageSpan that draws its drawable centered on the text's vertical midpoint rather than on the
 * baseline.
 */
package com.solrino.im.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字垂直居中对齐的 ImageSpan
 */
public class VerticalCenterImageSpan extends ImageSpan {
    public VerticalCenterImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The midpoint of baseline+ascent and baseline+descent is the text center. Example: y=100,
        // ascent -30, descent 8 gives a center of 89; a drawable with bounds bottom 40 starts at
        // 69.
        int transY = ((y + fm.descent + y + fm.ascent) / 2) - b.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
