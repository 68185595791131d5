/*
 * Gives Java code a single shared entry point to a native audio and video engine. Each public sm_
 * method is synchronized on that one instance and forwards its arguments to a native method, so
 * calls from different threads reach the native side one at a time. Some wrappers return the
 * native result and others drop it. The native library is loaded when the class is initialized,
 * before any native method can run, and setCallback stores a listener for the engine's events.
 */
package com.gl.softphone;

public class VoGoManager {
    /**
     * Stays null until setCallback is called.
     */
    IVoGoCallbacks VoGoCallbacks;


    /**
     * The JVM initializes this holder only when getInstance first reads it, so the instance is
     * created lazily, and class initialization guarantees exactly one instance even when the first
     * calls are concurrent.
     */
    private static class SingletonStaticInternalClass {
        private static final VoGoManager instance = new VoGoManager();
    }

    /**
     * Private so the holder's instance is the only one that can exist.
     */
    private VoGoManager() {
    }

    public static VoGoManager getInstance() {
        return SingletonStaticInternalClass.instance;
    }

    public synchronized void sm_voeStopAuido() {
        voeStopAuido();
    }
    /**
     * The int returned by the native voeSetState is discarded here, so callers cannot see its
     * result.
     */
    public synchronized void sm_voeSetState(int state) {
        voeSetState(state);
    }
    public synchronized int sm_voeGetState() {
        return voeGetState();
    }
    public synchronized void sm_voeSendDTMF(char s) {
        voeSendDTMF(s);
    }
    public synchronized void sm_voeMuteMic(boolean b) {
        voeMuteMic(b);
    }
    public synchronized void sm_voeSetConfig(int nNetWorktype, Object value, int nPacketTime) {
        voeSetConfig(nNetWorktype, value, nPacketTime);
    }
    public synchronized int sm_voeGetConfig(int nNetWorktype, Object value, int nPacketTime) {
        return voeGetConfig(nNetWorktype, value, nPacketTime);
    }
    public synchronized int sm_voeSetLogCfg(UGoAPIParam.LogCfg value) {
        return voeSetLogCfg(value);
    }
    public synchronized boolean sm_voeSoundStarted() {
        return voeSoundStarted();
    }

    public synchronized String sm_voeGetVersion() {
        return voeGetVersion();
    }

    public synchronized int sm_voeCreateAudioStream() {
        return voeCreateAudioStream();
    }

    public synchronized void sm_voeDeleteAudioStream() {
        voeDeleteAudioStream();
    }

    public synchronized void sm_voeSetAudioStream(UGoAPIParam.AudioInfo info) {
        voeSetAudioStream(info);
    }

    public synchronized void sm_voeEnableAudioPlayod(boolean enable, char payLoad) {
        voeEnableAudioPlayload(enable, payLoad);
    }

    public synchronized void sm_voeEnableAudioSend(boolean bEabled) {
        voeEnableAudioSend(bEabled);
    }

    public synchronized void sm_voeEnableAudioReceive(boolean bEabled) {
        voeEnableAudioReceive(bEabled);
    }

    /**
     * The native voeSetMicMute returns an int that this wrapper drops; sm_voeMuteMic calls a
     * different native method.
     */
    public synchronized void sm_voeSetMicMute(boolean bMuted) {
        voeSetMicMute(bMuted);
    }

    public synchronized int sm_voeSetMicVoulme(int volume) {
        return voeSetMicVoulme(volume);
    }
    public synchronized void  sm_voeSetSpeakerMute(boolean bMuted) {
        voeSetSpeakerMute(bMuted);
    }
    public synchronized int sm_voeSetSpeakerVolume(int volume) {
        return voeSetSpeakerVolume(volume);
    }

    public synchronized int sm_voeGetInputSpeechLevel() {
        return voeGetInputSpeechLevel();
    }

    public synchronized int sm_voePlayFile(UGoAPIParam.MediaFilePlayPara para) {
        return voePlayFile(para);
    }

    public synchronized int sm_voeStopFile() {
        return voeStopFile();
    }
    /**
     * The first argument goes to the native parameter named Mic and the second to Mix, in that
     * order.
     */
    public synchronized int sm_voeSetMixScaleWithMic(int m, int d) {
        return voeSetMixScaleWithMic(m, d);
    }

    public synchronized int sm_vieInitVideo(UGoAPIParam.VideoInfo videoInfo) {
        return vieInitVideo(videoInfo);
    }

    public synchronized int sm_vieStartVideo(int flag) {
        return vieStartVideo(flag);
    }

    public synchronized int sm_vieStopVideo(int flag) {
        return vieStopVideo(flag);
    }

    public synchronized void sm_vieReleaseVideo() {
        vieReleaseVideo();
    }

    public synchronized int sm_vieSwitchCamera(int id) {
        return vieSwtichCamera(id);
    }

    /**
     * Integer settings are addressed by a string key, and the key and value are passed to the
     * native setInt unchanged.
     */
    public synchronized int  sm_setConfigInt(String key, int value) {
        return setInt(key, value);
    }

    /**
     * Reads back the integer the native side holds for the key; what it returns for an unknown key
     * is decided natively.
     */
    public synchronized int sm_getConfigInt(String key) {
        return getInt(key);
    }

    public synchronized void  sm_voeSetAudioCallType(int callType) {
        voeSetAudioCallType(callType);
    }

    private native boolean voeSoundStarted();

    private native int voeCreateAudioStream();

    private native int voeGetInputSpeechLevel();

    private native void voeSetAudioStream(UGoAPIParam.AudioInfo audioInfo);

    private native int voeSetMicVoulme(int volume);

    private native int voeSetSpeakerVolume(int volume);

    private native void voeDeleteAudioStream();

    private native void voeEnableAudioPlayload(boolean b, char c);

    private native int voeSetState(int i);

    private native int voeGetState();

    private native void voeSendDTMF(char c);

    private native void voeMuteMic(boolean b);

    private native void voeSetConfig(int i, Object value, int i1);

    private native int voeGetConfig(int i, Object value, int i1);

    private native int voeSetLogCfg(UGoAPIParam.LogCfg logcfg);

    private native void voeStopAuido();

    private native String voeGetVersion();

    private native int voeSetAndroidApi(int apilevel);

    private native int voePlayFile(UGoAPIParam.MediaFilePlayPara para);

    private native int voeStopFile();

    private native int voeSetMixScaleWithMic(int Mic, int Mix);

    native void voeEnableAudioReceive(boolean enables);

    private native int voeSetVideoPlayable(int streamId);

    private native int voeSetMicMute(boolean bMuted);

    private native int voeSetSpeakerMute(boolean bMuted);

    private native void voeEnableAudioSend(boolean bEabled);

    private native int vieInitVideo(UGoAPIParam.VideoInfo info);

    private native int vieStartVideo(int flag);

    private native int vieStopVideo(int flag);

    private native void vieReleaseVideo();

    private native int vieSwtichCamera(int id);

    private native int voeSetAudioCallType(int audioCallType);

    private native void Callbacks(IVoGoCallbacks callbacks);

    private native int setInt(String key, int value);

    private native int getInt(String key);

    /**
     * Listener type stored by setCallback; no Java code in this class calls these methods.
     */
    public interface IVoGoCallbacks {
        void traceCallback(String file, String func, int line);

        void eventCallback(int events, int size, String type, String subType);


        void sendCallback(int mediatype, int streamid, byte[] data, int len);
    }


    /**
     * Replaces any earlier listener, and passing null clears it. Unlike the sm_ wrappers, this
     * method is not synchronized.
     */
    public void setCallback(IVoGoCallbacks VoGoCallbacks) {
        this.VoGoCallbacks = VoGoCallbacks;
    }

    static {
        // Runs once, when the class is initialized, which at the latest happens on the first
        // getInstance call. If the library cannot be found, UnsatisfiedLinkError is thrown and
        // class initialization fails.
        System.loadLibrary("Uvo");
    }
}
