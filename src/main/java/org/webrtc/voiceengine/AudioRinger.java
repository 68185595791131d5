/*
 * Plays the incoming-call ringtone and vibration. A HandlerThread runs RingWorkerHandler, which
 * checks every 100 ms and restarts the ringtone whenever it has stopped, so it keeps ringing until
 * a stop is asked; a separate thread loops the vibrator. ring sets the ringtone, starts vibration
 * as settings allow, raises the volume and starts the check loop; stopRing interrupts the vibrator
 * and asks the handler to stop on its next check, and resumeVolume writes the saved volume back.
 * Handler state is guarded by the handler's monitor, vibrator and volume state by this object's.
 */
package org.webrtc.voiceengine;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.solrino.base.log.AppLog;

import java.io.File;

public class AudioRinger {
	/**
	 * Log tag shared with the device manager's messages.
	 */
	private static final String THIS_FILE = "AudioDeviceManager";
	Context context;
	Uri customRingtoneUri;
	HandlerThread ringerThread;
	/**
	 * Volume saved by ring before raising it, written back by resumeVolume.
	 */
	private int old_volume;
	private RingWorkerHandler ringerWorker;
	VibratorThread vibratorThread;
	Vibrator vibrator;

	/**
	 * The vibrator thread sleeps VIBRATE_LENGTH + PAUSE_LENGTH per cycle, giving 1000 ms of
	 * vibration then 1000 ms of pause.
	 */
	private static final int VIBRATE_LENGTH = 1000;
	private static final int PAUSE_LENGTH = 1000;

	private class RingWorkerHandler extends Handler {
		public static final int PROGRESS_RING = 0;
		/**
		 * Set by askStop and reset by setRingtone; handleMessage reads it to end the check loop.
		 */
		private Boolean askedStopped = false;
		private Ringtone ringtone = null;

		public RingWorkerHandler(Looper looper) {
			super(looper);
		}

		/**
		 * Does nothing without a ringtone; otherwise switches the audio mode to ringtone and posts
		 * the first check message.
		 */
		public void startRinging(AudioManager audioManager) {
			if (ringtone != null) {
				Log.d(THIS_FILE, "Starting ring with " + ringtone.getTitle(context));

				// Send a message to start a ringer
				Message msg = ringerWorker.obtainMessage(PROGRESS_RING);
				msg.arg1 = PROGRESS_RING;

				Log.d(THIS_FILE, "Starting ringer...");
				audioManager.setMode(AudioManager.MODE_RINGTONE);
				ringerWorker.sendMessage(msg);
			}
		}

		/**
		 * Stops any ringtone already held and clears the stop request, so a new ring can start
		 * after an earlier stop.
		 */
		public synchronized void setRingtone(Ringtone rt) {
			if (ringtone != null) {
				ringtone.stop();
			}
			ringtone = rt;
			askedStopped = false;
		}

		public synchronized void askStop() {
			askedStopped = true;

		}

		public synchronized boolean isStopped() {
			// Also true once handleMessage has cleared the ringtone after a stop.
			return askedStopped || (ringtone == null);
		}

		@Override
		public synchronized void handleMessage(Message msg) {
			// A missing ringtone ends the loop without scheduling another check.
			if (ringtone == null) {
				return;
			}
			if (msg.arg1 == PROGRESS_RING) {
				// This locks the handler itself.
				// It shares its lock with the synchronized methods that set the field.
				synchronized (this) {
					// A stop request ends the loop here: the ringtone stops, is cleared, and no
					// further message is posted.
					if (askedStopped) {
						ringtone.stop();
						ringtone = null;
						return;
					}
				}
				// play is called again each time the ringtone is not playing, so a ringtone that
				// finishes starts over within about 100 ms.
				if (ringtone != null) {
					// Start ringing if not already done
					if (!ringtone.isPlaying()) {
						try {
							ringtone.play();
						} catch (Exception e) {
							Log.e("AudioRinger", "ringtone.play() catch excepiton!!", e);
						}
					}
				}
				// Reschedule a new ring check in 100 ms
				Message message = ringerWorker.obtainMessage(PROGRESS_RING);
				msg.arg1 = PROGRESS_RING;
				// Keeps the check loop alive until a stop request or a missing ringtone ends it.
				ringerWorker.sendMessageDelayed(message, 100);
			}
		}
	}

	// 振动器控制线程
	private class VibratorThread extends Thread {

		@Override
		public void run() {
			try {
				// Loops until interrupted; stopVibrator's interrupt ends the sleep and the finally
				// block cancels any vibration still running.
				while (true) { // 让振动无限的循环
					vibrator.vibrate(VIBRATE_LENGTH);
					Thread.sleep(VIBRATE_LENGTH + PAUSE_LENGTH);// 指定时间后设定振动器震动
				}
			} catch (InterruptedException e) {
				Log.d(THIS_FILE, "Vibrator thread interrupt");
			} finally {
				vibrator.cancel();
			}

			Log.d(THIS_FILE, "Vibrator thread exiting");
		}
	}
	public AudioRinger(Context ctxt) {
		context = ctxt;
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

		ringerThread = new HandlerThread("RingerThread");
		ringerThread.start();
		// The handler is bound to the ringer thread's looper, so handleMessage runs off the
		// caller's thread.
		ringerWorker = new RingWorkerHandler(ringerThread.getLooper());
		old_volume = 0;
	}

	public void ring(String contactId, String ringtoneUrl) {
		Log.d(THIS_FILE, "==> ring() called...");

		synchronized (this) {
			// Retrieve ringtone
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			Ringtone ringtone = getRingtone(contactId, ringtoneUrl);
			// The ringtone is handed to the worker before the silent check, so isRinging reads
			// true afterwards even when nothing plays.
			ringerWorker.setRingtone(ringtone);
			int ring_mode = audioManager.getRingerMode();

			if (ring_mode == AudioManager.RINGER_MODE_SILENT) {
				Log.d(THIS_FILE, "skipping ring and vibrate because profile is Silent");
				return;
			}
			int v = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
			Log.d(THIS_FILE, "v=" + v + " rm=" + ring_mode);
			// A vibrator thread is started only when none exists, so repeated ring calls do not
			// stack vibration.
			if (vibratorThread == null && (v == AudioManager.VIBRATE_SETTING_ON || ring_mode == AudioManager.RINGER_MODE_VIBRATE)) {
				vibratorThread = new VibratorThread();
				// 启动振动线程
				Log.d(THIS_FILE, "Starting vibrator...");
				vibratorThread.start();
			}

			int ring_volume = audioManager.getStreamVolume(AudioManager.STREAM_RING);

			// Then start to ring if not in silent mode
			if (ring_mode != AudioManager.RINGER_MODE_VIBRATE && ring_volume != 0) {

				// A ringtone that cannot be resolved returns here after vibration has already been
				// started.
				if (ringtone == null) {
					Log.d(THIS_FILE, "No ringtone available - do not ring");
					return;
				}

				// Saves the current volume into old_volume, which resumeVolume later writes back
				// with the same arguments, then sets that stream to its maximum.
				old_volume = audioManager.getStreamVolume(ring_mode);
				audioManager.setStreamVolume(ring_mode, audioManager.getStreamMaxVolume(ring_mode), 0);

				ringerWorker.startRinging(audioManager);

				// The speakerphone is turned on right after the check loop is posted.
				audioManager.setSpeakerphoneOn(true);

			} else {
				Log.d(THIS_FILE, "skipping ring because profile is Vibrate OR because volume is zero");
			}

		}
	}

	public boolean isRinging() {
		// True while the worker has a ringtone with no stop requested, or while a vibrator thread
		// is running.
		return !ringerWorker.isStopped() || vibratorThread != null;
	}

	public void stopRing() {
		synchronized (this) {
			AppLog.logLiveCalling(THIS_FILE+":==> stopRing() called...");
			// Vibration stops at once; the ringtone stops on the worker's next check, up to about
			// 100 ms later.
			stopVibrator();
			stopRinger();
		}
	}

	public void resumeVolume() {
		synchronized (this) {
			AppLog.logLiveCalling(THIS_FILE+":==> resumeVolume() called...");
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			int ring_mode = audioManager.getRingerMode();
			int ring_volume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
			if (ring_mode == AudioManager.RINGER_MODE_SILENT) {
				Log.d(THIS_FILE, "skipping ring and vibrate because profile is Silent");
				return;
			}
			// The volume is written back only under the same mode and volume conditions ring used
			// before saving it.
			if (ring_mode != AudioManager.RINGER_MODE_VIBRATE && ring_volume != 0) {

				audioManager.setStreamVolume(ring_mode, old_volume, 0);
			} else {
				Log.d(THIS_FILE, "skipping ring because profile is Vibrate OR because volume is zero");
			}
		}
	}

	private void stopRinger() {
		ringerWorker.askStop();
	}

	/**
	 * Waits at most 250 ms for the thread to end, then drops the reference so isRinging reads
	 * false and a later ring can start a new thread.
	 */
	private void stopVibrator() {
		if (vibratorThread != null) {
			vibratorThread.interrupt();
			try {
				vibratorThread.join(250);
			} catch (InterruptedException e) {
			}
			vibratorThread = null;
		}
	}

	public void updateRingerMode() {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		synchronized (this) {
			int ring_mode = audioManager.getRingerMode();
			// Silent mode stops both ring and vibration.
			if (ring_mode == AudioManager.RINGER_MODE_SILENT) {
				stopRing();
			} else {
				int v = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
				if (vibratorThread == null && (v == AudioManager.VIBRATE_SETTING_ON || ring_mode == AudioManager.RINGER_MODE_VIBRATE)) {
					vibratorThread = new VibratorThread();
					vibratorThread.start();
				}
				int ring_volume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
				if (ring_mode != AudioManager.RINGER_MODE_VIBRATE && ring_volume != 0) {
					// startRinging does nothing once the worker has cleared its ringtone, so
					// ringing resumes here only while a ringtone set by ring is still held.
					ringerWorker.startRinging(audioManager);
				} else {
					stopRinger();
				}
			}
		}
	}

	private Ringtone getRingtone(String contactId, String ringtoneUrl) {
		Uri ringtoneUri = null;
		try {
			// A non-empty path gives a file URI only for an existing regular file, otherwise a
			// null URI; an empty or null path uses the system default ringtone.
			if (!TextUtils.isEmpty(ringtoneUrl)) {
				File ringtoneFile = new File(ringtoneUrl);
				if (!ringtoneFile.isFile() || !ringtoneFile.exists()) {
					ringtoneUri = null;
				} else {
					ringtoneUri = Uri.fromFile(ringtoneFile);
				}
			} else {
				ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any error while resolving the path also falls back to the default ringtone.
			ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
		}
		Ringtone ringtone = RingtoneManager.getRingtone(context, ringtoneUri);
		return ringtone;
	}
}
