/*
 * Describes one server endpoint (host, port, connection type) plus a failure counter. Callers
 * raise the counter with increaseFailed and reset it with clearFailedCount.
 */
package com.solrino.imsdk.core.refactor.services;

public class HostInfo {
	public static final int TYPE_TCP = 1;
	public static final int TYPE_SSL = 2;
	public static final int TYPE_HTTP = 3;

	private String host;
	private int port;
	private int failedTimes = 0;
	private int hostType;

	/**
	 * Host-only form, used for HTTP URLs: port stays 0 and the type is TYPE_HTTP.
	 */
	public HostInfo(String host) {
		this.host = host;
		setHostType(TYPE_HTTP);
	}

	public HostInfo(String host, int port, int hostType) {
		this.host = host;
		this.port = port;
		setHostType(hostType);
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public void increaseFailed() {
		failedTimes++;
	}

	public int getFailedTimes() {
		return failedTimes;
	}

	public void clearFailedCount() {
		failedTimes = 0;
	}

	public int getHostType() {
		return hostType;
	}

	public void setHostType(int hostType) {
		this.hostType = hostType;
	}

	@Override
	public String toString() {
		// The connection type is left out of this text.
		return "[host=" + host + ", port=" + port + ", failedTimes="
				+ failedTimes + "]";
	}
}
