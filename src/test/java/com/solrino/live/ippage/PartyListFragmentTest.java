package com.solrino.live.ippage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.base.ContainerActivity;
import com.solrino.live.BackendTest;
import com.solrino.live.StubBackend;
import com.solrino.live.schema.HandleSchemaActivity;
import com.solrino.live.user.StubCalls;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PartyListFragmentTest extends BackendTest {

    /**
     * Adds to and returns the same list, so a call can be used inline. Hidden subtrees are
     * skipped, and empty texts are kept.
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
    public void activityLinkShowsThePartiesAndTheirGames() throws Exception {
        StubBackend.login(10001L);
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://activitylist"))).setup().get();
        // The router's intent is read at once, with no wait in between.
        Intent intent = shadowOf(schema).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), intent.getComponent().getClassName());

        ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        StubCalls.idleUntil(() -> shownTexts(root, new ArrayList<>()).contains("周末声音派对"));

        List<String> texts = shownTexts(root, new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("周末声音派对"));
        assertTrue(texts.toString(), texts.contains("你画我猜"));
        // The first page shows only part of the games, so this later game is absent until more is
        // tapped.
        assertFalse(texts.toString(), texts.contains("狼人杀"));

        // more than four games: "more" opens every game
        page.findViewById(com.solrino.live.R.id.more_tv).performClick();
        // The more button starts the games page from the container activity, so its shadow holds
        // the intent.
        Intent more = shadowOf(page).getNextStartedActivity();
        ContainerActivity games = Robolectric.buildActivity(ContainerActivity.class, more).setup().get();
        View gamesRoot = games.getWindow().getDecorView();
        StubCalls.idleUntil(() -> shownTexts(gamesRoot, new ArrayList<>()).contains("狼人杀"));
        // The collected texts are the failure message, so a miss shows what was on screen.
        assertTrue(shownTexts(gamesRoot, new ArrayList<>()).toString(), shownTexts(gamesRoot, new ArrayList<>()).contains("狼人杀"));
    }

    /** The view under v (v itself first) whose listener is set and that shows the text. */
    private static View clickableShowing(View v, String text) {
        // A view is tested before its children, so the outermost clickable view containing the
        // text wins.
        if (v.hasOnClickListeners() && shownTexts(v, new ArrayList<>()).contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            // Children are searched last to first, so of two matching siblings the later one,
            // drawn on top, is returned.
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View found = clickableShowing(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tappingAPartyOpensItsRoom() throws Exception {
        StubBackend.login(10001L);
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://activitylist"))).setup().get();
        ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, shadowOf(schema).getNextStartedActivity()).setup().get();
        View root = page.getWindow().getDecorView();
        StubCalls.idleUntil(() -> shownTexts(root, new ArrayList<>()).contains("周末声音派对"));
        View party = clickableShowing(root, "周末声音派对");
        assertTrue(party != null);
        party.performClick();

        // The party opens a link started through the application, whose roomid query must be
        // 20001.
        Intent link = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("20001", link.getData().getQueryParameter("roomid"));
        // The link goes back through the router, which starts the room later, so the test waits
        // for that intent.
        HandleSchemaActivity router = Robolectric.buildActivity(HandleSchemaActivity.class, link).setup().get();
        StubCalls.idleUntil(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent room = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only the string form of the extras is checked for the room id, so the extra's key does
        // not matter.
        assertTrue(String.valueOf(room), room != null && room.getComponent() != null
                && String.valueOf(room.getExtras()).contains("20001"));
    }
}
