/*
 * Creates a push notification channel on Android 8.0 (API 26) and later. The public method wraps
 * the work in a Runnable and passes it to f.a. The runnable returns early when d_2.a(context) is
 * true. Otherwise it picks a channel name and creates the channel with importance 3, then passes
 * the result to d_2.a(context, created).
 */
package com.heytap.mcssdk.b;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.mcssdk.R;
import com.heytap.mcssdk.f.d_2;
import com.heytap.mcssdk.f.f;

public class a_2 {
    private static final String a = "Heytap PUSH";
    private static final String b = "System Default Channel";
    /**
     * 3 is the value of NotificationManager.IMPORTANCE_DEFAULT.
     */
    private static final int c = 3;

    /**
     * Returns false and creates nothing if the context or the notification service is null.
     * Otherwise it creates the channel and returns true.
     */
    private boolean a(Context context, String channelId, String channelName, int importance) {
        if (context == null) {
            return false;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        if (notificationManager == null) {
            return false;
        }
        notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelName, importance));
        return true;
    }

    public void a(final Context context) {
        // NotificationChannel exists only from API 26, so older versions skip this work entirely.
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        f.a(new Runnable() {
            @Override
            public void run() {
                if (d_2.a(context)) {
                    return;
                }
                String string = context.getString(R.string.system_default_channel);
                // Falls back to the fixed name when the resource string is null or empty.
                if (TextUtils.isEmpty(string)) {
                    string = "System Default Channel";
                }
                boolean created = a_2.this.a(context, "Heytap PUSH", string, 3);
                d_2.a(context, created);
            }
        });
    }
}
