/*
 * Shows the next number each time startCountDown is called, with a short shrink effect. The count
 * wraps back to 3 after 1, and stopCountDown resets it.
 */
package com.solrino.talker.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 匹配页的倒计时数字。倒计时由presenter的计时器驱动：每一秒调用一次 startCountDown，
 * 显示下一个数字（3、2、1）；stopCountDown 停止并复位。
 */
public class TalkerMatchCountDownView extends AppCompatTextView {

    private static final int COUNT_FROM = 3;
    private static final long ANIM_DURATION = 300;

    private int count = COUNT_FROM;

    public TalkerMatchCountDownView(Context context) {
        super(context);
    }

    public TalkerMatchCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TalkerMatchCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startCountDown() {
        // After 1 has been shown, count is 0, so the next call starts again at 3.
        if (count <= 0) {
            count = COUNT_FROM;
        }
        setText(String.valueOf(count));
        count--;
        setScaleX(1.3f);
        setScaleY(1.3f);
        animate().scaleX(1f).scaleY(1f).setDuration(ANIM_DURATION).start();
    }

    public void stopCountDown() {
        // Cancels the running scale animation and restores full scale before clearing the text.
        animate().cancel();
        setScaleX(1f);
        setScaleY(1f);
        count = COUNT_FROM;
        setText(null);
    }
}
