/*
 * Creates its two children in code: an icon on top and a 12 sp dark gray caption 6 dp below it,
 * centred horizontally. Their first content comes from the standard src and text attributes on the
 * XML tag, and setContent can replace both later.
 */
package com.solrino.base.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A share target: its icon above its name.
 */
public class ShareButton extends LinearLayout {

    private final ImageView iconView;
    private final TextView titleView;

    public ShareButton(Context context) {
        this(context, null);
    }

    public ShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleView.setTextColor(Color.DKGRAY);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (6 * context.getResources().getDisplayMetrics().density);
        addView(titleView, lp);
        // the layout names the button's word and icon (android:text, android:src)
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.src, android.R.attr.text});
        // The indices follow the order of the attribute array: 0 is src, 1 is text; an attribute
        // missing from the tag yields null here, leaving that child empty.
        iconView.setImageDrawable(a.getDrawable(0));
        titleView.setText(a.getText(1));
        // A TypedArray must be recycled once its values have been read.
        a.recycle();
    }

    public void setContent(String title, int iconRes) {
        titleView.setText(title);
        // A zero resource id keeps the current icon, while the title is replaced on every call.
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        }
    }
}
