/*
 * Holds one native noise suppressor by an int handle from init, with zero meaning failure. setMode
 * and process pass the handle and rely on init having succeeded, and release frees the native
 * object and resets the handle to zero.
 */
package com.solrino.mc.sdk.audiofix;

class NoiseSuppress {
    private int handle;

    private native int initNoiseSuppress(int sampleRate);

    private native int setNoiseSuppressMode(int handle, int level);

    private native short[] processNoiseSuppress(int handle, short[] noiseSuppress, int sampleCount);

    private native void releaseNoiseSuppress(int handle);

    public boolean init(int sampleRate) {
        handle = initNoiseSuppress(sampleRate);
        return handle != 0;
    }

    public void setMode(int level) {
        setNoiseSuppressMode(handle, level);
    }

    public short[] process(short[] noiseSuppress, int sampleCount) {
        return processNoiseSuppress(handle, noiseSuppress,sampleCount);
    }

    public void release() {
        releaseNoiseSuppress(handle);
        this.handle = 0;
    }
}
