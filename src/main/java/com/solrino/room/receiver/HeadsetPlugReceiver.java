/*
 * Reacts to wired headset plug broadcasts and to Bluetooth headset connection changes. Both kinds
 * of event reduce to one unplugged flag read from the intent's state extra, and the flag is
 * logged. When the flag is set, voice return is switched off through the LiveSdkDelegate
 * singleton. Plugging a headset back in only logs and does not switch voice return on again.
 */
package com.solrino.room.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrino.base.log.AppLog;
import com.solrino.room.core.LiveSdkDelegate;

/**
 * 主播端监听有线/蓝牙耳机插拔：耳机拔出后关闭耳返，避免外放的声音被麦克风再次采集.
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {

    private static final String TAG = "HeadsetPlugReceiver";
    /**
     * The Bluetooth headset connection-change action and its state extra are given as literal
     * strings and matched against the incoming intent's action.
     */
    private static final String ACTION_BT_HEADSET_STATE = "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED";
    private static final String EXTRA_BT_STATE = "android.bluetooth.profile.extra.STATE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        boolean unplugged = false;
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            // A missing state extra also yields the default 0, so that case counts as unplugged.
            unplugged = intent.getIntExtra("state", 0) == 0;
        } else if (ACTION_BT_HEADSET_STATE.equals(intent.getAction())) {
            // 0 为已断开
            unplugged = intent.getIntExtra(EXTRA_BT_STATE, 0) == 0;
        }
        AppLog.logLiveCommon(TAG, "headset unplugged = " + unplugged);
        // Only the off direction is handled; a connected headset changes nothing here.
        if (unplugged) {
            LiveSdkDelegate.getInstance().setEnableVoiceBackwards(false);
        }
    }
}
