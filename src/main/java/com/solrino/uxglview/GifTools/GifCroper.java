/*
 * Crops every frame of a GIF file to one rectangle and re-encodes the result as a new GIF on a
 * background thread. CropGif starts the worker and returns a Uri for the destination straight
 * away, so callers learn the outcome through the listener. The worker decodes the source with
 * GifDecoder and crops each frame through cropBitmap. It encodes the frames into an in-memory
 * buffer and then writes that buffer to dstPath. All listener callbacks are made from the worker
 * thread.
 */
package com.solrino.uxglview.GifTools;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.solrino.giflib.GifEncoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GifCroper {
    /**
     * Stays null when the constructor gets null, which is why every callback site checks it first.
     */
    private onGifCropListener mGifCropListener = null;

    public GifCroper(onGifCropListener GifCropListener) {
        if (GifCropListener != null) {
            mGifCropListener = GifCropListener;
        }

    }

    //====================================================
    // methods
    //====================================================
    public Uri CropGif(final String srcPath, final String dstPath, final int cx, final int cy, final int cWidth, final int cHeight) {

        Thread croper = new Thread(new Runnable() {
            @Override
            public void run() {
                long starTime = System.currentTimeMillis();
                GifDecoder decoder = new GifDecoder(null);

                File srcFile = new File(srcPath);

                try {

                    decoder.read(new FileInputStream(srcFile));

                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    GifEncoder localGifEncoder = new GifEncoder();
                    localGifEncoder.start(bos);

                    // 设置Repeat
                    localGifEncoder.setRepeat(0);
                    // 设置相邻帧的间隔时间
                    localGifEncoder.setDelay(decoder.getDelay(0));

                    for (int i = 0; i < decoder.getFrameCount(); i++) {
                        Bitmap localObject = decoder.getFrame(i);

                        // A null result ends the worker through the return below. The finally
                        // block still runs, so onFinished follows the onError already sent, and no
                        // output file is written.
                        Bitmap cropped = cropBitmap(localObject, cx, cy, cWidth, cHeight);
                        // crop area outside the frame; onError has already been reported
                        if (cropped == null) {
                            return;
                        }
                        localGifEncoder.addFrame(cropped.copy(Bitmap.Config.RGB_565, false));

                        if (mGifCropListener != null) {

                            // Progress is sent after each frame is added, so with 10 frames the
                            // values are 0.0, 0.1 … 0.9. The value 1.0 is sent only after the file
                            // write succeeds.
                            mGifCropListener.onProgress(GifCroper.this, (float) i / (float) decoder.getFrameCount());
                        }
                    }
                    localGifEncoder.finish();

                    // The whole encoded GIF is held in bos until this point and is written to disk
                    // in one go.
                    try {
                        FileOutputStream out = new FileOutputStream(dstPath);
                        bos.writeTo(out);
                        bos.flush();
                        out.flush();
                        bos.close();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (mGifCropListener != null) {
                            // Uses the same code as an out-of-bounds crop rectangle, so the
                            // listener cannot tell the two failures apart.
                            mGifCropListener.onError(GifCroper.this, -999);
                        }
                        return;
                    }

                    if (mGifCropListener != null) {

                        mGifCropListener.onProgress(GifCroper.this, 1.0f);
                    }


                } catch (FileNotFoundException e) {
                    // Decode and read failures only print a stack trace and send no onError, but
                    // onFinished still fires from the finally block.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (mGifCropListener != null) {

                        // Runs on every exit from the try, including the early returns.
                        mGifCropListener.onFinished(GifCroper.this);
                    }
                }

                long duration = System.currentTimeMillis() - starTime;

                Log.e("Tomasz", "Duration : " + String.valueOf(duration));
            }
        });

        croper.start();

        Log.e("Tomasz", "Gif Encode Finish");

        // Returned as soon as the thread starts, so the file may not exist yet or may never be
        // written.
        return Uri.fromFile(new File(dstPath));
    }

    private Bitmap cropBitmap(Bitmap bitmap, int cx, int cy, int cWidth, int cHeight) {

        int w = bitmap.getWidth(); // 得到图片的宽，高
        int h = bitmap.getHeight();

        // Only the right and bottom edges are checked. For example, with a 100-pixel-wide frame,
        // cx 20 and width 80 passes, while width 81 fails.
        if (cx + cWidth <= w && cy + cHeight <= h) {
            Log.e("Tom", "CropBitmap");

            return Bitmap.createBitmap(bitmap, cx, cy, cWidth, cHeight, null, false);


        }else {

            if (mGifCropListener != null) {
                mGifCropListener.onError(GifCroper.this, -999);
            }

            Log.e("GifCroper", "Crop size is Illegal");

            return null;
        }

    }

    //====================================================
    // listeners
    //====================================================

    public interface onGifCropListener {
        /**
         * Progress is a fraction from 0 to 1 for the GifCroper that made the call.
         */
        void onProgress(GifCroper cropThread, float progress);

        void onError(GifCroper cropThread, int error);

        void onFinished(GifCroper cropThread);
    }
}
