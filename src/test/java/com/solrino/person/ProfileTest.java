package com.solrino.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.base.view.follow.AttentionButton;
import com.solrino.live.BackendTest;
import com.solrino.live.R;
import com.solrino.live.StubBackend;
import com.solrino.live.main.MainActivity;
import com.solrino.person.page.UserOtherProfileActivity;
import com.solrino.person.sub.fans.MyFansListActivity;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends BackendTest {

    @Test
    public void meTabShowsOwnNameAndNumbers() throws Exception {
        StubBackend.login(10001L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.idle();
        main.findViewById(R.id.main_tab_me).performClick();
        Ui.idle();
        View page = main.getSupportFragmentManager().findFragmentByTag("tab_me").getView();
        assertTrue(Ui.texts(page).contains("晚风"));
        assertEquals("12", ((TextView) page.findViewById(R.id.tv_follows_num)).getText().toString());
        assertEquals("35", ((TextView) page.findViewById(R.id.tv_fans_num)).getText().toString());
    }

    private UserOtherProfileActivity openProfile(long uid) {
        UserOtherProfileActivity.start(RuntimeEnvironment.getApplication(), uid);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UserOtherProfileActivity page = Robolectric.buildActivity(UserOtherProfileActivity.class, intent).setup().get();
        Ui.idle();
        return page;
    }

    @Test
    public void followOnOtherProfileSticksOnServer() throws Exception {
        StubBackend.login(10003L);
        UserOtherProfileActivity page = openProfile(10002L);
        assertTrue(Ui.texts(page.getWindow().getDecorView()).contains("北辰"));
        AttentionButton follow = page.findViewById(R.id.btn_follow);
        assertFalse(follow.followed);
        follow.performClick();
        Ui.idle();
        assertTrue(follow.followed);

        UserOtherProfileActivity again = openProfile(10002L);
        assertTrue(((AttentionButton) again.findViewById(R.id.btn_follow)).followed);
        assertEquals("211", ((TextView) again.findViewById(R.id.tv_fans_num)).getText().toString());
    }

    @Test
    public void unfollowTakesTheFollowBackOnServer() throws Exception {
        StubBackend.login(10002L);
        AttentionButton follow = openProfile(10003L).findViewById(R.id.btn_follow);
        follow.performClick();
        Ui.idle();
        assertTrue(follow.followed);
        follow.performClick();
        Ui.idle();
        assertFalse(follow.followed);

        UserOtherProfileActivity again = openProfile(10003L);
        assertFalse(((AttentionButton) again.findViewById(R.id.btn_follow)).followed);
        assertEquals("3", ((TextView) again.findViewById(R.id.tv_fans_num)).getText().toString());
    }

    private static List<String> listedUsers(Intent intent) {
        assertEquals(MyFansListActivity.class.getName(), intent.getComponent().getClassName());
        MyFansListActivity list = Robolectric.buildActivity(MyFansListActivity.class, intent).setup().get();
        Ui.idle();
        ViewGroup root = (ViewGroup) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        View rows = root.getChildAt(root.getChildCount() - 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        return Ui.texts(rows);
    }

    @Test
    public void fansAndFollowsOfAProfileListTheUsers() throws Exception {
        StubBackend.login(10002L);
        UserOtherProfileActivity page = openProfile(10001L);
        page.findViewById(R.id.tv_fans_num).performClick();
        assertEquals(Collections.singletonList("小满"), listedUsers(shadowOf(page).getNextStartedActivity()));

        UserOtherProfileActivity other = openProfile(10003L);
        other.findViewById(R.id.tv_follows_num).performClick();
        assertTrue(listedUsers(shadowOf(other).getNextStartedActivity()).contains("晚风"));
    }
}
