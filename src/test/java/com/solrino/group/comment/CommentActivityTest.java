/*
 * Exercises the comment pages reached through links handled by HandleSchemaActivity: posting a
 * comment, replying from a comment's icon, a comment's menu, replying on the reply page, the
 * phone-check gate and blank input. Where sending is expected, tests sign in with StubBackend and
 * mark the phone check as passed in PrefsHelper. They then open a page via openFromLink or a link
 * of their own and drive the comment input dialog. After sending, they wait past the rate limit
 * and idle, then read the comment lists back from StubBackend to confirm what was stored.
 */
package com.solrino.group.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.view.AuthDialog;
import com.solrino.live.BackendTest;
import com.solrino.live.OnScreen;
import com.solrino.live.R;
import com.solrino.live.StubBackend;
import com.solrino.live.schema.HandleSchemaActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest extends BackendTest {

    /**
     * Points at the comment page for root and parent 40002 of type 4 with author 10002; its title
     * parameter is percent-encoded.
     */
    private static final String LINK = "kilatalker://comment?pageType=2&authorUid=10002&rootId=40002&rootType=4"
            + "&parentId=40002&parentType=4&type=4&title=%E7%94%B5%E5%8F%B0";

    /**
     * A fixed wait with no stop condition: four rounds of 100 ms real sleep plus one second of
     * looper time, costing about 400 ms of real time on every call.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 4; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /**
     * Adds the text of each visible TextView to the list depth-first and returns that list;
     * getVisibility checks only the view itself, so text inside a hidden parent is still
     * collected.
     */
    static List<String> texts(View v, List<String> into) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            into.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), into);
            }
        }
        return into;
    }

    /** Comments less than 2 s apart are refused (CommentRateLimiter, process-wide, wall clock). */
    private static void sendAfterTheRateLimit(Dialog input) throws InterruptedException {
        // The 2.1 s real sleep clears the 2 s wall-clock limit even if a comment was sent just
        // before in the same process.
        Thread.sleep(2100);
        input.findViewById(R.id.tv_comment_send).performClick();
    }

    private static CommentActivity openFromLink() throws Exception {
        // The policy flag is set before the link is handled, and the asserts that follow check
        // that the link led to CommentActivity.
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "user_has_agree_policy", true);
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(LINK))).setup().get();
        Intent next = shadowOf(schema).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, next).setup().get();
        // The page loads its comments asynchronously, so the looper is run before any test reads
        // the list.
        idle();
        return comments;
    }

    @Test
    public void postedCommentShowsOnTopOfTheListAndStaysOnTheServer() throws Exception {
        StubBackend.login(10001L);
        // the account has passed the phone check (saved from the app's configuration)
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "is_authed10001", true);
        CommentActivity page = openFromLink();
        View root = page.getWindow().getDecorView();
        // The existing comment must be listed before posting, so the later check shows the page
        // adding the new one.
        assertTrue(texts(root, new ArrayList<>()).contains("这段电台好温柔"));

        page.findViewById(R.id.tv_new_comment).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.et_common_comment_input)).setText("北辰的声音真好听");
        sendAfterTheRateLimit(input);
        idle();
        // The new comment must appear on the page without a reload and also on the server's first
        // page of 20 for parent 40002.
        assertTrue(texts(root, new ArrayList<>()).contains("北辰的声音真好听"));
        assertTrue(StubBackend.get("comment/list?parentId=40002&type=4&pageNo=1&pageSize=20").contains("北辰的声音真好听"));
    }

    /**
     * On a phone's screen, the reply icon under a comment opens the input, whose send button says
     * 发送 and spans the page's width (a full-screen window without the floating dialog's inset
     * edges): the reply is posted under that comment. (Robolectric doesn't keep the window's
     * bottom offset, the screen's height, within the screen as a phone does, so the dialog's content
     * has no width here: its send button is checked for its word and size of its own.)
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void theReplyIconUnderACommentRepliesToIt() throws Exception {
        StubBackend.login(10001L);
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "is_authed10001", true);
        CommentActivity page = openFromLink();
        View row = OnScreen.seen(OnScreen.withText(page.getWindow().getDecorView(), "这段电台好温柔"));
        // Walks up from the comment's text to the first ancestor that holds a reply icon, which is
        // that comment's row.
        while (row.findViewById(R.id.iv_comment_response) == null) {
            row = (View) row.getParent();
        }
        OnScreen.tap(row.findViewById(R.id.iv_comment_response));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input.isShowing());
        // A non-floating window with no horizontal decor padding shows that the input spans the
        // screen width.
        assertFalse(input.getWindow().isFloating());
        View decor = input.getWindow().getDecorView();
        assertEquals(0, decor.getPaddingLeft() + decor.getPaddingRight());
        ((EditText) input.findViewById(R.id.et_common_comment_input)).setText("我也喜欢这段");
        TextView send = input.findViewById(R.id.tv_comment_send);
        assertEquals("发送", send.getText().toString());
        assertTrue(send.isShown() && send.getWidth() > 0 && send.getHeight() > 0);
        sendAfterTheRateLimit(input);
        idle();
        // The reply is stored under comment 70001 with type 2, not under the root 40002.
        assertTrue(StubBackend.get("comment/list?parentId=70001&type=2&pageNo=1&pageSize=20").contains("我也喜欢这段"));
    }

    /** On a phone's screen, a comment tapped opens its menu with 回复 and 复制 (each with its word and size); 复制 copies the comment. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void aCommentsMenuShowsEveryEntryAndCopiesTheComment() throws Exception {
        StubBackend.login(10001L);
        View row = OnScreen.seen(OnScreen.withText(openFromLink().getWindow().getDecorView(), "这段电台好温柔"));
        // Climbs from the text to the nearest ancestor with a click listener, the view whose tap
        // opens the menu.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        OnScreen.tap(row);
        idle();
        View reply = OnScreen.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "回复");
        assertTrue(reply.isShown() && reply.getWidth() > 0 && reply.getHeight() > 0);
        // A helper from the person tests taps the copy entry in the sheet that is now open.
        com.solrino.person.MessagesTest.tapInSheet("复制");
        android.content.ClipboardManager clips = (android.content.ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must equal the comment's text exactly.
        assertEquals("这段电台好温柔", clips.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** A comment's reply page (from its link) shows the thread; a reply written there is posted under it. */
    @Test
    public void replyIsPostedFromTheReplyPage() throws Exception {
        StubBackend.login(10001L);
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "user_has_agree_policy", true);
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "is_authed10001", true);
        // The childcomments link names comment 70001 and must open CommentReplyActivity.
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://childcomments?commentId=70001"))).setup().get();
        Intent next = shadowOf(schema).getNextStartedActivity();
        assertEquals(CommentReplyActivity.class.getName(), next.getComponent().getClassName());
        CommentReplyActivity page = Robolectric.buildActivity(CommentReplyActivity.class, next).setup().get();
        idle();

        page.findViewById(R.id.fl_comment_edit_container).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.et_common_comment_input)).setText("同感，很治愈");
        sendAfterTheRateLimit(input);
        idle();
        assertTrue(StubBackend.get("comment/list?parentId=70001&type=2&pageNo=1&pageSize=20").contains("同感，很治愈"));
        // Checked on both the server and the page, since the reply page shows the thread it posts
        // into.
        assertTrue(texts(page.getWindow().getDecorView(), new ArrayList<>()).contains("同感，很治愈"));
    }

    @Test
    public void withoutPhoneCheckTheInputAsksForItFirst() throws Exception {
        // No is_authed flag is set for account 10003, so tapping for a new comment brings up
        // AuthDialog instead of the input.
        StubBackend.login(10003L);
        CommentActivity page = openFromLink();
        page.findViewById(R.id.tv_new_comment).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AuthDialog);
    }

    @Test
    public void aBlankCommentIsNotSent() throws Exception {
        StubBackend.login(10001L);
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "is_authed10001", true);
        CommentActivity page = openFromLink();
        // The time fields are stripped so that two reads of an unchanged list compare equal.
        String before = StubBackend.get("comment/list?parentId=40002&type=4&pageNo=1&pageSize=20").replaceAll("\"time\":\\d+", "");
        page.findViewById(R.id.tv_new_comment).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_common_comment_input)).setText("   ");
        sendAfterTheRateLimit(input);
        idle();
        // Whitespace alone counts as blank: the toast shows the empty-comment string and the
        // stored list stays as it was.
        assertEquals(page.getString(R.string.group_comment_cannot_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(before, StubBackend.get("comment/list?parentId=40002&type=4&pageNo=1&pageSize=20").replaceAll("\"time\":\\d+", ""));
    }
}
