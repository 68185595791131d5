/*
 * Draws a shrinking filled pie showing the share of a countdown still left, redrawn every 20 ms.
 * start lazily creates a background HandlerThread with a CountDownHandler, then resets the
 * counters on that thread and sends the first tick. Each tick lowers remainingDuration, recomputes
 * progress and calls postInvalidate; onDraw on the main thread turns progress into a sweep angle.
 * When progress reaches zero, the finish listener runs on the main thread. stop and
 * onDetachedFromWindow cancel queued work, and detaching also ends the thread so the next start
 * builds a new one.
 */
package com.solrino.room.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.solrino.room.R;

public class CountDownCircle extends View {
    /**
     * 总进度
     */
    private int maxProgress;
    /**
     * 最小默认进度
     */
    private int minProgress;
    /**
     * 当前默认进度
     */
    private double progress;

    private Paint paint;
    /**
     * 点和线的颜色
     */
    private int strokeColor;
    /**
     * 线的厚度
     */
    private int strokeWidth;

    private RectF arcBounds;
    /**
     * 用于取代线程检测进度
     */
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * 总倒计时
     */
    private int totalDuration;
    /**
     * 当前剩余倒计时
     */
    private int remainingDuration;

    public CountDownCircle(Context context) {
        this(context, null);
    }

    public CountDownCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownCircle);
        maxProgress = typedArray.getInt(R.styleable.CountDownCircle_max_progress, 100);
        minProgress = typedArray.getInt(R.styleable.CountDownCircle_min_progress, 0);
        progress = typedArray.getInt(R.styleable.CountDownCircle_progress, 0);
        strokeColor = typedArray.getColor(R.styleable.CountDownCircle_stroke_color, Color.WHITE);
        strokeWidth = typedArray.getDimensionPixelOffset(R.styleable.CountDownCircle_stroke_width, 3);
        typedArray.recycle();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        // An alpha of 100 out of 255 overrides the alpha of strokeColor, so the pie is always
        // drawn translucent.
        paint.setAlpha(100);
        paint.setStrokeCap(Paint.Cap.ROUND);
        arcBounds = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // The view is forced square at the smaller spec size, and the arc bounds follow it minus
        // padding so the pie stays circular.
        int min = Math.min(widthSize, heightSize);
        setMeasuredDimension(min, min);
        int w = min;
        int h = min;
        int ww = getPaddingLeft();
        int we = getPaddingRight();
        int wt = getPaddingTop();
        int wb = getPaddingBottom();
        arcBounds.set(ww, wt, w - we, h - wb);
    }

    /**
     * duration is in milliseconds: each tick waits 20 ms and subtracts 20, so 1000 gives 50 ticks
     * before progress reaches 0.
     */
    public void start(int duration, OnCountDownFinishListener onCountDownFinishListener) {
        finishListener = onCountDownFinishListener;
        final int newDuration = duration;
        // Both fields are nulled together on detach, so a start after detaching builds a new
        // thread and handler.
        if (handlerThread == null || handler == null) {
            handlerThread = new HandlerThread(getClass().getSimpleName());
            handlerThread.start();
            handler = new CountDownHandler(handlerThread.getLooper());
        }

        // The counters are reset on the worker looper, and any running message loop is replaced.
        final Handler countDownHandler = handler;
        // This runs in sequence with ticks on the same looper, so no old tick can slip in between
        // clearing the queue and sending the new first tick.
        countDownHandler.post(new Runnable() {
            @Override
            public void run() {
                countDownHandler.removeMessages(1);
                remainingDuration = newDuration;
                totalDuration = newDuration;
                progress = 100.0;
                countDownHandler.sendEmptyMessage(1);
            }
        });
    }

    public void stop() {
        if (handler != null) {
            // Also drops a reset posted by start that has not run yet, so a pending start is
            // cancelled too.
            handler.removeCallbacksAndMessages(null);
        }
        progress = 100.0;
        // Nulling the listener also silences an onFinish already posted to the main thread,
        // because that runnable reads the field when it runs.
        finishListener = null;
        postInvalidate();
    }

    protected class CountDownHandler extends Handler {
        public CountDownHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Reaching zero ends the loop because no further message is sent; the redraw below
                // then shows an empty pie.
                if (progress <= 0) {
                    progress = 0;
                    // 结束回调放到主线程执行
                    CountDownCircle.this.post(new Runnable() {
                        @Override
                        public void run() {
                            if (finishListener != null) {
                                finishListener.onFinish();
                            }
                        }
                    });
                } else {
                    remainingDuration -= 20;
                    //倒计时按照百分比计算，保证了划过的角度在360内
                    progress = (remainingDuration / ((1.0) * totalDuration)) * 100;
                    sendEmptyMessageDelayed(1, 20);
                }
                postInvalidate();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //第三个参数为负数逆时针旋转、反之顺时针旋转
        canvas.drawArc(arcBounds, -270, (float) (-(progress * 3.6)), true, paint);
    }

    private OnCountDownFinishListener finishListener;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending ticks are removed before the looper quits, and the fields are cleared so start
        // knows to rebuild them.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (handlerThread != null) {
            handlerThread.quit();
        }
        handler = null;
        handlerThread = null;
    }

    public interface OnCountDownFinishListener {
        void onFinish();
    }

}
