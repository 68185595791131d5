/*
 * Lays out a speaker icon and then a duration label in a horizontal row, and pulses the icon's
 * opacity while playing. The animation is created on the first startAnimation call and reused
 * after that; stopAnimation clears it from the icon.
 */
package com.solrino.library.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 聊天语音气泡：喇叭图标加时长，播放时图标闪动
 */
public class ChatVoiceView extends LinearLayout {

    private final ImageView iconView;
    private final TextView timeView;
    private Animation playingAnimation;

    public ChatVoiceView(Context context) {
        this(context, null);
    }

    public ChatVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(context);
        iconView.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
        // The icon is 18dp square, and half of that pads the label away from it, so at density 2
        // the icon is 36 pixels and the gap is 18.
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        addView(iconView, new LayoutParams(size, size));
        timeView = new TextView(context);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        timeView.setTextColor(Color.parseColor("#FF333333"));
        timeView.setPadding(size / 2, 0, 0, 0);
        addView(timeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** 语音时长（秒） */
    public void setVoiceTime(int seconds) {
        // Shows the seconds followed by a double-quote mark, so 15 shows as 15".
        timeView.setText(seconds + "\"");
    }

    public void startAnimation() {
        if (playingAnimation == null) {
            playingAnimation = new AlphaAnimation(1f, 0.3f);
            playingAnimation.setDuration(400);
            // REVERSE with INFINITE repeats fades from 1 to 0.3 and back, 400 ms per leg, until
            // the animation is cleared.
            playingAnimation.setRepeatMode(Animation.REVERSE);
            playingAnimation.setRepeatCount(Animation.INFINITE);
        }
        iconView.startAnimation(playingAnimation);
    }

    public void stopAnimation() {
        iconView.clearAnimation();
    }
}
