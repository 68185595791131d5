/*
 * Stand-in for org.webrtc.voiceengine.AudioDeviceParam of the app's modified WebRTC voice engine
 * (not served by any registry): audio device settings of the engine.
 */
package org.webrtc.voiceengine;

import android.media.AudioManager;

public class AudioDeviceParam {

    private static final AudioDeviceParam INSTANCE = new AudioDeviceParam();

    public static AudioDeviceParam getInstance() {
        return INSTANCE;
    }

    /** Stream the engine plays on: music (live rooms). */
    public int getPlayStreamType() {
        return AudioManager.STREAM_MUSIC;
    }
}
