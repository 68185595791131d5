/*
 * An exception that keeps an error code and message in its own private fields.
 */
package com.solrino.imsdk.im;

public class UXSDKException extends Exception {
	private int code;
	private String msg;

	public UXSDKException(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}
}
