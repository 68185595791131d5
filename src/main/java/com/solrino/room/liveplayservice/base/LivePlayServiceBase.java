/*
 * Client side of a play service that runs in another process. startPlayService starts it,
 * bindPlayService binds it, and onConnected hands the binder to onBind, which gets
 * LivePlayInterface, registers the subclass's callback and pushes any Surface set earlier. A
 * surface can therefore be given before or after binding. Each remote call catches RemoteException
 * and falls back to false, 0 or a log line, so a dead service reads as idle. release unregisters,
 * unbinds and resets state. The bindContext and connection are kept, so a later bindPlayService
 * reuses them.
 */
package com.solrino.room.liveplayservice.base;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.view.Surface;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.log.AppLog;
import com.solrino.room.ILivePlayCallback;
import com.solrino.room.LivePlayInterface;
import com.solrino.room.liveplayservice.LivePlayServiceConnection;
import com.solrino.room.liveplayservice.listener.PlayerListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 直播/回放播放服务的客户端基类：启动并绑定播放服务，通过LivePlayInterface控制播放，
 * 把服务回调（getCallback）注册给服务，并把播放事件分发给页面注册的PlayerListener.
 */
public abstract class LivePlayServiceBase implements LivePlayServiceConnection.ConnectionListener {

    private static final String TAG = "LivePlayServiceBase";

    /**
     * 播放状态：0 空闲，5 播放完成.
     */
    private static final int STATUS_COMPLETED = 5;

    /**
     * Bound to the main looper, so work subclasses post here runs on the UI thread even when
     * triggered from binder threads.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so listeners can be added or removed while another thread iterates over them
     * to dispatch events.
     */
    protected final List<PlayerListener> listeners = new CopyOnWriteArrayList<>();
    protected LivePlayInterface livePlayInterface;
    protected DataLiveRoomInfo roomInfo;
    protected String playUrl;

    private LivePlayServiceConnection connection;
    private Context bindContext;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private int status;
    private int rotation;

    protected abstract void openVideo(String url);

    protected abstract ILivePlayCallback getCallback();

    protected void startPlayService(Context context, Class<? extends Service> serviceClass) {
        // Starting the service as well as binding it keeps it running after release unbinds. The
        // application context avoids holding an Activity.
        context.getApplicationContext().startService(new Intent(context, serviceClass));
    }

    protected void bindPlayService(Context context, Class<? extends Service> serviceClass) {
        // Stored so release unbinds through the same application context used to bind.
        bindContext = context.getApplicationContext();
        // One connection is reused, so repeated binds and the unbind in release all refer to the
        // same ServiceConnection.
        if (connection == null) {
            connection = new LivePlayServiceConnection(this);
        }
        bindContext.bindService(new Intent(context, serviceClass), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onConnected(IBinder iBinder) {
        onBind(iBinder);
    }

    @Override
    public void onDisconnected() {
        // Only the interface reference is dropped. The callback and Surface are sent again when
        // onBind runs after the next connection.
        livePlayInterface = null;
    }

    /**
     * 服务绑定成功：拿到播放接口，注册回调，并把已有的画面交给服务.
     */
    public void onBind(IBinder binder) {
        livePlayInterface = LivePlayInterface.LivePlayInterfaceStub.asInterface(binder);
        // No interface means nothing to register; isPlayerNull stays true.
        if (livePlayInterface == null) {
            return;
        }
        try {
            ILivePlayCallback callback = getCallback();
            if (callback != null) {
                livePlayInterface.registerCallback(callback);
            }
            // Pushes a Surface created before binding finished, so the picture appears without the
            // page setting it again.
            if (surface != null) {
                livePlayInterface.setSurface(surface);
            }
        } catch (RemoteException e) {
            AppLog.logLiveCommon(TAG, "onBind " + e);
        }
    }

    public void addPlayerListener(PlayerListener listener) {
        // Null and duplicate listeners are ignored, so one listener never gets an event twice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePlayerListener(PlayerListener listener) {
        listeners.remove(listener);
    }

    public DataLiveRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(DataLiveRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isLiveEnded() {
        // Only status 5 counts as ended. status changes only through setStatus and is reset to 0
        // by release.
        return status == STATUS_COMPLETED;
    }

    public boolean isPlayerNull() {
        return livePlayInterface == null;
    }

    public boolean isPlaying() {
        try {
            // An unbound or dead service reads as not playing instead of throwing.
            return livePlayInterface != null && livePlayInterface.isPlaying();
        } catch (RemoteException e) {
            return false;
        }
    }

    /**
     * 服务还在打开拉流（缓冲中且尚未开始播放）.
     */
    public boolean isOpening() {
        try {
            // Two separate remote calls, so the service state can change between them. It counts
            // as opening only while buffering and not yet playing.
            return livePlayInterface != null && livePlayInterface.isBuffering() && !livePlayInterface.isPlaying();
        } catch (RemoteException e) {
            return false;
        }
    }

    public void pause() {
        try {
            if (livePlayInterface != null) {
                livePlayInterface.pause();
            }
        } catch (RemoteException e) {
            AppLog.logLiveCommon(TAG, "pause " + e);
        }
    }

    public void resume() {
        try {
            if (livePlayInterface != null) {
                livePlayInterface.start();
            }
        } catch (RemoteException e) {
            AppLog.logLiveCommon(TAG, "resume " + e);
        }
    }

    /**
     * 用当前地址重新打开播放.
     */
    public void restart() {
        // Does nothing until a subclass has stored playUrl.
        if (playUrl != null) {
            openVideo(playUrl);
        }
    }

    public int getVideoWidth() {
        try {
            // Returns 0 both when unbound and when the remote call fails, so callers cannot tell
            // the two apart.
            return livePlayInterface == null ? 0 : livePlayInterface.getVideoWidth();
        } catch (RemoteException e) {
            return 0;
        }
    }

    public int getVideoHeight() {
        try {
            return livePlayInterface == null ? 0 : livePlayInterface.getVideoHeight();
        } catch (RemoteException e) {
            return 0;
        }
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /**
     * 旋转角度已应用到画面后清除，下次挂载画面时不再重复应用.
     */
    public void clearRotation() {
        this.rotation = 0;
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        // The same texture with a Surface already built is skipped, so no second Surface wraps it.
        // A null texture clears surface, and applySurface then sends null to the service.
        if (this.surfaceTexture == surfaceTexture && surface != null) {
            return;
        }
        this.surfaceTexture = surfaceTexture;
        // The service gets the Surface immediately if bound; otherwise onBind delivers it later.
        this.surface = surfaceTexture == null ? null : new Surface(surfaceTexture);
        applySurface();
    }

    /**
     * 画面view重新布局后把当前画面重新交给服务.
     */
    public void refreshRenderView() {
        applySurface();
    }

    private void applySurface() {
        try {
            if (livePlayInterface != null) {
                livePlayInterface.setSurface(surface);
            }
        } catch (RemoteException e) {
            AppLog.logLiveCommon(TAG, "setSurface " + e);
        }
    }

    /**
     * 注销回调、解绑服务.
     */
    public void release() {
        // The callback is unregistered while the interface is still usable; after unbindService
        // the binder may be gone.
        try {
            if (livePlayInterface != null) {
                ILivePlayCallback callback = getCallback();
                if (callback != null) {
                    livePlayInterface.unregisterCallback(callback);
                }
            }
        } catch (RemoteException e) {
            AppLog.logLiveCommon(TAG, "release " + e);
        }
        if (bindContext != null && connection != null) {
            try {
                // unbindService throws IllegalArgumentException when the connection is not bound,
                // for example on a second release; that case is ignored.
                bindContext.unbindService(connection);
            } catch (IllegalArgumentException ignored) {
                // 未绑定
            }
        }
        // After this, isPlayerNull is true and isLiveEnded is false. playUrl, roomInfo and surface
        // are kept.
        livePlayInterface = null;
        status = 0;
    }
}
