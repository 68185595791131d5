/*
 * Tests the youth mode switch. The youth page's switch leads to a password page, and the account
 * password entered there turns the mode on, which is stored in preferences under a key ending in
 * the user id. With the mode on and today's play allowance used up, the main page raises the
 * time-limit dialog. Every test loads configurations first. The default time zone is captured when
 * the test instance is created and restored after each test, because one test moves the clock into
 * another zone.
 */
package com.solrino.person.youth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.youth.YouthDialogActivity;
import com.solrino.live.BackendTest;
import com.solrino.live.StubBackend;
import com.solrino.live.main.MainActivity;
import com.solrino.live.user.StubCalls;
import com.solrino.person.localstate.PersonConstants;
import com.solrino.person.localstate.YouthPlayTimeTracker;
import com.solrino.person.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class YouthModeTest extends BackendTest {

    @Before
    public void configurations() throws Exception {
        StubCalls.loadConfigurations();
    }

    /**
     * JUnit creates a new instance for each test, so this field holds the zone as it was before
     * that test changed anything.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Youth page, switch tapped: the password page it opens. */
    private static VerifyPwdActivity openPasswordPage() throws Exception {
        YouthActivity youth = Robolectric.buildActivity(YouthActivity.class).setup().get();
        assertEquals(youth.getString(R.string.youth_dialog_title), ((TextView) youth.findViewById(R.id.tv_title)).getText().toString()); // its title bar
        assertEquals(youth.getString(R.string.youth_model_close),
                ((TextView) youth.findViewById(R.id.tv_youth_status)).getText().toString());
        youth.findViewById(R.id.tv_youth_switch).performClick();
        // peek does not consume the started intent. The following get removes it, so later reads
        // in the same test see only newer launches.
        StubCalls.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VerifyPwdActivity.class.getName(), next.getComponent().getClassName());
        VerifyPwdActivity verify = Robolectric.buildActivity(VerifyPwdActivity.class, next).setup().get();
        // the page says what it asks for
        assertEquals(verify.getString(R.string.login_pwd_hint), ((EditText) verify.findViewById(R.id.et_input_password)).getHint().toString());
        assertEquals(verify.getString(R.string.login_forget_pwd), ((TextView) verify.findViewById(R.id.tv_forget_pwd)).getText().toString());
        assertEquals(verify.getString(R.string.confirm), ((TextView) verify.findViewById(R.id.tv_confirm_pwd)).getText().toString());
        return verify;
    }

    @Test
    public void theAccountPasswordTurnsYouthModeOn() throws Exception {
        StubBackend.login(10001L);
        VerifyPwdActivity verify = openPasswordPage();
        ((EditText) verify.findViewById(R.id.et_input_password)).setText("abc12345");
        verify.findViewById(R.id.tv_confirm_pwd).performClick();
        StubCalls.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(verify.getString(R.string.youth_model_open), ShadowToast.getTextOfLatestToast());
        // The key is the status prefix joined with the user id, and a stored 1 means the mode is
        // on for that user.
        assertEquals(1, PrefsHelper.getValue(verify, "youth_model_status10001", 0));
        YouthActivity again = Robolectric.buildActivity(YouthActivity.class).setup().get();
        assertEquals(again.getString(R.string.youth_model_open),
                ((TextView) again.findViewById(R.id.tv_youth_status)).getText().toString());
    }

    @Test
    public void aWrongPasswordLeavesYouthModeOff() throws Exception {
        StubBackend.login(10003L);
        VerifyPwdActivity verify = openPasswordPage();
        ((EditText) verify.findViewById(R.id.et_input_password)).setText("wrong000");
        verify.findViewById(R.id.tv_confirm_pwd).performClick();
        StubCalls.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(verify.getString(R.string.pwd_error_please_retry), ShadowToast.getTextOfLatestToast());
        // Checks only that the status is not 1, so both an unset value (default 0) and any other
        // stored value pass.
        assertNotEquals(1, PrefsHelper.getValue(verify, "youth_model_status10003", 0));
    }

    @Test
    public void quitInTheTimeLimitDialogLeavesTheApp() throws Exception {
        // 0-6 o'clock opens the curfew dialog instead, so the phone's clock reads noon
        int hour = new GregorianCalendar(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Shifts the default zone so that local time reads noon. For example, at UTC hour 3 the
        // offset is +9 and the zone is GMT+9. The offsets stay between GMT-11 and GMT+12.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - hour)));
        StubBackend.login(10003L);
        VerifyPwdActivity verify = openPasswordPage();
        ((EditText) verify.findViewById(R.id.et_input_password)).setText("qwer0000");
        verify.findViewById(R.id.tv_confirm_pwd).performClick();
        // Waits until the status preference reads 1, so the play-time values below are written for
        // a user whose mode is already on.
        StubCalls.idleUntil(() -> (int) PrefsHelper.getValue(verify, "youth_model_status10003", 0) == 1);
        // an hour played today already
        PrefsHelper.putValue(verify, PersonConstants.YOUTH_TIMER_TODAY_DATE_KEY, new GregorianCalendar().get(Calendar.DAY_OF_YEAR));
        // Setting the total to MAX_PLAY_MS means the whole daily allowance is already used up.
        PrefsHelper.putValue(verify, PersonConstants.YOUTH_TOTAL_PLAY_TIME_KEY + 10003, YouthPlayTimeTracker.MAX_PLAY_MS);

        Robolectric.buildActivity(MainActivity.class).setup();
        StubCalls.idleUntil(() -> false);
        // Advances the main looper's clock by two minutes, so any delayed check the main page
        // scheduled gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        Intent next;
        // Discards every other launched activity until the youth dialog's intent is reached.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!YouthDialogActivity.class.getName().equals(next.getComponent().getClassName()));
        YouthDialogActivity dialog = Robolectric.buildActivity(YouthDialogActivity.class, next).setup().get();
        // the time-limit dialog offers 退出 beside verifying and the settings
        TextView quit = dialog.findViewById(R.id.tv_dialog_cancel);
        assertTrue(quit.isShown() && quit.getWidth() > 0 && quit.getHeight() > 0);
        assertEquals(dialog.getString(R.string.youth_dialog_quit), quit.getText().toString());
        quit.performClick();
        // Quitting moves the task to the back instead of leaving the app in front.
        assertTrue(shadowOf(dialog).isTaskMovedToBack());
    }
}
