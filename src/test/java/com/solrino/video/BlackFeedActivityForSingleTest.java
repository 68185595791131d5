/*
 * Exercises the single-video feed page reached from a smallvideo link. openVideo40001 stores the
 * agreed-policy flag, routes the link through HandleSchemaActivity, builds the activity it
 * started, waits for the list to load and lays it out so its first item view exists. Each test
 * signs in a user and then works that item: title, author and play URL; the like heart; posting a
 * comment from the input dialog and reading it back in the comment sheet; tipping twice; redrawing
 * the player. waitFor advances the main looper with real sleeps between rounds so server replies
 * are posted before checks.
 */
package com.solrino.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.utils.PrefsHelper;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.live.BackendTest;
import com.solrino.live.OnScreen;
import com.solrino.live.StubBackend;
import com.solrino.live.schema.HandleSchemaActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BlackFeedActivityForSingleTest extends BackendTest {

    /** Lets the main looper and the stand-in's answers run until the condition holds (at most 5 s). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round moves the looper's clock 500 ms while wall time comes only from the 100 ms
        // sleeps; a condition that is always false, as in waitFor(() -> false), runs every round
        // and serves as a fixed pause.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        // Runs whatever is due now without moving the clock further.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens video 40001 by its link and lays out the feed; returns the video's item view. */
    private static View openVideo40001() throws Exception {
        // Stored before the link activity is built, so the flag is already in place when that page
        // starts.
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "user_has_agree_policy", true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://smallvideo?video_id=40001"));
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class, link).setup().get();
        // A full pause so the link is handled and its next activity is recorded before being read.
        waitFor(() -> false);
        Intent next = shadowOf(schema).getNextStartedActivity();
        assertEquals(BlackFeedActivityForSingle.class.getName(), next.getComponent().getClassName());
        BlackFeedActivityForSingle feed = Robolectric.buildActivity(BlackFeedActivityForSingle.class, next).setup().get();
        RecyclerView list = feed.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Exact 720×1280 layout makes the list bind and attach its first row, so child 0 is the
        // video's item.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.getChildAt(0);
    }

    @Test
    public void smallVideoLinkOpensThePlayer() throws Exception {
        StubBackend.login(10003L);
        View item = openVideo40001();
        assertEquals("第一次给动画配音，请多指教", ((TextView) item.findViewById(R.id.tv_video_feed_title)).getText().toString());
        assertEquals("晚风", ((TextView) item.findViewById(R.id.tv_video_feed_author_nickname)).getText().toString());
        String url = ((StandardGSYVideoPlayer) item.findViewById(R.id.sample_cover_video_black)).getUrl();
        assertTrue(url, url.endsWith("40001.mp4"));
    }

    @Test
    public void aTapOnTheHeartLikesTheVideoOnTheServer() throws Exception {
        StubBackend.login(10003L);
        View item = openVideo40001();
        TextView count = item.findViewById(R.id.tv_video_feed_like_num);
        // The server's count for video 40001 is 12; one tap must raise it to 13 both on screen and
        // in the stored record.
        assertEquals("12", count.getText().toString());
        item.findViewById(R.id.iv_video_feed_like_num).performClick();
        waitFor(() -> "13".equals(count.getText().toString()));
        assertEquals("13", count.getText().toString());
        assertTrue(StubBackend.get("stub/video?id=40001").contains("\"likeCount\":13"));
    }

    /** On a phone's screen: the feed's input line says what it is for; a comment written there is listed. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void aCommentPostedFromTheFeedInputIsListedInItsSheet() throws Exception {
        StubBackend.login(10001L);
        // the account has passed the phone check (saved from the app's configuration)
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "is_authed10001", true);
        View item = openVideo40001();
        TextView comment = item.findViewById(R.id.tv_comment);
        assertEquals("说点什么吧…", comment.getText().toString());
        // Tapping the input line opens a dialog with the real text field, which becomes the latest
        // dialog.
        OnScreen.tap(comment);
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.et_common_comment_input)).setText("配得真好");
        Thread.sleep(2100); // CommentRateLimiter refuses comments less than 2 s apart
        input.findViewById(R.id.tv_comment_send).performClick();
        // A full pause so the post reaches the server before the comment list is queried.
        waitFor(() -> false);
        assertTrue(StubBackend.get("comment/list?parentId=40001&type=1&pageNo=1&pageSize=20").contains("配得真好"));

        item.findViewById(R.id.ll_video_feed_comment).performClick();
        // The sheet is detected as a new latest dialog replacing the input dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != input);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView comments = sheet.findViewById(R.id.swipe_target);
        // AT_MOST height lets the list size to its content; after layout, child 0 must hold the
        // comment just posted.
        comments.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        comments.layout(0, 0, 720, 1280);
        assertEquals("配得真好", ((TextView) comments.getChildAt(0).findViewById(R.id.tv_comment_content)).getText().toString());
    }

    /** On a phone's screen the 投喂 button beside its count takes the taps. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void twoTipsFromTheFeedShowTheirSum() throws Exception {
        StubBackend.login(10002L);
        View item = openVideo40001();
        TextView count = item.findViewById(R.id.tv_feed_count);
        OnScreen.seen(item.findViewById(R.id.ll_video_feed_share));
        // Each round expects the total to grow by 100, the gold of the preselected goods, so the
        // two tips read 100 then 200.
        for (String total : new String[] {"100", "200"}) {
            OnScreen.tap(item.findViewById(R.id.iv_feed));
            // Waits until the reward dialog is the latest dialog and showing before pressing its
            // send button.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.solrino.live.gold.RewardAuthorDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            // the preselected goods: 100 gold
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_feed).performClick();
            waitFor(() -> total.equals(count.getText().toString()));
            assertEquals(total, count.getText().toString());
            Thread.sleep(1100); // the feed button takes one tap a second (wall clock)
        }
    }

    @Test
    public void theFeedCountsTheStoredCommentsAndItsButtonOpensTheList() throws Exception {
        StubBackend.login(10003L);
        View item = openVideo40001();
        // Video 40001 holds one stored comment, and the sheet's first row shows that comment's
        // text.
        assertEquals("1", ((TextView) item.findViewById(R.id.tv_video_feed_comment_count)).getText().toString());
        item.findViewById(R.id.ll_video_feed_comment).performClick();
        // The sheet loads in two stages: first the dialog with its list, then the list's items, so
        // each gets its own wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.swipe_target) != null);
        RecyclerView comments = ShadowDialog.getLatestDialog().findViewById(R.id.swipe_target);
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() > 0);
        comments.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        comments.layout(0, 0, 720, 1280);
        assertEquals("这一段的语气好自然", ((TextView) comments.getChildAt(0).findViewById(R.id.tv_comment_content)).getText().toString());
    }

    /** The player shows its like layer; drawing the screen again adds nothing to it. */
    @Test
    public void drawingThePlayerAgainAddsNoViewsToItsLikeLayer() throws Exception {
        StubBackend.login(10003L);
        View item = openVideo40001();
        ViewGroup likes = item.findViewById(R.id.likePopView);
        // Draws into an offscreen 720×1280 bitmap; the child count after the first draw is the
        // baseline that three more draws must leave unchanged.
        Canvas screen = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
        item.draw(screen);
        int views = likes.getChildCount();
        for (int i = 0; i < 3; i++) {
            item.draw(screen);
        }
        assertEquals(views, likes.getChildCount());
    }
}
