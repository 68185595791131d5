/*
 * Single shader pass with its own vertex and fragment shaders, given a one-texel step for the
 * current size and a distanceNormalizationFactor of 4.0.
 */
package com.solrino.uxglview.picedit.filters;

import android.content.Context;
import android.opengl.GLES20;

public class BilateralFilter extends BaseFilter {
    public BilateralFilter(Context newcontext) {
        super(newcontext,uxfilters.bilateralfilter_v_str,uxfilters.bilateralfilter_f_str);
    }

    @Override
    public void drawBefore(int srcWidth, int srcHeight) {
        super.drawBefore(srcWidth, srcHeight);
        int h_singleStepOffset = GLES20.glGetUniformLocation(this.getProgramID(), "singleStepOffset");
        // Both components are recomputed from each call's size.
        GLES20.glUniform2f(h_singleStepOffset,1.0f / srcWidth,1.0f / srcHeight);


        int idx = GLES20.glGetUniformLocation(this.getProgramID(), "distanceNormalizationFactor");
        GLES20.glUniform1f(idx,4.0f);
    }
}
