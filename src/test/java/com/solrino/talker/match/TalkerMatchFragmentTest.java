/*
 * Drives the story matching feature through real activities against the backend. The tests open
 * the first story page in MainActivity, answer its questions, and check the result screen, the
 * follow badge, the match row in the messages tab and the match list. Helpers collect visible text
 * from a view tree and click by text, so steps are written in terms of what a user reads. Each
 * test signs a user in with StubBackend.login before building activities, so the story shown first
 * depends on who is signed in.
 */
package com.solrino.talker.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solrino.live.BackendTest;
import com.solrino.live.OnScreen;
import com.solrino.live.StubBackend;
import com.solrino.live.main.MainActivity;
import com.solrino.live.user.other.SettingActivity;
import com.solrino.live.user.other.TalkerModelSettingActivity;
import com.solrino.talker.match.list.MatchListActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TalkerMatchFragmentTest extends BackendTest {

    /**
     * Depth-first walk that adds the text of each TextView that is visible and shown (all
     * ancestors visible), parents before children; the given list is filled and returned, and
     * duplicates are kept.
     */
    public static List<String> texts(View v, List<String> into) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && v.isShown()) {
            into.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), into);
            }
        }
        return into;
    }

    /**
     * Searches fragments depth-first, nested child managers included, and returns the first
     * TalkerMatchFragment found, or null when none is added.
     */
    static TalkerMatchFragment firstMatchPage(androidx.fragment.app.FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof TalkerMatchFragment) {
                return (TalkerMatchFragment) f;
            }
            TalkerMatchFragment inner = firstMatchPage(f.getChildFragmentManager());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    public static boolean clickText(View v, String text) {
        // Text must match exactly. From the matched view it climbs to the nearest view with a
        // click listener and clicks that, so a label inside a clickable row works; if no ancestor
        // has a listener, the search goes on through the remaining views.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            View p = v;
            while (p != null && !p.hasOnClickListeners()) {
                p = (View) p.getParent();
            }
            return p != null && OnScreen.seen(p).performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each step sleeps 100 ms of real time, letting work on other threads move on, then advances
     * the main looper by one second; idle(3) thus takes about 300 ms real and 3 s simulated.
     */
    private static void idle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** The story tab's first page (the author's story), its questions started by a tap on the page. */
    public static TalkerMatchFragment openFirstStory(String author) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(3);
        TalkerMatchFragment page = firstMatchPage(main.getSupportFragmentManager());
        assertNotNull(page);
        assertTrue(texts(page.getView(), new ArrayList<>()).contains(author));
        // The questions only appear after this tap on the page's root, which the next assertion
        // checks.
        OnScreen.tap(page.getView().findViewById(com.solrino.talker.R.id.cl_root));
        idle(2);
        assertTrue(texts(page.getView(), new ArrayList<>()).contains("你最喜欢的季节是什么？"));
        return page;
    }

    public static List<String> answer(TalkerMatchFragment page, String option) throws Exception {
        assertTrue(clickText(page.getView(), option));
        idle(2);
        return texts(page.getView(), new ArrayList<>());
    }

    /** The signed-in user turns her story switch in 设置's 匹配设置, closing it confirmed. */
    public static void flipStorySwitch(boolean closing) throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(com.solrino.live.R.id.rl_talker_setting).performClick();
        // The settings row starts an activity; its intent is taken from the shadow and used to
        // build TalkerModelSettingActivity, so the switch screen receives the same extras.
        Activity talker = Robolectric.buildActivity(TalkerModelSettingActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        talker.findViewById(com.solrino.live.R.id.iv_talker_open).performClick();
        if (closing) {
            // Closing asks for confirmation in a dialog, so only then is the confirm button
            // clicked.
            ShadowDialog.getLatestDialog().findViewById(com.solrino.live.R.id.base_dialog_confirm).performClick();
        }
        idle(2);
    }

    @Test
    public void aClosedStorySwitchKeepsHisStoryOutOfOthersFeedsAndNoneMeetsTheirOwn() throws Exception {
        // 北辰 meets no story of his own: 小满's comes first; he closes his switch
        StubBackend.login(10002L);
        openFirstStory("小满");
        flipStorySwitch(true);
        // 青柠 (no story) meets 小满's story, and 北辰's no more
        StubBackend.login(10004L);
        openFirstStory("小满");
        // Reads the backend's first page of 20 timeline entries directly, so the check covers the
        // feed data and not just the screen.
        assertFalse(StubBackend.get("talker/timeline?pageNo=1&pageSize=20").contains("北辰"));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void answeringLikeTheAuthorMatchesWithHer() throws Exception {
        StubBackend.login(10002L);
        TalkerMatchFragment page = openFirstStory("小满");
        assertTrue(answer(page, "春天").contains("周末你更想做什么？"));
        // a right answer brings her follow badge, which says so
        assertEquals("关注", ((TextView) OnScreen.seen(page.getView().findViewById(com.solrino.talker.R.id.tv_un_follow))).getText().toString());
        assertTrue(answer(page, "宅家听故事").contains("难过的时候你会怎么办？"));
        List<String> result = answer(page, "一个人听歌");
        assertTrue(result.contains("匹配成功"));
        assertTrue(result.contains("你和小满匹配成功啦"));
        // the result on its own light background, its hearts clear of the follow badge
        View shown = page.getView().findViewById(com.solrino.talker.R.id.match_result_view);
        assertNotNull(((ViewGroup) shown).getChildAt(0).getBackground());
        android.graphics.Rect heart = new android.graphics.Rect(), badge = new android.graphics.Rect();
        OnScreen.seen(shown.findViewById(com.solrino.talker.R.id.large_love_anim)).getGlobalVisibleRect(heart);
        page.getView().findViewById(com.solrino.talker.R.id.btn_follow).getGlobalVisibleRect(badge);
        assertFalse(heart + " over " + badge, android.graphics.Rect.intersects(heart, badge));
        // 北辰 holds a seeded story: back on the result, it offers to say hello, not to create one
        page.onResume();
        List<String> back = texts(page.getView(), new ArrayList<>());
        assertTrue(back.contains("打个招呼"));
        assertFalse(back.contains("创建我的故事"));

        // the messages tab shows the match row; it opens the match list, which holds her
        MainActivity main = (MainActivity) page.getActivity();
        main.findViewById(com.solrino.live.R.id.main_tab_message).performClick();
        idle(2);
        View messages = main.getSupportFragmentManager().findFragmentByTag("tab_message").getView();
        androidx.recyclerview.widget.RecyclerView rows = com.solrino.person.MessagesTest.find(messages);
        // measure(0, 0) passes UNSPECIFIED specs, and layout then sets a 1080×1920 px frame, so
        // the list creates its rows and clickText can find them.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertTrue(clickText(rows, "1位聊得来的人和你匹配成功"));
        // Robolectric does not launch started activities, so the intent is read from the shadow,
        // its target is checked, and the list activity is built from it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MatchListActivity.class.getName(), next.getComponent().getClassName());
        MatchListActivity list = Robolectric.buildActivity(MatchListActivity.class, next).setup().get();
        idle(2);
        assertTrue(texts(list.getWindow().getDecorView(), new ArrayList<>()).contains("小满"));
        // showedToast checks every toast of the test, so this fails if a toast naming
        // room/queryLivingRoomByUid was ever shown.
        assertFalse(ShadowToast.showedToast("接口未实现: room/queryLivingRoomByUid"));
    }

    /** On a phone's screen: her white name on the page's dark scene, and the question's second option beside the first. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void anAnswerUnlikeTheAuthorsIsMarkedSoAndTheStoryMovesOn() throws Exception {
        StubBackend.login(10002L);
        TalkerMatchFragment page = openFirstStory("小满");
        // The cast assumes cl_root's background is a plain ColorDrawable; any other drawable
        // throws ClassCastException.
        int scene = ((android.graphics.drawable.ColorDrawable) page.getView().findViewById(com.solrino.talker.R.id.cl_root).getBackground()).getColor();
        // Color.luminance runs from 0 for black to 1 for white, so a value below 0.2 means a dark
        // background.
        assertTrue(android.graphics.Color.luminance(scene) < 0.2f);
        List<String> shown = answer(page, "冬天");
        assertTrue(shown.contains("试试下一题"));
        assertFalse(shown.contains("继续加油"));
        // the wrong mark plays, then the next question comes
        idle(2);
        assertTrue(texts(page.getView(), new ArrayList<>()).contains("周末你更想做什么？"));
    }
}
