/*
 * Plays floating like-icon bursts on a transparent SurfaceView drawn above its window, using its
 * own HandlerThread as the render thread. Attaching creates that thread and its RenderHandler;
 * surfaceCreated sets running and sends the first MSG_RENDER, and the showLikes variants post
 * MSG_DRAW messages that add particles at half the view width and a dimension-chosen height. The
 * RenderHandler does all particle adds, updates and draws through the shared LikesParticleManager
 * on that thread. The loop reschedules itself each frame while particles remain and stops when
 * none are left or the surface is destroyed; detaching quits and joins the thread before the
 * bitmaps are released.
 */
package com.solrino.room.view.praiseheart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.solrino.base.AppManager;
import com.solrino.room.R;

public class LikesAniView extends SurfaceView implements SurfaceHolder.Callback
{
    /**
     * Target spacing between MSG_RENDER messages, 1000/60 ms; RenderHandler subtracts each frame's
     * own work time from it.
     */
    public final static float FRAME_INTERVAL_MS = 16.666666F;
    public final static int MAX_FPS = 60;


    /**
     * Read by RenderHandler on the render thread to lock and post the canvas.
     */
    private SurfaceHolder holder;
    private RenderHandler renderHandler;

    private LikesParticleManager particleManager;
    /**
     * Bitmap index used when a show call passes offset true; stays -1 until setTimeOffset, and -1
     * is out of range, so the particle picks a random bitmap.
     */
    private int frameOffset = -1;

    public LikesAniView(Context context)
    {
        this(context, null);
    }

    public LikesAniView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        holder = this.getHolder();
        holder.addCallback(this);
        // Drawing above the window with a translucent format lets the cleared surface show the
        // content beneath between particles.
        this.setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSLUCENT);
        // Created here so isFull and setTimeOffset work before attach; onAttachedToWindow
        // recreates it after a detach has released and nulled it.
        particleManager = new LikesParticleManager(context);
    }

    public boolean isFull() {
        return particleManager.isFull();
    }

    public void setTimeOffset(long timeOffset){
        // Maps any time value onto a bitmap index: with 12 bitmaps a timeOffset of 25 gives 1. A
        // negative timeOffset leaves a negative remainder, which later selects a random bitmap.
        this. frameOffset = (int) (timeOffset % particleManager.getBitmapCount());
    }

    @Override
    protected void onAttachedToWindow()
    {
        if (particleManager == null){
            particleManager = new LikesParticleManager(getContext());
        }

        // Each attach starts a fresh looper thread, and the handler is bound to it so every
        // handleMessage runs off the UI thread.
        HandlerThread thread = new HandlerThread("surface." + this.hashCode());
        thread.start();
        renderHandler = new RenderHandler(thread.getLooper(), this, particleManager);

        super.onAttachedToWindow();
    }

    /**
     * Drops the request unless running is set, so likes sent before surfaceCreated or after
     * surfaceDestroyed are lost rather than queued; arg1 carries how many particles to add.
     */
    public void showLikes(int count, boolean offset) {
        if (renderHandler == null || !renderHandler.running) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = RenderHandler.MSG_DRAW;

        DrawParams params = new DrawParams();
        params.x = AppManager.getInstance().getContext().getResources().getDimension(R.dimen.likesAnimView_width) / 2.0f;
        params.y = AppManager.getInstance().getContext().getResources().getDimension(R.dimen.likesAnimView_height);
        // With offset false every particle of the burst gets -1 and picks its own random bitmap.
        params.bitmapIndex = offset ? frameOffset : -1;
        msg.obj = params;
        msg.arg1 = count;

        renderHandler.sendMessage(msg);
    }

    /**
     * Same as showLikes, but anchored at the landscape height dimension.
     */
    public void showLikesLandscape(int count, boolean offset) {
        if (renderHandler == null || !renderHandler.running) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = RenderHandler.MSG_DRAW;

        DrawParams params = new DrawParams();
        params.x = AppManager.getInstance().getContext().getResources().getDimension(R.dimen.likesAnimView_width) / 2.0f;
        params.y = AppManager.getInstance().getContext().getResources().getDimension(R.dimen.likesAnimView_height_land);
        params.bitmapIndex = offset ? frameOffset : -1;
        msg.obj = params;
        msg.arg1 = count;

        renderHandler.sendMessage(msg);
    }

    /**
     * Same as showLikes, but anchored at the at-player height dimension.
     */
    public void showLikesAtPlayer(int count, boolean offset) {
        if (renderHandler == null || !renderHandler.running) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = RenderHandler.MSG_DRAW;

        DrawParams params = new DrawParams();
        params.x = AppManager.getInstance().getContext().getResources().getDimension(R.dimen.likesAnimView_width) / 2.0f;
        params.y = AppManager.getInstance().getContext().getResources().getDimension(R.dimen.likesAnimView_height_at_player);
        params.bitmapIndex = offset ? frameOffset : -1;
        msg.obj = params;
        msg.arg1 = count;

        renderHandler.sendMessage(msg);
    }

    /**
     * Same as showLikes, but anchored at the landscape at-player height dimension.
     */
    public void showLikesLandscapeAtPlayer(int count, boolean offset) {
        if (renderHandler == null || !renderHandler.running) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = RenderHandler.MSG_DRAW;

        DrawParams params = new DrawParams();
        params.x = AppManager.getInstance().getContext().getResources().getDimension(R.dimen.likesAnimView_width) / 2.0f;
        params.y = AppManager.getInstance().getContext().getResources().getDimension(R.dimen.likesAnimView_height_land_at_player);
        params.bitmapIndex = offset ? frameOffset : -1;
        msg.obj = params;
        msg.arg1 = count;

        renderHandler.sendMessage(msg);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // running must be set before MSG_RENDER is handled, since the render case does nothing
        // while it is false; with no particles yet that first frame just clears the surface and
        // the loop goes idle until a MSG_DRAW.
        renderHandler.running = true;
        renderHandler.sendEmptyMessage(RenderHandler.MSG_RENDER);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing running first makes a frame in progress stop iterating particles; MSG_STOP
        // matches no case, so it reaches the else branch with running false and the manager clears
        // its particles on the render thread.
        renderHandler.running = false;
        renderHandler.removeCallbacksAndMessages(null);
        renderHandler.sendEmptyMessage(RenderHandler.MSG_STOP);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.drawColor(Color.BLUE);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        try
        {
            renderHandler.removeCallbacksAndMessages(null);
            renderHandler.getLooper().quit();
            // Waits for a frame still being drawn, so the bitmaps are recycled only once the
            // render thread has let go of them.
            renderHandler.getLooper().getThread().join();
        }
        catch (Exception ignored)
        {
        }

        try
        {
            // Runs after the join, so nothing is drawing with these bitmaps; nulling the field
            // makes the next attach build a new manager.
            particleManager.release();
            particleManager = null;
        }
        catch (Exception ignored)
        {
        }

        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Payload of a MSG_DRAW message; the senders never set rotation, so particles start unrotated.
     */
    private static class DrawParams
    {
        public float x;
        public float y;
        public float rotation;
        public int bitmapIndex;
    }

    /**
     * Runs on the view's HandlerThread and owns the frame loop; scheduled records whether a
     * MSG_RENDER chain is active, so MSG_DRAW starts one only when the loop is idle.
     */
    public static class RenderHandler extends Handler
    {
        public static final int MSG_RENDER = 1;
        public static final int MSG_DRAW   = 2;
        public static final int MSG_STOP   = 3;

        /**
         * volatile because the UI thread writes it in the surface callbacks while the render
         * thread reads it mid-frame to stop drawing and updating.
         */
        public volatile boolean running;

        private LikesParticleManager manager;
        private LikesAniView view;
        private boolean scheduled;
        /**
         * nanoTime of the last message that scheduled a render; 0 until then, which skips the
         * update on the first frame.
         */
        private long lastFrameTime;

        public RenderHandler(Looper looper, LikesAniView view, LikesParticleManager manager)
        {
            super(looper);
            this.view = view;
            this.manager = manager;
        }

        @Override
        public void handleMessage(Message msg)
        {
            boolean val = false;

            long now = System.nanoTime();

            switch (msg.what)
            {
                case MSG_RENDER:
                    scheduled = true;

                    if (running) {
                        Canvas canvas = null;

                        try {
                            // lockCanvas may return null when no surface is ready; posting in
                            // finally keeps a throwing draw from leaving the surface locked.
                            canvas = view.holder.lockCanvas();
                            if (canvas != null && running) {
                                manager.draw(canvas, this);
                            }
                        } catch (Exception e) {
                        } finally {
                            try {
                                if (canvas != null) {
                                    view.holder.unlockCanvasAndPost(canvas);
                                }
                            } catch (Exception e) {
                            }
                        }

                        // elapsed time expressed in frames of a 60 fps timeline
                        if (lastFrameTime != 0 && running) {
                            // For example 33,333,332 ns since the last frame gives 2.0, so
                            // particles advance two frames' worth; the draw above shows the state
                            // from the previous update.
                            manager.update((float) ((now - lastFrameTime) * 1.0 / 1.6666666E7), this);
                        }

                        // Keeping the loop alive only while particles remain lets it stop once the
                        // last one is recycled.
                        if (manager.hasParticles() && running) {
                            val = true;
                        }
                    }
                    break;

                case MSG_DRAW:
                    DrawParams params = (DrawParams) msg.obj;
                    for (int i = 0; i < msg.arg1; ++i)
                    {
                        // addParticle stops at MAX_PARTICLES, so the surplus of a large count is
                        // dropped.
                        manager.addParticle(params.x, params.y, params.rotation, -8 * i, params.bitmapIndex);
                    }

                    // Starts rendering only when no frame is pending; otherwise the running loop
                    // picks up the new particles, and a second MSG_RENDER chain would double the
                    // frame rate.
                    if (!scheduled)
                    {
                        val = true;
                    }
                    break;
            }


            if (val)
            {
                scheduled = true;

                // The delay is the frame interval minus this message's work in whole milliseconds,
                // never below 0: 5.4 ms of work truncates to 5, leaving 11.67, which the cast
                // turns into 11 ms.
                sendEmptyMessageDelayed(
                        MSG_RENDER, Math.max(0L, (long) (FRAME_INTERVAL_MS - (System.nanoTime() - now) / 1000000L))
                );
                lastFrameTime = now;
            }
            else
            {
                if (!running)
                {
                    // Reached after a stop, so leftover particles do not reappear when the surface
                    // comes back.
                    manager.clear();
                }

                scheduled = false;
            }
        }
    }

}
