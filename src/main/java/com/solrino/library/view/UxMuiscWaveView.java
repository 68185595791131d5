/*
 * Draws a row of vertical bars whose heights cycle through a fixed sample table. All bars are
 * painted in a base color, then the bars up to the current playback position are painted again in
 * a progress color. setTotalTime builds the bar array from the track length and the
 * bars-per-second rate, and setProgress picks how many bars are recolored. The bar pitch comes
 * from the attributes, and the rate from the screen width, so onMeasure can size the view to the
 * whole track. setVisiableLeft limits drawing to the bar indices near the visible window. Because
 * setTotalTime reads the configured seconds, setSecondOfScreenWidth must run before it to affect
 * the bar array.
 */
package com.solrino.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.solrino.library.R;

/**
 * 音乐进度条view
 */
public class UxMuiscWaveView extends View {
	private static final String TAG = "UxMuiscWaveView";
	// 控件的高度
	private float maxHeight;
	// 波形条的宽度
	private float waveWidth;
	// 波形条左右的间隔
	private float waveOffset;
	// 波形条的数量，每秒
	private int wavePerSecond;

	// 默认控件参数
	private final int defaultWaveWidth = 12;
	private final int defaultWaveOffset = 2;
	private final int defaultWavePerSecond = 2;
	private final int defaultBaseColor = 0xff888888;
	private final int defaultProgressColor = 0xffff0000;

	// 采样信息
	private final float sampleHeights[] = new float[]{0.77f, 0.89f, 0.45f, 0.64f, 0.57f, 0.77f, 1.0f,
			0.86f, 0.77f, 1.0f, 0.5f, 0.64f, 0.36f, 0.68f, 0.77f, 0.55f, 0.68f, 1.0f, 0.77f, 0.61f,
			0.45f, 0.77f, 0.32f, 0.5f, 0.61f, 0.95f, 0.77f, 0.61f, 0.55f, 0.77f, 0.36f, 0.5f, 0.89f,
			0.45f, 0.61f, 0.57f, 0.77f, 0.32f, 0.45f, 0.66f, 0.89f, 0.45f, 0.55f, 0.41f, 0.61f, 0.32f,
			0.45f, 0.57f};

	// 采样信息
	private float[] waveHeights;

	// 视窗宽度
	private int screenWidth;

	// 屏幕上波形条的显示的时间
	private int secondsOfScreen = 15;

	// 设置的屏幕秒数，不随曲目长度裁剪
	private int configuredSecondsOfScreen = 15;

	// 波形条的颜色
	private int baseColor = defaultBaseColor;

	// 进度的颜色
	private int progressColor = defaultProgressColor;

	// 总时间
	private int totalTime;

	// 当前进度
	private int progress;

	// 起始点
	private int startIndex = 0;

	// 结束点
	private int endIndex = Integer.MAX_VALUE;

	private Paint paint = new Paint();

	// 左右两边预留的空间
	private int sidePadding = 0;

	/**
	 * Holds the horizontal pitch of one bar (waveWidth plus waveOffset), set in loadAttributes; 14
	 * equals the default 12 + 2 pixels.
	 */
	private float pixelsPerSecond = 14;

	/**
	 * init runs before loadAttributes, so the setVisiableLeft(0) inside init works with the
	 * default pitch of 14, not the attribute-derived one.
	 */
	public UxMuiscWaveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
		loadAttributes(context, attrs, defStyle);
	}

	public UxMuiscWaveView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UxMuiscWaveView(Context context) {
		// This constructor has no attributes, so loadAttributes falls back to the defaults for
		// waveWidth, waveOffset, maxHeight and wavePerSecond.
		super(context);
		init(context);
		loadAttributes(context, null, 0);
	}

	private void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
		// With null attrs every lookup below returns its fallback, which is given in raw pixels
		// (80, 12, 2).
		TypedArray attrsAry = context.obtainStyledAttributes(attrs, R.styleable.MusicWave);
		this.maxHeight = attrsAry.getDimension(R.styleable.MusicWave_wave_max_height, 80);
		this.waveWidth = attrsAry.getDimension(R.styleable.MusicWave_wave_width, defaultWaveWidth);
		this.waveOffset = attrsAry.getDimension(R.styleable.MusicWave_wave_offset, defaultWaveOffset);
		this.baseColor = attrsAry.getColor(R.styleable.MusicWave_wave_base_color, defaultBaseColor);
		this.progressColor = attrsAry.getColor(R.styleable.MusicWave_wave_progress_color, defaultProgressColor);
		this.wavePerSecond = attrsAry.getInt(R.styleable.MusicWave_wave_num_persecond, defaultWavePerSecond);
		// Recycle only after every attribute has been read; the TypedArray must not be used
		// afterwards.
		attrsAry.recycle();

		// Example: width 12 and offset 2 give a pitch of 14 px per bar.
		pixelsPerSecond = this.waveWidth + this.waveOffset;
	}

	private void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		// The display width, not the view's own width, drives both the visible window and the
		// bars-per-second rate.
		screenWidth = dm.widthPixels;

		paint.setAntiAlias(true);

		setVisiableLeft(0);

		// 没有子view的情况下才需要
		setWillNotDraw(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int widthModel = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		// When the width is unspecified, as inside a horizontal scroller, the view spans every
		// bar. For example, 2 bars per second over 30000 ms gives 60 bars × 14 px = 840 px, plus
		// both side paddings.
		int width =
				(widthModel == MeasureSpec.AT_MOST || widthModel == MeasureSpec.EXACTLY) ? widthSize
						: (int) ((wavePerSecond * totalTime / 1000 * pixelsPerSecond) + sidePadding * 2);

		int heightModel = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// An unspecified height falls back to the tallest bar, maxHeight, or the suggested minimum
		// if that is larger.
		int height =
				(heightModel == MeasureSpec.AT_MOST || heightModel == MeasureSpec.EXACTLY) ? heightSize
						: Math.max(getSuggestedMinimumHeight(), (int) this.maxHeight);

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The base goes down first so that the progress bars overpaint it.
		drawBase(canvas);
		drawProgress(canvas);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	/** 绘制进度条 */
	private void drawProgress(Canvas canvas) {

		if (getHeight() <= 0 || waveHeights == null) {
			return;
		}

		paint.setColor(progressColor);
		// 计算当前播放的波形条的长度
		final int numOfProgress = (wavePerSecond * progress / 1000);
		// Stops at whichever comes first: the played bars, the visible window or the array end.
		for (int i = startIndex; i < numOfProgress && i < endIndex && i < waveHeights.length; ++i) {
			// Example: maxHeight 80 with sample 0.5 gives a 40 px bar.
			int halfBf = (int) (maxHeight * waveHeights[i]);
			float left = (int) (i * (waveOffset + waveWidth) + sidePadding);
			float right = (int) (waveWidth + left);
			// getHeight() minus the bar height is an int, so halving truncates; a 101 px view with
			// a 40 px bar gives top 30.
			float top = (getHeight() - halfBf) / 2;
			float bottom = top + halfBf;

			// The float drawRoundRect overload exists only from API 21, so older devices draw
			// square bars.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
				canvas.drawRoundRect(left, top, right, bottom, 100, 100, paint);
			} else {
				canvas.drawRect(left, top, right, bottom, paint);
			}

		}
	}

	/** 绘制底板 */
	private void drawBase(Canvas canvas) {

		if (getHeight() <= 0 || waveHeights == null) {
			return;
		}
		paint.setColor(baseColor);

		// 避免endIndex一直是一个很大的值，那么必须每次在绘制的时候，取两者的最小值
		int end = Math.min(endIndex, waveHeights.length);

		// Bars before startIndex are off-screen to the left and are skipped.
		for (int i = startIndex; i < end; ++i) {

			int halfBf = (int) (maxHeight * waveHeights[i]);
			float left = (int) (i * (waveOffset + waveWidth) + sidePadding);
			float right = (int) (waveWidth + left);
			float top = (getHeight() - halfBf) / 2;
			float bottom = top + halfBf;
			// 这里只支持5.0以上的版本，低版本不支持圆角
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
				canvas.drawRoundRect(left, top, right, bottom, 100, 100, paint);
			} else {
				canvas.drawRect(left, top, right, bottom, paint);
			}
		}
	}

	/** 绘制全部波形条 **/
	private void drawBarsLoop(Canvas canvas) {

		if (getHeight() <= 0 || waveHeights == null) {
			return;
		}

		paint.setColor(baseColor);
		for (int i = 0; i < waveHeights.length; ++i) {
			int halfBf = (int) (maxHeight * waveHeights[i]);
			float left = (int) (i * (waveOffset + waveWidth) + sidePadding);
			float right = (int) (waveWidth + left);
			float top = (getHeight() - halfBf) / 2;
			float bottom = top + halfBf;
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
				canvas.drawRoundRect(left, top, right, bottom, 100, 100, paint);
			} else {
				canvas.drawRect(left, top, right, bottom, paint);
			}
		}
	}

	/** 设置总时间，并按时间生成波形条 */
	public void setTotalTime(int time) {
		// A negative time is ignored and leaves all state unchanged.
		if (time < 0) {
			return;
		}
		// Clips the on-screen span to the track length, so a 9000 ms track shows 9 seconds per
		// screen; under 1000 ms it stays at 1 second.
		secondsOfScreen = configuredSecondsOfScreen;
		if (secondsOfScreen * 1000 > time) {
			secondsOfScreen = Math.max(1, time / 1000);
		}
		// wavePerSecond is recomputed here, so the bar count below uses the clipped screen span.
		// For example, a screen 1080 px wide showing 9 s at a 14 px pitch gives round(1080/126) =
		// 9 bars per second.
		updateBarCount();
		this.totalTime = time;

		// 每秒wavePerSecond个波形条,每个波形条的尺寸为waveWidth+ waveOffset
		final int waveCount = wavePerSecond * time / 1000;
		// When no bar fits, the previous array is kept and no redraw is requested, although
		// totalTime has already been updated.
		if (waveCount < 1) {
			return;
		}
		waveHeights = null;
		waveHeights = new float[waveCount];

		final int sampleCount = sampleHeights.length;
		for (int i = 0; i < waveCount; ++i) {
			// The table has 48 entries, so bar 48 reuses the height of bar 0.
			waveHeights[i] = sampleHeights[(i % sampleCount)];
		}
		invalidate();


}

	/** 设置进度 */
	public void setProgress(int progress) {
		this.progress = progress;
		// Progress never exceeds the track length; a value past the end recolors every bar.
		if (this.progress >= totalTime) {
			this.progress = totalTime;
		}
		invalidate();
	}

	/**
	 * Only the two counters are cleared; the bar array and the visible window keep their values
	 * until setTotalTime or setVisiableLeft runs.
	 */
	public void reset() {
		progress = 0;
		totalTime = 0;
	}

	public int getTotalTime() {
		return totalTime;
	}

	public int getMusicLayoutWidth() {
		// Gives the width taken by the bars alone, without the side padding on both ends.
		return getMeasuredWidth() - sidePadding * 2;
	}

	/** 设置屏幕上展示的波形条的秒数 */
	public void setSecondOfScreenWidth(int seconds) {
		this.secondsOfScreen = seconds;
		// Also stored as the configured value, so every later setTotalTime clips from this number
		// and not from a previously clipped one.
		this.configuredSecondsOfScreen = seconds;
		updateBarCount(); // 设置好屏幕秒数之后，直接更新一个波形条的个数
	}

	/**
	 * left is a horizontal scroll offset in pixels.
	 */
	public void setVisiableLeft(int left) {
		if (left < 0) {
			return;
		}
		// 从实际的像素点中减去两侧预留的空间
		this.startIndex = (int) ((left - sidePadding) / pixelsPerSecond - 1);
		if (this.startIndex < 0) {
			this.startIndex = 0;
		}

		// For example, left 700 on a 1080 px screen gives 1780/14 + 1 = 128, so bars 49–127 are
		// drawn.
		this.endIndex = (int) ((left + screenWidth - sidePadding) / pixelsPerSecond + 1);
	}

	private void updateBarCount() {
		// Divides the usable width by the pixels that secondsOfScreen seconds of bars would take.
		// For example, 1080/(15*14) = 5.14 rounds to 5 bars per second.
		this.wavePerSecond =
				Math.round((screenWidth - sidePadding * 2)
						/ (float) (secondsOfScreen * pixelsPerSecond));
	}
}
