/*
 * Stand-in for the obfuscated org.webrtc.a.a_2 of the app's modified WebRTC (not served by any
 * registry): an H.264 video encoder fed through an input Surface (MediaCodec).
 * a(w, h, bitrate, fps) creates and starts one (null when the device has none), d() is the input
 * surface, c() drains encoded output, a() stops and releases.
 */
package org.webrtc.a;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

public class a_2 {

    private static final String MIME = "video/avc";

    private final MediaCodec codec;
    private final Surface inputSurface;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

    private a_2(MediaCodec codec, Surface inputSurface) {
        this.codec = codec;
        this.inputSurface = inputSurface;
    }

    public static a_2 a(int width, int height, int bitrate, int fps) {
        MediaCodec codec = null;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            codec = MediaCodec.createEncoderByType(MIME);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            Surface surface = codec.createInputSurface();
            codec.start();
            return new a_2(codec, surface);
        } catch (Exception e) {
            if (codec != null) {
                codec.release();
            }
            return null;
        }
    }

    /** Stops and releases the encoder. */
    public void a() {
        try {
            codec.stop();
        } catch (Exception ignored) {
        }
        codec.release();
        inputSurface.release();
    }

    /** Drains the encoded output that is ready. */
    public void c() {
        try {
            int index;
            while ((index = codec.dequeueOutputBuffer(info, 0)) >= 0) {
                codec.releaseOutputBuffer(index, false);
            }
        } catch (Exception ignored) {
        }
    }

    /** The encoder's input surface. */
    public Surface d() {
        return inputSurface;
    }
}
