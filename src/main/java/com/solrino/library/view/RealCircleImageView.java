/*
 * CircleImageView subclass with nothing added; the one- and two-argument constructors chain down
 * to the three-argument one with null attributes and a zero style attribute.
 */
package com.solrino.library.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形裁剪的图片控件（礼物按钮、头像）；同 CircleImageView。
 */
public class RealCircleImageView extends CircleImageView {

    public RealCircleImageView(Context context) {
        this(context, null);
    }

    public RealCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RealCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
