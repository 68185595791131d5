/*
 * Plays a sequence of drawable resources in an ImageView by posting MSG_NEXT_FRAME messages to a
 * private Handler, where each message shows one frame and schedules the next after that frame's
 * delay. Images are set with setResourceImages, and looping is set with the setAnim methods, which
 * also call start. Calling stop or hiding the view cancels queued messages. The running flag gates
 * every step, and the listener fires when a counted run ends.
 */
package com.solrino.base.view.fox;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class FrameAnimationView extends ImageView {
    private static final String TAG = FrameAnimationView.class.getSimpleName();
    /**
     * Stored by reference, not copied, so later writes to the caller's array change what plays.
     */
    private int[] resourceImages;
    private int[] frameDurations;
    private boolean repeatAlways = true;//循环播放
    private boolean running = false;
    public FrameAnimationListener listener;
    public boolean autoPlay = true;//自动播放，如果为false，需要手动调用start方法

    /**
     * Passes left when repeatAlways is false; any value of 1 or less still plays one full pass,
     * because the check runs only after a pass completes.
     */
    private int repeatCount = 1;

    private static final int MSG_NEXT_FRAME = 1;
    private int frameIndex = 0;
    private int defaultDelay = 60;
    private FrameHandler handler = new FrameHandler(this);


    public FrameAnimationView(Context context) {
        this(context, null);
    }

    public FrameAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Restarts from frame 0 and clears queued frames; the posted message only animates if running
     * is already true, otherwise nextFrame just calls stop.
     */
    public void setResourceImages(int[] resourceImages) {
        this.frameIndex = 0;
        this.resourceImages = resourceImages;
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(MSG_NEXT_FRAME);
    }

    public void setResourceImages(int[] resourceImages, int defaultDelay) {
        setResourceImages(resourceImages);
        this.defaultDelay = defaultDelay;
    }

    /**
     * On a length mismatch the previously accepted durations array, if any, is kept.
     */
    public void setResourceImages(int[] resourceImages, int[] frameDurations) {
        setResourceImages(resourceImages);
        if (this.resourceImages.length == frameDurations.length) {
            this.frameDurations = frameDurations;
        }
    }

    public int[] getResourceImages() {
        return resourceImages;
    }

    public int getResourceCount() {
        if (resourceImages == null) return 0;
        return resourceImages.length;
    }

    public void setAnimOnce() {
        setAnimRepeatCount(false, 1);
    }

    public void setAnimOnce(FrameAnimationListener listener) {
        setAnimRepeatCount(false, 1);
        this.listener = listener;
    }

    public void setAnimRepeatAlways() {
        setAnimRepeatCount(true, 1);
    }

    /**
     * The fields change even when start returns early, so a loop that is already running uses the
     * new mode at the end of its current pass.
     */
    public void setAnimRepeatCount(boolean repeatAlways, int repeatCount) {
        this.repeatAlways = repeatAlways;
        this.repeatCount = repeatCount;
        start();
    }

    public void start() {
        if (!running) {
            running = true;
        } else return;
        frameIndex = 0;
        // running stays true when no images are set, so a later setResourceImages begins playback.
        if (resourceImages == null) return;
        handler.sendEmptyMessage(MSG_NEXT_FRAME);
    }

    public void stop() {
        running = false;
        handler.removeCallbacksAndMessages(null);
    }

    private static class FrameHandler extends Handler {
        WeakReference<FrameAnimationView> view;

        public FrameHandler(FrameAnimationView view) {
            this.view = new WeakReference<>(view);
        }

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MSG_NEXT_FRAME:
                    if (view != null && view.get() != null) {
                        view.get().nextFrame();
                    }
                    break;
            }
        }
    }

    private void nextFrame() {
        if (getVisibility() != VISIBLE || !running) {
            stop();
            return;
        }
        if (frameIndex < getResourceCount()) {
            setImageResource(resourceImages[frameIndex]);
            // The delay is read before the index advances, so it belongs to the frame just shown.
            int delay = getDelay();
            frameIndex = frameIndex + 1;
            if (frameIndex == resourceImages.length) {
                frameIndex = 0;
                if (!repeatAlways) {
                    // With repeatCount 2 and 3 frames, the view shows 0,1,2,0,1,2, then stops and
                    // notifies right after the last frame, without waiting for that frame's delay.
                    if (--repeatCount < 1) {
                        stop();
                        if (listener != null) listener.onFrameAnimationEnd();
                        return;
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_NEXT_FRAME, delay);
                    }
                } else {
                    handler.sendEmptyMessageDelayed(MSG_NEXT_FRAME, delay);
                }
            } else {
                handler.sendEmptyMessageDelayed(MSG_NEXT_FRAME, delay);
            }

        }
    }

    private int getDelay() {
        int delay = 0;
        // Falls back to defaultDelay when no durations were accepted or the index is beyond them.
        if (frameDurations == null || frameIndex >= frameDurations.length) {
            delay = defaultDelay;
        } else {
            delay = frameDurations[frameIndex];
        }
        return delay;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        if (visibility == GONE || visibility == INVISIBLE) {
            stop();
        } else if (getResourceCount() > 0 && visibility == VISIBLE && repeatAlways && autoPlay) {
            start();
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    public void setFrameAnimListener(FrameAnimationListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }
}
