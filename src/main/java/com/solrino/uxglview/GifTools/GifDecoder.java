package com.solrino.uxglview.GifTools;

import android.graphics.Bitmap;

import com.solrino.giflib.FrameSequence;

import java.io.IOException;
import java.io.InputStream;

/**
 * GIF 解码。read 读入整段 GIF 后可按帧取位图；convert 逐帧解码并通过
 * {@link onEncoderListener} 回调（开始、每帧、结束、出错）。
 */
public class GifDecoder {

    /** 解码失败的错误码 */
    private static final int ERROR_DECODE = -900;

    /** convert 的回调 */
    public interface onEncoderListener {
        /** @param frameDelay 第一帧的间隔（毫秒） */
        void onBegin(GifDecoder decoder, int frameDelay);

        /** @param progress 0..1 */
        void onProgress(GifDecoder decoder, Bitmap bmp, float progress);

        void onEnd(GifDecoder decoder);

        void onError(GifDecoder decoder, int errCode);
    }

    private final onEncoderListener listener;
    private FrameSequence sequence;
    private FrameSequence.State state;
    private Bitmap canvas;

    public GifDecoder(onEncoderListener listener) {
        this.listener = listener;
    }

    /** 读入整段 GIF；失败时帧数为 0 */
    public void read(InputStream in) throws IOException {
        try {
            sequence = FrameSequence.decodeStream(in);
        } finally {
            in.close();
        }
        if (sequence != null) {
            state = sequence.createState();
            canvas = Bitmap.createBitmap(sequence.getWidth(), sequence.getHeight(), Bitmap.Config.ARGB_8888);
        }
    }

    public int getFrameCount() {
        return sequence == null ? 0 : sequence.getFrameCount();
    }

    /** 第 index 帧的间隔（毫秒） */
    public int getDelay(int index) {
        if (sequence == null) {
            return 0;
        }
        Bitmap probe = Bitmap.createBitmap(sequence.getWidth(), sequence.getHeight(), Bitmap.Config.ARGB_8888);
        int delay = (int) state.getFrame(index, probe, index - 1);
        probe.recycle();
        return delay;
    }

    /** 第 index 帧（完整画面的新位图） */
    public Bitmap getFrame(int index) {
        if (sequence == null) {
            return null;
        }
        state.getFrame(index, canvas, index - 1);
        return canvas.copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * 逐帧解码并回调。width/height 为调用方要求的最小尺寸：画面比它小时报错，不解码。
     */
    public void convert(InputStream in, int width, int height) throws IOException {
        read(in);
        if (sequence == null) {
            if (listener != null) {
                listener.onError(this, ERROR_DECODE);
            }
            return;
        }
        if (sequence.getWidth() < width || sequence.getHeight() < height) {
            if (listener != null) {
                listener.onError(this, ERROR_DECODE);
            }
            return;
        }
        int count = sequence.getFrameCount();
        if (listener != null) {
            listener.onBegin(this, getDelay(0));
        }
        for (int i = 0; i < count; i++) {
            Bitmap frame = getFrame(i);
            if (listener != null) {
                listener.onProgress(this, frame, (i + 1) / (float) count);
            }
        }
        if (listener != null) {
            listener.onEnd(this);
        }
    }
}
