/*
 * Exercises the noble center screen under Robolectric against StubBackend: its level tabs, the
 * privilege pages in the bottom ViewPager, and the buy flows. Tests open the screen with
 * Ui.started, then use frame and frames to measure, lay out and draw the window at 720x1280 so
 * paging scrolls move as on a device. shownLevel fetches the fragment at the bottom pager's
 * current position and returns its texts. The buy and member-order tests follow each purchase to
 * its dialog and check that it ends in a failure toast with no activity started.
 */
package com.solrino.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solrino.live.BackendTest;
import com.solrino.live.R;
import com.solrino.live.StubBackend;
import com.solrino.person.noble.NobleBuyDialogFragment;
import com.solrino.person.noble.NobleCenterActivity;
import com.solrino.person.recharge.MemberRightPayDialogFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NobleCenterTest extends BackendTest {

    /**
     * Ui.started runs NobleCenterActivity::start and builds NobleCenterActivity from the resulting
     * intent.
     */
    private static NobleCenterActivity open() {
        return Ui.started(NobleCenterActivity::start, NobleCenterActivity.class);
    }

    @Test
    public void showsTheMemberAndNobleLevels() throws Exception {
        StubBackend.login(10001L);
        NobleCenterActivity page = open();
        TabLayout tabs = page.findViewById(R.id.mTabLayout);
        // Three tabs: index 0 is the member tab, and later indexes are noble levels, with index 2
        // labelled as the earl.
        assertEquals(3, tabs.getTabCount());
        assertEquals("会员", tabs.getTabAt(0).getText().toString());
        assertEquals("伯爵", tabs.getTabAt(2).getText().toString());
        // a user who is neither member nor noble lands on the first noble level
        assertEquals(1, tabs.getSelectedTabPosition());
        // laid out on a screen, the level's page takes room below the tabs
        View screen = page.getWindow().getDecorView();
        // Both MeasureSpecs are EXACTLY, giving the window a phone's 720x1280 size so the pager
        // gets a real height.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        org.junit.Assert.assertTrue(page.findViewById(R.id.bottom_noble_pager).getHeight() > 0);
    }

    /** The privilege names and the count line of the level page the bottom pager shows. */
    private static List<String> shownLevel(NobleCenterActivity page) {
        ViewPager bottom = page.findViewById(R.id.bottom_noble_pager);
        // instantiateItem is used to get the level fragment at the pager's current position, whose
        // view is read below.
        Fragment level = (Fragment) bottom.getAdapter().instantiateItem(bottom, bottom.getCurrentItem());
        View shown = level.getView();
        // on the screen: the pager's scroll has the page where the pager is
        assertEquals(bottom.getScrollX(), shown.getLeft());
        return Ui.texts(shown);
    }

    /** Lays the page out at a phone's size and draws frames, as the screen does while a tab's page slides in. */
    private static void frames(Activity page) {
        // Ten rounds of layout, drawing and pending work give a paging scroll time to finish.
        for (int i = 0; i < 10; i++) {
            frame(page);
            Ui.idle();
        }
    }

    private static void frame(Activity page) {
        View screen = page.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        // Drawing onto a bitmap canvas is what drives the scroll: a ViewPager advances a smooth
        // scroll from computeScroll during draw.
        screen.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void eachNobleLevelListsItsPrivilegesLitForItsHolder() throws Exception {
        StubBackend.login(10001L);
        NobleCenterActivity page = open();
        frames(page);
        List<String> knight = shownLevel(page);
        // For uid 10001 the first noble level shows none of its three privileges lit.
        assertTrue(knight.toString(), knight.containsAll(java.util.Arrays.asList("已点亮0/3项特权", "贵族勋章", "进场特效", "专属头像框")));
        // the earl's tab, tapped: its five
        View earlTab = ((TabLayout) page.findViewById(R.id.mTabLayout)).getTabAt(2).view;
        // The earl's tab view must be shown with a width, so the click lands on a visible tab.
        assertTrue(earlTab.isShown() && earlTab.getWidth() > 0);
        earlTab.performClick();
        // while the earl's card slides in, the level pages below move along from the knight's to the earl's
        ViewPager bottom = page.findViewById(R.id.bottom_noble_pager);
        // Both page positions are read before time is advanced, giving the two ends the scroll
        // must lie between.
        int knightLeft = ((Fragment) bottom.getAdapter().instantiateItem(bottom, 1)).getView().getLeft();
        int earlLeft = ((Fragment) bottom.getAdapter().instantiateItem(bottom, 2)).getView().getLeft();
        // After 50 ms and one drawn frame, the bottom pager's scrollX must lie between the
        // knight's and the earl's page lefts, so it moves with the tab change and does not jump.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        frame(page);
        assertTrue(knightLeft + " " + bottom.getScrollX() + " " + earlLeft, knightLeft <= bottom.getScrollX() && bottom.getScrollX() <= earlLeft);
        frames(page);
        List<String> earl = shownLevel(page);
        assertTrue(earl.toString(), earl.containsAll(java.util.Arrays.asList("已点亮0/5项特权", "专属座驾", "防踢")));

        // the knight's holder sees them lit, and renews the level until its date
        StubBackend.login(10005L);
        NobleCenterActivity held = open();
        frames(held);
        List<String> own = shownLevel(held);
        assertTrue(own.toString(), own.containsAll(java.util.Arrays.asList("已点亮3/3项特权", "续费贵族")));
        assertTrue(Ui.texts(held.findViewById(R.id.top_noble_pager)).contains("有效期至2030/01/01"));
    }

    @Test
    public void buyingANobleLevelStaysUnpaid() throws Exception {
        StubBackend.login(10002L);
        NobleCenterActivity page = open();
        ViewPager bottom = page.findViewById(R.id.bottom_noble_pager);
        Fragment knight = (Fragment) bottom.getAdapter().instantiateItem(bottom, bottom.getCurrentItem());
        // 开通贵族 is a button within the area that takes the tap
        android.view.View open = knight.getView().findViewById(R.id.tv_open_noble_btn);
        // The open button's parent is the bottom area, and the click goes to that area, which is
        // the view that handles the tap.
        assertEquals(knight.getView().findViewById(R.id.cl_bottom_area), open.getParent());
        knight.getView().findViewById(R.id.cl_bottom_area).performClick();
        Ui.idle();
        // The dialog fragment is looked up by a tag equal to its class name.
        DialogFragment buy = (DialogFragment) page.getSupportFragmentManager()
                .findFragmentByTag(NobleBuyDialogFragment.class.getName());
        buy.getDialog().findViewById(R.id.btn_buy).performClick();
        Ui.idle();
        // The buy ends with the unpaid toast and no started activity, so nothing is launched for
        // payment.
        assertEquals("支付暂不可用，订单未支付", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void memberTabListsItsGoodsAndOrderingOneStaysUnpaid() throws Exception {
        StubBackend.login(10003L);
        NobleCenterActivity page = open();
        ((TabLayout) page.findViewById(R.id.mTabLayout)).getTabAt(0).select();
        Ui.idle();
        ViewPager bottom = page.findViewById(R.id.bottom_noble_pager);
        Fragment member = (Fragment) bottom.getAdapter().instantiateItem(bottom, 0);
        member.getView().findViewById(R.id.open_member_btn).performClick();
        Ui.idle();
        DialogFragment pay = (DialogFragment) page.getSupportFragmentManager()
                .findFragmentByTag(MemberRightPayDialogFragment.class.getName());
        // The goods list is laid out so its rows attach; the adapter must report exactly two
        // goods.
        RecyclerView goods = pay.getDialog().findViewById(R.id.rv_member_rights_goods_list);
        goods.measure(0, 0);
        goods.layout(0, 0, 1080, 1920);
        List<String> shown = Ui.texts(goods);
        assertTrue(shown.toString(), shown.contains("1个月会员"));
        assertEquals(2, goods.getAdapter().getItemCount());

        pay.getDialog().findViewById(R.id.tv_buy_member_goods).performClick();
        // Ordering shows a confirm dialog first; after its confirm, the pay_fail toast appears and
        // no activity is started.
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();
        Ui.idle();
        assertEquals(page.getString(R.string.pay_fail), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
