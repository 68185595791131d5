/*
 * Holds one native echo canceller by an int handle. init stores the handle and treats zero as
 * failure, process and release pass it to the native side, and release resets it to zero.
 */
package com.solrino.mc.sdk.audiofix;

public class EchoCancel {
    private int handle;

    private native int initEchoCancel(int sampleRate);

    private native short[] processEchoCancel(int handle, final short[] echo, final short[] rec, int sampleCount);

    private native int releaseEchoCancel(int handle);

    public boolean init(int sampleRate) {
        handle = initEchoCancel(sampleRate);
        return handle != 0;
    }

    public short[] process(short[] echo, short[] rec, int sampleCount) {
        return processEchoCancel(handle, echo, rec, sampleCount);
    }

    public void release() {
        releaseEchoCancel(handle);
        this.handle = 0;
    }

}
