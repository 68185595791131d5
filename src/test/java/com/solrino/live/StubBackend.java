package com.solrino.live;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrino.live.comment.LoginHelper;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.stubserver.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The backend stand-in (stubs/server) on a free loopback port; the app's base-URL setting points at it. */
public final class StubBackend {
    private static StubServer server;

    private StubBackend() {
    }

    /** Starts the server once per JVM and sets talker.api.base_url and imsdk.server_host (its IM socket) before the Application is created. */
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
        System.setProperty("imsdk.server_host", "http://127.0.0.1:" + server.getImPort());
        return url;
    }

    /** Signs seed user uid in on the stand-in and saves the login as the app does after a login. */
    public static DataLogin login(long uid) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(start() + "stub/login?uid=" + uid).openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream()) {
            JsonObject body = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            DataLogin login = new Gson().fromJson(body.get("b"), DataLogin.class);
            LoginHelper.onLoginSuccess(login, c.getHeaderField("x-auth-token"));
            return login;
        } finally {
            c.disconnect();
        }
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
