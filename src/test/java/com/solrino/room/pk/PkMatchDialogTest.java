/*
 * Tests the anchor's PK match dialog and its presenter against StubBackend, checking what the
 * dialog shows and what the server records. One case starts random matching with the dialog's
 * bottom button and then cancels it. It reads the server's matching flag through the same
 * getPkMatchInfo request the room uses. The other case has two users apply for a match over plain
 * HTTP, calls the presenter's acceptPk, and polls the backend's PK record for an acknowledgement.
 * PkMatchDialog.matchStatus is static, so the first case sets it to STATUS_READY before it shows
 * the dialog.
 */
package com.solrino.room.pk;

import static com.solrino.room.GiftsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.solrino.base.bean.response.ResponseGetPkMatchInfo;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.live.BackendTest;
import com.solrino.live.R;
import com.solrino.live.StubBackend;
import com.solrino.room.RoomVoiceTestSupport;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PkMatchDialogTest extends BackendTest {

    /** The room's own PK state check (RoomFragment.handlePkMatchInfo reads isMatching). */
    private static boolean serverSaysMatching() {
        // A one-element array lets the anonymous callback hand the response back to this method. A
        // failed request leaves it null, so the wait below never sees a response.
        final ResponseGetPkMatchInfo[] info = new ResponseGetPkMatchInfo[1];
        ApiRequests.getInstance().getPkMatchInfo("Android_RoomFragment", new ResponseCallback<ResponseGetPkMatchInfo>() {
            @Override
            public void completed(ResponseGetPkMatchInfo r) {
                info[0] = r;
            }

            @Override
            public void failure(Throwable e) {
            }
        });
        idleUntil(() -> info[0] != null);
        return info[0].getData().isMatching();
    }

    @Test
    public void anAnchorStartsRandomMatchingAndCancelsIt() throws Exception {
        StubBackend.login(10002L);
        AppCompatActivity room = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // matchStatus is static and outlives a single dialog, so it is reset here; the button then
        // starts on the start-match label that is checked below.
        PkMatchDialog.matchStatus = PkMatchDialog.STATUS_READY;
        PkMatchDialog.show(room);
        settle();
        // Index 0 is taken to be the dialog that show just added to this freshly built activity.
        PkMatchDialog dialog = (PkMatchDialog) room.getSupportFragmentManager().getFragments().get(0);
        Button button = dialog.getView().findViewById(R.id.btn_bottom_operation);
        assertEquals(room.getString(R.string.start_match), button.getText().toString());

        button.performClick();
        // The wait is on the label itself, because the switch to cancel-match follows asynchronous
        // work that a single idle pass may not finish.
        idleUntil(() -> room.getString(R.string.cancel_match).equals(button.getText().toString()));
        assertEquals(room.getString(R.string.cancel_match), button.getText().toString());
        assertTrue(serverSaysMatching());

        // The sleep goes 100 ms past the listener's interval, so the second tap is not dropped as
        // a double tap.
        Thread.sleep(OnSingleClickListener.DEFAULT_INTERVAL + 100); // the button takes one tap a second
        button.performClick();
        // Cancelling brings the static status back to STATUS_READY; only after that is the
        // server's own flag checked to be off.
        idleUntil(() -> PkMatchDialog.matchStatus == PkMatchDialog.STATUS_READY);
        assertFalse(serverSaysMatching());
    }

    /**
     * Accepting a PK (PkMatchPresenter.acceptPk, which nothing in the app calls yet) acknowledges
     * the PK on its own path: the stand-in's PK holds the anchor's acknowledgement.
     */
    @Test
    public void acceptingAPkAcknowledgesItOnThePkPath() throws Exception {
        StubBackend.login(10002L);
        // Both users apply for a random match (flag=1). Their two applications give the backend a
        // pair for the PK that is read below as pkId=1.
        for (long uid : new long[]{10001L, 10002L}) {
            HttpURLConnection c = (HttpURLConnection) new URL(StubBackend.start() + "room/pk/match/apply?flag=1").openConnection();
            // Each token comes from stub/login for that uid and is sent as x-auth-token, so the
            // apply is made as that user and not as the user logged in above.
            c.setRequestProperty("x-auth-token", RoomVoiceTestSupport.post("stub/login?uid=" + uid, null, ""));
            try (InputStream in = c.getInputStream()) {
                assertTrue(new String(in.readAllBytes(), "UTF-8").contains("\"code\":200"));
            }
        }
        AppCompatActivity room = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PkMatchDialog.show(room);
        settle();
        PkMatchPresenter presenter = new PkMatchPresenter();
        // The presenter is built by hand and bound to the shown dialog and its activity, so
        // acceptPk can be called on it directly.
        presenter.init(room, (PkMatchDialog) room.getSupportFragmentManager().getFragments().get(0));
        presenter.acceptPk(1L);
        // Polls the backend's PK record until any acknowledgement appears. A failing request
        // counts as "not yet" rather than ending the test.
        idleUntil(() -> {
            try {
                return StubBackend.get("stub/pk?pkId=1").contains("Ack");
            } catch (Exception e) {
                return false;
            }
        });
        // User 10002 applied after 10001, and the record must hold opponentAck in particular, not
        // just any acknowledgement.
        assertTrue(StubBackend.get("stub/pk?pkId=1").contains("\"opponentAck\""));
    }
}
