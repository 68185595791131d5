/*
 * Robolectric tests that drive an anchor's guard group page against the stub backend. Each test
 * logs a user in with StubBackend.login and opens the page through openGroupOf, the same entry a
 * profile uses. It then taps through joining and paying, renaming the medal, picking a medal style
 * or opening the intimacy ranking. Each test checks both the views and what the stub backend then
 * returns. After each click, settle runs so that queued work and backend replies land before the
 * assertions. Some tests place orders straight on the backend, so their expectations are relative
 * to state read first.
 */
package com.solrino.room.guard;

import static com.solrino.room.GiftsTestSupport.findText;
import static com.solrino.room.GiftsTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.ContainerActivity;
import com.solrino.base.user.ServiceLocator;
import com.solrino.library.view.TitleBar;
import com.solrino.live.BackendTest;
import com.solrino.live.OnScreen;
import com.solrino.live.R;
import com.solrino.live.StubBackend;
import com.solrino.room.RoomVoiceTestSupport;
import com.solrino.room.guard.pay.GuardianPayDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An anchor's guard group page, as a profile's guard group entry opens it (anchor 北辰, group 北辰团 at 100 gold). */
@RunWith(RobolectricTestRunner.class)
public class GuardGroupPageTest extends BackendTest {

    /**
     * openGuardGroup only starts an activity, so the started Intent is taken from the
     * application's shadow and checked to target GuardianGroupActivity. It is then built with that
     * same Intent, so the page gets whatever anchor data the call put in it.
     * getNextStartedActivity pops the queue, so calling this twice in one test, as the first test
     * does, reads a fresh intent each time.
     */
    private static GuardianGroupActivity openGroupOf(long anchorUid) {
        Application app = RuntimeEnvironment.getApplication();
        ServiceLocator.getInstance().getExtraService().openGuardGroup(app, anchorUid);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(GuardianGroupActivity.class.getName(), next.getComponent().getClassName());
        GuardianGroupActivity page = Robolectric.buildActivity(GuardianGroupActivity.class, next).setup().get();
        // The page's backend queries must have returned before callers read its views.
        settle();
        return page;
    }

    /** Taps "join" and returns the plans dialog that opens (its first plan chosen). */
    private static GuardianPayDialog join(GuardianGroupActivity page) {
        page.findViewById(R.id.tv_guard_group_member_join).performClick();
        settle();
        // The dialog is looked up by the tag the page adds it under. If the click opened nothing,
        // assertNotNull stops the test here rather than with a later NullPointerException.
        GuardianPayDialog pay = (GuardianPayDialog) page.getSupportFragmentManager().findFragmentByTag("GuardianPayDialogFragme");
        assertNotNull(pay);
        return pay;
    }

    @Test
    public void aViewerJoinsTheAnchorsGuardGroup() throws Exception {
        // User 10001 is the viewer and 10002 is the anchor whose group is opened.
        StubBackend.login(10001L);
        GuardianGroupActivity page = openGroupOf(10002L);
        assertEquals("北辰", ((TextView) page.findViewById(R.id.anchor_name)).getText().toString());

        GuardianPayDialog pay = join(page);
        // findViewById returns the first goods_name_tv inside the plan list, so this reads the
        // first plan row, the one join leaves chosen.
        assertEquals("守护1个月", ((TextView) pay.getView().findViewById(R.id.rv_goods_list).findViewById(R.id.goods_name_tv)).getText().toString());
        pay.getView().findViewById(R.id.tv_pay).performClick();
        settle();
        // The toast is compared with the app's own string resource, so a wording change in the
        // resources does not break the test.
        assertEquals(page.getString(R.string.join_guard_success_follow_success), ShadowToast.getTextOfLatestToast());
        // After the payment, the anchor's homepage query must report one member and carry the
        // viewer's nickname.
        String home = StubBackend.get("fans/group/homepage/query?uid=10002");
        assertTrue(home, home.contains("\"memberCount\":1") && home.contains("\"nickname\":\"晚风\""));
        // opened again, the page shows her as a member: no join bar, her guard level and the day she joined
        GuardianGroupActivity again = openGroupOf(10002L);
        assertEquals(View.GONE, again.findViewById(R.id.ll_guard_group_member_join).getVisibility());
        assertFalse(again.findViewById(R.id.tv_guard_group_member_join).isShown());
        TextView since = again.findViewById(R.id.guardian_group_join_time);
        assertEquals(View.VISIBLE, since.getVisibility());
        // The expected join date is today, formatted as yyyy-MM-dd in the default locale and time
        // zone. The test therefore expects the payment and this check to fall on the same day.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), since.getText().toString());
        String members = StubBackend.get("fans/group/member/list?groupId=30001");
        // The member list of group 30001 must hold level 2 and the very joinTime text the page
        // shows, which ties the displayed date to the stored one.
        assertTrue(members, members.contains("\"level\":2") && members.contains("\"joinTime\":\"" + since.getText() + "\""));
    }

    @Test
    public void theOwnersPageShowsWhatMembersPaid() throws Exception {
        // 晚风 joins 北辰's group for a month (100 gold) on her phone (other tests here may have paid before)
        long before = new org.json.JSONObject(StubBackend.get("fans/group/anchor/info?uid=10002")).getJSONObject("b")
                .getJSONObject("fansGroupResp").getLong("totalDiamonds");
        // This runs after totalDiamonds has been read, so exactly one order for goodsId 101 in
        // group 30001 is added on top of it. The inner post logs in uid 10001 on the backend, and
        // its result is passed as the outer call's second argument, without touching the app's own
        // login.
        RoomVoiceTestSupport.post("order/create/hongdou", RoomVoiceTestSupport.post("stub/login?uid=10001", null, ""),
                "orderType=46&fansGroupId=30001&goodsId=101");
        // The anchor opens his own page, where guardian_group_join_time holds the earnings line
        // instead of a join date.
        StubBackend.login(10002L);
        GuardianGroupActivity page = openGroupOf(10002L);
        // With before = 300, for example, the label must read the earnings prefix followed by 400
        // and the diamond suffix.
        assertEquals("守护团收益" + (before + 100) + "钻石", ((TextView) page.findViewById(R.id.guardian_group_join_time)).getText().toString());
    }

    @Test
    public void aViewerWithTooLittleGoldIsToldSo() throws Exception {
        // User 10003 is the viewer whose gold is below the first plan's price.
        StubBackend.login(10003L);
        GuardianPayDialog pay = join(openGroupOf(10002L));
        // The expected text is read from the dialog's resources before the tap, so that the search
        // below has a string to match.
        String low = pay.getString(R.string.live_tv_balance_low_title);
        pay.getView().findViewById(R.id.tv_pay).performClick();
        // There is no settle between the click and this check, so the low-balance dialog must
        // already be the latest one right after performClick.
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), low));
    }

    @Test
    public void theAnchorRenamesTheMedalAndOnlyLettersDigitsAndHanziAreKept() throws Exception {
        StubBackend.login(10002L);
        GuardianGroupActivity page = openGroupOf(10002L);
        page.findViewById(R.id.tv_edit_guard_name).performClick();
        // The edit page is started from the group page, so its intent is read from that activity's
        // shadow, not the application's.
        Intent next = shadowOf(page).getNextStartedActivity();
        EditMedalNameActivity edit = Robolectric.buildActivity(EditMedalNameActivity.class, next).setup().get();
        EditText name = edit.findViewById(R.id.content_et);
        // The input filter applies as the text is set: the input keeps 星 and 河 and drops # and !.
        name.setText("星#河!");
        assertEquals("星河", name.getText().toString());

        ((TitleBar) edit.findViewById(R.id.title)).findViewById(R.id.tv_right).performClick();
        // settle lets the save request to the backend complete before the page's state is checked.
        settle();
        assertTrue(edit.isFinishing());
        // The backend holds the filtered name, not the typed one.
        assertTrue(StubBackend.get("fans/group/homepage/query?uid=10002").contains("\"name\":\"星河\""));
    }

    /** The medal style picker shows all twelve styles; the sixth picked, the medal name takes it. */
    @Test
    public void theAnchorPicksTheSixthMedalStyle() throws Exception {
        StubBackend.login(10002L);
        GuardianGroupActivity page = openGroupOf(10002L);
        OnScreen.tap(page.findViewById(R.id.tv_edit_guard_name));
        EditMedalNameActivity edit = Robolectric.buildActivity(EditMedalNameActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        OnScreen.tap(edit.findViewById(R.id.ll_modify_guard_style));
        settle();
        // The picker is a dialog fragment added to the edit page under the "selectStyleFragment"
        // tag.
        GuardStyleDialogFragment picker = (GuardStyleDialogFragment) edit.getSupportFragmentManager().findFragmentByTag("selectStyleFragment");
        RecyclerView styles = picker.getView().findViewById(R.id.rv_guard_select_style);
        // getChildCount counts only attached rows, so all twelve styles must be laid out at once
        // for this to pass.
        assertEquals(12, styles.getChildCount());
        // Index 5 is the sixth style.
        OnScreen.tap(styles.getChildAt(5));
        settle();
        // Either state counts as dismissed, since the fragment may still be mid-removal after
        // settle.
        assertTrue(picker.isRemoving() || !picker.isAdded());
        // A background on tv_guard_name is the sign that the picked style was applied to the
        // medal.
        assertNotNull(((TextView) edit.findViewById(R.id.tv_guard_name)).getBackground());
    }

    @Test
    public void theGroupPagesRankEntryOpensTheIntimacyRankingAndItsRules() throws Exception {
        // User 10001 opens the page, and the order below is placed on the backend for the same
        // uid.
        StubBackend.login(10001L);
        // 晚风 is in 北辰's group (joined with a plan on her phone)
        RoomVoiceTestSupport.post("order/create/hongdou", RoomVoiceTestSupport.post("stub/login?uid=10001", null, ""),
                "orderType=46&fansGroupId=30001&goodsId=101");

        GuardianGroupActivity page = openGroupOf(10002L);
        View entry = page.findViewById(R.id.ll_rank_host);
        // The rank entry must be visible to the viewer before it is tapped.
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        // The ranking opens in a ContainerActivity started from the group page, so it is built
        // from that activity's next started intent.
        ContainerActivity ranking = Robolectric.buildActivity(ContainerActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        settle();
        // first place: 北辰's group, with the 120 gold its only member 晚风 gave 北辰
        assertEquals("北辰", ((TextView) ranking.findViewById(R.id.tv_name_1)).getText().toString());
        // Intimacy is shown as the plain number of gold given, here 120.
        assertEquals("120", ((TextView) ranking.findViewById(R.id.tv_intimacy_1)).getText().toString());
        assertEquals("晚风", ((TextView) ranking.findViewById(R.id.ll_group_member_1).findViewById(R.id.tv_nickname)).getText().toString());

        ((TitleBar) ranking.findViewById(R.id.tb_base_list_title_bar)).findViewById(R.id.tv_right).performClick();
        // The rules popup is tracked by the application's shadow, which returns the latest
        // PopupWindow shown.
        PopupWindow rules = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(rules.isShowing());
        assertNotNull(findText(rules.getContentView(), "守护团按亲密度从高到低排名"));
    }
}
