/*
 * Sends protocol bytes over a TCP socket to a host taken from PsAddressProvider, choosing the host
 * again whenever the wifi state flips or a send fails.
 */
package com.solrino.imsdk.core.refactor.post;

import android.content.Context;

import com.solrino.imsdk.core.refactor.services.DMSocket;
import com.solrino.imsdk.core.refactor.services.HostInfo;
import com.solrino.imsdk.core.refactor.services.IProtocolSender;
import com.solrino.imsdk.core.refactor.services.PsAddressProvider;
import com.solrino.imsdk.core.util.NetUtils;
import com.solrino.imsdk.im.UXSDKLog;

import java.io.InputStream;

public class DMPostSocket extends DMSocket implements IProtocolSender {

	private static final String TAG = "DMPostSocket";
	private boolean isSsl;
	private HostInfo host;

	public DMPostSocket(Context context) {
		super(context);
	}

	@Override
	public int send(byte[] msg, long timeout) {
		// 这里先要检查网络状态
		int failedCode = 6;
		if (msg == null || msg.length == 0) {
			return failedCode;
		}

		// 网络切换时
		boolean isWifiNet = NetUtils.isWifi(mContext);
		UXSDKLog.d("Dispatcher, current network is " + (isWifiNet ? "" : "not ") + "wifi");

		// isSsl holds the last seen wifi state. A change closes the socket and clears host, so the
		// next send uses a freshly chosen host.
		if (isWifiNet != isSsl) {
			isSsl = isWifiNet;
			closeSocket();
			host = null;
		}

		if (host == null) {
			host = PsAddressProvider.instance().getTcpHost();
		}

		int result = send(msg, host, timeout);
		// A result of 0 returns with the socket left open for reuse. Results 1 and 5 fetch a new
		// host, and 5 also counts a failure against the old one. Every other code is returned
		// unchanged, and every non-zero path closes the socket.
		switch (result) {
		case 0: {
			return 0;
		}

		case 1: {
			failedCode = 1;
			host = PsAddressProvider.instance().getTcpHost();
			break;
		}

		case 5: {
			failedCode = 5;
			host.increaseFailed();
			host = PsAddressProvider.instance().getTcpHost();
			break;
		}

		case 100: {
			failedCode = 100;
			break;
		}

		default: {
			failedCode = result;
			break;
		}
		}

		closeSocket();
		return failedCode;
	}

	@Override
	public InputStream response() {
		return super.getBinaryResponse();
	}

	@Override
	public void close() {
		super.closeSocket();
	}

}
