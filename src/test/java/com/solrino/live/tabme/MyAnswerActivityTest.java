package com.solrino.live.tabme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.live.BackendTest;
import com.solrino.live.StubBackend;
import com.solrino.live.schema.HandleSchemaActivity;
import com.solrino.live.tabme.myanswers.MyAnswerActivity;
import com.solrino.live.user.StubCalls;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyAnswerActivityTest extends BackendTest {

    /**
     * Depth-first walk that collects the text of every visible TextView. A view that is not
     * VISIBLE cuts off its whole subtree, so text inside hidden rows or containers is never
     * collected. Buttons extend TextView, so their labels are included too.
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
    public void myAnswerLinkListsTheQuestionsIAnswered() throws Exception {
        StubBackend.login(10002L);
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://myanswer"))).setup().get();
        Intent intent = shadowOf(schema).getNextStartedActivity();
        assertEquals(MyAnswerActivity.class.getName(), intent.getComponent().getClassName());

        MyAnswerActivity answers = Robolectric.buildActivity(MyAnswerActivity.class, intent).setup().get();
        View root = answers.getWindow().getDecorView();
        // Waits until the expected question appears among the visible texts, then collects a fresh
        // list for the assertions.
        StubCalls.idleUntil(() -> shownTexts(root, new ArrayList<>()).contains("第一次开电台紧张吗？"));

        List<String> texts = shownTexts(root, new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("第一次开电台紧张吗？"));
        assertTrue(texts.toString(), texts.contains("深夜电台"));
        // This question must not be listed for 10002. The list's message prints every visible text
        // if it is.
        assertFalse(texts.toString(), texts.contains("最喜欢哪个故事？"));
    }

    @Test
    public void withNoAnswersTheEmptyNoteShows() throws Exception {
        StubBackend.login(10003L);
        // Built without an intent, unlike the deep-link test above. Only the logged-in user
        // differs.
        MyAnswerActivity answers = Robolectric.buildActivity(MyAnswerActivity.class).setup().get();
        View empty = answers.findViewById(com.solrino.live.R.id.empty_view);
        StubCalls.idleUntil(() -> empty.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
