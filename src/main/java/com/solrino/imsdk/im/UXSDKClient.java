/*
 * Gives the app one entry point to the IM SDK. init packs its arguments into a Bundle for
 * WBIMLiveClient, and chatManager hands out a manager built on first use. The other methods pass
 * logging, debug and heartbeat settings to the core classes. The host-update callback is stored
 * here and is read only when updateHost runs.
 */
package com.solrino.imsdk.im;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.models.UserModel;
import com.solrino.imsdk.core.refactor.services.PsAddressProvider;

import java.io.File;

public class UXSDKClient {

	private Context mContext;
	private static UXSDKClient client;
	private UXIMManager mUXIMManager;
	private UXHostUpdateCallback mHostUpdateCallback;

	private UXSDKClient() {
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Builds the single client on first call; later calls return the same object.
	 */
	public static UXSDKClient getInstance() {
		if (null == client) {
			client = new UXSDKClient();
		}
		return client;
	}

	public void init(Context context, UserModel userModel, String appKey, String imServerHost, String userAgent,
	                 String deviceId) {
		// The application context is kept rather than the caller's, so the singleton does not hold
		// on to an Activity.
		mContext = context.getApplicationContext();
		Bundle bundle = new Bundle();
		bundle.putString("appkey", appKey);
		bundle.putString("from", "1054095010");
		bundle.putString("im_server_host", imServerHost);
		bundle.putString("user_agent", userAgent);
		bundle.putString("device_id", deviceId);
		WBIMLiveClient.getInstance().init(mContext, userModel, bundle);
	}

	public UXIMManager chatManager() {
		// Built with the stored context, so init should run first.
		if (null == mUXIMManager) {
			mUXIMManager = new UXIMManager(mContext);
		}
		return mUXIMManager;
	}

	public void setLog(UXSDKLog.CustomLogger customLogger) {
		UXSDKLog.init(customLogger);
	}

	public void setLog(File file) {
		UXSDKLog.init(file);
	}

	public void enableDebugLog(boolean enable) {
		WBIMLiveClient.getInstance().enableDebugLog(enable);
	}

	public UXHostUpdateCallback getHostUpdateCallback() {
		return mHostUpdateCallback;
	}

	public void setHostUpdateCallback(UXHostUpdateCallback mHostUpdateCallback) {
		this.mHostUpdateCallback = mHostUpdateCallback;
	}

	public void updateHost() {
		// The global server host is replaced only when a callback is set and returns a non-empty
		// host.
		if (mHostUpdateCallback != null) {
			String newHost = mHostUpdateCallback.getImHost();
			if (!TextUtils.isEmpty(newHost)) {
				UXSDKLog.i("连接失败,替换host old host:" + PsAddressProvider.IM_SERVER_HOST + " new host:" + newHost);
				PsAddressProvider.IM_SERVER_HOST = newHost;
			}
		}
	}

	/**
	 * 设置本地心跳间隔，单位毫秒
	 */
	public void setLocalHeartbeatInterval(long interval) {
		WBIMLiveClient.getInstance().setLocalHeartbeatInterval(interval);
	}

	/**
	 * 重置本地为默认心跳间隔
	 */
	public void resetLocalHeartbeatInterval() {
		// 180 * 1000 ms is three minutes.
		setLocalHeartbeatInterval(180 * 1000);
	}

	public interface UXCallback {
		void onSuccess();

		void onError(int code, String msg);
	}

	public interface UXValueCallback<T> {
		void onSuccess(T t1, T t2);

		void onError(int code, String msg, String smg, String action);
	}

	public interface UXSourceErrorCallBack {

		void onSourceError();
	}

	public interface UXHostUpdateCallback {
		String getImHost();
	}
}
