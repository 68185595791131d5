/*
 * Routes two broadcasts to the play service passed in at construction. The lock-screen status
 * action hands the whole intent to updateLockScreenStatus, so the service reads the extras itself.
 * Screen-off calls notifyLockScreenStart. Every other action, a null intent and a null service are
 * ignored.
 */
package com.solrino.room.liveplayservice.recever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrino.room.liveplayservice.base.LivePlayBaseService;

/**
 * 播放服务里监听亮屏/灭屏和锁屏页状态：锁屏页状态变化时更新服务记录的锁屏状态，灭屏时通知服务
 * 启动锁屏播放.
 */
public class LivePlayLockScreenReceiver extends BroadcastReceiver {

    private static final String ACTION_LOCK_SCREEN_STATUS = "com.solrino.talker.action_live_lock_screen_status";

    private final LivePlayBaseService service;

    public LivePlayLockScreenReceiver(LivePlayBaseService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || service == null) {
            return;
        }
        String action = intent.getAction();
        // The custom action must match the sender's string exactly, or lock-screen status changes
        // are silently dropped.
        if (ACTION_LOCK_SCREEN_STATUS.equals(action)) {
            service.updateLockScreenStatus(intent);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            service.notifyLockScreenStart();
        }
    }
}
