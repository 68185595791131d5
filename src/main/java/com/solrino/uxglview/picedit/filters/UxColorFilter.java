/*
 * Overlays a colour-mask texture on an input texture by drawing a full-screen quad through a
 * two-sampler shader into an offscreen framebuffer, then returns that framebuffer's texture.
 * setColorFilter only records the requested type and raises flags. The next draw, on the GL
 * thread, deletes the old mask, loads the matching drawable, and creates the framebuffer and
 * program if they do not exist yet. If no filter was ever set, or the type matches neither known
 * string, draw returns the input texture unchanged. release frees the GL objects and marks the
 * mask for reload, so a later draw rebuilds everything.
 */
package com.solrino.uxglview.picedit.filters;

import android.content.Context;
import android.opengl.GLES20;

import com.solrino.uxglview.R;
import com.solrino.uxglview.picedit.UxFrameBuffer;
import com.solrino.uxglview.picedit.UxPhotoGLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class UxColorFilter
{
	
	
	static FloatBuffer                 VERTEX_BUF;
	/**
	 * Quad corners in clip space, in the same order as ROATED_TEXTURE_COORDS, so top right (1,1)
	 * samples texture (1,1) and bottom left (-1,-1) samples (0,0): the image is drawn upright with
	 * no flip.
	 */
	static final float[] SQUARE_COORDS = {
			1, 1, // top right
			-1, 1, // top left
			-1, -1, // bottom left
			1, -1 // bottom right
	};
	/**
	 * Two triangles, 0-1-2 and 0-2-3, cover the four corners; the count of six is what
	 * glDrawElements is given.
	 */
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
	
	
	/*
		颜色滤镜
	 */
	private boolean isReady    = false;
	/**
	 * Once any type is set, hasFilter stays true; needLoadTex asks the next draw to replace the
	 * mask texture.
	 */
	private boolean hasFilter = false;
	private boolean needLoadTex = false;
	
	private UxFrameBuffer CAMERA_RENDER_BUF=null;
	private ShortBuffer indexBuffer;
	private Context renderContext=null;
	private String colorPngPath="";
	int                PROGRAM;
	private int colorMaskTexID=0;//颜色蒙层
	
	public UxColorFilter(Context context){
		renderContext=context;
		hasFilter  = false;
		needLoadTex = false;
		isReady    = false;
		
		if (VERTEX_BUF == null) {
			// The static buffers are filled once, by the first instance, and every later instance
			// shares them; each float takes 4 bytes and is stored in native order for GL.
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
	
	public final int draw(int previousTexture, int w, int h)
	{
		synchronized (this) {
			// Returns the input unchanged until setColorFilter has been called.
			if (!hasFilter) return previousTexture;
			if (needLoadTex){
				//load tex area
				int[] textureIDs = { colorMaskTexID };
				// The old mask is deleted before a new one is loaded; on the first load its id is
				// 0, which glDeleteTextures ignores.
				GLES20.glDeleteTextures(1, textureIDs, 0);
				if (colorPngPath.equals("abc") )
				{
					colorMaskTexID=UxPhotoGLUtils.loadTexture(renderContext ,R.drawable.colorfilter02,new int[2]);
					
				}else if (colorPngPath.equals("def") )
				{
					colorMaskTexID=UxPhotoGLUtils.loadTexture(renderContext ,R.drawable.colorfilter01,new int[2]);
				}else {
					// Any other type leaves no mask, so the check below returns the input texture.
					colorMaskTexID=0;
				}
				
			}
			needLoadTex=false;
		}
		
		if (colorMaskTexID == 0) return previousTexture;
		
		// The framebuffer takes w and h only on the first draw after construction or release;
		// later sizes are ignored until release.
		if (!isReady) {
			CAMERA_RENDER_BUF = new UxFrameBuffer(w,h);
			initShader();
			isReady = true;
		}
		
		GLES20.glUseProgram(PROGRAM);
		
		int camTextureLoc = GLES20.glGetUniformLocation(PROGRAM, "iChannel0");
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, previousTexture);
		// Texture unit 0 holds the input as iChannel0 and unit 1 holds the mask as iChannel1,
		// matching the unit numbers given to glUniform1i.
		GLES20.glUniform1i(camTextureLoc, 0);
		
		int colorMaskTexLoc = GLES20.glGetUniformLocation(PROGRAM, "iChannel1");
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, colorMaskTexID);
		GLES20.glUniform1i(colorMaskTexLoc, 1);


		int UxPosHandle = GLES20.glGetAttribLocation(PROGRAM, "position");
		GLES20.glEnableVertexAttribArray(UxPosHandle);
		// The stride of 8 bytes is two 4-byte floats per vertex.
		GLES20.glVertexAttribPointer(UxPosHandle, 2, GLES20.GL_FLOAT, false, 8, VERTEX_BUF);

		int texCoordHandle = GLES20.glGetAttribLocation(PROGRAM, "texcoord");
		GLES20.glEnableVertexAttribArray(texCoordHandle);
		GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, ROATED_TEXTURE_COORD_BUF);

		// The quad is drawn between bind and unbind, so it lands in the offscreen buffer, whose
		// texture is returned for the next stage.
		CAMERA_RENDER_BUF.bind();
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, index.length,
				GLES20.GL_UNSIGNED_SHORT, indexBuffer);
		CAMERA_RENDER_BUF.unbind();
		
		
		return CAMERA_RENDER_BUF.getTexId();
	}
	
	private void initShader(){
		if (PROGRAM == 0){
			PROGRAM = UxPhotoGLUtils.buildProgram(uxfilters.vertext_str,uxfilters.colorfilter_str);
		}
	}
	
	
	public void setColorFilter(String fliterType){
		colorPngPath=fliterType;
		hasFilter  = true;
		needLoadTex = true;
	}
	
	public void release()
	{
		if (isReady) {
			GLES20.glDeleteProgram(PROGRAM);
			PROGRAM = 0;
			int[] textureIDs = { colorMaskTexID };
			GLES20.glDeleteTextures(1, textureIDs, 0);
			colorMaskTexID = 0;
			// Forcing a reload means the next draw, with hasFilter still set, loads the mask again
			// instead of returning the input.
			needLoadTex = true;
			CAMERA_RENDER_BUF.release();
			CAMERA_RENDER_BUF=null;
			isReady = false;
		}
	}
	
}
