package com.solrino.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayoutMixLevelTwo extends LinearLayout {

    private IndexCallback parent;

    public LinearLayoutMixLevelTwo(Context context) {
        this(context,null);
    }

    public LinearLayoutMixLevelTwo(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LinearLayoutMixLevelTwo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The cards take their own height, whatever the level's current one: onLayout reports their
     * bottom, which sizes the level (a level sized 0 while empty would otherwise keep them at 0).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    public void setParrent(IndexCallback callback) {
        parent = callback;
    }

    /**
     * When the layout changes, reports the bottom edge to the callback, or 0 when top equals
     * bottom. For example t=100, b=340 reports 340, and t=b=0 reports 0.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(changed){
            //布局变化时通知底部位置，高度为 0 时传 0
            int index = 0;
            if(t != b){
                index = b;
            }
            // setParrent must be called before the first layout, or this call throws on a null
            // callback. It is told after this layout pass: a height set during the parent's own
            // layout would be dropped when that layout ends.
            final int bottom = index;
            post(() -> parent.onIndexChanged(bottom));
        }
    }
}
