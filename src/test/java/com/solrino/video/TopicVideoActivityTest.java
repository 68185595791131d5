/*
 * Checks TopicVideoActivity pages opened through topicvideo deep links handled by
 * HandleSchemaActivity. The open helper sets the policy flag, handles the link, asserts that the
 * started intent targets TopicVideoActivity and builds a new page from it. The tests cover a known
 * work's title and author row and their layout over the video, and an unknown id that shows the
 * retry view. They also cover a like and an unlike: each must show on the button, and
 * StubBackend's stored record for work 40002 must keep it across a second opening of the page.
 */
package com.solrino.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.utils.PrefsHelper;
import com.solrino.live.BackendTest;
import com.solrino.live.StubBackend;
import com.solrino.live.schema.HandleSchemaActivity;
import com.solrino.video.material.topic.TopicVideoActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TopicVideoActivityTest extends BackendTest {

    /**
     * Polls up to 50 rounds, each of 500 ms of virtual looper time plus 100 ms of real sleep, then
     * idles once more. It does not fail on timeout, so the assertions after it do.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call builds a new activity, so calling it twice gives two separate pages that each load
     * the work on their own.
     */
    private static TopicVideoActivity open(String link) {
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "user_has_agree_policy", true);
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        // Runs work the link handler posted before its started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(schema).getNextStartedActivity();
        assertEquals(TopicVideoActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(TopicVideoActivity.class, next).setup().get();
    }

    @Test
    public void topicVideoLinkShowsTheWorkAndItsAuthor() throws Exception {
        StubBackend.login(10003L);
        // Content id 40002 is the work whose record stored() reads.
        TopicVideoActivity page = open("kilatalker://topicvideo?contentid=40002");
        TextView title = page.findViewById(R.id.tv_topic_video_back);
        // An empty title means the work has not loaded yet.
        waitFor(() -> title.getText().length() > 0);
        assertEquals("电台片段", title.getText().toString());
        // the author, whom the viewer does not follow yet
        assertEquals("北辰", ((TextView) page.findViewById(R.id.tv_video_author_nickname)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_video_author_info).getVisibility());
        // The follow label gets its own wait, because a filled title does not prove the label is
        // set.
        waitFor(() -> "关注".contentEquals(((TextView) page.findViewById(R.id.tv_video_author_follow)).getText()));
        assertEquals("关注", ((TextView) page.findViewById(R.id.tv_video_author_follow)).getText().toString());
        // the title, the author's row and the player's controls each have their own place over the video
        View screen = page.getWindow().getDecorView();
        // The whole window is measured and laid out at 720 x 1280, so getTop, getBottom and
        // getWidth hold real positions instead of zeros.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        // The author row must start at or below the title's bottom edge, so the two do not
        // overlap.
        assertTrue(page.findViewById(R.id.rl_video_author_info).getTop() >= title.getBottom());
        // The progress bar must be wider than 200 px of the 720 px screen.
        assertTrue(page.findViewById(R.id.sb_topic_video_progress).getWidth() > 200);
    }

    /** A work the server does not know: the player offers to retry. */
    @Test
    public void unknownWorkOffersRetry() throws Exception {
        StubBackend.login(10003L);
        // No work has id 49999, so the load fails.
        TopicVideoActivity page = open("kilatalker://topicvideo?contentid=49999");
        View retry = page.findViewById(R.id.ll_topic_video_retry);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // After the failed load the title stays empty.
        assertEquals("", ((TextView) page.findViewById(R.id.tv_topic_video_back)).getText().toString());
    }

    /**
     * Reads work 40002's record from StubBackend as a string; any exception is wrapped in an
     * unchecked one, so the method needs no throws clause.
     */
    private static String stored() {
        try {
            return StubBackend.get("stub/video?id=40002");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The like button's picture is the red heart. */
    private static boolean likedShown(TopicVideoActivity page) {
        ImageView shown = page.findViewById(R.id.iv_topic_video_like);
        // A missing drawable counts as not liked; otherwise the check compares the resource id the
        // drawable was created from with the red heart's id.
        return shown.getDrawable() != null && shadowOf(shown.getDrawable()).getCreatedFromResId() == R.drawable.video_selector_video_like_red;
    }

    /** A like shows at once and on the page opened again; taking it back there shows at once and is kept. */
    @Test
    public void aTopicVideoLikeAndUnlikeShowAtOnceAndStick() throws Exception {
        StubBackend.login(10003L);
        TopicVideoActivity page = open("kilatalker://topicvideo?contentid=40002");
        TextView title = page.findViewById(R.id.tv_topic_video_back);
        waitFor(() -> title.getText().length() > 0); // the work has loaded
        page.findViewById(R.id.iv_topic_video_like).performClick();
        waitFor(() -> likedShown(page));
        assertTrue(likedShown(page));
        // The (?s) flag lets .* cross line breaks, and matches() must cover the whole string, so
        // the pattern only asks that the likers array be exactly [10003] somewhere in the record.
        assertTrue(stored().matches("(?s).*\"likers\":\\[10003\\].*"));
        // A fresh page takes its liked state from the stored record, not from the first page.
        TopicVideoActivity again = open("kilatalker://topicvideo?contentid=40002");
        waitFor(() -> likedShown(again));
        assertTrue(likedShown(again));
        again.findViewById(R.id.iv_topic_video_like).performClick();
        waitFor(() -> !likedShown(again));
        assertFalse(likedShown(again));
        // After the unlike the stored likers array is empty.
        assertTrue(stored().contains("\"likers\":[]"));
    }
}
