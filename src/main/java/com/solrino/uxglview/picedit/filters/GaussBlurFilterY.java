/*
 * Vertical counterpart of GaussBlurFilter using the same shaders: texelWidth is 0 and texelHeight
 * is 1/height, for example 1/1920, so sampling offsets move only along y.
 */
package com.solrino.uxglview.picedit.filters;

import android.content.Context;
import android.opengl.GLES20;

public class GaussBlurFilterY extends BaseFilter {
    public GaussBlurFilterY(Context context) {
        super(context, uxfilters.gaussblur_v_str, uxfilters.gaussblur_f_str);
    }

    @Override
    public void drawBefore(int srcWidth, int srcHeight) {
        super.drawBefore(srcWidth, srcHeight);
        int idx = GLES20.glGetUniformLocation(this.getProgramID(), "texelWidth");
        GLES20.glUniform1f(idx,0.0f);


        idx = GLES20.glGetUniformLocation(this.getProgramID(), "texelHeight");
        GLES20.glUniform1f(idx,1.0f / srcHeight);
    }
}
