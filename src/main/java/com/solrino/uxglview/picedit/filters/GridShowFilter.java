/*
 * Single pass that gives the shader a frame counter as iTime.
 */
package com.solrino.uxglview.picedit.filters;

import android.content.Context;
import android.opengl.GLES20;

public class GridShowFilter extends BaseFilter {
    private float  iTimer = 0;
    public GridShowFilter(Context context) {
        super(context, uxfilters.vertext_str, uxfilters.gridShowfilter_f_str);
    }

    @Override
    public void drawBefore(int srcWidth, int srcHeight) {
        super.drawBefore(srcWidth, srcHeight);
        int  h_iTime = GLES20.glGetUniformLocation(this.getProgramID(), "iTime");
        // The counter runs 1, 2, … 1000, then reaching 1001 resets it to 0, so the shader sees 0
        // to 1000 and the cycle repeats every 1001 draws.
        iTimer++;
        if (iTimer > 1000) {
            iTimer = 0;
        }
        GLES20.glUniform1f(h_iTime,iTimer);
    }
}
