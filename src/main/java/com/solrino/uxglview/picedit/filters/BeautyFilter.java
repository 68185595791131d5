/*
 * One shader pass whose drawBefore adds three uniforms to the base setup: a one-texel step, a
 * fixed brightness and a fixed four-value params vector.
 */
package com.solrino.uxglview.picedit.filters;

import android.content.Context;
import android.opengl.GLES20;

public class BeautyFilter extends BaseFilter {
    public BeautyFilter(Context context) {
        super(context, uxfilters.vertext_str, uxfilters.beautyfilter_f_str);
    }


    @Override
    public void drawBefore(int srcWidth, int srcHeight) {
        super.drawBefore(srcWidth, srcHeight);
        int h_singleStepOffset = GLES20.glGetUniformLocation(this.getProgramID(), "singleStepOffset");
        // One texel in texture units; for example, a width of 720 gives 1/720 ≈ 0.00139, and a
        // zero size gives an infinite float.
        GLES20.glUniform2f(h_singleStepOffset,1.0f / srcWidth,1.0f / srcHeight);

        int h_brightness= GLES20.glGetUniformLocation(this.getProgramID(), "brightness");
        float brightness = 0.34f;
        GLES20.glUniform1f(h_brightness,brightness);


        int h_params = GLES20.glGetUniformLocation(this.getProgramID(), "params");
        float vecs[] = {0.748f, 0.874f, 0.241f, 0.241f};
        GLES20.glUniform4f(h_params, vecs[0], vecs[1],vecs[2],vecs[3]);
    }

}
