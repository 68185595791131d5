/*
 * Extends BaseFilter with an iTime uniform that advances on each draw, for the wave shader pair
 * passed to the base constructor.
 */
package com.solrino.uxglview.picedit.filters;

import android.content.Context;
import android.opengl.GLES20;

public class WaveExtendFilter extends BaseFilter
{
	
	private float iTimer;
	
	// load shader
	public WaveExtendFilter( Context context ){
		super(context, uxfilters.vertext_str, uxfilters.waveExtendfilter_f_str);
		iTimer=0.0f;
	}


	@Override
	public void drawBefore(int width, int hight) {
		super.drawBefore(width,hight);
		int iTimerHandle = GLES20.glGetUniformLocation(getProgramID(), "iTime");
		// update iTimer
		iTimer+=0.02;
		if (iTimer>1000){
			iTimer=0;
		}
		GLES20.glUniform1f(iTimerHandle, iTimer);
	}
	
	
}
