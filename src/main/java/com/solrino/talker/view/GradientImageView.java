/*
 * Reveals a second bitmap, decoded from resources, over the image set in the constructor, from
 * left to right over two seconds. A background ticker thread calls advance every 50 ms; advance
 * raises progress and requests a redraw. onDraw stretches the left progress share of the bitmap
 * across the same share of the content width. When the elapsed time reaches the duration, the
 * ticker stops and the end listener is called on the UI thread.
 */
package com.solrino.talker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.solrino.base.log.AppLog;
import com.solrino.talker.R;

import java.lang.ref.WeakReference;

/**
 * 颜色渐变效果View
 * 通过显示两个重叠图片画面实现, 重叠图片彩色由小到大, 最终导致彩色图片完全显示
 *
 */
public class GradientImageView extends AppCompatImageView {

    private static final String TAG = GradientImageView.class.getSimpleName();
    private static final long FRAME_INTERVAL = 50;
    private static final long DURATION = 2000;

    /**
     * A new ticker is made on each start, and its running flag decides whether startAnimation
     * ignores the call.
     */
    private AnimationTicker ticker;
    /**
     * This is the share of the bitmap shown. It starts at 0 and stays below 1; only advance
     * changes it, and startAnimation sets it back to 0.
     */
    private float progress;
    private long elapsed;

    private Bitmap bitmap;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();
    private AnimEndListener animListener;

    public GradientImageView(Context context) {
        this(context, null);
    }

    public GradientImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImageResource(R.drawable.t_icon_recording_white);
        paint.setDither(true);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.t_icon_recording_red);
    }

    public void setAnimListener(AnimEndListener animListener) {
        this.animListener = animListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int paddingLeft = getPaddingStart();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingEnd();
        int paddingBottom = getPaddingBottom();
        int contentLeft = paddingLeft;
        int contentTop = paddingTop;
        int contentBottom = getHeight() - paddingBottom;

        // 每帧绘制区域的变化
        srcRect.set(0, 0, (int) (bitmap.getWidth() * progress), bitmap.getHeight());
        // Example: a width of 200 with 10 px padding on each side and progress 0.5 gives 180 × 0.5
        // + 10 = 100. The left half of the bitmap, cropped by srcRect, is then drawn over the left
        // half of the content area.
        int colorRight = (int) ((getWidth() - paddingRight - paddingLeft) * progress) + paddingLeft;
        dstRect.set(contentLeft, contentTop, colorRight, contentBottom);

        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
    }

    /**
     * This runs on the ticker thread, so it redraws through postInvalidate. Each tick adds 0.025
     * to progress: tick 1 gives 50 / 2000, tick 39 gives 0.975, and tick 40 reaches 2000 and ends
     * the run without changing progress.
     */
    void advance() {
        elapsed += FRAME_INTERVAL;
        if (elapsed >= DURATION) {
            ticker.stopTicking();
            notifyAnimEnd();
            return;
        }
        progress = 1.0f * elapsed / DURATION;
        postInvalidate();
    }

    private void notifyAnimEnd() {
        // Posting moves the finish callback from the ticker thread onto the view's UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                if (animListener != null) {
                    animListener.onFinish();
                }
            }
        });
    }

    /**
     * 启动动画
     */
    public void startAnimation() {
        if (ticker != null && ticker.running) {
            AppLog.logLiveCommon(TAG, "动画执行中");
            return;
        }
        // Both values are zeroed before the new thread starts, so srcRect has zero width and the
        // first frame draws none of the bitmap.
        elapsed = 0;
        progress = 0;
        ticker = new AnimationTicker(this, FRAME_INTERVAL);
        ticker.startTicking();
    }


    /**
     * 主动停止动画
     */
    public void stopAnimation() {
        if (ticker != null) {
            ticker.stopTicking();
        }
        // Clearing the listener means a run stopped here reports no finish. This includes an end
        // callback already posted, because the posted runnable checks the listener only when it
        // runs.
        animListener = null;
    }


    /**
     * The thread holds the view through a WeakReference, so it does not keep the view reachable.
     * Each loop calls advance while the view is still there, then sleeps for the interval, until
     * stopTicking clears running.
     */
    private static class AnimationTicker extends Thread {

        private boolean running;
        private long interval;
        private WeakReference<GradientImageView> viewRef;

        public AnimationTicker(GradientImageView view, long interval) {
            this.viewRef = new WeakReference<>(view);
            this.interval = interval;
        }

        public void startTicking() {
            running = true;
            start();
        }

        public void stopTicking() {
            running = false;
        }

        @Override
        public void run() {
            super.run();
            while (running) {
                if (viewRef.get() != null) {
                    viewRef.get().advance();
                }
                try {
                    sleep(interval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public interface AnimEndListener {
        void onFinish();
    }

}
