/*
 * A RelativeLayout that reports a suggested minimum width of zero, so its background's intrinsic
 * width and minWidth no longer set a minimum width during measurement.
 */
package com.solrino.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class NoUseBackgroundHeightRelativeLayout extends RelativeLayout {
    public NoUseBackgroundHeightRelativeLayout(Context context) {
        super(context);
    }

    public NoUseBackgroundHeightRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoUseBackgroundHeightRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return 0;
    }
}
