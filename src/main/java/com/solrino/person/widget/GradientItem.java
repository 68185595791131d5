/*
 * Paints a linear gradient across an empty View whose size the caller decides. The constructor
 * stores the orientation, colors and layout params, and createView returns a bare View. The
 * background is set only in onDataUpdated, which builds a new GradientDrawable from the stored
 * values on every call.
 */
package com.solrino.person.widget;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.solrino.base.BaseActivity;
import com.solrino.base.mvp.BaseWidget;

public class GradientItem extends BaseWidget<Object> {

    private int[] colors;
    private GradientDrawable.Orientation orientation;
    private ViewGroup.LayoutParams layoutParams;

    public GradientItem(BaseActivity activity, GradientDrawable.Orientation orientation, int[] colors, ViewGroup.LayoutParams layoutParams) {
        super(activity);
        this.colors = colors;
        this.orientation = orientation;
        this.layoutParams = layoutParams;
    }

    @Override
    protected View createView() {
        View gradientView = new View(activity);
        return gradientView;
    }

    @Override
    public void onDataUpdated() {
        GradientDrawable gd = new GradientDrawable(orientation, colors);
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // rootView is the inherited field, not the local from createView, so this needs that field
        // to already hold the created view.
        rootView.setBackground(gd);
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    @Override
    protected void onRelease() {

    }
}
