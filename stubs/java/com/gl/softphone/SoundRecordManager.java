/*
 * Stand-in for the UGo engine's recorder (com.gl.softphone.SoundRecordManager), part of a
 * proprietary native SDK that no registry serves. Recording is not available here: start throws
 * IllegalStateException (callers treat an exception as a failed start), the volume is 0.
 */
package com.gl.softphone;

public class SoundRecordManager {

    /** Recorder events. */
    public interface RecordListener {
        /** Input level while recording, 0..100. */
        void onRecording(float audioVol);
    }

    private static final SoundRecordManager INSTANCE = new SoundRecordManager();
    private RecordListener listener;

    public static SoundRecordManager getInstance() {
        return INSTANCE;
    }

    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    public void pub_startRecAndEncode(String filePath) {
        throw new IllegalStateException("recording is not available");
    }

    public void pub_pauseRecAndEncode() {
    }

    public void pub_stopRecAndEncode() {
    }

    public float pub_getRecVolume() {
        return 0f;
    }
}
