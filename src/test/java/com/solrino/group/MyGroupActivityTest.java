/*
 * Opens MyGroupActivity on its joined tab for account 10001 and checks that its two tabs sit side
 * by side. It then checks that the first card of the loaded list shows the group title and opens
 * that group's details page with the group id. The list fills from StubBackend asynchronously, so
 * waitFor pumps the main looper until the adapter has items before any card is read.
 */
package com.solrino.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.group.groupdetail.GroupDetailsActivity;
import com.solrino.live.BackendTest;
import com.solrino.live.StubBackend;
import com.solrino.person.sub.group.MyGroupActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyGroupActivityTest extends BackendTest {

    /** Lets the main looper and the stand-in's answers run until the condition holds (at most 5 s). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void myJoinedGroupsListAndOpenOne() throws Exception {
        StubBackend.login(10001L);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MyGroupActivity.start(from, 10001L, MyGroupActivity.TAB_JOIN, true);
        Intent intent = shadowOf(from).getNextStartedActivity();
        MyGroupActivity page = Robolectric.buildActivity(MyGroupActivity.class, intent).setup().get();
        android.widget.RadioGroup tabs = page.findViewById(com.solrino.base.R.id.tb_rg);
        assertEquals(tabs.getChildAt(0).getTop(), tabs.getChildAt(1).getTop()); // 我加入的 and 我管理的 side by side
        // An equal top plus a left edge at or past the first tab's right edge means the tabs lie
        // in one row rather than stacked.
        assertTrue(tabs.getChildAt(1).getLeft() >= tabs.getChildAt(0).getRight());
        RecyclerView list = page.findViewById(com.solrino.base.R.id.swipe_target);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Item views exist only after layout, and nothing here lays the list out, so an
        // unspecified measure and a 1080×1920 layout give position 0 a view.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        android.view.View card = list.getLayoutManager().findViewByPosition(0);
        assertEquals("声音收藏家", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        card.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(GroupDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The card must pass the group id as the "groupId" int extra; the default of 0 makes a
        // missing extra fail.
        assertEquals(30001, next.getIntExtra("groupId", 0));
    }
}
