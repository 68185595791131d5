package com.solrino.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.group.dynamicnav.DynamicNavigator;
import com.solrino.group.groupdetail.GroupDetailsActivity;
import com.solrino.group.groupdetail.member.GroupMemberActivity;
import com.solrino.live.BackendTest;
import com.solrino.live.StubBackend;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupDetailsActivityTest extends BackendTest {

    /** Lets the main looper and the stand-in's answers run until the condition holds (at most 5 s). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void browseAndJoinGroup() throws Exception {
        StubBackend.login(10003L);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new DynamicNavigator().launchGroupDetail(from, 30002);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(GroupDetailsActivity.class.getName(), intent.getComponent().getClassName());

        GroupDetailsActivity detail = Robolectric.buildActivity(GroupDetailsActivity.class, intent).setup().get();
        TextView name = detail.findViewById(R.id.tv_group_name);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("配音练习室", name.getText().toString());
        detail.findViewById(R.id.join_btn).performClick();
        waitFor(() -> detail.getGroup().isJoinGroup());
        assertTrue(detail.getGroup().isJoinGroup());
        assertEquals("加入成功，你是本群第641位成员！", ShadowToast.getTextOfLatestToast());
        assertTrue(StubBackend.get("stub/group?groupId=30002").contains("\"memberIds\":[10003]"));
    }

    /** The member count on the details page opens the member list: the group's members are listed. */
    @Test
    public void memberPageListsTheMembers() throws Exception {
        StubBackend.login(10001L);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new DynamicNavigator().launchGroupDetail(from, 30001);
        GroupDetailsActivity detail = Robolectric.buildActivity(GroupDetailsActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        waitFor(() -> detail.getGroup() != null);
        detail.findViewById(R.id.tv_group_join_text).performClick();
        Intent toMembers = shadowOf(detail).getNextStartedActivity();
        assertEquals(GroupMemberActivity.class.getName(), toMembers.getComponent().getClassName());

        GroupMemberActivity members = Robolectric.buildActivity(GroupMemberActivity.class, toMembers).setup().get();
        RecyclerView list = members.findViewById(com.solrino.base.R.id.swipe_target);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("晚风", ((TextView) list.getChildAt(0).findViewById(R.id.tv_fans_name)).getText().toString());
    }

    @Test
    public void memberLeavesAfterConfirming() throws Exception {
        StubBackend.login(10002L);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new DynamicNavigator().launchGroupDetail(from, 30004);
        GroupDetailsActivity detail = Robolectric.buildActivity(GroupDetailsActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        waitFor(() -> detail.getGroup() != null);
        assertTrue(detail.getGroup().isJoinGroup());

        detail.findViewById(R.id.join_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.solrino.base.R.id.base_dialog_confirm).performClick();
        waitFor(() -> !detail.getGroup().isJoinGroup());

        assertFalse(detail.getGroup().isJoinGroup());
        assertTrue(StubBackend.get("stub/group?groupId=30004").contains("\"memberIds\":[]"));
    }

    @Test
    public void timelineTabListsTheGroupsPostsNewestFirst() throws Exception {
        StubBackend.login(10001L);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new DynamicNavigator().launchGroupDetail(from, 30001);
        GroupDetailsActivity detail = Robolectric.buildActivity(GroupDetailsActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        waitFor(() -> timeline(detail) != null && timeline(detail).getAdapter().getItemCount() > 2);
        androidx.recyclerview.widget.RecyclerView list = timeline(detail);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title_dynamic);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        // the image post of 小满, then 晚风's video (the radio show has no row in this list)
        assertEquals(java.util.Arrays.asList("今日练声打卡", "第一次配音"), titles);
    }

    /** The list of the page's timeline tab (DynamicFragment), once it is there. */
    private static androidx.recyclerview.widget.RecyclerView timeline(GroupDetailsActivity detail) {
        for (androidx.fragment.app.Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.solrino.group.groupdetail.dynamic.DynamicFragment && f.getView() != null) {
                return find(f.getView());
            }
        }
        return null;
    }

    private static androidx.recyclerview.widget.RecyclerView find(android.view.View v) {
        if (v instanceof androidx.recyclerview.widget.RecyclerView) return (androidx.recyclerview.widget.RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                androidx.recyclerview.widget.RecyclerView r = find(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
