package com.solrino.live;

import com.solrino.stubserver.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The backend stand-in (stubs/server) on a free loopback port; the app's base-URL setting points at it. */
public final class StubBackend {
    private static StubServer server;

    private StubBackend() {
    }

    /** Starts the server once per JVM and sets talker.api.base_url before the Application is created. */
    public static synchronized String start() {
        try {
            if (server == null) {
                server = new StubServer(0, StubServer.DEFAULT_DATA);
                server.start();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        String url = "http://127.0.0.1:" + server.getPort() + "/";
        System.setProperty("talker.api.base_url", url);
        return url;
    }

    /** GET on the stand-in, e.g. "stub/sms?mobile=13800000000" (the phone's inbox). */
    public static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(start() + path).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }
}
