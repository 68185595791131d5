/*
 * Stand-in for com.garnemex.LargeImageView, the view of the app's large-image viewer library
 * (the in-tree com.garnemex.source.* and TaskRunner belong to it); no registry serves it.
 * It shows the whole image scaled to fit the view: an ImageSource is decoded in the background
 * (BitmapRegionDecoder, subsampled to the view's width), a Bitmap is shown as given.
 */
package com.garnemex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.garnemex.source.ImageSource;

public class LargeImageView extends View {

    private final TaskRunner taskRunner = new TaskRunner();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private TaskRunner.BackgroundTask loadTask;
    private Bitmap bitmap;

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        taskRunner.cancel(loadTask);
        loadTask = null;
        this.bitmap = bitmap;
        invalidate();
    }

    public void setImage(final ImageSource source) {
        taskRunner.cancel(loadTask);
        bitmap = null;
        invalidate();
        if (source == null) {
            return;
        }
        final int targetWidth = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        loadTask = new TaskRunner.BackgroundTask() {
            private Bitmap decoded;

            @Override
            protected void runTask() {
                BitmapRegionDecoder decoder = null;
                try {
                    decoder = source.createDecoder();
                    int w = decoder.getWidth();
                    int h = decoder.getHeight();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    while (w / (options.inSampleSize * 2) >= targetWidth) {
                        options.inSampleSize *= 2;
                    }
                    decoded = decoder.decodeRegion(new Rect(0, 0, w, h), options);
                } catch (Exception e) {
                    decoded = null;
                } finally {
                    if (decoder != null) {
                        decoder.recycle();
                    }
                }
            }

            @Override
            protected void onDone() {
                bitmap = decoded;
                invalidate();
            }
        };
        taskRunner.execute(loadTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        taskRunner.cancel(loadTask);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // 按宽度铺满；比视图高的图从顶部开始显示，矮的垂直居中
        float scale = getWidth() / (float) bitmap.getWidth();
        float dy = Math.max(0, (getHeight() - bitmap.getHeight() * scale) / 2f);
        matrix.setScale(scale, scale);
        matrix.postTranslate(0, dy);
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
