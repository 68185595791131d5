/*
 * Single shader pass with a fixed saturation uniform of 1.2.
 */
package com.solrino.uxglview.picedit.filters;

import android.content.Context;
import android.opengl.GLES20;

public class SaturationFilter extends BaseFilter {
    public SaturationFilter(Context context) {
        super(context, uxfilters.vertext_str, uxfilters.saturationfilter_f_str);
    }

    @Override
    public void drawBefore(int srcWidth, int srcHeight) {
        super.drawBefore(srcWidth, srcHeight);

        int h_iTime = GLES20.glGetUniformLocation(this.getProgramID(), "saturation");
        // The value is set again on every draw and has no setter, so it cannot be changed from
        // outside.
        GLES20.glUniform1f(h_iTime,1.2f);

    }
}
