/*
 * Implements LiveAudioController by forwarding each call to the UGoManager singleton: switch to a
 * new music file, stop, pause, restart, or set the music/microphone mix. The integer result is
 * passed back unchanged, and only starting and stopping are logged.
 */
package com.solrino.room.audio;

import com.gl.softphone.UGoManager;
import com.solrino.base.log.AppLog;

/**
 * UGO实现类.
 */
public class UgoBgMusicEngine implements LiveAudioController {
    private static final String TAG = "UgoBgMusicPlayEngine";

    @Override
    public int getFlag(String path, int repeat) {
        AppLog.logLiveCommon(TAG, "背景音乐路径：" + path + "循环" + repeat);
        // path and repeat come from the caller; the two trailing arguments are the same on every
        // call.
        return UGoManager.getInstance().pub_UGoChangeToNewMusic(path, repeat, 10, 1);
    }

    @Override
    public int getCount() {
        int stopMusicFile = UGoManager.getInstance().pub_UGoStopFile();
        AppLog.logLiveCommon(TAG, "stopMusicPlayFile:" + stopMusicFile);
        return stopMusicFile;
    }

    @Override
    public int getOffset() {
        return UGoManager.getInstance().pub_UGoPauseFile();
    }

    @Override
    public int getLimit() {
        return UGoManager.getInstance().pub_UGoRestartFile();
    }

    @Override
    public int getScore(int percent, int volume) {
        return UGoManager.getInstance().pub_UGoSetMixScaleWithMic(percent, volume);
    }


}
