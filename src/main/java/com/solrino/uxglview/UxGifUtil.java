/*
 * Crops every frame of a GIF file and re-encodes the cropped frames into a new GIF. StartCropGif
 * stores the source and destination paths, crop rectangle and color settings in fields, then
 * starts a thread that feeds the source file to a GifDecoder with this object as its listener. The
 * decoder callbacks then drive the UxGifflen encoder: onBegin builds and opens it with the frame
 * delay, onProgress crops each decoded Bitmap and adds it as a frame, and onEnd closes it and
 * reports the destination Uri. Frames reach the encoder only after onBegin has created it, and the
 * worker thread and the callbacks share all state through instance fields.
 */
package com.solrino.uxglview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.solrino.giflib.UxGifflen;
import com.solrino.uxglview.GifTools.GifDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class UxGifUtil implements GifDecoder.onEncoderListener{
    /**
     * Top-left corner of the crop rectangle, in pixels of each decoded frame.
     */
    private int mMinX = 0;
    private int mMinY = 0;
    /**
     * Crop and output size. StartCropGif stores the requested size minus 2, so a 300 by 200
     * request yields 298 by 198 frames.
     */
    private int mWidth = 100;
    private int mHeight = 100;
    private String mSrcPath;
    private String mDstPath;
    /**
     * Passed to the encoder builder as color and quality. Only the longer StartCropGif overload
     * changes them, so the shorter one reuses 128 and 40 or whatever an earlier call set.
     */
    private int mColorArea = 128;
    private int mColorQuality = 40;
    /**
     * Encoder that exists only between onBegin and onEnd; onProgress adds no frame while it is
     * null.
     */
    private UxGifflen mGifflen = null;
    private UxGifEncodeListener mEncoderLister = null;
    /**
     * Number of frames added to the encoder, reset by each StartCropGif call and logged by onEnd.
     */
    private int mCounter = 0;

    static {
        // Loaded when the class is initialized; if the native library is missing, loading the
        // class throws UnsatisfiedLinkError.
        System.loadLibrary("liveroomeffect");
    }

    /**
     * Callbacks arrive on the decoding thread. Error codes are -903 for a missing or unreadable
     * source, -901 for a crop outside the frame, 902 for a frame that could not be cropped, or
     * whatever code the decoder reports.
     */
    public interface UxGifEncodeListener {
        /**
         * 编码完成
         *
         * @param uri
         */
        void onFinish(Uri uri);

        /**
         * 编码出错
         *
         * @param code
         */
        void onError(int code);
    }

    /**
     * Every call overwrites the fields that a conversion already running on this instance is
     * reading.
     */
    public void StartCropGif(String srcPath, String dstPath, int minX, int minY, int width, int height, UxGifEncodeListener encode) {
        mMinX = minX;
        mMinY = minY;
        mWidth = width - 2;
        mHeight = height - 2;

        mSrcPath = srcPath;
        mDstPath = dstPath;

        mEncoderLister = encode;
        mCounter = 0;
        // Decoding runs on a new thread, so every listener callback arrives off the caller's
        // thread. A file or IO failure is printed and reported to the listener through onError.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                GifDecoder decoder = new GifDecoder(UxGifUtil.this);
                File inFile = new File(mSrcPath);
                try {
                    // The decoder is given the already reduced width and height as well.
                    decoder.convert(new FileInputStream(inFile), mWidth, mHeight);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    if (mEncoderLister != null) mEncoderLister.onError(-903);
                } catch (IOException e) {
                    e.printStackTrace();
                    if (mEncoderLister != null) mEncoderLister.onError(-903);
                } finally {
                    long endTime = System.currentTimeMillis();
                    Log.e("UxGifUtil", "ElapseTime : " + String.valueOf(endTime - startTime));
                }
            }
        }).start();
    }

    /**
     * Same as the shorter overload, but it also sets the encoder's color and quality values before
     * starting.
     */
    public void StartCropGif(String srcPath, String dstPath, int minX, int minY, int width, int height,int colorArea,int colorQuality, UxGifEncodeListener encode) {
        mMinX = minX;
        mMinY = minY;
        mWidth = width - 2;
        mHeight = height - 2;

        mSrcPath = srcPath;
        mDstPath = dstPath;

        mEncoderLister = encode;
        mCounter = 0;

        mColorArea = colorArea;
        mColorQuality =  colorQuality;
        new Thread(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                GifDecoder decoder = new GifDecoder(UxGifUtil.this);
                File inFile = new File(mSrcPath);
                try {
                    decoder.convert(new FileInputStream(inFile), mWidth, mHeight);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    if (mEncoderLister != null) mEncoderLister.onError(-903);
                } catch (IOException e) {
                    e.printStackTrace();
                    if (mEncoderLister != null) mEncoderLister.onError(-903);
                } finally {
                    long endTime = System.currentTimeMillis();
                    Log.e("UxGifUtil", "ElapseTime : " + String.valueOf(endTime - startTime));
                }
            }
        }).start();
    }

    @Override
    public void onBegin(GifDecoder decoder,int frameDelay) {
        int delay = frameDelay;

        // A zero or negative delay from the decoder is replaced by 2.
        if(frameDelay <= 0) {
            delay = 2;
        }

        mGifflen = new UxGifflen.Builder()
                .color(mColorArea)
                .delay(delay)
                .quality(mColorQuality)
                .width(mWidth)
                .height(mHeight)
                .listener(new UxGifflen.OnEncodeFinishListener() {
                    @Override
                    public void onEncodeFinish(String filePath) {
                        Log.e("UxinGifUtil", "gifflen was finished");
                    }
                })
                .build();

        // Opens the destination path for output at the cropped size.
        mGifflen.init(mWidth, mHeight, mDstPath);
    }

    @Override
    public void onProgress(GifDecoder decoder, Bitmap bmp,float progress) {
        // Cropping runs before the encoder check. On a bad crop, cropBitmap reports -901 and this
        // method then reports 902 for the same frame, which is skipped.
        Bitmap tmpBmp = cropBitmap(bmp, mMinX, mMinY,mWidth,mHeight);
        if (mGifflen != null) {
            if(tmpBmp != null) {
                mGifflen.addFrame(tmpBmp,mWidth,mHeight);
                ++mCounter;
            }
            else{
                 if(mEncoderLister != null) {
                    mEncoderLister.onError(902);
                }
            }
        }
    }

    @Override
    public void onEnd(GifDecoder decoder) {
        // Resetting mGifflen after closing means onFinish is sent once per opened encoder, even if
        // onEnd arrives again.
        if (mGifflen != null) {
            mGifflen.close();
            if(mEncoderLister != null) {
                mEncoderLister.onFinish(Uri.fromFile(new File(mDstPath)));
            }
            mGifflen = null;
        }

        Log.e("Velmor -End",String.valueOf(mCounter));
    }

    @Override
    public void onError(GifDecoder decoder,int errCode) {
        if(mEncoderLister != null) {
            mEncoderLister.onError(errCode);
        }
    }

    private Bitmap cropBitmap(Bitmap bgBmp, int minX, int minY, int width, int height) {
        int bmpWidth = bgBmp.getWidth();
        int bmpHeight = bgBmp.getHeight();

        // Example: a 320-pixel-wide frame with minX 20 and width 298 passes (318 is within 320),
        // while minX 30 gives 328 and fails.
        if( (minX + width) > bmpWidth || (minY + height) > bmpHeight) {
            if(mEncoderLister != null) {
                mEncoderLister.onError(-901);
            }
            Log.e("UxGifUtil","Crop size is Illegal");
            return null;
        }else{
            Log.e("UxGifUtil","CropBitmap");
           // Copies the region into a new Bitmap with no transform matrix and no filtering.
           Bitmap cropBmp = Bitmap.createBitmap(bgBmp, minX, minY, width, height, null, false);
            return cropBmp;
        }
    }

    /**
     * Writes bmp as a PNG at quality 100, named after file_name, into a fixed external-storage
     * directory. If the output stream cannot be opened it returns without writing, and errors are
     * only printed.
     */
    public void saveBitmap(Bitmap bmp,int file_name){
        File file = new File("/storage/emulated/0/AboutLive/image/" + String.valueOf(file_name) + ".png");
        try {
            file.createNewFile();
        } catch (IOException e) {
        }
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (fout == null) {
            return;
        }
        bmp.compress(Bitmap.CompressFormat.PNG, 100, fout);
        try {
            fout.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fout.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
