/*
 * Single shader pass that sets an integer radius of 5 and sets scSize to one texel per axis, for
 * example 1/720 and 1/1280 for a 720×1280 source.
 */
package com.solrino.uxglview.picedit.filters;

import android.content.Context;
import android.opengl.GLES20;

public class KuwaharaFilter extends BaseFilter {

    public KuwaharaFilter(Context context) {
        super(context, uxfilters.vertext_str, uxfilters.kuwaharafilter_f_str);
    }

    @Override
    public void drawBefore(int srcWidth, int srcHeight) {
        super.drawBefore(srcWidth, srcHeight);
        int  h_radius = GLES20.glGetUniformLocation(this.getProgramID(), "radius");
        GLES20.glUniform1i(h_radius,5);

        int h_scSize = GLES20.glGetUniformLocation(this.getProgramID(), "scSize");
        GLES20.glUniform2f(h_scSize,1.0f / srcWidth,1.0f / srcHeight);


    }

}
