/*
 * Builds a badge as a text view with an oval colored background, hidden until show is called.
 * setTargetView moves it onto a target view. If the target's parent is a FrameLayout, the badge is
 * added there. If the parent is another ViewGroup, the target is swapped for a new FrameLayout
 * that holds the target and the badge, at the same index and with the same layout params. The
 * FrameLayout params set in init give a top-right placement that setBadgeGravity can change later.
 */
package com.solrino.library.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 角标：挂在目标控件上的小红点或数字
 */
public class BadgeView extends AppCompatTextView {

    /**
     * Fixed at construction; the XML constructor always uses true, so only the constructor that
     * takes a boolean can make a dot.
     */
    private final boolean showNumber;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.showNumber = true;
        init();
    }

    /**
     * @param showNumber false 时只显示一个小红点
     */
    public BadgeView(Context context, boolean showNumber) {
        super(context);
        this.showNumber = showNumber;
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.parseColor("#FFFF3B30"));
        setBackground(bg);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        // At density 2 a number badge has a 32-pixel minimum and grows with its text, while a dot
        // is fixed at 16 by 16 pixels through its layout size.
        int size = (int) ((showNumber ? 16 : 8) * density);
        setMinWidth(size);
        setMinHeight(size);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                showNumber ? ViewGroup.LayoutParams.WRAP_CONTENT : size,
                showNumber ? ViewGroup.LayoutParams.WRAP_CONTENT : size);
        lp.gravity = Gravity.TOP | Gravity.RIGHT;
        setLayoutParams(lp);
        setVisibility(View.GONE);
    }

    /**
     * 把角标挂到 target 上：target 被包进一个 FrameLayout，角标叠在其上方。
     */
    public void setTargetView(View target) {
        // Detaches from any earlier parent first, so the badge is never attached twice; a null
        // target leaves it detached.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        ViewParent parent = target.getParent();
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).addView(this);
        } else if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            // The target must leave its old parent before the container can take it, because a
            // view can have only one parent.
            group.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            container.setLayoutParams(targetParams);
            target.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(target);
            container.addView(this);
            group.addView(container, index);
        }
    }

    public void setBadgeGravity(int gravity) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Does nothing unless the badge currently carries FrameLayout params.
        if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).gravity = gravity;
            setLayoutParams(lp);
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
