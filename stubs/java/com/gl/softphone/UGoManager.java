/*
 * Stand-in for the UGo VoIP/live engine (com.gl.softphone.UGoManager), a proprietary native SDK
 * that no registry serves. No media runs here: the calls not listed below do nothing and answer
 * "failed" (-1), the version is "stand-in" and there is no working media gateway. The mics of a
 * live engine room are the ones the backend stand-in holds (stub/engine/key, talk and talkers at
 * talker.api.base_url): a host's engine gets a key for a user, that user's engine takes a mic
 * with it, leaves it or is taken off. The music file the engine plays (a readable file only, then
 * paused, restarted, stopped), its mix scale and the mic's mute are kept here.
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

    /** The music file playing or paused (null when none), whether it is paused, the mix scale, the mic's mute. */
    private String musicFile;
    private boolean musicPaused;
    private int mixScale = 1024;
    private boolean micMuted;

    public String musicFile() {
        return musicFile;
    }

    public boolean musicPaused() {
        return musicPaused;
    }

    public int mixScale() {
        return mixScale;
    }

    public boolean micMuted() {
        return micMuted;
    }

    public synchronized int pub_UGoPauseFile() {
        if (musicFile == null || musicPaused) {
            return FAILED;
        }
        musicPaused = true;
        return 0;
    }

    public synchronized int pub_UGoRestartFile() {
        if (musicFile == null || !musicPaused) {
            return FAILED;
        }
        musicPaused = false;
        return 0;
    }

    public synchronized int pub_UGoStopFile() {
        musicFile = null;
        musicPaused = false;
        return 0;
    }

    /** Plays the music file at path; a file that can't be read is refused. */
    public synchronized int pub_UGoChangeToNewMusic(String path, int repeat, int volume, int mode) {
        if (path == null || !new java.io.File(path).canRead()) {
            return FAILED;
        }
        musicFile = path;
        musicPaused = false;
        return 0;
    }

    public synchronized int pub_UGoSetMixScaleWithMic(int percent, int volume) {
        mixScale = percent;
        return 0;
    }

    public synchronized int pub_UGoSetMicMute(boolean mute) {
        micMuted = mute;
        return 0;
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
        org.json.JSONObject answer = engine("GET", "talkers?room=" + rid);
        org.json.JSONArray list = answer == null ? null : answer.optJSONArray("b");
        for (int i = 0; list != null && i < list.length(); i++) {
            uids.add(list.optString(i));
        }
        return uids;
    }

    /** The host's engine asks room rid's key for user uid to take a mic with (blocking); -1 when refused. */
    public int pub_UGoLiveGetTalkKey(String rid, String uid) {
        org.json.JSONObject answer = engine("POST", "key?room=" + rid + "&uid=" + uid);
        return answer == null ? FAILED : answer.optInt("b", FAILED);
    }

    /** User uid's engine takes a mic of room rid with key (blocking); 0 when on it. */
    public int pub_UGoLiveTalk(String rid, String uid, int key) {
        return engine("POST", "talk?room=" + rid + "&uid=" + uid + "&key=" + key) == null ? FAILED : 0;
    }

    /** User uid leaves (or is taken off) a mic of room rid (blocking); 0 when done. */
    public int pub_UGoLiveStopTalk(String rid, String uid) {
        return engine("POST", "talk?room=" + rid + "&uid=" + uid + "&quit=1") == null ? FAILED : 0;
    }

    /** The backend stand-in's engine room answer, or null when it can't be reached or refuses. */
    private static org.json.JSONObject engine(String method, String path) {
        String base = System.getProperty("talker.api.base_url", System.getenv("TALKER_API_BASE_URL"));
        if (base == null) {
            return null;
        }
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(base + "stub/engine/" + path).openConnection();
            c.setRequestMethod(method);
            try (java.io.InputStream in = c.getInputStream()) {
                org.json.JSONObject answer = new org.json.JSONObject(new String(in.readAllBytes(), "UTF-8"));
                org.json.JSONObject h = answer.optJSONObject("h");
                return h == null || h.optInt("code", 200) == 200 ? answer : null;
            } finally {
                c.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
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
