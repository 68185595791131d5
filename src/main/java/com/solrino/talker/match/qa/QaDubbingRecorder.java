/*
 * Records a dubbing clip into the chat audio directory and plays the last recording back through a
 * BgmPlayer. The recorder reports to this object only through RecordListenerProxy, which holds it
 * weakly. Playback events go to a PlaybackListener that is also held weakly. recordPath is filled
 * when stopRecording reads it from the recorder or when setRecordPath is called, so one of these
 * must happen before togglePlayback has anything to play. finishRecording stops the recorder and
 * then releases the player.
 */
package com.solrino.talker.match.qa;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.solrino.base.log.AppLog;
import com.solrino.base.storage.StoragePaths;
import com.solrino.library.utils.density.FileUtils;
import com.solrino.talker.AudioRecorder;
import com.solrino.talker.match.BgmPlayer;

import java.io.File;
import java.lang.ref.WeakReference;

public class QaDubbingRecorder implements AudioRecorder.RecordListener, BgmPlayer.BgmPlayerListener {

    private static final String TAG = QaDubbingRecorder.class.getSimpleName();
    private BgmPlayer player;
    private AudioRecorder recorder;

    // 当前配音地址
    private String recordPath;
    /**
     * Weak, so this object never keeps the listener alive; each notification checks both for a
     * missing reference and for a cleared referent.
     */
    private WeakReference<PlaybackListener> callbackRef;

    public QaDubbingRecorder() {
        initRecorder();
        initPlayer();
    }

    private void initPlayer() {
        player = new BgmPlayer();
    }

    private void initRecorder() {
        // The directory is created on first use; a failed mkdirs is only logged, and the recorder
        // is still built on that path.
        File parentFile = new File(StoragePaths.getChatAudioDir());
        if (!parentFile.exists()) {
            boolean mkdirs = parentFile.mkdirs();
            AppLog.logLiveCommon(TAG, "RecordingButton mkdirs = " + mkdirs);
        }
        recorder = AudioRecorder.getInstance(parentFile.getPath());
        recorder.setListener(new RecordListenerProxy(this));
    }

    public void setCallback(PlaybackListener callback) {
        callbackRef = new WeakReference<>(callback);
    }

    public String getRecordPath() {
        return recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public void finishRecording() {
        stopRecording();
        releasePlayer();
    }

    public void startRecording() {
        recorder.startRecording();
    }

    public void stopRecording() {
        recorder.stopRecording();
        // Each stop replaces recordPath with the recorder's current file, dropping any path set
        // earlier through setRecordPath.
        recordPath = recorder.getRecordFilePath();
    }

    /**
     * Works as a switch: while playing it stops and reports onPlayStopped; otherwise it starts
     * playback only if recordPath is non-empty and the file exists, and returns with just a log
     * line when not.
     */
    public void togglePlayback() {
        AppLog.logLiveCommon(TAG, "playDubbing   path is:" + recordPath);

        if (player.isPlaying()) {
            player.stop();

            if (callbackRef != null && callbackRef.get() != null) {
                callbackRef.get().onPlayStopped();
            }
        } else {
            if (TextUtils.isEmpty(recordPath)) {
                return;
            }

            boolean isFileExist = FileUtils.isFileExist(recordPath);

            if (!isFileExist) {
                AppLog.logLiveCommon(TAG, "配音文件不存在");
                return;
            }

            startPlayback(recordPath);
        }
    }

    void stopPlayback() {
        if (player.isPlaying()) {
            player.stop();
        }
    }

    void releasePlayer() {
        player.release();
    }

    private void startPlayback(String url) {
        if (!TextUtils.isEmpty(url)) {
            player.play(url, false, this);
        }
    }

    /**
     * Playback is started only while a listener is still attached, so with no listener the
     * prepared player is left idle and nothing is reported.
     */
    @Override
    public void onPlayStart(MediaPlayer player) {
        AppLog.logLiveCommon(TAG, "playAudio prepared");
        if (callbackRef != null && callbackRef.get() != null) {
            this.player.start();
            callbackRef.get().onPlayStarted();
        }
    }

    @Override
    public void onPlayProgress(MediaPlayer player, int what, int extra) {
        AppLog.logLiveCommon(TAG, "playAudio err, what:" + what + "  extra:" + extra);
        if (callbackRef != null && callbackRef.get() != null) {
            callbackRef.get().onPlayStopped();
        }
    }

    @Override
    public void onPlayStopped(MediaPlayer player) {
        AppLog.logLiveCommon(TAG, "playAudio complete");

        if (callbackRef != null && callbackRef.get() != null) {
            callbackRef.get().onPlayStopped();
        }
    }

    @Override
    public void onRecordStarted() {
        AppLog.logLiveCommon(TAG, "录音准备好了，开始录音");
    }

    private static class RecordListenerProxy implements AudioRecorder.RecordListener {

        private WeakReference<AudioRecorder.RecordListener> delegateRef;

        public RecordListenerProxy(AudioRecorder.RecordListener delegate) {
            delegateRef = new WeakReference<>(delegate);
        }

        @Override
        public void onRecordStarted() {
            if (delegateRef == null || delegateRef.get() == null) {
                return;
            }

            delegateRef.get().onRecordStarted();
        }
    }

    public interface PlaybackListener {

        void onPlayStarted();

        void onPlayStopped();
    }
}
