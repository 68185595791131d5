/*
 * Two passes: LuminanceFilter's output feeds SketchSigFilter, whose texture is the result.
 */
package com.solrino.uxglview.picedit.filters;

import android.content.Context;

public class SketchFilter extends BaseGroupFilter {
    public SketchFilter(Context newcontext) {
        super(newcontext);
        addFilter(new LuminanceFilter(newcontext));
        addFilter(new SketchSigFilter(newcontext));

    }

}
