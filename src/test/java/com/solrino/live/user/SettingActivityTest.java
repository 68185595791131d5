package com.solrino.live.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrino.live.BackendTest;
import com.solrino.live.R;
import com.solrino.live.StubBackend;
import com.solrino.live.user.login.LoginActivity;
import com.solrino.live.user.login.account.LoginInfoManager;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.live.user.other.BlackListActivity;
import com.solrino.live.user.other.PushSettingActivity;
import com.solrino.live.user.other.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends BackendTest {

    @Before
    public void configurations() throws Exception {
        StubCalls.loadConfigurations();
    }

    @Test
    public void logOutAfterConfirmingReturnsToLogin() throws Exception {
        StubBackend.login(10002L);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        StubCalls.idleUntil(() -> !((TextView) settings.findViewById(R.id.tv_pwd_status)).getText().toString().isEmpty());
        assertEquals(settings.getString(R.string.common_setted),
                ((TextView) settings.findViewById(R.id.tv_pwd_status)).getText().toString());
        assertEquals("10002", ((TextView) settings.findViewById(R.id.tv_current_user_uid)).getText().toString());

        String token = LoginInfoManager.getInstance().getAccessToken();
        settings.findViewById(R.id.tv_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.base_dialog_confirm).performClick();
        StubCalls.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // the old session is over on the server too
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(StubBackend.start() + "account/balance").openConnection();
        c.setRequestProperty("x-auth-token", token);
        try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("\"code\":401"));
        }

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(LoginInfoManager.getInstance().getLoginData());
    }

    @Test
    public void blacklistShowsBlockedUsersAndRemovesOne() throws Exception {
        StubBackend.login(10001L);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.black_list).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(BlackListActivity.class.getName(), open.getComponent().getClassName());

        BlackListActivity list = Robolectric.buildActivity(BlackListActivity.class, open).setup().get();
        ListView rows = list.findViewById(R.id.swipe_target);
        StubCalls.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("小满", ((TextView) row.findViewById(R.id.nick_name)).getText().toString());

        row.findViewById(R.id.remove_btn).performClick();
        StubCalls.idleUntil(() -> rows.getAdapter().getCount() == 0);
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_view).getVisibility());
        // opened again, the page shows what the server now holds
        BlackListActivity again = Robolectric.buildActivity(BlackListActivity.class, open).setup().get();
        StubCalls.idleUntil(() -> again.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, again.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void pushSettingSwitchTurnsOffOnceTheServerTakesIt() throws Exception {
        StubBackend.login(10001L);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_push_setting).getVisibility());
        settings.findViewById(R.id.rl_push_setting).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(PushSettingActivity.class.getName(), open.getComponent().getClassName());

        PushSettingActivity push = Robolectric.buildActivity(PushSettingActivity.class, open).setup().get();
        push.findViewById(R.id.iv_comment).performClick();
        StubCalls.idleUntil(() -> !(Boolean) PrefsHelper.getValue(push, "is_comment_open", true));
        assertEquals(false, PrefsHelper.getValue(push, "is_comment_open", true));
        assertEquals(true, PrefsHelper.getValue(push, "is_like_open", true));
    }
}
