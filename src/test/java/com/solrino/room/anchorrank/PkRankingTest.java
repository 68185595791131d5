/*
 * Plays a whole PK over HTTP from the two anchors' side, then checks that the app's PK ranking
 * lists the winner first and that its history link opens the PK history page. Logins, matching,
 * gifts and the hangup all go straight to StubBackend through post and raw connections, each
 * carrying its anchor's session token. Only after that does the app sign in and open its pages.
 */
package com.solrino.room.anchorrank;

import static com.solrino.room.GiftsTestSupport.findText;
import static com.solrino.room.GiftsTestSupport.settle;
import static com.solrino.room.GiftsTestSupport.textsOf;
import static com.solrino.room.RoomVoiceTestSupport.post;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.solrino.live.BackendTest;
import com.solrino.live.R;
import com.solrino.live.StubBackend;
import com.solrino.live.main.MainActivity;
import com.solrino.live.tabhome.anchorrank.HomeAnchorPkRankActivity;
import com.solrino.live.tabhome.anchorrank.HomeHistoryAnchorPkRankActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The PK ranking after a PK (own class: it plays a PK). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class PkRankingTest extends BackendTest {

    @Test
    public void aPkWinnerRanksAboveItsLoserAndTheHistoryOpens() throws Exception {
        // 北辰 (seed base 800) and 晚风 (base 300) are matched on their phones; 晚风 wins 520:100
        String beichen = post("stub/login?uid=10002", null, "");
        String wanfeng = post("stub/login?uid=10001", null, "");
        for (String anchor : new String[]{beichen, wanfeng}) {
            // Sends one GET per anchor, each with its own token. readAllBytes makes each request
            // finish before the next step, so both anchors have applied before polling looks for
            // the PK.
            HttpURLConnection c = (HttpURLConnection) new URL(StubBackend.start() + "room/pk/match/apply?flag=1").openConnection();
            c.setRequestProperty("x-auth-token", anchor);
            c.getInputStream().readAllBytes();
        }
        // Keeps only the digits after the first pkId key of the polling reply. If the reply has no
        // pkId, replaceAll leaves the whole reply unchanged and the hangup receives that instead.
        String pkId = StubBackend.get("room/roll/polling?roomId=20001").replaceAll("(?s).*?\"pkId\":(\\d+).*", "$1");
        post("order/gift/create", beichen, "goodsId=3&quantity=1&receiveId=10001");
        post("order/gift/create", wanfeng, "goodsId=2&quantity=10&receiveId=10002");
        // The hangup comes after both gifts, so the result the ranking shows includes both of
        // them.
        post("room/pk/hangup", wanfeng, "pkId=" + pkId);

        // the app is opened (its main page loads the configuration), then the PK ranking
        StubBackend.login(10001L);
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // follow signs in as 10001 again and marks the policy as agreed before it handles the
        // link.
        Activity page = RankingTest.follow("kilatalker://pkmatchranklist", HomeAnchorPkRankActivity.class);
        View pk = page.getWindow().getDecorView();
        // The PK result outranks the seed bases here: 晚风 with 300 comes before 北辰 with 800.
        // subList throws if fewer than two names are laid out.
        assertEquals(Arrays.asList("晚风", "北辰"), textsOf(pk, R.id.tv_home_anchor_name).subList(0, 2));

        // its 历史榜单 opens the PK history
        findText(pk, page.getString(R.string.tv_home_anchor_rank_history)).performClick();
        // Only the started intent is checked; the history page itself is not built.
        assertEquals(HomeHistoryAnchorPkRankActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
