package com.solrino.room.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.solrino.live.StubBackend;
import com.solrino.room.GiftsTestSupport;
import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.manager.RoomManager;
import com.solrino.room.paydesc.PayLiveRoomDesActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaidRoomTest extends RoomBackendTest {

    /** The viewer opens the paid room's page and taps its buy button: the pay panel with the room's price. */
    private static PayLiveRoomDesActivity openPayPanel(long uid) throws Exception {
        StubBackend.login(uid);
        RoomManager.enterLiveRoom(RuntimeEnvironment.getApplication(), "test", 20010L, 1L);
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayLiveRoomDesActivity.class.getName(), next.getComponent().getClassName());
        PayLiveRoomDesActivity pay = Robolectric.buildActivity(PayLiveRoomDesActivity.class, next).setup().get();
        idle();
        // the page's button says the price in the gold the pay panel asks for
        TextView buy = pay.findViewById(R.id.live_roomdesc_confirm);
        assertEquals("支付100金币观看", buy.getText().toString());
        // the page dates the room's start as the store holds it (2025-12-14 12:00 UTC), not 1970
        String start = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(1765713600000L));
        com.solrino.live.OnScreen.seen(com.solrino.live.OnScreen.withText(pay.getWindow().getDecorView(), "开播时间 " + start));
        GiftsTestSupport.tap(buy);
        idle();
        return pay;
    }

    @Test
    public void aViewerWithEnoughGoldPaysThePriceAndEntersTheRoom() throws Exception {
        PayLiveRoomDesActivity pay = openPayPanel(10001L);
        DialogFragment panel = (DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("LivePayDialogFragment");
        TextView button = panel.getView().findViewById(R.id.tv_novel_chapter_pay);
        assertEquals(pay.getString(R.string.pay), button.getText().toString());
        // the member price says what it is, and the room's member price in the store
        assertEquals("会员价", ((TextView) panel.getView().findViewById(R.id.tv_chapter_pay_discount_price_tag)).getText().toString());
        assertEquals("80金币", ((TextView) com.solrino.live.OnScreen.seen(panel.getView().findViewById(R.id.tv_novel_chapter_pay_discount_price))).getText().toString());
        GiftsTestSupport.tap(button);
        idle();
        Intent room = shadowOf(pay).getNextStartedActivity();
        assertNotNull(room);
        assertEquals(LiveStreamingActivity.class.getName(), room.getComponent().getClassName());
        // 100 of the viewer's 300 gold went to the room, and the room now counts the viewer as paid
        assertTrue(StubBackend.get("room/queryById?roomId=20010").contains("\"payers\":[10001]"));
        assertTrue(StubBackend.get("personal/homepage/queryUserInfo?uid=10001").contains("\"totalGold\":200"));
    }

    @Test
    public void aViewerWithTooLittleGoldStaysOnThePayPageAndIsToldSo() throws Exception {
        PayLiveRoomDesActivity pay = openPayPanel(10003L);
        assertEquals("付费书场", ((TextView) pay.findViewById(R.id.tv_payroom_title)).getText().toString());
        // no live room opens for an unpaid viewer
        assertNull(shadowOf(pay).getNextStartedActivity());
        DialogFragment panel = (DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("LivePayDialogFragment");
        TextView button = panel.getView().findViewById(R.id.tv_novel_chapter_pay);
        assertEquals("余额不足", button.getText().toString());
        assertTrue(StubBackend.get("personal/homepage/queryUserInfo?uid=10003").contains("\"totalGold\":50"));
    }
}
