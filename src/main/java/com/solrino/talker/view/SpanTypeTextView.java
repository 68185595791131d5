/*
 * A TextView that reveals text one character at a time. startTyping stores the text and starts a
 * Handler loop. Each tick lays out the whole text and covers the not-yet-shown tail with a
 * transparent span, so the layout does not reflow as characters appear. The loop ends when the
 * text is used up or maxTypingCount is passed, then shows the full text and calls onTypeFinish;
 * showFullText cuts it short without that callback.
 */
package com.solrino.talker.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 逐字显示TextView
 */

public class SpanTypeTextView extends AppCompatTextView {

    private CharSequence fullText = null;
    private SpannableString spannableText;
    private TypeListener typeListener = null;
    /**
     * Milliseconds between characters; startTyping overwrites it with its own delay.
     */
    private int typeDelay = 40;//打字时间间隔

    private static final int MSG_TYPE = 0;
    /**
     * -1 means no limit. Otherwise the reveal stops once printIndex exceeds it, and the rest
     * appears at once.
     */
    private int maxTypingCount = -1;

    private boolean typing = false;

    private int printIndex = 0;

    /**
     * One span instance is moved on each tick, so it is removed before being set again at the new
     * start.
     */
    private ForegroundColorSpan transparentSpan = new ForegroundColorSpan(getResources().getColor(android.R.color.transparent));

    public SpanTypeTextView(Context context) {
        super(context);
    }

    public SpanTypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpanTypeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isOverMaxTyping(int typingCount) {
        return maxTypingCount != -1 && maxTypingCount < typingCount;
    }


    public void setMaxTypingCount(int maxTypingCount) {
        this.maxTypingCount = maxTypingCount;
    }

    // 监听打字进度
    public interface TypeListener {
        void onTypeStart();

        void onTypeFinish();
    }

    public void setOnTypeViewListener(TypeListener l) {
        this.typeListener = l;
    }

    public void typeTextDelayed(final CharSequence text, int delay) {
        // typing reads true already during the delay, before any character is shown.
        typing = true;
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                typeText(text);
            }
        }, delay);
    }

    @SuppressLint("HandlerLeak")
    private Handler typeHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_TYPE) {
                // Trace for "Hi!" at 40 ms: ticks at 0, 40 and 80 ms hide [0,3), [1,3) and [2,3),
                // so the first tick shows nothing. At 120 ms printIndex is 3 and the full text is
                // set. With maxTypingCount 2, index 3 also counts as over.
                if (getPrintNum() < fullText.length() && !isOverMaxTyping(getPrintNum())) {
                    showNextChar();
                    sendEmptyMessageDelayed(MSG_TYPE, typeDelay);
                } else {
                    typing = false;
                    setFullText();
                    if (typeListener != null) {
                        typeListener.onTypeFinish();
                    }
                }
            }
        }
    };

    /**
     * 逐字显示文本
     *
     * @param text 文本
     */
    public void typeText(CharSequence text) {
        startTyping(text, typeDelay);
    }

    /**
     * @param text      内容
     * @param timeDelay 延迟时间 单位毫秒
     */
    public void startTyping(final CharSequence text, final int timeDelay) {
        // 开始打字前滚动到顶部
        this.scrollTo(0, 0);
        // A pending tick means typing is in progress, so the new request is dropped, though the
        // scroll above has already run.
        if (typeHandler.hasMessages(MSG_TYPE)) {
            return;
        }
        if (TextUtils.isEmpty(text) || timeDelay < 0) {
            return;
        }
        // Cleared so showNextChar builds a fresh span copy of the new text.
        spannableText = null;
        // State is reset inside a post, so it runs after the current message, and the first tick
        // is sent only once fullText is set.
        post(new Runnable() {
            @Override
            public void run() {
                printIndex = 0;
                fullText = text;
                typeDelay = timeDelay;
                setText(null);
                if (typeListener != null) {
                    typeListener.onTypeStart();
                }
                typing = true;
                typeHandler.sendEmptyMessage(MSG_TYPE);
            }
        });
    }

    public void showFullText() {
        typing = false;
        // Removes pending ticks so the loop cannot overwrite the full text afterwards;
        // onTypeFinish is not called on this path.
        typeHandler.removeMessages(MSG_TYPE);
        setText(fullText);
    }

    public void setTypeTimeDelay(int delay) {
        this.typeDelay = delay;
    }

    public int getTypeTimeDelay() {
        return typeDelay;
    }

    public boolean isTyping() {
        return typing;
    }

    private void showNextChar() {
        if (spannableText == null) {
            spannableText = new SpannableString(fullText);
        }
        spannableText.removeSpan(transparentSpan);
        spannableText.setSpan(transparentSpan, printIndex, fullText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        setText(spannableText);
        printIndex++;
    }

    /**
     * 打字完成后显示的内容
     */
    private void setFullText() {
        setText(fullText);
    }

    private int getPrintNum() {
        return printIndex;
    }
}
