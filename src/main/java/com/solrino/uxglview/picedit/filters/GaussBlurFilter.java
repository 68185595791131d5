/*
 * Horizontal pass of the shared blur shaders: texelWidth is one texel across, for example 1/1080
 * for a width of 1080, and texelHeight is 0, so sampling offsets move only along x.
 */
package com.solrino.uxglview.picedit.filters;

import android.content.Context;
import android.opengl.GLES20;

public class GaussBlurFilter extends BaseFilter {
    public GaussBlurFilter(Context context) {
        super(context, uxfilters.gaussblur_v_str, uxfilters.gaussblur_f_str);
    }

    @Override
    public void drawBefore(int srcWidth, int srcHeight) {
        super.drawBefore(srcWidth, srcHeight);
        int idx = GLES20.glGetUniformLocation(this.getProgramID(), "texelWidth");
        GLES20.glUniform1f(idx,1.0f / srcWidth);


        idx = GLES20.glGetUniformLocation(this.getProgramID(), "texelHeight");
        GLES20.glUniform1f(idx,0.0f);
    }
}
