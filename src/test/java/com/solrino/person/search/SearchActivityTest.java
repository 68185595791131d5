/*
 * Drives the search page through the stub backend. Most tests sign a user in, open the page the
 * way the search link does, type a keyword, fire the keyboard's search action, and then wait for
 * the results and read them back from the view tree. The helpers share one way of walking views: a
 * view that is not VISIBLE is skipped together with all of its children, so hidden tabs and pages
 * never match. tap builds on find by climbing to the nearest clickable ancestor and then draining
 * the main looper. placeOf turns views into window rectangles for the layout checks.
 */
package com.solrino.person.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.solrino.base.view.follow.AttentionButton;
import com.solrino.live.BackendTest;
import com.solrino.live.StubBackend;
import com.solrino.live.schema.HandleSchemaActivity;
import com.solrino.live.user.StubCalls;
import com.solrino.person.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends BackendTest {

    /** Texts of the shown text views (not inputs) under the view. */
    private static List<String> shownTexts(View v, List<String> into) {
        // Both GONE and INVISIBLE views end the walk here, so text inside a hidden container is
        // never collected, even when the child itself is marked visible.
        if (v.getVisibility() != View.VISIBLE) {
            return into;
        }
        // EditText is a TextView, so it is excluded explicitly. Otherwise the typed keyword would
        // show up in the collected texts and satisfy contains checks on its own.
        if (v instanceof TextView && !(v instanceof EditText)) {
            into.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                shownTexts(((ViewGroup) v).getChildAt(i), into);
            }
        }
        return into;
    }

    /** Taps the shown tab (or other clickable) holding the text. */
    private static void tap(View v, String text) {
        View found = find(v, text);
        // Tab labels are often plain text views inside a clickable container. Climbing the parents
        // reaches the view that actually handles the click.
        while (!found.isClickable()) {
            found = (View) found.getParent();
        }
        found.performClick();
        // Runs the work the click posted, such as switching the result page, before the caller
        // inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the whole character sequence, so a label that only contains the
        // text as a substring does not match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // The instanceof check in the loop condition makes the loop run zero times for leaf views.
        // The first match in depth-first order wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void searchingShowsHotWordsThenUsersGroupsAndRooms() throws Exception {
        StubBackend.login(10001L);
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://search"))).setup().get();
        // The schema activity only forwards to the search page. The started intent is taken from
        // its shadow so the page is built with the same extras.
        Intent intent = shadowOf(schema).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // the result pages are made once the tabs arrive
        StubCalls.idleUntil(() -> !search.getSupportFragmentManager().getFragments().isEmpty());
        View root = search.getWindow().getDecorView();
        // the hot words, numbered from 1
        StubCalls.idleUntil(() -> shownTexts(root, new ArrayList<>()).contains("深夜电台"));
        // Child 0 of the hot list is its first laid-out row, so its index label is expected to
        // read 1.
        View firstHot = ((ViewGroup) search.findViewById(R.id.recycler_hot_search)).getChildAt(0);
        assertEquals("1", ((TextView) firstHot.findViewById(R.id.search_tv_keyword_index)).getText().toString());
        assertEquals("晚风", ((TextView) firstHot.findViewById(R.id.search_tv_keyword_content)).getText().toString());
        // the page says what the words are and what to type, and offers 取消
        assertTrue(shownTexts(root, new ArrayList<>()).containsAll(java.util.Arrays.asList("大家都在搜", "取消")));
        assertEquals("请输入搜索内容", ((EditText) search.findViewById(R.id.et_search_input)).getHint().toString());

        EditText input = search.findViewById(R.id.et_search_input);
        input.setText("北");
        // Calling onEditorAction with the search action stands in for pressing the keyboard's
        // search key, which is what triggers the query.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StubCalls.idleUntil(() -> shownTexts(root, new ArrayList<>()).contains("北辰"));

        List<String> texts = shownTexts(root, new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("北辰"));

        // the users tab: the user's row with their introduction
        tap(root, "用户");
        StubCalls.idleUntil(() -> shownTexts(root, new ArrayList<>()).contains("夜猫子主播"));
        assertTrue(shownTexts(root, new ArrayList<>()).contains("夜猫子主播"));
        tap(root, "综合");

        // a group's name: its card in the groups lane, and its row in the groups tab
        input.setText("配音");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // findViewById returns null until the group card is inflated, so the null check must come
        // before isShown.
        StubCalls.idleUntil(() -> search.findViewById(R.id.card_group) != null && search.findViewById(R.id.card_group).isShown());
        assertEquals("配音练习室", ((TextView) search.findViewById(R.id.card_group).findViewById(R.id.tv_group_name)).getText().toString());
        // no one has joined it
        assertEquals("0成员", ((TextView) search.findViewById(R.id.card_group).findViewById(R.id.tv_group_member)).getText().toString());
        tap(root, "群组");
        StubCalls.idleUntil(() -> shownTexts(root, new ArrayList<>()).contains("一起练配音"));
        assertTrue(shownTexts(root, new ArrayList<>()).contains("一起练配音"));

        tap(root, "综合");
        // a room title: the room's card, with its host's name under the cover
        input.setText("深夜");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StubCalls.idleUntil(() -> search.findViewById(R.id.card_live) != null
                && search.findViewById(R.id.card_live).isShown());
        View card = search.findViewById(R.id.card_live);
        assertTrue(card != null && card.isShown());
        // The host's name sits beside the card in its parent, not inside the card itself, so the
        // lookup goes through getParent.
        assertEquals("北辰", ((TextView) ((View) card.getParent()).findViewById(R.id.bottom_title_tv)).getText().toString());
    }

    /** The search page as the search link opens it. */
    private static SearchActivity openSearch() {
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://search"))).setup().get();
        return Robolectric.buildActivity(SearchActivity.class, shadowOf(schema).getNextStartedActivity()).setup().get();
    }

    private static void search(SearchActivity page, String keyword) {
        EditText input = page.findViewById(R.id.et_search_input);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Before any search, 正在直播 shows the rooms live now (the first ones' cards), and its 更多 opens the main page's live list. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void theHotSearchShowsTheLiveRoomsAndTheirMore() throws Exception {
        StubBackend.login(10001L);
        SearchActivity page = openSearch();
        View lane = page.findViewById(R.id.rl_hot_living_lane);
        StubCalls.idleUntil(() -> find(lane, "正在直播") != null);
        com.solrino.live.OnScreen.seen(find(lane, "正在直播"));
        com.solrino.live.OnScreen.seen(find(lane, "深夜电台"));
        com.solrino.live.OnScreen.seen(find(lane, "付费夜话"));
        // the paid room's card: how many paid for it and when it started
        List<String> paid = shownTexts((View) find(lane, "付费夜话").getParent(), new ArrayList<>());
        // The expected time is formatted with the default time zone and MM-dd HH:mm, so the check
        // follows whatever zone the test machine uses.
        assertTrue(paid.toString(), paid.contains("1人已购买") && paid.stream().anyMatch(t -> t.endsWith(
                new java.text.SimpleDateFormat("MM-dd HH:mm", java.util.Locale.CHINA).format(1765710000000L))));
        com.solrino.live.OnScreen.tap(find(lane, "更多"));
        // Tapping the lane's more link launches the main activity, and the started intent is read
        // from the page's shadow.
        Intent live = shadowOf(page).getNextStartedActivity();
        assertEquals(com.solrino.live.main.MainActivity.class.getName(), live.getComponent().getClassName());
    }

    @Test
    public void tenOpeningsInARowEachShowTheResults() throws Exception {
        StubBackend.login(10001L);
        // Each iteration opens a fresh page, searches, waits for the expected nickname, and
        // finishes the page. A failure message names the opening that did not show results.
        for (int i = 0; i < 10; i++) {
            SearchActivity page = openSearch();
            View root = page.getWindow().getDecorView();
            search(page, "北");
            StubCalls.idleUntil(() -> shownTexts(root, new ArrayList<>()).contains("北辰"));
            assertTrue("opening " + i, shownTexts(root, new ArrayList<>()).contains("北辰"));
            page.finish();
        }
    }

    @Test
    public void theLiveTabListsTheRoomsAndAFollowedUserShowsFollowed() throws Exception {
        // 小满 follows 晚风
        StubBackend.login(10003L);
        SearchActivity page = openSearch();
        View root = page.getWindow().getDecorView();
        search(page, "深夜");
        // tap calls find, which must return a view. Waiting for the live tab label to appear keeps
        // tap from running before the tabs exist.
        StubCalls.idleUntil(() -> find(root, "直播") != null);
        tap(root, "直播");
        StubCalls.idleUntil(() -> page.findViewById(R.id.tv_search_room_title) != null && page.findViewById(R.id.tv_search_room_title).isShown());
        assertEquals("深夜电台", ((TextView) page.findViewById(R.id.tv_search_room_title)).getText().toString());
        assertEquals("北辰", ((TextView) page.findViewById(R.id.tv_nickname)).getText().toString());

        tap(root, "综合");
        search(page, "晚风");
        tap(root, "用户");
        StubCalls.idleUntil(() -> page.findViewById(R.id.tv_search_user_follow) != null && page.findViewById(R.id.tv_search_user_follow).isShown());
        // The followed field is read directly, because the stub has user 10003 following the
        // searched user.
        assertTrue(((AttentionButton) page.findViewById(R.id.tv_search_user_follow)).followed);
        // the row's button says so (the page slides in only as the screen is drawn)
        assertTrue(com.solrino.live.OnScreen.withText(page.findViewById(R.id.tv_search_user_follow), "已关注").isShown());
    }

    /** A view's place on the screen. */
    private static android.graphics.Rect placeOf(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Builds the rectangle from window coordinates plus the view's size. For example, a view
        // at (0, 120) that is 360 by 40 gives Rect(0, 120, 360, 160).
        return new android.graphics.Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /** The results page stands over the hot-word list with its own background and fills the rest of the screen. */
    @Test
    public void theResultsCoverTheHotWordsBelowTheSearchBar() throws Exception {
        StubBackend.login(10001L);
        SearchActivity page = openSearch();
        View root = page.getWindow().getDecorView();
        StubCalls.idleUntil(() -> shownTexts(root, new ArrayList<>()).contains("深夜电台"));
        search(page, "北");
        StubCalls.idleUntil(() -> shownTexts(root, new ArrayList<>()).contains("北辰"));
        View tab = find(root, "综合");
        View results = page.findViewById(R.id.mainContainer);
        // The results container's parent is the overlay layer, and that layer is what must carry a
        // background and cover the hot list.
        View overlay = (View) results.getParent();
        assertTrue(overlay.isShown() && overlay.getBackground() != null);
        android.graphics.Rect hot = placeOf(page.findViewById(R.id.recycler_hot_search)), over = placeOf(overlay);
        // Rect.contains is true only when the overlay fully encloses the hot list's rectangle, so
        // a partial overlap fails.
        assertTrue(over + " over " + hot, over.contains(hot));
        // Matching bottoms means the results page stretches to the bottom edge of the search
        // page's container.
        assertTrue(tab != null && placeOf(results).bottom == placeOf(page.findViewById(R.id.sv_search_container)).bottom);
    }

    /** The search bar's 清空 and 观看历史 say what they do: one empties the input, the other opens the watch history. */
    @Test
    public void theSearchBarsButtonsShowTheirWordsAndWork() throws Exception {
        StubBackend.login(10001L);
        SearchActivity page = openSearch();
        TextView clear = page.findViewById(R.id.iv_search_clear_content);
        TextView history = page.findViewById(R.id.iv_watch_history);
        // With an empty input the clear button is hidden.
        assertFalse(clear.isShown()); // nothing to clear yet
        ((EditText) page.findViewById(R.id.et_search_input)).setText("北");
        // Runs pending main-looper work so the page can react to the new text before the button is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(clear.isShown() && clear.getWidth() > 0 && "清空".contentEquals(clear.getText()));
        clear.performClick();
        assertEquals("", ((EditText) page.findViewById(R.id.et_search_input)).getText().toString());

        assertTrue(history.isShown() && history.getWidth() > 0 && "观看历史".contentEquals(history.getText()));
        history.performClick();
        assertEquals(com.solrino.person.history.HistoryActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** The groups tab's search bar, with no hot words served, says 搜索 after its icon and opens the search page. */
    @Test
    public void theGroupsTabsSearchBarSaysSearchAndOpensSearch() throws Exception {
        StubBackend.login(10001L);
        com.solrino.live.main.MainActivity main = Robolectric.buildActivity(com.solrino.live.main.MainActivity.class).setup().get();
        main.findViewById(com.solrino.live.R.id.main_tab_group).performClick();
        StubCalls.idleUntil(() -> main.findViewById(R.id.group_searchView) != null && main.findViewById(R.id.group_searchView).isShown());
        View bar = main.findViewById(R.id.group_searchView);
        TextView word = bar.findViewById(R.id.tv_search);
        assertTrue(word.isShown() && word.getWidth() > 0 && "搜索".contentEquals(word.getText()));
        assertTrue(placeOf(bar.findViewById(R.id.icon_iv)).right <= placeOf(word).left);
        // Drains every activity that the main page's tabs started on their own. The empty loop
        // body is intended, so that the next intent read afterwards is the one from the bar's
        // click.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the tabs opened on their own
        }
        bar.performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchingNothingAsksForAKeyword() throws Exception {
        StubBackend.login(10001L);
        // Built without an intent, unlike openSearch, because only the empty-keyword check is
        // needed here.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = search.findViewById(R.id.et_search_input);
        // Only spaces are typed, and the resulting toast shows that a whitespace-only keyword is
        // treated as no keyword.
        input.setText("  ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }
}
