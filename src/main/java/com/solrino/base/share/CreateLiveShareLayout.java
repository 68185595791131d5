/*
 * Abstract LinearLayout whose three constructors pass straight to the platform ones. Subclasses
 * must supply updateView and getChooseShareWay, which returns an int for the chosen way to share.
 */
package com.solrino.base.share;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class CreateLiveShareLayout extends LinearLayout {
    public CreateLiveShareLayout(Context context) {
        super(context);
    }

    public CreateLiveShareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CreateLiveShareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void updateView();

    public abstract int getChooseShareWay();
}
