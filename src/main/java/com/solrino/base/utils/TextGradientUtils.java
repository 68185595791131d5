/*
 * Sets a TextView's text and its size in sp, then paints the glyphs with a LinearGradient shader
 * and invalidates the view so it redraws.
 */
package com.solrino.base.utils;

import android.content.Context;
import android.graphics.LinearGradient;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 渐变色文字：把文字、字号(sp)和渐变着色器设到 TextView 上。
 */
public class TextGradientUtils {

    public static void applyGradient(Context context, TextView textView, String text, LinearGradient gradient, int textSizeSp) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        textView.setText(text);
        // The shader is set on the view's own Paint, so it stays in effect for text shown later
        // until it is replaced.
        textView.getPaint().setShader(gradient);
        textView.invalidate();
    }
}
