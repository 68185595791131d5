/*
 * Supplies the layout parameters that an implementer wants applied to a view.
 */
package com.solrino.base.mvp;

import android.view.ViewGroup;

public interface LayoutParamsProvider {

    ViewGroup.LayoutParams getLayoutParams();

}
