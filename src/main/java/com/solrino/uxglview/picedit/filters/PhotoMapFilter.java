/*
 * Single shader pass that adds nothing to the base setup; drawBefore only calls the superclass.
 */
package com.solrino.uxglview.picedit.filters;

import android.content.Context;

public class PhotoMapFilter extends BaseFilter {
    public PhotoMapFilter(Context newcontext) {
        super(newcontext, uxfilters.vertext_str, uxfilters.photomapfilter_f_str);
    }

    @Override
    public void drawBefore(int srcWidth, int srcHeight) {
        super.drawBefore(srcWidth, srcHeight);

    }

}
