/*
 * Tests the splash screen's privacy-policy dialog flow. Each test builds the activity, advances
 * the main looper so the dialog shows, clicks a button of the latest dialog by its confirm or
 * cancel id, and advances again. Agreeing stores "user_has_agree_policy" as true and starts the
 * loading screen. Cancelling shows a second tips dialog, and cancelling that one finishes the
 * activity with the flag still false.
 */
package com.solrino.live.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.solrino.base.utils.PrefsHelper;
import com.solrino.live.R;
import com.solrino.live.StubBackend;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void backend() {
        StubBackend.start();
    }

    private static void idle() {
        // Five seconds of looper time lets delayed dialog posts and transitions run before each
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void agreeingToThePrivacyPolicyOpensTheLoadingScreen() {
        // storage already granted: no permission explanation before the loading screen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.base_dialog_confirm).performClick();
        idle();
        // The default passed to getValue is false, so a key that was never written reads as false,
        // not null.
        assertEquals(true, PrefsHelper.getValue(splash, "user_has_agree_policy", false));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void disagreeingTwiceClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        // The first cancel does not close the app. The dialog it leaves behind becomes the latest
        // one, which is why the next line fetches it again.
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_cancel).performClick();
        idle();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        tips.findViewById(R.id.base_dialog_cancel).performClick();
        idle();
        assertTrue(splash.isFinishing());
        assertFalse((Boolean) PrefsHelper.getValue(splash, "user_has_agree_policy", false));
    }
}
