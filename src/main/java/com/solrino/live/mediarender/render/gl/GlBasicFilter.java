/*
 * Draws a 2D texture over a full-screen quad with a GLSL program, and holds the vertex,
 * texture-coordinate and index buffers for subclasses that pass in their own shaders. The
 * constructor only fills the buffers. init, which needs a current GL context, builds the program
 * and looks up attribute and uniform locations, and drawTexture refuses to draw until it has run.
 * Uniform setters never touch GL directly: each queues a task, and drawTexture runs the queue
 * right after binding the program, so the values land on this program. destroy deletes the
 * program, drops queued tasks and then calls the onDestroy hook.
 */
package com.solrino.live.mediarender.render.gl;

import android.graphics.PointF;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

import static android.opengl.GLES20.*;

/**
 * 渲染器的基础类，包括初始化渲染器、绘制纹理及设置 uniform 参数等基本能力
 */
public class GlBasicFilter {

	/**
	 * Four corners as x,y pairs: top-left, top-right, bottom-left, bottom-right; the indices 0,1,2
	 * and 1,3,2 split the quad into two triangles.
	 */
	public static final float vertexCoords[] = {
			-1.0f, 1.0f, 1.0f, 1.0f, -1.0f, -1.0f, 1.0f, -1.0f
	};
	public static final float textureCoords[] = {
			0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f
	};
	public static final byte indices[] = {
			0, 1, 2, 1, 3, 2
	};

	public static final String vertexShader = "attribute vec4 aPosition;\n" +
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
	 * Direct, native-order memory is used because the GL calls read it from native code; at 4
	 * bytes per float, 8 floats take 32 bytes.
	 */
	protected final FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	protected final FloatBuffer textureBuffer;

	protected final ByteBuffer indexBuffer;

	/**
	 * Guarded by its own monitor, because the setters may be called from threads other than the GL
	 * thread.
	 */
	private final LinkedList<Runnable> pendingTasks;

	public GlBasicFilter(String vertexShaderSource, String fragmentShaderSource) {
		vertexBuffer.put(vertexCoords).position(0);

		textureBuffer = ByteBuffer.allocateDirect(textureCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		textureBuffer.put(GlGeometry.getTextureCoords(Rotation.NORMAL, false, true)).position(0);
		// Sized from indices at one byte each, 6 bytes, which drawTexture reads as
		// GL_UNSIGNED_BYTE.
		indexBuffer = ByteBuffer.allocateDirect(indices.length).order(ByteOrder.nativeOrder());
		indexBuffer.put(GlGeometry.INDICES).position(0);

		pendingTasks = new LinkedList<Runnable>();

		this.vertexShaderSource = vertexShaderSource;
		this.fragmentShaderSource = fragmentShaderSource;

	}

	public GlBasicFilter() {
		this(vertexShader, fragmentShader);
	}

	public void init() {
		createProgram();
		initialized = true;
	}

	protected void createProgram() {
		program = ShaderProgram.build(vertexShaderSource, fragmentShaderSource);
		// A result of 0 means no program, so init throws before initialized is set and drawTexture
		// keeps returning -1.
		if (program == 0) {
			throw new RuntimeException("Unable to create program");
		}

		positionLocation = glGetAttribLocation(program, "aPosition");
		texCoordLocation = glGetAttribLocation(program, "aTextureCoords");
		textureLocation = glGetUniformLocation(program, "inputTexture");
	}

	/**
	 * Only records the size for subclasses; drawTexture sets no viewport from it.
	 */
	public void setOutputSize(final int width, final int height) {
		this.width = width;
		this.height = height;
	}

	public int drawTexture(final int textureId) {
		glUseProgram(program);

		// Queued uniforms must run after glUseProgram, because glUniform* writes to the program
		// currently in use.
		runPendingTasks();

		// Before init, or after destroy, this returns -1, although the queue above has already
		// been drained.
		if (!initialized) {
			return -1;
		}
		vertexBuffer.position(0);
		// The stride is 4 * 2 bytes: two floats per vertex with nothing between them.
		glVertexAttribPointer(positionLocation, 2, GL_FLOAT, false, 4 * 2, vertexBuffer);
		glEnableVertexAttribArray(positionLocation);

		textureBuffer.position(0);
		glVertexAttribPointer(texCoordLocation, 2, GL_FLOAT, false, 4 * 2, textureBuffer);
		glEnableVertexAttribArray(texCoordLocation);

		// A textureId of -1 skips the draw but still unbinds everything and returns 0.
		if (textureId != -1) {
			glActiveTexture(GL_TEXTURE0);
			glBindTexture(GL_TEXTURE_2D, textureId);
			glUniform1i(textureLocation, 0);

			// The capacity is 6 indices, so two triangles are drawn.
			glDrawElements(GL_TRIANGLES, indexBuffer.capacity(), GL_UNSIGNED_BYTE, indexBuffer);
		}

		// Unbinds the texture, attributes and program so later GL code does not inherit this
		// filter's bindings.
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
	 * Runs under the pendingTasks lock, as runOnDraw adds under it; call only on the GL
	 * thread.
	 */
	protected void runPendingTasks() {
		synchronized (pendingTasks) {
			// The monitor is reentrant, so a task that calls runOnDraw on this thread appends to
			// the same queue and runs in this same loop; tasks run in the order they were queued.
			while (!pendingTasks.isEmpty()) {
				pendingTasks.removeFirst().run();
			}
		}
	}

	public boolean isInitialized() {
		return initialized;
	}

	protected void setIntegerUniform(final int location, final int value) {
		// The value is uploaded at the next drawTexture; several calls before one draw all run in
		// order, so the last value is the one that stays.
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
	 * Uploads array.length floats starting at location; for example, a 9-element array fills a
	 * float[9] uniform.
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
	 * point.x and point.y are read when the task runs, not when this setter is called.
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
	 * transpose is false because OpenGL ES 2.0 accepts only column-major matrices here.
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
	 * May be called from any thread; the task runs on the GL thread at the next drawTexture.
	 */
	protected void runOnDraw(final Runnable runnable) {
		synchronized (pendingTasks) {
			pendingTasks.addLast(runnable);
		}
	}

	public void destroy() {
		// Cleared first so that any later drawTexture returns -1 instead of using the deleted
		// program.
		initialized = false;
		glDeleteProgram(program);
		program = -1;

		// clear resets only position and limit; the contents stay.
		if (vertexBuffer != null) {
			vertexBuffer.clear();
		}

		if (textureBuffer != null) {
			textureBuffer.clear();
		}

		if (indexBuffer != null) {
			indexBuffer.clear();
		}

		// Queued tasks would target the deleted program, so they are dropped rather than run.
		synchronized (pendingTasks) {
			pendingTasks.clear();
		}
		onDestroy();
	}

	/**
	 * Empty hook for subclasses, called after the base class has released its own state.
	 */
	protected void onDestroy() {

	}

}
