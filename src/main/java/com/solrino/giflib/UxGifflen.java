/*
 * Writes a looping GIF file through GifEncoder. The builder fixes the quality, the frame delay and
 * a default size. init opens a buffered file stream and configures and starts a fresh encoder.
 * addFrame scales each bitmap to the size passed with it before encoding. close writes the
 * trailer, closes the file and reports the path. addFrame returns false before init and after
 * close.
 */
package com.solrino.giflib;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * GIF 文件编码器：按 Builder 给定的颜色数、质量和帧间隔，把逐帧加入的位图写成 GIF 文件。
 * 用法：init(宽, 高, 路径) → addFrame(...)… → close()，close 后回调 {@link OnEncodeFinishListener}。
 */
public class UxGifflen {

    public interface OnEncodeFinishListener {
        void onEncodeFinish(String path);
    }

    private final int color;
    private final int quality;
    /** 帧间隔（毫秒） */
    private final int delay;
    private final int width;
    private final int height;
    private final OnEncodeFinishListener listener;

    private GifEncoder encoder;
    private OutputStream output;
    private String path;

    private UxGifflen(Builder builder) {
        this.color = builder.color;
        this.quality = builder.quality;
        this.delay = builder.delay;
        this.width = builder.width;
        this.height = builder.height;
        this.listener = builder.listener;
    }

    /** 开始编码到文件；失败返回 false */
    public boolean init(int width, int height, String path) {
        this.path = path;
        try {
            output = new BufferedOutputStream(new FileOutputStream(path));
        } catch (IOException e) {
            output = null;
            return false;
        }
        // A new encoder for each file, so init can follow close to write another file.
        encoder = new GifEncoder();
        // A width or height of 0 or less falls back to the builder's value.
        encoder.setSize(width > 0 ? width : this.width, height > 0 ? height : this.height);
        encoder.setDelay(delay);
        // 0 makes the GIF loop forever.
        encoder.setRepeat(0);
        // 质量 1..100 映射为量化采样间隔 30..1（质量越高采样越密）
        int q = Math.max(1, Math.min(100, quality));
        // Integer maths: quality 10 gives 30 - 2 = 28, quality 100 gives 1 and quality 1 gives 30.
        encoder.setQuality(Math.max(1, 30 - q * 29 / 100));
        return encoder.start(output);
    }

    public boolean addFrame(Bitmap bitmap, int width, int height) {
        if (encoder == null || bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        Bitmap frame = bitmap;
        // Scales the bitmap to the given size here; GifEncoder scales it again if that differs
        // from the encoding size.
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            frame = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return encoder.addFrame(frame);
    }

    public void close() {
        if (encoder == null) {
            return;
        }
        encoder.finish();
        encoder = null;
        // A failure to close the file is swallowed.
        try {
            output.close();
        } catch (IOException ignored) {
        }
        output = null;
        // The listener hears the path even when writing the trailer or closing the file failed.
        if (listener != null) {
            listener.onEncodeFinish(path);
        }
    }

    public static class Builder {
        private int color = 256;
        /**
         * Default quality 10 becomes a sampling step of 28 in init.
         */
        private int quality = 10;
        /**
         * Frame interval in milliseconds.
         */
        private int delay = 100;
        private int width;
        private int height;
        private OnEncodeFinishListener listener;

        /** 调色板颜色数（GIF 最多 256） */
        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder quality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder delay(int delay) {
            this.delay = delay;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder listener(OnEncodeFinishListener listener) {
            this.listener = listener;
            return this;
        }

        public UxGifflen build() {
            return new UxGifflen(this);
        }
    }
}
