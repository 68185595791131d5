/*
 * Bridges Android's service-binding callbacks to a small listener interface: the binder from a
 * successful bind goes to onConnected, and a lost connection goes to onDisconnected. If the
 * listener is null, both events are dropped.
 */
package com.solrino.room.liveplayservice;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 播放服务连接实例
 */

public class LivePlayServiceConnection implements ServiceConnection {

    ConnectionListener listener;

    public LivePlayServiceConnection(ConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        if (null != listener) {
            listener.onConnected(iBinder);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        if (null != listener) {
            listener.onDisconnected();
        }
    }

    /**
     * 事件监听
     */
    public interface ConnectionListener {
        /**
         * 服务连接成功
         *
         * @param iBinder 服务连接
         */
        void onConnected(IBinder iBinder);

        /**
         * 服务断开
         */
        void onDisconnected();
    }

}
