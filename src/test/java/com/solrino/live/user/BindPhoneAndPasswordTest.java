/*
 * Robolectric tests for binding a phone and setting a password against the backend. Each flow
 * types a number, taps the SMS button and polls StubCalls.lastCode for the code the backend
 * issued, then types that code into the page. Results are checked on the server side with
 * StubCalls.passwordLoginUid, which logs in with phone and password and returns the uid. The
 * @Before step loads configurations and grants the SMS permissions before any page is built.
 */
package com.solrino.live.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.solrino.base.ContainerActivity;
import com.solrino.base.view.CommonDialog;
import com.solrino.live.BackendTest;
import com.solrino.live.R;
import com.solrino.live.StubBackend;
import com.solrino.live.user.other.SettingActivity;
import com.solrino.live.user.other.SettingPasswordActivity;
import com.solrino.live.user.phone.BindPhoneNumberActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneAndPasswordTest extends BackendTest {

    @Before
    public void smsPermission() throws Exception {
        StubCalls.loadConfigurations();
        // Both SMS permissions are granted on the application, so pages that check for them find
        // them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
    }

    @Test
    public void bindingANewPhoneMovesTheAccountToIt() throws Exception {
        StubBackend.login(10003L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneNumberActivity.class)
                .putExtra("isRegister", false);
        BindPhoneNumberActivity bind = Robolectric.buildActivity(BindPhoneNumberActivity.class, intent).setup().get();
        String mobile = "13600002222";
        ((EditText) bind.findViewById(R.id.cet_login_phone)).setText(mobile);
        assertEquals("获取验证码", ((TextView) bind.findViewById(R.id.tv_get_sms)).getText().toString());
        bind.findViewById(R.id.tv_get_sms).performClick();
        // code() stays null until the backend has issued a code for this number, so this wait
        // covers the send request.
        StubCalls.idleUntil(() -> code(mobile) != null);
        ((EditText) bind.findViewById(R.id.cet_login_sms)).setText(code(mobile));
        // There is no submit tap: the wait relies on the bind page finishing by itself once the
        // full code is typed.
        StubCalls.idleUntil(bind::isFinishing);

        assertTrue(bind.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // The account's existing password now logs in with the new number and yields uid 10003.
        // This shows the account itself moved to that phone.
        assertEquals(10003L, StubCalls.passwordLoginUid(mobile, "qwer0000"));
    }

    @Test
    public void passwordIsSetAfterTheCodeSentToTheBoundPhone() throws Exception {
        StubBackend.login(10002L);
        String mobile = "13800000002";
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The password status text is empty until the settings data has loaded. Waiting for it
        // ensures the row is tapped with the data in place.
        StubCalls.idleUntil(() -> !((TextView) settings.findViewById(R.id.tv_pwd_status)).getText().toString().isEmpty());
        settings.findViewById(R.id.rl_pwd_manage).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingPasswordActivity.class.getName(), intent.getComponent().getClassName());
        SettingPasswordActivity page = Robolectric.buildActivity(SettingPasswordActivity.class, intent).setup().get();
        // first the phone check alone, its buttons in words
        assertTrue(page.findViewById(R.id.layout_check_phone).isShown());
        assertFalse(page.findViewById(R.id.layout_setting_password).isShown());
        assertEquals("获取验证码", ((TextView) page.findViewById(R.id.tv_get_sms)).getText().toString());
        assertEquals("下一步", ((TextView) page.findViewById(R.id.tv_next_check_phone)).getText().toString());
        page.findViewById(R.id.tv_get_sms).performClick();
        StubCalls.idleUntil(() -> code(mobile) != null);
        ((EditText) page.findViewById(R.id.peet_check_phone)).setText(code(mobile));
        page.findViewById(R.id.tv_next_check_phone).performClick();
        // Once the code is verified, the page shows the password step. The wait is on that layout
        // turning VISIBLE.
        StubCalls.idleUntil(() -> page.findViewById(R.id.layout_setting_password).getVisibility() == android.view.View.VISIBLE);
        // then the new password alone
        assertFalse(page.findViewById(R.id.layout_check_phone).isShown());
        assertEquals("确定", ((TextView) page.findViewById(R.id.tv_confirm_setting_password)).getText().toString());
        ((EditText) page.findViewById(R.id.et_input_password)).setText("newpass99");
        ((EditText) page.findViewById(R.id.et_input_password_temp)).setText("newpass99");
        page.findViewById(R.id.tv_confirm_setting_password).performClick();
        // the success dialog asks to log in again with the new password
        StubCalls.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);

        android.app.Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        assertEquals("密码设置成功，请重新登录", ((TextView) done.findViewById(R.id.base_dialog_title)).getText().toString());
        assertEquals("重新登录", ((TextView) done.findViewById(R.id.base_dialog_confirm)).getText().toString());
        // The new password logs in as 10002.
        assertEquals(10002L, StubCalls.passwordLoginUid(mobile, "newpass99"));
        // The old password now gets uid 0, which here means the login failed.
        assertEquals(0L, StubCalls.passwordLoginUid(mobile, "pass6789"));
    }

    @Test
    public void bindingFromTheAccountPageShowsTheNewPhoneThere() throws Exception {
        // 青柠 signed in with WeChat and has no phone yet
        StubBackend.login(10004L);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The account and security page is hosted in a ContainerActivity built from the intent the
        // settings row started.
        settings.findViewById(R.id.rl_account_safe_and_auth).performClick();
        ContainerActivity account = Robolectric.buildActivity(ContainerActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        TextView phone = account.findViewById(R.id.tv_bind_phone);
        // The prompt text appears only after the account data shows that no phone is bound.
        // Tapping earlier could hit a row not yet filled.
        StubCalls.idleUntil(() -> "点击绑定手机号".equals(phone.getText().toString()));
        phone.performClick();

        // The account page starts the bind page for a result, so the request is read with
        // getNextStartedActivityForResult to keep its intent for receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(account).getNextStartedActivityForResult();
        BindPhoneNumberActivity bind = Robolectric.buildActivity(BindPhoneNumberActivity.class, request.intent).setup().get();
        String mobile = "13600004444";
        ((EditText) bind.findViewById(R.id.cet_login_phone)).setText(mobile);
        bind.findViewById(R.id.tv_get_sms).performClick();
        StubCalls.idleUntil(() -> code(mobile) != null);
        ((EditText) bind.findViewById(R.id.cet_login_sms)).setText(code(mobile));
        StubCalls.idleUntil(bind::isFinishing);
        // the bind page's result comes back to the account page, which is still open
        shadowOf(account).receiveResult(request.intent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        // The account page shows the new number masked, keeping its first three and last four
        // digits.
        StubCalls.idleUntil(() -> "136****4444".equals(phone.getText().toString()));
        assertEquals("136****4444", phone.getText().toString());
    }

    /**
     * Turns any exception from StubCalls.lastCode into null. This lets it serve as a polling
     * condition that is false until a code exists.
     */
    private static String code(String mobile) {
        try {
            return StubCalls.lastCode(mobile);
        } catch (Exception e) {
            return null;
        }
    }
}
