/*
 * Draws a looping particle effect, optionally over a scaled background image, on a transparent
 * SurfaceView that sits on top of the window. Construction creates a SpriteTrailGenerator for the
 * meteor drawable and starts a HandlerThread whose Handler draws a frame and reposts itself every
 * 20 ms. Drawing therefore runs off the UI thread from construction until detach, independent of
 * the surface callbacks, which only log. Each frame clears the canvas, draws the background bitmap
 * if setBitmapBg produced one, then lets the generator draw its particles. onDetachedFromWindow
 * stops the loop, clears the surface once, releases the generator and quits the thread.
 */
package com.solrino.room.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import com.solrino.base.log.AppLog;
import com.solrino.base.utils.ImageUtil;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.room.R;
import com.solrino.room.liveeffect.effect.SpriteTrailGenerator;

/**
 * 流星特效
 */
public class YuehuaLiveEffectsView extends SurfaceView implements SurfaceHolder.Callback {

    private Context context;

    private static final String TAG = "YuehuaLiveEffectsView";

    private HandlerThread drawThread;

    private Handler handler;

    private static final int MSG_DRAW = 1;

    /**
     * Delay in milliseconds between one frame finishing and the next starting, so the effective
     * rate is at most about 50 frames per second.
     */
    private static final int FRAME_DELAY = 20;

    /**
     * SpriteTrailGenerator的引用
     */
    private SpriteTrailGenerator effect;


    private SurfaceHolder holder;

    /**
     * Used by drawFrame on the draw thread and by release on the thread that detaches the view.
     */
    private Canvas canvas;

    private Paint paint;

    /**
     * Null until setBitmapBg decodes an image; srcRect and dstRect are only set on success, so
     * drawFrame checks the bitmap before using them.
     */
    private Bitmap bgBitmap;

    private Rect srcRect;

    private Rect dstRect;

    public YuehuaLiveEffectsView(Context context) {
        this(context, null);
    }

    public YuehuaLiveEffectsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YuehuaLiveEffectsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // 修正SurfaceView及其子类设置透明背景无效的问题
        this.setZOrderOnTop(true);
        this.setZOrderMediaOverlay(true);

        this.context = context;

        this.effect = new SpriteTrailGenerator(this.context, 2, R.drawable.icon_dynamic_effect_liuxing);

        setupDrawThread();
    }


    public void setBitmapBg(String bg) {

        // Decodes the file scaled to roughly screen size; dstRect stretches it over a screen-sized
        // area from the top-left corner, independent of this view's own size.
        bgBitmap = ImageUtil.decodeScaled(bg, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));

        if (bgBitmap != null) {
            srcRect = new Rect(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight());
            dstRect = new Rect(0, 0, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        AppLog.logLiveCommon(TAG, "surfaceCreated");

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        AppLog.logLiveCommon(TAG, "surfaceDestroyed");
    }

    /**
     * 建立了surface与绘图线程和Handler的联系
     */
    private void setupDrawThread() {
        holder = getHolder();
        holder.addCallback(this);
        holder.setFormat(-2);
        paint = new Paint();
        paint.setAntiAlias(true);

        // 建立刷帧线程，将所有的刷帧消息都放到这个线程里处理
        drawThread = new HandlerThread("drawThread");
        drawThread.start();
        handler = new Handler(drawThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_DRAW) {
                    drawFrame();
                    // Rescheduling after each draw spaces frames 20 ms plus draw time apart, and
                    // the loop continues until release removes pending messages.
                    scheduleNextFrame();
                }
            }
        };
        // 开启刷帧
        scheduleNextFrame();
    }

    // 周期性地发送MSG_DRAW消息
    private void scheduleNextFrame() {
        handler.sendEmptyMessageDelayed(MSG_DRAW, FRAME_DELAY /* 20ms*/);
    }


    // 调用这个方法刷一帧
    private void drawFrame() {

        try {
            // lockCanvas returns null while there is no valid surface, so frames before the
            // surface exists or after it is destroyed draw nothing while the loop keeps running.
            canvas = holder.lockCanvas();
            if (canvas != null && effect != null) {
                // 先用透明色清除画布
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                if (bgBitmap != null) {
                    canvas.drawBitmap(bgBitmap, srcRect, dstRect, paint);
                }
                // 然后让特效绘制粒子
                effect.drawParticles(canvas, paint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (holder != null) {
                Surface surface = holder.getSurface();
                // The canvas is posted only if one was locked and the surface is still valid, so a
                // canvas that was never obtained is never unlocked.
                if (canvas != null && surface != null && surface.isValid()) {
                    try {
                        holder.unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }


    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLog.logLiveCommon(TAG, "onDetachedFromWindow");
        release();
    }

    private void release() {
        // Pending draw messages are removed first so no new frame gets scheduled; a frame already
        // running on the draw thread can still finish.
        handler.removeCallbacksAndMessages(null);
        if (holder != null) {
            // One final cleared frame leaves the surface transparent before teardown.
            canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                holder.unlockCanvasAndPost(canvas);
            }
        }
        if (effect != null) {
            effect.release();
            effect = null;
        }
        // quitSafely lets messages that are already due run, then ends the looper thread; the
        // thread is never restarted, so the view cannot draw again after detach.
        drawThread.quitSafely();
    }

}
