/*
 * Inflates its bubble layout into itself when constructed and removes itself from its parent on
 * dismiss.
 */
package com.solrino.talker.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solrino.talker.R;

/**
 * 匹配页答题后的气泡提示（文字在 R.id.tv_tips 中），dismiss 时从父布局移除。
 */
public class TalkerMatchTipsView extends FrameLayout {

    public TalkerMatchTipsView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.t_view_talker_match_tips, this, true);
    }

    public void dismiss() {
        // Calling dismiss without a ViewGroup parent does nothing.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
