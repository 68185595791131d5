/*
 * Gives the remote playback callback methods empty bodies, so a subclass only needs to override
 * the events it cares about. Because it extends the AIDL Stub, an instance is itself a binder and
 * can be passed across processes, for example to the playback binder's registerCallback. Each
 * method here accepts its event and ignores it.
 */
package com.solrino.room.liveplayservice.listener;

import android.os.Bundle;
import android.os.RemoteException;

import com.solrino.room.ILivePlayCallback;

/**
 * 远程播放回调的空实现。
 */

public abstract class PlayerCallbackAdapter extends ILivePlayCallback.Stub {

    @Override
    public void onPlayStart() throws RemoteException {

    }

    @Override
    public void onStateChanged(int state) throws RemoteException {

    }

    @Override
    public void onProgress(int currentPosition, int cacheProgress) throws RemoteException {

    }

    @Override
    public void onViewLayout(int left, int top, int right, int bottom) throws RemoteException {

    }

    /**
     * The code and bundle are both ignored here; a subclass decides what each code means.
     */
    @Override
    public void queryState(int what, Bundle bundle) throws RemoteException {

    }

    @Override
    public void onVideoUrl(String url) throws RemoteException {

    }

    @Override
    public void onCacheUpdate(String msg, long cost) throws RemoteException {

    }

    @Override
    public void setMuted(boolean muted) throws RemoteException {

    }

    @Override
    public void onPlayPaused() throws RemoteException {

    }

    @Override
    public void onBufferUpdate(int time, int percent) throws RemoteException {

    }

    @Override
    public void onError3(String msg) throws RemoteException {

    }

    @Override
    public void onBufferingChanged(boolean isBuffering) throws RemoteException {

    }

    @Override
    public void onPlayComplete() throws RemoteException {

    }

    @Override
    public void onInfo2(String msg) throws RemoteException {

    }

    @Override
    public void onPrepared3(String msg) throws RemoteException {

    }
}
