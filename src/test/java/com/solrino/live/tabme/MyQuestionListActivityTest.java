/*
 * Tests for the "my questions" page through the BackendTest base and the stub backend. The first
 * test opens the page with the extra service's openMyQuestion as user 10001, then checks that a
 * question appears and that its time is shown as a yyyy-MM-dd date. The second test first drives
 * the stub over HTTP with per-user tokens: the viewer asks a priced question in room 20001 and
 * creates an order, and the anchor ends question 1. It then checks that the question text shows on
 * the viewer's my-questions page and on the anchor's my-answers page, which is reached through the
 * myanswer deep link.
 */
package com.solrino.live.tabme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.base.user.ServiceLocator;
import com.solrino.live.BackendTest;
import com.solrino.live.StubBackend;
import com.solrino.live.schema.HandleSchemaActivity;
import com.solrino.live.tabme.myanswers.MyAnswerActivity;
import com.solrino.live.tabme.myquestions.MyQuestionListActivity;
import com.solrino.live.user.StubCalls;
import com.solrino.room.RoomVoiceTestSupport;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyQuestionListActivityTest extends BackendTest {

    /**
     * The same pruning walk as in the my-answers test: hidden views and all their children are
     * skipped, and every visible TextView's text is collected.
     */
    private static List<String> shownTexts(View v, List<String> into) {
        if (v.getVisibility() != View.VISIBLE) {
            return into;
        }
        if (v instanceof TextView) {
            into.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                shownTexts(((ViewGroup) v).getChildAt(i), into);
            }
        }
        return into;
    }

    @Test
    public void myQuestionsOpenOnTheAnsweredTabWithTheirDates() throws Exception {
        StubBackend.login(10001L);
        // A bare Activity serves as the starting context, so the intent that openMyQuestion starts
        // can be read from its shadow.
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ServiceLocator.getInstance().getExtraService().openMyQuestion(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(MyQuestionListActivity.class.getName(), intent.getComponent().getClassName());

        MyQuestionListActivity page = Robolectric.buildActivity(MyQuestionListActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        StubCalls.idleUntil(() -> shownTexts(root, new ArrayList<>()).contains("第一次开电台紧张吗？"));

        List<String> texts = shownTexts(root, new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("第一次开电台紧张吗？"));
        // asked at 1765000000000: shown as its date, not as a duration
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(1765000000000L));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith(day)));
    }

    @Test
    public void aQuestionAskedAndAnsweredInARoomShowsOnMyQuestionsAndMyAnswers() throws Exception {
        // 晚风's phone asks 北辰 in room 20001 and pays; 北辰's phone answers it
        String viewer = RoomVoiceTestSupport.post("stub/login?uid=10001", null, "");
        // post returns a token from the stub login, and later calls pass that token to act as that
        // user. The question text is URL-encoded because it goes in a form body.
        RoomVoiceTestSupport.post("room/question/create", viewer, "roomId=20001&goldPrice=60&content=" + URLEncoder.encode("明晚还开播吗", "UTF-8"));
        RoomVoiceTestSupport.post("order/create/hongdou", viewer, "orderType=14&communicateId=1&payChannel=0");
        String anchor = RoomVoiceTestSupport.post("stub/login?uid=10002", null, "");
        // The anchor ends questionId 1. The later checks for this text depend on that id being the
        // question created above.
        RoomVoiceTestSupport.post("room/question/end", anchor, "questionId=1");

        // The app-side login switches to the viewer only after the direct backend calls, which
        // carried their own tokens.
        StubBackend.login(10001L);
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ServiceLocator.getInstance().getExtraService().openMyQuestion(from);
        MyQuestionListActivity asked = Robolectric.buildActivity(MyQuestionListActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        StubCalls.idleUntil(() -> shownTexts(asked.getWindow().getDecorView(), new ArrayList<>()).contains("明晚还开播吗"));
        assertTrue(shownTexts(asked.getWindow().getDecorView(), new ArrayList<>()).contains("明晚还开播吗"));

        // Logging in as the anchor replaces the singleton login, so the myanswer link then opens
        // the anchor's own answers.
        StubBackend.login(10002L);
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://myanswer"))).setup().get();
        MyAnswerActivity answered = Robolectric.buildActivity(MyAnswerActivity.class, shadowOf(schema).getNextStartedActivity()).setup().get();
        StubCalls.idleUntil(() -> shownTexts(answered.getWindow().getDecorView(), new ArrayList<>()).contains("明晚还开播吗"));
        assertTrue(shownTexts(answered.getWindow().getDecorView(), new ArrayList<>()).contains("明晚还开播吗"));
    }
}
