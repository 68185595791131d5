package com.solrino.room.mic;

import static com.solrino.room.RoomVoiceTestSupport.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.solrino.live.StubBackend;
import com.solrino.room.GiftsTestSupport;
import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.RoomFragment;
import com.solrino.room.core.creat.LiveStreamingActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 晚风 asked for the mic of room 20061 and paid; the anchor connects her on his phone: she goes on the mic, then leaves it. */
@RunWith(RobolectricTestRunner.class)
public class MicRequestViewerTest extends RoomBackendTest {

    @Test
    public void theViewerGoesOnTheMicWithTheAnchorsKeyAndLeavesIt() throws Exception {
        String viewer = post("stub/login?uid=10001", null, "");
        post("room/communicate/apply", viewer, "roomId=20061&goldPrice=50");
        post("order/create/hongdou", viewer, "orderType=16&communicateId=1&payChannel=4");
        StubBackend.login(10001L);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LiveStreamingActivity live = enterRoom(20061);
        post("stub/im/room/join?room=20061&uid=10002", null, "");
        RoomFragment room = (RoomFragment) live.getSupportFragmentManager().findFragmentByTag(LiveStreamingActivity.TAG_FINDFRAGMENT);
        MicRequestListFragment list = openMicPanel(live, room);
        assertEquals(live.getString(R.string.live_cancel_connect_microphone), actionText(list));
        // the price is in 金币, as the pay page says
        assertTrue(((TextView) list.getView().findViewById(R.id.tv_request_mic_tips)).getText().toString().startsWith("价格：30金币起"));

        // the anchor's phone connects her: its engine's key comes to her phone (message 530)
        HttpURLConnection c = (HttpURLConnection) new URL(StubBackend.start() + "stub/engine/key?room=20061&uid=10001").openConnection();
        c.setRequestMethod("POST");
        int key = new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getInt("b");
        String keyMessage = "{\"t\":530,\"u\":10002,\"f\":\"20061\",\"k\":" + key + ",\"p\":0,\"c\":300}";
        post("stub/im/room/send", null, "room=20061&from=10002&to=10001&content=" + URLEncoder.encode(keyMessage, "UTF-8"));
        GiftsTestSupport.idleUntil(() -> talkers().contains("10001"));
        assertTrue(talkers().contains("10001"));
        list.dismissAllowingStateLoss();
        idle();
        list = openMicPanel(live, room);
        assertEquals(live.getString(R.string.live_confirm_hang_up_viewer), actionText(list));

        // she leaves the mic from the panel: the engine lets her go and the anchor's phone is told (message 531)
        assertEquals("挂断", actionText(list));
        list.getView().findViewById(R.id.tv_request_mic_action_viewer).performClick();
        assertEquals("关闭后将结束本次连麦，确定关闭吗？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();
        GiftsTestSupport.idleUntil(() -> !talkers().contains("10001") && toAnchor(531));
        assertFalse(talkers().contains("10001"));
        assertTrue(toAnchor(531));
        // her paid request is used up: the panel offers a new request, not to cancel the served one
        list.dismissAllowingStateLoss();
        idle();
        assertEquals("申请连麦", actionText(openMicPanel(live, room)));
    }

    private MicRequestListFragment openMicPanel(LiveStreamingActivity live, RoomFragment room) throws Exception {
        room.getView().findViewById(R.id.btn_connect_mic_viewers).performClick();
        idle();
        return (MicRequestListFragment) live.getSupportFragmentManager().findFragmentByTag("request_mic_list");
    }

    private static String actionText(MicRequestListFragment list) {
        return ((TextView) list.getView().findViewById(R.id.tv_request_mic_action_viewer)).getText().toString();
    }

    private static String talkers() {
        try {
            return StubBackend.get("stub/engine/talkers?room=20061");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the room's chat holds a message of type t from her to the anchor. */
    private static boolean toAnchor(int t) {
        try {
            JSONArray all = new JSONObject(StubBackend.get("stub/im/room/messages?room=20061")).getJSONArray("b");
            for (int i = 0; i < all.length(); i++) {
                JSONObject m = all.getJSONObject(i);
                if (m.optLong("from") == 10001 && m.optLong("to") == 10002 && new JSONObject(m.getString("content")).optInt("t") == t) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
