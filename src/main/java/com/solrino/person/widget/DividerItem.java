/*
 * Supplies a thin full-width divider as a widget: createView makes a bare View painted with one
 * color resource, and getLayoutParams gives it the parent's full width and a height of 0.5 dp
 * converted to pixels.
 */
package com.solrino.person.widget;

import android.view.View;
import android.view.ViewGroup;

import com.solrino.base.BaseActivity;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.person.R;

public class DividerItem extends BaseWidget {
    public DividerItem(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View divider = new View(activity);
        divider.setBackgroundColor(activity.getResources().getColor(R.color.color_E9E8E8));
        return divider;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(activity, 0.5f));
    }

    @Override
    protected void onRelease() {

    }
}
