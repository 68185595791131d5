package com.solrino.room.anchorrank;

import static com.solrino.room.GiftsTestSupport.textsOf;
import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.solrino.live.BackendTest;
import com.solrino.live.R;
import com.solrino.live.tabhome.anchorrank.HomeAnchorPkRankActivity;
import com.solrino.live.tabhome.anchorrank.HomeAnchorRankActivity;
import com.solrino.room.RoomVoiceTestSupport;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The anchor ranking's hour, day and week tabs, each counting the gifts of its own period (own class: it gives a gift). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class RankingPeriodTest extends BackendTest {

    @Test
    public void theHourDayAndWeekListsCountTheGiftsOfTheirOwnPeriodAndThePkListOnlyPkResults() throws Exception {
        // 北辰 (base 800) was given 120 a day ago; now he gives 晚风 (base 300) a 星空 of 520
        String beichen = RoomVoiceTestSupport.post("stub/login?uid=10002", null, "");
        RoomVoiceTestSupport.post("order/gift/create", beichen, "goodsId=3&quantity=1&receiveId=10001&roomId=20001");

        assertEquals(Arrays.asList("晚风", "北辰"), anchorsOfTab(1));
        assertEquals(Arrays.asList("晚风", "北辰"), anchorsOfTab(2));
        assertEquals(Arrays.asList("北辰", "晚风"), anchorsOfTab(3));
        // the gift was given outside any PK: the PK ranking (PK results) keeps 北辰 first
        android.view.View pk = RankingTest.follow("kilatalker://pkmatchranklist", HomeAnchorPkRankActivity.class).getWindow().getDecorView();
        assertEquals(Arrays.asList("北辰", "晚风"), textsOf(pk, R.id.tv_home_anchor_name).subList(0, 2));
    }

    /** The first two anchors of the ranking tab a link opens (tabindex counts from 1). */
    private static List<String> anchorsOfTab(int tabindex) throws Exception {
        FragmentActivity page = (FragmentActivity) RankingTest.follow("kilatalker://anchorrank?tabindex=" + tabindex, HomeAnchorRankActivity.class);
        Fragment ranking = page.getSupportFragmentManager().findFragmentById(R.id.home_anchor_rank_activity_rank_fragment);
        for (Fragment tab : ranking.getChildFragmentManager().getFragments()) {
            if (tab.getArguments() != null && tab.getArguments().getInt(HomeAnchorRankFragment.ARG_TAB_INDEX, -1) == tabindex - 1) {
                return textsOf(tab.getView(), R.id.tv_home_anchor_name).subList(0, 2);
            }
        }
        throw new AssertionError("no tab " + tabindex);
    }
}
