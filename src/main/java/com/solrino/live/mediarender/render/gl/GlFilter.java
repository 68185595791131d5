/*
 * Draws a 2D texture like the basic filter, but drawTexture rescales the quad on every call so the
 * source keeps its proportions, and, for positive sizes, covers the whole target. It can also
 * mirror the image top to bottom. The buffers come from GlGeometry, with texture coordinates for
 * ROTATION_270. init must run where a GL context is current before drawTexture will draw. Uniform
 * setters queue tasks, and drawTexture runs them right after binding the program. destroy deletes
 * the program and drops pending tasks before calling onDestroy.
 */
package com.solrino.live.mediarender.render.gl;

import android.graphics.PointF;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

import static android.opengl.GLES20.*;

/**
 * 渲染器的基础类，包括初始化渲染器、绘制纹理及设置 uniform 参数等基本能力
 */
public class GlFilter {

	public static final String vertexShader = "precision mediump float;\n" +
			"attribute vec4 aPosition;\n" +
			"attribute vec4 aTextureCoords;\n" +
			"varying vec2 textureCoordinate;\n" +
			"void main(){\n" +
			"    gl_Position =  vec4(aPosition.xy,0.0,1.0);\n" +
			"    textureCoordinate = aTextureCoords.st;\n" +
			"}";
	public static final String fragmentShader = "precision mediump float;\n" +
			"varying vec2 textureCoordinate;\n" +
			"uniform sampler2D inputTexture;\n" +
			"void main(){\n" +
			"    gl_FragColor =texture2D(inputTexture,textureCoordinate);\n" +
			"}";
	protected int program = 0;
	protected int positionLocation = 0;
	protected int texCoordLocation = 0;
	protected int textureLocation;
	private String vertexShaderSource;
	private String fragmentShaderSource;
	protected int width;
	protected int height;
	protected boolean initialized;

	/**
	 * drawTexture overwrites the first 8 floats on every call, so the GlGeometry.VERTICES values
	 * loaded by the constructor matter only until the first draw.
	 */
	protected final FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(GlGeometry.VERTICES.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	protected final FloatBuffer textureBuffer;

	protected final ByteBuffer indexBuffer;

	private final LinkedList<Runnable> pendingTasks;

	public GlFilter(String vertexShaderSource, String fragmentShaderSource) {
		vertexBuffer.put(GlGeometry.VERTICES).position(0);

		textureBuffer = ByteBuffer.allocateDirect(GlGeometry.TEXTURE_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		textureBuffer.put(GlGeometry.getTextureCoords(Rotation.ROTATION_270, false, true)).position(0);
		// One byte per index, which drawTexture reads as GL_UNSIGNED_BYTE.
		indexBuffer = ByteBuffer.allocateDirect(GlGeometry.INDICES.length).order(ByteOrder.nativeOrder());
		indexBuffer.put(GlGeometry.INDICES).position(0);

		pendingTasks = new LinkedList<Runnable>();

		this.vertexShaderSource = vertexShaderSource;
		this.fragmentShaderSource = fragmentShaderSource;

	}

	public GlFilter() {
		this(vertexShader, fragmentShader);
	}

	public void init() {
		createProgram();
		initialized = true;
	}

	protected void createProgram() {
		program = ShaderProgram.build(vertexShaderSource, fragmentShaderSource);
		if (program == 0) {
			throw new RuntimeException("Unable to create program");
		}

		positionLocation = glGetAttribLocation(program, "aPosition");
		texCoordLocation = glGetAttribLocation(program, "aTextureCoords");
		textureLocation = glGetUniformLocation(program, "inputTexture");
	}

	/**
	 * drawTexture does not read these fields; it takes its own width and height arguments.
	 */
	public void setOutputSize(final int width, final int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * rotateInTexture / rotateOutTexture gives the source ratio and width / height gives the
	 * target ratio. The quad is stretched along one axis until it overfills the viewport, and the
	 * part outside is cut off.
	 */
	public int drawTexture(final int textureId, final int rotateInTexture, final int rotateOutTexture, final int width, final int height, final boolean flip) {
		float hFlip = flip ? -1.0f : 1.0f;

		float x;
		float y;

		// 按输入与输出宽高比缩放顶点坐标
		float r = (float) rotateInTexture / (float) rotateOutTexture;
		float r1 = (float) width / (float) height;
		// Example: a 1280/720 ≈ 1.778 source onto a 720x1280 target (0.5625) takes this branch, so
		// x = 1.778 / 0.5625 ≈ 3.16 and y = 1; the quad is about 3.16 times wider than the view
		// and the sides are cropped.
		if (r > r1) {
			x = r / r1;
			y = 1.0f;
		} else {
			// Example: a 720/1280 = 0.5625 source onto 1280x720 gives y = 1.778 / 0.5625 ≈ 3.16,
			// so the top and bottom are cropped; equal ratios give x = y = 1. A zero height or
			// rotateOutTexture yields infinite or NaN floats rather than an exception.
			x = 1.0f;
			y = r1 / r;
		}

		// Corners go in the order bottom-left, bottom-right, top-left, top-right; with flip set,
		// every y is negated, which mirrors the image top to bottom. Absolute puts leave the
		// buffer position unchanged.
		vertexBuffer.put(0, -x);
		vertexBuffer.put(1, -y * hFlip);
		vertexBuffer.put(2, x);
		vertexBuffer.put(3, -y * hFlip);
		vertexBuffer.put(4, -x);
		vertexBuffer.put(5, y * hFlip);
		vertexBuffer.put(6, x);
		vertexBuffer.put(7, y * hFlip);
		vertexBuffer.position(0);

		// The program is bound before the pending tasks run so their glUniform* calls reach it.
		glUseProgram(program);

		runPendingTasks();

		// Before init, or after destroy, this returns -1 with the vertex buffer already rewritten
		// and the queue already drained.
		if (!initialized) {
			return -1;
		}
		vertexBuffer.position(0);
		// A stride of 8 bytes means two floats per vertex, tightly packed.
		glVertexAttribPointer(positionLocation, 2, GL_FLOAT, false, 8, vertexBuffer);
		glEnableVertexAttribArray(positionLocation);

		textureBuffer.position(0);
		glVertexAttribPointer(texCoordLocation, 2, GL_FLOAT, false, 8, textureBuffer);
		glEnableVertexAttribArray(texCoordLocation);

		// A textureId of -1 skips the draw but still unbinds everything and returns 0.
		if (textureId != -1) {
			glActiveTexture(GL_TEXTURE0);
			glBindTexture(GL_TEXTURE_2D, textureId);
			glUniform1i(textureLocation, 0);

			glDrawElements(GL_TRIANGLES, indexBuffer.capacity(), GLES20.GL_UNSIGNED_BYTE, indexBuffer);
		}

		// Unbinds so that later GL code does not inherit this filter's texture, attributes or
		// program.
		glBindTexture(GL_TEXTURE_2D, 0);
		glDisableVertexAttribArray(positionLocation);
		glDisableVertexAttribArray(texCoordLocation);
		glUseProgram(0);

		return 0;
	}

	public int getProgram() {
		return program;
	}

	/**
	 * Drained under the pendingTasks lock, which runOnDraw also takes when adding; this must run
	 * on the GL thread.
	 */
	protected void runPendingTasks() {
		synchronized (pendingTasks) {
			while (!pendingTasks.isEmpty()) {
				// The monitor is reentrant, so a task that calls runOnDraw on this thread appends
				// to the same queue and runs in this loop, in order.
				pendingTasks.removeFirst().run();
			}
		}
	}

	public boolean isInitialized() {
		return initialized;
	}

	protected void setIntegerUniform(final int location, final int value) {
		// Runs at the next drawTexture; several calls before one draw all run in order, so the
		// last value is the one that stays.
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				glUniform1i(location, value);
			}
		});
	}

	public void setFloatUniform(final int location, final float value) {
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				glUniform1f(location, value);
			}
		});
	}

	/**
	 * The array is wrapped, not copied, so any change made to it before the next draw is what gets
	 * uploaded.
	 */
	protected void setVec2Uniform(final int location, final float[] value) {
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				glUniform2fv(location, 1, FloatBuffer.wrap(value));
			}
		});
	}

	protected void setVec3Uniform(final int location, final float[] value) {
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				glUniform3fv(location, 1, FloatBuffer.wrap(value));
			}
		});
	}

	protected void setVec4Uniform(final int location, final float[] value) {
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				glUniform4fv(location, 1, FloatBuffer.wrap(value));
			}
		});
	}

	/**
	 * Uploads array.length floats; for example, 9 elements fill a float[9] uniform.
	 */
	protected void setFloatArrayUniform(final int location, final float[] array) {
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				glUniform1fv(location, array.length, FloatBuffer.wrap(array));
			}
		});
	}

	/**
	 * point is read when the task runs, not when this setter is called.
	 */
	protected void setPointUniform(final int location, final PointF point) {
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				final float[] vec2 = {point.x, point.y};
				glUniform2fv(location, 1, vec2, 0);
			}
		});
	}

	protected void setMat3Uniform(final int location, final float[] matrix) {
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				glUniformMatrix3fv(location, 1, false, matrix, 0);
			}
		});
	}

	/**
	 * transpose must be false in OpenGL ES 2.0, so matrix must be column-major.
	 */
	protected void setMat4Uniform(final int location, final float[] matrix) {
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				glUniformMatrix4fv(location, 1, false, matrix, 0);
			}
		});
	}

	/**
	 * Callable from any thread; the task runs on the GL thread at the next drawTexture.
	 */
	protected void runOnDraw(final Runnable runnable) {
		synchronized (pendingTasks) {
			pendingTasks.addLast(runnable);
		}
	}

	public void destroy() {
		// Cleared first so that a later drawTexture returns -1 rather than using the deleted
		// program.
		initialized = false;
		glDeleteProgram(program);
		program = -1;

		// clear resets only position and limit; the contents remain.
		if (vertexBuffer != null) {
			vertexBuffer.clear();
		}

		if (textureBuffer != null) {
			textureBuffer.clear();
		}

		if (indexBuffer != null) {
			indexBuffer.clear();
		}

		// Dropped because they would target the deleted program.
		synchronized (pendingTasks) {
			pendingTasks.clear();
		}
		onDestroy();
	}

	/**
	 * Hook for subclasses, called last in destroy.
	 */
	protected void onDestroy() {

	}

}
