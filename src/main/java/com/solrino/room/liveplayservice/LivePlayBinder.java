/*
 * Implements the remote playback interface by forwarding each incoming call to a playback service
 * that it reaches only through a weak reference, so a binder kept alive by a remote client does
 * not by itself keep the service object in memory. Every method first resolves that reference and
 * does nothing, or returns a fixed default such as 0 or false, once the service has been
 * collected. Clients drive playback through calls such as setDataSource, start, pause and
 * setSurface. They receive events through the single callback object that registerCallback stores
 * on the service.
 */
package com.solrino.room.liveplayservice;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Surface;

import com.solrino.room.ILivePlayCallback;
import com.solrino.room.LivePlayInterface;
import com.solrino.room.liveplayservice.base.LivePlayBaseService;

import java.lang.ref.WeakReference;

/**
 * 播放器暴露的接口
 */
public class LivePlayBinder extends LivePlayInterface.LivePlayInterfaceStub {

    /**
     * Weak so that this binder, which clients may hold for as long as they like, does not pin the
     * service; once the reference is cleared every call becomes a no-op or returns its default.
     */
    private final WeakReference<LivePlayBaseService> serviceRef;


    public LivePlayBinder(LivePlayBaseService livePlayService) {
        this.serviceRef = new WeakReference<>(livePlayService);
    }

    @Override
    public void setDataSource(String url, int contentType) throws RemoteException {
        // A null or empty URL is dropped before the service is touched, so no player is opened for
        // it.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (serviceRef == null) {
            return;
        }
        LivePlayBaseService livePlayService = serviceRef.get();
        if (livePlayService != null) {
            // The content type is passed through unchanged as the second argument of openVideo.
            livePlayService.openVideo(url, contentType);
        }
    }

    @Override
    public void start() throws RemoteException {
        if (serviceRef == null) {
            return;
        }
        LivePlayBaseService livePlayService = serviceRef.get();
        if (livePlayService != null) {
            livePlayService.startPlayback();
        }
    }

    @Override
    public void pause() throws RemoteException {
        if (serviceRef == null) {
            return;
        }
        LivePlayBaseService livePlayService = serviceRef.get();
        if (livePlayService != null) {
            livePlayService.pausePlayback();
        }
    }

    @Override
    public void setSurface(Surface surface) throws RemoteException {
        if (serviceRef == null) {
            return;
        }
        LivePlayBaseService livePlayService = serviceRef.get();
        if (livePlayService != null) {
            // The surface is handed over as is; unlike the URL in setDataSource, a null value is
            // not filtered here.
            livePlayService.setSurface(surface);
        }
    }

    @Override
    public void setDisplayMode(int displayMode) throws RemoteException {
        if (serviceRef == null) {
            return;
        }
        LivePlayBaseService livePlayService = serviceRef.get();
        if (livePlayService != null) {
            livePlayService.seekTo(displayMode);
        }
    }

    @Override
    public boolean isPlaying() throws RemoteException {
        if (serviceRef == null) {
            return false;
        }
        LivePlayBaseService livePlayService = serviceRef.get();
        if (livePlayService != null) {
            return livePlayService.isPlaying();
        }
        // False both when the service is gone and when it reports not playing, so callers cannot
        // tell the two cases apart.
        return false;
    }

    @Override
    public int getVideoWidth() throws RemoteException {
        if (serviceRef == null) {
            return 0;
        }
        LivePlayBaseService livePlayService = serviceRef.get();
        if (livePlayService != null) {
            return livePlayService.getDuration();
        }
        return 0;
    }

    @Override
    public int getVideoHeight() throws RemoteException {
        if (serviceRef == null) {
            return 0;
        }
        LivePlayBaseService livePlayService = serviceRef.get();
        if (livePlayService != null) {
            return livePlayService.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void registerCallback(ILivePlayCallback callback) throws RemoteException {
        // A null callback is ignored rather than clearing the current one; clearing goes through
        // unregisterCallback.
        if (callback == null) {
            return;
        }
        LivePlayBaseService livePlayService = serviceRef.get();
        if (livePlayService != null) {
            // Only one callback is held: a second registration replaces the first.
            livePlayService.remoteCallback = callback;
        }

    }

    @Override
    public void unregisterCallback(ILivePlayCallback callback) throws RemoteException {
        if (serviceRef == null) {
            return;
        }
        LivePlayBaseService livePlayService = serviceRef.get();
        if (livePlayService != null) {
            // Clears the stored callback without comparing it to the argument, so any unregister
            // call removes whichever callback is currently registered.
            livePlayService.remoteCallback = null;
        }
    }

    @Override
    public long getCurrentPosition() throws RemoteException {
        if (serviceRef != null) {
            LivePlayBaseService livePlayService = serviceRef.get();
            if (livePlayService != null) {
                return livePlayService.getCurrentPosition();
            }
        }
        return 0;
    }

    @Override
    public void prepare() throws RemoteException {
        if (serviceRef == null) {
            return;
        }
        LivePlayBaseService livePlayService = serviceRef.get();
        if (livePlayService != null) {
            livePlayService.stopService();
        }
    }

    @Override
    public boolean isBuffering() throws RemoteException {
        if (serviceRef != null) {
            LivePlayBaseService livePlayService = serviceRef.get();
            if (livePlayService != null) {
                return livePlayService.isStopped();
            }
        }
        // Reports true when the service is gone, while the other query methods fall back to false
        // or 0.
        return true;
    }

    @Override
    public boolean isMuted() throws RemoteException {
        if (serviceRef != null) {
            LivePlayBaseService livePlayService = serviceRef.get();
            if (livePlayService != null) {
                return livePlayService.isPlaybackEnded();
            }
        }
        return false;
    }

    @Override
    public void setConfig(int type, Bundle bundle) throws RemoteException {
        if (serviceRef != null) {
            LivePlayBaseService livePlayService = serviceRef.get();
            if (livePlayService != null) {
                // Type 0 passes the bundle to the room notification update and type 1 to the room
                // info restore; any other type is silently ignored.
                if (type == 0) {
                    livePlayService.updateRoomNotification(bundle);
                } else if (type == 1) {
                    livePlayService.restoreRoomInfo(bundle);
                }
            }
        }
    }

    @Override
    public void reset() throws RemoteException {
        if (serviceRef != null) {
            LivePlayBaseService livePlayService = serviceRef.get();
            if (livePlayService != null) {
                livePlayService.stopPlayer();
            }
        }
    }

    @Override
    public int getBufferPercent() throws RemoteException {
        if (serviceRef != null) {
            LivePlayBaseService livePlayService = serviceRef.get();
            if (livePlayService != null) {
                return livePlayService.getVideoWidth();
            }
        }
        return 0;
    }

    @Override
    public int getState() throws RemoteException {
        if (serviceRef != null) {
            LivePlayBaseService livePlayService = serviceRef.get();
            if (livePlayService != null) {
                return livePlayService.getVideoHeight();
            }
        }
        return 0;
    }

    @Override
    public void stop() throws RemoteException {
        if (serviceRef != null) {
            LivePlayBaseService livePlayService = serviceRef.get();
            if (livePlayService != null) {
                livePlayService.releasePlayer();
            }
        }
    }

    @Override
    public void seekTo(long position) throws RemoteException {
        if (serviceRef != null) {
            LivePlayBaseService livePlayService = serviceRef.get();
            if (livePlayService != null) {
                livePlayService.setRoomId(position);
            }
        }
    }

    @Override
    public void setOption(String key, String value) throws RemoteException {
        if (serviceRef != null) {
            LivePlayBaseService livePlayService = serviceRef.get();
            if (livePlayService != null) {
                // Key and value reach the service unchecked; their meaning is decided by
                // handleLivePlayRequest.
                livePlayService.handleLivePlayRequest(key, value);
            }
        }
    }
}
