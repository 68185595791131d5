/*
 * Copies an external OES texture (sampled through samplerExternalOES) into an RGBA texture of
 * fixed size through an offscreen framebuffer, rotating it 90 degrees on the way. The constructor
 * must run where a GL context is current. It allocates the target texture, attaches it to a new
 * framebuffer and builds the program, leaving that program in use. Each drawFrame binds the
 * framebuffer, draws the full quad through the rotation matrix and returns the target texture's
 * name. release frees the program, the framebuffer and the texture. The static helpers compile and
 * link shaders and turn the first pending GL error into a RuntimeException.
 */
package com.solrino.live.mediarender.render.gl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class OesRenderer {

	/**
	 * Log tag for the static helpers: the class's simple name.
	 */
	private static String tag = OesRenderer.class.getSimpleName();
	private int program = -1;
	private int textureId;
	private int framebufferId;
	/**
	 * Set to the identity turned 90 degrees about Z in the constructor, so (x, y) maps to (-y, x);
	 * for example, the corner (1, -1) lands at (1, 1).
	 */
	private float[] mvpMatrix = new float[16];
	protected final FloatBuffer vertexBuffer;
	protected final FloatBuffer texCoordBuffer;
	protected final ByteBuffer indexBuffer;
	private int width;
	private int height;
	private static final String vertexShaderOes =
			"uniform mat4 uMVPMatrix;\n" +
					"attribute vec4 aPosition;\n" +
					"attribute vec4 aTextureCoord;\n" +
					"varying vec2 vTextureCoord;\n" +
					"void main() {\n" +
					"    gl_Position = uMVPMatrix * aPosition;\n" +
					"    vTextureCoord = aTextureCoord.xy;\n" +
					"}\n";
	private static final String fragmentShaderOes = "#extension GL_OES_EGL_image_external : require\n" +
			"precision mediump float;\n" +
			"varying vec2 vTextureCoord;\n" +
			"uniform samplerExternalOES sTexture;\n" +
			"void main() {\n" +
			"    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
			"}\n";

	/**
	 * Corners as x,y pairs: bottom-left, bottom-right, top-left, top-right; drawOrder splits them
	 * into the triangles 0,1,2 and 1,3,2.
	 */
	public static final float[] vertexCoords = new float[]{
			-1.0f, -1.0f, 1.0f, -1.0f,
			-1.0f, 1.0f, 1.0f, 1.0f,
	};
	public static final float[] textureCoords = new float[]{
			0.0f, 0.0f, 1.0f, 0.0f,
			0.0f, 1.0f, 1.0f, 1.0f,
	};
	public static final byte[] drawOrder = new byte[]{
			0, 1, 2,
			1, 3, 2,
	};

	/**
	 * width and height fix both the size of the target texture and the viewport that drawFrame
	 * uses.
	 */
	public OesRenderer(final int width, final int height) {

		Matrix.setIdentityM(mvpMatrix, 0);
		// 绕Z轴旋转90度
		Matrix.rotateM(mvpMatrix, 0, 90, 0, 0, 1);


		//初始化
		vertexBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		vertexBuffer.put(vertexCoords).position(0);

		texCoordBuffer = ByteBuffer.allocateDirect(textureCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		texCoordBuffer.put(GlGeometry.getTextureCoords(Rotation.NORMAL, false, true)).position(0);

		// Sized from drawOrder: 6 bytes, one per index.
		indexBuffer = ByteBuffer.allocateDirect(drawOrder.length).order(ByteOrder.nativeOrder());
		indexBuffer.put(GlGeometry.INDICES).position(0);


		this.width = width;
		this.height = height;

		int[] tempTextures = new int[1];
		GLES20.glGenTextures(1, tempTextures, 0);
		int temp = tempTextures[0];
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, temp);
		// Storage is width * height * 4 bytes of RGBA, for example 3,686,400 bytes for 1280x720; a
		// new direct buffer is zero-filled, so the texture starts as transparent black.
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder()).asIntBuffer());
		// 设置缩小过滤为使用纹理中坐标最接近的若干个颜色，通过加权平均算法得到需要绘制的像素颜色
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		// 设置放大过滤为使用纹理中坐标最接近的若干个颜色，通过加权平均算法得到需要绘制的像素颜色
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		// 设置环绕方向S，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		// 设置环绕方向T，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

		textureId = temp;

		// Reuses tempTextures for the framebuffer name, which overwrites the texture name; that is
		// why textureId was copied out first.
		GLES20.glGenFramebuffers(1, tempTextures, 0);

		framebufferId = tempTextures[0];

		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
		// While this framebuffer is bound, every draw writes into textureId.
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);

		// Binding framebuffer 0 leaves the default target active; drawFrame binds its own
		// framebuffer, whose colour attachment is the texture above.
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

		// Runs last and leaves the new program in use through glUseProgram.
		createProgram();

	}

	private int spare;
	private int positionHandle;
	private int texCoordHandle;
	private int mvpHandle;

	private void createProgram() {
		program = loadProgram(vertexShaderOes, fragmentShaderOes);
		GLES20.glUseProgram(program);
		positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
		// The attribute and uniform names must match the shader strings above exactly; for
		// example, aTextureCoord has no trailing s.
		GlTrace.checkLocation(positionHandle, "aPosition");
		texCoordHandle = GLES20.glGetAttribLocation(program, "aTextureCoord");
		GlTrace.checkLocation(texCoordHandle, "aTextureCoord");
		mvpHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
		GlTrace.checkLocation(mvpHandle, "uMVPMatrix");
	}

	/**
	 * texture_in must be an external OES texture name. It is bound to GL_TEXTURE_EXTERNAL_OES on
	 * unit 0, which sTexture samples because an unset sampler uniform defaults to 0.
	 */
	public int drawFrame(final int texture_in) {
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
		// The viewport matches the target texture so the quad fills it; it is not restored
		// afterwards, so callers that draw to the screen must set their own.
		GLES20.glViewport(0, 0, width, height);
		GLES20.glUseProgram(program);
		GlTrace.checkError("glUseProgram");
		GLES20.glUniformMatrix4fv(mvpHandle, 1, false, mvpMatrix, 0);
		GlTrace.checkError("glUniformMatrix4fv");

		GLES20.glClearColor(0, 0, 0, 1);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture_in);
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 4 * 2, vertexBuffer);
		GLES20.glEnableVertexAttribArray(positionHandle);

		texCoordBuffer.position(0);
		GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 4 * 2, texCoordBuffer);
		GLES20.glEnableVertexAttribArray(texCoordHandle);

		// Six byte indices, drawn as two triangles.
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexBuffer.capacity(), GLES20.GL_UNSIGNED_BYTE, indexBuffer);

		// Leaves the default framebuffer bound again.
		GLES20.glUseProgram(0);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		// Returns the texture made in the constructor, not the input; the draw itself goes to the
		// framebuffer that has this texture attached.
		return textureId;
	}

	/**
	 * The framebuffer and texture names are reset after deletion so a second call skips them. This
	 * must run on the thread whose GL context owns these objects.
	 */
	public void release() {
		if (program != 0) {
			GLES20.glDeleteProgram(program);
			program = -1;
		}
		if (framebufferId != 0) {
			GLES20.glDeleteFramebuffers(1, new int[]{framebufferId}, 0);
			framebufferId = 0;
		}
		if (textureId != 0) {
			GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
			textureId = 0;
		}
	}

	/**
	 * Compiles the vertex shader first, then the fragment shader. Returns 0, after logging, if
	 * either fails to compile or the link fails; otherwise returns the linked program's name.
	 */
	public static int loadProgram(final String pVertexSource, final String pFragmentSource) {
		int pixelShader = 0;
		final int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, pVertexSource);
		if (vertexShader == 0) {
			return 0;
		}

		pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, pFragmentSource);
		if (pixelShader == 0) {
			return 0;
		}

		int program = GLES20.glCreateProgram();
		checkGlError("glCreateProgram");
		// A 0 here is only logged; checkGlError after each attach throws if GL reported an error.
		if (program == 0) {
			Log.e(tag, "Could not create program");
		}
		GLES20.glAttachShader(program, vertexShader);
		checkGlError("glAttachShader");
		GLES20.glAttachShader(program, pixelShader);
		checkGlError("glAttachShader");
		GLES20.glLinkProgram(program);
		int[] linkStatus = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS,
				linkStatus, 0);
		// On a link failure the info log is read before the program is deleted, because deleting
		// it discards the log.
		if (linkStatus[0] != GLES20.GL_TRUE) {
			Log.e(tag, "Could not link program: ");
			Log.e(tag, GLES20.glGetProgramInfoLog(program));
			GLES20.glDeleteProgram(program);
			program = 0;
		}
		return program;
	}

	public static int loadShader(int shaderType, String source) {
		int shader = GLES20.glCreateShader(shaderType);
		// Throws if creating the shader raised a GL error. shaderType prints as its number, for
		// example 35633 for GL_VERTEX_SHADER.
		checkGlError("glCreateShader type=" + shaderType);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] compiled = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
		// A zero compile status means failure: the info log is logged, then the shader is deleted
		// and 0 is returned.
		if (compiled[0] == 0) {
			Log.e(tag, "Could not compile shader " + shaderType + ":");
			Log.e(tag, " " + GLES20.glGetShaderInfoLog(shader));
			GLES20.glDeleteShader(shader);
			shader = 0;
		}
		return shader;
	}

	public static void checkGlError(String op) {
		int error;
		// Throws on the first error it reads, so each call reports at most one error; for example,
		// GL_INVALID_OPERATION gives "glAttachShader: glError 0x502".
		while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
			String msg = op + ": glError 0x" + Integer.toHexString
					(error);

			Log.e(tag, msg);
			throw new RuntimeException(msg);
		}
	}
}
