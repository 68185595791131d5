package com.solrino.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.group.groupactivity.GroupPartyDetailActivity;
import com.solrino.live.BackendTest;
import com.solrino.live.StubBackend;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupPartyDetailActivityTest extends BackendTest {

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every text shown under root. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView && root.isShown()) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void partyPageShowsItsGroupAndTheParty() throws Exception {
        StubBackend.login(10001L);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GroupPartyDetailActivity.launch(from, 55001L, 30002);
        GroupPartyDetailActivity page = Robolectric.buildActivity(GroupPartyDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        View root = page.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("配音接力赛"));

        assertEquals("配音练习室", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // the party's header in the feed: its title and description
        assertEquals(true, texts(root).contains("配音接力赛"));
        assertEquals(true, texts(root).contains("接上一位的台词继续配"));
        // the party is running: the join bar offers to join
        assertEquals("参与派对", ((TextView) page.findViewById(R.id.tv_join_party)).getText().toString());
    }

    /** The server answers 150 for a party that is gone: the page says so and offers no join. */
    @Test
    public void gonePartyShowsItIsGoneAndNoJoinBar() throws Exception {
        StubBackend.login(10001L);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GroupPartyDetailActivity.launch(from, 59999L, 30002);
        GroupPartyDetailActivity page = Robolectric.buildActivity(GroupPartyDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        View root = page.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("该活动已不存在"));

        assertEquals(true, texts(root).contains("该活动已不存在"));
        assertEquals(View.GONE, page.findViewById(R.id.fl_join).getVisibility());
    }
}
