/*
 * Converts an external-OES texture into an ordinary RGB texture by drawing it as a full-screen
 * quad into an offscreen framebuffer and returning that framebuffer's texture. changeCamera
 * chooses which of two clip-space corner orders fills the static vertex buffer, and this sets the
 * image orientation; the constructor selects the back order. Because the buffer is static, a call
 * on any instance changes the orientation for every instance. The framebuffer and program are
 * created on the first draw after construction or release, under the instance lock.
 */
package com.solrino.uxglview.picedit.filters;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.solrino.uxglview.picedit.UxFrameBuffer;
import com.solrino.uxglview.picedit.UxPhotoGLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class UxYuv2RgbFilter {

    static FloatBuffer VERTEX_BUF;
    static short[] index =
            {
                    0, 1, 2, 0, 2, 3      // The order of vertexrendering.
            };

    /**
     * With ROATED_TEXTURE_COORDS, top left (-1,1) samples (0,1), bottom left (-1,-1) samples
     * (1,1), bottom right (1,-1) samples (1,0) and top right samples (0,0). So u = (1-y)/2 and v =
     * (1-x)/2: the texture's axes are swapped onto the screen's.
     */
    static final float[] SQUARE_COORDS_BACK = {
            -1, 1, // top left
            -1, -1, // bottom left
            1, -1, // bottom right
            1, 1 // top right
    };


    /**
     * Here bottom left samples (0,1) and top left samples (1,1), giving u = (1+y)/2 and v =
     * (1-x)/2. Only u is reversed compared with the back order, so the front image is mirrored
     * relative to it.
     */
    static final float[] SQUARE_COORDS_FRONT = {
            -1,-1, // bottom left
            -1, 1, // top left
            1,1, // top right
            1,-1 // bottom right
    };

    static final float[] SQUARE_COORDS_FRONT2 = {
            1, 1, // top right
            1, -1, // bottom right
            -1, -1, // bottom left
            -1, 1 // top left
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

    public UxYuv2RgbFilter(Context context){
        renderContext=context;
        isReady    = false;

        if (VERTEX_BUF == null) {
            // Sized for eight floats, which is enough for each corner array.
            VERTEX_BUF = ByteBuffer.allocateDirect(SQUARE_COORDS_BACK.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }

        // This must come after the allocation above, because changeCamera writes into VERTEX_BUF.
        changeCamera(false);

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
            if (!isReady) {
                // The framebuffer is rebuilt only if its size differs from w and h. This runs only
                // while not ready, so later size changes apply after release.
                if (CAMERA_RENDER_BUF == null || CAMERA_RENDER_BUF.getWidth()!=w || CAMERA_RENDER_BUF.getHeight()!=h) CAMERA_RENDER_BUF = new UxFrameBuffer(w,h);
                initShader();
                isReady = true;
            }

            //渲染结果再铺过去 普通方式 拷贝过去就行了
            GLES20.glUseProgram(PROGRAM);

			int camTextureLoc = GLES20.glGetUniformLocation(PROGRAM, "iChannel0");
  			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			// The input is bound to the external-OES target rather than GL_TEXTURE_2D, so
			// previousTexture must be an external texture.
			GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, previousTexture);
			GLES20.glUniform1i(camTextureLoc, 0);

            int UxPosHandle = GLES20.glGetAttribLocation(PROGRAM, "position");
            GLES20.glEnableVertexAttribArray(UxPosHandle);
            GLES20.glVertexAttribPointer(UxPosHandle, 2, GLES20.GL_FLOAT, false, 8, VERTEX_BUF);

            int texCoordHandle = GLES20.glGetAttribLocation(PROGRAM, "texcoord");
            GLES20.glEnableVertexAttribArray(texCoordHandle);
            GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, ROATED_TEXTURE_COORD_BUF);

            CAMERA_RENDER_BUF.bind();
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, index.length,
                    GLES20.GL_UNSIGNED_SHORT, indexBuffer);
            CAMERA_RENDER_BUF.unbind();


            return CAMERA_RENDER_BUF.getTexId();
        }// end lock
    }

    private void initShader(){
        if (PROGRAM == 0){
            PROGRAM = UxPhotoGLUtils.buildProgram(uxfilters.vertext_str,uxfilters.originfilter_f_str);
        }

    }

    /**
     * Rewrites the shared buffer in place: clear resets position and limit so all eight floats go
     * in from index 0, and position(0) readies it for the next glVertexAttribPointer.
     */
    public void changeCamera(boolean isFront)
    {
        if (isFront) {
            VERTEX_BUF.clear();
            VERTEX_BUF.put(SQUARE_COORDS_FRONT);
            VERTEX_BUF.position(0);

        }else {
            VERTEX_BUF.clear();
            VERTEX_BUF.put(SQUARE_COORDS_BACK);
            VERTEX_BUF.position(0);
        }
    }


    public void release()
    {
        if (isReady) {
            GLES20.glDeleteProgram(PROGRAM);
            PROGRAM = 0;
            // This is reached only when ready, and by then draw has created the framebuffer.
            CAMERA_RENDER_BUF.release();
            CAMERA_RENDER_BUF = null;
            isReady = false;
        }
    }

}
