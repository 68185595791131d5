package com.solrino.live.user;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.live.StubBackend;
import com.solrino.live.user.login.account.LoginInfoManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Calls on the backend stand-in as another client would make them, and waiting for replies. */
public final class StubCalls {
    private StubCalls() {
    }

    /** POST on the stand-in with the parameters in the query; the reply's JSON text. */
    public static String post(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StubBackend.start() + path).openConnection();
        c.setRequestMethod("POST");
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

    /**
     * Saves the launch configuration (secret key for phone numbers) and the user configuration
     * (push/youth switches) from the stand-in, as the app holds them after its start.
     */
    public static void loadConfigurations() throws Exception {
        Gson gson = new Gson();
        LoginInfoManager.getInstance().saveCommonConfiguration(gson.fromJson(
                JsonParser.parseString(StubBackend.get("bootstrap/configuration/query")).getAsJsonObject().get("b"),
                DataCommonConfiguration.class));
        LoginInfoManager.getInstance().saveConfiguration(gson.fromJson(
                JsonParser.parseString(post("configuration/query?clientVersion=1")).getAsJsonObject().get("b"),
                DataConfiguration.class));
    }

    /** The last SMS code the stand-in "sent" to the number, or null. */
    public static String lastCode(String mobile) throws Exception {
        Matcher m = Pattern.compile("\"code\"\\s*:\\s*\"([0-9]+)\"").matcher(StubBackend.get("stub/sms?mobile=" + mobile));
        return m.find() ? m.group(1) : null;
    }

    /** The uid a password login with these credentials gives, or 0 when it is refused. */
    public static long passwordLoginUid(String mobile, String password) throws Exception {
        Matcher m = Pattern.compile("\"b\":\\{\"id\":([0-9]+)").matcher(
                post("user/login/password?mobile=" + mobile + "&password=" + password));
        return m.find() ? Long.parseLong(m.group(1)) : 0;
    }

    /** Runs the main looper until the condition holds; replies arrive on OkHttp threads. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
