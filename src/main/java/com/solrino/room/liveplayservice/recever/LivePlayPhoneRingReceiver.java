/*
 * Maps telephony state broadcasts to the service's ringing flag. A null intent, a null service or
 * any action other than phone state change is ignored.
 */
package com.solrino.room.liveplayservice.recever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.solrino.room.liveplayservice.base.LivePlayBaseService;

/**
 * 播放服务里监听来电：响铃或通话中时记为来电中，挂断后恢复.
 */
public class LivePlayPhoneRingReceiver extends BroadcastReceiver {

    private final LivePlayBaseService service;

    public LivePlayPhoneRingReceiver(LivePlayBaseService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || service == null
                || !TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // Ringing and off-hook both count as in a call. Idle, or a missing state extra, sets the
        // flag to false.
        service.setPhoneRinging(TelephonyManager.EXTRA_STATE_RINGING.equals(state)
                || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state));
    }
}
