/*
 * Collects bitmaps into a GIF file through UxGifflen and reports to a Listener. start() builds and
 * opens the encoder with the current size, delay and colour settings, addFrame() appends frames,
 * and finish() closes the file and reports its Uri.
 */
package com.solrino.giflib;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.File;

/**
 * Class GifMaker.
 * Creating GIF with simple API
 */
public class GifMaker {

    /**
     * Passed to onError whenever addFrame cannot encode a frame.
     */
    public static int errorCode = 201;                // 错误编码
    public static String TAG = GifMaker.class.getSimpleName();     // 日志TAG

    public interface Listener {
        // 完成Gif制作
        void onFinish(Uri gifPath);

        void onError(int errorCode);
    }

    private UxGifflen encoder = null;

    private int quality = 128;
    private int colorCount = 40;
    private int frameDelay = 100;
    private int width = 100;
    private int height = 100;
    private String outputPath = null;

    // 是否启动GifMaker
    private boolean started = false;
    private Listener listener = null;

    public GifMaker(int gifWidth, int gifHeight, Listener listener) {
        this.listener = listener;
        this.setSize(gifWidth, gifHeight);
    }

    public GifMaker(Listener listener) {
        this.listener = listener;
    }


    /**
     * Size, delay, quality and colour count are read here, so setFrameDelay or setSize after start
     * do not change this encoder.
     */
    public void start(String path) {
        started = true;
        outputPath = path;
        encoder = new UxGifflen.Builder().quality(quality).delay(frameDelay).color(colorCount).width(width).height(height).listener(new UxGifflen.OnEncodeFinishListener() {
            @Override
            public void onEncodeFinish(String path) {
                Log.e("UxinGifUtil", "gifflen was finished");
            }
        }).build();
        if (!encoder.init(width, height, path)) {
            // The file could not be opened: frames then go to onError and finish reports nothing.
            encoder = null;
        }
    }

    /**
     * Before start, or after a failed init, every call ends up in onError.
     */
    public void addFrame(Bitmap bmp) {
        if (encoder != null && bmp != null && !bmp.isRecycled())
            encoder.addFrame(bmp, width, height);
        else {
            Log.e(TAG, "bmp is null or isRecycled");
            if (listener != null) {
                listener.onError(errorCode);
            }
        }
    }

    // 停止制作GIF
    public void finish() {
        // With no encoder, nothing is closed and the listener hears nothing.
        if (encoder != null) {
            encoder.close();
            Log.e(TAG, "gif is finished,path:" + outputPath);
            if (null != listener) {
                listener.onFinish(Uri.fromFile(new File(
                        outputPath)));
            }
            started = false;
        }
    }

    /**
     * 设置Gif帧间隔
     */
    public void setFrameDelay(int frameDelay) {
        this.frameDelay = frameDelay;
    }


    /**
     * 设置GIF大小。
     * 必须在GIF制作started之前完成
     */
    public void setSize(int gifWidth, int gifHeight) {
        // Ignored once started, because the encoder was already opened with the old size.
        if (!started) {
            width = gifWidth;
            height = gifHeight;
        } else
            Log.e(TAG, "gifSize is not setted");
    }
}
