/*
 * Shows a series of drawable frames in an ImageView, one frame per Handler tick. The constructor
 * reads frame ids from a typed array resource, shows the first frame and sets up decode options
 * whose inBitmap points at the bitmap decoded there. start posts a runnable that reposts itself
 * every frameDelay ms and, while the view is shown, advances the index and sets the next frame
 * either as a decoded bitmap or as a resource. stop clears running, so the next tick ends the loop
 * and reports onStopped. release removes pending ticks. The view is held through a SoftReference,
 * and the loop also ends once that reference is cleared.
 */
package com.solrino.base.gift;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.SoftReference;

/**
 * to support view popup or animation with a set of animation frames.
 *
 * A GiftFrameAnimation is used for showing an specific view with a series of pics effect
 *
 * ps:support to play looping or playing once
 * 本类专门为gift使用 注意节省内存和性能
 */

public class GiftFrameAnimation {

    private Handler handler;

    private Context context;

    private int frameArrayId;

    private boolean running;

    /**
     * Set true inside the runnable and false when it ends, so start does not post a second loop
     * while one is already ticking.
     */
    private boolean scheduled;

    /**
     * A soft reference lets the view be collected; the runnable ends the loop when get() returns
     * null.
     */
    private SoftReference<ImageView> viewRef;

    private boolean looping = false;

    private Bitmap currentBitmap = null;
    private BitmapFactory.Options options;

    /**
     * frames  ids array
     */
    private int[] frameIds;

    private int frameIndex;

    private int frameDelay;

    private FrameAnimationListener listener;

    public GiftFrameAnimation(Context context, ImageView view,
                              int frameArrayId, int targetFps) {

        // The application context is kept so this object does not hold an Activity.
        this.context = context.getApplicationContext();

        this.frameArrayId = frameArrayId;

        frameIndex = -1;

        running = false;

        scheduled = false;

        // Integer division: 24 fps gives 41 ms and 60 fps gives 16 ms; a targetFps of 0 throws
        // ArithmeticException.
        frameDelay = 1000 / targetFps;

        viewRef = new SoftReference<>(view);

        // new Handler() binds to the constructing thread's Looper, so the object must be built on
        // a thread that has one, normally the UI thread.
        handler = new Handler();

        loadFrameIds();

        // The array resource must hold at least one frame, or this index throws.
        view.setImageResource(frameIds[0]);

        // 后续帧解码时复用这里得到的bitmap（inBitmap）
        options = createDecodeOptions();

        // nextFrameId moves frameIndex from -1 to 0 here, so the first tick after start shows the
        // frame at index 1.
        currentBitmap = decodeFrame(options, nextFrameId());

        options.inBitmap = currentBitmap;

    }

    private BitmapFactory.Options createDecodeOptions() {

        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inSampleSize = 1; // 当inSampleSize = 1时，不进行压缩
        options.inMutable = true; // 解码可得的Bitmap是否可以进行修改，为了可以开启内存复用，可以重用Bitmap
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565; // 不需要透明度，设成RGB_565，
        // 存储效率上会比ARGB_8888 要高
        return options;
    }


    private Bitmap decodeFrame(BitmapFactory.Options options, int frameId) {
        return BitmapFactory.decodeResource(viewRef.get().getResources(), frameId, options);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    private int nextFrameId() {

        frameIndex++;

        if (null != listener) {
            // Progress is reported before the wrap check, so with 10 frames the step to index 10
            // reports 1.0 once.
            listener.onProgress((float) (frameIndex * 1.0 / frameIds.length));
        }

        // With 10 frames and looping false, index 10 wraps to 0 and playback goes on; with looping
        // true it is held at 9 and running is cleared, so the next tick stops the loop.
        if (frameIndex >= frameIds.length) {

            // looping为true时停在最后一帧并结束播放
            if (looping) {
                running = false;

                // 播放结束
                frameIndex = frameIds.length - 1;

            } else {

                // 否则回到第一帧继续播放
                frameIndex = 0;
            }

        }

        return frameIds[frameIndex];
    }

    public synchronized void start() {

        // Setting running before the scheduled check means that start called after stop, but
        // before the next tick, keeps the existing loop going.
        running = true;

        if (scheduled) {
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                ImageView view = viewRef.get();
                if (!running || view == null) {
                    scheduled = false;

                    // 播放停止（如果listener不空）
                    if (null != listener) {
                        listener.onStopped();
                    }

                    return;
                }
                scheduled = true;

                // 安排下一帧
                handler.postDelayed(this, frameDelay);

                // While the view is not shown the loop keeps ticking but the frame index does not
                // advance.
                if (view.isShown()) {
                    //获取下一帧的id
                    int nextFrameId = nextFrameId();
                    if (currentBitmap != null) {

                        // 主动销毁前一帧
                        if (!(currentBitmap == null || currentBitmap.isRecycled())) {
                            currentBitmap.recycle();
                            currentBitmap = null;
                        }

                        // Catching Error covers failures such as OutOfMemoryError during decoding;
                        // the frame then falls back to setImageResource below.
                        try {
                            InputStream is = view.getResources().openRawResource(nextFrameId);
                            // 复用bitmap
                            currentBitmap = BitmapFactory.decodeStream(is, null, options);
                        } catch (Error error) {
                            error.printStackTrace();

                            if (currentBitmap != null) {
                                currentBitmap.recycle();
                                currentBitmap = null;
                            }
                        }

                        if (currentBitmap != null) {
                            // view hold并显示bitmap
                            view.setImageBitmap(currentBitmap);
                        } else {
                            view.setImageResource(nextFrameId);
                        }
                    } else {
                        view.setImageResource(nextFrameId);
                    }
                }

            }
        };

        handler.post(runnable);

    }

    public synchronized void stop() {
        running = false;
    }

    public void release() {

        context = null;
        listener = null;

        if (null != handler) {
            // Removes every pending runnable of this handler, so the loop stops without calling
            // onStopped; the listener is already cleared above.
            handler.removeCallbacksAndMessages(null);
        }

    }

    private void loadFrameIds() {
        TypedArray ta = context.getResources().obtainTypedArray(frameArrayId);
        int n = ta.length();
        frameIds = new int[n];
        for (int i = 0; i < n; i++) {
            // Entries that are not resources are stored as 0.
            frameIds[i] = ta.getResourceId(i, 0);
        }
        // A TypedArray must be recycled after use so the framework can reuse it.
        ta.recycle();
    }


    public void setListener(FrameAnimationListener listener) {
        this.listener = listener;
    }


    public interface FrameAnimationListener {

        void onProgress(float rate);

        void onFinished();

        void onStopped();

    }

    /** looping is this class's "stop at the last frame" switch (see nextFrameId). */
    public void setOneShot(boolean oneShot) {
        setLooping(oneShot);
    }

    /**
     * Same as setListener.
     */
    public void setAnimationListener(FrameAnimationListener listener) {
        setListener(listener);
    }
}
