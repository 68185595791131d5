/*
 * A single shared instance, created through a holder class, that tracks the active network type
 * and notifies registered callbacks when it changes. init must run first: it stores the context,
 * reads the current type from ConnectivityManager and registers a receiver for connectivity
 * broadcasts. On each broadcast the type is read again, and callbacks get the old and new values
 * only when it differs. A value of -1 means no active network.
 */
package com.solrino.imsdk.core.refactor.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class NetworkMonitor {
    private Context mContext;
    private boolean isReceiverRegist;
    private ConnectivityManager mConnectivityManager;
    /**
     * Holds a ConnectivityManager type constant or -1; before init it is 0, the int default.
     */
    private int mCurrentNetworkType;

    public static NetworkMonitor getInstance() {
        return NetworkMonitorHolder.instance;
    }

    public interface INetworkChanged {
        void networkChanged(int oldNetworkType, int newNetworkType);
    }

    /**
     * 初始化
     *
     * @param context 应用上下文
     */
    public void init(Context context) {
        this.mContext = context;
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        refreshConnectionStatus(mConnectivityManager);
        this.register();
    }

    /**
     * A plain list that allows duplicates, so a callback added twice is notified twice.
     */
    private final ArrayList<INetworkChanged> mStoredCallbacks = new ArrayList<>(5);

    /**
     * 增加监听网络
     * @param v
     */
    public void addCallback(INetworkChanged v) {
        this.mStoredCallbacks.add(v);
    }

    /**
     * 网络状态
     */
    public int currentNetworkStatus() {
        return this.mCurrentNetworkType;
    }

    public void removeCallback(INetworkChanged v) {
        this.mStoredCallbacks.remove(v);
    }

    private final BroadcastReceiver mNetworkBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            if (arg1.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                int oldType = mCurrentNetworkType;
                refreshConnectionStatus(mConnectivityManager);
                // Broadcasts that leave the type unchanged notify no one.
                if (oldType != mCurrentNetworkType) {
                    Iterator<INetworkChanged> callbacks = mStoredCallbacks.iterator();
                    while (callbacks.hasNext()) {
                        INetworkChanged v = callbacks.next();
                        v.networkChanged(oldType, mCurrentNetworkType);
                    }
                }
            }
        }
    };

    /**
     * Records the registration so unregister knows whether there is anything to remove.
     */
    private void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mNetworkBroadcastReceiver, filter);
        this.isReceiverRegist = true;
    }

    /**
     * 解除注册
     */
    public void unregister() {
        // Returns quietly before init or after a previous unregister.
        if (this.mContext == null || this.mNetworkBroadcastReceiver == null || !isReceiverRegist) {
            return;
        }
        mContext.unregisterReceiver(mNetworkBroadcastReceiver);
        isReceiverRegist = false;
    }

    private void refreshConnectionStatus(ConnectivityManager manager) {
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null) {
            this.mCurrentNetworkType = info.getType();
        } else {
            this.mCurrentNetworkType = -1;
        }
    }

    /**
     * The instance is created once, when getInstance first loads this holder class.
     */
    private static class NetworkMonitorHolder {
        static final NetworkMonitor instance= new NetworkMonitor();
    }

}
