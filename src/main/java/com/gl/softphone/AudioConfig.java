/*
 * Persists and reads audio-routing settings in the "PrefsFileAboutYX" shared preferences of the
 * app context held by AppManager. An integer audio mode and a flag saying whether to use it are
 * read by AudioPlayer.setPlayoutSpeaker, which applies the stored mode only when the flag is true.
 * A second flag reads true until saveShowAudioWindow clears it, and nothing shown sets it back.
 */
package com.gl.softphone;

import android.content.Context;

import com.solrino.base.AppManager;
import com.solrino.base.log.AppLog;

public class AudioConfig {

	private static final String TAG = "AudioConfig";
	
	public static void saveConfigAudioMode(boolean isMode, int mode){
		AppLog.logLiveCommon(TAG, "AUDIO_CONFIG_SAVE_MODE:"+isMode);
		// Modes of -3 or lower are not stored, so the previous mode is kept while the flag below
		// is still updated; -2 and -1 do pass and are saved.
		if(mode>-3){
			AppManager
				.getInstance()
				.getContext()
				.getSharedPreferences("PrefsFileAboutYX", Context.MODE_PRIVATE)
				.edit().putInt("AUDIO_CONFIG_MODE",mode).apply();
		}
		AppManager
				.getInstance()
				.getContext()
				.getSharedPreferences("PrefsFileAboutYX", Context.MODE_PRIVATE)
				.edit()
				.putBoolean("AUDIO_CONFIG_MODE_BOOLEAN", isMode).apply();
	}
	
	public static int getConfigAudioMode(){
		int mode;
		mode = AppManager
				.getInstance()
				.getContext()
				.getSharedPreferences("PrefsFileAboutYX", Context.MODE_PRIVATE)
				.getInt("AUDIO_CONFIG_MODE", 0);
		return mode;
	}
	
	public static boolean isConfigAudioMode(){
		boolean isMode;
		isMode = AppManager
				.getInstance()
				.getContext()
				.getSharedPreferences("PrefsFileAboutYX", Context.MODE_PRIVATE)
				.getBoolean("AUDIO_CONFIG_MODE_BOOLEAN", false);
		
		return isMode;
	}
	
	public static boolean isShowAudioWindow(){
		boolean isTrue = AppManager
				.getInstance()
				.getContext()
				.getSharedPreferences("PrefsFileAboutYX", Context.MODE_PRIVATE)
				.getBoolean("AUDIO_CONFIG_MODE_BOOLEAN_WINDOW", true);
		return isTrue;
	}
	
	public static void saveShowAudioWindow(){
		AppManager
				.getInstance()
				.getContext()
				.getSharedPreferences("PrefsFileAboutYX", Context.MODE_PRIVATE)
				.edit()
				.putBoolean("AUDIO_CONFIG_MODE_BOOLEAN_WINDOW", false).apply();
	}
}
