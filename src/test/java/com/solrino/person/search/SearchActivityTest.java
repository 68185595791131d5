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

    @Test
    public void searchingANameShowsTheUserAndARoomTitleTheRoom() throws Exception {
        StubBackend.login(10001L);
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://search"))).setup().get();
        Intent intent = shadowOf(schema).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        FIRST_FRAME.countDown();
        // the result pages are made once the tabs arrive
        StubCalls.idleUntil(() -> !search.getSupportFragmentManager().getFragments().isEmpty());
        EditText input = search.findViewById(R.id.et_search_input);
        input.setText("北");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View root = search.getWindow().getDecorView();
        StubCalls.idleUntil(() -> shownTexts(root, new ArrayList<>()).contains("北辰"));

        List<String> texts = shownTexts(root, new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("北辰"));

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
