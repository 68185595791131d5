/*
 * Stand-in for the UGo VoIP/live engine (com.gl.softphone.UGoManager), a proprietary native SDK
 * that no registry serves. No engine runs here: every call does nothing and answers "failed"
 * (-1), the version is "stand-in" and there is no working media gateway. The talkers on the mics
 * of a live engine room are the ones the backend stand-in holds (GET stub/engine/talkers at
 * talker.api.base_url).
 */
package com.gl.softphone;

public class UGoManager {

    private static final int FAILED = -1;
    private static final UGoManager INSTANCE = new UGoManager();

    public static UGoManager getInstance() {
        return INSTANCE;
    }

    public String pub_UGoGetVersion() {
        return "stand-in";
    }

    /** Media gateway in use: none. */
    public String pub_UGoGetWorkingMgw() {
        return "";
    }

    public int pub_UGoGetCallStateInfo(UGoAPIParam.Stateinfo stateinfo) {
        return FAILED;
    }

    public int pub_UGoPlayFile(UGoAPIParam.MediaFilePlayPara para) {
        return FAILED;
    }

    public int pub_UGoPauseFile() {
        return FAILED;
    }

    public int pub_UGoRestartFile() {
        return FAILED;
    }

    public int pub_UGoStopFile() {
        return FAILED;
    }

    public int pub_UGoChangeToNewMusic(String path, int repeat, int volume, int mode) {
        return FAILED;
    }

    public int pub_UGoSetMixScaleWithMic(int percent, int volume) {
        return FAILED;
    }

    public int pub_UGoSetSpeakerMute(boolean mute) {
        return FAILED;
    }

    public int pub_UGoUpdateAudioRoutingState(int routing) {
        return FAILED;
    }

    public int pub_UGoLiveEnterRoom(UGoAPIParam.LiveEnterroomPara para, int flag) {
        return FAILED;
    }

    /** Uids talking on the mics of live engine room rid (blocking; none when it can't be read). */
    public java.util.List<String> pub_UGoLiveGetTalkers(String rid) {
        java.util.List<String> uids = new java.util.ArrayList<>();
        String base = System.getProperty("talker.api.base_url", System.getenv("TALKER_API_BASE_URL"));
        if (base == null) {
            return uids;
        }
        try (java.io.InputStream in = new java.net.URL(base + "stub/engine/talkers?room=" + rid).openStream()) {
            org.json.JSONArray list = new org.json.JSONObject(new String(in.readAllBytes(), "UTF-8")).optJSONArray("b");
            for (int i = 0; list != null && i < list.length(); i++) {
                uids.add(list.getString(i));
            }
        } catch (Exception e) {
            return uids;
        }
        return uids;
    }

    public int pub_UGoLiveMute(UGoAPIParam.LiveManagePara para, int flag) {
        return FAILED;
    }

    public int pub_UGoLivePlaySvideo(UGoAPIParam.SmallVideoInfo info) {
        return FAILED;
    }

    public int pub_UGoLiveStopSvideo() {
        return FAILED;
    }

    public int pub_UGoCreateVideo(UGoAPIParam.VideoPara para) {
        return FAILED;
    }

    public int pub_UGoStartVideo(int mode) {
        return FAILED;
    }

    public int pub_UGoSetConfig(int key, Object value, int flag) {
        return FAILED;
    }

    public int pub_UGoVideoFrame(byte[] frame, int width, int height, int rotation, int mirror, int fps) {
        return FAILED;
    }

    public int pub_UgoChangeAudioFxType(int type) {
        return FAILED;
    }

    public int pub_UgoSetInt(String key, int value) {
        return FAILED;
    }

    public int pub_voeSetVideoPlayable(int playable) {
        return FAILED;
    }
}
