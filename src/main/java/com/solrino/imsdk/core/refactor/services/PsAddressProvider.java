/*
 * Builds HostInfo endpoints for the TCP, HTTP and SSL connections. Values come from the
 * "project_mode_live" preferences when their debug flag is on, and from the Constants settings
 * otherwise. Each getter creates a new HostInfo per call, so failure counts are not shared between
 * calls. The single instance is created lazily through LazyHolder on the first call to instance().
 */
package com.solrino.imsdk.core.refactor.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.util.Constants;
import com.solrino.imsdk.im.UXSDKLog;

import java.util.ArrayList;

public class PsAddressProvider {

	private static class LazyHolder {
		/**
		 * JVM class initialisation runs once, on first access to LazyHolder, so instance() always
		 * returns this same object.
		 */
		private static PsAddressProvider instance = new PsAddressProvider();

		static {
			new ArrayList<HostInfo>().add(new HostInfo(IM_SERVER_HOST, 12580, HostInfo.TYPE_TCP));
			new ArrayList<HostInfo>().add(new HostInfo(Constants.SERVER_HOST));
		}
	}



	public static String IM_SERVER_HOST = "im-server.example";

	public HostInfo getTcpHost() {
		// In chat-room mode the fixed REQUEST_URL and REQUEST_PORT are used and the preference
		// override is skipped.
		if (Constants.IS_CHAT_ROOM) {
			return new HostInfo(Constants.REQUEST_URL, Constants.REQUEST_PORT, HostInfo.TYPE_TCP);
		} else {
			return getHostInfo();
		}
	}

	public static final String LIVE_SP_NAME = "project_mode_live";

	public static final String KEY_LIVE_PS_DEBUG_ENABLE = "project_live_ps_debug_enable";

	public static final String KEY_LIVE_PS_DEBUG_HOST   = "project_live_ps_debug_host";

	public static final String KEY_LIVE_PS_DEBUG_PORT   = "project_live_ps_debug_port";

	public static final String KEY_LIVE_SSL_DEBUG_HOST  = "project_live_ssl_debug_host";

	public static final String KEY_LIVE_SSL_DEBUG_PORT  = "project_live_ssl_debug_port";

	public static final String KEY_LIVE_REPLAY_DEBUG_HOST = "project_live_replay_debug_host";

	public static final String KEY_LIVE_REPLAY_DEBUG_PORT = "project_live_replay_debug_port";

	/**
	 * When the debug flag is set in preferences, the stored host and port override the defaults;
	 * missing keys fall back to IM_SERVER_HOST and 12580. Otherwise the request socket goes to
	 * Constants.SERVER_HOST (the "imsdk.server_host" setting), as the SSL variant does.
	 */
	private static HostInfo getHostInfo() {
		SharedPreferences sp = WBIMLiveClient.getInstance().getContext().getSharedPreferences(LIVE_SP_NAME, Context.MODE_PRIVATE);
		if (sp != null && sp.getBoolean(KEY_LIVE_PS_DEBUG_ENABLE, false)) {
			String host = sp.getString(KEY_LIVE_PS_DEBUG_HOST, IM_SERVER_HOST);
			int    port = sp.getInt(KEY_LIVE_PS_DEBUG_PORT, 12580);
			return new HostInfo(host, port, HostInfo.TYPE_TCP);
		} else {
			// The log shows the full SERVER_HOST string, while the HostInfo gets only its parsed
			// host and port.
			UXSDKLog.d("getHostInfo host = " + Constants.SERVER_HOST);
			return new HostInfo(serverHostName(), serverHostPort(), HostInfo.TYPE_TCP);
		}
	}

	public HostInfo getHTTPHost() {
		SharedPreferences sp = WBIMLiveClient.getInstance().getContext().getSharedPreferences(LIVE_SP_NAME, Context.MODE_PRIVATE);

		if (sp != null && sp.getBoolean(KEY_LIVE_PS_DEBUG_ENABLE, false)) {
			String ssl_msg = "https://";
			String host    = sp.getString(KEY_LIVE_REPLAY_DEBUG_HOST, "barrage.im.example");
			int    port    = sp.getInt(KEY_LIVE_REPLAY_DEBUG_PORT, 38080);
			String url = ssl_msg + host + ":" + port + "/barrage/get_messages.json";
			return new HostInfo(url);
		} else {
			// Outside debug mode the whole SERVER_HOST string becomes the host, without being
			// split into host and port.
			return new HostInfo(Constants.SERVER_HOST);
		}
	}

	public HostInfo getSSLHostInfo() {
		SharedPreferences sp = WBIMLiveClient.getInstance().getContext().getSharedPreferences(LIVE_SP_NAME, Context.MODE_PRIVATE);
		if (sp != null && sp.getBoolean(KEY_LIVE_PS_DEBUG_ENABLE, false)) {
			// Shares the TCP debug host and port keys. It falls back to the parsed server host
			// name and to port 8080 rather than 12580.
			String host = sp.getString(KEY_LIVE_PS_DEBUG_HOST, serverHostName());
			int    port = sp.getInt(KEY_LIVE_PS_DEBUG_PORT, 8080);
			return new HostInfo(host, port, HostInfo.TYPE_SSL);
		} else {
			return new HostInfo(serverHostName(), serverHostPort(), HostInfo.TYPE_SSL);
		}
	}

	/** Host of Constants.SERVER_HOST (the "imsdk.server_host" setting). */
	private static String serverHostName() {
		// URI.create throws IllegalArgumentException for a malformed value. getHost returns null
		// when the string has no "//" authority part.
		return java.net.URI.create(Constants.SERVER_HOST).getHost();
	}

	/** Port of Constants.SERVER_HOST, 38080 when it names none. */
	private static int serverHostPort() {
		int port = java.net.URI.create(Constants.SERVER_HOST).getPort();
		return port > 0 ? port : 38080;
	}

	public static PsAddressProvider instance() {
		return LazyHolder.instance;
	}
}
