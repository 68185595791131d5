/*
 * Robolectric tests for the settings page and the pages its rows open: logout, blacklist, titles
 * and back buttons, the talker and push switches, the account page, privacy, do-not-disturb and
 * youth mode. Each test logs in with StubBackend.login before building any page. It taps a row,
 * reads the started intent back from the shadow and builds the next page from it. Results are
 * checked three ways: on screen, in PrefsHelper values, or by asking the backend directly with the
 * session token. Helpers such as openRow, talkerPage, accountPage and labelOf keep that
 * tap-and-build sequence and the label lookup in one place.
 */
package com.solrino.live.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
        // The password status is filled asynchronously, so it is checked only after it stops being
        // empty.
        StubCalls.idleUntil(() -> !((TextView) settings.findViewById(R.id.tv_pwd_status)).getText().toString().isEmpty());
        assertEquals(settings.getString(R.string.common_setted),
                ((TextView) settings.findViewById(R.id.tv_pwd_status)).getText().toString());
        assertEquals("10002", ((TextView) settings.findViewById(R.id.tv_current_user_uid)).getText().toString());
        assertEquals("设置", ((TextView) settings.findViewById(R.id.tv_title)).getText().toString()); // the page's title bar

        // The token is saved before logout, because logout clears the login data (checked at the
        // end) and the token is still needed to probe the server.
        String token = LoginInfoManager.getInstance().getAccessToken();
        settings.findViewById(R.id.tv_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.base_dialog_confirm).performClick();
        // The login page is started through the application, so the wait peeks there. peek leaves
        // the intent for the check that follows.
        StubCalls.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // the old session is over on the server too
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(StubBackend.start() + "account/balance").openConnection();
        c.setRequestProperty("x-auth-token", token);
        try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
            // getInputStream throws on an HTTP error status. This check therefore expects the
            // backend to answer normally and report 401 in the JSON body's code field.
            assertTrue(in.useDelimiter("\\A").next().contains("\"code\":401"));
        }

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // After logout no login data remains on the client.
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
        // The adapter is null until the first load. The wait needs both a non-null adapter and at
        // least one row.
        StubCalls.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        // getView builds the first row directly from the adapter, so its views can be read and
        // clicked without depending on the ListView's layout.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("小满", ((TextView) row.findViewById(R.id.nick_name)).getText().toString());

        row.findViewById(R.id.remove_btn).performClick();
        // Removing the row triggers a server call, and the adapter count drops to 0 only after it
        // returns.
        StubCalls.idleUntil(() -> rows.getAdapter().getCount() == 0);
        assertEquals(0, rows.getAdapter().getCount());
        // the empty list says so under the page's title
        TextView empty = list.findViewById(R.id.empty_view);
        StubCalls.idleUntil(empty::isShown);
        // A height above 0 proves the empty view was laid out, not just marked visible.
        assertTrue(empty.isShown() && empty.getHeight() > 0);
        assertEquals(list.getString(R.string.base_list_empty), empty.getText().toString());
        assertEquals("黑名单", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        // opened again, the page shows what the server now holds
        BlackListActivity again = Robolectric.buildActivity(BlackListActivity.class, open).setup().get();
        StubCalls.idleUntil(() -> again.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, again.findViewById(R.id.empty_view).getVisibility());
    }

    /** The page the row of the page opens. */
    private static Activity openRow(Activity from, int row) throws Exception {
        // Taps the row, then builds whichever activity the tap started. The class is resolved by
        // name from the intent, so one helper serves every page.
        from.findViewById(row).performClick();
        Intent open = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> page = (Class<? extends Activity>) Class.forName(open.getComponent().getClassName());
        return Robolectric.buildActivity(page, open).setup().get();
    }

    /**
     * Each settings page opens under its title with a back that returns to settings; 关于我们 names its three documents as
     * links and the app's version, which the diagnosis report, scrolling under its button, names too.
     */
    @Test
    public void eachSettingsPageHasItsTitleAndBack() throws Exception {
        StubBackend.login(10001L);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        StubCalls.idleUntil(() -> !((TextView) settings.findViewById(R.id.tv_pwd_status)).getText().toString().isEmpty());
        // The push page is kept open because the do-not-disturb row is on it, not on settings.
        PushSettingActivity push = (PushSettingActivity) openRow(settings, R.id.rl_push_setting);
        // rows and titles are parallel arrays of nine entries: titles[i] is the title expected on
        // the page opened by rows[i].
        int[] rows = {R.id.rl_push_setting, R.id.rl_privilege_setting, R.id.rl_privacy_setting, R.id.black_list,
                R.id.rl_talker_setting, R.id.rl_virtual_model_setting, R.id.about_container, R.id.rl_pwd_manage, R.id.net_diagnosis};
        String[] titles = {"推送设置", "隐私设置", "系统权限管理", "黑名单", "匹配设置", "虚拟形象设置", "关于我们", "设置密码", "网络诊断"};
        // The loop runs ten times. For i from 0 to 8 it opens settings rows, for example i=0 opens
        // the push page titled 推送设置. At i=9 it opens the do-not-disturb row from the push page and
        // expects 夜间免打扰.
        for (int i = 0; i <= rows.length; i++) {
            Activity page = i < rows.length ? openRow(settings, rows[i]) : openRow(push, R.id.rl_distrub_setting);
            StubCalls.idleUntil(() -> true);
            assertEquals(i < rows.length ? titles[i] : "夜间免打扰", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
            com.solrino.live.OnScreen.tap(page.findViewById(R.id.tv_back));
            // The back button must finish the page. Every page opened in the loop is checked for
            // this.
            assertTrue(page.isFinishing());
        }
        // The loop closed its about page, so a new one is opened for the version and link checks.
        Activity about = openRow(settings, R.id.about_container);
        // The version text is built from BuildConfig.VERSION_NAME, so the check keeps working when
        // the version changes.
        com.solrino.live.OnScreen.seen(com.solrino.live.OnScreen.withText(about.getWindow().getDecorView(), "版本 " + com.solrino.live.BuildConfig.VERSION_NAME));
        Activity diagnosis = openRow(settings, R.id.net_diagnosis);
        TextView report = diagnosis.findViewById(R.id.text);
        // The report is written asynchronously, so the wait is on its version line appearing.
        StubCalls.idleUntil(() -> report.getText().toString().contains("应用版本"));
        assertTrue(report.getText().toString(), report.getText().toString().contains("应用版本:\t" + com.solrino.live.BuildConfig.VERSION_NAME));
        // The report's direct parent must be the scroll view, so a long report scrolls under the
        // button.
        assertEquals(diagnosis.findViewById(R.id.scroll_view), com.solrino.live.OnScreen.seen(report).getParent());
        TextView documents = about.findViewById(R.id.tv_service_and_privacy_protocol);
        android.text.Spanned text = (android.text.Spanned) documents.getText();
        java.util.List<String> links = new java.util.ArrayList<>();
        // Each ClickableSpan's start and end mark the text of one link, and the list collects
        // those texts.
        for (android.text.style.ClickableSpan link : text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)) {
            links.add(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        }
        // Exactly three linked texts are expected, in this order.
        assertEquals(java.util.Arrays.asList("《用户协议》", "隐私政策", "《直播规范》"), links);
    }

    /** 10001 signs in (the user data as the stand-in holds it) and opens 设置's talker row: its page. */
    private static Activity talkerPage() throws Exception {
        // Logging in again on each call means every call builds a new settings page and talker
        // page, which reload from the server.
        StubBackend.login(10001L);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_talker_setting).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(com.solrino.live.user.other.TalkerModelSettingActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(com.solrino.live.user.other.TalkerModelSettingActivity.class, open).setup().get();
    }

    /** The talker page's switch shows the given picture (open or closed). */
    private static boolean switchShows(Activity talker, int picture) {
        android.widget.ImageView view = talker.findViewById(R.id.iv_talker_open);
        // getCreatedFromResId returns the drawable resource the image was loaded from. The switch
        // state is read from which picture is shown.
        return shadowOf(view.getDrawable()).getCreatedFromResId() == picture;
    }

    /** The story switch turns on, and after a confirmation off, each kept by the stand-in: the page opened again shows it. */
    @Test
    public void talkerSwitchTurnsOnAndOffAndStays() throws Exception {
        Activity talker = talkerPage();
        // The switch starts closed for this user.
        assertTrue(switchShows(talker, R.drawable.icon_switch_close_pink));
        talker.findViewById(R.id.iv_talker_open).performClick();
        StubCalls.idleUntil(() -> switchShows(talker, R.drawable.icon_switch_open_pink));
        assertTrue(switchShows(talker, R.drawable.icon_switch_open_pink));
        // The latest dialog here is the progress dialog shown during the request, and it has been
        // dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the waiting one, gone

        Activity again = talkerPage();
        assertTrue(switchShows(again, R.drawable.icon_switch_open_pink));
        again.findViewById(R.id.iv_talker_open).performClick();
        // Turning the switch off asks for confirmation first, and only the confirm button sends
        // the change.
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();
        StubCalls.idleUntil(() -> switchShows(again, R.drawable.icon_switch_close_pink));
        // A third new page shows that the off state was stored on the server.
        assertTrue(switchShows(talkerPage(), R.drawable.icon_switch_close_pink));
    }

    @Test
    public void talkerSettingOpensItsPage() throws Exception {
        Activity talker = talkerPage();
        assertFalse(talker.isFinishing());
        assertEquals(View.VISIBLE, talker.findViewById(R.id.iv_talker_open).getVisibility());
        View row = (View) talker.findViewById(R.id.iv_talker_open).getParent();
        // The row's label is its first child, and it must read as the talker setting string.
        assertEquals(talker.getString(R.string.setting_talker), ((TextView) ((android.view.ViewGroup) row).getChildAt(0)).getText().toString());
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
        // each switch sits in its labelled row, big enough to tap
        assertEquals("评论", labelOf(push.findViewById(R.id.iv_comment)));
        assertEquals("私信", labelOf(push.findViewById(R.id.iv_personal_msg)));
        assertTrue(push.findViewById(R.id.iv_comment).getHeight() > 0);
        push.findViewById(R.id.iv_comment).performClick();
        // The default true means the wait ends only once false is actually stored, which happens
        // after the server takes the change.
        StubCalls.idleUntil(() -> !(Boolean) PrefsHelper.getValue(push, "is_comment_open", true));
        assertEquals(false, PrefsHelper.getValue(push, "is_comment_open", true));
        // The like switch was not touched, so it keeps its default.
        assertEquals(true, PrefsHelper.getValue(push, "is_like_open", true));
    }

    /** Settings' 账号与安全 row tapped: the account page once its answer is shown. */
    private static Activity accountPage() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_account_safe_and_auth).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        com.solrino.base.ContainerActivity page = Robolectric.buildActivity(com.solrino.base.ContainerActivity.class, open).setup().get();
        // The container's content may not exist yet, so the view can be null. The null check comes
        // before reading its text.
        StubCalls.idleUntil(() -> page.findViewById(R.id.tv_bind_phone) != null
                && !((TextView) page.findViewById(R.id.tv_bind_phone)).getText().toString().isEmpty());
        return page;
    }

    @Test
    public void accountPageNamesTheWechatAccount() throws Exception {
        StubBackend.login(10004L);
        Activity page = accountPage();
        // The third-party row shows the bound WeChat account's nickname.
        assertEquals("青柠的微信", ((TextView) page.findViewById(R.id.tv_third_login_nickname)).getText().toString());
    }

    @Test
    public void accountPageShowsThePhoneAndTheVerification() throws Exception {
        StubBackend.login(10002L);
        Activity page = accountPage();

        // The phone keeps its first three and last four digits, the name only its last character,
        // and the ID number its first four and last four.
        assertEquals("138****0002", ((TextView) page.findViewById(R.id.tv_bind_phone)).getText().toString());
        assertEquals("*辰", ((TextView) page.findViewById(R.id.tv_auth_name)).getText().toString());
        assertEquals("3301**********1234", ((TextView) page.findViewById(R.id.tv_idnum)).getText().toString());
        // each value beside its label, and the cancel link in words
        assertEquals(page.getString(R.string.account_bind_phone_label), labelOf(page.findViewById(R.id.tv_bind_phone)));
        assertEquals(page.getString(R.string.account_auth_name_label), labelOf(page.findViewById(R.id.tv_auth_name)));
        assertEquals(page.getString(R.string.account_id_num_label), labelOf(page.findViewById(R.id.tv_idnum)));
        assertEquals("注销账号", ((TextView) page.findViewById(R.id.tv_account_logout)).getText().toString());
        assertEquals("账号与安全", ((TextView) page.findViewById(R.id.tv_title)).getText().toString()); // the page's title bar
    }

    /** The text of the row's other text view (its label). */
    private static String labelOf(View value) {
        android.view.ViewGroup row = (android.view.ViewGroup) value.getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) != value && row.getChildAt(i) instanceof TextView) {
                return ((TextView) row.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void privacyPagesOpenAndBothSwitchesReachTheServer() throws Exception {
        StubBackend.login(10001L);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // the permissions page (its rule text spans a part of check_all_rule)
        settings.findViewById(R.id.rl_privacy_setting).performClick();
        // The permissions page is also hosted in a ContainerActivity. Finding tv_check_all_rule
        // shows that the right fragment loaded.
        com.solrino.base.ContainerActivity permissions = Robolectric.buildActivity(com.solrino.base.ContainerActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertNotNull(permissions.findViewById(R.id.tv_check_all_rule));

        settings.findViewById(R.id.rl_privilege_setting).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(com.solrino.live.user.other.PrivacyActivity.class.getName(), open.getComponent().getClassName());
        com.solrino.live.user.other.PrivacyActivity privacy = Robolectric.buildActivity(com.solrino.live.user.other.PrivacyActivity.class, open).setup().get();
        StubCalls.idleUntil(() -> true);
        View enterRoom = privacy.findViewById(R.id.iv_enter_room_switcher);
        View rank = privacy.findViewById(R.id.iv_rank_switcher);
        // Both switches start off for this user. Selection is what marks a switch as on.
        assertEquals(false, enterRoom.isSelected());
        enterRoom.performClick();
        StubCalls.idleUntil(enterRoom::isSelected);
        rank.performClick();
        StubCalls.idleUntil(rank::isSelected);

        // opened again, the page shows what the server now holds
        com.solrino.live.user.other.PrivacyActivity again = Robolectric.buildActivity(com.solrino.live.user.other.PrivacyActivity.class, open).setup().get();
        // The rank switch is waited on because it was toggled last. Once it shows selected, both
        // values have loaded.
        StubCalls.idleUntil(() -> again.findViewById(R.id.iv_rank_switcher).isSelected());
        assertTrue(again.findViewById(R.id.iv_enter_room_switcher).isSelected());
        assertTrue(again.findViewById(R.id.iv_rank_switcher).isSelected());
    }

    @Test
    public void notDisturbTurnsOnTakesItsHoursAndTurnsOff() throws Exception {
        StubBackend.login(10001L);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_push_setting).performClick();
        PushSettingActivity push = Robolectric.buildActivity(PushSettingActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertTrue(push.findViewById(R.id.rl_distrub_setting).getHeight() > 0);
        push.findViewById(R.id.rl_distrub_setting).performClick();
        Intent open = shadowOf(push).getNextStartedActivity();
        assertEquals(com.solrino.live.user.other.NotDisturbActivity.class.getName(), open.getComponent().getClassName());
        com.solrino.live.user.other.NotDisturbActivity page = Robolectric.buildActivity(com.solrino.live.user.other.NotDisturbActivity.class, open).setup().get();

        page.findViewById(R.id.iv_not_distrub).performClick();
        // The start and end time rows are visible only while do-not-disturb is on. Their
        // visibility shows the switch took effect.
        StubCalls.idleUntil(() -> page.findViewById(R.id.rl_start_time).getVisibility() == View.VISIBLE);
        assertEquals(true, PrefsHelper.getValue(page, "is_night_distrub_open", false));

        page.findViewById(R.id.rl_start_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((com.solrino.library.view.wheelpicker.widget.curved.WheelHourPicker) picker.findViewById(R.id.dialog_time_picker_whell_date_ex)).setCurrentHour(22);
        picker.findViewById(R.id.tv_dialog_time_picker_start_preview).performClick();
        StubCalls.idleUntil(() -> ((TextView) page.findViewById(R.id.tv_start_time)).getText().toString().contains("22:00"));
        // The default 11 applies only if the key is missing, so reading 22 proves it was saved.
        assertEquals(22, PrefsHelper.getValue(page, "distrub_start_time", 11));
        // confirmed without moving the wheel, the end hour stays as it was
        assertEquals(page.getString(R.string.not_disturb_end_label), labelOf(page.findViewById(R.id.tv_end_time)));
        page.findViewById(R.id.rl_end_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_time_picker_start_preview).performClick();
        // A default of -1 keeps the wait from passing on a missing key. 8 is the end hour that was
        // already set, kept because the wheel wasn't moved.
        StubCalls.idleUntil(() -> (int) PrefsHelper.getValue(page, "distrub_end_time", -1) == 8);
        assertEquals(8, PrefsHelper.getValue(page, "distrub_end_time", -1));
        // An end hour of 8 after a 22:00 start is shown with the next-day prefix.
        assertEquals(page.getString(R.string.next_day) + "8:00", ((TextView) page.findViewById(R.id.tv_end_time)).getText().toString());

        page.findViewById(R.id.iv_not_distrub).performClick();
        StubCalls.idleUntil(() -> page.findViewById(R.id.rl_start_time).getVisibility() != View.VISIBLE);
        assertEquals(false, PrefsHelper.getValue(page, "is_night_distrub_open", true));
    }

    @Test
    public void youthModeFromSettingsTurnsOnAndOff() throws Exception {
        StubBackend.login(10001L);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // the server offers youth mode (seed youthModeSwitch)
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_youth).getVisibility());
        // Round 0 turns youth mode on and expects status 1. Round 1 turns it off and expects
        // status 2. Each round reopens the youth page from settings.
        for (int round = 0; round < 2; round++) {
            settings.findViewById(R.id.rl_youth).performClick();
            com.solrino.person.youth.YouthActivity youth = Robolectric.buildActivity(com.solrino.person.youth.YouthActivity.class,
                    shadowOf(settings).getNextStartedActivity()).setup().get();
            youth.findViewById(com.solrino.person.R.id.tv_youth_switch).performClick();
            // The password page is started through the application, so it is waited for and read
            // back there.
            StubCalls.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            com.solrino.person.youth.VerifyPwdActivity verify = Robolectric.buildActivity(com.solrino.person.youth.VerifyPwdActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            ((android.widget.EditText) verify.findViewById(com.solrino.person.R.id.et_input_password)).setText("abc12345");
            verify.findViewById(com.solrino.person.R.id.tv_confirm_pwd).performClick();
            int expected = round == 0 ? 1 : 2;
            // The pref key ends with the uid, so the stored status belongs to user 10001.
            StubCalls.idleUntil(() -> (int) PrefsHelper.getValue(verify, "youth_model_status10001", 0) == expected);
            assertEquals(expected, PrefsHelper.getValue(verify, "youth_model_status10001", 0));
        }
        // the server keeps the last state for the next start
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(StubBackend.start() + "configuration/query?clientVersion=1").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("x-auth-token", LoginInfoManager.getInstance().getAccessToken());
        try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("\"youthModeStatus\":2"));
        }
    }
}
