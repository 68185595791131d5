/*
 * Renders one source texture through a shader program into an offscreen frame buffer and returns
 * that buffer's texture, which makes up one filter stage. Constructors only store shader source;
 * the program and UxFrameBuffer are built on the first drawToTexture call, sized from that call's
 * width and height. Each draw selects the program, runs drawBefore to bind the source texture and
 * vertex data, then draws two indexed triangles covering the whole target. Subclasses override
 * drawBefore, call super first, then set their own uniforms while the program is current.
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

public class BaseFilter implements ImageFilter {
    protected Context context;

    /**
     * Clip-space corners of a quad covering the whole target, two floats per vertex; the indices
     * 0,1,2 and 0,2,3 split it into two triangles.
     */
    static final float[] SQUARE_COORDS = {
            1.0f, 1.0f,
            -1.0f, 1.0f,
            -1.0f, -1.0f,
            1.0f, -1.0f,
    };

    static short[] index = new short[]{
            0, 1, 2,
            0, 2, 3
    };

    /**
     * These static buffers are filled once, by whichever instance is constructed first, and are
     * then shared by all filters.
     */
    static FloatBuffer VERTEX_BUF;
    static FloatBuffer TEXTURE_COORD_BUF;

    private ShortBuffer indexBuffer;


    /**
     * Texture coordinate for each corner of SQUARE_COORDS in the same order, so corner (1,1)
     * samples (1,1) and the whole source image fills the quad.
     */
    private static final float[] ROATED_TEXTURE_COORDS = {
            1.0f, 1.0f,
            0f, 1.0f,
            0f, 0f,
            1.0f, 0f,
    };

    private static FloatBuffer ROATED_TEXTURE_COORD_BUF;

    private UxFrameBuffer frameBuffer = null;
    private int shaderProgramID = 0;
    protected boolean isReady = false;
    private int curSrcTexID = 0;
    private float screenWidth;
    private float screenHeight;
    private String vert_shader;
    private String frag_shader;

    public BaseFilter(Context context) {
        this.context = context;
        vert_shader = uxfilters.vertext_str;
        frag_shader = uxfilters.fragment_f_str;
        initData();
    }

    public BaseFilter(Context context, int vert, int frag) {
        this.context = context;
        vert_shader = UxPhotoGLUtils.getStringFromRaw(this.context, vert);
        frag_shader = UxPhotoGLUtils.getStringFromRaw(this.context, frag);
        initData();
    }


    public BaseFilter(Context context, String vert, String frag) {
        this.context = context;
        vert_shader = vert;
        frag_shader = frag;
        initData();
    }

    private void initData(){
        if (VERTEX_BUF == null) {
            VERTEX_BUF = ByteBuffer.allocateDirect(SQUARE_COORDS.length * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            VERTEX_BUF.put(SQUARE_COORDS);
            VERTEX_BUF.position(0);
        }

        ByteBuffer bb = ByteBuffer.allocateDirect(
                index.length * 2);
        bb.order(ByteOrder.nativeOrder());
        indexBuffer = bb.asShortBuffer();
        indexBuffer.put(index);
        indexBuffer.position(0);

        if (ROATED_TEXTURE_COORD_BUF == null){
            // Initialize the texture holder
            ROATED_TEXTURE_COORD_BUF = ByteBuffer.allocateDirect(ROATED_TEXTURE_COORDS.length * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            ROATED_TEXTURE_COORD_BUF.put(ROATED_TEXTURE_COORDS);
            ROATED_TEXTURE_COORD_BUF.position(0);
        }
    }

    protected void drawBefore(int srcWidth, int srcHeight) {
        int  h_iChannel0 = GLES20.glGetUniformLocation(this.getProgramID(), "iChannel0");
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, curSrcTexID);
        // Sampler iChannel0 reads texture unit 0, where the source texture was just bound.
        GLES20.glUniform1i(h_iChannel0,0);


        int ph = GLES20.glGetAttribLocation(this.getProgramID(), "position");
        GLES20.glEnableVertexAttribArray(ph);

        // Stride 8 is two 4-byte floats per vertex.
        GLES20.glVertexAttribPointer(ph, 2, GLES20.GL_FLOAT, false, 8, VERTEX_BUF);
        // Get the texcoord location and set the textures
        int th = GLES20.glGetAttribLocation(this.getProgramID(), "texcoord");
        GLES20.glEnableVertexAttribArray(th);

        GLES20.glVertexAttribPointer(th, 2, GLES20.GL_FLOAT, false, 8, ROATED_TEXTURE_COORD_BUF);

    }
    @Override
    public int drawToTexture(int texID, int srcWidth, int srcHeight) {
        curSrcTexID = texID;
        // The frame buffer keeps the size of the first call; later calls with other sizes still
        // draw into it unchanged.
        if (!isReady) {
            this.screenWidth = srcWidth;
            this.screenHeight = srcHeight;
            frameBuffer = new UxFrameBuffer(srcWidth, srcHeight);
            shaderProgramID = UxPhotoGLUtils.buildProgram(vert_shader, frag_shader);
            isReady = true;
        }

        GLES20.glUseProgram(this.getProgramID());
        drawBefore(srcWidth,srcHeight);


        frameBuffer.bind();


        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, index.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);

        frameBuffer.unbind();
        // The same texture ID is returned on every call, so each draw overwrites the previous
        // result.
        return (frameBuffer.getTexId());
    }

    public int getProgramID() {
        return shaderProgramID;
    }

    @Override
    public void release() {
         if (frameBuffer != null) {
             frameBuffer.release();
             frameBuffer = null;
         }
        GLES20.glDeleteProgram(shaderProgramID);
    }
}
