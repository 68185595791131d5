/*
 * Checks the login screen's alternatives to SMS login: carrier one-tap login for a SIM that the
 * server routes to the CMCC flow, QQ login whose authorization fails, and a QQ tap before the
 * agreement is ticked. Each test builds LoginActivity under Robolectric against StubBackend,
 * drives the main looper with idleUntil, and asserts on what stays on screen, on toasts, and on
 * the login state in LoginInfoManager, which is cleared before every test.
 */
package com.solrino.live.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;

import com.solrino.base.view.ProtocolHintPopup;
import com.solrino.live.R;
import com.solrino.live.StubBackend;
import com.solrino.live.user.login.account.LoginInfoManager;
import com.solrino.quicklogin.OperatorManager;
import com.solrino.quicklogin.QLPresenter;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Carrier one-tap login and QQ login: their SDKs are stand-ins that answer "not available". */
@RunWith(RobolectricTestRunner.class)
public class OtherLoginWaysTest {

    @BeforeClass
    public static void backend() {
        StubBackend.start();
    }

    @Before
    public void loggedOut() {
        LoginInfoManager.getInstance().clearLogin();
    }

    /**
     * Same polling as LoginActivityTest's version but capped at 60 rounds: at most 6 s of looper
     * time and 3 s of real sleep.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void oneTapLoginOnAMobileSimFailsAndTheSmsLoginStays() throws Exception {
        // The permission lets the telephony lookup read the subscriber ID set below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSubscriberId("460001234567890");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // the server names the China Mobile flow for this SIM; its SDK then fails to fetch the number
        idleUntil(() -> OperatorManager.getOperatorType() == QLPresenter.CMCC);
        // A condition that never holds makes this a fixed wait of all 60 rounds, so the SDK's
        // failure is handled before the asserts.
        idleUntil(() -> false);
        assertEquals(QLPresenter.CMCC, OperatorManager.getOperatorType());
        // After that failure the phone-number layout stays visible and no fragment has been placed
        // in the other-login container.
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_cellphone).getVisibility());
        assertNull(login.getSupportFragmentManager().findFragmentById(R.id.other_login_container));
    }

    @Test
    public void qqLoginNotAvailableShowsTheAuthFailureToast() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        // Waits past the one-second window in which the activity drops repeated taps, so the click
        // below is handled.
        Thread.sleep(1100);
        login.findViewById(R.id.iv_qq).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("QQ授权失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(LoginInfoManager.getInstance().getLoginData());
    }

    @Test
    public void thirdPartyLoginWithoutTheAgreementOnlyShowsTheAgreementTip() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1100);
        login.findViewById(R.id.iv_qq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // remindDialog is a private field of the activity, so it is read by reflection.
        ProtocolHintPopup tip = ReflectionHelpers.getField(login, "remindDialog");
        assertTrue(tip.isShowing());
        // no authorization was started, so no failure is reported
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
