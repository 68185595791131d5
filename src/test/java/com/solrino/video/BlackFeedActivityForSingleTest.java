package com.solrino.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.utils.PrefsHelper;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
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
public class BlackFeedActivityForSingleTest extends BackendTest {

    /** Lets the main looper and the stand-in's answers run until the condition holds (at most 5 s). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void smallVideoLinkOpensThePlayer() throws Exception {
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "user_has_agree_policy", true);
        StubBackend.login(10003L);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://smallvideo?video_id=40001"));
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class, link).setup().get();
        waitFor(() -> false);
        Intent next = shadowOf(schema).getNextStartedActivity();
        assertEquals(BlackFeedActivityForSingle.class.getName(), next.getComponent().getClassName());
        BlackFeedActivityForSingle feed = Robolectric.buildActivity(BlackFeedActivityForSingle.class, next).setup().get();
        RecyclerView list = feed.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View item = list.getChildAt(0);
        assertEquals("第一次给动画配音，请多指教", ((TextView) item.findViewById(R.id.tv_video_feed_title)).getText().toString());
        assertEquals("晚风", ((TextView) item.findViewById(R.id.tv_video_feed_author_nickname)).getText().toString());
        String url = ((StandardGSYVideoPlayer) item.findViewById(R.id.sample_cover_video_black)).getUrl();
        assertTrue(url, url.endsWith("40001.mp4"));
    }
}
