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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class RankingTest extends BackendTest {

    @Test
    public void anchorRankLinkOpensTheHourListWithTheAnchors() throws Exception {
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "user_has_agree_policy", true);
        StubBackend.login(10001L);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://anchorrank?tabindex=1"));
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class, link).setup().get();
        settle();
        Intent next = shadowOf(schema).getNextStartedActivity();
        assertEquals(HomeAnchorRankActivity.class.getName(), next.getComponent().getClassName());

        HomeAnchorRankActivity rank = Robolectric.buildActivity(HomeAnchorRankActivity.class, next).setup().get();
        settle();
        View root = rank.getWindow().getDecorView();
        // first page (hour list): the anchors by score, 北辰 (800) before 晚风 (300)
        assertEquals(java.util.Arrays.asList("北辰", "晚风"), textsOf(root, R.id.tv_home_anchor_name).subList(0, 2));
    }

    /** Follows a ranking link and returns the page it opens, laid out with its first list. */
    static android.app.Activity follow(String link, Class<? extends android.app.Activity> page) throws Exception {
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

    @Test
    public void theDayHistoryIsDatedByItsOwnPeriod() throws Exception {
        View history = follow("kilatalker://historyanchorrank?tab_index=2", HomeHistoryAnchorRankActivity.class).getWindow().getDecorView();
        // the day before the current one began two days ago
        String start = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - 2 * 24 * 3600_000L));
        assertNotNull(findText(history, start));
    }

    @Test
    public void historyAndPkRankingsListTheAnchors() throws Exception {
        View history = follow("kilatalker://historyanchorrank?tab_index=1", HomeHistoryAnchorRankActivity.class).getWindow().getDecorView();
        assertEquals(java.util.Arrays.asList("北辰", "晚风"), textsOf(history, R.id.tv_home_anchor_name).subList(0, 2));

        View pk = follow("kilatalker://pkmatchranklist", HomeAnchorPkRankActivity.class).getWindow().getDecorView();
        assertEquals(java.util.Arrays.asList("北辰", "晚风"), textsOf(pk, R.id.tv_home_anchor_name).subList(0, 2));
    }
}
