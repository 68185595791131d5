/*
 * Image span that centers its drawable on the vertical middle of the surrounding text. getSize
 * reports the drawable's width and stretches the line metrics to fit its height around the font's
 * center, and draw translates the canvas so the drawable's middle sits on that same center.
 */
package com.solrino.library.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字垂直居中对齐的图片 span
 */
public class DrawableSpan extends ImageSpan {

    public DrawableSpan(Drawable drawable) {
        super(drawable);
    }

    public DrawableSpan(Bitmap bitmap) {
        super(toDrawable(bitmap));
    }

    private static Drawable toDrawable(Bitmap bitmap) {
        // Bounds are set from the bitmap's pixel size because getSize and draw both read them;
        // with a null bitmap they are not set here.
        BitmapDrawable drawable = new BitmapDrawable(android.content.res.Resources.getSystem(), bitmap);
        if (bitmap != null) {
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        android.graphics.Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drHeight = rect.bottom - rect.top;
            // Text center measured from the baseline: ascent -40 and descent 10 give fontHeight 50
            // and centerY -15, so a 30-pixel drawable yields ascent -30 and descent 0.
            int centerY = pfm.ascent + fontHeight / 2;
            fm.ascent = centerY - drHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drHeight / 2;
            fm.descent = fm.bottom;
        }
        // The advance width is the right edge of the bounds, which equals the drawable width when
        // the bounds start at 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Baseline y plus the midpoint of ascent and descent is the text center, and half the
        // drawable height is taken off to find its top; y 100, ascent -40, descent 10 and height
        // 30 give 100 - 15 - 15 = 70.
        int transY = y + (fm.descent + fm.ascent) / 2 - (d.getBounds().bottom - d.getBounds().top) / 2;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
