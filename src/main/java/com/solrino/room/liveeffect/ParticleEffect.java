/*
 * Base for one animated effect. It holds the particle list that LiveEffectsView's render thread
 * draws each frame, plus a private HandlerThread where subclass logic runs through onTick. The
 * constructor decodes the optional drawable, starts that thread and calls reset, which fills the
 * particles through initParticles and posts the first tick. release stops the thread and recycles
 * the images collected in bitmaps.
 */
package com.solrino.room.liveeffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Random;

/**
 * 本类表示单个的动画效果
 * 比如：
 * 樱花飘舞、萤火虫飞舞
 * 具体的效果由继承类去创建
 * @param <T> 效果中的粒子类型
 */
public abstract class ParticleEffect<T extends Particle> {

    protected final HandlerThread thread;

    protected ArrayList<Bitmap> bitmaps;

    protected EffectHandler handler;

    protected ArrayList<T> particles;

    protected final int effectType;//本效果类型

    protected Context context;

    protected Bitmap bitmap;

    protected Random random;

    protected int count;

    public ParticleEffect(Context context, int count, int rid) {
        effectType = 0;
        random = new Random();
        this.context = context;
        this.count = count;
        // A rid of 0 leaves bitmap null, so initParticles has to cope with having no image.
        if (rid != 0) {
            bitmap = BitmapFactory.decodeResource(this.context.getResources(), rid, new BitmapFactory.Options());
        }
        thread = new HandlerThread(getClass().getSimpleName());
        thread.start();
        particles = new ArrayList<>();
        handler = new EffectHandler(thread.getLooper());
        reset();
    }
    /**
     * 重置：初始化所有单个的小点
     */
    private void reset() {
        if (bitmaps == null) {
            bitmaps = new ArrayList<>();
        }
        bitmaps.clear();

        // initParticles runs before the shared bitmap is recycled just below, so a subclass must
        // derive any images it needs from that bitmap inside this call.
        initParticles();

        if (bitmap!= null){
            bitmap.recycle();
        }
        // Only one what=0 message is posted here. Further ticks happen only if onTick posts more
        // messages to handler.
        handler.sendEmptyMessage(0);
    }

    /**
     * 重置：初始化单个的小点
     */
    public abstract void initParticles();

    /**
     * 在效果的处理线程中执行
     */
    public abstract void onTick();

    public class EffectHandler extends Handler {

        public EffectHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                onTick();
            }
        }

    }

    public ArrayList<T> getParticles() {
        return particles;
    }

    public void setParticles(ArrayList<T> particles) {
        this.particles = particles;
    }

    /**
     * Called once per frame from LiveEffectsView's render thread. Particles are drawn in list
     * order, so later ones paint over earlier ones.
     */
    public void drawParticles(Canvas canvas, Paint paint) {
        for (int i = 0; i < particles.size(); i++) {
            particles.get(i).draw(canvas, paint);
        }
    }

    /**
     * Nulling handler makes a repeated call skip quitting the thread. Only images in bitmaps are
     * recycled here, because reset already recycled the decoded bitmap.
     */
    public synchronized void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            thread.quit();
        }
        if (particles != null && particles.size() > 0) {
            for (Particle particle : particles) {
                particle.update();
            }
        }
        if (bitmaps != null && bitmaps.size() > 0) {
            for (Bitmap img : bitmaps) {
                if (img != null && !img.isRecycled()) {
                    img.recycle();
                }
            }
        }
    }
}
