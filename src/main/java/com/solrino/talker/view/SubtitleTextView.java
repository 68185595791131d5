/*
 * Wraps the typing support of SpanTypeTextView: starting types the text already set, stopping
 * shows it in full, and the end of typing is forwarded to showGuideArrowAndMove.
 */
package com.solrino.talker.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 字幕式逐字显示的引导文案：startSubtitleAnim 把当前文字逐字打出，打完通知listener。
 */
public class SubtitleTextView extends SpanTypeTextView {

    public interface SubtitleAnimListener {
        /**
         * 字幕打完：显示引导箭头并移动到倒计时处
         */
        void showGuideArrowAndMove();
    }

    private SubtitleAnimListener animListener;

    public SubtitleTextView(Context context) {
        super(context);
    }

    public SubtitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubtitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimListener(SubtitleAnimListener listener) {
        this.animListener = listener;
        // Each call installs a new type listener, which reads animListener when typing finishes.
        setOnTypeViewListener(new TypeListener() {
            @Override
            public void onTypeStart() {
            }

            @Override
            public void onTypeFinish() {
                if (animListener != null) {
                    animListener.showGuideArrowAndMove();
                }
            }
        });
    }

    public void startSubtitleAnim() {
        // Types whatever text is already set, so setText must come before this call.
        typeText(getText());
    }

    public void stopSubtitleAnim() {
        // Does nothing when no typing is running.
        if (isTyping()) {
            showFullText();
        }
    }

    public void releaseAnim() {
        // The listener is cleared before stopping, so a finish callback that runs during the stop
        // finds no listener and does nothing.
        animListener = null;
        stopSubtitleAnim();
    }
}
