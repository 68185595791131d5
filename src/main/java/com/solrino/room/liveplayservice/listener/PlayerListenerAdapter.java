/*
 * Implements every PlayerListener method with an empty body. A listener can therefore extend this
 * class and override only the events it handles, instead of implementing all eleven.
 */
package com.solrino.room.liveplayservice.listener;

/**
 * 播放开始/播放暂停/播放回调。
 */

public abstract class PlayerListenerAdapter implements PlayerListener {

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int cacheProcess) {
    }

    @Override
    public void onError(int what, int extra) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
    }

    @Override
    public void onMessage(String msg) {
    }

    @Override
    public void onDebugChanged(boolean isLandscape) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onInfo(int i, int i1) {
    }

    @Override
    public void onBinMessage(boolean isBinderMessage) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onEnd() {
    }
}
