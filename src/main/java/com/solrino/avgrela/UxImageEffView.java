/*
 * A TextureView that starts a GlRenderThread once its surface exists and forwards bitmap display,
 * clearing and animation requests to it. It keeps a copy of the last shown bitmap so the image can
 * be shown again when a new surface arrives. It also reports surface readiness and destruction to
 * an optional ViewListener. Requests made before the surface exists, while renderThread is null,
 * are ignored.
 */
package com.solrino.avgrela;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

public class UxImageEffView extends TextureView implements TextureView.SurfaceTextureListener {
    private static String TAG = UxImageEffView.class.getName();

    private GlRenderThread renderThread = null;

    /**
     * A private ARGB_8888 copy of the last bitmap passed to showAnimation. The bitmap handed to
     * the render thread is recycled there, so this copy is what survives.
     */
    private Bitmap lastBitmap = null;
    private ViewListener viewListener = null;

    public UxImageEffView(Context context) {
        this(context, null);
    }

    public UxImageEffView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UxImageEffView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSurfaceTextureListener(this);
        setClickable(true);
    }

    public void setViewListener(ViewListener _listener) {
        viewListener = _listener;
    }

    public void recycleBitmap() {
        if (lastBitmap != null) {
            lastBitmap.recycle();
            lastBitmap = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A new render thread and EGL setup are made for each surface. clearToColor(0) gives the
        // default light background before anything else is drawn.
        renderThread = new GlRenderThread(getContext(), surface, width, height);
        renderThread.start();
        renderThread.clearToColor(0);
        Log.e(TAG, "onSurfaceTextureAvailable is called");
        if(lastBitmap != null && !lastBitmap.isRecycled()) {
            // Passing the stored copy makes showAnimation copy it again and hand the old copy to
            // the render thread, which recycles it.
            showAnimation(lastBitmap, null);
        }
        if (viewListener != null) {
            viewListener.onSurfaceReady();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.e(TAG, "onSurfaceTextureDestroyed is called");
        if (renderThread != null) {
            renderThread.release();
        }
        if (viewListener != null) {
            viewListener.onSurfaceDestroyed();
        }
        // Returning true lets the view release the SurfaceTexture itself; the queued release on
        // the render side only tears down the GL state.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private void showBitmap(Bitmap bitmap, boolean hasBackground) {
        if (renderThread != null && !bitmap.isRecycled()) {
            renderThread.showBitmap(bitmap, hasBackground);
        }
    }

    public void clearCanvas(int color) {
        if (renderThread != null) {
            // Drops the stored copy so a later surface does not show the old image again; the copy
            // is not recycled here.
            lastBitmap = null;
            renderThread.clearToColor(color);
        }
    }

    /**
     * With an item and a usable bitmap, the bitmap is shown without background, the item's
     * listener is told at once that it has finished, and the item is then started on the render
     * thread. With an item and a recycled bitmap, the listener gets ERROR_ABORTED and nothing
     * plays. With an item and no bitmap, only the item is started. Without an item, the bitmap is
     * shown with background.
     */
    public void showAnimation(final Bitmap bitmap, final AnimationItem item) {
        if (renderThread != null) {
            Log.v(TAG, "bitmap copy start");
            if (bitmap != null && !bitmap.isRecycled()) {
                lastBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            }
            Log.v(TAG, "bitmap copy success");
            if (item != null) {
                if (bitmap != null) {
                    if (bitmap.isRecycled()) {
                        logBitmapState(1, bitmap);
                        if (item.listener != null) {
                            item.listener.onItemError(item, AnimationItem.ERROR_ABORTED);
                        } else {
                            Log.e(TAG, "AVG Animation hasn't listener");
                        }
                        return;
                    }
                    this.showBitmap(bitmap, false);

                    if (item.listener != null) {
                        item.listener.onItemFinished(item);
                    } else {
                        Log.e(TAG, "showBitmap animation.anilistener is null");
                    }

                }
                renderThread.playAnimation(item);
            } else {
                Log.v(TAG, "start Action, Show Img");
                if (!bitmap.isRecycled()) {
                    this.showBitmap(bitmap, true);
                } else {
                    logBitmapState(2, bitmap);
                }
            }
        }
    }

    /**
     * Code 1 marks a recycled bitmap that came with an item, and code 2 one that came without.
     */
    private void logBitmapState(int code, Bitmap bmp) {
        String codeStr = String.valueOf(code);
        if (bmp == null) {
            Log.e(TAG, "bmp is null " + codeStr);
        } else if (bmp.isRecycled()) {
            Log.e(TAG, "bmp is recycled " + codeStr);
        } else {
            Log.e(TAG, "bmp is ready " + codeStr);
        }

    }
}
