/*
 * Checks that a material's page, opened for a logged-in user, lists the material and its dubs.
 * MaterialVideoActivity.start fires its intent from a plain host activity, and the page is built
 * from that captured intent. The test waits until the list has more than one row, then lays the
 * list out by hand so the header row exists as a view. It reads the header's name and source line
 * and checks that the list holds exactly two rows.
 */
package com.solrino.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.live.BackendTest;
import com.solrino.live.StubBackend;
import com.solrino.video.material.MaterialVideoActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaterialVideoActivityTest extends BackendTest {

    /** Lets the main looper and the stand-in's answers run until the condition holds (at most 5 s). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round advances the main looper by 500 ms of virtual time and then sleeps 100 ms of
        // real time, so work on other threads can post its answers. Timing out does not fail here;
        // the assertions that follow do.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        // A final idle runs whatever was posted in the round that met the condition or in the last
        // round.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void materialPageShowsTheMaterialAndItsDubs() throws Exception {
        StubBackend.login(10003L);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialVideoActivity.start(from, 70001L);
        // The host only records the intent that start fired, so the page is built from that
        // recorded intent.
        MaterialVideoActivity page = Robolectric.buildActivity(MaterialVideoActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        RecyclerView list = page.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // RecyclerView creates no child views until it is measured and laid out; without this,
        // findViewByPosition(0) returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View header = list.getLayoutManager().findViewByPosition(0);
        assertEquals("海边的约定", ((TextView) header.findViewById(R.id.tv_video_name)).getText().toString());
        assertEquals("出自《夏日物语》第三集", ((TextView) header.findViewById(R.id.tv_video_author)).getText().toString());
        // Position 0 is the header, so a count of two means one row follows it.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
