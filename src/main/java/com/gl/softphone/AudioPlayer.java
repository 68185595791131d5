/*
 * Plays call and matching alert tones and routes call audio between earpiece and speaker.
 * startPlayer maps a reason code to one of the PCM assets, which are loaded lazily into static
 * caches, and hands the bytes to UGoManager.pub_UGoPlayFile, on a new thread by default.
 * setPlayoutSpeaker chooses an AudioManager mode by SDK level, brand and model, consulting
 * AudioConfig's saved mode and the isMode device list, then switches the speakerphone and logs the
 * resulting route. enableOtherMediaPlay takes or releases transient audio focus, keeping the
 * listener it registered so the same object can be abandoned later.
 */
package com.gl.softphone;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.solrino.base.AppManager;
import com.solrino.base.log.AppLog;

import java.io.IOException;
import java.io.InputStream;

public class AudioPlayer {

    private static String TAG = "AudioPlayer";
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static AudioPlayer audioPlayer;
    /**
     * The tone caches are static, so every instance shares them; each stays null until its asset
     * loads, and a failed load leaves it null so the next request tries the asset again.
     */
    private static byte[] dialing_tone;
    private static byte[] incoming_tone;
    private static byte[] ringtom_tone;
    private static byte[] callback_tone;
    private static byte[] join_live_tone;
    private static byte[] matching_tone;
    private static byte[] connecting_tone;
    private static byte[] busy_tone;
    private static byte[] no_answer_tone;
    private static byte[] not_convenience_tone;
    private static byte[] count_down_tone;

    private AudioManager mAudioManager;
    /**
     * Held as Object and cast back to OnAudioFocusChangeListener when used; it is non-null exactly
     * while focus requested by this player has not been abandoned.
     */
    private Object audioFocusChangedListener = null;

    public AudioPlayer() {
        // Fetched once from AppManager's context; enableOtherMediaPlay checks it for null, but
        // setPlayoutSpeaker and currentPlayerDevices call it directly.
        mAudioManager = (AudioManager) AppManager.getInstance().getContext()
                .getSystemService(Context.AUDIO_SERVICE);
    }

    public static AudioPlayer getInstance() {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer();
        }
        return audioPlayer;
    }

    public synchronized void enableOtherMediaPlay(boolean enable) {
        // The audio focus API exists from API level 8, so older devices and a missing AudioManager
        // make this call a no-op.
        if (Build.VERSION.SDK_INT < 8 || null == mAudioManager) {
            return;
        }
        // Passing true gives focus back to other players by abandoning with the same listener
        // object that made the request, then forgets that listener.
        if (enable) {
            AudioManager.OnAudioFocusChangeListener audioFocusListener = (AudioManager.OnAudioFocusChangeListener) audioFocusChangedListener;
            if (null != audioFocusListener) {
                mAudioManager.abandonAudioFocus(audioFocusListener);
            }
            audioFocusChangedListener = null;
        } else {
            // A false call while focus is held goes through the true path and returns without
            // requesting again; for example, false, false first releases the held focus and only
            // the second call requests it anew.
            if (null != audioFocusChangedListener) {
                enableOtherMediaPlay(true);
                return;
            }
            // The listener ignores focus changes; it exists so the request and the later abandon
            // refer to one object.
            AudioManager.OnAudioFocusChangeListener audioFocusListener = createOnAudioFocusChangeListener();
            // Transient gain asks other players to pause for a short interruption rather than stop
            // for good.
            mAudioManager.requestAudioFocus(audioFocusListener, 2, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            audioFocusChangedListener = audioFocusListener;
        }
    }

    private AudioManager.OnAudioFocusChangeListener createOnAudioFocusChangeListener() {
        return new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };
    }

    /**
     * With isThread true, asset loading and the playback call run on a new thread so the caller
     * does not wait on asset I/O; false runs both on the caller's thread.
     */
    public void startPlayer(final Context context, int reason, boolean isThread) {
        if (isThread) {
            new Thread() {
                @Override
                public void run() {
                    player(context, reason);
                }
            }.start();
        } else {
            player(context, reason);
        }
    }

    /**
     * Defaults to playing on a background thread.
     */
    public void startPlayer(Context context, int reason) {
        startPlayer(context, reason, true);
    }

    /**
     * Each reason code picks one cached asset and a loop flag: codes 6, 1, 97 and 98 set iLoop to
     * 1, the other mapped codes set 0. Any unlisted code leaves audioData null, so nothing is
     * played. play_matching_count_down_tone has no case here.
     */
    private void player(Context context, int reason) {
        UGoAPIParam.MediaFilePlayPara para = new UGoAPIParam.MediaFilePlayPara();
        switch (reason) {
            case 6:
                para.audioData = matching_tone(context);
                para.iLoop = 1;
                AppLog.logLiveCommon(TAG,
                        "startRingBefore180Player 随机呼叫 reason==" + reason);
                break;
            case 1:
                para.audioData = play_incoming_tone(context);
                para.iLoop = 1;
                AppLog.logLiveCommon(TAG,
                        "startRingBefore180Player 来电铃声 reason==" + reason);
                break;
            case 97:
                para.audioData = play_dialing_tone(context);
                para.iLoop = 1;
                break;
            case 13:
                para.audioData = play_callbak_tone(context);
                para.iLoop = 0;
                break;
            case 100:
                para.audioData = play_join_live_tone(context);
                para.iLoop = 0;
                break;
            case 98:
                para.audioData = play_connecting_tone(context);
                para.iLoop = 1;
                break;
            case 4:
                para.audioData = play_ringtom_tone(context);
                para.iLoop = 0;
                AppLog.logLiveCommon(TAG,
                        "startRingBefore180Player 随机呼叫 reason==" + reason);
                break;
            case 10:
                para.audioData = play_is_busy_tone(context);
                para.iLoop = 0;
                AppLog.logLiveCommon(TAG, "start play busy tone reason==" + reason);
                break;
            case 11:
                para.audioData = play_no_answer_tone(context);
                para.iLoop = 0;
                AppLog.logLiveCommon(TAG, "start play no answer tone reason==" + reason);
                break;
            case 12:
                para.audioData = play_not_convenience_to_answer_tone(context);
                para.iLoop = 0;
                AppLog.logLiveCommon(TAG, "start play not convenience answer tone reason==" + reason);
                break;
        }

        // Playback is skipped when the reason is unmapped or the asset failed to load; data_size
        // always equals the buffer length passed.
        if (null != para.audioData) {
            para.iFileFormat = 7;
            para.iDirect = 0;
            para.mode = 1;
            para.data_size = para.audioData.length;
            int source = UGoManager.getInstance().pub_UGoPlayFile(para);
            // A negative result from pub_UGoPlayFile is only logged; the caller receives no error.
            if (source < 0) {
                AppLog.logLiveCommon("haha",
                        "Can't get audio file to play alert for connecting!!! WWWWWW = " + source);
            }
        }
    }

    /**
     * Opens the asset by name, sizes the buffer from available() and fills it with a single read
     * call; an IOException is printed and turned into null, which the tone caches treat as not
     * loaded.
     */
    private static byte[] convertStream2byteArrry(String fileName, Context context) {
        InputStream in = null;
        try {
            in = context.getResources().getAssets().open(fileName);
            if (in == null) {
                return null;
            }

            byte[] pcmData = new byte[in.available()];
            in.read(pcmData);
            in.close();
            return pcmData;

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public synchronized void setPlayoutSpeaker(boolean loudspeaker, int index) {
        AppLog.logLiveCommon(TAG, "SET_PLAYOUT_SPEAKER:" + loudspeaker
                + "     INDEX:" + index);
        // SDK 3 and 4 route by mode alone: MODE_NORMAL for loudspeaker, MODE_IN_CALL for earpiece,
        // without touching the speakerphone switch.
        if (3 == Build.VERSION.SDK_INT || 4 == Build.VERSION.SDK_INT) {
            if (loudspeaker) {
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
                AppLog.logLiveCommon(TAG, "3_SET_MODE:AudioManager.MODE_NORMAL");
            } else {
                AppLog.logLiveCommon(TAG, "SDK 1.5 and 1.6 devices:route audio to earpiece success");
                mAudioManager.setMode(AudioManager.MODE_IN_CALL);
                AppLog.logLiveCommon(TAG, "4_SET_MODE:AudioManager.MODE_IN_CALL");
            }
        } else if ((Build.BRAND.equals("Samsung") || Build.BRAND.equals("samsung"))
                && (5 == Build.VERSION.SDK_INT || 6 == Build.VERSION.SDK_INT || 7 == Build.VERSION.SDK_INT)) {
            if (loudspeaker) {
                mAudioManager.setMode(AudioManager.MODE_IN_CALL);
                AppLog.logLiveCommon(TAG, "5_SET_MODE:AudioManager.MODE_IN_CALL");
                mAudioManager.setSpeakerphoneOn(loudspeaker);
                AppLog.logLiveCommon(TAG,
                        "Samsung and Samsung 2.1 and down devices:route audio to  back speaker success");
            } else {
                mAudioManager.setSpeakerphoneOn(loudspeaker);
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
                AppLog.logLiveCommon(TAG, "6_SET_MODE:AudioManager.MODE_NORMAL");
                AppLog.logLiveCommon(TAG,
                        "Samsung and Samsung 2.1 and down devices:route audio to  earpiece success");
            }
        } else {
            // A saved config wins over the device list: when its flag is set, the stored mode (0
            // if never saved) is applied for both routes. The log names any value other than 2 as
            // MODE_NORMAL, so a stored -1 is logged that way.
            if (AudioConfig.isConfigAudioMode()) {
                mAudioManager.setMode(AudioConfig.getConfigAudioMode());
                AppLog.logLiveCommon(TAG, "1_SAVE_SET_MODE:AudioManager."
                        + ((AudioConfig.getConfigAudioMode() == 2) ? "AudioManager.MODE_IN_CALL" : "AudioManager.MODE_NORMAL"));
            } else if (isMode()) {
                String modelString = Build.MODEL.replaceAll(" ", "");
                if (loudspeaker) {
                    if (modelString.equalsIgnoreCase("HUAWEIY300-0000") || modelString.equalsIgnoreCase("HUAWEIC8813") || modelString.equalsIgnoreCase("Coolpad5891")) {
                        mAudioManager.setMode(AudioManager.MODE_NORMAL);
                    }
                }
                mAudioManager.setMode(AudioManager.MODE_IN_CALL);
                AppLog.logLiveCommon(TAG, "7_SET_MODE:AudioManager.MODE_IN_CALL");
            } else {
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
                AppLog.logLiveCommon(TAG, "8_SET_MODE:AudioManager.MODE_NORMAL");
            }
            // All three sub-branches of the general path end with the speakerphone set to the
            // requested route.
            mAudioManager.setSpeakerphoneOn(loudspeaker);
        }
        // The resulting route and mode are logged after every change.
        currentPlayerDevices();
    }

    /**
     * Reports the first match in the order Bluetooth A2DP, speakerphone, wired headset, then
     * earpiece, followed by the numeric and named mode.
     */
    private void currentPlayerDevices() {
        AppLog.logLiveCommon(TAG, "CURRENT_PALYER_DEVICES:");
        if (mAudioManager.isBluetoothA2dpOn()) {
            AppLog.logLiveCommon(TAG, "BLUETOOTAH");
        } else if (mAudioManager.isSpeakerphoneOn()) {
            AppLog.logLiveCommon(TAG, "外放");
        } else if (mAudioManager.isWiredHeadsetOn()) {
            AppLog.logLiveCommon(TAG, "有线耳机");
        } else if (!mAudioManager.isSpeakerphoneOn()) {
            AppLog.logLiveCommon(TAG, "内放");
        } else {
            AppLog.logLiveCommon(TAG, "其它设备");
        }
        AppLog.logLiveCommon(TAG, ("CURRENT_PLAYER_MODE:" + mAudioManager
                .getMode()));
        // Modes other than the five listed, such as MODE_IN_COMMUNICATION, appear only in the
        // numeric log line above.
        switch (mAudioManager.getMode()) {
            case AudioManager.MODE_CURRENT:
                AppLog.logLiveCommon(TAG, "CURRENT_PLAYER_MODE:AudioManager.MODE_CURRENT");
                break;

            case AudioManager.MODE_INVALID:
                AppLog.logLiveCommon(TAG, "CURRENT_PLAYER_MODE:AudioManager.MODE_INVALID");
                break;

            case AudioManager.MODE_IN_CALL:
                AppLog.logLiveCommon(TAG, "CURRENT_PLAYER_MODE:AudioManager.MODE_IN_CALL");
                break;

            case AudioManager.MODE_NORMAL:
                AppLog.logLiveCommon(TAG, "CURRENT_PLAYER_MODE:AudioManager.MODE_NORMAL");
                break;

            case AudioManager.MODE_RINGTONE:
                AppLog.logLiveCommon(TAG, "CURRENT_PLAYER_MODE:AudioManager.MODE_RINGTONE");
                break;
        }
        AppLog.logLiveCommon(TAG, "------------------------------");
    }

    /**
     * Whether this device's brand/model should be switched to MODE_IN_CALL.
     */
    public boolean isMode() {
        // The do-while(false) exists only so each break jumps to the single return; a null brand
        // returns false early. Example: brand "ZTE" with model "ZTE U880E" becomes "ZTEU880E",
        // hits the ZTE exclusion list and yields false, while any other ZTE model yields true.
        boolean mode = false;

        String brand = Build.BRAND;
        // Spaces are removed so "HUAWEI Y220T" compares equal to "HUAWEIY220T"; a null model
        // becomes empty and matches no model test.
        String modelString = (Build.MODEL == null ? "" : Build.MODEL.replaceAll(" ", ""));

        AppLog.logLiveCommon(TAG, "phone band =" + brand);
        AppLog.logLiveCommon(TAG, "phone modelString = " + modelString);

        do {
            if (brand == null) {
                return false;
            }
            if (brand.equalsIgnoreCase("yusu") || brand.equalsIgnoreCase("yusuH701")) {
                mode = true;
                break;
            } else if (brand.equalsIgnoreCase("yusuA2") ){
                mode = true;
                break;
            } else if (brand.equalsIgnoreCase("qcom")) {
                mode = true;
                break;
            } else if (brand.equalsIgnoreCase("motoME525")) {
                mode = true;
                break;
            } else if (brand.equalsIgnoreCase("Huawei")) {
                // The listed Huawei models are excluded; every other Huawei model, including
                // "HUAWEIP6", gets true from this branch before the later model list is reached.
                if (modelString.equalsIgnoreCase("HUAWEIY220T") ||
                        modelString.equalsIgnoreCase("HUAWEIT8600") ||
                        modelString.equalsIgnoreCase("HUAWEIY310-T10")) {
                    break;
                } else {
                    mode = true;
                    break;
                }
            } else if (brand.equalsIgnoreCase("lge")) {
                mode = true;
                break;
            } else if (brand.equalsIgnoreCase("SEMC")) {
                mode = true;
                break;
            } else if (brand.equalsIgnoreCase("ZTE")) {
                if (modelString.equalsIgnoreCase("ZTEU880E") ||
                        modelString.equalsIgnoreCase("ZTEV985") ||
                        modelString.equalsIgnoreCase("ZTE-TU880") ||
                        modelString.equalsIgnoreCase("ZTE-TU960s") ||
                        modelString.equalsIgnoreCase("ZTEU793") ||
                        modelString.equalsIgnoreCase("ZTEU950")) {
                    break;
                } else {
                    mode = true;
                    break;
                }
            } else if (modelString.equalsIgnoreCase("LenovoS850e") ||
                    modelString.equalsIgnoreCase("LenovoA60") ||
                    modelString.equalsIgnoreCase("HTCA510e")) {

                mode = true;
            } else if (brand.equalsIgnoreCase("Coolpad") && modelString.equalsIgnoreCase("7260")) {
                mode = true;
                break;
            } else if (modelString.equalsIgnoreCase("Coolpad5890") ||
                    modelString.equalsIgnoreCase("Coolpad5891")) {
                mode = true;
                break;
            } else if (brand.equalsIgnoreCase("ChanghongV10")) {
                mode = true;
                break;
            } else if (modelString.equalsIgnoreCase("MI2") ||
                    modelString.equalsIgnoreCase("MI2S") ||
                    modelString.equalsIgnoreCase("MT788") ||
                    modelString.equalsIgnoreCase("MI-ONEPlus") ||
                    modelString.equalsIgnoreCase("HUAWEIP6")) {
                mode = true;
                break;
            } else if (modelString.equalsIgnoreCase("LenovoA780") ||
                    modelString.equalsIgnoreCase("LenovoA820e")) {
                mode = true;
                break;
            }
        } while (false);
        return mode;
    }

    /**
     * Each tone loader returns the cached bytes, reading its asset on the first call and again
     * after any failed load.
     */
    private static byte[] play_connecting_tone(Context context) {
        if (connecting_tone == null) {
            connecting_tone = convertStream2byteArrry("connecting_tone.pcm", context);
        }
        return connecting_tone;
    }

    private static byte[] play_dialing_tone(Context context) {
        if (dialing_tone == null) {
            dialing_tone = convertStream2byteArrry("dialling_tone.pcm", context);
        }
        return dialing_tone;
    }

    private static byte[] play_ringtom_tone(Context context) {
        if (ringtom_tone == null) {
            ringtom_tone = convertStream2byteArrry("ringtom.pcm", context);
        }
        return ringtom_tone;
    }

    private static byte[] play_callbak_tone(Context context) {
        if (callback_tone == null) {
            callback_tone = convertStream2byteArrry("callback_notification.pcm", context);
        }
        return callback_tone;
    }

    private static byte[] play_join_live_tone(Context context) {
        if (join_live_tone == null) {
            join_live_tone = convertStream2byteArrry("enter_live.pcm", context);
        }
        return join_live_tone;
    }

    /**
     * Public, unlike the other loaders, and no reason code in player selects it.
     */
    public static byte[] play_matching_count_down_tone(Context context) {
        if (count_down_tone == null) {
            count_down_tone = convertStream2byteArrry("countdown_alert.pcm", context);
        }
        return count_down_tone;
    }

    private static byte[] matching_tone(Context context) {
        if (matching_tone == null) {
            matching_tone = convertStream2byteArrry("matching.pcm", context);
        }
        return matching_tone;
    }

    private static byte[] play_incoming_tone(Context context) {
        if (incoming_tone == null) {
            incoming_tone = convertStream2byteArrry("incoming_call.pcm", context);
        }
        return incoming_tone;
    }

    private static byte[] play_is_busy_tone(Context context) {
        if (busy_tone == null) {
            busy_tone = convertStream2byteArrry("isbusy.pcm", context);
        }
        return busy_tone;
    }

    private static byte[] play_no_answer_tone(Context context) {
        if (no_answer_tone == null) {
            no_answer_tone = convertStream2byteArrry("noanswer.pcm", context);
        }
        return no_answer_tone;
    }

    private static byte[] play_not_convenience_to_answer_tone(Context context) {
        if (not_convenience_tone == null) {
            not_convenience_tone = convertStream2byteArrry("notconveniencetoanswer.pcm", context);
        }
        return not_convenience_tone;
    }

}
