/*
 * Records microphone audio into new AMR files under one directory, through a single shared
 * instance. start() builds a fresh MediaRecorder, writes to a UUID-named file and notifies the
 * listener once recording has begun. getVoiceLevel() samples loudness while recording. stop()
 * releases the recorder and keeps the file, while cancel() also deletes it. getOutputPath() gives
 * the file of the last recording until the next start() or a cancel().
 */
package com.solrino.im.chat.audio;

import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

public class AudioRecorder {

    private static AudioRecorder instance;

    private MediaRecorder recorder;
    private String directory;
    private String outputPath;

    public RecordStartListener callback;

    private boolean recording;

    private AudioRecorder(String dir) {
        directory = dir;
    }

    public String getOutputPath() {
        return outputPath;
    }

    /**
     * The dir argument is used only when the instance is first created; later calls return that
     * instance and ignore their dir.
     */
    public static AudioRecorder getInstance(String dir) {
        if (instance == null) {
            synchronized (AudioRecorder.class) {
                if (instance == null) {
                    instance = new AudioRecorder(dir);
                }
            }
        }
        return instance;
    }

    /**
     * Any failure while creating, preparing or starting is printed and swallowed. recording then
     * stays false and the callback is not called, so getVoiceLevel returns 1.
     */
    public void start(RecordStartListener listener) {
        callback = listener;
        recording = false;
        try {
            File dir = new File(directory);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String filename = generateFileName();
            File file = new File(dir, filename);
            outputPath = file.getAbsolutePath();

            recorder = new MediaRecorder();
            recorder.setOutputFile(outputPath);
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncodingBitRate(64);
            recorder.prepare();
            recorder.start();
            recording = true;
            if (callback != null) {
                callback.onRecordStarted();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String generateFileName() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString() + ".amr";
    }

    /**
     * Maps the peak amplitude (0 to 32767) onto 1..maxLevel. For example, maxLevel 7 and amplitude
     * 16384 give 7*16384/32768 = 3, plus 1 = 4. When not recording, it returns 1.
     */
    public int getVoiceLevel(int maxLevel) {
        if (recording) {
            try {
                return maxLevel * recorder.getMaxAmplitude() / 32768 + 1;
            } catch (Exception e) {
                return 1;
            }
        } else {
            return 1;
        }
    }

    public void stop() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
                // When stop throws, the partly written file is deleted and outputPath cleared, so
                // getOutputPath returns null afterwards.
                if (outputPath != null) {
                    new File(outputPath).delete();
                    outputPath = null;
                }
            } finally {
                recorder.release();
            }
        }
        recorder = null;
        recording = false;
        callback = null;
    }

    public void cancel() {
        // stop() runs first so the recorder has released the file before it is deleted. If stop
        // already deleted it, outputPath is null and this step is skipped.
        stop();
        if (outputPath != null) {
            File file = new File(outputPath);
            file.delete();
            outputPath = null;
        }
    }

    public interface RecordStartListener {
        void onRecordStarted();
    }
}
