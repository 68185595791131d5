/*
 * Checks the anchor ranking pages that app links open: the hour list, the hour and day histories,
 * and the PK ranking. Each test goes through HandleSchemaActivity as a link would and asserts
 * which page it started. It then builds that page from the started intent and reads the anchor
 * names by id from its view tree. follow holds that sequence for these tests and for the other
 * ranking tests in this package. No gifts are sent here, so lists keep the seed order, 北辰 before
 * 晚风.
 */
package com.solrino.room.anchorrank;

import static com.solrino.room.GiftsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import com.solrino.live.tabhome.anchorrank.HomeAnchorPkRankActivity;
import com.solrino.live.tabhome.anchorrank.HomeAnchorRankActivity;
import com.solrino.live.tabhome.anchorrank.HomeHistoryAnchorRankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The tall screen qualifier gives the lists the height to lay out the rows the tests read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class RankingTest extends BackendTest {

    @Test
    public void anchorRankLinkOpensTheHourListWithTheAnchors() throws Exception {
        // Set before the link activity is built, as follow also does, with the user signed in as
        // 10001.
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "user_has_agree_policy", true);
        StubBackend.login(10001L);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://anchorrank?tabindex=1"));
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class, link).setup().get();
        settle();
        // If the link started nothing, this is null and the next line fails with a
        // NullPointerException rather than an assertion.
        Intent next = shadowOf(schema).getNextStartedActivity();
        assertEquals(HomeAnchorRankActivity.class.getName(), next.getComponent().getClassName());

        HomeAnchorRankActivity rank = Robolectric.buildActivity(HomeAnchorRankActivity.class, next).setup().get();
        // There are two waits in all: one for the link handling and one for the page's list
        // replies.
        settle();
        View root = rank.getWindow().getDecorView();
        // first page (hour list): the anchors by score, 北辰 (800) before 晚风 (300)
        assertEquals(java.util.Arrays.asList("北辰", "晚风"), textsOf(root, R.id.tv_home_anchor_name).subList(0, 2));
    }

    /** Follows a ranking link and returns the page it opens, laid out with its first list. */
    static android.app.Activity follow(String link, Class<? extends android.app.Activity> page) throws Exception {
        // Each settle takes about a second of real time: ten rounds of a 100 ms looper idle plus a
        // 100 ms sleep.
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "user_has_agree_policy", true);
        StubBackend.login(10001L);
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        settle();
        Intent next = shadowOf(schema).getNextStartedActivity();
        assertEquals(page.getName(), next.getComponent().getClassName());
        android.app.Activity shown = Robolectric.buildActivity(page, next).setup().get();
        settle();
        return shown;
    }

    /**
     * These links use tab_index, not the tabindex of the live ranking links; 2 opens the day
     * history and 1 the hour history.
     */
    @Test
    public void theHistoriesAreTheLastWholeHourAndDay() throws Exception {
        View history = follow("kilatalker://historyanchorrank?tab_index=2", HomeHistoryAnchorRankActivity.class).getWindow().getDecorView();
        // the day before the current one: yesterday
        assertNotNull(findText(history, java.time.LocalDate.now().minusDays(1).toString()));
        View hour = follow("kilatalker://historyanchorrank?tab_index=1", HomeHistoryAnchorRankActivity.class).getWindow().getDecorView();
        // the hour before the current one began on the hour, an hour before the current one
        String start = java.time.LocalDateTime.now().truncatedTo(java.time.temporal.ChronoUnit.HOURS).minusHours(1)
                .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:00"));
        // start is also the failure message, so a miss shows the hour text that was not found.
        // Example: at 14:37 it ends in 13:00; just after midnight, minusHours also moves the date
        // back a day.
        assertNotNull(start, findText(hour, start));
    }

    @Test
    public void historyAndPkRankingsListTheAnchors() throws Exception {
        // No gifts are sent in this class, so the seed order holds in the hour history and the PK
        // list alike.
        View history = follow("kilatalker://historyanchorrank?tab_index=1", HomeHistoryAnchorRankActivity.class).getWindow().getDecorView();
        assertEquals(java.util.Arrays.asList("北辰", "晚风"), textsOf(history, R.id.tv_home_anchor_name).subList(0, 2));

        View pk = follow("kilatalker://pkmatchranklist", HomeAnchorPkRankActivity.class).getWindow().getDecorView();
        assertEquals(java.util.Arrays.asList("北辰", "晚风"), textsOf(pk, R.id.tv_home_anchor_name).subList(0, 2));
    }

    @Test
    public void eachAnchorIsOneRowAndTheSelectedTabsTitleFitsItsTab() throws Exception {
        View page = follow("kilatalker://anchorrank?tabindex=1", HomeAnchorRankActivity.class).getWindow().getDecorView();
        // 北辰's row: his avatar beside his name, the row a few avatars high
        android.widget.TextView name = findText(page, "北辰");
        // The row is the name's grandparent in the item layout; a change of nesting there breaks
        // this lookup.
        View row = (View) name.getParent().getParent();
        int[] at = new int[2], avatarAt = new int[2];
        View avatar = row.findViewById(R.id.aiv_user_header_info_rank);
        name.getLocationOnScreen(at);
        avatar.getLocationOnScreen(avatarAt);
        // A screen x larger than the avatar's puts the name to its right. A height under four
        // avatars means one row, not items stacked.
        assertTrue(at[0] > avatarAt[0] && row.getHeight() < 4 * avatar.getHeight());
        // the selected tab's title, grown, stays within its tab
        View title = (View) findText(page, "小时榜").getParent();
        // Scale is applied to the title's parent; e.g. 100 px wide at scale 1.2 must fit in a tab
        // of 120 px or more.
        assertTrue(title.getWidth() * title.getScaleX() <= ((View) title.getParent()).getWidth());
    }
}
