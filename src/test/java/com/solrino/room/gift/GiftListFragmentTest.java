/*
 * Tests the gift panel's balances and sends against the test backend, logged in as user 10001 or
 * user 10005, who also holds noble gold. openPanel loads the gift list through LiveRoomModel and
 * adds the panel to a bare activity, and RoomListener opens a balance-low dialog when asked. Each
 * sending test closes the panel and opens it again, so the figures checked are the ones loaded
 * after the send.
 */
package com.solrino.room.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.live.BackendTest;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.live.R;
import com.solrino.live.StubBackend;
import com.solrino.room.core.manager.LiveRoomModel;
import static com.solrino.room.GiftsTestSupport.*;
import com.solrino.room.dialog.PayDialogs;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GiftListFragmentTest extends BackendTest {

    /** The room's own path: the gift list from the server, then the panel over the room's activity. */
    private GiftListFragment openPanel(AppCompatActivity host) {
        // The callback fills this one-slot array, because locals captured by it must be
        // effectively final.
        final DataGoodsList[] loaded = new DataGoodsList[1];
        LiveRoomModel.getInstance().setGiftCallback(new GiftCallback() {
            @Override
            public void onGetGiftListSuccess(DataGoodsList list) {
                loaded[0] = list;
            }
        });
        LiveRoomModel.getInstance().loadGiftList("Android_RoomFragment", 0, 20001L);
        idleUntil(() -> loaded[0] != null);
        // Fails here, rather than later inside newInstance, if the wait ended without a list.
        assertNotNull(loaded[0]);
        DataLiveRoomInfo room = new DataLiveRoomInfo();
        room.setRoomId(20001L);
        room.setUid(10002L);
        room.setStatus(4);
        ArrayList<DataLogin> receivers = new ArrayList<>();
        GiftListFragment panel = GiftListFragment.newInstance(loaded[0], null, room, "LiveStreamingActivity", false, receivers);
        // The listener's balance-low hook is what makes the dialog appear in the balance test.
        panel.setOnGiftClickSendListener(new RoomListener(host));
        host.getSupportFragmentManager().beginTransaction().add(panel, "send_gift").commitAllowingStateLoss();
        settle();
        return panel;
    }

    @Test
    public void aNoblesPanelShowsItsNobleGoldAfterTheBalanceIsFetchedAgain() throws Exception {
        StubBackend.login(10005L);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View root = openPanel(host).getView();
        TextView noble = root.findViewById(R.id.tv_noble_remain);
        // User 10005's noble field reads 880; it is read again after the login service's init
        // fetches the balance anew.
        assertEquals("880" + host.getString(R.string.live_noble_gold_coin), noble.getText().toString());
        // the balance fetched again, as a pay page does on entry: the panel keeps the noble gold
        com.solrino.base.user.ServiceLocator.getInstance().getLoginService().init();
        settle();
        assertEquals("880" + host.getString(R.string.live_noble_gold_coin), noble.getText().toString());
    }

    @Test
    public void aNobleSendsAGiftDearerThanItsGoldWithNobleGold() throws Exception {
        StubBackend.login(10005L);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GiftListFragment panel = openPanel(host);
        View root = panel.getView();
        // 星空 (520) is dearer than the 100 gold: the 880 noble gold pays it
        tap(((View) shownText(root, "星空").getParent()).findViewById(R.id.iv_gift_item_bg));
        tap(root.findViewById(R.id.tv_send_gift_1));
        settle();

        // Closing and reopening loads the balances again: 880 − 520 = 360 noble gold, while the
        // 100 gold is untouched.
        panel.dismissAllowingStateLoss();
        View again = openPanel(host).getView();
        assertEquals("360" + host.getString(R.string.live_noble_gold_coin), ((TextView) again.findViewById(R.id.tv_noble_remain)).getText().toString());
        String held = StubBackend.get("stub/user?uid=10005");
        // The server record is checked too, in one assertion that has the record as its message.
        assertTrue(held, held.contains("\"nobleGold\":360") && held.contains("\"gold\":100"));
    }

    @Test
    public void panelListsTheGiftsAndSendingOneLowersTheGold() throws Exception {
        StubBackend.login(10001L);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GiftListFragment panel = openPanel(host);
        View root = panel.getView();
        assertNotNull(findText(root, "小心心"));
        assertNotNull(findText(root, "星空"));
        // User 10001 starts at 300 gold.
        assertEquals("300" + host.getString(R.string.gold_coin), ((TextView) root.findViewById(R.id.tv_remain)).getText().toString());

        tap(((View) shownText(root, "玫瑰").getParent()).findViewById(R.id.iv_gift_item_bg));
        tap(root.findViewById(R.id.tv_send_gift_1));
        settle();

        panel.dismissAllowingStateLoss();
        GiftListFragment again = openPanel(host);
        // One rose at 10 gold takes 300 down to 290.
        assertEquals("290" + host.getString(R.string.gold_coin),
                ((TextView) again.getView().findViewById(R.id.tv_remain)).getText().toString());
    }

    @Test
    public void aPlainGiftIsSentTenAtOnceFromTheCountList() throws Exception {
        StubBackend.login(10001L);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GiftListFragment panel = openPanel(host);
        View root = panel.getView();
        String gold = host.getString(R.string.gold_coin);
        // The starting balance is read from the screen, not assumed, by dropping the unit from the
        // shown text.
        int before = Integer.parseInt(((TextView) root.findViewById(R.id.tv_remain)).getText().toString().replace(gold, ""));
        tap(((View) shownText(root, "玫瑰").getParent()).findViewById(R.id.iv_gift_item_bg));
        tap(root.findViewById(R.id.tv_gift_num));
        // The count list opens as a popup window, found through the application's shadow as the
        // latest one shown.
        PopupWindow counts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(counts);
        // The tap goes to the row holding the "10" label, after which the count field must show
        // 10.
        tap(((View) shownText(counts.getContentView(), "10").getParent()));
        assertEquals("10", ((TextView) root.findViewById(R.id.tv_gift_num)).getText().toString());
        tap(root.findViewById(R.id.tv_send_gift_1));
        settle();

        panel.dismissAllowingStateLoss();
        GiftListFragment again = openPanel(host);
        // ten roses of 10 gold
        assertEquals((before - 100) + gold, ((TextView) again.getView().findViewById(R.id.tv_remain)).getText().toString());
    }

    @Test
    public void aGiftDearerThanTheGoldShowsTheBalanceLowDialogAndSendsNothing() throws Exception {
        StubBackend.login(10001L);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GiftListFragment panel = openPanel(host);
        View root = panel.getView();
        String before = ((TextView) root.findViewById(R.id.tv_remain)).getText().toString();

        tap(((View) shownText(root, "星空").getParent()).findViewById(R.id.iv_gift_item_bg));
        tap(root.findViewById(R.id.tv_send_gift_1));
        settle();

        // The latest dialog must be showing and must carry the balance-low title.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(findText(dialog.getWindow().getDecorView(), host.getString(R.string.live_tv_balance_low_title)));
        panel.dismissAllowingStateLoss();
        GiftListFragment again = openPanel(host);
        // The reopened panel shows the same balance as before, so nothing was charged.
        assertEquals(before, ((TextView) again.getView().findViewById(R.id.tv_remain)).getText().toString());
    }

    /** What the room's presenter does on the panel's calls. */
    private static class RoomListener implements GiftEffectListener {
        final AppCompatActivity host;
        RoomListener(AppCompatActivity host) {
            this.host = host;
        }
        @Override public void onGiftOrderSuccess(long serviceTime) { }
        @Override public void onGiftClickSend(DataGoods g, int a, int b, long lun, boolean x, boolean y, long remain, boolean z) { }
        @Override public void onGiftCardClick(long giftPrice) { }
        /**
         * This is the only hook with a body: it opens the balance-low dialog from PayDialogs over
         * the host.
         */
        @Override public void showBalanceNotEnough() {
            PayDialogs.showBalanceLowDialog(host);
        }
    }
}
