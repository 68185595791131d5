/*
 * Sets up a BaseWebServer on port 1233 with "." as its root directory for song transfer.
 * getServerName reports the music directory from StoragePaths. The serve and stopServer overrides
 * hand straight back to the base class, so request handling is unchanged.
 */
package com.solrino.room.music.core;

import android.content.Context;

import com.solrino.base.storage.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

/**
 * @Description WebServer实现文件收发
 */
public class MusicWebServer extends BaseWebServer {
    public static final String rootPath = ".";

    public MusicWebServer(Context context) throws IOException {
        // WifiManagerFragment.showUrl puts the same port number into the address it shows.
        super(1233, new File(rootPath));
    }

    @Override
    public String getServerName() {
        return StoragePaths.getMusicDir();
    }

    @Override
    public BaseWebServer.ServerResponse serve(String uri, String method, Properties header,
                                              Properties parms, Properties files) {
        return super.serve(uri, method, header, parms, files);
    }

    @Override
    public void stopServer() {
        super.stopServer();
    }
}
