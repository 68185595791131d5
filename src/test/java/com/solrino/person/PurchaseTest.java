package com.solrino.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.library.utils.density.DateUtils;
import com.solrino.live.BackendTest;
import com.solrino.live.R;
import com.solrino.live.StubBackend;
import com.solrino.live.schema.HandleSchemaActivity;
import com.solrino.person.purchase.PurchaseActivity;
import com.solrino.room.manager.RoomManager;
import com.solrino.room.paydesc.PayLiveRoomDesActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends BackendTest {

    /** The texts of the purchase page's rows, opened through its link. */
    private static List<String> purchases() {
        // Builds HandleSchemaActivity with a VIEW Intent, asserts that it starts PurchaseActivity,
        // and lays the list out at 1080x1920 so its rows exist before their texts are read; each
        // call builds a fresh page.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://mypurchase"));
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class, link).setup().get();
        Ui.idle();
        Intent next = shadowOf(schema).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), next.getComponent().getClassName());
        PurchaseActivity page = Robolectric.buildActivity(PurchaseActivity.class, next).setup().get();
        Ui.idle();
        RecyclerView list = page.findViewById(R.id.swipe_target);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return Ui.texts(list);
    }

    @Test
    public void purchaseLinkListsThePaidRoomTheUserBought() throws Exception {
        StubBackend.login(10003L);
        List<String> shown = purchases();
        assertTrue(shown.toString(), shown.contains("付费夜话"));
        assertTrue(shown.toString(), shown.contains("北辰"));
    }

    /** A room paid on its pay panel shows in the purchases with the time it was paid. */
    @Test
    public void aRoomPaidNowShowsItsPayTime() throws Exception {
        StubBackend.login(10001L);
        // Entering room 20010 starts its pay description page rather than the room; the Intent is
        // read from the application's shadow.
        RoomManager.enterLiveRoom(RuntimeEnvironment.getApplication(), "test", 20010L, 1L);
        Ui.idle();
        PayLiveRoomDesActivity pay = Robolectric.buildActivity(PayLiveRoomDesActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Ui.idle();
        pay.findViewById(R.id.live_roomdesc_confirm).performClick();
        Ui.idle();
        // The clock is read before and after paying; if the minute turns between the two readings,
        // the page may show either stamp, so both are accepted.
        long before = System.currentTimeMillis();
        ((DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("LivePayDialogFragment")).getView()
                .findViewById(R.id.tv_novel_chapter_pay).performClick();
        Ui.idle();

        List<String> shown = purchases();
        assertTrue(shown.toString(), shown.contains("付费书场"));
        String paidAt = DateUtils.formatDateTimeMinute(before);
        String later = DateUtils.formatDateTimeMinute(System.currentTimeMillis());
        assertTrue(shown.toString(), shown.contains(paidAt) || shown.contains(later));
    }
}
