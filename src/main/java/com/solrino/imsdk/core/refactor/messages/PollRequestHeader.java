/*
 * Request header whose transaction id comes from one process-wide counter instead of
 * RequestHeader's own scheme. The counter is seeded once, at class load, from the wall clock
 * rounded down to a whole second plus a fixed offset. Each initTid call takes the next value, so
 * ids from every poll header in the process are distinct and increasing.
 */
package com.solrino.imsdk.core.refactor.messages;

import com.solrino.imsdk.core.refactor.services.IAuthProvider;
import com.solrino.imsdk.im.UXSDKLog;

import java.util.concurrent.atomic.AtomicLong;

public class PollRequestHeader extends RequestHeader {
	private static final String TAG = "PollRequestHeader";

	private static AtomicLong sTidGenerator;
	
	static {
		// Dividing and multiplying by 1000 drops the milliseconds: 1,234,567 ms becomes 1,234,000
		// before the offset is added.
		long pollTime =  (System.currentTimeMillis() / 1000) * 1000 + 94608000000L;
		sTidGenerator = new AtomicLong();
		sTidGenerator.set(pollTime);
		UXSDKLog.d("init transaction id with time:" + pollTime);
	}
	
	public PollRequestHeader(int module, int command, IAuthProvider authProvider) {
		super(module, command, authProvider);
	}
	
	@Override
	protected void initTid(){
		// getAndIncrement is atomic, so headers built on different threads never receive the same
		// id.
		long value = sTidGenerator.getAndIncrement();
		tid.setValue(value);
	};

}
