/*
 * Lays text out as columns of single characters, filling each column top to bottom and placing the
 * columns right to left. Measuring and drawing share one rule: characters per column are the
 * content height divided by the font's line height, at least 1, and each column is 1.2 times the
 * text size wide. Text is never null, and changes to text or typeface request both a new layout
 * and a redraw.
 */
package com.solrino.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 竖排文字：每列从上到下排字，列从右向左排；列的字数由控件高度决定。
 */
public class TextViewVertical extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public TextViewVertical(Context context) {
        this(context, null);
    }

    public TextViewVertical(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewVertical(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
        paint.setColor(a.getColor(0, Color.BLACK));
        a.recycle();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        // Null becomes the empty string, so every other method can use text.length() without a
        // check.
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public void setTotalText(String text) {
        setText(text);
    }

    public String getText() {
        return text;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        requestLayout();
        invalidate();
    }

    /** 一个字（一列）的宽度，像素。 */
    public float getOneWordWidth() {
        return paint.getTextSize() * 1.2f;
    }

    private float getOneWordHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so this is the full line height, e.g. ascent -13 and descent 4 give
        // 17 px.
        return fm.descent - fm.ascent;
    }

    /** 每列的字数。 */
    public int getColWordCount() {
        int available = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout the height is 0, so all characters count as one column.
        if (available <= 0) {
            return Math.max(1, text.length());
        }
        // With 200 px of content and 17 px lines, (int) 11.76 gives 11 characters per column.
        return Math.max(1, (int) (available / getOneWordHeight()));
    }

    /** 全部文字需要的列数。 */
    public int getTotalCol() {
        int perCol = getColWordCount();
        // Ceiling division: 25 characters at 11 per column give (25 + 10) / 11 = 3 columns; empty
        // text gives 0.
        return (text.length() + perCol - 1) / perCol;
    }

    /** 一屏宽度能放下的列数。 */
    public int getColNumOfScreen() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // At least 1, even when one column is wider than the screen.
        return Math.max(1, (int) (screenWidth / getOneWordWidth()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        float wordHeight = getOneWordHeight();
        int perCol;
        // With no height limit, all the text goes into one column and the height is made to fit
        // it.
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            perCol = Math.max(1, text.length());
            height = (int) (perCol * wordHeight) + getPaddingTop() + getPaddingBottom();
        } else {
            perCol = Math.max(1, (int) ((height - getPaddingTop() - getPaddingBottom()) / wordHeight));
            if (heightMode == MeasureSpec.AT_MOST) {
                // AT_MOST shrinks to the characters actually shown: 5 characters under a 200 px
                // limit with 17 px lines measure 5 * 17 = 85 px plus padding.
                height = Math.min(height, (int) (Math.min(perCol, Math.max(1, text.length())) * wordHeight)
                        + getPaddingTop() + getPaddingBottom());
            }
        }
        // Empty text still reserves one column of width.
        int cols = Math.max(1, (text.length() + perCol - 1) / perCol);
        int width = (int) (cols * getOneWordWidth()) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (text.isEmpty()) {
            return;
        }
        int perCol = getColWordCount();
        float wordWidth = getOneWordWidth();
        float wordHeight = getOneWordHeight();
        // The baseline sits one ascent below the row top, so each glyph stays inside its own row.
        float ascent = -paint.getFontMetrics().ascent;
        float right = getWidth() - getPaddingRight();
        for (int i = 0; i < text.length(); i++) {
            int col = i / perCol;
            int row = i % perCol;
            // Column 0 hugs the right padding, and x is the column centre because the paint aligns
            // text centred: width 100, no padding and 16.8 px columns put column 1 at 100 - 16.8 -
            // 8.4 = 74.8.
            float x = right - col * wordWidth - wordWidth / 2;
            float y = getPaddingTop() + row * wordHeight + ascent;
            // The start and end indices draw one char of the string per call.
            canvas.drawText(text, i, i + 1, x, y, paint);
        }
    }
}
