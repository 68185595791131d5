/*
 * Drives the profile editor and its sub-editors under Robolectric, checking each change by reading
 * the user's record back from StubBackend. Most tests open EditUserInfoActivity from the intent a
 * host activity started (openEditor), click a row, build the editor that row launches from the
 * next started intent, enter a value and confirm. Honour tests lay out the honour list through
 * openHonours and find rows by name with honourRow. Each test logs in as its own uid first and
 * then queries that uid's record, so the expected values are tied to the account the test used.
 */
package com.solrino.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solrino.base.input.CommonInputActivity;
import com.solrino.live.BackendTest;
import com.solrino.live.R;
import com.solrino.live.StubBackend;
import com.solrino.person.edit.EditUserInfoActivity;
import com.solrino.person.edit.honor.EditHonorActivity;
import com.solrino.person.edit.character.EditCharacterActivity;
import com.solrino.person.view.PersonWheelPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest extends BackendTest {

    @Test
    public void editedSignatureIsSavedOnServer() throws Exception {
        StubBackend.login(10002L);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // EditUserInfoActivity is never built directly: the intent the host records is the one
        // used, so the extras the starter sets are in place.
        EditUserInfoActivity.startWithVirtualModel(host, true);
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        Ui.idle();
        // The signature row starts CommonInputActivity; the assertion after it makes a wrong
        // target fail before any text is typed.
        edit.findViewById(R.id.user_sign).performClick();
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(CommonInputActivity.class.getName(), next.getComponent().getClassName());
        CommonInputActivity input = Robolectric.buildActivity(CommonInputActivity.class, next).setup().get();
        ((EditText) input.findViewById(R.id.content_et)).setText("午夜电台见");
        // tv_right is the input page's confirm action; isFinishing afterwards shows the page
        // accepted the text and closed.
        input.findViewById(R.id.tv_right).performClick();
        Ui.idle();
        assertTrue(input.isFinishing());
        // Queries the user-info endpoint for uid 10002 and looks for the exact JSON pair, so the
        // test covers what was sent to the server, not only what the screen shows.
        assertTrue(StubBackend.get("personal/homepage/queryUserInfo?uid=10002").contains("\"introduction\":\"午夜电台见\""));
    }

    @Test
    public void blankSignatureIsRejectedAndNotSent() throws Exception {
        StubBackend.login(10003L);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditUserInfoActivity.startWithVirtualModel(host, true);
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        Ui.idle();
        edit.findViewById(R.id.user_sign).performClick();
        CommonInputActivity input = Robolectric.buildActivity(CommonInputActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();
        ((EditText) input.findViewById(R.id.content_et)).setText("   ");
        // The text is three spaces only, which the input page must treat as empty.
        input.findViewById(R.id.tv_right).performClick();
        Ui.idle();
        // Rejection shows three ways: the empty-introduction toast, the input page staying open,
        // and the server record lacking the three-space value.
        assertEquals(input.getString(R.string.edit_user_introduction_null), ShadowToast.getTextOfLatestToast());
        assertFalse(input.isFinishing());
        assertFalse(StubBackend.get("personal/homepage/queryUserInfo?uid=10003").contains("\"introduction\":\"   \""));
    }

    @Test
    public void pickedCharacterTagIsSavedOnServer() throws Exception {
        StubBackend.login(10001L);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditCharacterActivity.start(host);
        EditCharacterActivity edit = Robolectric.buildActivity(EditCharacterActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        Ui.idle();
        // The label at index 1 is checked before it is clicked, so a change in tag order fails
        // here rather than saving a different tag.
        ViewGroup skills = edit.findViewById(R.id.skill_tags);
        assertEquals("唱歌", Ui.texts(skills).get(1));
        skills.getChildAt(1).performClick();
        edit.findViewById(R.id.tv_right).performClick();
        Ui.idle();
        // The saved record must hold the picked tag and not the other tag label, so the save
        // carries the picked tag alone.
        String saved = StubBackend.get("personal/homepage/queryUserInfo?uid=10001");
        assertTrue(saved.contains("唱歌"));
        assertFalse(saved.contains("配音"));
    }

    /**
     * Same launch sequence as the first two tests: host activity, startWithVirtualModel(host,
     * true), then the editor built from the recorded intent.
     */
    private static EditUserInfoActivity openEditor() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditUserInfoActivity.startWithVirtualModel(host, true);
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        Ui.idle();
        return edit;
    }

    @Test
    public void nicknameRowOpensItsEditorAndTheNewNameIsStored() throws Exception {
        StubBackend.login(10003L);
        EditUserInfoActivity edit = openEditor();
        View row = edit.findViewById(R.id.nickname);
        // Left edge at or past the label's right edge and top above the label's bottom: the
        // nickname value sits beside its label on the same line.
        assertTrue(row.findViewById(R.id.right_tv).getLeft() >= row.findViewById(R.id.left_tv).getRight()); // the name beside 昵称
        assertTrue(row.findViewById(R.id.right_tv).getTop() < row.findViewById(R.id.left_tv).getBottom());
        edit.findViewById(R.id.nickname).performClick();
        Ui.idle();
        // The nickname row also opens CommonInputActivity; the stored result is read back as the
        // nickname field of uid 10003's record.
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(CommonInputActivity.class.getName(), next.getComponent().getClassName());
        CommonInputActivity input = Robolectric.buildActivity(CommonInputActivity.class, next).setup().get();
        ((EditText) input.findViewById(R.id.content_et)).setText("小满月");
        input.findViewById(R.id.tv_right).performClick();
        Ui.idle();
        assertTrue(input.isFinishing());
        assertTrue(StubBackend.get("personal/homepage/queryUserInfo?uid=10003").contains("\"nickname\":\"小满月\""));
    }

    @Test
    public void honourRowOpensTheHonourEditor() throws Exception {
        StubBackend.login(10002L);
        EditUserInfoActivity edit = openEditor();
        edit.findViewById(R.id.honor).performClick();
        Intent next = shadowOf(edit).getNextStartedActivity();
        // For uid 10002 the honour editor opens with no honours, so the empty view and its
        // clickable text must both be visible.
        assertEquals(EditHonorActivity.class.getName(), next.getComponent().getClassName());
        EditHonorActivity honors = Robolectric.buildActivity(EditHonorActivity.class, next).setup().get();
        Ui.idle();
        // no honours yet: the empty page offers how to get them
        assertEquals(View.VISIBLE, honors.findViewById(R.id.empty_view).getVisibility());
        View howToGet = honors.findViewById(R.id.empty_tv_clickable);
        assertEquals(View.VISIBLE, howToGet.getVisibility());
        howToGet.performClick();
        // The rules dialog is the latest dialog shown; its text must match exactly, including the
        // line break.
        TextView rules = ShadowDialog.getLatestDialog().findViewById(R.id.rule_tv);
        assertEquals("上榜或获得活动奖励后得到荣誉\n最多同时展示3个荣誉", rules.getText().toString());
    }

    /** Opens the honour editor from the profile editor's honour row, its list laid out. */
    private static EditHonorActivity openHonours(EditUserInfoActivity edit) {
        // Builds the honour editor from the intent the editor's honour row started, then lays out
        // swipe_target at 1080x1920 so rows are attached before honourRow searches them.
        edit.findViewById(R.id.honor).performClick();
        EditHonorActivity honors = Robolectric.buildActivity(EditHonorActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        Ui.idle();
        androidx.recyclerview.widget.RecyclerView list = honors.findViewById(R.id.swipe_target);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return honors;
    }

    /** The honour row showing itemName, in the laid-out list. */
    private static View honourRow(EditHonorActivity honors, String itemName) {
        // Only attached children are scanned, so a row is found only if it fits in the laid-out
        // height; a missing name raises AssertionError with the name in the message.
        ViewGroup list = honors.findViewById(R.id.swipe_target);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.item_name_tv);
            if (name != null && itemName.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no honour " + itemName);
    }

    @Test
    public void honourPickedAndSavedIsShownFromThenOn() throws Exception {
        StubBackend.login(10001L);
        EditUserInfoActivity edit = openEditor();
        EditHonorActivity honors = openHonours(edit);
        // The checkbox starts unchecked, so the click below selects this honour.
        android.widget.CheckBox story = honourRow(honors, "优秀作品").findViewById(R.id.checkbox);
        assertFalse(story.isChecked());
        story.performClick();
        TextView save = honors.findViewById(R.id.save_tv);
        // The save text must be on screen with its label before it is clicked, and the editor must
        // finish after saving.
        assertTrue(save.isShown());
        assertEquals("保存", save.getText().toString());
        save.performClick();
        Ui.idle();
        assertTrue(honors.isFinishing());

        // A fresh profile editor and honour editor are opened, so the checked boxes come from the
        // server record, not the page that saved them.
        EditHonorActivity again = openHonours(openEditor());
        assertTrue(((android.widget.CheckBox) honourRow(again, "优秀作品").findViewById(R.id.checkbox)).isChecked());
        assertTrue(((android.widget.CheckBox) honourRow(again, "人气主播").findViewById(R.id.checkbox)).isChecked());
        // each row says when the honour was got
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date(1763179200000L)) + " 获得",
                ((TextView) honourRow(again, "优秀作品").findViewById(R.id.time_tv)).getText().toString());
        // the profile on the me tab shows the honours picked
        com.solrino.live.main.MainActivity main = Robolectric.buildActivity(com.solrino.live.main.MainActivity.class).setup().get();
        Ui.idle();
        main.findViewById(R.id.main_tab_me).performClick();
        Ui.idle();
        // The me tab's honour list is laid out before reading texts; the joined string must
        // contain the picked honour with its second text and the other checked honour.
        View shown = main.getSupportFragmentManager().findFragmentByTag("tab_me").getView().findViewById(R.id.person_honor_list);
        shown.measure(0, 0);
        shown.layout(0, 0, 1080, 1920);
        String tags = Ui.texts(shown).toString();
        assertTrue(tags, tags.contains("优秀作品 故事大赛") && tags.contains("人气主播"));
    }

    @Test
    public void profileHoldingOneTitlePartOpensWithTheTitleIncomplete() throws Exception {
        StubBackend.login(10004L);
        // the account's character as another client saved it: the first title part alone
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(StubBackend.start() + "user/describe/add").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("x-auth-token", com.solrino.base.user.ServiceLocator.getInstance().getAccountService().getToken());
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write("{\"uid\":10004,\"type\":1,\"character\":{\"nicknameOne\":{\"id\":5103,\"name\":\"慵懒的\"}}}"
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // A 200 confirms the write landed before any editor reads the profile.
        assertEquals(200, c.getResponseCode());
        openEditor(); // its refresh keeps the profile the server holds
        // The second editor shows the incomplete string in the titles row because the account
        // holds only one title part.
        EditUserInfoActivity edit = openEditor();
        assertEquals(edit.getString(R.string.incomplete),
                ((TextView) edit.findViewById(R.id.user_titles).findViewById(R.id.right_tv)).getText().toString());
    }

    @Test
    public void pickedTitlesAreSavedOnServer() throws Exception {
        StubBackend.login(10002L);
        EditUserInfoActivity edit = openEditor();
        // The row is clicked, work is run, and it is clicked again; the picker dialog is asserted
        // only after the second click.
        edit.findViewById(R.id.user_titles).performClick();
        Ui.idle();
        edit.findViewById(R.id.user_titles).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ((PersonWheelPicker) picker.findViewById(R.id.fp_first)).setItemIndex(2);
        ((PersonWheelPicker) picker.findViewById(R.id.fp_second)).setItemIndex(1);
        // Saves with the first wheel at index 2 and the second at index 1; the server record must
        // then hold both chosen words.
        picker.findViewById(R.id.tv_double_picker_save).performClick();
        Ui.idle();
        String saved = StubBackend.get("personal/homepage/queryUserInfo?uid=10002");
        assertTrue(saved.contains("慵懒的"));
        assertTrue(saved.contains("夜猫子"));
    }
}
