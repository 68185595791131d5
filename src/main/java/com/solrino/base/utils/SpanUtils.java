/*
 * Builds styled text in a single SpannableStringBuilder through chained calls. Each append,
 * appendSpace or appendImage records where its segment starts in segmentStart. The style methods
 * attach a span from that point to the current end, so a style only ever applies to the latest
 * segment. applyStyle closes the segment, and style calls then do nothing until the next append.
 * create returns the builder itself rather than a copy, and also sets it on the TextView passed to
 * with.
 */
package com.solrino.base.utils;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.solrino.base.AppManager;

/**
 * 富文本拼接: append 追加一段文字, 紧随其后的样式方法作用于刚追加的那一段, create 生成结果
 * (绑定了 TextView 时同时设置给它).
 */
public class SpanUtils {

    /**
     * Alignment values for appendImage. They are mapped to ImageSpan's own constants rather than
     * passed through directly.
     */
    public static final int ALIGN_BOTTOM = 0;
    public static final int ALIGN_BASELINE = 1;
    public static final int ALIGN_CENTER = 2;

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private TextView textView;
    /**
     * Start offset of the segment that style calls apply to. The end is always the builder's
     * current length.
     */
    private int segmentStart;

    public SpanUtils() {
    }

    private SpanUtils(TextView textView) {
        this.textView = textView;
    }

    public static SpanUtils with(TextView textView) {
        return new SpanUtils(textView);
    }

    public SpanUtils append(CharSequence text) {
        segmentStart = builder.length();
        // Null text appends nothing, so the segment is empty and later style calls are skipped.
        builder.append(text == null ? "" : text);
        return this;
    }

    /**
     * 追加一段指定像素宽度的空白.
     */
    public SpanUtils appendSpace(int size) {
        segmentStart = builder.length();
        builder.append(" ");
        // A single space carries the SpaceSpan, which sets the width it takes up to size pixels.
        builder.setSpan(new SpaceSpan(size), segmentStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanUtils appendImage(Drawable drawable, int align) {
        segmentStart = builder.length();
        // The placeholder characters give the ImageSpan a range to cover, and the image is drawn
        // in their place.
        builder.append("<img>");
        if (drawable != null) {
            // ImageSpan sizes itself from the drawable's bounds, so a drawable with empty bounds
            // is given its intrinsic size.
            if (drawable.getBounds().isEmpty()) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            int imageAlign = align == ALIGN_BASELINE ? ImageSpan.ALIGN_BASELINE : ImageSpan.ALIGN_BOTTOM;
            // ImageSpan.ALIGN_CENTER exists only from API 29 on. Older versions fall back to
            // bottom alignment.
            if (align == ALIGN_CENTER && android.os.Build.VERSION.SDK_INT >= 29) {
                imageAlign = ImageSpan.ALIGN_CENTER;
            }
            builder.setSpan(new ImageSpan(drawable, imageAlign), segmentStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpanUtils appendImage(int resId, int align) {
        Drawable drawable = AppManager.getInstance().getContext().getResources().getDrawable(resId);
        return appendImage(drawable, align);
    }

    public SpanUtils setForegroundColor(int color) {
        return span(new ForegroundColorSpan(color));
    }

    public SpanUtils setBold() {
        return span(new StyleSpan(Typeface.BOLD));
    }

    public SpanUtils setFontSize(int size, boolean isDp) {
        return span(new AbsoluteSizeSpan(size, isDp));
    }

    /**
     * 样式在调用时已经作用于当前段落, 这里只结束当前段落.
     */
    public SpanUtils applyStyle() {
        segmentStart = builder.length();
        return this;
    }

    private SpanUtils span(Object span) {
        // If nothing has been appended since segmentStart, the span would cover an empty range, so
        // it is skipped.
        if (builder.length() > segmentStart) {
            builder.setSpan(span, segmentStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /**
     * Returns the live builder, so further calls on this object keep changing the text that was
     * already returned.
     */
    public SpannableStringBuilder create() {
        if (textView != null) {
            textView.setText(builder);
        }
        return builder;
    }

    /**
     * 固定宽度的空白.
     */
    private static class SpaceSpan extends android.text.style.ReplacementSpan {
        private final int width;

        SpaceSpan(int width) {
            this.width = width;
        }

        @Override
        public int getSize(android.graphics.Paint paint, CharSequence text, int start, int end, android.graphics.Paint.FontMetricsInt fm) {
            // The reported width is the constant given at construction, whatever the paint or
            // text.
            return width;
        }

        /**
         * Draws nothing, which leaves only the blank space.
         */
        @Override
        public void draw(android.graphics.Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, android.graphics.Paint paint) {
        }
    }

    /**
     * 把 text 中 [start, end) 的字符换成图标 drawableRes, 图标边界为 (left, top, right, bottom).
     */
    public static SpannableString getIconSpan(String text, int drawableRes, int start, int end,
                                              int left, int top, int right, int bottom) {
        SpannableString span = new SpannableString(text);
        Drawable drawable = AppManager.getInstance().getContext().getResources().getDrawable(drawableRes);
        // Explicit bounds set the icon's drawn size. start and end must lie within text, otherwise
        // setSpan throws IndexOutOfBoundsException.
        drawable.setBounds(left, top, right, bottom);
        span.setSpan(new ImageSpan(drawable), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
