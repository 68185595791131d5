/*
 * Single pass that uses uxfilters.nearbytexelsamplingfilter_str as the vertex shader and the toon
 * fragment shader, fed one-texel steps, a threshold of 0.5 and 12 quantization levels.
 */
package com.solrino.uxglview.picedit.filters;

import android.content.Context;
import android.opengl.GLES20;

public class ToonFilter extends BaseFilter {
    public ToonFilter(Context newcontext) {
        super(newcontext, uxfilters.nearbytexelsamplingfilter_str,uxfilters.toonfilter_fs_str);
    }

    @Override
    public void drawBefore(int srcWidth, int srcHeight) {
        super.drawBefore(srcWidth, srcHeight);

      int idx = GLES20.glGetUniformLocation(this.getProgramID(), "texelWidth");
        GLES20.glUniform1f(idx,1.0f / srcWidth);


        idx = GLES20.glGetUniformLocation(this.getProgramID(), "texelHeight");
        GLES20.glUniform1f(idx,1.0f / srcHeight);

        idx = GLES20.glGetUniformLocation(this.getProgramID(), "threshold");
        GLES20.glUniform1f(idx,0.5f);

        idx = GLES20.glGetUniformLocation(this.getProgramID(), "quantizationLevels");
        // These are the same uniform names LuminanceFilter sets, here with a higher threshold and
        // more levels (0.5 and 12 versus 0.15 and 10).
        GLES20.glUniform1f(idx,12);

    }

}
