/*
 * Receives the notification's tap broadcast and, for the open-live-room action, calls
 * shareLiveRoom on the service given at construction.
 */
package com.solrino.room.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solrino.room.liveplayservice.base.LivePlayBaseService;

import java.lang.ref.WeakReference;

/**
 * 描述：直播进行中，通知栏的广播接收器 <br>
 * 功能：点击通知栏进入直播间
 */
public class RoomNotificationReceiver extends BroadcastReceiver {
    /**
     * Held weakly so the receiver does not keep the service alive; once the service is collected,
     * broadcasts are ignored.
     */
    private final WeakReference<LivePlayBaseService> serviceRef;

    public RoomNotificationReceiver(LivePlayBaseService service) {
        serviceRef = new WeakReference<>(service);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LivePlayBaseService service = serviceRef.get();
        if (service == null) return;
        String action = intent.getAction();
        // Empty actions are dropped, and only the action RoomNotificationManager puts on the
        // notification's tap intent reaches the service.
        if (TextUtils.isEmpty(action)) return;
        // 如果进入直播间的action被触发
        if ("com.solrino.talker.action_open_live_room".equals(action)) {
            service.shareLiveRoom();
        }
    }
}
