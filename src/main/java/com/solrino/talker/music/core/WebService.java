/*
 * Keeps one MusicWebServer running for as long as this service lives. The first start command
 * builds the server with the application context, later start commands reuse it, and onDestroy
 * stops it and drops the reference.
 */
package com.solrino.talker.music.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 启动web-server service：运行期间在1233端口提供Wi-Fi传歌服务。
 */
public class WebService extends Service {

    private MusicWebServer server;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start keeps the running server, so the port is not bound twice.
        if (server == null) {
            try {
                // If the constructor throws, server stays null, so the next start command tries to
                // build it again.
                server = new MusicWebServer(getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // START_NOT_STICKY means the system does not recreate the service after its process is
        // killed, so the server only comes back on an explicit start.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
