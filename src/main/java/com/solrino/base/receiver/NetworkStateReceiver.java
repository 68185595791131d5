/*
 * Keeps a static list of connection listeners and one dynamically registered receiver for
 * connectivity broadcasts, which exists only while the list is non-empty. Each broadcast goes out
 * on a snapshot of the list: onDisConnect when there is no connection, otherwise onConnect with
 * wifi or mobile. register, unregister and their alias methods synchronize on the class, which
 * also guards the snapshot.
 */
package com.solrino.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.solrino.base.AppManager;
import com.solrino.library.utils.network.NetworkUtil;
import com.solrino.library.utils.network.NetworkStateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态变化广播: 有监听者时注册, 网络连上时按类型 (wifi/移动) 通知 onConnect, 断开时通知
 * onDisConnect.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    private static final List<ConnectionListener> LISTENERS = new ArrayList<>();
    private static NetworkStateReceiver receiver;

    public static synchronized void register(ConnectionListener listener) {
        // Null and already-registered listeners are ignored, so each listener is called at most
        // once per broadcast.
        if (listener == null || LISTENERS.contains(listener)) {
            return;
        }
        LISTENERS.add(listener);
        if (receiver == null) {
            Context context = AppManager.getInstance().getContext();
            // With no context yet, the listener is still kept and the receiver stays null, so the
            // next register call tries again.
            if (context != null) {
                receiver = new NetworkStateReceiver();
                context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
    }

    public static void registerListener(ConnectionListener listener) {
        register(listener);
    }

    public static void registerObserver(ConnectionListener listener) {
        register(listener);
    }

    public static synchronized void unregister(ConnectionListener listener) {
        LISTENERS.remove(listener);
        // The receiver goes away only when the last listener leaves, and the field is cleared even
        // when no context was available to unregister it.
        if (LISTENERS.isEmpty() && receiver != null) {
            Context context = AppManager.getInstance().getContext();
            if (context != null) {
                try {
                    context.unregisterReceiver(receiver);
                } catch (IllegalArgumentException ignored) {
                    // already unregistered
                }
            }
            receiver = null;
        }
    }

    public static void unregisterListener(ConnectionListener listener) {
        unregister(listener);
    }

    public static void unregisterObserver(ConnectionListener listener) {
        unregister(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        List<ConnectionListener> copy;
        synchronized (NetworkStateReceiver.class) {
            // Callbacks run on the copy outside the lock, so a listener may register or unregister
            // from inside its callback.
            copy = new ArrayList<>(LISTENERS);
        }
        if (!NetworkUtil.isConnected(context)) {
            for (ConnectionListener listener : copy) {
                listener.onDisConnect();
            }
            return;
        }
        // Any connected network other than wifi is reported as mobile.
        NetworkStateUtils.NetworkChangeCallback type = NetworkUtil.isWifi(context)
                ? NetworkStateUtils.NetworkChangeCallback.wifi : NetworkStateUtils.NetworkChangeCallback.mobile;
        for (ConnectionListener listener : copy) {
            listener.onConnect(type);
        }
    }
}
