/*
 * Holds one native gain controller by an int handle that init stores, with zero meaning failure.
 * setConfig, process and release all pass that handle, so they depend on a prior successful init,
 * and release resets it to zero.
 */
package com.solrino.mc.sdk.audiofix;

public class GainControl {
    private int handle;

    private native int initGainControl(int sampleRate);

    private native int setGainControlConfig(int handle, int targetLevelDbfs, int compressionGaindB);

    private native short[] processGainControl(int handle, final short[] rec, int sampleCount);

    private native void releaseGainControl(int handle);

    public boolean init(int sampleRate) {
        handle = initGainControl(sampleRate);
        return handle != 0;
    }

    public void setConfig(int targetLevelDbfs, int compressionGaindB) {
        setGainControlConfig(handle, targetLevelDbfs, compressionGaindB);
    }


    public short[] process(short[] rec, int sampleCount) {
        return processGainControl(handle, rec, sampleCount);
    }

    public void release() {
        releaseGainControl(handle);
        this.handle = 0;
    }

}
