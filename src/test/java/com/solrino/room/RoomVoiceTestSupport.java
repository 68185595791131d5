package com.solrino.room;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.live.StubBackend;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.RoomFragment;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.createlive.CreateLiveActivity;
import com.solrino.room.navigation.RoomNavigationImpl;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the voice connect and pia tests (part roomvoice). */
public final class RoomVoiceTestSupport {
    private RoomVoiceTestSupport() {
    }

    /** The anchor signs in, goes live in a new voice room and is in it once the engine room is entered. */
    public static LiveStreamingActivity goLive(long uid) throws Exception {
        StubBackend.login(uid);
        new RoomNavigationImpl().openCreateLive(RuntimeEnvironment.getApplication());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CreateLiveActivity create = Robolectric.buildActivity(CreateLiveActivity.class, next).setup().get();
        RoomBackendTest.idle();
        ((EditText) create.findViewById(R.id.create_live_livetitle)).setText("今晚连线");
        ((CheckBox) create.findViewById(R.id.cb_protocol)).setChecked(true);
        create.findViewById(R.id.create_live_createlive).performClick();
        RoomBackendTest.idle();
        LiveStreamingActivity live = Robolectric.buildActivity(LiveStreamingActivity.class,
                shadowOf(create).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 30 && !LiveSdkDelegate.getInstance().isInAvRoom(); i++) {
            RoomBackendTest.idle();
        }
        RoomBackendTest.idle();
        return live;
    }

    /** Opens the anchor's "more" bar and taps the button with this id there. */
    public static void tapInMoreBar(LiveStreamingActivity live, int buttonId) throws Exception {
        RoomFragment room = (RoomFragment) live.getSupportFragmentManager().findFragmentByTag(LiveStreamingActivity.TAG_FINDFRAGMENT);
        room.getView().findViewById(R.id.btn_live_show_more_host).performClick();
        RoomBackendTest.idle();
        Fragment bar = live.getSupportFragmentManager().findFragmentByTag("bottom_bar");
        bar.getView().findViewById(buttonId).performClick();
        RoomBackendTest.idle();
    }

    /** The live anchor opens voice connect, searches 北辰 and returns his row's invite button. */
    public static android.widget.TextView inviteButtonOfBeichen(LiveStreamingActivity live) throws Exception {
        tapInMoreBar(live, R.id.ctrl_area_clear_btn_voice_connect);
        android.view.View view = live.getSupportFragmentManager().findFragmentByTag(com.solrino.room.voiceconnect.VoiceConnectFragment.FRAGMENT_TAG).getView();
        ((EditText) view.findViewById(R.id.et_connect_voice_input)).setText("北辰");
        view.findViewById(R.id.rl_connect_voice_search_tip).performClick();
        RoomBackendTest.idle();
        return laidOut((RecyclerView) view.findViewById(R.id.swipe_target)).getChildAt(0).findViewById(R.id.tv_item_voice_connect_invite);
    }

    /** The anchor ends the room's voice connection: its end button, then 挂断 in the connection's own dialog (挂断连线). */
    public static void endConnection(LiveStreamingActivity live) throws Exception {
        android.view.View end = live.getSupportFragmentManager().findFragmentByTag(LiveStreamingActivity.TAG_FINDFRAGMENT)
                .getView().findViewById(R.id.btn_finish_pk);
        org.junit.Assert.assertTrue(end.isShown());
        end.performClick();
        RoomBackendTest.idle();
        android.view.View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        org.junit.Assert.assertNotNull(GiftsTestSupport.findText(dialog, live.getString(R.string.hang_up_voice_connect_title)));
        GiftsTestSupport.findText(dialog, "挂断").performClick();
    }

    /** Lays a list out so that its rows exist as child views. */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** A POST from the other anchor's phone; returns the session header when there is one. */
    public static String post(String path, String token, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StubBackend.start() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (token != null) {
            c.setRequestProperty("x-auth-token", token);
        }
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            in.readAllBytes();
            return c.getHeaderField("x-auth-token");
        } finally {
            c.disconnect();
        }
    }
}
