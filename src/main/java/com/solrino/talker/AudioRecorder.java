/*
 * Records audio into .aac files with random UUID names through the SoundRecordManager singleton,
 * and is itself one shared instance. startRecording creates the directory if needed and picks a
 * new file path. It then pauses and restarts the manager's encoding on that path and notifies the
 * listener. getVolumeLevel turns the live recording volume into a small level only while
 * recording. stopRecording ends encoding, and discardRecording also deletes the last file. The
 * recording flag and recordFilePath are state shared across these calls.
 */
package com.solrino.talker;

import com.gl.softphone.SoundRecordManager;

import java.io.File;
import java.util.UUID;

public class AudioRecorder {

    private static AudioRecorder instance;

    private boolean recording;

    private String recordFilePath;

    private String recordDir;

    public RecordListener listener;

    public String getRecordFilePath() {
        return recordFilePath;
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * The directory is set only by the first call that creates the instance; later calls return
     * that instance and ignore their argument.
     */
    public static AudioRecorder getInstance(String recordDir) {
        if (instance == null) {
            synchronized (AudioRecorder.class) {
                if (instance == null) {
                    instance = new AudioRecorder(recordDir);
                }
            }
        }
        return instance;
    }

    private AudioRecorder(String recordDir) {
        this.recordDir = recordDir;
    }

    private String generateFileName() {
        return UUID.randomUUID().toString() + ".aac";
    }

    public void startRecording() {
        // Cleared first so that if any step below throws, the recorder reports not recording; the
        // exception is printed and swallowed, so the listener is then not called.
        this.recording = false;
        try {
            File dir = new File(recordDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            String fileName = generateFileName();
            File audioFile = new File(dir, fileName);
            recordFilePath = audioFile.getAbsolutePath();

            SoundRecordManager inst = SoundRecordManager.getInstance();
            // Pause comes before start so the manager moves from whatever it was doing onto the
            // new file path.
            inst.pub_pauseRecAndEncode();
            inst.pub_startRecAndEncode(recordFilePath);
            recording = true;

            if (null != listener) {
                listener.onRecordStarted();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getVolumeLevel(int peak) {
        if (recording) {
            float volume = 0.0f;
            try {
                volume = SoundRecordManager.getInstance().pub_getRecVolume();
            } catch (Exception exp) {
                return 1;
            }
            // The volume is scaled by 6 and offset by 1, and the cast truncates: 0 gives 1, 50
            // gives 0.5*6+1 = 4, and 100 gives 7.
            return (int) ((volume / 100) * 6 + 1);
        } else {
            return 1;
        }

    }

    /**
     * Any failure from the manager is ignored, so recording is always false afterwards.
     */
    public void stopRecording() {
        try {
            SoundRecordManager.getInstance().pub_stopRecAndEncode();
        } catch (Exception exp) {
        }
        recording = false;
    }

    /**
     * Deletes the file from the last startRecording and clears the path, so a second call only
     * stops recording again.
     */
    public void discardRecording() {
        stopRecording();
        if (recordFilePath != null) {
            File file = new File(recordFilePath);
            file.delete();
            recordFilePath = null;
        }
    }

    public interface RecordListener {
        void onRecordStarted();
    }
}
