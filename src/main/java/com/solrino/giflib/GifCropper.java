/*
 * Crops every frame of a GIF file to a rectangle and writes the result as a new GIF on a
 * background thread. Both entry points copy the rectangle, paths and listener into instance
 * fields, which the worker thread then reads. The thread decodes frames one by one into a single
 * full-size ARGB bitmap, cuts each one out with cropBitmap, and hands the piece to an encoder: the
 * native-backed UxGifflen in cropGif or GifEncoder writing to a stream in cropGifToFile. Progress
 * and completion go to the listener from that thread.
 */
package com.solrino.giflib;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Class GifCropper.
 * Crop GIF which axis parameter are input from a file
 */
public class GifCropper {
    /**
     * Every callback runs on the worker thread started by cropGif or cropGifToFile, not on the
     * caller's thread.
     */
    public interface GifCropListener {
        // 裁剪完成
        void onFinish(Uri result);

        // 裁剪进度
        void onProgress(int progress);

        /**
         * cropBitmap sends -901 here when the rectangle does not fit the frame.
         */
        void onError(int errorCode);
    }

    // 日志TAG
    private static final String TAG = GifCropper.class.getSimpleName();

    /**
     * These defaults are replaced on every call to cropGif or cropGifToFile before the worker
     * reads them.
     */
    private int cropX = 0;
    private int cropY = 0;
    private int cropWidth = 100;
    private int cropHeight = 100;

    // 裁剪完成监听
    private GifCropListener callback = null;

    private String sourcePath;
    private String outputPath;
    private UxGifflen encoder = null;
    /**
     * Passed to the UxGifflen builder in cropGif, along with colorCount.
     */
    private int quality = 128;
    private int colorCount = 40;

    /**
     * The rectangle goes into shared fields, so a second call before the first thread reads them
     * changes what that thread crops.
     */
    public void cropGif(final Context context,
                        String source, String output,
                        int cropX, int cropY, int cropWidth, int cropHeight,
                        GifCropListener listener) {
        this.cropX = cropX;
        this.cropY = cropY;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        sourcePath = source;
        outputPath = output;
        callback = listener;

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() { // 图片裁剪
                long t = System.currentTimeMillis();
                File file = new File(sourcePath);
                InputStream inputStream;
                try {
                    inputStream = new FileInputStream(file);
                    FrameSequence frameSequence = FrameSequence
                            .decodeStream(inputStream);
                    int mFrameCount = frameSequence.getFrameCount();
                    // Returns with no listener callback, so the caller gets neither onFinish nor
                    // onError.
                    if (mFrameCount <= 0) {
                        Log.e(TAG, "Gif Frame Count is less than zero");
                        return;
                    }
                    FrameSequence.State frameSequenceState = frameSequence
                            .createState();
                    Bitmap dstBmp = Bitmap.createBitmap(
                            frameSequence.getWidth(),
                            frameSequence.getHeight(),
                            Bitmap.Config.ARGB_8888);
                    // The delay from this first decode is used for every output frame; 0 or less
                    // becomes 50.
                    long delay = frameSequenceState.getFrame(-1, dstBmp, 0);
                    if (delay <= 0)
                        delay = 50;
                    encoder = new UxGifflen.Builder().quality(quality).delay((int) delay).color(colorCount).width(GifCropper.this.cropWidth).height(GifCropper.this.cropHeight).listener(new UxGifflen.OnEncodeFinishListener() {
                        @Override
                        public void onEncodeFinish(String path) {
                            Log.e("UxinGifUtil", "gifflen was finished");
                        }
                    }).build();
                    // Output size is the crop size, not the source size.
                    encoder.init(GifCropper.this.cropWidth, GifCropper.this.cropHeight, outputPath);
                    for (int i = 0; i < frameSequence.getFrameCount(); i++) {
                        // Each frame is drawn into the same dstBmp, passing the previous frame
                        // index i - 1.
                        frameSequenceState.getFrame(i, dstBmp, i - 1);
                        Bitmap bmp = cropBitmap(dstBmp, GifCropper.this.cropX, GifCropper.this.cropY,
                                GifCropper.this.cropWidth, GifCropper.this.cropHeight);
                        // cropBitmap has already reported onError; the encoder and input are
                        // closed and onFinish is skipped.
                        if (bmp == null) {
                            dstBmp.recycle();
                            encoder.close();
                            inputStream.close();
                            return;
                        }
                        encoder.addFrame(bmp, GifCropper.this.cropWidth, GifCropper.this.cropHeight);
                        // Computed before the frame count includes this frame, so 10 frames report
                        // 0, 10, ..., 90; onFinish marks completion.
                        callback.onProgress((int) ((float) i / (float) frameSequence.getFrameCount() * 100));
                    }
                    dstBmp.recycle();
                    encoder.close();

                    // Called only after encoder.close(), so the file at outputPath is complete
                    // when the listener sees it.
                    callback.onFinish(Uri.fromFile(new File(outputPath)));
                    inputStream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    Log.e("UxGifUtil",
                            "ElapseTime : "
                                    + String.valueOf(System
                                    .currentTimeMillis() - t)
                    );
                }
                Log.e("UxGifUtil",
                        "ElapseTime : "
                                + String.valueOf(System.currentTimeMillis()
                                - t)
                );
                Log.e(TAG, "Gif Crop finished");
            }
        });
        thread.start();
    }

    public void cropGifToFile(final Context context,
                              String source, String output,
                              int cropX, int cropY, int cropWidth, int cropHeight,
                              GifCropListener listener) {
        this.cropX = cropX;
        this.cropY = cropY;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        sourcePath = source;
        outputPath = output;
        callback = listener;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() { // 图片裁剪
                long t = System.currentTimeMillis();

                File file = new File(sourcePath);
                InputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(file);
                    FrameSequence frameSequence = FrameSequence
                            .decodeStream(inputStream);
                    int mFrameCount = frameSequence.getFrameCount();
                    if (mFrameCount <= 0) {
                        Log.e(TAG, "Gif Frame Count is less than zero");
                        return;
                    }
                    FrameSequence.State frameSequenceState = frameSequence
                            .createState();
                    Bitmap dstBmp = Bitmap.createBitmap(
                            frameSequence.getWidth(),
                            frameSequence.getHeight(),
                            Bitmap.Config.ARGB_8888);
                    // The delay is ignored here; GifEncoder keeps its own frame timing.
                    frameSequenceState.getFrame(-1, dstBmp, 0);
                    GifEncoder cropEncoder = new GifEncoder();
                    File gif = new File(outputPath);
                    FileOutputStream fos = new FileOutputStream(gif);
                    cropEncoder.start(fos);
                    for (int i = 0; i < frameSequence.getFrameCount(); i++) {
                        frameSequenceState.getFrame(i, dstBmp, i - 1);
                        Bitmap bmp = cropBitmap(dstBmp, GifCropper.this.cropX, GifCropper.this.cropY,
                                GifCropper.this.cropWidth, GifCropper.this.cropHeight);

                        // The output stream is closed without finish(), and onFinish is not
                        // called.
                        if (bmp == null) {
                            fos.close();
                            dstBmp.recycle();
                            return;
                        }
                        cropEncoder.addFrame(bmp);
                        callback.onProgress((int) ((float) i / (float) frameSequence.getFrameCount() * 100));
                    }
                    // finish() must come before closing fos so that the encoder's last bytes reach
                    // the file.
                    cropEncoder.finish();
                    fos.close();
                    dstBmp.recycle();
                    callback.onFinish(Uri.fromFile(new File(outputPath)));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The input is closed here on every path, including early returns.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    Log.e("UxGifUtil",
                            "ElapseTime : "
                                    + String.valueOf(System.currentTimeMillis()
                                    - t));
                }
                Log.e("UxGifUtil",
                        "ElapseTime : "
                                + String.valueOf(System.currentTimeMillis()
                                - t)
                );
                Log.e(TAG, "Gif Crop finished");
            }
        });
        thread.start();
    }

    // 将裁剪信息转换成Bitmap
    private Bitmap cropBitmap(Bitmap srcBmp, int cropX, int cropY, int cropWidth, int cropHeight) {
        // Only the right and bottom edges are checked; for example a 200-wide frame with cropX 150
        // and width 60 reaches 210 and is rejected.
        int srcBmpWidth = srcBmp.getWidth();
        int srcBmpHeight = srcBmp.getHeight();
        if ((cropX + cropWidth <= srcBmpWidth) && (cropY + cropHeight <= srcBmpHeight)) {
            Log.e("UxGifUtil", "CropBitmap");
            // A null matrix with no filtering gives a plain copy of the region at its original
            // size.
            return Bitmap.createBitmap(srcBmp, cropX, cropY, cropWidth, cropHeight, null, false);
        } else {
            // Reports -901 and returns null; the callers then stop cropping.
            if (null != callback) {
                callback.onError(-901);
            }
            Log.e("UxGifUtil", "Crop size is Illegal");
        }
        return null;
    }
}
