/*
 * Draws the input texture into one offscreen framebuffer and marks points taken from the float
 * list that FilterEngine.getFloatList returns. onInit looks up the uniform locations. draw then
 * creates the framebuffer and texture on first use, converts selected list entries from pixel
 * values into texture coordinates, and uploads them as four vec2 uniforms plus a haveFace flag. It
 * renders the indexed geometry with FRAGMENT_SHADER and returns the offscreen texture. draw needs
 * a nonzero size and a completed init, and the list must hold at least 76 values because index 75
 * is read.
 */
package com.dralenia.filterlib.filter.face;

import android.opengl.GLES20;
import android.util.Log;

import com.dralenia.filterlib.FilterEngine;
import com.dralenia.filterlib.filter.base.BaseFilter;

import java.util.List;

public class FaceHighlightFilter extends BaseFilter {

    /**
     * Custom shaders must declare the uniforms looked up in onInit; a name not found gives
     * location -1, and GL ignores uploads to -1.
     */
    public FaceHighlightFilter( String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }
    /**
     * The default vertex shader passes aPosition's xy through with z 0 and w 1, and forwards the
     * st of the texture coordinates to the fragment stage.
     */
    public FaceHighlightFilter(){
        this("" +
                "attribute vec4 aPosition;\n" +
                "attribute vec4 aTextureCoords;\n" +
                "varying vec2 textureCoordinate;\n" +
                "void main(){\n" +
                "    gl_Position =  vec4(aPosition.xy,0.0,1.0);\n" +
                "    textureCoordinate = aTextureCoords.st;\n" +
                "}", FRAGMENT_SHADER);
    }
    /**
     * Uniform locations stay -1 until onInit reads them from the linked program.
     */
    private int face1Location = -1;
    private int face2Location = -1;
    private int face3Location = -1;
    private int face4Location = -1;
    private int haveFaceLocation = -1;

    @Override
    protected void onInit() {
        super.onInit();
        // Each name must match a uniform declared in FRAGMENT_SHADER.
        face1Location = GLES20.glGetUniformLocation(program, "face1");
        face2Location = GLES20.glGetUniformLocation(program, "face2");
        face3Location = GLES20.glGetUniformLocation(program, "face3");
        face4Location = GLES20.glGetUniformLocation(program, "face4");
        haveFaceLocation = GLES20.glGetUniformLocation(program, "haveFace");
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
    }
    /**
     * These arrays are static, so all instances of this class share one framebuffer/texture pair.
     */
    private static int[] framebuffers;
    private static int[] textures;
    @Override
    public int draw(int textureId) {
        // With no size there is nothing to allocate, so the input passes through unchanged.
        if(width == 0 || height == 0){
            return textureId;
        }
        // Before init there is no program or uniform location, so -1 is returned to signal that
        // nothing was drawn.
        if(!initialized){
            return -1;
        }

        // The first draw allocates the offscreen target at the current width and height.
        if(framebuffers == null || textures == null){
            resizeFramebuffers(width,height);
        }

        // Everything below renders into the offscreen texture; clearing to transparent black keeps
        // the previous frame out of the result.
        GLES20.glBindFramebuffer( GLES20.GL_FRAMEBUFFER,  framebuffers[0]);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        // Queued tasks run after glUseProgram, so any glUniform call a task makes targets this
        // program.
        runPendingDrawTasks();


        // Each point is stored as a (y, x) pair at consecutive indices: the even index is divided
        // by height and the odd one by width.
        List<Float> array = FilterEngine.getFloatList();
        //人脸关键点坐标换算为纹理坐标
        float face1_y = array.get(72) / height;
        // X is mirrored as 1 minus the ratio. For example, with width 720 and height 1280, 640 at
        // index 72 and 180 at index 73 give y 0.5 and x 1 - 0.25 = 0.75.
        float face1_x = 1.0f - array.get(73) / width;
        float face2_y = array.get(74) / height;
        float face2_x = 1.0f - array.get(75) / width;

        // face1 becomes the midpoint of the two points read from indices 72 to 75; for example, x
        // values 0.75 and 0.65 average to 0.7.
        face1_y = (face1_y + face2_y) * 0.5f;
        face1_x = (face1_x + face2_x) * 0.5f;
        Log.e("debug_face","drawFrame: " + face1_x + " face1_y:"+face1_y);
        // When all four values are 0, each x becomes 1 and each y 0, so the midpoint is exactly
        // (1, 0). haveFace is then set to 0, which selects the shader's pass-through branch.
        if (face1_x == 1.0  && face1_y == 0.0){
            setFloat(haveFaceLocation,0);
        }else {
            setFloat(haveFaceLocation,1);
        }
        float[] face1 = new float[] {face1_x,face1_y};

        // face2, face3 and face4 each come from a single (y, x) pair without averaging: indices
        // 68-69, 2-3 and 22-23, with x mirrored the same way.
        float face2_y_0 = array.get(68) / height;
        float face2_x_0 = 1 - array.get(69) / width;
        float[] face2 = new float[] {face2_x_0,face2_y_0};

        float face3_y_0 = array.get(2) / height;
        float face3_x_0 = 1 - array.get(3) / width;
        float[] face3 = new float[] {face3_x_0,face3_y_0};

        float face4_y_0 = array.get(22) / height;
        float face4_x_0 = 1 - array.get(23) / width;
        float[] face4 = new float[] {face4_x_0,face4_y_0};

        //将人脸关键点坐标传入shader
        setFloatVec2(face1Location,face1);
        setFloatVec2(face2Location,face2);
        setFloatVec2(face3Location,face3);
        setFloatVec2(face4Location,face4);
        setFloatVec2(haveFaceLocation,face4);
        // Each buffer is rewound because glVertexAttribPointer reads from its current position;
        // stride 8 is two 4-byte floats per vertex.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        textureCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(textureCoordLocation, 2, GLES20.GL_FLOAT, false, 8, textureCoordBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordLocation);
        // With no input texture nothing is drawn, and the cleared, fully transparent target is
        // still returned.
        if (textureId != -1) {
            // 第一步，激活第0个纹理插槽
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // 第二步，将输入纹理绑定到第0个插槽上
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            // 第三步，uniform型变量inputTexture与第0个插槽关联,这样GPU就获得了要渲染的图片数据
            GLES20.glUniform1i(inputTextureLocation, 0);
            // 第四步，绘制当前纹理，即输出渲染
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexBuffer.capacity(), GLES20.GL_UNSIGNED_BYTE, indexBuffer);
        }
        // Unbinding the texture, the attributes, the program and the framebuffer stops later GL
        // calls from drawing into this target or reusing its attribute setup.
        GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(textureCoordLocation);
        GLES20.glUseProgram(0);
        GLES20.glBindFramebuffer( GLES20.GL_FRAMEBUFFER, 0);
        // The result is the offscreen colour texture, not the input id.
        textureId = textures[0];
        return textureId;
    }

    /**
     * When a target exists, it is deleted and the new size is stored first, because
     * createFramebuffers reads the width and height fields rather than these parameters.
     */
    public void resizeFramebuffers(int width, int height){
        if(framebuffers != null){
            releaseFramebuffers();
            this.width = width;
            this.height = height;
        }
        if(framebuffers == null){
            framebuffers = new int[1];
            textures = new int[1];
            createFramebuffers(1);
        }

    }

    /**
     * Each pass allocates an empty RGBA texture of width by height with linear filtering and edge
     * clamping. It then attaches the texture as colour attachment 0 of its framebuffer, so drawing
     * into that framebuffer fills the texture.
     */
    private void createFramebuffers(int size) {
        for(int i=0;i<size;i++){
            GLES20.glGenFramebuffers(1, framebuffers, i);

            GLES20.glGenTextures(1, textures, i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D,  GLES20.GL_TEXTURE_MAG_FILTER,  GLES20.GL_LINEAR);
            GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D,  GLES20.GL_TEXTURE_MIN_FILTER,  GLES20.GL_LINEAR);
            GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D,  GLES20.GL_TEXTURE_WRAP_S,  GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D,  GLES20.GL_TEXTURE_WRAP_T,  GLES20.GL_CLAMP_TO_EDGE);

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, textures[i], 0);

            // Both bindings are reset to 0 so creation leaves nothing bound.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glBindFramebuffer( GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    /**
     * Deletes both GL objects and sets the arrays to null so the next draw recreates them; the
     * null checks make a second call do nothing.
     */
    public void releaseFramebuffers() {
        if (textures != null) {
            GLES20.glDeleteTextures(textures.length, textures, 0);
            textures = null;
        }
        if (framebuffers != null) {
            GLES20.glDeleteFramebuffers(framebuffers.length, framebuffers, 0);
            framebuffers = null;
        }
    }

    /**
     * When haveFace is 1, the shader steps from face1 along the unit vector from face2 to face1,
     * starting 0.03 away and adding 0.01 per step. It stops once the averaged colour differs from
     * face1's by at least 100, or after 500 steps; that point is header1. color_distance weights
     * red and blue by the mean red on a 0-255 scale, so black against white gives about 765.
     * Pixels within 0.001 of face1 or face2 turn red and those near header1 turn green. Any pixel
     * within colour distance 100 of the sample 0.05 beyond header1 becomes red.
     */
    public static final String FRAGMENT_SHADER = "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputTexture;\n"+
            "//人脸关键点坐标\n" +
            "uniform vec2 face1;\n" +
            "uniform vec2 face2;\n" +
            "uniform vec2 face3;\n" +
            "uniform vec2 face4;\n" +
            "uniform float haveFace;\n" +
            "//计算颜色相近程度\n" +
            "float color_distance(vec3 rgb1 , vec3 rgb2){\n"+
            "   vec3 RGB1 = rgb1 * 255.0;\n"+
            "   vec3 RGB2 = rgb2 * 255.0;\n"+
            "   float rmean = (RGB1.r + RGB2.r)*0.5;\n"+
            "   float r = RGB1.r - RGB2.r;\n"+
            "   float g = RGB1.g - RGB2.g;\n"+
            "   float b = RGB1.b - RGB2.b;\n"+
            "   float res = (((512.0+rmean) * r * r)/256.0) + 4.0 * g * g + (((767.0-rmean)*b*b)/256.0);\n"+
            "   return sqrt(res);\n"+
            "}\n"+
            "\n" +
            "//计算这个点周围区域的平均颜色值\n" +
            "vec4 averageColor(vec2 point){\n"+
            "    float offset = 0.0001;\n"+
            "    vec2 point1 = vec2(point.x+offset,point.y+offset);\n"+
            "    vec2 point2 = vec2(point.x-offset,point.y+offset);\n"+
            "    vec2 point3 = vec2(point.x+offset,point.y-offset);\n"+
            "    vec2 point4 = vec2(point.x-offset,point.y-offset);\n"+
            "    vec4 c0 = texture2D(inputTexture,point);\n"+
            "    vec4 c1 = texture2D(inputTexture,point1);\n"+
            "    vec4 c2 = texture2D(inputTexture,point2);\n"+
            "    vec4 c3 = texture2D(inputTexture,point3);\n"+
            "    vec4 c4 = texture2D(inputTexture,point4);\n"+
            "    return (c0+c1+c2+c3+c4)/5.0;\n"+
            "}\n" +
            "\n" +
            "void main() {\n" +
            "if(haveFace == 1.0){\n" +
            "    //计算从下巴指向眉心的向量,方向向量,同时归一化\n" +
            "    vec2 directVector = normalize(face1-face2);\n" +
            "    //垂直v_header向量\n" +
            "    vec2 verHeader = vec2(-directVector.y,directVector.x);\n" +
            "\n" +
            "    float dis = 0.0;\n" +
            "    float add = 0.02;\n" +
            "    vec2 header1 = face1;\n" +
            "    vec4 eyebrowsColor = averageColor(face1);\n" +
            "    int i = 0;\n" +
            "    for(; dis < 100.0 && i < 500;i++){\n" +
            "        //头顶矩形区域坐标\n" +
            "         add += 0.01;\n"+
            "        header1 = face1+directVector * add;\n" +
            "        vec4 h1_color = averageColor(header1);\n" +
            "        //计算头发颜色和脸部颜色的差值\n" +
            "        dis = color_distance(eyebrowsColor.rgb,h1_color.rgb);\n"+
            "    }\n"+
            "\n" +
            "    //假定header1是头发的位置\n" +
            "    //再次确认,此处的位置是否真的是头发的位置,选取矩形区域,取样8个点,计算色度差值\n" +
            "    vec2 header2 = header1+directVector * 0.05;\n" +
            "\n" +
            "    vec2 h1 = header1 + directVector * 0.05;\n" +
            "    //计算脸颊的宽度\n" +
            "    float faceWidth = distance(face3,face4);\n" +
            "    //计算头顶矩形区域\n"+
            "    vec2 rectPoint1 = header1 + verHeader*faceWidth/2.0;\n"+
            "    vec2 rectPoint2 = header1 - verHeader*faceWidth/2.0;\n"+
            "    vec2 rectPoint3 = header2 + verHeader*faceWidth/2.0;\n"+
            "    vec2 rectPoint4 = header2 - verHeader*faceWidth/2.0;\n"+
            "\n" +
            "    //矩形分割中心点坐标\n"+
            "    vec2 v1 = ((header2 + rectPoint1) + (header1 + rectPoint3)) * 0.25;\n"+
            "    vec2 v2 = ((header1 + rectPoint4) + (header2 + rectPoint2)) * 0.25;\n"+
            "\n" +
            "    vec4 h1_color = averageColor(h1);\n"+
            "    vec4 v1_color = averageColor(v1);\n"+
            "    vec4 v2_color = averageColor(v2);\n"+
            "    vec4 p1_color = averageColor(rectPoint1);\n"+
            "    vec4 p2_color = averageColor(rectPoint2);\n"+
            "    vec4 p3_color = averageColor(rectPoint3);\n"+
            "    vec4 p4_color = averageColor(rectPoint4);\n"+
            "    \n" +
            "    float dis1 = distance(face1,textureCoordinate);\n" +
            "    float dis2 = distance(face2,textureCoordinate);\n" +
            "    float dis3 = distance(header1,textureCoordinate);\n" +
            "    vec4 color = texture2D(inputTexture,textureCoordinate);\n" +
            "    float color_dis = color_distance(color.rgb,h1_color.rgb);\n"+
            "    //h1没有脱离脸部区域\n" +
            "    if(dis1 < 0.001){\n" +
            "        gl_FragColor = vec4(1.0,0.0,0.0,1.0);\n" +
            "    }else if(dis2 < 0.001){\n" +
            "        gl_FragColor = vec4(1.0,0.0,0.0,1.0);\n" +
            "    }else if(dis3 < 0.001){\n" +
            "         gl_FragColor = vec4(0.0,1.0,0.0,1.0);\n" +
            "    }else{\n" +
            "        gl_FragColor =texture2D(inputTexture,textureCoordinate);\n" +
            "    }\n"+
            "    if(color_dis < 100.0){\n" +
            "      gl_FragColor = vec4(1.0,0.0,0.0,1.0);\n"+
            "    }\n"+
            "   }else{\n" +
            "    gl_FragColor =texture2D(inputTexture,textureCoordinate);\n" +
            "   }\n"+
            "}\n";
}
