/*
 * Robolectric test of an anchor ending a live against the stub backend. User 10002 enters room
 * 20001, and a second user sends gifts through the backend's HTTP API. The test waits for the
 * room's diamond pill to reach the total, then confirms the close dialog. Afterwards it checks the
 * end fragment, the room's stored state, and the wallet page reached through a deep link. Between
 * steps, idle() and idleUntil drive the app's pending work.
 */
package com.solrino.room.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.solrino.live.StubBackend;
import com.solrino.live.schema.HandleSchemaActivity;
import com.solrino.live.user.profile.UserAccountActivity;
import com.solrino.room.GiftsTestSupport;
import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.RoomVoiceTestSupport;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.end.LiveEndFragment;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EndLiveTest extends RoomBackendTest {

    @Test
    public void anchorEndsTheLiveAndSeesTheSummary() throws Exception {
        // the anchor of room 20001 comes back to the room that is live and ends it
        StubBackend.login(10002L);
        LiveStreamingActivity live = enterRoom(20001L);
        idle();
        // a viewer's phone gives two roses (10 gold each) in the room
        String viewer = RoomVoiceTestSupport.post("stub/login?uid=10003", null, "");
        // Two of goods 2, sent to receiver 10002 in room 20001, give the 20 that the pill and the
        // summary expect.
        RoomVoiceTestSupport.post("order/gift/create", viewer, "goodsId=2&quantity=2&roomId=20001&receiveId=10002");
        RoomFragment fragment = (RoomFragment) live.getSupportFragmentManager().findFragmentByTag(LiveStreamingActivity.TAG_FINDFRAGMENT);
        // the room's 钻石 pill counts the gifts as they reach the anchor
        TextView pill = fragment.getView().findViewById(R.id.host_rank_view_level_3).findViewById(R.id.tv_host_diamonds);
        // The gift reaches the room asynchronously, so the wait ends only once the pill's text
        // equals "20".
        GiftsTestSupport.idleUntil(() -> "20".contentEquals(pill.getText()));
        assertEquals("20", ((TextView) com.solrino.live.OnScreen.seen(pill)).getText().toString());
        fragment.getView().findViewById(R.id.btn_live_close_host).performClick();
        idle();
        // The latest dialog Robolectric recorded is taken, so the confirm must be the last dialog
        // shown after the close tap.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.base_dialog_confirm).performClick();
        idle();
        LiveEndFragment end = (LiveEndFragment) live.getSupportFragmentManager().findFragmentByTag("LiveEndFragment");
        assertNotNull(end);
        assertEquals("北辰", ((TextView) end.getView().findViewById(R.id.tv_nickname)).getText().toString());
        // The summary's count must match the 20 the pill showed before the live ended.
        assertEquals("20", ((TextView) end.getView().findViewById(R.id.diamond_count)).getText().toString());
        // each count says what it counts
        View diamonds = end.getView().findViewById(R.id.diamond_count_layout);
        assertNotNull(GiftsTestSupport.findText(diamonds, "获得钻石"));
        assertNotNull(GiftsTestSupport.findText((View) end.getView().findViewById(R.id.watcher_count).getParent(), "观看人数"));
        assertFalse(ShadowToast.showedToast("房间不存在"));
        // The end of the live is checked on the server too, not only in the UI.
        assertTrue(StubBackend.get("room/queryById?roomId=20001").contains("\"status\":10"));
        // the anchor's wallet has the live's 20 diamonds on top of its 5000
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://mydiamond"));
        // The wallet is reached as a link would reach it: the scheme activity handles the URI, and
        // the activity it starts is built from its recorded intent.
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class, link).setup().get();
        idle();
        UserAccountActivity wallet = Robolectric.buildActivity(UserAccountActivity.class, shadowOf(schema).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("5020", ((TextView) wallet.findViewById(R.id.tv_my_diamonds_balance)).getText().toString());
    }
}
