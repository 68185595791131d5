/*
 * Blank spacer widget that is size dp thick along one axis and fills its parent along the other;
 * it never binds data.
 */
package com.solrino.person.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import com.solrino.base.BaseActivity;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.library.utils.density.DensityUtils;

/**
 * 分割线
 *
 */
public class SpacePresenter extends BaseWidget<Object> {
    /**
     * 水平
     */
    public static final int TYPE_VERTICAL = 0;

    /**
     * 垂直
     */
    public static final int TYPE_HORIZONTAL = 1;

    private int size;
    private int orientation;

    public SpacePresenter(BaseActivity activity, int orientation, int size) {
        super(activity);
        this.size = size;
        this.orientation = orientation;
    }

    @Override
    protected View createView() {
        return new Space(activity);
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // TYPE_VERTICAL gives a full-width strip size dp tall, and any other value gives a
        // full-height strip size dp wide; for example, size 8 with TYPE_VERTICAL is MATCH_PARENT
        // by dip2px(8).
        if (orientation == TYPE_VERTICAL) {
            return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(activity, size));
        } else {
            return new ViewGroup.LayoutParams(DensityUtils.dip2px(activity, size), ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected void onRelease() {

    }
}
