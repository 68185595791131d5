/*
 * Three passes in this order: saturation, then toon, then bilateral; each reads the previous
 * pass's output texture.
 */
package com.solrino.uxglview.picedit.filters;

import android.content.Context;

public class CartoonFilter extends BaseGroupFilter {
    public CartoonFilter(Context newcontext) {
        super(newcontext);
        addFilter(new SaturationFilter(newcontext));
        addFilter(new ToonFilter(newcontext));
        addFilter(new BilateralFilter(newcontext));
    }

}
