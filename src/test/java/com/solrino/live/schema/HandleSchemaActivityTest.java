/*
 * Tests for the deep-link router activity, run against a stub backend that is started once per
 * class. Login state lives in the LoginInfoManager singleton and a pending link lives in the
 * static AppManager.sharedIntent, so the @After step resets both to keep one test from leaking
 * into the next. Each test builds the router with an ACTION_VIEW intent, drains the main looper,
 * and inspects the activity it starts.
 */
package com.solrino.live.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.microquation.linkedme.android.util.LinkProperties;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.im.chat.KilaChatListActivity;
import com.solrino.live.StubBackend;
import com.solrino.live.app.AppManager;
import com.solrino.live.comment.LoginHelper;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.live.user.login.LoginActivity;
import com.solrino.live.user.login.account.LoginInfoManager;
import com.solrino.live.user.other.SettingActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HandleSchemaActivityTest {

    @BeforeClass
    public static void backend() {
        StubBackend.start();
    }

    @After
    public void clearLoginAndSharedIntent() {
        LoginInfoManager.getInstance().clearLogin();
        AppManager.sharedIntent = null;
    }

    /**
     * Advances the paused main looper's clock by two seconds, running every delayed post that
     * falls due in that window.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void linkWhileLoggedOutIsKeptForAfterLogin() {
        assertFalse(LoginHelper.isLoggedIn());
        LinkProperties link = new LinkProperties();
        // The same target is also carried in the "lmLinkProperties" extra under scheme_url. The
        // test expects the router to store this exact intent object (assertSame) so it can be used
        // again after login.
        link.getControlParams().put("scheme_url", "kilatalker://setting");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://setting"))
                .putExtra("lmLinkProperties", link);
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class, intent).setup().get();
        idle();
        assertSame(intent, AppManager.sharedIntent);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(schema.isFinishing());
    }

    @Test
    public void settingLinkWhenLoggedInOpensTheSettings() {
        // The policy flag is stored before logging in, as in the other logged-in case below. The
        // logged-out case leaves it unset.
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "user_has_agree_policy", true);
        DataLogin login = new DataLogin();
        login.setId(10001L);
        // Logs in locally with id 10001 and a token, without going through the backend. The chat
        // test below uses StubBackend.login instead.
        LoginHelper.onLoginSuccess(login, "token-10001");
        assertTrue(LoginHelper.isLoggedIn());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://setting"));
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class, intent).setup().get();
        idle();
        // Here the next activity is read from the router's own shadow, not from the application's
        // shadow used in the logged-out case.
        Intent next = shadowOf(schema).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(schema.isFinishing());
    }

    @Test
    public void chatLinkWithoutAReceiverNameOpensTheChat() throws Exception {
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "user_has_agree_policy", true);
        StubBackend.login(10001L);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://chat?receiver_id=10002"));
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class, intent).setup().get();
        Intent next = null;
        // The chat route finishes off the main thread, so the test polls up to 20 times. Each
        // round sleeps 100 ms of real time and then idles 2 s of looper time, for at most about 2
        // s real and 40 s simulated.
        for (int i = 0; i < 20 && next == null; i++) {
            Thread.sleep(100);
            idle();
            next = shadowOf(schema).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(KilaChatListActivity.class.getName(), next.getComponent().getClassName());
    }
}
