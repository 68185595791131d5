/*
 * Shows a number as an odometer-style roll. Each character becomes its own TextView holding a
 * column of lines that ends with that character. Each column then slides up until only its last
 * line is visible, inside a viewport one line tall. setText rebuilds the columns, posts a height
 * adjustment to run after layout, and starts the animations, with right-hand columns first.
 */
package com.solrino.person.giftwall.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 礼物墙点亮进度动画.
 */
public class GiftTickerView extends ScrollView {
    private LinearLayout container;

    /**
     * Prefix put before each character: two blank lines, then 0 to 9. A column for one character
     * therefore has 13 lines, with the target character last.
     */
    private final String digits = "\n\n0\n1\n2\n3\n4\n5\n6\n7\n8\n9\n";

    public GiftTickerView(Context context) {
        this(context, null);
    }

    public GiftTickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftTickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        removeAllViews();
        setVerticalScrollBarEnabled(false);
        addView(container);
        // Consuming every touch keeps the user from scrolling the ticker by hand; only the
        // animations move the digits.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void setText(int text) {
        setText(String.valueOf(text));
    }

    public void setText(String text) {
        // Empty text and a missing container are ignored. The int overload always passes a
        // non-empty string.
        if (container == null || TextUtils.isEmpty(text)) {
            return;
        }

        buildDigits(text);
        adjustHeight();
        animateDigits();
    }

    private void buildDigits(String text) {
        // Old columns are dropped first, so each call starts from scratch.
        container.removeAllViews();
        char[] arr = text.toCharArray();
        int length = arr.length;
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
                "keyin.otf");
        for (int i = 0; i < length; i++) {
            TextView textView = new TextView(getContext());
            if (null != typeface) {
                textView.setTypeface(typeface);
            }
            // 设置文字间距
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                textView.setLetterSpacing(-.18f);
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
            // Example: for "35" the first column reads "\n\n0…9\n3" and the second column ends
            // with "5".
            textView.setText(digits + arr[i]);
            container.addView(textView);
        }
    }

    /**
     * Runs after the first column is laid out, because its height is not known earlier. It sets
     * this view's height to one line plus one pixel, so only a single line of each column shows.
     * Skipped when this view has no layout params yet.
     */
    private void adjustHeight() {
        final TextView firstChild = (TextView) container.getChildAt(0);
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (firstChild == null || layoutParams == null) {
            return;
        }

        firstChild.post(new Runnable() {
            @Override
            public void run() {
                int height = firstChild.getHeight();
                int lineCount = firstChild.getLineCount();
                if (height > 0 && lineCount > 0) {
                    layoutParams.height = height / lineCount + 1;
                    setLayoutParams(layoutParams);
                }

            }
        });

    }

    private void animateDigits() {
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            final TextView textView = (TextView) container.getChildAt(i);
            textView.setTag(i);
            // measure(0, 0) passes UNSPECIFIED specs, which gives the column's natural height
            // before it is laid out.
            textView.measure(0, 0);
            int height = textView.getMeasuredHeight();
            int lineCount = textView.getLineCount();
            if (height > 0 && lineCount > 0) {
                int heightPerLine = height / lineCount;
                applyGradient(heightPerLine, textView);
                // Moves the column up by all lines but one, bringing the last line, the target
                // character, into view. For example, 13 lines of 40 pixels give -480.
                int translate = -heightPerLine * (lineCount - 1);
                long delay = 0;
                final Object tag = textView.getTag();
                if (tag instanceof Integer) {
                    // The delay is 200 ms per column to its right. The last column starts at once,
                    // and for "35" the "3" starts after 200 ms.
                    delay = 200 * (count - 1 - (Integer) tag);
                }
                animateTranslate(textView, translate, delay);
            } else {
                // When no height can be measured, the column is reduced to its target character in
                // plain white, with no animation.
                setText(textView);
            }
        }
    }

    /**
     * Keeps only the last character of the column's text, which is the character the column was
     * built for.
     */
    private void setText(final TextView textView) {
        String text = textView.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            text = text.substring(text.length() - 1);
            textView.setText(text);
            textView.setTextColor(Color.WHITE);
        }
    }

    private void animateTranslate(final TextView textView, final int translate, final long delay) {
        // Animates translationY from its current value to the target over one second, after the
        // given delay.
        ObjectAnimator animator = ObjectAnimator.ofFloat(textView, "translationY", translate).setDuration(1000);
        animator.setStartDelay(delay);
        animator.start();
    }

    private void applyGradient(final int height, final TextView textView) {
        int topColor = Color.parseColor("#FFFF9AC6");
        int midColor = Color.parseColor("#FFFFB5B5");
        int endColor = Color.WHITE;
        // The gradient is one line tall and REPEAT tiles it, so each line gets the same
        // pink-to-white fade, white over its lower half.
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, height, new int[]{topColor, midColor, endColor, endColor}, new float[]{0, 0.23f, 0.5f, 1}, Shader.TileMode.REPEAT);
        TextPaint tp = textView.getPaint();
        tp.setShader(linearGradient);
        textView.invalidate();
    }
}
