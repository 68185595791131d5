package com.solrino.person.search;

import static org.junit.Assert.assertEquals;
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

import com.solrino.live.StubBackend;
import com.solrino.live.schema.HandleSchemaActivity;
import com.solrino.live.user.StubCalls;
import com.solrino.live.user.login.account.LoginInfoManager;
import com.solrino.person.R;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /** Held until the screen is on display: on a phone the tab reply comes after the first frame. */
    private static final CountDownLatch FIRST_FRAME = new CountDownLatch(1);

    @BeforeClass
    public static void backend() throws Exception {
        StubBackend.start();
        Field f = StubBackend.class.getDeclaredField("server");
        f.setAccessible(true);
        Object server = f.get(null);
        Field r = server.getClass().getDeclaredField("routes");
        r.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, Object> routes = (Map<String, Object>) r.get(server);
        Object tabs = routes.get("GET search/page/tab");
        Class<?> handler = Class.forName("com.solrino.stubserver.StubServer$Handler");
        routes.put("GET search/page/tab", Proxy.newProxyInstance(handler.getClassLoader(), new Class<?>[] {handler},
                (proxy, method, args) -> {
                    FIRST_FRAME.await(10, TimeUnit.SECONDS);
                    method.setAccessible(true);
                    return method.invoke(tabs, args);
                }));
    }

    @After
    public void logout() {
        LoginInfoManager.getInstance().clearLogin();
    }

    /** Texts of the shown text views (not inputs) under the view. */
    private static List<String> shownTexts(View v, List<String> into) {
        if (v.getVisibility() != View.VISIBLE) {
            return into;
        }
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
        while (!found.isClickable()) {
            found = (View) found.getParent();
        }
        found.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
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
        Intent intent = shadowOf(schema).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        FIRST_FRAME.countDown();
        // the result pages are made once the tabs arrive
        StubCalls.idleUntil(() -> !search.getSupportFragmentManager().getFragments().isEmpty());
        View root = search.getWindow().getDecorView();
        // the hot words, numbered from 1
        StubCalls.idleUntil(() -> shownTexts(root, new ArrayList<>()).contains("深夜电台"));
        View firstHot = ((ViewGroup) search.findViewById(R.id.recycler_hot_search)).getChildAt(0);
        assertEquals("1", ((TextView) firstHot.findViewById(R.id.search_tv_keyword_index)).getText().toString());
        assertEquals("晚风", ((TextView) firstHot.findViewById(R.id.search_tv_keyword_content)).getText().toString());

        EditText input = search.findViewById(R.id.et_search_input);
        input.setText("北");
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
        StubCalls.idleUntil(() -> search.findViewById(R.id.bg_cover_iv) != null
                && search.findViewById(R.id.bg_cover_iv).isShown());
        View card = search.findViewById(R.id.card_live);
        assertTrue(card != null && card.isShown());
        assertEquals("北辰", ((TextView) ((View) card.getParent()).findViewById(R.id.bottom_title_tv)).getText().toString());
    }

    @Test
    public void searchingNothingAsksForAKeyword() throws Exception {
        StubBackend.login(10001L);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = search.findViewById(R.id.et_search_input);
        input.setText("  ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }
}
