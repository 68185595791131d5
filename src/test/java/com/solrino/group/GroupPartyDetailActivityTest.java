package com.solrino.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.group.groupactivity.GroupPartyDetailActivity;
import com.solrino.group.groupactivity.view.PartyHeaderView;
import com.solrino.group.groupdetail.GroupDetailsActivity;
import com.solrino.live.BackendTest;
import com.solrino.live.StubBackend;
import com.solrino.live.schema.HandleSchemaActivity;
import com.solrino.video.publish.PublishImageActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupPartyDetailActivityTest extends BackendTest {

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every text shown under root. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView && root.isShown()) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** uid signed in opens party 55001 of group 30002 and waits until its header, its group and the join bar show. */
    private static GroupPartyDetailActivity openParty(long uid) throws Exception {
        StubBackend.login(uid);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GroupPartyDetailActivity.launch(from, 55001L, 30002);
        GroupPartyDetailActivity page = Robolectric.buildActivity(GroupPartyDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        View root = page.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("配音接力赛") && texts(root).contains("配音练习室") && texts(root).contains("参与派对"));
        return page;
    }

    /** On a phone's screen: the title bar's arrow beside the group's name leads to the group. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void partyPageShowsItsGroupAndTheParty() throws Exception {
        GroupPartyDetailActivity page = openParty(10001L);
        View root = page.getWindow().getDecorView();

        assertEquals("配音练习室", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // the party's header in the feed: its title and description
        assertEquals(true, texts(root).contains("配音接力赛"));
        assertEquals(true, texts(root).contains("接上一位的台词继续配"));
        // the party is running: the join bar offers to join
        assertEquals("参与派对", ((TextView) page.findViewById(R.id.tv_join_party)).getText().toString());
        com.solrino.live.OnScreen.tap(page.findViewById(R.id.iv_go_look));
        assertEquals(GroupDetailsActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** 参与派对 by one not in the group, tapped in the page's bottom bar on a phone's screen: the dialog says to join first and offers 参与活动. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void joiningThePartyOutsideTheGroupAsksToJoinTheGroup() throws Exception {
        com.solrino.live.OnScreen.tap(openParty(10002L).findViewById(R.id.tv_join_party));
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(java.util.Arrays.asList("加入配音练习室后才能参与派对", "取消", "参与活动"), texts(ask.getWindow().getDecorView()));
    }

    /** A member's video published through the party's publish link is one of the party's posts: its page counts it. */
    @Test
    public void videoPublishedToThePartyIsOneOfItsPosts() throws Exception {
        GroupDetailsActivity group = GroupPublishFragmentTest.openGroup(10001L, 30002);
        group.findViewById(R.id.join_btn).performClick();
        waitFor(() -> group.getGroup().isJoinGroup());
        GroupDetailsActivityTest.phoneWithAVideo();
        HandleSchemaActivity link = Robolectric.buildActivity(HandleSchemaActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("kilatalker://selectImageToPublish?group_id=30002&group_name=配音练习室&groupActivityId=55001"))).setup().get();
        GroupDetailsActivityTest.publishPickedVideo(Robolectric.buildActivity(PublishImageActivity.class,
                GroupDetailsActivityTest.nextStarted(link, PublishImageActivity.class)).setup().get(), "接力第二棒");

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GroupPartyDetailActivity.launch(from, 55001L, 30002);
        GroupPartyDetailActivity page = Robolectric.buildActivity(GroupPartyDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        View root = page.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("配音接力赛"));
        // the header's third line counts the party's posts
        assertEquals("1", ((TextView) find(root, PartyHeaderView.class).getChildAt(2)).getText().toString());
    }

    /** A member's 参与派对, touched on a phone's screen, on the running party opens the publish path its release types allow (image posts). */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void memberJoiningThePartyGetsTheImagePublishPage() throws Exception {
        GroupDetailsActivity group = GroupPublishFragmentTest.openGroup(10001L, 30002);
        group.findViewById(R.id.join_btn).performClick();
        waitFor(() -> group.getGroup().isJoinGroup());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GroupPartyDetailActivity.launch(from, 55001L, 30002);
        GroupPartyDetailActivity page = Robolectric.buildActivity(GroupPartyDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        View root = page.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("配音接力赛") && texts(root).contains("配音练习室") && texts(root).contains("参与派对"));

        com.solrino.live.OnScreen.tap(page.findViewById(R.id.tv_join_party));
        assertEquals(PublishImageActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** The first view of the given type under v. */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The server answers 150 for a party that is gone: the page says so and offers no join. */
    @Test
    public void gonePartyShowsItIsGoneAndNoJoinBar() throws Exception {
        StubBackend.login(10001L);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GroupPartyDetailActivity.launch(from, 59999L, 30002);
        GroupPartyDetailActivity page = Robolectric.buildActivity(GroupPartyDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        View root = page.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("该活动已不存在"));

        assertEquals(true, texts(root).contains("该活动已不存在"));
        assertEquals(View.GONE, page.findViewById(R.id.fl_join).getVisibility());
    }
}
