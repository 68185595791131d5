/*
 * Hands out post connections to sender threads from one shared pool of at most five, and closes
 * them all whenever Android broadcasts a connectivity change. A sender calls connection with its
 * tid, and the fetch lock is held for the whole search. The search first tries to claim an
 * existing connection through markBusyTid, then adds one new connection if the pool is below the
 * cap, then keeps scanning until some connection accepts the tid. init must run before the first
 * fetch, because both new connections and the receiver use the stored context. reset closes every
 * connection on a background thread under the same lock, so a close never overlaps a fetch.
 */
package com.solrino.imsdk.core.refactor.post;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.solrino.imsdk.im.UXSDKLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ConnectionPool {

	private static final String TAG = "ConnectionPool";
	// 连接池最大允许的链接数量
	private final int MAX_CONNECTION_COUNT = 5;
	/**
	 * Guards mConnections in both connection and the background close, so the list is never grown
	 * while another thread iterates it.
	 */
	private final Lock mFetchLock = new ReentrantLock();
	private Context mContext;

	private static class LazyHolder {
		static ConnectionPool instance = new ConnectionPool();
	}

	public static ConnectionPool instance() {
		return LazyHolder.instance;
	}

	private final List<IPostConnection> mConnections;

	public ConnectionPool() {
		mConnections = new ArrayList<IPostConnection>(MAX_CONNECTION_COUNT);
	}

	public void init(Context context) {
		mContext = context;
		registerNetChangeReceiver();
	}

	private boolean isReceiverRegist = false;
	private void registerNetChangeReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mContext.registerReceiver(netStatusChangedReceiver, intentFilter);
		isReceiverRegist = true;
	}

	/**
	 * Falls back to the context stored by init when the argument is null, and does nothing if
	 * there is no context or the receiver is not currently registered.
	 */
	public void unregister(Context context) {
		Context c = context;
		if (c == null) {
			c = mContext;
		}
		if (c != null && netStatusChangedReceiver != null && isReceiverRegist) {
			c.unregisterReceiver(netStatusChangedReceiver);
			isReceiverRegist = false;
		}
	}

	private BroadcastReceiver netStatusChangedReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			String intentAction = intent.getAction();
			if (!TextUtils.isEmpty(intentAction) && ConnectivityManager.CONNECTIVITY_ACTION.equals(intentAction)) {
				UXSDKLog.e("ConnectionPool : netStatusChangedReceiver.onReceive()");
				// Goes through the singleton rather than this instance.
				ConnectionPool.instance().reset();
			}
		}

	};

	public IPostConnection connection(long tid) {
		try {
			mFetchLock.lock();
			return findConnection(tid);
		} finally {
			mFetchLock.unlock();
		}
	}

	/**
	 * Must run with mFetchLock held. Each new connection gets its list position as its index, so
	 * five slots give indices 0 to 4.
	 */
	private IPostConnection findConnection(long tid) {
		IPostConnection connection;

		// find an existing free connection
		for (IPostConnection conn : mConnections) {
			if (conn.markBusyTid(tid)) {
				return conn;
			}
		}

		// if there is room left, create a new connection
		if (mConnections.size() < MAX_CONNECTION_COUNT) {
			connection = new PostConnection(mContext, mConnections.size());
			mConnections.add(connection);
		}

		// wait for some freed connection
		while (true) {
			for (IPostConnection conn : mConnections) {
				if (conn.markBusyTid(tid)) {
					return conn;
				}
			}
		}
	}

	public void reset() {
		UXSDKLog.e("reset, close and remove all connections.");
		asyncCloseConnections();
	}

	/**
	 * Runs on a new thread so the broadcast receiver returns at once, while the close still waits
	 * for any fetch in progress to release the lock.
	 */
	private void asyncCloseConnections() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				mFetchLock.lock();
				try {
					for (IPostConnection conn : mConnections) {
						conn.close(true);
					}
				} finally {
					mFetchLock.unlock();
				}
			}

		}).start();
	}

}
