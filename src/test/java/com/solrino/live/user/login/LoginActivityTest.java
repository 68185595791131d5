/*
 * Drives LoginActivity under Robolectric against StubBackend's HTTP server, covering SMS-code
 * login for a new number, a rejected wrong code, and password login for a seeded account. Each
 * test builds the activity, ticks the agreement box, fills fields and taps, then polls with
 * idleUntil until a started activity, a closed dialog or a stored value shows the outcome. Login
 * state lives in the LoginInfoManager singleton, which loggedOut clears before every test, so the
 * uid and login-data asserts see only that test's login.
 */
package com.solrino.live.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.solrino.live.R;
import com.solrino.live.StubBackend;
import com.solrino.live.user.login.account.LoginInfoManager;
import com.solrino.talker.user.complete.CompleteUserInfoActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The backend starts once for the class and its state is shared, so the two SMS tests use
     * different numbers to keep each lastCode lookup apart.
     */
    @BeforeClass
    public static void backend() {
        StubBackend.start();
    }

    @Before
    public void loggedOut() {
        // the singleton outlives Robolectric's per-test reset
        LoginInfoManager.getInstance().clearLogin();
    }

    /** Runs the main looper until the condition holds; network replies arrive on OkHttp threads. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 times: each round advances the main looper's clock by 100 ms and
        // sleeps 50 ms of real time so OkHttp threads can post replies, about 10 s of looper time
        // and 5 s real before it gives up without failing; callers assert afterward.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // One more looper step runs callbacks queued just as the condition became true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String lastCode(String mobile) throws Exception {
        String json = StubBackend.get("stub/sms?mobile=" + mobile);
        // Takes the digits of the first "code" string value in the reply; null while the number
        // has no recorded code.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"([0-9]+)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private static LoginActivity askForCode(String mobile) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        ((EditText) login.findViewById(R.id.cet_login_phone)).setText(mobile);
        // The request goes out on a network thread; the loop below waits until the backend reports
        // a code for this number.
        login.findViewById(R.id.tv_get_sms).performClick();
        String[] code = new String[1];
        idleUntil(() -> {
            try {
                code[0] = lastCode(mobile);
            } catch (Exception e) {
                code[0] = null;
            }
            return code[0] != null;
        });
        return login;
    }

    @Test
    public void smsCodeLogsInANewUserAndOpensProfileCompletion() throws Exception {
        String mobile = "13912345678";
        LoginActivity login = askForCode(mobile);
        String code = lastCode(mobile);
        assertNotNull(code);
        ((EditText) login.findViewById(R.id.et_login_sms)).setText(code);
        // No confirm tap follows; the test relies on the filled pin field alone starting the
        // login, and waits for the next activity.
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CompleteUserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(LoginInfoManager.getInstance().getLoginData());
        assertTrue(LoginInfoManager.getInstance().getUid() > 0);
    }

    @Test
    public void wrongSmsCodeDoesNotLogIn() throws Exception {
        String mobile = "13912345679";
        LoginActivity login = askForCode(mobile);
        String code = lastCode(mobile);
        // Picks a value that differs from the real code: 1111 when the code is 0000, otherwise
        // 0000.
        String wrong = code.equals("0000") ? "1111" : "0000";
        EditText pin = login.findViewById(R.id.et_login_sms);
        pin.setText(wrong);
        // the waiting dialog closes when the reply (code 1002) is handled
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        // the pin field is shaken, not cleared
        assertEquals(wrong, pin.getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(LoginInfoManager.getInstance().getLoginData());
    }

    @Test
    public void passwordLogsInASeedUser() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        login.findViewById(R.id.tv_use_pwd_login).performClick();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("abc12345");
        // the activity drops taps that come within a second of the last one
        Thread.sleep(1100);
        login.findViewById(R.id.tv_confirm_pwd_login).performClick();
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CompleteUserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10001L, LoginInfoManager.getInstance().getUid());
        // what the app asks right after a login (push switches and the like) is served
        idleUntil(() -> (int) com.solrino.base.utils.PrefsHelper.getValue(login, "PrefsFollowLetterSwitchKey", -1) != -1);
        // -1 is the default for an absent key, so the wait ends once the post-login settings reply
        // is saved; 1 is the value expected from it.
        assertEquals(1, com.solrino.base.utils.PrefsHelper.getValue(login, "PrefsFollowLetterSwitchKey", -1));
        // Fails only when the latest toast starts with the 接口未实现 prefix; the toast text serves as
        // the failure message.
        assertTrue(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == null
                        || !org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("接口未实现"));
    }
}
