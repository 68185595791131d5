/*
 * Stand-in for the UGo engine's recorder (com.gl.softphone.SoundRecordManager), part of a
 * proprietary native SDK that no registry serves. It records plainly through
 * android.media.AudioRecord (16 kHz mono 16-bit PCM written as it comes, no AAC encoding) and
 * reports the input level of each buffer (0..100, peak amplitude) to the listener, as the engine
 * does. Where the microphone can't be opened, start throws IllegalStateException (callers treat an
 * exception as a failed start) and the volume stays 0.
 */
package com.gl.softphone;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

public class SoundRecordManager {

    /** Recorder events. */
    public interface RecordListener {
        /** Input level while recording, 0..100. */
        void onRecording(float audioVol);
    }

    private static final int SAMPLE_RATE = 16000;
    private static final SoundRecordManager INSTANCE = new SoundRecordManager();
    private volatile RecordListener listener;
    private volatile float volume;
    private Thread worker;
    private volatile boolean running;

    public static SoundRecordManager getInstance() {
        return INSTANCE;
    }

    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    public synchronized void pub_startRecAndEncode(String filePath) {
        pub_stopRecAndEncode();
        final AudioRecord record;
        final FileOutputStream out;
        try {
            int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT), 3200);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                throw new IllegalStateException("recording is not available");
            }
            out = new FileOutputStream(filePath);
            record.startRecording();
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("recording is not available", e);
        }
        running = true;
        worker = new Thread(() -> {
            // 100 ms of samples a read
            byte[] buf = new byte[SAMPLE_RATE / 10 * 2];
            try {
                while (running) {
                    int n = record.read(buf, 0, buf.length);
                    if (n <= 0) {
                        break;
                    }
                    out.write(buf, 0, n);
                    int peak = 0;
                    for (int i = 0; i + 1 < n; i += 2) {
                        peak = Math.max(peak, Math.abs((short) ((buf[i] & 0xff) | (buf[i + 1] << 8))));
                    }
                    volume = peak * 100f / 32768f;
                    RecordListener l = listener;
                    if (l != null) {
                        l.onRecording(volume);
                    }
                    Thread.sleep(100);
                }
            } catch (IOException | InterruptedException ignored) {
                // stop
            } finally {
                record.stop();
                record.release();
                try {
                    out.close();
                } catch (IOException ignored) {
                }
                volume = 0f;
            }
        }, "SoundRecord");
        worker.start();
    }

    public void pub_pauseRecAndEncode() {
        pub_stopRecAndEncode();
    }

    public synchronized void pub_stopRecAndEncode() {
        running = false;
        if (worker != null) {
            try {
                worker.join(1000);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
            worker = null;
        }
    }

    public float pub_getRecVolume() {
        return volume;
    }
}
