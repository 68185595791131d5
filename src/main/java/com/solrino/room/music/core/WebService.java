/*
 * Runs MusicWebServer for the service's lifetime: it is created in onStart and stopped in
 * onDestroy, and the service offers no binding.
 */
package com.solrino.room.music.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 启动web-server service.
 */

public class WebService extends Service {

    private MusicWebServer server;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        try {
            // If construction throws, the error is printed and server stays null, so onDestroy
            // returns early.
            server = new MusicWebServer(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (server == null) {
            return;
        }
        server.stopServer();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
