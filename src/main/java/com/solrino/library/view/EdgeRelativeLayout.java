/*
 * RelativeLayout subclass with no behavior of its own; the one-argument constructor forwards a
 * null attribute set to the two-argument one.
 */
package com.solrino.library.view;

import android.content.Context;
import android.util.AttributeSet;


/**
 * 直播间边缘容器布局
 */
public class EdgeRelativeLayout extends android.widget.RelativeLayout {

    public EdgeRelativeLayout(Context context) {
        this(context, null);
    }

    public EdgeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
