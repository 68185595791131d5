/*
 * Checks the publish menu that GroupEntryHelper.enterGroup adds to a group's details page, once as
 * a leader and once as a member. openGroup, which other tests in this package also use, signs in a
 * uid and waits until the details page has its group. Each test then enters the group, idles the
 * looper and finds the menu fragment by its tag to inspect its entries.
 */
package com.solrino.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.solrino.group.dynamicnav.DynamicNavigator;
import com.solrino.group.groupactivity.CreatePartyActivity;
import com.solrino.group.groupdetail.GroupDetailsActivity;
import com.solrino.group.publish.GroupEntryHelper;
import com.solrino.group.publish.GroupPublishFragment;
import com.solrino.live.BackendTest;
import com.solrino.live.StubBackend;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GroupPublishFragmentTest extends BackendTest {

    /** Lets the main looper and the stand-in's answers run until the condition holds (at most 5 s). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** uid opens the group's page, once its group is there. */
    static GroupDetailsActivity openGroup(long uid, int groupId) throws Exception {
        StubBackend.login(uid);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new DynamicNavigator().launchGroupDetail(from, groupId);
        GroupDetailsActivity detail = Robolectric.buildActivity(GroupDetailsActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        waitFor(() -> detail.getGroup() != null);
        return detail;
    }

    /**
     * Account 10001 in group 30001 sees the create-party entry; tapping it asks for confirmation,
     * and confirming starts CreatePartyActivity carrying the group id.
     */
    @Test
    public void leaderStartsAPartyFromThePublishMenu() throws Exception {
        GroupDetailsActivity detail = openGroup(10001L, 30001);
        GroupEntryHelper.enterGroup(detail, detail.getGroup());
        // The looper is idled so the menu fragment added by enterGroup is in place before it is
        // looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        GroupPublishFragment menu = (GroupPublishFragment) detail.getSupportFragmentManager().findFragmentByTag("GroupPublishFragment");
        View party = menu.getView().findViewById(R.id.create_party_layout);
        assertEquals(View.VISIBLE, party.getVisibility());

        party.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.solrino.base.R.id.base_dialog_confirm).performClick();
        // The start may follow a backend reply, so the test peeks, which leaves the intent queued,
        // until one appears, and only then takes it.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);

        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(CreatePartyActivity.class.getName(), next.getComponent().getClassName());
        // A default of 0 makes a missing extra fail the check instead of matching.
        assertEquals(30001, next.getIntExtra(CreatePartyActivity.EXTRA_GROUP_ID, 0));
    }

    /**
     * The same user in group 30003 gets no party entry but still has the post entry.
     */
    @Test
    public void memberSeesNoPartyEntry() throws Exception {
        GroupDetailsActivity detail = openGroup(10001L, 30003);
        GroupEntryHelper.enterGroup(detail, detail.getGroup());
        shadowOf(Looper.getMainLooper()).idle();
        GroupPublishFragment menu = (GroupPublishFragment) detail.getSupportFragmentManager().findFragmentByTag("GroupPublishFragment");
        assertEquals(View.GONE, menu.getView().findViewById(R.id.create_party_layout).getVisibility());
        assertTrue(menu.getView().findViewById(R.id.create_dynamic_layout).isShown());
    }
}
