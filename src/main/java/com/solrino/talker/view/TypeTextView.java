/*
 * Reveals text one character every 40 ms by covering the not-yet-shown tail with a transparent
 * color span. The layout of the full text is therefore fixed from the start. startTyping sets up
 * the spans and schedules typeRunnable, which re-posts itself until the end, and then finishTyping
 * removes the span and notifies the listener.
 */
package com.solrino.talker.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 对话旁白逐字显示的TextView。首行可预留图标宽度（setIconSpace），未打出的文字画成透明，
 * 所以打字过程中排版不变。
 */
public class TypeTextView extends AppCompatTextView {

    private static final int TYPE_DELAY = 40;

    public interface OnTypeViewListener {
        void onTypeStart();

        void onTypeOver();
    }

    private OnTypeViewListener typeListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One span instance is reused, so removeSpan always finds and moves the same span.
     */
    private final ForegroundColorSpan transparentSpan = new ForegroundColorSpan(android.graphics.Color.TRANSPARENT);
    private SpannableString spannableText;
    private CharSequence fullText;
    private int printIndex;
    private int iconSpace;
    private boolean typing;

    private final Runnable typeRunnable = new Runnable() {
        @Override
        public void run() {
            if (printIndex < fullText.length()) {
                printIndex++;
                spannableText.removeSpan(transparentSpan);
                // The transparent span covers printIndex to the end. For "abc", three ticks reveal
                // all three characters and a fourth tick finishes, so about (n + 1) × 40 ms pass
                // in all.
                spannableText.setSpan(transparentSpan, printIndex, fullText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                setText(spannableText);
                handler.postDelayed(this, TYPE_DELAY);
            } else {
                finishTyping();
            }
        }
    };

    public TypeTextView(Context context) {
        super(context);
    }

    public TypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TypeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTypeViewListener(OnTypeViewListener listener) {
        this.typeListener = listener;
    }

    /**
     * 首行预留的宽度（像素），用于对话前的配音图标
     */
    public void setIconSpace(int iconSpace) {
        this.iconSpace = iconSpace;
    }

    public boolean isTyping() {
        return typing;
    }

    public void startTyping(CharSequence text) {
        // Pending ticks are removed, so a restart while typing does not run two chains.
        handler.removeCallbacks(typeRunnable);
        scrollTo(0, 0);
        fullText = text == null ? "" : text;
        spannableText = new SpannableString(fullText);
        if (iconSpace > 0) {
            // Only the first line is indented by iconSpace; later lines get a margin of 0.
            spannableText.setSpan(new LeadingMarginSpan.Standard(iconSpace, 0), 0, fullText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        printIndex = 0;
        typing = true;
        if (typeListener != null) {
            typeListener.onTypeStart();
        }
        // Empty or null text finishes at once, so onTypeStart and onTypeOver are called one right
        // after the other.
        if (TextUtils.isEmpty(fullText)) {
            finishTyping();
            return;
        }
        // The whole text is set transparent first, so it takes its final layout before any
        // character shows.
        spannableText.setSpan(transparentSpan, 0, fullText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        setText(spannableText);
        handler.postDelayed(typeRunnable, TYPE_DELAY);
    }

    /**
     * 跳过打字，直接显示全部文字
     */
    public void skipTyping() {
        if (typing) {
            finishTyping();
        }
    }

    private void finishTyping() {
        // Removing pending ticks here lets skipTyping end typing without a late tick re-applying
        // the span.
        handler.removeCallbacks(typeRunnable);
        typing = false;
        if (spannableText != null) {
            spannableText.removeSpan(transparentSpan);
            setText(spannableText);
        }
        if (typeListener != null) {
            typeListener.onTypeOver();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending ticks are removed when the view is detached.
        handler.removeCallbacks(typeRunnable);
    }
}
