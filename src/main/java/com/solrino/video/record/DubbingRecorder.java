package com.solrino.video.record;

import android.media.MediaRecorder;
import android.os.SystemClock;

import com.solrino.base.log.AppLog;
import com.solrino.base.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Records the dubbing voice as a list of AAC clips: each startRecording opens a new clip in the
 * record dir and each pauseRecording closes it. The mixing page concatenates the clips in order.
 */
public class DubbingRecorder {
    private static final String TAG = "DubbingRecorder";

    private static volatile DubbingRecorder instance;

    private final List<String> recordFiles = new ArrayList<>();
    private MediaRecorder recorder;
    private String currentFile;
    private long clipStartTime;
    private long recordDuration;

    private DubbingRecorder() {
    }

    public static DubbingRecorder getInstance() {
        if (instance == null) {
            synchronized (DubbingRecorder.class) {
                if (instance == null) {
                    instance = new DubbingRecorder();
                }
            }
        }
        return instance;
    }

    public String getRecordDir() {
        File dir = new File(StoragePaths.getAudioDir(), "dubbing");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Starts a new clip. The voice is recorded alone whether or not playBgMusic is set; the music is
     * mixed in when the clips are merged.
     */
    public synchronized void startRecording(boolean playBgMusic) {
        if (recorder != null) {
            return;
        }
        currentFile = getRecordDir() + File.separator + System.currentTimeMillis() + "_clip.aac";
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioSamplingRate(44100);
            mediaRecorder.setAudioChannels(1);
            mediaRecorder.setOutputFile(currentFile);
            mediaRecorder.prepare();
            mediaRecorder.start();
            recorder = mediaRecorder;
            clipStartTime = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            AppLog.logLiveCommon(TAG, "startRecording failed " + e.getMessage());
            mediaRecorder.release();
            currentFile = null;
        }
    }

    /**
     * Closes the open clip, if any, and keeps it in the clip list.
     */
    public synchronized void pauseRecording() {
        if (recorder == null) {
            return;
        }
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (Exception e) {
            stopped = false;
            AppLog.logLiveCommon(TAG, "pauseRecording failed " + e.getMessage());
        }
        recorder.release();
        recorder = null;
        if (stopped && currentFile != null) {
            recordFiles.add(currentFile);
            recordDuration += SystemClock.elapsedRealtime() - clipStartTime;
        } else if (currentFile != null) {
            new File(currentFile).delete();
        }
        currentFile = null;
    }

    /**
     * Drops every clip recorded so far, so the next recording starts from the beginning.
     */
    public synchronized void resetRecording() {
        for (String path : recordFiles) {
            new File(path).delete();
        }
        recordFiles.clear();
        recordDuration = 0;
    }

    /**
     * Forgets every clip; the files went with the audio dir.
     */
    public synchronized void clearAllRecords() {
        recordFiles.clear();
        recordDuration = 0;
    }

    public synchronized List<String> getRecordFiles() {
        return new ArrayList<>(recordFiles);
    }

    public synchronized int getClipCount() {
        return recordFiles.size();
    }

    /**
     * True when at least one clip is still on disk.
     */
    public synchronized boolean hasRecordFile() {
        for (String path : recordFiles) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public synchronized long getRecordDuration() {
        return recordDuration;
    }
}
