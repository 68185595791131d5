/*
 * Checks that a topic deep link goes through HandleSchemaActivity to TopicDetailActivity and shows
 * the topic. The test builds the topic page from the intent the link handler started and waits for
 * both the intro text and a filled video list. It lays out the list to read the first row's title
 * and checks that the join button is fully on screen. Clicking that button must start
 * MaterialListActivity.
 */
package com.solrino.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.utils.PrefsHelper;
import com.solrino.live.BackendTest;
import com.solrino.live.StubBackend;
import com.solrino.live.schema.HandleSchemaActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest extends BackendTest {

    /** Lets the main looper and the stand-in's answers run until the condition holds (at most 5 s). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** On a phone's screen, below the topic's videos, 我要参与 opens the topic's materials. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void topicLinkShowsTheTopicAndItsVideos() throws Exception {
        // The policy flag is written before HandleSchemaActivity is built, so it is already in
        // preferences during the handler's setup.
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "user_has_agree_policy", true);
        StubBackend.login(10003L);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://topicdetail?topicid=60001"));
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class, link).setup().get();
        // Runs anything the link handler posted to the main looper before its started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(schema).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());

        TopicDetailActivity topic = Robolectric.buildActivity(TopicDetailActivity.class, next).setup().get();
        TextView intro = topic.findViewById(R.id.tv_topic_detail_des);
        RecyclerView list = topic.findViewById(R.id.swipe_target);
        // Waits on both parts, since the intro and the list are filled separately.
        waitFor(() -> intro.getText().length() > 0 && list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals("用你的声音演绎一句经典台词", intro.getText().toString());
        // The list is laid out by hand so that row 0 exists as a view to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // hottest first
        assertEquals("电台片段", ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_production_title)).getText().toString());
        // The view returned by OnScreen.seen is the one whose visible area is measured below.
        View join = com.solrino.live.OnScreen.seen(topic.findViewById(R.id.bt_topic_detail_join));
        android.graphics.Rect shown = new android.graphics.Rect();
        // Fills shown with the part of the button that falls inside the window, which is 720 x
        // 1560 px here because xhdpi doubles 360dp x 780dp.
        join.getGlobalVisibleRect(shown);
        // If the window cut off the button's bottom, the visible height would be smaller than its
        // full height.
        assertEquals(join.getHeight(), shown.height()); // the whole button, above the screen's foot
        join.performClick();
        // The intent the click started is read from the topic page's shadow and compared by class
        // name.
        assertEquals(com.solrino.video.material.dubbing.MaterialListActivity.class.getName(),
                shadowOf(topic).getNextStartedActivity().getComponent().getClassName());
    }
}
