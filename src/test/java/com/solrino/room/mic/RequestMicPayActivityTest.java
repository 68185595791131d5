/*
 * Drives the paid mic-request page against the stub backend. open() starts the page from a plain
 * host activity with room 20001, a given floor price, a top price of 1000 and a list of queue
 * amounts, then builds the page from the recorded intent. requestAndReadBalance taps request and
 * returns the confirmation dialog's balance line. The tests cover a paid request lowering the
 * balance, an offer under the backend's floor being refused while the page shows the new floor,
 * and the page's title, labels and back button.
 */
package com.solrino.room.mic;

import static com.solrino.room.GiftsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solrino.live.BackendTest;
import com.solrino.live.R;
import com.solrino.live.StubBackend;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RequestMicPayActivityTest extends BackendTest {

    /** The pay page as the mic request list opens it (room 20001, floor/top price, the queue's amounts). */
    private static RequestMicPayActivity open(int lowest, Integer... queue) {
        AppCompatActivity room = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RequestMicPayActivity.start(room, 251, 20001L, lowest, 1000, new ArrayList<>(Arrays.asList(queue)));
        // Robolectric only records the intent from start(); the page activity is then built from
        // that recorded intent.
        Intent next = shadowOf(room).getNextStartedActivity();
        RequestMicPayActivity page = Robolectric.buildActivity(RequestMicPayActivity.class, next).setup().get();
        settle();
        return page;
    }

    /** Taps "request", returns the balance line of the confirmation. */
    private static String requestAndReadBalance(RequestMicPayActivity page) {
        page.findViewById(R.id.btn_request_mic).performClick();
        // The newest dialog is taken to be the confirmation opened by the tap; the next line
        // checks that it is showing.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        return ((TextView) confirm.findViewById(R.id.tv_dialog_pay_room_balance)).getText().toString();
    }

    @Test
    public void askingForTheMicPaysTheOfferFromTheGold() throws Exception {
        StubBackend.login(10001L);
        RequestMicPayActivity page = open(30, 50);
        String balance = requestAndReadBalance(page);
        // Every non-digit is stripped from the line, so a balance line reading "Balance: 1,200"
        // yields 1200; the test relies on the line holding one number.
        long before = Long.parseLong(balance.replaceAll("[^0-9]", ""));

        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();
        // The page only finishes once the request has gone through, so waiting on isFinishing
        // waits for the payment to complete.
        idleUntil(page::isFinishing);
        assertEquals(page.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        // A fresh page reads the balance from the backend again, so the comparison proves the
        // charge was stored. For example, a starting balance of 500 must now format as 450 into
        // the second-line string, 50 being the single queue amount passed to open.
        RequestMicPayActivity again = open(30, 50);
        assertEquals(page.getString(R.string.dialog_pay_secondary_confirm_secondline, String.valueOf(before - 50)),
                requestAndReadBalance(again));
    }

    @Test
    public void anOfferBelowTheRoomsFloorIsRefusedAndTheNewFloorShows() throws Exception {
        StubBackend.login(10001L);
        // The page is told the floor is 10 with an offer of 20. The backend's floor is higher, 30
        // as the later assertion shows, so the offer is refused.
        RequestMicPayActivity page = open(10, 20);
        requestAndReadBalance(page);
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();
        // The floor label changes only after the refusal arrives, so waiting for "30" waits for
        // the backend's answer.
        idleUntil(() -> "30".equals(((TextView) page.findViewById(R.id.tv_request_mic_price_floor_hongdou)).getText().toString()));

        assertEquals("30", ((TextView) page.findViewById(R.id.tv_request_mic_price_floor_hongdou)).getText().toString());
        // The backend's error code in brackets and its message are expected verbatim as the toast
        // text.
        assertEquals("[5431]出价低于主播设置的最低价", ShadowToast.getTextOfLatestToast());
        // A refused offer leaves the page open so a higher amount can be tried.
        assertTrue(!page.isFinishing());
    }

    @Test
    public void thePageNamesItselfAndItsFiguresAndItsBackLeavesIt() throws Exception {
        StubBackend.login(10001L);
        RequestMicPayActivity page = open(30, 50);
        View bar = page.findViewById(R.id.tb_request_mic);
        assertEquals("付费连麦", ((TextView) bar.findViewById(R.id.tv_title)).getText().toString());
        // The floor figure's parent is the group searched for both price labels.
        ViewGroup figures = (ViewGroup) page.findViewById(R.id.tv_request_mic_price_floor_hongdou).getParent();
        assertNotNull(findText(figures, "最低价（金币）"));
        assertNotNull(findText(figures, "最高价（金币）"));
        View back = bar.findViewById(R.id.tv_back);
        // isShown is true only when the view and all its ancestors are visible, so the whole bar
        // must be on screen.
        assertTrue(back.isShown());
        back.performClick();
        assertTrue(page.isFinishing());
    }
}
