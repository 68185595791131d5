package com.solrino.live.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.solrino.live.BackendTest;
import com.solrino.live.R;
import com.solrino.live.StubBackend;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends BackendTest {

    @Test
    public void loggedInUserLandsOnTheTabsAndSwitchesToGroups() throws Exception {
        StubBackend.login(10001L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances the main looper two simulated seconds so the work the activity posted at start
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(main.getString(R.string.main_tab_story), ((TextView) main.findViewById(R.id.main_tab_story)).getText().toString());
        // The story tab is the one selected at start, and its fragment is found by tag.
        assertTrue(main.findViewById(R.id.main_tab_story).isSelected());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("tab_story"));

        main.findViewById(R.id.main_tab_group).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After the tap, the group tab is selected and its fragment is added under its own tag.
        assertTrue(main.findViewById(R.id.main_tab_group).isSelected());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("tab_group"));
    }

    /**
     * Skips hidden views and their subtrees, keeps empty texts, and returns the list it was given.
     */
    private static java.util.List<String> shownTexts(android.view.View v, java.util.List<String> into) {
        if (v.getVisibility() != android.view.View.VISIBLE) {
            return into;
        }
        if (v instanceof TextView) {
            into.add(((TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                shownTexts(((android.view.ViewGroup) v).getChildAt(i), into);
            }
        }
        return into;
    }

    /**
     * Searches only the activity's window; a dialog has its own window, read separately through
     * the dialog.
     */
    private static boolean shows(MainActivity main, String text) {
        return shownTexts(main.getWindow().getDecorView(), new java.util.ArrayList<>()).contains(text);
    }

    @Test
    public void eachTabShowsTheServersContentAndTheGroupTabComesBack() throws Exception {
        StubBackend.login(10001L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.solrino.live.user.StubCalls.idleUntil(() -> shows(main, "雨夜的电台") || shows(main, "晚风"));
        // the youth-mode notice of a first start says what it is about
        android.app.Dialog notice = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The latest dialog at this point must be the youth-mode notice, whose content text is
        // checked before it is dismissed.
        assertTrue(shownTexts(notice.getWindow().getDecorView(), new java.util.ArrayList<>()).contains(main.getString(R.string.youth_dialog_content)));
        notice.dismiss();
        // the unread letter (from 小满) counts on the message tab
        com.solrino.live.user.StubCalls.idleUntil(() -> main.findViewById(R.id.main_message_count).isShown());
        assertEquals("1", ((TextView) main.findViewById(R.id.main_message_count)).getText().toString());

        // first shown, the group tab loads the discovery classifications
        main.findViewById(R.id.main_tab_group).performClick();
        com.solrino.live.user.StubCalls.idleUntil(() -> shows(main, "兴趣"));
        assertTrue(shows(main, "兴趣"));
        assertTrue(shows(main, "1成员"));

        main.findViewById(R.id.main_tab_video).performClick();
        // findViewById can return null until the video tab has inflated its view, so null is
        // checked before isShown.
        com.solrino.live.user.StubCalls.idleUntil(() -> main.findViewById(R.id.sample_cover_video) != null && main.findViewById(R.id.sample_cover_video).isShown());
        assertTrue(shows(main, main.getString(R.string.video_hot_video)));
        String url = ((com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer) main.findViewById(R.id.sample_cover_video)).getUrl();
        // The URL is the failure message, and the player's URL must end in .mp4.
        assertTrue(url, url.endsWith(".mp4"));

        main.findViewById(R.id.main_tab_me).performClick();
        com.solrino.live.user.StubCalls.idleUntil(() -> shows(main, "晚风"));
        assertTrue(shows(main, "晚风"));

        // the message tab lists the conversations
        main.findViewById(R.id.main_tab_message).performClick();
        com.solrino.live.user.StubCalls.idleUntil(() -> shows(main, "小满"));
        assertTrue(shows(main, "小满"));
        assertTrue(shows(main, "北辰"));

        // shown again, the group tab pulls to refresh with its animated header
        main.findViewById(R.id.main_tab_group).performClick();
        // Waits on the same text as the first visit, now after switching away and back.
        com.solrino.live.user.StubCalls.idleUntil(() -> shows(main, "兴趣"));
        assertTrue(main.findViewById(R.id.main_tab_group).isSelected());
        assertTrue(shows(main, "兴趣"));
        // every path the tabs called is served
        String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        // A null toast passes; otherwise the latest toast must not start with the unserved-path
        // prefix.
        assertTrue(toast, toast == null || !toast.startsWith("接口未实现"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h3000dp")
    public void groupTabListsTheGroupsWithTheirNewestPosts() throws Exception {
        StubBackend.login(10001L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_group).performClick();
        com.solrino.live.user.StubCalls.idleUntil(() -> shows(main, "今日练声打卡"));
        // group 30001 with its image post, radio show and video, newest first
        java.util.List<String> shown = shownTexts(main.getWindow().getDecorView(), new java.util.ArrayList<>());
        // lastIndexOf is used because the group name can appear more than once. Its last
        // occurrence must still come before every post, for example 声音收藏家 at 7 and the posts at 9,
        // 12 and 15.
        int group = shown.lastIndexOf("声音收藏家");
        int img = shown.indexOf("今日练声打卡");
        int radio = shown.indexOf("深夜电台第一期");
        int video = shown.indexOf("第一次配音");
        assertTrue(shown.toString(), group >= 0 && group < img && img < radio && radio < video);
    }

    /** On a phone's screen the group tab's header ends in its 更多 cell, which opens all groups. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void groupTabsMoreCellSaysSoAndOpensAllGroups() throws Exception {
        StubBackend.login(10001L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // OnScreen.tap first asserts the tab is shown with size on the screen, then clicks it.
        com.solrino.live.OnScreen.tap(main.findViewById(R.id.main_tab_group));
        com.solrino.live.user.StubCalls.idleUntil(() -> shows(main, "兴趣"));
        android.view.View more = com.solrino.live.OnScreen.withText(main.getWindow().getDecorView(), main.getString(R.string.group_more));
        assertNotNull(more);
        // The more text itself has no listener; its parent cell is the view tapped.
        com.solrino.live.OnScreen.tap((android.view.View) more.getParent());
        android.content.Intent next = shadowOf(main).getNextStartedActivity();
        // The next activity must be started with a hometag link.
        assertTrue(String.valueOf(next), next != null && next.getData().toString().startsWith("kilatalker://hometag"));
    }

    private static String stubVideo() {
        try {
            return StubBackend.get("stub/video?id=40002").replace(" ", "");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** On a phone's screen a video row shows its share, like and comment marks: a tap likes it and its count moves, the comment mark opens its comments, whose input bar opens the input. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void videoTabRowLikesAndOpensCommentsWhereItsMarksShow() throws Exception {
        StubBackend.login(10001L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.solrino.live.OnScreen.tap(main.findViewById(R.id.main_tab_video));
        com.solrino.live.user.StubCalls.idleUntil(() -> shows(main, "电台片段"));
        // The title's parent is taken as the video row, and the row's marks are looked up inside
        // it.
        android.view.View row = (android.view.View) com.solrino.live.OnScreen.withText(main.getWindow().getDecorView(), "电台片段").getParent();
        com.solrino.live.OnScreen.seen(row.findViewById(R.id.tv_home_video_share));
        // a tap on the like mark likes the video on the stand-in; a second one takes it back
        String liker = "\"likers\":[10001]";
        TextView count = row.findViewById(R.id.tv_home_video_like_num);
        String before = count.getText().toString();
        // The expected count is the shown count plus one, for example "5" becomes "6"; a
        // non-numeric count makes parseInt throw.
        String after = String.valueOf(Integer.parseInt(before) + 1);
        com.solrino.live.OnScreen.tap(row.findViewById(R.id.iv_home_video_like_num));
        com.solrino.live.user.StubCalls.idleUntil(() -> stubVideo().contains(liker) && after.contentEquals(count.getText()));
        assertTrue(stubVideo().contains(liker));
        com.solrino.live.OnScreen.seen(count);
        assertEquals(after, count.getText().toString());
        com.solrino.live.OnScreen.tap(row.findViewById(R.id.iv_home_video_like_num));
        // The second tap must remove 10001 from the likers and bring the count back to its first
        // value.
        com.solrino.live.user.StubCalls.idleUntil(() -> !stubVideo().contains(liker) && before.contentEquals(count.getText()));
        assertFalse(stubVideo().contains(liker));
        assertEquals(before, count.getText().toString());
        com.solrino.live.OnScreen.tap(row.findViewById(R.id.iv_home_video_comment));
        // The comment mark starts CommentActivity from the main activity.
        android.content.Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(com.solrino.group.comment.CommentActivity.class.getName(), next.getComponent().getClassName());
        // the comment page shows the video's comment, and its input bar opens the input
        android.app.Activity page = Robolectric.buildActivity(com.solrino.group.comment.CommentActivity.class, next).setup().get();
        android.view.View root = page.getWindow().getDecorView();
        com.solrino.live.user.StubCalls.idleUntil(() -> shownTexts(root, new java.util.ArrayList<>()).contains("这段电台好温柔"));
        com.solrino.live.OnScreen.seen(com.solrino.live.OnScreen.withText(root, "这段电台好温柔"));
        com.solrino.live.OnScreen.tap(page.findViewById(R.id.tv_new_comment));
        // The input bar opens a dialog, read as the latest dialog, which must be a showing
        // CommentInputDialog.
        android.app.Dialog input = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(input instanceof com.solrino.comment.view.CommentInputDialog && input.isShowing());
    }

    /** A pull to refresh on the video tab shows the served videos anew, each once. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h3000dp")
    public void videoTabPullToRefreshShowsEachVideoOnce() throws Exception {
        StubBackend.login(10001L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.solrino.live.OnScreen.tap(main.findViewById(R.id.main_tab_video));
        com.solrino.live.user.StubCalls.idleUntil(() -> shows(main, "电台片段"));
        // Two more simulated seconds so the list has settled before the gesture starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        android.view.View list = com.solrino.live.OnScreen.seen(main.findViewById(R.id.swipe_target));
        long t = android.os.SystemClock.uptimeMillis();
        // All events share the down time t. Down at y=100, ten moves 60 px apart, one every 20 ms,
        // reach y=700 at 200 ms, and up comes at 250 ms: a 600 px pull.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE, 100, 100 + 60 * i, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 250, android.view.MotionEvent.ACTION_UP, 100, 700, 0));
        // the pull starts a refresh; its header folds away once the first page is back
        com.solrino.base.view.HomeRefreshHeader header = (com.solrino.base.view.HomeRefreshHeader) ((android.view.ViewGroup) list).getChildAt(0);
        // The header's state is expected to be 2 right after release and 0 once the refresh has
        // finished.
        assertEquals(2, header.getState());
        com.solrino.live.user.StubCalls.idleUntil(() -> header.getState() == 0);
        assertEquals(0, header.getState());
        java.util.List<String> shown = shownTexts(main.getWindow().getDecorView(), new java.util.ArrayList<>());
        // Each served video's texts must appear exactly once, so the refresh replaced the rows
        // rather than adding to them.
        assertEquals(shown.toString(), 1, java.util.Collections.frequency(shown, "电台片段"));
        assertEquals(shown.toString(), 1, java.util.Collections.frequency(shown, "第一次给动画配音，请多指教"));
    }
}
