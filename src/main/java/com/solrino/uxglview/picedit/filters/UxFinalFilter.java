/*
 * Draws an input texture as a full-screen quad into whatever framebuffer is bound when draw is
 * called; there is no offscreen target and no return value. The program is built on the first draw
 * after construction or release, and the whole draw runs under the instance lock. The quad and
 * texture-coordinate buffers are static and shared by every instance, while each instance has its
 * own index buffer.
 */
package com.solrino.uxglview.picedit.filters;

import android.content.Context;
import android.opengl.GLES20;

import com.solrino.uxglview.picedit.UxPhotoGLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class UxFinalFilter
{
	static FloatBuffer                 VERTEX_BUF,TEXTURE_COORD_BUF;
	/**
	 * The corner order matches ROATED_TEXTURE_COORDS, so clip (1,1) samples (1,1) and (-1,-1)
	 * samples (0,0): the image is upright and unflipped.
	 */
	static final float[] SQUARE_COORDS = {
			1, 1, // top right
			-1, 1, // top left
			-1, -1, // bottom left
			1, -1 // bottom right
	};
	static short[] index  =
			{
					0, 1, 2, 0, 2, 3      // The order of vertexrendering.
			};


	private static FloatBuffer ROATED_TEXTURE_COORD_BUF;
	private static final float[] ROATED_TEXTURE_COORDS = {
			1, 1,
			0, 1,
			0, 0,
			1, 0
	} ;


	private boolean isReady    = false;
	
	private ShortBuffer indexBuffer;
	int                PROGRAM;
	private Context renderContext=null;
	
	public UxFinalFilter(Context context){
		renderContext=context;
		isReady    = false;

		if (VERTEX_BUF == null) {
			VERTEX_BUF = ByteBuffer.allocateDirect(SQUARE_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
			VERTEX_BUF.put(SQUARE_COORDS);
			VERTEX_BUF.position(0);
		}

		ByteBuffer indexIB=ByteBuffer.allocateDirect(index.length * 2);
		indexIB.order(ByteOrder.nativeOrder());
		indexBuffer=indexIB.asShortBuffer();
		indexBuffer.put(index);
		indexBuffer.position(0);

		if (ROATED_TEXTURE_COORD_BUF == null) {
			ROATED_TEXTURE_COORD_BUF = ByteBuffer.allocateDirect(ROATED_TEXTURE_COORDS.length
					* 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
			ROATED_TEXTURE_COORD_BUF.put(ROATED_TEXTURE_COORDS);
			ROATED_TEXTURE_COORD_BUF.position(0);
		}
	}

	/**
	 * The glClear below wipes the colour of the bound target before the quad is drawn, so anything
	 * drawn there earlier is replaced.
	 */
	public final void draw(int previousTexture, int w, int h)
	{
		synchronized (this) {
			if (!isReady) {
				initShader();
				isReady = true;
			}
			
			GLES20.glUseProgram(PROGRAM);
			
			int camTextureLoc = GLES20.glGetUniformLocation(PROGRAM, "iChannel0");
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, previousTexture);
			GLES20.glUniform1i(camTextureLoc, 0);

			int UxPosHandle = GLES20.glGetAttribLocation(PROGRAM, "position");
			GLES20.glEnableVertexAttribArray(UxPosHandle);
			// The stride of 8 bytes is two floats per vertex.
			GLES20.glVertexAttribPointer(UxPosHandle, 2, GLES20.GL_FLOAT, false, 8, VERTEX_BUF);
			
			int texCoordHandle = GLES20.glGetAttribLocation(PROGRAM, "texcoord");
			GLES20.glEnableVertexAttribArray(texCoordHandle);
			GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, ROATED_TEXTURE_COORD_BUF);
			
			
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
			GLES20.glDrawElements(GLES20.GL_TRIANGLES, index.length,
					GLES20.GL_UNSIGNED_SHORT, indexBuffer);
		}// end lock
	}

	private void initShader(){
		// PROGRAM starts at 0, so the program is built once and rebuilt only after release resets
		// it to 0.
		if (PROGRAM == 0) PROGRAM = UxPhotoGLUtils.buildProgram(uxfilters.vertext_str, uxfilters.finalfilter_f_str);
	}


	public void release()
	{
		if (isReady) {
			// Only the program is deleted; the static buffers stay for later use.
			GLES20.glDeleteProgram(PROGRAM);
			PROGRAM=0;
			isReady = false;
		}
	}
	
}
