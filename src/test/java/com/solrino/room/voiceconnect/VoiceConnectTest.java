/*
 * Covers the calling side of a voice connection for user 10001, who goes live and invites 10002.
 * The tests follow an invite from search to acceptance. They withdraw it by the cancel button and
 * by the back key, re-send it and have it refused, and end an accepted connection from the
 * caller's side. The other anchor is played through answer, which reads the pending invite's pkId
 * and posts the reply; screens are found by fragment tag through waitScreen.
 */
package com.solrino.room.voiceconnect;

import static com.solrino.room.RoomVoiceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.live.StubBackend;
import com.solrino.room.GiftsTestSupport;
import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.creat.LiveStreamingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoiceConnectTest extends RoomBackendTest {

    @Test
    public void anAnchorFindsAnotherLiveAnchorAndCallsThem() throws Exception {
        LiveStreamingActivity live = goLive(10001L);
        tapInMoreBar(live, R.id.ctrl_area_clear_btn_voice_connect);
        Fragment dialog = live.getSupportFragmentManager().findFragmentByTag(VoiceConnectFragment.FRAGMENT_TAG);
        assertNotNull(dialog);
        View view = dialog.getView();
        ((EditText) view.findViewById(R.id.et_connect_voice_input)).setText("北辰");
        // Tapping the search tip runs the search for the typed name; the list title switching to
        // the search-result text shows that the list now holds search results.
        view.findViewById(R.id.rl_connect_voice_search_tip).performClick();
        idle();
        assertEquals(live.getString(R.string.search_result),
                ((TextView) view.findViewById(R.id.tv_connect_voice_second_title)).getText().toString());
        View row = laidOut((RecyclerView) view.findViewById(R.id.swipe_target)).getChildAt(0);
        assertEquals("北辰", ((TextView) row.findViewById(R.id.tv_item_voice_connect_name)).getText().toString());
        TextView invite = row.findViewById(R.id.tv_item_voice_connect_invite);
        assertEquals(live.getString(R.string.invite_voice_connect), invite.getText().toString());
        invite.performClick();
        idle();

        Fragment wait = live.getSupportFragmentManager().findFragmentByTag(WaitVoiceConnectFragment.FRAGMENT_TAG);
        assertNotNull(wait);
        assertNotNull(GiftsTestSupport.findText(wait.getView(), "北辰"));
        // The invite is confirmed on the backend too, by reading 10002's pending invites, and not
        // only by the waiting screen appearing.
        assertTrue(StubBackend.get("stub/line/invites?uid=10002").contains("\"fromUid\":10001"));

        // 北辰 accepts on his phone: the waiting screen learns it and closes
        answer(1);
        GiftsTestSupport.idleUntil(() -> waitScreen(live) == null);
        assertNull(waitScreen(live));
        // showedToast checks every toast shown, not only the latest, so a later toast does not
        // hide this one.
        assertTrue(ShadowToast.showedToast(live.getString(R.string.voice_connect_accepted)));
        // her room is told the connection began and shows 北辰 as the anchor she is connected with
        View line = live.getSupportFragmentManager().findFragmentByTag(LiveStreamingActivity.TAG_FINDFRAGMENT)
                .getView().findViewById(R.id.ll_voice_connect_container);
        GiftsTestSupport.idleUntil(() -> GiftsTestSupport.findText(line, "北辰") != null);
        assertNotNull(GiftsTestSupport.findText(line, "北辰"));
    }

    @Test
    public void aCallWithdrawnCanBeMadeAgainAndARefusalReachesTheCaller() throws Exception {
        LiveStreamingActivity live = goLive(10001L);
        TextView invite = inviteButtonOfBeichen(live);
        invite.performClick();
        idle();
        // The cancel control is found by its visible text rather than an id; findText returning
        // null would throw here.
        GiftsTestSupport.findText(waitScreen(live).getView(), live.getString(R.string.voice_connect_cancel)).performClick();
        idle();
        assertFalse(StubBackend.get("stub/line/invites?uid=10002").contains("\"fromUid\":10001"));

        // calling again reaches 北辰, who refuses: the caller's waiting screen says so and closes
        invite.performClick();
        idle();
        assertNotNull(waitScreen(live));
        answer(2);
        GiftsTestSupport.idleUntil(() -> waitScreen(live) == null);
        assertNull(waitScreen(live));
        assertTrue(ShadowToast.showedToast(live.getString(R.string.invitation_be_refused)));
    }

    @Test
    public void aCallLeftWithTheBackKeyIsWithdrawnAsWell() throws Exception {
        LiveStreamingActivity live = goLive(10001L);
        inviteButtonOfBeichen(live).performClick();
        idle();
        assertTrue(StubBackend.get("stub/line/invites?uid=10002").contains("\"fromUid\":10001"));
        // she leaves the waiting screen with the back key instead of its cancel button
        ((DialogFragment) waitScreen(live)).requireDialog().onBackPressed();
        idle();
        assertNull(waitScreen(live));
        assertFalse(StubBackend.get("stub/line/invites?uid=10002").contains("\"fromUid\":10001"));
    }

    @Test
    public void theCallerEndsTheConnectionThroughItsOwnDialogAndBothRoomsDropIt() throws Exception {
        LiveStreamingActivity live = goLive(10001L);
        inviteButtonOfBeichen(live).performClick();
        idle();
        answer(1);
        View room = live.getSupportFragmentManager().findFragmentByTag(LiveStreamingActivity.TAG_FINDFRAGMENT).getView();
        View line = room.findViewById(R.id.ll_voice_connect_container);
        GiftsTestSupport.idleUntil(() -> GiftsTestSupport.findText(line, "北辰") != null);

        // she ends it through the connection's own dialog
        endConnection(live);
        GiftsTestSupport.idleUntil(() -> GiftsTestSupport.findText(line, "北辰") == null);
        assertNull(GiftsTestSupport.findText(line, "北辰"));
        // the stand-in holds no connection, and 北辰's room polls it ended
        assertFalse(StubBackend.get("stub/line/invites?uid=10002").contains("\"state\":\"connected\""));
        // The polling of 10002's room 20001 must hold the pair with exactly this order and
        // spacing.
        assertTrue(StubBackend.get("room/roll/polling?roomId=20001").contains("\"pattern\":4,\"state\":5"));
    }

    /**
     * Null while no waiting screen is added; the idleUntil conditions above poll it for that.
     */
    private static Fragment waitScreen(LiveStreamingActivity live) {
        return live.getSupportFragmentManager().findFragmentByTag(WaitVoiceConnectFragment.FRAGMENT_TAG);
    }

    /** 北辰 answers 10001's call on his phone (flag 1 accept, 2 refuse). */
    private static void answer(int flag) throws Exception {
        // The greedy (?s).* keeps the last pkId in the JSON, e.g. ..."pkId":42} gives 42; with no
        // pending invite, the whole response is returned and sent as pkId.
        String invites = StubBackend.get("stub/line/invites?uid=10002");
        String pkId = invites.replaceAll("(?s).*\"pkId\":(\\d+).*", "$1");
        // A fresh login for 10002 is posted on each call, and its result is passed as the session
        // for the operate request.
        post("room/pk/operate", post("stub/login?uid=10002", null, ""), "pkId=" + pkId + "&flag=" + flag);
    }
}
