/*
 * Builds a horizontal row whose single text label is created on the first setTagText call; each
 * call replaces the label's text and makes the row visible, and nothing here hides it again.
 */
package com.solrino.talker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 匹配页用户标签行（昵称标签、交友意向）：标签文字显示后整行可见。
 */
public class UserTagView extends LinearLayout {

    private TextView tagText;

    public UserTagView(Context context) {
        this(context, null);
    }

    public UserTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Later calls reuse the label instead of adding another, so this method never puts more than
     * one TextView in the row.
     */
    public void setTagText(String text) {
        if (tagText == null) {
            tagText = new TextView(getContext());
            tagText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tagText.setTextColor(0xFFFFFFFF);
            addView(tagText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        tagText.setText(text);
        setVisibility(VISIBLE);
    }
}
