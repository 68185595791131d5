/*
 * Tests the fans ranking as deep links open it. open marks the policy as agreed and logs a user
 * in. It then feeds the link to HandleSchemaActivity, follows the intent that activity starts to
 * GuardRankingActivity, and returns its GuardRankingFragment. fans reads the names on one tab's
 * page in row order. The tests cover ranking order, the extra per-room tab, how hidden fans are
 * shown, and the hide switch persisting on the server.
 */
package com.solrino.room.guardranking;

import static com.solrino.room.GiftsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solrino.base.utils.PrefsHelper;
import com.solrino.live.BackendTest;
import com.solrino.live.R;
import com.solrino.live.StubBackend;
import com.solrino.live.schema.HandleSchemaActivity;
import com.solrino.room.RoomVoiceTestSupport;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The fans ranking (GuardRankingActivity) as the mydoukalist link opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class GuardRankingTest extends BackendTest {

    /**
     * Opens as user 10001, a viewer who is not the anchor.
     */
    private GuardRankingFragment open(String link) throws Exception {
        return open(link, 10001L);
    }

    /** Follows the link to the ranking as user uid and returns the fans named on each tab's page. */
    private GuardRankingFragment open(String link, long uid) throws Exception {
        // The preference is written before the schema activity is built, so the flag is already
        // true when the link is handled.
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "user_has_agree_policy", true);
        StubBackend.login(uid);
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        settle();
        Intent next = shadowOf(schema).getNextStartedActivity();
        // The link must lead straight to GuardRankingActivity. That intent is then built, because
        // Robolectric does not start activities itself.
        assertEquals(GuardRankingActivity.class.getName(), next.getComponent().getClassName());
        GuardRankingActivity rank = Robolectric.buildActivity(GuardRankingActivity.class, next).setup().get();
        settle();
        // The ranking fragment sits in the activity's fl_container.
        return (GuardRankingFragment) rank.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    private static List<String> fans(GuardRankingFragment ranking, int tab) {
        // textsOf gathers tv_guard_name texts from the tab's page, so the list's order is the
        // ranking order.
        return textsOf(ranking.fragments.get(tab).getView(), R.id.tv_guard_name);
    }

    @Test
    public void anchorsFansRankingShowsTheBiggestFanFirst() throws Exception {
        GuardRankingFragment ranking = open("kilatalker://mydoukalist?uid=10002");
        // tabs: 总榜, 周榜, 守护团; all time 小满 (200) before 晚风 (120)
        assertEquals(Arrays.asList("小满", "晚风"), fans(ranking, 0));
    }

    @Test
    public void rankingOpenedFromTheRoomStartsOnThisLiveAndItsWeekCountsOnlyThisWeek() throws Exception {
        // With fromlocal and a roomid, a per-room tab is put first and the others move up one
        // place. Here the week tab is index 2, where the plain link has it at index 1.
        GuardRankingFragment ranking = open("kilatalker://mydoukalist?fromlocal=1&contenttype=1&uid=10002&roomid=20001");
        // tabs: 本场榜 (room 20001), 总榜, 周榜, 守护团
        assertEquals(Arrays.asList("晚风"), fans(ranking, 0));
        // Switching pages needs settle, so the week page can load before its names are read.
        ranking.viewPager.setCurrentItem(2);
        settle();
        assertEquals(Arrays.asList("晚风"), fans(ranking, 2));
    }

    @Test
    public void aFanWhoHidesShowsAsAMysteryManToOthersAndTheAnchorHasNoSwitch() throws Exception {
        // 小满 hides on 北辰's rankings on her phone; 北辰 opens his own ranking
        RoomVoiceTestSupport.post("user/privilege/rankSwitchForUser/update", RoomVoiceTestSupport.post("stub/login?uid=10003", null, ""),
                "uid=10002&state=true");
        // The ranking is opened as anchor 10002 after fan 10003 switched hiding on through the
        // backend.
        GuardRankingFragment ranking = open("kilatalker://mydoukalist?uid=10002", 10002L);
        // her row (first, 200) shows no name of hers
        List<String> names = fans(ranking, 0);
        // The hidden fan keeps her place at the top but shows the placeholder name.
        assertEquals("神秘人", names.get(0));
        assertFalse(names.contains("小满"));
        // The hide switch is gone on the anchor's own ranking.
        assertEquals(View.GONE, ranking.getView().findViewById(R.id.container_invisible_mode).getVisibility());
    }

    @Test
    public void aFanHidesOnTheAnchorsRankingAndItStaysHidden() throws Exception {
        GuardRankingFragment ranking = open("kilatalker://mydoukalist?uid=10002");
        // Viewer 10001 gets the hide switch, unselected at first.
        assertEquals(View.VISIBLE, ranking.getView().findViewById(R.id.container_invisible_mode).getVisibility());
        View hide = ranking.getView().findViewById(R.id.iv_invisible_mode);
        assertFalse(hide.isSelected());
        hide.performClick();
        settle();
        // The switch turns selected once the update request has settled. Reopening then shows that
        // the server stored it.
        assertTrue(hide.isSelected());
        // opened again, the switch shows what the server keeps
        assertTrue(open("kilatalker://mydoukalist?uid=10002").getView().findViewById(R.id.iv_invisible_mode).isSelected());
    }
}
