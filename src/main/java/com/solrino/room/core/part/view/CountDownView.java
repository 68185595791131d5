/*
 * Draws a filled pie wedge that grows clockwise from twelve o'clock until the circle is full, as a
 * countdown for a PK prop. setPropDetail reads server time, expiry and duration, works out the
 * starting angle and the tick interval, then starts a Timer. Each timer tick posts message 0 to a
 * WeakHandler, which adds one degree and redraws. The task stops the timer and releases the
 * handler once the angle leaves 0..360 or the times are zero; detaching from the window does the
 * same.
 */
package com.solrino.room.core.part.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.solrino.base.bean.data.DataPKPropDetail;
import com.solrino.room.R;
import com.solrino.weakhandler.WeakHandler;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownView extends View {

    // timer values
    private final long oneSecondMillis = 1000; // 1秒的毫秒数
    private final int baseOffset = 0;
    // tick interval
    private long tickIntervalMs = 50;

    private final int fullCircleDegrees = 360;
    private final int threeQuarterDegrees = 270;

    /**
     * Canvas angles are measured clockwise from three o'clock, so -90 starts the wedge at twelve
     * o'clock.
     */
    private int startAngle = -90;
    private int sweepAngle;


    private Timer timer;
    private TimerTask timerTask;
    private WeakHandler tickHandler;

    // drawing tools
    private RectF arcRect;
    private Paint arcPaint;

    // colors
    private int arcColor;

    private long serverTime;
    private long expireAt;
    private long durationTime;

    // timer has started
    private boolean timerStarted = false;

    private Context context;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.context = context;

        initDrawing();

        // The timer thread cannot touch the view, so ticks reach this handler, where sweepAngle is
        // advanced and invalidate is called.
        tickHandler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // tick
                        advanceSweep();
                        invalidate();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    private void initDrawing() {
        arcColor = context.getResources().getColor(R.color.color_66000000);
        arcRect = new RectF();
        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setColor(arcColor);
        timer = new Timer();
        timerTask = new CountDownTask();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseHandler();
        cancelTimer();
        cancelTask();
    }

    public void setPropDetail(DataPKPropDetail propDetail) {
        if (propDetail == null) {
            return;
        }
        serverTime = propDetail.getServerTime();
        durationTime = propDetail.getDurationTime();
        expireAt = propDetail.getExpireAt();

        if (timer != null && !timerStarted) {
            getCurrentAngle();
            // The first tick fires at once and then repeats every tickIntervalMs, one degree per
            // tick.
            timer.schedule(timerTask, baseOffset, tickIntervalMs);
            timerStarted = true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The wedge fills the whole measured bounds, inscribed in the view rectangle.
        arcRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //draw arc
        canvas.drawArc(arcRect, startAngle, sweepAngle, true, arcPaint);
    }

    private void getCurrentAngle() {
        // With a zero duration or server time the angle stays unset, but the timer is still
        // scheduled; the task then cancels everything on its first run.
        if (durationTime == 0 || serverTime == 0) {
            return;
        }
        // Example: durationTime 18 gives 360 / 18 = 20 degrees per second, so the interval is 1000
        // / 20 = 50 ms. With expireAt - serverTime = 9000 ms, v = 9000 / 18000 = 0.5, so the sweep
        // starts at 360 - 180 = 180. After another 180 ticks, about 9 s, it reaches 360.
        double v = ((double) (expireAt - serverTime)) / (oneSecondMillis * durationTime);
        tickIntervalMs = (long) (oneSecondMillis / ((double) fullCircleDegrees / durationTime));
        sweepAngle = fullCircleDegrees - (int) (v * fullCircleDegrees);
    }

    /**
     * Runs on the handler's thread, once per tick, so the wedge grows one degree at a time.
     */
    private void advanceSweep() {
        // increment sweep
        sweepAngle++;
    }

    private class CountDownTask extends TimerTask {
        // run on another thread
        @Override
        public void run() {
            // notify handler of tick
            if (sweepAngle < 0 || sweepAngle > fullCircleDegrees || durationTime == 0 || serverTime == 0) {
                // Stops once sweepAngle passes 360, meaning the countdown is complete, or when the
                // times are unusable. The timer and handler are set to null, so the view cannot
                // restart.
                cancelTask();
                cancelTimer();
                releaseHandler();
                return;
            }
            tickHandler.sendEmptyMessage(0);
        }

    }

    private void cancelTask() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            // purge drops cancelled tasks from the timer's queue before the reference is released.
            timer.purge();
            timer = null;
        }
    }

    private void releaseHandler() {
        if (tickHandler != null) {
            // Removes pending tick messages so none redraws the view after it has detached.
            tickHandler.removeCallbacksAndMessages(null);
            tickHandler = null;
        }
    }
}
