/*
 * Holds the app-wide audio focus and decides where call audio goes: earpiece, loudspeaker, wired
 * headset or Bluetooth. A caller occupies the device with a USE_FOR_* value, which picks the
 * stream for the focus request and, for calls and voice messages, runs updateAudioRoutingPolicy; a
 * later audioDeviceResume gives focus back and turns off Bluetooth SCO if that was the route. The
 * chosen route is stored in currentAudioRouting and pushed to UGoManager after every decision.
 * Headset plug broadcasts re-run the routing decision for the call scenes that react to them. A
 * single lazily created instance shares this state with the ringer it owns.
 */
package org.webrtc.voiceengine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

import com.gl.softphone.UGoAPIParam;
import com.gl.softphone.UGoManager;
import com.solrino.base.AppManager;
import com.solrino.base.log.AppLog;

/**
 * Registers itself for headset-plug and becoming-noisy broadcasts on construction, so the one
 * instance is also the receiver for the life of the process.
 */
public final class AudioDeviceManager extends BroadcastReceiver {

	private static final String TAG = "AudioDeviceManager";
	/**
	 * Created on first getInstance and never cleared, so the constructor's receiver registration
	 * and Bluetooth setup run only once.
	 */
	private static AudioDeviceManager mAudioDeviceManager;
	public static final int USE_FOR_CALL = 0;
	public static final int USE_FOR_RING = 1;
	public static final int USE_FOR_VOICE_MSG = 2;

	private AudioManager mAudioManager = null;
	/**
	 * True only between a granted focus request and either audioDeviceResume or a permanent focus
	 * loss; volume keys and Bluetooth routing check it.
	 */
	private boolean audioDeviceOccupid = false;
	private AudioRinger ringer = null;
	private Context mContext = null;
	/**
	 * Stream of the current focus request, reused for volume changes and compared on the next
	 * occupy to decide whether focus must be requested again.
	 */
	private int currentStreamType = AudioManager.STREAM_MUSIC;
	@SuppressWarnings("unused")
	private String Ringtone = null;

	/**
	 * Synchronized so two threads cannot both see null and build two instances, which would
	 * register two receivers.
	 */
	public static synchronized AudioDeviceManager getInstance() {
		if (null == mAudioDeviceManager) {
			mAudioDeviceManager = new AudioDeviceManager();
		}
		return mAudioDeviceManager;
	}

	/**
	 * Needs AppManager to hold a Context already, since every system service here comes from it.
	 */
	private AudioDeviceManager() {
		mContext = AppManager.getInstance().getContext();

		// init ringer
		ringer = new AudioRinger(mContext);

		// init audio routing
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		AudioBluetooth.getInstance().initBluetooth();
		IntentFilter receiverFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
		receiverFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		mContext.registerReceiver(this, receiverFilter);
		// Starts at -1, outside the AUDIO_ROUTING_* range, so the first saved route always counts
		// as a change and audioDeviceResume does not treat the device as on Bluetooth.
		currentAudioRouting = -1;
	}

	/**
	 * Maps the use to a stream, then requests transient focus only when none is held; if focus is
	 * held for the same stream the call does nothing, including no re-routing.
	 */
	public void audioDeviceOccupy(int type) {

		int ret = 0;
		int streamType = AudioManager.STREAM_MUSIC;
		switch (type) {
		case USE_FOR_RING:
			streamType = AudioManager.STREAM_RING;
			break;
		case USE_FOR_VOICE_MSG:
			streamType = AudioManager.STREAM_VOICE_CALL;
			break;
		case USE_FOR_CALL:
			// Calls take their stream from configuration rather than a fixed constant.
			streamType = getConfigedStreamType();
			break;
		}

		if (!audioDeviceOccupid) {
			// request focus
			ret = mAudioManager.requestAudioFocus(mFocusChangeListener, streamType,
					AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			// On refusal the flag stays false and no routing happens, so the caller keeps its old
			// route.
			if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == ret) {
				AppLog.logLiveCommon(TAG, "Focus Occupy " + Integer.toString(streamType));
				audioDeviceOccupid = true;
				// record current stream type
				currentStreamType = streamType;
				
				// Routing runs only after focus is granted, so the Bluetooth branch in
				// updateAudioRoutingPolicy can see audioDeviceOccupid as true.
				setupAudioRouting(type);
			} else {
				AppLog.logLiveCommon(TAG, "Focus request " + Integer.toString(streamType) + " error");
			}
		} else {
			// Already holding focus for a different stream: release it and request again. The
			// recursive call passes the same USE_FOR_* value, so the new request uses the
			// matching stream and routing.
			if (currentStreamType != streamType) {
				AppLog.logLiveCommon(TAG,
						"Focus change " + Integer.toString(currentStreamType) + " to " + Integer.toString(streamType));
				// Releasing first clears audioDeviceOccupid, so the recursive call below takes the
				// request branch and cannot loop.
				audioDeviceResume();
				audioDeviceOccupy(type);
			}
		}
	}

	/**
	 * Releases focus and, when the last saved route was Bluetooth, turns SCO off; it is a no-op if
	 * focus was not held.
	 */
	public void audioDeviceResume() {

		if (audioDeviceOccupid) {
			AppLog.logLiveCommon(TAG, "Focus release " + Integer.toString(currentStreamType));
			mAudioManager.abandonAudioFocus(mFocusChangeListener);
			audioDeviceOccupid = false;

			// Uses the route saved by the last routing decision, not a fresh query of the audio
			// system.
			if (AUDIO_ROUTING_BLUETOOTH == getCurrentAudioRouting()) {
				AudioBluetooth.getInstance().disableBluetoothSCO();
			}
		}
	}

	/**
	 * Always gives up focus first; iscall then chooses between stopping the ringer with volume
	 * restore and stopping file playback through UGoManager.
	 */
	public void stopRing(boolean iscall) {
		audioDeviceResume();
		if (iscall) {
			AppLog.logLiveCalling("stopRing:"+ringer);
			if(ringer!=null) {
				AppLog.logLiveCalling("stopRing.isRing:"+ringer.isRinging());
			}
			// Volume is restored only when the ringer reports ringing, so a second stopRing leaves
			// the volume alone.
			if (null != ringer && true == ringer.isRinging()) {
				ringer.stopRing();
				ringer.resumeVolume();
			}
		} else {
			UGoManager.getInstance().pub_UGoStopFile();
		}
	}

	/**
	 * Acts only while focus is held, and on the stream focus was requested for, so the key moves
	 * the stream that is actually playing.
	 */
	public void raiseUpVolumeScaled() {
		if (audioDeviceOccupid && null != mAudioManager) {
			mAudioManager.adjustStreamVolume(currentStreamType, AudioManager.ADJUST_RAISE, 1);
			AppLog.logLiveCommon(TAG, "Volume +");
		}
	}

	public void turnDownVolumeScaled() {
		if (audioDeviceOccupid && null != mAudioManager) {
			mAudioManager.adjustStreamVolume(currentStreamType, AudioManager.ADJUST_LOWER, 1);
			AppLog.logLiveCommon(TAG, "Volume -");
		}
	}

	/**
	 * Configured value 0 becomes STREAM_SYSTEM and 1 becomes STREAM_VOICE_CALL; any other value is
	 * returned unchanged and used directly as an AudioManager stream constant.
	 */
	private int getConfigedStreamType() {
		AudioDeviceParam param = AudioDeviceParam.getInstance();
		int streamType = param.getPlayStreamType();
		switch (streamType) {
		case 0:
			streamType = AudioManager.STREAM_SYSTEM;
			break;
		case 1:
			streamType = AudioManager.STREAM_VOICE_CALL;
			break;
		}
		return streamType;
	}

	/**
	 * Only a permanent loss changes state; transient losses are logged and the flag stays true, so
	 * no new request is made when focus comes back.
	 */
	private AudioManager.OnAudioFocusChangeListener mFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			
			AppLog.logLiveCommon(TAG, "focusChange:" + focusChange);
			switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
				AppLog.logLiveCommon(TAG, "Focus aquaired");
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
				AppLog.logLiveCommon(TAG, "Focus Loss AUDIOFOCUS_LOSS");
				// Clearing the flag lets the next audioDeviceOccupy request focus again instead of
				// assuming it is still held.
				if (audioDeviceOccupid) {
					audioDeviceOccupid = false;
				}
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				AppLog.logLiveCommon(TAG, "Focus Loss AUDIOFOCUS_LOSS_TRANSIENT");
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				AppLog.logLiveCommon(TAG, "Focus Loss AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
				break;
			}
		}
	};

	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();

		if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
			// The state extra is 0 for unplugged and 1 for plugged; -1 marks a missing extra and
			// ends in the default branch.
			int state = intent.getIntExtra("state", -1);
			switch (state) {
			case 0:			
				UGoAPIParam.Stateinfo stateinfo=new UGoAPIParam.Stateinfo();					
				// Routing is changed only when the call-state query returns 0 and reports scene 5
				// or 8; other scenes keep their route.
				if(0==UGoManager.getInstance().pub_UGoGetCallStateInfo(stateinfo))
				{	
					if(5==stateinfo.scene||8==stateinfo.scene)
					{
						// On unplug, forcing the speaker moves audio to the loudspeaker, or to
						// Bluetooth when a headset is connected.
						updateAudioRoutingPolicy(true);
						AppLog.logLiveCommon(TAG, "Headset is plugged, shut down louadspeak in elive elive_link");
					}
				}
					
				AppLog.logLiveCommon(TAG, "Headset is unplugged");	

				break;
			case 1:
				UGoAPIParam.Stateinfo stateinfoplug=new UGoAPIParam.Stateinfo();					
				if(0==UGoManager.getInstance().pub_UGoGetCallStateInfo(stateinfoplug))
				{	
					if(5==stateinfoplug.scene||8==stateinfoplug.scene)
					{
						// On plug, the normal policy runs, which picks the wired headset when no
						// Bluetooth headset is on.
						updateAudioRoutingPolicy(false);					
						AppLog.logLiveCommon(TAG, "Headset is plugged, shut down louadspeak in elive elive_link");
					}
						
				}
				
				
				AppLog.logLiveCommon(TAG, "Headset is plugged, shut down louadspeak if need");
				break;
			default:
				AppLog.logLiveCommon(TAG, "I have no idea what the headset state is");
			}
		}

		// Becoming noisy is only logged; no route or playback changes.
		if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
			AppLog.logLiveCommon(TAG, "BecomeNoisy Happen");
		}

	}

	// =====================doa AudioRouting ==================================//

	private static final int AUDIO_ROUTING_EARPIECE = 0;
	private static final int AUDIO_ROUTING_LOUDSPEAKER = 1;
	private static final int AUDIO_ROUTING_HEADSET = 2;
	private static final int AUDIO_ROUTING_BLUETOOTH = 3;
	/**
	 * Previous distinct route, updated only when the route really changes.
	 */
	private int lastAudioRouting;
	private int currentAudioRouting;

	/**
	 * Ring use leaves the route as it is; calls and voice messages both run the normal, non-forced
	 * policy.
	 */
	public void setupAudioRouting(int type) {

		switch (type) {
		case USE_FOR_CALL:
			updateAudioRoutingPolicy(false);
			break;
		case USE_FOR_VOICE_MSG:
			updateAudioRoutingPolicy(false);
			break;

		case USE_FOR_RING:
			break;
		default:
			break;
		}
	}

	/**
	 * Both the SCO availability check and the device compatibility check must pass.
	 */
	public Boolean isBluetoothHeadsetOn() {
		return AudioBluetooth.getInstance().isConnectedAndAvalibleForSCO() && AudioBluetooth.getInstance().isCurrentDeviceCompatible();
	}

	/**
	 * Returns whether AudioBluetooth managed to start routing to the headset.
	 */
	public Boolean tryRouteAudioToBluetoothHeadset() {
		return AudioBluetooth.getInstance().routeAudioToBluetooth();
	}

	private void saveAudioRoutingHistory(int i) {
		// Repeating the same route keeps the older previous one: EARPIECE then EARPIECE leaves
		// last alone, while EARPIECE then LOUDSPEAKER sets last to EARPIECE. The first call after
		// construction sets last to -1, which logs as an empty label.
		if (currentAudioRouting != i) {
			lastAudioRouting = currentAudioRouting;
		}
		currentAudioRouting = i;
		// print log here for debug
		String currentRouting = "";
		switch (currentAudioRouting) {
		case AUDIO_ROUTING_EARPIECE:
			currentRouting = "[Cur:Eerpiece]     ";
			break;
		case AUDIO_ROUTING_HEADSET:
			currentRouting = "[Cur:WiredHeadset] ";
			break;
		case AUDIO_ROUTING_LOUDSPEAKER:
			currentRouting = "[Cur:LoudSpeaker]  ";
			break;
		case AUDIO_ROUTING_BLUETOOTH:
			currentRouting = "[Cur:BlueTooth]    ";
			break;
		default:
			currentRouting = "";
			break;
		}

		String lastRouting = "";
		switch (lastAudioRouting) {
		case AUDIO_ROUTING_EARPIECE:
			lastRouting = "[Last:Eerpiece]";
			break;
		case AUDIO_ROUTING_HEADSET:
			lastRouting = "[Last:WiredHeadset]";
			break;
		case AUDIO_ROUTING_LOUDSPEAKER:
			lastRouting = "[Last:LoudSpeaker]";
			break;
		case AUDIO_ROUTING_BLUETOOTH:
			lastRouting = "[Last:BlueTooth]";
			break;
		default:
			lastRouting = "";
			break;
		}
		AppLog.logLiveCommon(TAG, "AudioRoute: " + currentRouting + lastRouting);
	}

	private int getCurrentAudioRouting() {
		return this.currentAudioRouting;
	}

	@SuppressWarnings("unused")
	private int getLastAudioRouting() {
		return this.lastAudioRouting;
	}

	/**
	 * Picks a route from forceSpeakerOn and the live device state, saves it and pushes it to
	 * UGoManager; the result tells the caller whether extra playback volume is needed, which is
	 * false when audio goes to a headset. forceSpeakerOn must not be null, since it is unboxed in
	 * the comparison.
	 */
	@SuppressWarnings("deprecation")
	public boolean updateAudioRoutingPolicy(Boolean forceSpeakerOn) {
		boolean bneedplayExtraVolum = true;
		// Fetches the AudioManager again in case it is missing, so the method does not depend on
		// the constructor having set it.
		if (null == mAudioManager) {
			mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		}

		boolean speakerPlayingOn = mAudioManager.isSpeakerphoneOn();
		boolean headsetPlugged = mAudioManager.isWiredHeadsetOn();

		AppLog.logLiveCommon(TAG, "forceSpeakerOn = " + forceSpeakerOn);
		AppLog.logLiveCommon(TAG, "speakerPlayingOn = " + speakerPlayingOn);

		int i;
		// With the speaker forced, a wired headset wins, then the loudspeaker when no Bluetooth
		// headset is on, and Bluetooth last.
		if (true == forceSpeakerOn) {
			if (true == headsetPlugged) {
				i = AUDIO_ROUTING_HEADSET;
				bneedplayExtraVolum = false;
				AppLog.logLiveCommon(TAG, "update_routing: try forceSpeakerOn fall back to wired headset");
			} else if (!getInstance().isBluetoothHeadsetOn()) {
				i = AUDIO_ROUTING_LOUDSPEAKER;
				// SCO is stopped before the speaker route so Bluetooth does not keep holding the
				// audio.
				if (mAudioManager.isBluetoothScoOn()) {
					mAudioManager.stopBluetoothSco();
					mAudioManager.setBluetoothScoOn(false);
					Log.d(TAG, "stop Bluetooth sco before setting speakerOn");
				}
				// UGoManager is asked here to set its speaker mute to true, while the normal
				// branch sets it to false when the speakerphone was on.
				UGoManager.getInstance().pub_UGoSetSpeakerMute(true);
				AppLog.logLiveCommon(TAG, "update_routing: to speaker");
			} else {
				i = AUDIO_ROUTING_BLUETOOTH;
				if (!mAudioManager.isBluetoothScoOn()) {
					tryRouteAudioToBluetoothHeadset();
					AppLog.logLiveCommon(TAG, "update_routing: try forceSpeakerOn fall back to wired headset");
				}
				// Bluetooth output is a headset, so no extra volume is requested.
				bneedplayExtraVolum = false;
			}
		} else {

			// The normal branch always returns true, whatever route it ends on.
			if (true == speakerPlayingOn) {
				UGoManager.getInstance().pub_UGoSetSpeakerMute(false);
			}

			if (getInstance().isBluetoothHeadsetOn()){
				i = AUDIO_ROUTING_BLUETOOTH;
				// If SCO is already on the route stays Bluetooth without a new attempt.
				if (!mAudioManager.isBluetoothScoOn()) {

					// Bluetooth is tried only while focus is held; otherwise, or if routing fails,
					// the route falls back to the earpiece or the wired headset. For example, with
					// a Bluetooth headset and no focus, a plugged wired headset gives HEADSET.
					if (audioDeviceOccupid && tryRouteAudioToBluetoothHeadset()) {					
						AppLog.logLiveCommon(TAG, "update_routing: to bluetooth headset" + mAudioManager.getMode());
					} else if (!mAudioManager.isWiredHeadsetOn()) {
						i = AUDIO_ROUTING_EARPIECE;
						AppLog.logLiveCommon(TAG, "update_routing: try bluetooth fall back to earpiece");
					} else {
						i = AUDIO_ROUTING_HEADSET;
						AppLog.logLiveCommon(TAG, "update_routing: try bluetooth fall back to wired headset");
					}
				}				
			}else if(!mAudioManager.isWiredHeadsetOn()){
				i = AUDIO_ROUTING_EARPIECE;
				AppLog.logLiveCommon(TAG, "update_routing: to earpiece speakerPlayingOn " + speakerPlayingOn);															
			}			
			else
			{
					i = AUDIO_ROUTING_HEADSET;
					AppLog.logLiveCommon(TAG, "update_routing: to wired headset");
			}			
		}
			
		// Saving comes before the push, so UGoManager gets the route just chosen.
		saveAudioRoutingHistory(i);
		UGoManager.getInstance().pub_UGoUpdateAudioRoutingState(getCurrentAudioRouting());

		return bneedplayExtraVolum;
	}

	// =====================doa AudioRouting ==================================//

	public void startPlayAudioFile() {
	}

	public void stopPlayAudioFile() {
	}

}
