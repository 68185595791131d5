/*
 * Tests the page that imports songs over Wi-Fi into the local music screen. A test sets
 * Robolectric's active network to Wi-Fi, opens the page through the music add screen, and builds
 * the WebService that the page asked to start. upload() then posts a multipart form over loopback
 * to port 1233, as a browser would. The tests check where an upload is stored and what the dialog
 * shows, that no service starts without Wi-Fi, and that leaving asks first and then stops the
 * service. The service field keeps whatever a test built, so @After can destroy it and clear the
 * login.
 */
package com.solrino.room.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.solrino.base.ContainerActivity;
import com.solrino.base.storage.StoragePaths;
import com.solrino.live.StubBackend;
import com.solrino.live.user.login.account.LoginInfoManager;
import com.solrino.room.R;
import com.solrino.room.music.core.BgMusicAddFragment;
import com.solrino.room.music.core.WebService;
import com.solrino.room.music.core.WifiManagerFragment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiUploadTest {

    /**
     * This stays null in tests that never build the service, hence the null check in logout().
     */
    private ServiceController<WebService> service;

    @BeforeClass
    public static void backend() {
        // The class does not extend the backend test base, so it starts the stub backend itself,
        // once for all tests.
        StubBackend.start();
    }

    @After
    public void logout() {
        if (service != null) {
            service.destroy();
        }
        LoginInfoManager.getInstance().clearLogin();
    }

    /**
     * Each round sleeps 100 ms so real threads, such as the server answering the loopback request,
     * can run. Then idleFor moves the paused main looper on by 200 ms. Ten rounds make about 1 s
     * of wall time and 2 s of looper time.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /** The phone is on Wi-Fi (the page shows the machine's non-loopback IPv4 address). */
    static void onWifi() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are the detailed state, type Wi-Fi, subtype 0, available and connected.
        // The no-Wi-Fi test skips this call and keeps Robolectric's default network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The local music page as the music panel opens it, and its "import from computer" page. */
    static FragmentActivity openWifiPage() throws Exception {
        BgMusicAddFragment.startWithOptions(RuntimeEnvironment.getApplication(), true, false, true, "添加");
        // Starting from the application context only records the intent. The intent is checked to
        // target ContainerActivity and then built into a running activity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity page = Robolectric.buildActivity(ContainerActivity.class, next).setup().get();
        idle();
        // This tap shows WifiManagerFragment as a dialog fragment, which the tests later find by
        // its TAG.
        page.findViewById(R.id.tv_import_music_from_computer).performClick();
        idle();
        return page;
    }

    /** Sends one file from a browser on the same machine (loopback), as the page's form does. */
    static int upload(String name, byte[] content) throws Exception {
        // The body is one form part named "file" with the given filename and type audio/mpeg. It
        // is closed by the boundary with a trailing "--".
        String boundary = "----form7MA4YWxk";
        // Port 1233 is the same port the page shows in its address.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:1233/").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
                    + "\"\r\nContent-Type: audio/mpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(content);
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request. For codes of 400 or more getInputStream would throw,
        // so the error stream is read instead; that stream may be null, hence the check in the
        // loop.
        int code = c.getResponseCode();
        try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
            while (in != null && in.read() != -1) {
                // drain
            }
        }
        return code;
    }

    @Test
    public void aSongSentFromTheComputerArrivesInTheMusicFolderAndIsShown() throws Exception {
        StubBackend.login(10002L);
        onWifi();
        FragmentActivity page = openWifiPage();
        WifiManagerFragment wifi = (WifiManagerFragment) page.getSupportFragmentManager().findFragmentByTag(WifiManagerFragment.TAG);
        assertNotNull(wifi);
        TextView url = wifi.getDialog().findViewById(R.id.wifimanger_info_ip);
        // The pattern accepts any dotted-digit host, but the port must be 1233 and the address
        // must end in a slash.
        assertTrue(url.getText().toString().matches("http://[0-9.]+:1233/"));
        // the page starts the transfer service, which runs the web server
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WebService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(WebService.class, started).create().startCommand(0, 1);

        byte[] song = "ID3 a little song".getBytes(StandardCharsets.UTF_8);
        // The non-ASCII filename goes into the header as UTF-8, and the stored file must keep
        // exactly this name.
        assertEquals(200, upload("海边的风.mp3", song));
        idle();
        assertEquals("海边的风.mp3", ((TextView) wifi.getDialog().findViewById(R.id.wifimanger_upload_name_content)).getText().toString());
        File stored = new File(StoragePaths.getMusicDir(), "海边的风.mp3");
        assertTrue(stored.isFile());
        assertEquals("ID3 a little song", new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
        // handed to the media library, whose songs the local music page lists
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(stored.getAbsolutePath()));
    }

    @Test
    public void withoutWifiThePageSaysSoStartsNoServerAndClosesAtOnce() throws Exception {
        StubBackend.login(10002L);
        FragmentActivity page = openWifiPage();
        WifiManagerFragment wifi = (WifiManagerFragment) page.getSupportFragmentManager().findFragmentByTag(WifiManagerFragment.TAG);
        assertEquals("网络已断开", ((TextView) wifi.getDialog().findViewById(R.id.wifimanger_connect_statu_text)).getText().toString());
        // No start was recorded, so no server was asked for when the network is not Wi-Fi.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // With nothing running, the bottom button removes the fragment without a confirmation
        // dialog.
        wifi.getDialog().findViewById(R.id.wifimanger_bottom_click).performClick();
        idle();
        assertNull(page.getSupportFragmentManager().findFragmentByTag(WifiManagerFragment.TAG));
    }

    @Test
    public void aFileThatIsNoMp3IsStoredButNotShownAsASong() throws Exception {
        StubBackend.login(10002L);
        onWifi();
        FragmentActivity page = openWifiPage();
        WifiManagerFragment wifi = (WifiManagerFragment) page.getSupportFragmentManager().findFragmentByTag(WifiManagerFragment.TAG);
        service = Robolectric.buildService(WebService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        assertEquals(200, upload("歌词.txt", "不是歌".getBytes(StandardCharsets.UTF_8)));
        idle();
        assertTrue(new File(StoragePaths.getMusicDir(), "歌词.txt").isFile());
        // The status view stays visible and the result view stays hidden, so the stored text file
        // is not reported as an uploaded song.
        assertEquals(View.VISIBLE, wifi.getDialog().findViewById(R.id.wifimanger_wifistatus).getVisibility());
        assertEquals(View.GONE, wifi.getDialog().findViewById(R.id.wifimanger_upload_result).getVisibility());
    }

    @Test
    public void leavingARunningTransferAsksFirstAndThenStopsTheServer() throws Exception {
        StubBackend.login(10002L);
        onWifi();
        FragmentActivity page = openWifiPage();
        WifiManagerFragment wifi = (WifiManagerFragment) page.getSupportFragmentManager().findFragmentByTag(WifiManagerFragment.TAG);
        // The start intent is taken off the queue, but no service is built here. The stop checked
        // at the end comes from the page when it leaves.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        wifi.getDialog().findViewById(R.id.wifimanger_bottom_click).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The newest dialog must be a new confirmation, not the Wi-Fi dialog itself.
        assertNotSame(wifi.getDialog(), confirm);
        assertEquals("确定退出吗？", ((TextView) confirm.findViewById(R.id.base_dialog_message)).getText().toString());
        // Until the confirmation is accepted, the page stays open.
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag(WifiManagerFragment.TAG));
        confirm.findViewById(R.id.base_dialog_confirm).performClick();
        idle();
        assertNull(page.getSupportFragmentManager().findFragmentByTag(WifiManagerFragment.TAG));
        // Accepting the confirmation both removes the fragment and sends a stop for WebService.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(WebService.class.getName(), stopped.getComponent().getClassName());
    }
}
