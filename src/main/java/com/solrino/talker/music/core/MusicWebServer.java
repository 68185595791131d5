/*
 * HTTP server built on MiniHttpServer that listens on port 1233; it overrides getRootDir to return
 * the app's music storage directory, while serve and stop only call through to MiniHttpServer.
 */
package com.solrino.talker.music.core;

import android.content.Context;

import com.solrino.base.storage.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

public class MusicWebServer extends MiniHttpServer {

    public static final String CURRENT_DIR = ".";

    // listens on port 1233
    public MusicWebServer(Context context) throws IOException {
        super(1233, new File(CURRENT_DIR));
    }

    @Override
    public String getRootDir() {
        // Differs from the current directory passed to the constructor as the root file.
        return StoragePaths.getUxMusicDir();
    }

    @Override
    public Response serve(String uri, String method, Properties header, Properties parms,
                               Properties files) {
        return super.serve(uri, method, header, parms, files);
    }

    @Override
    public void stop() {
        super.stop();
    }

}
