/*
 * Shows one looping particle animation on a transparent SurfaceView drawn above the window.
 * setEffect builds a ParticleEffect generator for the given id, and a background
 * EffectRenderThread clears the surface and draws that generator's particles each frame. When the
 * effect is switched, the old thread is only flagged to stop. As its loop ends it clears the
 * surface, releases its own effect and posts to a main-thread handler, which starts a new thread
 * with whatever effect the view holds at that moment. Detaching drops the effect and the handler,
 * so nothing restarts afterwards.
 */
package com.solrino.room.liveeffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.solrino.base.AppManager;
import com.solrino.room.R;
import com.solrino.room.liveeffect.fireworm.FireWormGenerator;
import com.solrino.room.liveeffect.floating.FloatingGenerator;
import com.solrino.room.liveeffect.effect.DiagonalSpriteGenerator;
import com.solrino.room.liveeffect.sakura.SakuraGenerator;

import java.util.Random;

public class LiveEffectsView extends SurfaceView implements SurfaceHolder.Callback {

    public static final int EFFECT_SAKURA = 1;

    public static final int EFFECT_FIREWORM = 2;

    public static final int EFFECT_FLOATING = 3;

    public static final int EFFECT_METEOR = 4;

    private String tag = getClass().getSimpleName();

    private SurfaceHolder holder;

    /**
     * Latest effect chosen by setEffect. The handler reads it on restart, so if several choices
     * arrive while an old thread is stopping, only the last one is shown.
     */
    private ParticleEffect effect;

    private EffectRenderThread renderThread;

    private int effectId;

    public LiveEffectsView(Context context) {
        super(context);
        init(context);
    }

    public LiveEffectsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveEffectsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        holder = getHolder();
        holder.addCallback(this);
        // On-top z-order with a transparent format lets cleared pixels show the UI beneath, which
        // is why every frame is cleared to TRANSPARENT.
        setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSPARENT);
    }

    // 上一个渲染线程结束后，用当前效果启动新的渲染线程
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // Any message starts a thread, whatever its what. A null effect means nothing should
            // show, so no thread is started.
            if (effect != null){
                renderThread = new EffectRenderThread(effect);
                renderThread.start();
            }
        }
    };

    /**
     * Shared by every instance. The render thread sleeps 1000/frameRate ms per frame, so 50 gives
     * 20 ms.
     */
    public static int frameRate = 50;// 默认值

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 设置动画
     * @param eid 动画类型
     */
    public void setEffect(int eid){
        if (effectId == eid){
            return;
        }
        // Each case builds a fresh generator with the app context, a particle count and a drawable
        // id. FloatingGenerator gets 0 as its drawable, which ParticleEffect treats as no bitmap.
        switch (eid){
            case EFFECT_SAKURA:
                //樱花
                effect = new SakuraGenerator(AppManager.getInstance().getContext(),15,R.drawable.li_icon_view_sakura);
                break;
            case EFFECT_FIREWORM:
                //萤火虫
                effect = new FireWormGenerator(AppManager.getInstance().getContext(),15,R.drawable.icon_fireworm);
                break;
            case EFFECT_FLOATING:
                //漂浮物
                effect = new FloatingGenerator(AppManager.getInstance().getContext(),30,0);
                break;
            case EFFECT_METEOR:
                //流星
                effect = new DiagonalSpriteGenerator(AppManager.getInstance().getContext(),6,R.drawable.icon_dynamic_effect_liuxing);
                break;
            // Unknown ids, 0 included, clear both effect and effectId, so any running thread is
            // stopped below.
            default:
                effect = null;
                effectId = 0;
        }
        if (effect == null){
            if (renderThread!=null&&renderThread.isRunning()) {
                renderThread.stopRendering();
            }
            return;
        }
        effectId = eid;
        // If a thread is still alive, only stop it; when it exits it posts to the handler, which
        // starts a new thread with the new effect. Starting one here too would leave two threads
        // drawing on the same surface.
        if (renderThread!=null&&renderThread.isAlive()) {
            renderThread.stopRendering();
        }else {
            // No thread is alive here, so a pending delayed restart from an earlier exit is
            // removed first. Left in place, it would start a second thread on the same surface.
            if (handler != null){
                handler.removeMessages(1);
            }
            renderThread = new EffectRenderThread(effect);
            renderThread.start();
        }
    }

    public int getEffectId(){
        return effectId;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Nulling effect and dropping the handler along with its messages keeps any thread from
     * starting after detach. The running thread still clears the surface and releases its effect
     * as it exits.
     */
    private void release(){
        effect = null;
        if (handler!=null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (renderThread !=null&& renderThread.isAlive()){
            renderThread.stopRendering();
        }
    }

    /**
     * Holds its own effect reference, so setEffect can replace the view's field while this thread
     * finishes with, and then releases, the old generator.
     */
    private class EffectRenderThread extends Thread {
        private boolean running = true;
        private Paint paint = new Paint();
        private ParticleEffect effect;
        public EffectRenderThread(ParticleEffect effect) {
            this.effect = effect;
            paint.setAntiAlias(true);
        }

        public void stopRendering() {
            running = false;
        }

        @Override
        public void run() {
            Canvas canvas = null;
            while (running) {
                try {
                    sleep(1000/frameRate);
                    // lockCanvas gives null while the surface is not ready or has been destroyed,
                    // and the check below skips drawing in that case.
                    canvas = holder.lockCanvas();
                    if (canvas != null && effect != null) {
                        // Clearing to transparent wipes the previous frame; without it, particles
                        // would leave trails.
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        effect.drawParticles(canvas, paint);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (holder != null){
                        Surface surface = holder.getSurface();
                        if (canvas != null && holder != null && surface != null && surface.isValid()) {
                            try {
                                holder.unlockCanvasAndPost(canvas);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // One last cleared frame, so the final particles do not stay on screen.
            if (holder !=null){
                Canvas clearCanvas = holder.lockCanvas();
                if (clearCanvas != null) {
                    clearCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    holder.unlockCanvasAndPost(clearCanvas);
                }
            }
            if (effect != null){
                effect.release();
                effect = null;
            }

            // Posts what=1 after 100 ms. The main handler then starts a thread with the view's
            // current effect, or does nothing if that effect is null.
            if (handler != null){
                handler.sendEmptyMessageDelayed(1,100);
            }
        }

        public boolean isRunning() {
            return running;
        }
    }
    /**
     * 缩放并旋转图片
     * @param srcBitmap
     * @param scale 缩放比例
     * @param degrees 旋转角度
     */
    public static Bitmap scaleAndRotate(Bitmap srcBitmap,float scale,float degrees){
        // Scales both axes by scale, then rotates by degrees, and createBitmap sizes the result to
        // the transformed bounds. For example, a 100x40 source at scale 0.5 and 90 degrees becomes
        // 20x50. Any exception is printed and the method returns null.
        try {
            Matrix matrix = new Matrix();
            matrix.postScale(scale,scale);
            matrix.postRotate(degrees);
            int w = srcBitmap.getWidth() == 0? srcBitmap.getWidth() + 1: srcBitmap.getWidth();
            int h = srcBitmap.getHeight() == 0? srcBitmap.getHeight() + 1: srcBitmap.getHeight();
            return Bitmap.createBitmap(srcBitmap,0,0,w ,h ,matrix,false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //随机动画
    public static int getRandomEffect(){
        // nextInt(4) gives 0..3, so the result is 1..4, matching the ids EFFECT_SAKURA through
        // EFFECT_METEOR.
        Random random = new Random();
        return random.nextInt(4)+1;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }
}
