package com.solrino.live.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.solrino.live.StubBackend;
import com.solrino.live.user.login.LoginActivity;
import com.solrino.live.user.login.account.LoginInfoManager;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @BeforeClass
    public static void backend() {
        StubBackend.start();
    }

    @Test
    public void withoutSavedLoginTheLoadingScreenOpensTheLoginPage() throws Exception {
        // no saved login (the manager is a process-wide singleton: other tests may have logged in)
        LoginInfoManager.getInstance().clearLogin();
        assertNull(LoginInfoManager.getInstance().getLoginData());
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // the avatar resources are copied and unpacked on worker threads; absent or failed, they
        // are still marked loaded, and one second later the login page opens
        Intent next = null;
        for (int i = 0; i < 30 && next == null; i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = shadowOf(loading).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());
    }

    @Test
    public void aSavedLoginOpensTheMainScreenOnTheFirstStory() throws Exception {
        StubBackend.login(10001L);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 30 && next == null; i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = shadowOf(loading).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals("com.solrino.live.main.MainActivity", next.getComponent().getClassName());
        // the first story of the timeline goes with it
        assertNotNull(next.getSerializableExtra("home_item"));
        LoginInfoManager.getInstance().clearLogin();
    }
}
