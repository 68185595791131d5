/*
 * Implements LiveAudioController on top of the room's AudioEngine. Each method looks up the engine
 * from AudioEngineManager at call time and forwards to one background music call: play, stop,
 * pause, resume or volume. It returns that call's result, or -1 when no engine is available.
 */
package com.solrino.room.audio;

import com.solrino.room.core.audio.AudioEngine;
import com.solrino.room.core.engine.AudioEngineManager;

/**
 * 房间内背景音乐操作 engine.
 */
public class RoomBgMusicEngine implements LiveAudioController {
    @Override
    public int getFlag(String path, int repeat) {
        AudioEngine audioEngine = AudioEngineManager.getInstance().getAudioEngine();
        if (audioEngine != null) {
            return audioEngine.playBgMusic(path);
        }
        return -1;
    }

    @Override
    public int getCount() {
        AudioEngine audioEngine = AudioEngineManager.getInstance().getAudioEngine();
        if (audioEngine != null) {
            return audioEngine.stopBgMusic();
        }
        return -1;
    }

    @Override
    public int getOffset() {
        AudioEngine audioEngine = AudioEngineManager.getInstance().getAudioEngine();
        if (audioEngine != null) {
            return audioEngine.pauseBgMusic();
        }
        return -1;
    }

    @Override
    public int getLimit() {
        AudioEngine audioEngine = AudioEngineManager.getInstance().getAudioEngine();
        if (audioEngine != null) {
            return audioEngine.resumeBgMusic();
        }
        return -1;
    }

    @Override
    public int getScore(int percent, int volume) {
        AudioEngine audioEngine = AudioEngineManager.getInstance().getAudioEngine();
        if (audioEngine != null) {
            // percent is read on a 0–1024 scale and passed on as a fraction, e.g. 512 becomes 0.5f
            // and 1024 becomes 1.0f.
            return audioEngine.setBgMusicVolume(percent / 1024f);
        }
        return -1;
    }
}
