package com.solrino.room.mic;

import static com.solrino.room.RoomVoiceTestSupport.laidOut;
import static com.solrino.room.RoomVoiceTestSupport.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.softphone.UGoManager;
import com.solrino.live.StubBackend;
import com.solrino.room.GiftsTestSupport;
import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.RoomVoiceTestSupport;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.RoomFragment;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.manager.RoomManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The anchor of voice room 20061 sees a viewer's paid mic request in the list, connects it: the viewer
 * takes the mic with the engine's key, then the anchor takes her off; then the anchor closes requests.
 */
@RunWith(RobolectricTestRunner.class)
public class MicRequestHostTest extends RoomBackendTest {

    @Test
    public void theAnchorSeesThePaidRequestAndConnectsIt() throws Exception {
        // 晚风 asks for the mic at 50 gold on her phone and pays
        String viewer = post("stub/login?uid=10001", null, "");
        post("room/communicate/apply", viewer, "roomId=20061&goldPrice=50");
        post("order/create/hongdou", viewer, "orderType=16&communicateId=1&payChannel=4");
        post("stub/im/room/join?room=20061&uid=10001", null, "");

        StubBackend.login(10002L);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RoomManager.enterLiveRoom(RuntimeEnvironment.getApplication(), "test", 20061L, 1L);
        idle();
        LiveStreamingActivity live = Robolectric.buildActivity(LiveStreamingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 30 && !LiveSdkDelegate.getInstance().isInAvRoom(); i++) {
            idle();
        }
        RoomFragment room = (RoomFragment) live.getSupportFragmentManager().findFragmentByTag(LiveStreamingActivity.TAG_FINDFRAGMENT);
        // the anchor mutes his mic and opens it again: the engine follows
        RoomVoiceTestSupport.tapInMoreBar(live, R.id.btn_mute_mic_host);
        assertTrue(UGoManager.getInstance().micMuted());
        RoomVoiceTestSupport.tapInMoreBar(live, R.id.btn_mute_mic_host);
        assertFalse(UGoManager.getInstance().micMuted());
        room.getView().findViewById(R.id.btn_connect_mic_host).performClick();
        idle();
        MicRequestListFragment list = (MicRequestListFragment) live.getSupportFragmentManager().findFragmentByTag("request_mic_list");
        assertNotNull(list);
        idle();
        // the list's switch names the list it shows: those waiting
        assertEquals("等待连麦", ((TextView) list.getView().findViewById(R.id.tv_switch_mic_list)).getText().toString());

        RecyclerView rows = laidOut((RecyclerView) list.getView().findViewById(R.id.swipe_target));
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.getChildAt(0);
        assertEquals("晚风", ((TextView) row.findViewById(R.id.tv_name_request_mic)).getText().toString());
        assertEquals("连麦", ((TextView) row.findViewById(R.id.tv_connect_mic_or_hangup_host)).getText().toString());
        row.findViewById(R.id.tv_connect_mic_or_hangup_host).performClick();
        idle();
        // the row waits for the viewer to come on the mic
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.spin_kit).getVisibility());

        // the anchor's engine gave her a key, sent to her phone (message 530); her engine takes the mic with it
        GiftsTestSupport.idleUntil(() -> lastMessageTo(10001, 530) != null);
        post("stub/engine/talk", null, "room=20061&uid=10001&key=" + lastMessageTo(10001, 530).getInt("k"));
        GiftsTestSupport.idleUntil(() -> lastMessageTo(0, 535) != null);
        assertTrue(ShadowToast.showedToast(live.getString(R.string.host_connect_mic_toast, "晚风")));
        // the room (her screen too) is told the mics: she is on one
        assertEquals(10001, lastMessageTo(0, 535).getJSONObject("c").getJSONArray("ml").getJSONObject(0).getLong("id"));

        // the anchor takes her off the mic: the engine lets her go and the room is told
        room.getView().findViewById(R.id.btn_connect_mic_host).performClick();
        idle();
        list = (MicRequestListFragment) live.getSupportFragmentManager().findFragmentByTag("request_mic_list");
        TextView hangUp = laidOut((RecyclerView) list.getView().findViewById(R.id.swipe_target)).getChildAt(0)
                .findViewById(R.id.tv_connect_mic_or_hangup_host);
        assertEquals("挂断", hangUp.getText().toString());
        hangUp.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();
        GiftsTestSupport.idleUntil(() -> lastMessageTo(0, 536) != null);
        assertFalse(StubBackend.get("stub/engine/talkers?room=20061").contains("10001"));
        assertTrue(ShadowToast.showedToast(live.getString(R.string.host_disconnect_mic_toast, "晚风")));
        assertEquals(0, lastMessageTo(0, 536).getJSONObject("c").getJSONArray("ml").length());

        // the anchor then closes the room's mic requests with the list's switch
        room.getView().findViewById(R.id.btn_connect_mic_host).performClick();
        idle();
        list = (MicRequestListFragment) live.getSupportFragmentManager().findFragmentByTag("request_mic_list");
        // her paid request was served: it left the list, so she can't be connected again on it
        assertEquals(0, laidOut((RecyclerView) list.getView().findViewById(R.id.swipe_target)).getAdapter().getItemCount());
        list.getView().findViewById(R.id.iv_switch_mic).performClick();
        idle();
        assertTrue(StubBackend.get("room/communicate/floor/get?roomId=20061").contains("\"status\":0"));
    }

    /** The newest message of type t the room's chat holds for member to (0: the whole room), or null. */
    private static JSONObject lastMessageTo(long to, int t) {
        try {
            JSONArray all = new JSONObject(StubBackend.get("stub/im/room/messages?room=20061")).getJSONArray("b");
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject content = new JSONObject(all.getJSONObject(i).getString("content"));
                if (all.getJSONObject(i).getLong("to") == to && content.optInt("t") == t) {
                    return content;
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
