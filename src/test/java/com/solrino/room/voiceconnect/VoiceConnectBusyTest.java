package com.solrino.room.voiceconnect;

import static com.solrino.room.RoomVoiceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.live.StubBackend;
import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.creat.LiveStreamingActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoiceConnectBusyTest extends RoomBackendTest {

    /** A POST from the other anchor's phone; returns the session header when there is one. */
    private static String post(String path, String token, String form) throws Exception {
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

    @Test
    public void callingAnAnchorWhoIsTakenMeanwhileShowsTheServersAnswer() throws Exception {
        LiveStreamingActivity live = goLive(10001L);
        tapInMoreBar(live, R.id.ctrl_area_clear_btn_voice_connect);
        View view = live.getSupportFragmentManager().findFragmentByTag(VoiceConnectFragment.FRAGMENT_TAG).getView();
        ((EditText) view.findViewById(R.id.et_connect_voice_input)).setText("北辰");
        view.findViewById(R.id.rl_connect_voice_search_tip).performClick();
        idle();
        TextView invite = laidOut((RecyclerView) view.findViewById(R.id.swipe_target)).getChildAt(0)
                .findViewById(R.id.tv_item_voice_connect_invite);
        assertEquals(live.getString(R.string.invite_voice_connect), invite.getText().toString());

        // meanwhile 小满 goes live on her phone and calls 北辰 first
        String other = post("stub/login?uid=10003", null, "");
        post("room/create/avchat", other, "title=" + URLEncoder.encode("小满电台", "UTF-8"));
        post("room/pk/sponsor", other, "opponentUid=10002&interCommunicate=true");

        invite.performClick();
        idle();
        assertEquals("对方正在连线中", ShadowToast.getTextOfLatestToast());
        assertNull(live.getSupportFragmentManager().findFragmentByTag(WaitVoiceConnectFragment.FRAGMENT_TAG));
    }
}
