/*
 * Holds one set of audio record, playback and routing parameters as a serializable data object,
 * and builds a fixed list of presets that differ only in call mode and speaker mode.
 */
package org.webrtc.voiceengine;

import android.media.AudioManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 音频路由测试数据对象
 *
 */
public class AudioDevConfigTest implements Serializable {

	private static final long serialVersionUID = 1L;
	public int recordsource = 0;
	public int recordchannel = 0;
	public int recordsamplerate = 1;

	public int playstreamtype = 1;
	public int playchannel = 0;
	public int playsamplerate = 1;

	public int speakermode = 0;
	public int earpiecemode = 0;

	/**
	 * MODE_NORMAL is 0, so the default object and the first explicit preset share call mode 0 and
	 * differ only in speaker mode.
	 */
	public int callmode = AudioManager.MODE_NORMAL;

	public static List<AudioDevConfigTest> getDefaultParam() {
		List<AudioDevConfigTest> ret = new ArrayList<AudioDevConfigTest>();
		AudioDevConfigTest conf = new AudioDevConfigTest();
		ret.add(conf);

		conf = new AudioDevConfigTest();
		conf.callmode = 0;
		conf.speakermode = 1;
		ret.add(conf);

		conf = new AudioDevConfigTest();
		conf.callmode = 1;
		conf.speakermode = 1;
		ret.add(conf);

		conf = new AudioDevConfigTest();
		conf.callmode = 1;
		conf.speakermode = 0;
		ret.add(conf);

		conf = new AudioDevConfigTest();
		conf.callmode = 2;
		conf.speakermode = 1;
		ret.add(conf);

		// The last preset is added a second time, so the list holds six entries and the final two
		// are the same object; changing one changes both.
		ret.add(conf);
		return ret;
	}
}
