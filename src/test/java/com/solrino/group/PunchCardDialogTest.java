/*
 * Tests the check-in card that a group's details page brings up for a member. openGroupAsMember
 * signs in, builds the details page and waits until a showing PunchCardDialog is the latest
 * dialog. holdCheckIn presses the button and advances the looper clock until the hold completes.
 * One test follows a successful check-in into the success dialog and the member's stored check-in
 * days. The other first checks in through a direct HTTP call carrying the same token, so that the
 * card's own request is refused and a toast shows the reason.
 */
package com.solrino.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.solrino.group.dynamicnav.DynamicNavigator;
import com.solrino.group.groupdetail.GroupDetailsActivity;
import com.solrino.group.groupdetail.signin.PunchCardDialog;
import com.solrino.group.groupdetail.signin.SignSuccessDialog;
import com.solrino.live.BackendTest;
import com.solrino.live.StubBackend;

import com.solrino.base.user.ServiceLocator;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PunchCardDialogTest extends BackendTest {

    /**
     * Alternates up to 50 rounds of simulated looper time and short real sleeps, stopping as soon
     * as the condition holds, then runs whatever is still queued.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A member opens the group's page; the check-in card comes up by itself. */
    private static PunchCardDialog openGroupAsMember(long uid, int groupId) throws Exception {
        StubBackend.login(uid);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new DynamicNavigator().launchGroupDetail(from, groupId);
        // The page itself is not kept: the test reaches it only through the card, which the page
        // shows without any tap.
        Robolectric.buildActivity(GroupDetailsActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        // Both checks are needed, because the latest dialog may be of another kind or a card not
        // yet shown.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PunchCardDialog && ShadowDialog.getLatestDialog().isShowing());
        return (PunchCardDialog) ShadowDialog.getLatestDialog();
    }

    /** Holds the check-in button until its ring is full. */
    private static void holdCheckIn(Dialog card) {
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent and no ACTION_UP follows, so the button stays pressed while the
        // looper clock advances 1100 ms to fill the ring.
        card.findViewById(R.id.btn_click_in).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void memberChecksInOnTheGroupPage() throws Exception {
        PunchCardDialog card = openGroupAsMember(10001L, 30001);
        // today's row offers the check-in
        assertEquals("签到", ((TextView) card.findViewById(R.id.tv_center_text)).getText().toString());

        holdCheckIn(card);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignSuccessDialog);

        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success instanceof SignSuccessDialog);
        assertEquals("签到成功，贡献值+5", ((TextView) success.findViewById(R.id.tv_clock_success_bottom)).getText().toString());
        // A successful check-in closes the card and shows SignSuccessDialog in its place.
        assertTrue(!card.isShowing());
        // Check-in days are stored as epoch days, and matching "[" + day + "]" requires today to
        // be the only stored day.
        assertTrue(StubBackend.get("stub/group/checkins?uid=10001&groupId=30001").contains("[" + LocalDate.now().toEpochDay() + "]"));
    }

    /** Checked in meanwhile on another phone: the server refuses (1201) and its reason shows. */
    @Test
    public void refusedCheckInShowsTheServersReason() throws Exception {
        PunchCardDialog card = openGroupAsMember(10002L, 30004);
        // The request carries this session's token as x-auth-token, so the server counts it as the
        // same user checking in first.
        HttpURLConnection other = (HttpURLConnection) new URL(StubBackend.start() + "group/checkIn").openConnection();
        other.setRequestMethod("POST");
        other.setDoOutput(true);
        other.setRequestProperty("x-auth-token", ServiceLocator.getInstance().getAccountService().getToken());
        other.getOutputStream().write("groupId=30004".getBytes(StandardCharsets.UTF_8));
        // getResponseCode sends the request and must return 200, or else the refusal below would
        // have some other cause.
        assertEquals(200, other.getResponseCode());
        other.disconnect();

        holdCheckIn(card);
        // A refused check-in also closes the card, so the test waits on that rather than on a new
        // dialog.
        waitFor(() -> !card.isShowing());

        assertTrue(!card.isShowing());
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
    }
}
