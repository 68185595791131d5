/*
 * Decodes MP3 audio one chunk per call with an Android MediaCodec, using swapBuffer for both input
 * and output. init must return 0 before onMp3Decode is used. Each decode call queues datalen bytes
 * from swapBuffer, polls briefly for one output buffer and copies it back into swapBuffer. release
 * stops the codec so that init can build a new one.
 */
package org.webrtc.voiceengine;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;

public class WebRtcMp3Decoder {
    /**
     * Stays null until init creates the codec, and again after release; while it is set, init
     * returns 0 without doing anything.
     */
    MediaCodec audioCodec = null;

    private ByteBuffer swapBuffer;

    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    private WebRtcMp3Decoder() {
        try {
            swapBuffer = ByteBuffer.allocateDirect(5000);
        } catch (Exception e) {
        }
    }

    /**
     * Returns 0, or -1 for an unsupported rate, -2 if no decoder is created, or -3 if configure or
     * start fails. After -3 the codec stays set, so release must run before retrying.
     */
    public int init(int channel, int samplerate) {
        if (null == audioCodec) {
            MediaFormat audioFmt = makeMp3CodecSpecificData(0, samplerate, channel);
            if (null == audioFmt) {
                return -1;
            }

            try {
                audioCodec = MediaCodec.createDecoderByType("audio/mpeg");
            } catch (Exception e) {
                audioCodec = null;
                return -2;
            }

            try {
                audioCodec.configure(audioFmt, null, null, 0);
                audioCodec.start();
            } catch (Exception e) {
                return -3;
            }
        }


        return 0;
    }

    /**
     * sampleRate must equal a table entry exactly: 44100 matches index 4, while 44000 returns
     * null.
     */
    private MediaFormat makeMp3CodecSpecificData(int profile, int sampleRate, int nChannel) {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_MPEG);
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, nChannel);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);

        int[] samplerateTable = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000};
        int sampleIndex = -1;
        for (int i = 0; i < samplerateTable.length; i++) {
            if (samplerateTable[i] == sampleRate) {
                sampleIndex = i;
            }
        }

        if (sampleIndex == -1) {
            return null;
        }


        // Caps each input chunk at 1152 * 4 = 4608 bytes.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1152 * 4);
        return format;
    }

    //解码MP3
    public int onMp3Decode(int datalen, long timestamp) {
        // The caller puts datalen encoded bytes at swapBuffer's array offset. A positive return is
        // the count of decoded bytes placed at the same offset; -1 means no output.
        ByteBuffer[] codecInputBuffers = audioCodec.getInputBuffers();
        ByteBuffer[] codecOutputBuffers = audioCodec.getOutputBuffers();
        int arrOff = swapBuffer.arrayOffset();

        try {
            // Waits up to 10000 µs (10 ms) for an input buffer.
            int inIndex = audioCodec.dequeueInputBuffer(10000);

            if (inIndex < 0) {
                return -1;
            }
            ByteBuffer inbuf = codecInputBuffers[inIndex];
            inbuf.clear();
            inbuf.put(swapBuffer.array(), arrOff, datalen);
            swapBuffer.clear();
            audioCodec.queueInputBuffer(inIndex, 0, datalen, timestamp, 0);
        } catch (Exception e) {
            Log.d("AudioDecoder", e.getMessage());
            return -1;
        }


        try {
            // Every pass counts, buffer-change notices included. With the 1 ms sleeps, the call
            // gives up after five passes.
            int timeoutCnt = 0;
            while (true) {
                timeoutCnt += 1;
                int decodeOutIndex = audioCodec.dequeueOutputBuffer(bufferInfo, 0);

                if (decodeOutIndex >= 0) {
                    ByteBuffer buf = codecOutputBuffers[decodeOutIndex];
                    // Output is cut to 4608 bytes: a 6000-byte buffer copies and returns 4608.
                    int datalen_actual = bufferInfo.size <= 1152 * 4 ? bufferInfo.size : 1152 * 4;
                    buf.get(swapBuffer.array(), arrOff, datalen_actual);
                    buf.clear();
                    audioCodec.releaseOutputBuffer(decodeOutIndex, false);
                    return datalen_actual;
                } else if (decodeOutIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    Log.d("AudioDecoder", "INFO_OUTPUT_BUFFERS_CHANGED");
                    codecOutputBuffers = audioCodec.getOutputBuffers();
                } else if (decodeOutIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    Log.d("AudioDecoder", "New format " + audioCodec.getOutputFormat());
                    return -1;
                } else if (decodeOutIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    Log.d("AudioDecoder", "dequeueOutputBuffer timed out!");
                } else {
                    return -1;
                }

                try {
                    Thread.sleep(1);
                } catch (Exception e) {
                }

                if (timeoutCnt < 5) {
                    continue;
                } else {
                    return -1;
                }
            }
        } catch (Exception e) {
            Log.d("AduioDecoder", e.getMessage());
            return -1;
        }
    }

    /**
     * The field is nulled even if stop or release throws, so the next init creates a fresh codec.
     */
    public void release() {

        if (null != audioCodec) {
            try {
                audioCodec.stop();
                audioCodec.release();
                audioCodec = null;
            } catch (Exception e) {
                audioCodec = null;
                Log.e("AudioDecoder", e.toString());
            }
        }
    }
}
