/*
 * Offers the controls for a live session: configuration, pushing, entering and leaving a room,
 * preview, local and remote mute, external texture input, camera settings, sound effects, surround
 * music, voice effects and linking to another room. The shorter overloads forward to fuller ones.
 * enterRoom() calls enterRoom(false), startPreview(Object) passes view type 1, and the
 * three-argument enterRoom changes the video state before calling the two-argument form. setConfig
 * is static and takes the MediaCfgParams and the pusher listener apart from any engine instance.
 */
package com.weibo.mortredlive;

import android.content.Context;

import com.weibo.medialog.MediaCfgParams;
import com.weibo.mortredlive.adapter.WBLiveEnginePusherListener;
import com.weibo.mortredlive.adapter.WBRtcServiceConfigCallback;
import com.weibo.mortredlive.config.WBLiveMediaConfig;
import com.weibo.mortredlive.config.WBLiveRoomParams;
import com.weibo.mortredlive.config.WBRTCTranscoding;

public class WBLiveEngine {

    private enum WBLiveEngineType {
        LIVE_ENGINE_TYPE_PUSH,
        LIVE_ENGINE_TYPE_PLAY,
        LIVE_ENGINE_TYPE_NONE
    }

    private void initParameters() {

    }

    /**
     * Because it is static, it can be called before any WBLiveEngine instance exists.
     */
    public static void setConfig(Context context, MediaCfgParams config, WBLiveEnginePusherListener listener) {
    }

    public int startPush(WBLiveMediaConfig liveConfig) {
        return -1;
    }

    public void stopPush() {

    }

    public void setClientRole(WBLiveRoomParams.WBLiveClientRole role) {
    }

    /**
     * Calling with no arguments is the same as calling enterRoom(false), so both give the same
     * result.
     */
    public int enterRoom() {
        return enterRoom(false);
    }

    public void leaveRoom() {
    }

    public void startPreview(int viewType, Object view) {
    }

    /**
     * Passes view type 1. The view is typed as Object, so the caller chooses the view class.
     */
    public void startPreview(Object view) {
        startPreview(1, view);
    }

    public void stopPreview() {
    }

    public void setLocalVideoMute(boolean mute) {
    }

    public void setLocalAudioMute(boolean mute) {
    }

    public void setRemoteAudioStreamMute(String uid, boolean mute) {
    }

    public void setRemoteVideoStreamMute(String uid, boolean mute) {
    }

    public void setAllRemoteAudioMute(boolean mute) {
    }

    public void setAllRemoteVideoMute(boolean mute) {
    }

    /**
     * The shorter overload below takes the same texture and size but has no matrix or rotation.
     */
    public void pushExternalTexture(Object contextmGLContext, int currentReadFrameBufferTexture, int videoW,
                                    int videoH, float[] matrix, int rotationf){}
    public void pushExternalTexture(Object contextmGLContext, int currentReadFrameBufferTexture, int videoW,
                                    int videoH){}
    public void setCameraFps(int fps){}
    public void setCameraSize(int width,int height) {
    }

    public void setPreviewSize(int width,int height) {
    }

    public int setSlaveAudioLevel(float volume) {
        return -1;
    }

    public void setVoiceBackwardsEnable(boolean enable) {

    }

    /**
     * The callback uses the same interface as MediaCfgParams.callback. unAcrossOtherRoom takes the
     * same anchor and room ids without a callback.
     */
    public void acrossOtherRoom(String otherAnchorId, String otherRoomId, WBRtcServiceConfigCallback callback) {

    }

    public void unAcrossOtherRoom(String otherAnchorId, String otherRoomId) {

    }

    public int enterRoom(WBLiveMediaConfig liveConfig, WBLiveRoomParams roomParams) {
        return -1;
    }

    public int enterRoom(boolean isReady) {
        return -1;
    }

    /**
     * When videoOff is true, local video is muted and video is disabled before the room is
     * entered, so the session joins with video already off. When it is false, neither call runs
     * and the current video state is kept. The result is whatever the two-argument enterRoom
     * returns.
     */
    public int enterRoom(WBLiveMediaConfig liveConfig, WBLiveRoomParams roomParams, boolean videoOff) {
        if (videoOff) {
            setLocalVideoMute(true);
            setEnableVideo(false);
        }
        return enterRoom(liveConfig, roomParams);
    }

    public void setEnableVideo(boolean enabled) {
    }

    public void setEnableAudio(boolean enabled) {
    }

    public void setLiveTranscoding(WBRTCTranscoding mLiveTranscoding) {
    }

    public void release() {
    }

    public void pauseRecording() {
    }

    public void resumeRecording() {
    }

    public int switchCamera() {
        return 0;
    }

    public boolean isFrontCamera() {
        return true;
    }

    /**
     * stopEffect and setEffectVolume find an effect by the same index passed here. stopAllEffect
     * and setEffectsVolume act on every effect.
     */
    public void playEffect(int index, String mainEffectPath, int mainLoops, double supLevel, double scale, double micScale, boolean playLocal) {
    }

    public void stopEffect(int index) {
    }

    public void stopAllEffect() {
    }

    public void setEffectVolume(int index, float pitch) {
    }

    public void setEffectsVolume(float pitch) {
    }

    public void updateAppToken(String appToken) {
    }

    public void enableAudioVolumeIndication(int interval, int smooth) {
    }

    public int startSurroundMusic(String srcPath) {
        return -1;
    }

    public int stopSurroundMusic() {
        return -1;
    }

    public int pauseSurroundMusic() {
        return -1;
    }

    public int resumeSurroundMusic() {
        return -1;
    }


    public int setLocalVoiceChanger(int voice) {
        return -1;
    }

    public int setLocalVoiceReverbPreset(int id) {
        return -1;
    }

    public int setLocalVoiceReverb(int id, int a) {
        return -1;
    }

    public int setLocalVoiceEqualization(int id, int a) {
        return -1;
    }


    public int setLocalVoicePitch(double degree) {
        return -1;
    }

    public void enableConfLog(boolean enable, String logPath) {

    }

    //音频3d
    public int enableSoundPositionIndication(boolean enable) {
        return -1;
    }

    /**
     * Finds the remote user by the same uid string that the remote mute calls use. pan and gain
     * are doubles, and this method enforces no range on them.
     */
    public int setRemoteVoicePosition(String uid, double pan, double gain) {
        return -1;
    }
}
