/*
 * Single-line TextView that shrinks its font until the whole text fits the width inside its
 * padding. The starting size is captured once at construction. Each text or width change measures
 * again from that size in a private paint copy, so the font can grow back when the text gets
 * shorter.
 */
package com.solrino.group.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * desc   文字大小随宽度自适应的单行TextView
 */
public class AutoSizeTextView extends TextView {
    private float originalTextSize;
    /**
     * Lower bound in pixels, compared against the pixel sizes tried in autoFitText.
     */
    private float minTextSize = 8;
    private Paint paint;

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(getGravity() | Gravity.CENTER_VERTICAL);
        setLines(1);
        initPaint();
    }

    public AutoSizeTextView(Context context) {
        this(context, null);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        // Before the first layout getWidth is 0 and fitting is skipped; onSizeChanged fits the
        // text once a width exists.
        autoFitText(text.toString(), getWidth());
        super.onTextChanged(text, start, before, after);
    }

    private void initPaint() {
        paint = new TextPaint();
        // Measuring happens on a copy of the view's paint, so trial sizes never change the paint
        // used for drawing; getTextSize gives pixels.
        paint.set(getPaint());
        originalTextSize = getTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw) {
            autoFitText(getText().toString(), w);
        }
    }

    private void autoFitText(String originalText, int viewWidth) {
        if (viewWidth <= 0)
            return;
        int availableWidth = viewWidth - this.getPaddingLeft()
                - this.getPaddingRight();

        float textSize = originalTextSize;
        paint.setTextSize(textSize);
        float textWidth = paint.measureText(originalText);
        // Steps down 1px at a time, e.g. from 40px it tries 39, 38 and so on and keeps the first
        // size that fits; on reaching 8 it clamps to 8 without measuring.
        while (textWidth > availableWidth) {
            textSize -= 1;
            if (textSize > minTextSize) {
                paint.setTextSize(textSize);
                textWidth = paint.measureText(originalText);
            } else {
                textSize = minTextSize;
                break;
            }
        }
        // setTextSize(float) takes sp, so the pixel result is first divided by scaledDensity.
        setTextSize(pxToSp(getContext(), textSize));
    }

    public static float pxToSp(final Context context, final float pxValue) {
        return pxValue / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
