/*
 * Single shader pass given one-texel steps in x and y, a threshold of 0.15 and 10 quantization
 * levels.
 */
package com.solrino.uxglview.picedit.filters;

import android.content.Context;
import android.opengl.GLES20;

public class LuminanceFilter extends BaseFilter {
    public LuminanceFilter(Context context) {
        super(context, uxfilters.vertext_str, uxfilters.luminancefilter_f_str);
    }

    @Override
    public void drawBefore(int srcWidth, int srcHeight) {
        super.drawBefore(srcWidth, srcHeight);

        int idx = GLES20.glGetUniformLocation(this.getProgramID(), "texelWidth");
        // Steps are recomputed from each call's size; for example, a width of 1080 gives 1/1080.
        GLES20.glUniform1f(idx,1.0f / srcWidth);


        idx = GLES20.glGetUniformLocation(this.getProgramID(), "texelHeight");
        GLES20.glUniform1f(idx,1.0f / srcHeight);

        idx = GLES20.glGetUniformLocation(this.getProgramID(), "threshold");
        GLES20.glUniform1f(idx,0.15f);

        idx = GLES20.glGetUniformLocation(this.getProgramID(), "quantizationLevels");
        // The value is passed with glUniform1f, so 10 arrives as the float 10.0.
        GLES20.glUniform1f(idx,10);
    }

}
