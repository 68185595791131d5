/*
 * Wraps a UXCallback and passes each result on to it; results are dropped when the wrapped
 * callback is null.
 */
package com.solrino.imsdk.im;

public class UXADCallback implements UXSDKClient.UXCallback {
	private UXSDKClient.UXCallback callback;

	public UXADCallback(UXSDKClient.UXCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onError(int code, String msg) {
		if (null != callback) {
			callback.onError(code, msg);
		}
	}

	@Override
	public void onSuccess() {
		if (null != callback) {
			callback.onSuccess();
		}
	}
}
