/*
 * Redraws an input texture, turned half a turn, into its own offscreen framebuffer, sends a scale
 * pair to the vertex shader, and returns the framebuffer's texture. Every constructor refills the
 * shared static vertex buffer with SQUARE_COORDS_FRONT, which, paired with ROATED_TEXTURE_COORDS,
 * reverses both axes. The framebuffer and program are created on the first draw after construction
 * or release, and draw runs under the instance lock.
 */
package com.solrino.uxglview.picedit.filters;

import android.content.Context;
import android.opengl.GLES20;

import com.solrino.uxglview.picedit.UxFrameBuffer;
import com.solrino.uxglview.picedit.UxPhotoGLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class UxPhotoRotateFilter
{
	
	static FloatBuffer                 VERTEX_BUF,TEXTURE_COORD_BUF;
	static short[] index  =
			{
					0, 1, 2, 0, 2, 3      // The order of vertexrendering.
			};
	
	static final float[] SQUARE_COORDS_BACK = {
			-1, 1, // top left
			-1, -1, // bottom left
			1, -1, // bottom right
			1, 1 // top right
	};
	
	
	/**
	 * Paired by index with ROATED_TEXTURE_COORDS: bottom right (1,-1) gets (0,1), bottom left
	 * (-1,-1) gets (1,1), top left (-1,1) gets (1,0) and top right gets (0,0). So u = (1-x)/2 and
	 * v = (1-y)/2, with both axes reversed.
	 */
	static final float[] SQUARE_COORDS_FRONT = {
			1,-1, // bottom right
			-1,-1, // bottom left
			-1,1, // top left
			1,1 // top right
	};
	
	private static FloatBuffer ROATED_TEXTURE_COORD_BUF;
	private static final float[] ROATED_TEXTURE_COORDS = {
			0, 1,
			1, 1,
			1, 0,
			0, 0,
	} ;
	
	
	private boolean isReady    = false;
	
	private UxFrameBuffer CAMERA_RENDER_BUF=null;
	private ShortBuffer indexBuffer;
	int                PROGRAM;
	private Context renderContext=null;
	
	public UxPhotoRotateFilter(Context context){
		renderContext=context;
		isReady    = false;
		if (VERTEX_BUF == null) {
			// Sized from SQUARE_COORDS_BACK at eight floats, which the front array also fills
			// exactly.
			VERTEX_BUF = ByteBuffer.allocateDirect(SQUARE_COORDS_BACK.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		}
		
		// clear resets position and limit so that put writes from index 0 even when the static
		// buffer already exists; position(0) then readies it for GL.
		VERTEX_BUF.clear();
		VERTEX_BUF.put(SQUARE_COORDS_FRONT);
		VERTEX_BUF.position(0);
		
		
		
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
	
	public final int draw(int previousTexture, int w, int h, float scx,float scy )
	{
		synchronized (this) {
			if (!isReady) {
				
				// The existing framebuffer is kept only if its size still matches w and h. This
				// check runs only while not ready, so a size change after the first draw takes
				// effect only after release.
				if (CAMERA_RENDER_BUF == null || CAMERA_RENDER_BUF.getWidth()!=w || CAMERA_RENDER_BUF.getHeight()!=h) CAMERA_RENDER_BUF = new UxFrameBuffer(w,h);
				
				initShader();
				isReady = true;
			}
			
			//渲染结果再铺过去 普通方式 拷贝过去就行了
			GLES20.glUseProgram(PROGRAM);
			
			int camTextureLoc = GLES20.glGetUniformLocation(PROGRAM, "iChannel0");
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, previousTexture);
			GLES20.glUniform1i(camTextureLoc, 0);
			
			int UxPosHandle = GLES20.glGetAttribLocation(PROGRAM, "position");
			GLES20.glEnableVertexAttribArray(UxPosHandle);
			GLES20.glVertexAttribPointer(UxPosHandle, 2, GLES20.GL_FLOAT, false, 8, VERTEX_BUF);
			
			int texCoordHandle = GLES20.glGetAttribLocation(PROGRAM, "texcoord");
			GLES20.glEnableVertexAttribArray(texCoordHandle);
			GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, ROATED_TEXTURE_COORD_BUF);
			
			int uScale =GLES20.glGetUniformLocation(PROGRAM, "uScale");
			
			// uScale is set on every draw, so scx and scy may change from call to call.
			GLES20.glUniform2f(uScale,scx,scy);
			
			
			CAMERA_RENDER_BUF.bind();
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
			GLES20.glDrawElements(GLES20.GL_TRIANGLES, index.length,
					GLES20.GL_UNSIGNED_SHORT, indexBuffer);
			CAMERA_RENDER_BUF.unbind();
			
			return CAMERA_RENDER_BUF.getTexId();
		}// end lock
	}

	private void initShader(){
		if (PROGRAM == 0) PROGRAM = UxPhotoGLUtils.buildProgram(uxfilters.scalevert_v_str, uxfilters.finalfilter_f_str);
	}


	public void release()
	{
		if (isReady) {
			// The program and framebuffer are freed here, while the shared static buffers remain.
			GLES20.glDeleteProgram(PROGRAM);
			PROGRAM=0;
			isReady = false;
			if (CAMERA_RENDER_BUF!=null)
			{
				CAMERA_RENDER_BUF.release();
				CAMERA_RENDER_BUF=null;
			}
			
		}
	}
	
}
