/*
 * Base view for time-axis drawings. It keeps the context and a horizontal scale, hourWidth, and
 * offers onOffsetChanged as an empty hook that subclasses override to react to scrolling or
 * zooming.
 */
package com.solrino.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.solrino.library.utils.density.DensityUtils;

public class BaseTimeRulerView extends View {

    protected Context context;
    protected float hourWidth; // 一个小时的显示宽度，意味着一天 24 小时的显示长度是 24 * hourWidth

    public BaseTimeRulerView(Context context) {
        super(context);
        init(context);
    }

    public BaseTimeRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseTimeRulerView(Context context, AttributeSet attrs,
                                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Subclasses override init and call super.init, so this body runs each time a subclass init
     * runs, including the call made here through dynamic dispatch.
     */
    protected void init(Context context) {
        this.context = context;
        // 屏幕宽度/24 小时 = 一个小时的显示宽度
        hourWidth = DensityUtils.getScreenWidth(context) / 24;
    }

    /**
     * 数据滚动或缩放的偏移量
     *
     * @param offset 时间轴滚动的偏移量
     */
    protected void onOffsetChanged(float offset) {
    }

}
