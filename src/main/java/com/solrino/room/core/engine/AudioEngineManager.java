/*
 * Process-wide singleton that owns at most one AudioEngine and a running flag. onHostEnterAvRoom
 * creates the engine lazily and sets running. stop clears the flag and releases the engine but
 * keeps the reference. reset also drops the reference, so the next onHostEnterAvRoom builds a new
 * engine.
 */
package com.solrino.room.core.engine;

import android.view.View;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.log.AppLog;
import com.solrino.room.core.LiveRoomPresenter;
import com.solrino.room.core.RoomFragment;
import com.solrino.room.core.audio.AudioEngine;
import com.solrino.room.core.creat.LiveStreamingActivity;

/**
 * 虚拟人直播的引擎管理（进程内单例）：主播进入音视频房间后启动，持有背景音乐引擎，
 * 退出/切换直播间时停止并重置.
 */
public class AudioEngineManager {

    private static final String TAG = "AudioEngineManager";

    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile AudioEngineManager sInstance;

    private AudioEngine audioEngine;
    private boolean running;

    private AudioEngineManager() {
    }

    public static AudioEngineManager getInstance() {
        if (sInstance == null) {
            synchronized (AudioEngineManager.class) {
                if (sInstance == null) {
                    sInstance = new AudioEngineManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 创建虚拟人直播画面。没有可用的虚拟人渲染时返回null，调用方按普通直播间处理.
     */
    public View createView(LiveStreamingActivity activity, LiveRoomPresenter presenter, DataLiveRoomInfo roomInfo,
                           boolean isLiving, boolean isHost, RoomFragment roomFragment) {
        AppLog.logLiveCommon(TAG, "createView isLiving = " + isLiving + " isHost = " + isHost);
        // Sets running, so isRunning() returns true after this call although no view is returned.
        running = true;
        return null;
    }

    public void onHostEnterAvRoom() {
        // An existing engine is reused; repeated calls do not create another.
        if (audioEngine == null) {
            audioEngine = new AudioEngine();
        }
        running = true;
    }

    public AudioEngine getAudioEngine() {
        return audioEngine;
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        running = false;
        if (audioEngine != null) {
            audioEngine.release();
        }
    }

    public void reset() {
        stop();
        audioEngine = null;
    }
}
