/*
 * Drives the room gift panel's backpack against the test backend as user 10001. Each test loads
 * the gift list through LiveRoomModel, adds the panel to a bare activity, and taps its tabs and
 * tiles. It then checks both the screen and the server's records: backpackSection reads the
 * backpack back through BackpackManager, and wall reads user 10002's gift wall.
 */
package com.solrino.room.gift;

import static com.solrino.room.GiftsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.solrino.base.bean.data.DataBackpackItem;
import com.solrino.base.bean.data.DataBackpackTitleItem;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.live.BackendTest;
import com.solrino.live.R;
import com.solrino.live.StubBackend;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.core.manager.LiveRoomModel;
import com.solrino.room.gift.backpack.BackpackCallbackAdapter;
import com.solrino.room.gift.backpack.BackpackManager;
import com.solrino.room.gift.backpack.CompoundAnimFragment;
import com.solrino.room.gift.gashapon.GashaponController;
import com.solrino.room.gift.gashapon.GashaponDetailsFragment;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The gift panel's backpack: sending a gift, composing fragments, drawing a gashapon. */
@RunWith(RobolectricTestRunner.class)
public class BackpackTest extends BackendTest {

    /** The room's own path: the gift list from the server, then the panel over the room's activity. */
    private GiftListFragment openPanel(AppCompatActivity host) {
        // A one-slot array lets the anonymous callback hand the list back, since a local it
        // captures must be effectively final.
        final DataGoodsList[] loaded = new DataGoodsList[1];
        LiveRoomModel.getInstance().setGiftCallback(new GiftCallback() {
            @Override
            public void onGetGiftListSuccess(DataGoodsList list) {
                loaded[0] = list;
            }
        });
        // The list arrives through the callback set just before, so that callback has to be
        // registered first.
        LiveRoomModel.getInstance().loadGiftList("Android_RoomFragment", 0, 20001L);
        idleUntil(() -> loaded[0] != null);
        DataLiveRoomInfo room = new DataLiveRoomInfo();
        room.setRoomId(20001L);
        room.setUid(10002L);
        room.setStatus(4);
        // The room info names room 20001 and uid 10002, whose gift wall the first test reads; the
        // receiver list passed is empty.
        GiftListFragment panel = GiftListFragment.newInstance(loaded[0], null, room, "LiveStreamingActivity", false, new ArrayList<DataLogin>());
        // Each callback is a no-op because these tests check the server's records, not what a room
        // does with a send.
        panel.setOnGiftClickSendListener(new GiftEffectListener() {
            @Override public void onGiftOrderSuccess(long serviceTime) { }
            @Override public void onGiftClickSend(DataGoods g, int a, int b, long lun, boolean x, boolean y, long remain, boolean z) { }
            @Override public void onGiftCardClick(long giftPrice) { }
            @Override public void showBalanceNotEnough() { }
        });
        // The panel is added with no container under the tag send_gift, and settle runs the
        // transaction before the view is read.
        host.getSupportFragmentManager().beginTransaction().add(panel, "send_gift").commitAllowingStateLoss();
        settle();
        return panel;
    }

    /** The user's backpack as the app reads it from the server: "name xnum" of the given section. */
    private static java.util.List<String> backpackSection(int section) {
        // The callback fills out and sets done; the wait ends on done, not on out's size, because
        // a section can be empty.
        final java.util.List<String> out = new ArrayList<>();
        final boolean[] done = new boolean[1];
        BackpackManager.getInstance().queryBackpackList(0, "test", new BackpackCallbackAdapter() {
            @Override
            public void onTitlesLoaded(boolean again, ArrayList<DataBackpackTitleItem> titles) {
                // section indexes the title list; in these tests 0 holds the gifts and 1 the
                // fragments, and each entry becomes e.g. "玫瑰碎片 x2".
                for (DataBackpackItem item : titles.get(section).getData()) {
                    out.add(item.getName() + " x" + item.getNum());
                }
                done[0] = true;
            }
        });
        idleUntil(() -> done[0]);
        return out;
    }

    /** 北辰's gift wall as the stand-in holds it. */
    private static String wall() {
        try {
            // The checked exception is wrapped in an unchecked one, so the idleUntil condition and
            // the assertion messages can call wall without handling it.
            return StubBackend.get("personal/gift/wall/homepage?uid=10002");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the panel's backpack on the fragments section and selects one. */
    private View selectFragment(AppCompatActivity host, String name) {
        GiftListFragment panel = openPanel(host);
        View root = panel.getView();
        tap(root.findViewById(R.id.rb_backpack_tab_title));
        settle();
        tap(shownText(root, "碎片"));
        settle();
        // shownText finds the name label, whose parent is the tile; the tap goes to that tile's
        // background view.
        tap(((View) shownText(root, name).getParent()).findViewById(R.id.iv_gift_item_bg));
        settle();
        return root;
    }

    @Test
    public void aBackpackGiftSentToTheAnchorLightsItsGiftWallAndCountsInTheFansRanking() throws Exception {
        StubBackend.login(10001L);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View root = openPanel(host).getView();
        tap(root.findViewById(R.id.rb_backpack_tab_title));
        settle();
        // the backpack opens on its 扭蛋 section; the user turns to its gifts
        tap(shownText(root.findViewById(R.id.rg_backpack_tab_title), "礼物"));
        settle();
        tap(((View) shownText(root, "玫瑰").getParent()).findViewById(R.id.iv_gift_item_bg));
        settle();
        // There is no settle here, because the wait below runs until the wall answers with the lit
        // rose.
        tap(root.findViewById(R.id.tv_send_gift));
        // 北辰's wall has the rose lit; 晚风's 120 gold in room 20001 went up by the rose's 10
        String litRose = "(?s).*\"name\":\"玫瑰\",[^}]*\"collectCount\":1,\"lightStatus\":1.*";
        // (?s) lets .* cross line breaks, and [^}]* keeps name, collectCount and lightStatus
        // inside the same gift object.
        idleUntil(() -> wall().matches(litRose));
        // The match is repeated so that a wait which gave up fails with the wall's body as the
        // message.
        assertTrue(wall(), wall().matches(litRose));
        String fans = StubBackend.get("statistics/getSingleRoomRankList?roomId=20001");
        // The same single-object pattern ties the amount to uid 10001's own entry.
        assertTrue(fans, fans.matches("(?s).*\"uid\":10001,[^}]*\"amount\":130.*"));
    }

    @Test
    public void composingFiveStarFragmentsPlaysTheComposeAndPutsTheGiftInTheBackpack() throws Exception {
        StubBackend.login(10001L);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View root = selectFragment(host, "星空碎片");
        TextView send = root.findViewById(R.id.tv_send_gift);
        // With a fragment selected, the send button turns into the compose button.
        assertEquals(host.getString(R.string.backpack_debris_compound), send.getText().toString());

        tap(send);
        // The wait ends once a fragment with CompoundAnimFragment's tag has been added.
        idleUntil(() -> host.getSupportFragmentManager().findFragmentByTag(CompoundAnimFragment.TAG) != null);

        Fragment anim = host.getSupportFragmentManager().findFragmentByTag(CompoundAnimFragment.TAG);
        assertNotNull(anim);
        assertEquals("星空 x1", ((TextView) anim.getView().findViewById(R.id.tv_goods_name)).getText().toString());
        // After the compose the gifts hold one 星空, and the fragments section is left with only the
        // two rose fragments, so the star fragments were used up.
        assertTrue(backpackSection(0).contains("星空 x1"));
        assertEquals(java.util.Arrays.asList("玫瑰碎片 x2"), backpackSection(1));
    }

    @Test
    public void tooFewFragmentsShowTheTipAndComposeNothing() throws Exception {
        StubBackend.login(10001L);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Two rose fragments are selected, fewer than a compose needs.
        View root = selectFragment(host, "玫瑰碎片");

        tap(root.findViewById(R.id.tv_send_gift));
        settle();

        // Three checks follow: the not-enough tip is the latest toast, no compose animation was
        // added, and the two fragments are still held.
        assertEquals(host.getString(R.string.tip_compound_gift_not_enough), ShadowToast.getTextOfLatestToast());
        assertNull(host.getSupportFragmentManager().findFragmentByTag(CompoundAnimFragment.TAG));
        assertTrue(backpackSection(1).contains("玫瑰碎片 x2"));
    }

    @Test
    public void drawingAGashaponPlaysTheMachineThenShowsThePrizeInTheBackpack() throws Exception {
        StubBackend.login(10001L);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GiftListFragment panel = openPanel(host);
        View root = panel.getView();
        tap(root.findViewById(R.id.rb_gashpon_tab));
        settle();
        // On the gashapon tab, tv_send_gift_1 carries the draw label.
        TextView draw = root.findViewById(R.id.tv_send_gift_1);
        assertEquals(host.getString(R.string.backpack_gashapon), draw.getText().toString());

        // The rose count is read before the draw; for an entry "玫瑰 x3", substring(4) drops the
        // four-character prefix and leaves "3", and with no rose entry roses stays 0.
        int roses = 0;
        for (String held : backpackSection(0)) {
            roses = held.startsWith("玫瑰 x") ? Integer.parseInt(held.substring(4)) : roses;
        }
        TextView gold = root.findViewById(R.id.tv_remain);
        // Waiting for 300 gold makes sure the balance has loaded before the draw.
        idleUntil(() -> ("300" + host.getString(R.string.gold_coin)).equals(gold.getText().toString()));
        final java.util.List<Fragment> shown = new ArrayList<>();
        // The callbacks are registered before the tap and non-recursively, so only the fragments
        // of the activity's own manager that start from then on are recorded, in order.
        host.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentStarted(androidx.fragment.app.FragmentManager fm, Fragment f) {
                shown.add(f);
            }
        }, false);
        tap(draw);

        // the machine's animation ends and hands over to the prize page
        idleUntil(() -> host.getSupportFragmentManager().findFragmentByTag("gashapon_dialog") != null);
        GashaponDetailsFragment prize = (GashaponDetailsFragment) host.getSupportFragmentManager().findFragmentByTag("gashapon_dialog");
        assertNotNull(prize);
        assertNotNull(findText(prize.getView(), "玫瑰 x1"));
        // The first fragment started is the machine, so the prize page comes after it.
        assertTrue(shown.get(0) instanceof GashaponController);
        // one rose more than the backpack held before the draw (an earlier test of the class may have sent one)
        assertTrue(backpackSection(0).contains("玫瑰 x" + (roses + 1)));
    }
}
