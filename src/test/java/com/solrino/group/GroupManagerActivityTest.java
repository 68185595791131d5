/*
 * Drives the group management screens under Robolectric against StubBackend by signing in a user
 * with StubBackend.login and then walking the activity chain, building each next activity from the
 * intent the previous one started. waitFor pumps the main looper until an asynchronous load
 * settles. openDataModify reaches group 30004's data page from its details page. Edits go through
 * CommonInputActivity, whose result is handed back by hand with receiveResult. Each change is
 * checked both on screen and in the group record that StubBackend returns.
 */
package com.solrino.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solrino.base.input.CommonInputActivity;
import com.solrino.group.dynamicnav.DynamicNavigator;
import com.solrino.group.groupdetail.GroupDetailsActivity;
import com.solrino.group.groupdetail.groupmanager.GroupDataModifyActivity;
import com.solrino.group.groupdetail.groupmanager.GroupManagerActivity;
import com.solrino.group.groupdetail.groupmanager.groupdes.GroupDesModifyActivity;
import com.solrino.library.view.TitleBar;
import com.solrino.live.BackendTest;
import com.solrino.live.OnScreen;
import com.solrino.live.StubBackend;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GroupManagerActivityTest extends BackendTest {

    /** Lets the main looper and the stand-in's answers run until the condition holds (at most 5 s). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so one that already holds costs no wait; the
        // 100 ms real sleep gives work on other threads, such as HTTP replies, time to arrive
        // between looper rounds.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        // A final idle runs whatever the last round posted, even when the loop ran out without the
        // condition holding, so a timeout is reported by the caller's assertion, not here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The leader opens the group's data page from the details page's settings. */
    private static GroupDataModifyActivity openDataModify(long uid) throws Exception {
        // The login comes first so every page built below belongs to this uid.
        StubBackend.login(uid);
        // A plain Activity serves only as a starting context whose started intent its shadow
        // captures.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new DynamicNavigator().launchGroupDetail(from, 30004);
        // Robolectric only records started activities, so each hop builds the target activity from
        // the intent captured on the previous one.
        GroupDetailsActivity detail = Robolectric.buildActivity(GroupDetailsActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // The settings icon is tapped only once getGroup() is non-null, because the details page
        // fills in from the backend asynchronously.
        waitFor(() -> detail.getGroup() != null);
        OnScreen.tap(detail.findViewById(R.id.iv_setting));
        Intent toManager = shadowOf(detail).getNextStartedActivity();
        GroupManagerActivity manager = Robolectric.buildActivity(GroupManagerActivity.class, toManager).setup().get();
        // the manage page's title bar names it and leads back
        TitleBar bar = manager.findViewById(R.id.title_bar);
        assertEquals("小组管理", ((TextView) OnScreen.seen(bar.findViewById(com.solrino.base.R.id.tv_title))).getText().toString());
        OnScreen.seen(bar.findViewById(com.solrino.base.R.id.tv_back));
        OnScreen.tap(manager.findViewById(R.id.rl_group_data_modify));
        // Tapping the data row only records an intent, so the data page is built here from the
        // intent the manager started.
        return Robolectric.buildActivity(GroupDataModifyActivity.class, shadowOf(manager).getNextStartedActivity()).setup().get();
    }

    /**
     * A leader renames group 30004 on a phone-sized screen: the new name shows on the data page
     * and is stored in the group record.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void leaderRenamesGroup() throws Exception {
        GroupDataModifyActivity modify = openDataModify(10002L);
        TextView name = modify.findViewById(R.id.iv_group_data_modify_name);
        // The starting name is checked first, so the later assertion proves a change and not a
        // name that was already there.
        assertEquals("夜读电台", name.getText().toString());

        modify.findViewById(R.id.rl_group_data_modify_name).performClick();
        // The name row starts the input for a result; the captured IntentForResult keeps the
        // intent that must be passed back with the answer.
        ShadowActivity.IntentForResult toInput = shadowOf(modify).getNextStartedActivityForResult();
        CommonInputActivity input = Robolectric.buildActivity(CommonInputActivity.class, toInput.intent).setup().get();
        ((EditText) input.findViewById(com.solrino.base.R.id.content_et)).setText("夜读电台·周末版");
        input.findViewById(com.solrino.base.R.id.tv_right).performClick();
        // The input finishes only after its right title button has saved, so waitFor polls
        // isFinishing.
        waitFor(input::isFinishing);

        assertTrue(input.isFinishing());
        // Robolectric does not deliver activity results by itself, so the input's result code and
        // intent are replayed into the data page, which then updates its name field.
        shadowOf(modify).receiveResult(toInput.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        assertEquals("夜读电台·周末版", name.getText().toString());
        // Reading the group back from StubBackend proves the rename reached the server and not
        // just the screen; the match is on the raw JSON text.
        assertTrue(StubBackend.get("stub/group?groupId=30004").contains("\"name\":\"夜读电台·周末版\""));
    }

    /** The leader writes the group's introduction on its intro page and saves it: the group holds it. */
    @Test
    public void leaderEditsTheIntroduction() throws Exception {
        // Same route as openDataModify up to the manager page, but with performClick instead of
        // OnScreen.tap and without the title bar checks.
        StubBackend.login(10002L);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new DynamicNavigator().launchGroupDetail(from, 30004);
        GroupDetailsActivity detail = Robolectric.buildActivity(GroupDetailsActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        waitFor(() -> detail.getGroup() != null);
        detail.findViewById(R.id.iv_setting).performClick();
        GroupManagerActivity manager = Robolectric.buildActivity(GroupManagerActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        manager.findViewById(R.id.rl_group_des_modify).performClick();
        GroupDesModifyActivity intro = Robolectric.buildActivity(GroupDesModifyActivity.class, shadowOf(manager).getNextStartedActivity()).setup().get();

        intro.findViewById(R.id.rl_group_intro_modify_name).performClick();
        ShadowActivity.IntentForResult toInput = shadowOf(intro).getNextStartedActivityForResult();
        CommonInputActivity input = Robolectric.buildActivity(CommonInputActivity.class, toInput.intent).setup().get();
        ((EditText) input.findViewById(com.solrino.base.R.id.content_et)).setText("每晚十点，一起读一段书");
        input.findViewById(com.solrino.base.R.id.tv_right).performClick();
        waitFor(input::isFinishing);
        // The input's result goes back to the intro page, which shows the text but sends it only
        // when its own title bar button is pressed.
        shadowOf(intro).receiveResult(toInput.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        assertEquals("每晚十点，一起读一段书", ((TextView) intro.findViewById(R.id.iv_group_intro_modify_name)).getText().toString());
        intro.findViewById(R.id.title_bar).findViewById(com.solrino.base.R.id.tv_right).performClick();
        // No screen state marks the save, so the backend itself is polled; an exception from the
        // get counts as not yet saved and the loop keeps trying.
        waitFor(() -> {
            try {
                return StubBackend.get("stub/group?groupId=30004").contains("每晚十点");
            } catch (Exception e) {
                return false;
            }
        });

        // The polling only looked for the opening words, while this check asserts the whole stored
        // field.
        assertTrue(StubBackend.get("stub/group?groupId=30004").contains("\"groupBriefIntroduce\":\"每晚十点，一起读一段书\""));
    }

    /**
     * Account 10003 opening group 30004 finds the settings icon gone, unlike the leader account
     * 10002 used above.
     */
    @Test
    public void onlyTheLeaderSeesTheSettings() throws Exception {
        StubBackend.login(10003L);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new DynamicNavigator().launchGroupDetail(from, 30004);
        GroupDetailsActivity detail = Robolectric.buildActivity(GroupDetailsActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        waitFor(() -> detail.getGroup() != null);
        assertEquals(View.GONE, detail.findViewById(R.id.iv_setting).getVisibility());
    }
}
