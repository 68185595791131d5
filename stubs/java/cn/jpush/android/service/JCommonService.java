/*
 * Stand-in for the JPush (Jiguang) push SDK's common service (cn.jpush.android.service.JCommonService),
 * which apps extend to host the push connection. Push is not available here: the service binds to
 * nothing.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
