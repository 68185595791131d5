/*
 * Contract for sending one encoded request by tid, reading its reply stream, and closing.
 */
package com.solrino.imsdk.core.refactor.services;

import java.io.InputStream;

public interface IProtocolSender {
	int send(byte[] binary, long tid);
	InputStream response();
	void close();
}
