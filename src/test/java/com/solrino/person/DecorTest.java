/*
 * Exercises the decoration page's avatar-frame and medal tabs under Robolectric against
 * StubBackend. Each test reaches DecorPageActivity through the intent its caller started, builds
 * it with open, and uses grid to lay out a tab's RecyclerView so that its rows exist and can be
 * clicked. Worn state is always checked on a fresh page from reopen, so each assertion reads what
 * the backend returns after a save, not the clicked page's own memory. In the second test the
 * frames part goes back to the first page, which stays open while the medal checks reopen others.
 */
package com.solrino.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.bean.data.DataAvatarFrame;
import com.solrino.base.bean.data.DataUserMedal;
import com.solrino.live.BackendTest;
import com.solrino.live.R;
import com.solrino.live.StubBackend;
import com.solrino.live.main.MainActivity;
import com.solrino.person.decor.AvatarDecorFragment;
import com.solrino.person.decor.DecorPageActivity;
import com.solrino.person.decor.MedalDecorFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DecorTest extends BackendTest {

    /**
     * The assertion makes a wrong launch fail on the component name instead of on a page built
     * from the wrong intent; setup() takes the activity through create, start and resume before
     * Ui.idle.
     */
    private static DecorPageActivity open(Intent intent) {
        assertEquals(DecorPageActivity.class.getName(), intent.getComponent().getClassName());
        DecorPageActivity page = Robolectric.buildActivity(DecorPageActivity.class, intent).setup().get();
        Ui.idle();
        return page;
    }

    /**
     * Always asks for TAB_MINE from a throwaway host and builds from the intent that host
     * recorded, so every reopened page is loaded anew from the backend.
     */
    private static DecorPageActivity reopen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DecorPageActivity.start(host, DecorPageActivity.TAB_MINE);
        return open(shadowOf(host).getNextStartedActivity());
    }

    /** The grid of the page's frames or medals tab, laid out. */
    private static RecyclerView grid(DecorPageActivity page, Class<? extends Fragment> tab) {
        // Finds the tab's fragment by class among those the page's fragment manager holds; if none
        // matches, the AssertionError names the missing class.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                RecyclerView grid = f.getView().findViewById(R.id.recycler);
                // measure(0, 0) passes UNSPECIFIED specs, and the fixed 1080x1920 layout is what
                // makes the RecyclerView attach its row views; before a layout pass getChildAt
                // returns null.
                grid.measure(0, 0);
                grid.layout(0, 0, 1080, 1920);
                return grid;
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    private static Object first(RecyclerView grid) {
        // Reads the adapter's data item at position 0, not a view, so isSelected on it reflects
        // the state the reloaded page received.
        return ((FooterRecyclerAdapter<?>) grid.getAdapter()).getItem(0);
    }

    @Test
    public void avatarFramesTabListsTheFrames() throws Exception {
        StubBackend.login(10001L);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Passes 0 as the tab; the grid lookup below finds the frames fragment by class, not by
        // the tab that is showing.
        DecorPageActivity.start(host, 0);
        DecorPageActivity page = open(shadowOf(host).getNextStartedActivity());
        RecyclerView frames = grid(page, AvatarDecorFragment.class);
        List<String> shown = Ui.texts(frames);
        assertTrue(shown.toString(), shown.contains("星光头像框"));
        assertTrue(shown.contains("月影头像框"));
        // a frame not obtained yet shows how to get it
        frames.getChildAt(1).performClick();
        // getLatestDialog returns the dialog shown most recently, here the one opened by clicking
        // the second frame.
        TextView desc = ShadowDialog.getLatestDialog().findViewById(R.id.tv_decor_desc);
        assertEquals("开通贵族后获得", desc.getText().toString());
    }

    @Test
    public void fromTheProfileAMedalAndAFrameAreWornAndTakenOff() throws Exception {
        StubBackend.login(10001L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.idle();
        main.findViewById(R.id.main_tab_me).performClick();
        Ui.idle();
        // The decoration page is entered the way a user does: from the me tab's profile, through
        // the view tagged add_medal.
        main.getSupportFragmentManager().findFragmentByTag("tab_me").getView().findViewWithTag("add_medal").performClick();
        DecorPageActivity page = open(shadowOf(main).getNextStartedActivity());

        // the medal tab: wear the owned medal and save, then take it off
        RecyclerView medals = grid(page, MedalDecorFragment.class);
        // the owned medal says when it was got
        assertEquals(new java.text.SimpleDateFormat("MM-dd", java.util.Locale.CHINA).format(new java.util.Date(1763611200000L)) + " 获得",
                ((TextView) medals.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        // Tapping the owned medal selects it; nothing is sent until the save button is clicked.
        medals.getChildAt(0).performClick();
        page.findViewById(R.id.tv_save_medal).performClick();
        Ui.idle();
        // Read from a newly opened page, so a true value means the save reached the backend.
        assertTrue(((DataUserMedal) first(grid(reopen(), MedalDecorFragment.class))).isSelected());
        DecorPageActivity again = reopen();
        // Clicking the same worn medal and saving again takes it off, which the next reopened page
        // must show as not selected.
        grid(again, MedalDecorFragment.class).getChildAt(0).performClick();
        again.findViewById(R.id.tv_save_medal).performClick();
        Ui.idle();
        assertFalse(((DataUserMedal) first(grid(reopen(), MedalDecorFragment.class))).isSelected());

        // the frames tab: the obtained frame is enabled and worn, then taken off
        grid(page, AvatarDecorFragment.class).getChildAt(0).performClick();
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm);
        confirm.performClick();
        Ui.idle();
        assertTrue(((DataAvatarFrame) first(grid(reopen(), AvatarDecorFragment.class))).isSelected());
        // A second click on the worn frame is asserted with no dialog step, and the reopened page
        // must show it no longer selected.
        grid(page, AvatarDecorFragment.class).getChildAt(0).performClick();
        Ui.idle();
        assertFalse(((DataAvatarFrame) first(grid(reopen(), AvatarDecorFragment.class))).isSelected());
    }
}
