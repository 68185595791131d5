/*
 * Single shader pass given singleStepOffset, one texel in each axis for the current size, for
 * example (1/720, 1/1280) for a 720×1280 source.
 */
package com.solrino.uxglview.picedit.filters;

import android.content.Context;
import android.opengl.GLES20;

public class SketchSigFilter extends BaseFilter {

    public SketchSigFilter(Context newcontext) {
        super(newcontext, uxfilters.vertext_str, uxfilters.sketchfilter2_f_str);
    }

    @Override
    public void drawBefore(int srcWidth, int srcHeight) {
        super.drawBefore(srcWidth, srcHeight);

        int idx = GLES20.glGetUniformLocation(this.getProgramID(), "singleStepOffset");
        GLES20.glUniform2f(idx,1.0f / srcWidth,1.0f / srcHeight);

    }
}
