/*
 * Exercises red packets from the viewer's side: grabbing the packet already waiting in a room,
 * drawing a room that has none, and trying to send one beyond the diamond balance. Each test logs
 * the app in, enters a room through RoomManager and builds the started LiveStreamingActivity by
 * hand. Results are read both from views and from StubBackend, where isFollow asks over a raw form
 * POST whether one user follows another.
 */
package com.solrino.room.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.solrino.live.StubBackend;
import com.solrino.room.GiftsTestSupport;
import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.manager.RoomManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RedPacketTest extends RoomBackendTest {

    /** A viewer in room 20051, where the anchor's red packet (100 diamonds in 3 shares) waits. */
    private static LiveStreamingActivity viewerInRoom(long uid) throws Exception {
        StubBackend.login(uid);
        RoomManager.enterLiveRoom(RuntimeEnvironment.getApplication(), "test", 20051L, 1L);
        GiftsTestSupport.settle();
        // enterLiveRoom only starts the activity; Robolectric records the intent on the
        // application, and building from that intent is what creates the room screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LiveStreamingActivity live = Robolectric.buildActivity(LiveStreamingActivity.class, next).setup().get();
        GiftsTestSupport.settle();
        GiftsTestSupport.settle();
        return live;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void viewerGrabsTheRoomsRedPacketAndSeesWhatTheyGot() throws Exception {
        LiveStreamingActivity live = viewerInRoom(10001L);
        View room = live.getSupportFragmentManager().findFragmentByTag(LiveStreamingActivity.TAG_FINDFRAGMENT).getView();
        // the packet arrives in a puff of smoke; the entrance appears on a drawn smoke frame (the screen draws the
        // room as the frames go), a picture the viewer taps
        View entrance = room.findViewById(R.id.red_packet);
        // The bitmap takes the room's laid-out size, so the room must already have non-zero width
        // and height or createBitmap throws; NATIVE graphics mode makes each draw real.
        Bitmap screen = Bitmap.createBitmap(room.getWidth(), room.getHeight(), Bitmap.Config.ARGB_8888);
        GiftsTestSupport.idleUntil(() -> {
            room.draw(new Canvas(screen));
            return entrance.isShown() && entrance.getWidth() > 0;
        });
        assertTrue(entrance.isShown() && entrance.getWidth() > 0 && entrance.getHeight() > 0);
        assertNotNull(((ImageView) entrance).getDrawable());
        entrance.performClick();
        GiftsTestSupport.settle();
        // she did not follow 北辰: grabbing his packet follows him, and she is told so first
        assertTrue(isFollowing(10001, 10002));
        Dialog told = ShadowDialog.getLatestDialog();
        assertNotNull(GiftsTestSupport.findText(told.getWindow().getDecorView(), live.getString(R.string.red_packet_auto_follow_dialog_title)));
        told.findViewById(R.id.base_dialog_confirm).performClick();
        GiftsTestSupport.settle();
        RedPacketShareFragment share = (RedPacketShareFragment) live.getSupportFragmentManager().findFragmentByTag("RedPacketShareFragment");
        assertNotNull(share);
        View v = share.getView();
        assertEquals("北辰", ((TextView) v.findViewById(R.id.tv_head_sender)).getText().toString());
        // 33 agrees with 100 diamonds in 3 shares by integer division: 100 / 3 = 33 with 1 left
        // over.
        assertEquals("33", ((TextView) v.findViewById(R.id.tv_grabed_count)).getText().toString());
        assertEquals("晚风", ((TextView) v.findViewById(R.id.tv_me_nickname)).getText().toString());
    }

    /**
     * Wraps isFollow so any failed request surfaces as an AssertionError carrying the cause.
     */
    private static boolean isFollowing(long from, long to) {
        try {
            return isFollow(from, to);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static boolean isFollow(long from, long to) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StubBackend.start() + "userrelation/isfollow").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Writing the body and then reading the input stream sends the request, here
        // fromUid=10001&toUid=10002 for the grab test.
        c.getOutputStream().write(("fromUid=" + from + "&toUid=" + to).getBytes(StandardCharsets.UTF_8));
        // The reply is matched as text, not parsed: only the exact substring "follow":true with no
        // space counts, and any other form reads as not following.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"follow\":true");
    }

    @Test
    public void aRoomWithNoRedPacketDraws() throws Exception {
        StubBackend.login(10001L);
        View room = enterRoom(20061L).getSupportFragmentManager().findFragmentByTag(LiveStreamingActivity.TAG_FINDFRAGMENT).getView();
        // This room is measured and laid out by hand at 720x1280 and drawn once, with no waiting
        // on animation frames; drawing must work with no packet present.
        room.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        room.layout(0, 0, 720, 1280);
        room.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
        assertEquals(View.GONE, room.findViewById(R.id.iv_smoke_red_packet).getVisibility());
    }

    @Test
    public void aRedPacketBeyondTheBalanceShowsTheServersMessage() throws Exception {
        // 小满 (10003) has no diamonds
        LiveStreamingActivity live = viewerInRoom(10003L);
        View room = live.getSupportFragmentManager().findFragmentByTag(LiveStreamingActivity.TAG_FINDFRAGMENT).getView();
        // The viewer's more button, not the host's; idling the main looper lets the bottom_bar
        // dialog fragment commit before it is looked up.
        room.findViewById(R.id.btn_live_show_more_viewer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment bar = (DialogFragment) live.getSupportFragmentManager().findFragmentByTag("bottom_bar");
        // the viewer's more sheet says what its record and red packet entries are
        assertEquals("录屏", ((TextView) bar.getView().findViewById(R.id.btn_ctrl_area_screen_record)).getText().toString());
        assertEquals("红包", ((TextView) bar.getView().findViewById(R.id.btn_live_hong_bao).findViewById(R.id.tv_control)).getText().toString());
        bar.getView().findViewById(R.id.btn_live_hong_bao).performClick();
        // The send page is started from the room activity, so its intent is read from that
        // activity's shadow, not the application's.
        Intent next = shadowOf(live).getNextStartedActivity();
        SendRedPacketActivity send = Robolectric.buildActivity(SendRedPacketActivity.class, next).setup().get();
        // The form is reached by position: the content root's first child, whose children 0, 1 and
        // 2 are amount, count and send; a reordered layout breaks these casts.
        ViewGroup form = (ViewGroup) ((ViewGroup) send.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("100");
        ((EditText) form.getChildAt(1)).setText("2");
        form.getChildAt(2).performClick();
        GiftsTestSupport.settle();
        assertEquals("钻石余额不足", ShadowToast.getTextOfLatestToast());
        // The refused send leaves the page open, and the room's packet list on the backend gains
        // no entry from uid 10003.
        assertFalse(send.isFinishing());
        assertFalse(StubBackend.get("red/packet/list/of/room?roomId=20051").contains("\"uid\":10003"));
    }
}
