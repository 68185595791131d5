/*
 * Builds and shows a foreground notification for a live room using a custom RemoteViews layout.
 * buildNotification must run first, because it creates the remoteViews and notification that
 * showNotification and the avatar callback later change and repost. showNotification fills in the
 * title and host name, shows a placeholder image, starts an avatar load and posts the
 * notification. A successful load redraws the image only while isShowing is still true. Every post
 * and cancel uses the single fixed notificationId.
 */
package com.solrino.room.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.solrino.base.imageloader.BitmapLoader;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;

/**
 * 负责app-front通知栏的生成与弹出
 */
public class RoomNotificationManager {

    /**
     * Fixed id, so every notify replaces the same notification and cancel removes it.
     */
    private final int notificationId = 1002;

    private Context context;
    private Handler handler;
    private RemoteViews remoteViews;
    private Notification notification;
    private NotificationManagerCompat notificationManager;

    private final int iconSize;
    // 通知是否正在展示
    private boolean isShowing;

    public RoomNotificationManager(Context context) {
        this.context = context;
        this.handler = new Handler();
        this.notificationManager = NotificationManagerCompat.from(context);
        // Avatar decode size: 100 dp converted to pixels for this device.
        this.iconSize = DensityUtils.dp2px(context, 100.0F);
    }

    public Notification buildNotification() {
        // 1.生成自定义通知栏的布局
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.live_room_notification);
        Bitmap iconPic = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_app);
        remoteViews.setImageViewBitmap(R.id.iv_live_room_notification_pic, iconPic);

        // 2.构建点击事件的pendingIntent,默认是打开直播间
        Intent intent = new Intent("com.solrino.talker.action_open_live_room");
        // Tapping the notification sends a broadcast with the open-live-room action, which
        // RoomNotificationReceiver handles.
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context, 0, intent, 0);
        // 3.构建notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("live_channel_id", "LiveRoomNotification", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null, null);
            channel.setDescription("play live room in foreground service");
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, "live_channel_id")
                        .setPriority(0)
                        .setSmallIcon(R.drawable.live_notification_small_icon)
                        .setCustomContentView(remoteViews)
                        .setContentIntent(pendingIntent)
                        .setChannelId("live_channel_id")
                        .setAutoCancel(false);

        // Before O there are no channels, so sound, vibration and lights are turned off on the
        // builder itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.setSound((Uri) null)
                    .setVibrate((long[]) null)
                    .setLights(0, 0, 0);
        }
        notification = builder.build();
        return notification;
    }

    /**
     * 展示notification
     */
    public void showNotification(RoomNotificationInfo roomNotificationInfo) {
        if (roomNotificationInfo == null) return;
        remoteViews.setTextViewText(R.id.tv_live_room_notification_title, roomNotificationInfo.roomName);
        remoteViews.setTextViewText(R.id.tv_live_room_notification_author, roomNotificationInfo.hostName);
        // Placeholder shown until the host avatar finishes loading.
        remoteViews.setImageViewResource(R.id.iv_live_room_notification_pic, R.drawable.live_notification_default);
        BitmapLoader.loadBitmap(context, roomNotificationInfo.hostHeaderUrl, iconSize, iconSize, new BitmapLoader.Callback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // A null bitmap, or a notification cancelled in the meantime, skips the update.
                // The update runs through the handler, on the looper of the thread that created
                // this manager, and re-notifies with the same id to refresh the image in place.
                if (bitmap != null && isShowing) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            remoteViews.setImageViewBitmap(R.id.iv_live_room_notification_pic, bitmap);
                            notificationManager.notify(notificationId, notification);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
        notificationManager.notify(notificationId, notification);
        isShowing = true;
    }

    /**
     * 取消通知栏的展示
     */
    public void cancelNotification() {
        // Clearing isShowing keeps any avatar load still in flight from re-posting the cancelled
        // notification.
        notificationManager.cancel(notificationId);
        isShowing = false;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public Notification getNotification() {
        return notification;
    }


}
