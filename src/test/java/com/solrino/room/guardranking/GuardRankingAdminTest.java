/*
 * One end-to-end room test run as anchor 10002 in live room 20001. It opens the audience panel
 * from the room's rank seat and taps a fan's row to get her user card. Through the card's manage
 * menu it makes her an admin, then checks both the backend's admin list and the in-room admin
 * list. Finally it switches the panel to its viewer tab and checks the anchor's row and bottom
 * bar. tapShown gates every dialog tap on the view being shown with a nonzero size.
 */
package com.solrino.room.guardranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.live.StubBackend;
import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.RoomFragment;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.panel.audience.AudiencePanelDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The anchor of live room 20001 makes a fan an admin from the room's fans ranking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class GuardRankingAdminTest extends RoomBackendTest {

    @Test
    public void anAdminMadeFromTheFansRankingIsAnAdmin() throws Exception {
        StubBackend.login(10002L);
        LiveStreamingActivity live = enterRoom(20001L);
        // The room's UI lives in a RoomFragment registered under the activity's TAG_FINDFRAGMENT
        // tag.
        RoomFragment room = (RoomFragment) live.getSupportFragmentManager().findFragmentByTag(LiveStreamingActivity.TAG_FINDFRAGMENT);
        // the fans ranking's seat in the room (no top fans pushed yet) opens the panel at its rank tab
        View sofa = room.getView().findViewById(R.id.view_live_room_guard_rank).findViewById(R.id.civ_sofa);
        assertTrue(sofa.isShown());
        sofa.performClick();
        idle();
        // The panel is a child fragment of the room fragment, not of the activity.
        AudiencePanelDialog panel = (AudiencePanelDialog) room.getChildFragmentManager().findFragmentByTag("AudiencePanelDialog");
        // The panel's first child fragment is the ranking, and the ranking's first page holds the
        // fan rows in swipe_target.
        GuardRankingFragment ranking = (GuardRankingFragment) panel.getChildFragmentManager().getFragments().get(0);
        ViewGroup rows = ranking.fragments.get(0).getView().findViewById(R.id.swipe_target);
        // Every laid-out row is scanned, and rows without a tv_guard_name are skipped by the null
        // check. A row whose name matches is clicked.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_guard_name);
            if (name != null && "晚风".contentEquals(name.getText())) {
                rows.getChildAt(i).performClick();
            }
        }
        idle();
        // 晚风's card: manage, then "make admin"
        android.app.Dialog card = ShadowDialog.getLatestDialog();
        // card is kept as a reference, so the second manage tap below goes back to the same user
        // card.
        tapShown(card.findViewById(R.id.library_card_forbid));
        // The second tap goes to whichever dialog the manage tap opened last.
        tapShown(ShadowDialog.getLatestDialog().findViewById(R.id.tv_remove_user_from_managerlist));
        idle();
        // The backend's admin list for anchor 10002 must now carry her.
        assertTrue(StubBackend.get("user/assist/manager/list?anchorUid=10002").contains("\"nickname\":\"晚风\""));
        // manage again: the admin list holds her
        tapShown(card.findViewById(R.id.library_card_forbid));
        tapShown(ShadowDialog.getLatestDialog().findViewById(R.id.tv_managers_list));
        idle();
        // The admin list is a dialog fragment on the activity's own fragment manager, not on the
        // room's or the panel's.
        androidx.fragment.app.DialogFragment admins = (androidx.fragment.app.DialogFragment) live.getSupportFragmentManager()
                .findFragmentByTag("RoomManagerListFragment");
        assertTrue(com.solrino.room.GiftsTestSupport.findText(admins.getDialog().getWindow().getDecorView(), "晚风").isShown());

        // the panel's viewer tab: its bottom bar offers the anchor a noble level
        ((ViewGroup) ((ViewGroup) panel.getView()).getChildAt(0)).getChildAt(AudiencePanelDialog.TAB_AUDIENCE).performClick();
        // idle lets the tab switch replace the panel's child fragment before it is read.
        idle();
        View viewers = panel.getChildFragmentManager().getFragments().get(0).getView();
        // The viewer tab's first fragment shows the anchor's own name in tv_name.
        assertEquals("北辰", ((TextView) viewers.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, viewers.findViewById(R.id.cl_bottom_bar).getVisibility());
    }

    /** Taps a view a user can see: shown, with size. */
    private static void tapShown(View v) {
        // Advancing the main looper by 100 ms runs posted and briefly delayed work, so dialogs are
        // attached and measured before the check.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // The failure message carries the shown state and the size, so a failed tap tells which
        // condition failed.
        assertTrue(v.isShown() + " " + v.getWidth() + "x" + v.getHeight(), v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        v.performClick();
    }
}
