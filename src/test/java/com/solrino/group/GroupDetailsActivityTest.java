package com.solrino.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.ContainerActivity;
import com.solrino.base.utils.PrefsHelper;

import com.solrino.group.dynamicnav.DynamicNavigator;
import com.solrino.group.groupdetail.GroupDetailsActivity;
import com.solrino.group.groupdetail.member.GroupMemberActivity;
import com.solrino.group.groupdetail.signin.PunchCardDialog;
import com.solrino.live.BackendTest;
import com.solrino.live.OnScreen;
import com.solrino.live.StubBackend;
import com.solrino.video.publish.PublishImageActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupDetailsActivityTest extends BackendTest {

    /** The camera's file goes through FileProvider, whose roots cache holds an earlier test's data dir. */
    @Before
    public void freshFileProviderRoots() throws Exception {
        new CreatePartyActivityTest().freshFileProviderRoots();
    }

    /** Lets the main looper and the stand-in's answers run until the condition holds (at most 5 s). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** On a phone's screen: the group's name and join button above its tabs, whose second tab turns the pager. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp-xhdpi")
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
        OnScreen.seen(name);
        com.google.android.material.tabs.TabLayout tabs = detail.findViewById(R.id.tabLayout);
        waitFor(() -> tabs.getTabCount() > 1);
        com.google.android.material.tabs.TabLayout.Tab second = tabs.getTabAt(1);
        assertEquals(second.getText().toString(), ((TextView) second.getCustomView().findViewById(android.R.id.text1)).getText().toString());
        OnScreen.tap(second.view);
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) OnScreen.seen(detail.findViewById(R.id.viewPager))).getCurrentItem());
        OnScreen.tap(detail.findViewById(R.id.join_btn));
        waitFor(() -> detail.getGroup().isJoinGroup());
        assertTrue(detail.getGroup().isJoinGroup());
        // no one had joined the group before: its count is its members
        assertEquals("加入成功，你是本群第1位成员！", ShadowToast.getTextOfLatestToast());
        assertTrue(StubBackend.get("stub/group?groupId=30002").contains("\"memberNum\":1,"));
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
        // the group's member count is its one member
        assertEquals("1成员", ((TextView) detail.findViewById(R.id.tv_group_join_text)).getText().toString());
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

    /**
     * A first visit of a group's page offers to follow its members the user does not follow yet:
     * 晚风 and 北辰 join; 小满 follows 晚风 already, so only 北辰 is offered; a second visit offers none.
     */
    @Test
    public void firstVisitOffersToFollowOnlyTheMembersNotFollowedYet() throws Exception {
        for (long uid : new long[] {10001L, 10002L}) {
            GroupDetailsActivity joining = GroupPublishFragmentTest.openGroup(uid, 30003);
            joining.findViewById(R.id.join_btn).performClick();
            waitFor(() -> joining.getGroup().isJoinGroup());
        }

        GroupDetailsActivity visit = GroupPublishFragmentTest.openGroup(10003L, 30003);
        waitFor(() -> visit.getSupportFragmentManager().findFragmentByTag("groupBatchAttentionFragment") != null);
        androidx.fragment.app.DialogFragment offer = (androidx.fragment.app.DialogFragment)
                visit.getSupportFragmentManager().findFragmentByTag("groupBatchAttentionFragment");
        View shown = offer.getDialog().getWindow().getDecorView();
        shown.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        shown.layout(0, 0, 1080, 1920);
        assertTrue(findText(shown, "北辰") != null);
        assertTrue(findText(shown, "晚风") == null);

        GroupDetailsActivity again = GroupPublishFragmentTest.openGroup(10003L, 30003);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.getSupportFragmentManager().findFragmentByTag("groupBatchAttentionFragment") == null);
    }

    /** 10001 has not checked in today: she closes the check-in card that comes up by itself on the group page. */
    private static void closeCheckInCard() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PunchCardDialog && ShadowDialog.getLatestDialog().isShowing());
        OnScreen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_clock_in_close));
    }

    /** The chooser's item showing text, shown by the group page's publish button. */
    static View chooserItem(String text) {
        View item = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        return item;
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String held(String path) {
        try {
            return StubBackend.get(path);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A member publishes from the group page a video picked from the album and a photo just taken:
     * both show in the group's timeline.
     */
    /** 10001 verified the phone, agreed to the policy and let the app at the storage and camera before; the phone holds a video. */
    static void phoneWithAVideo() throws Exception {
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "is_authed10001", true);
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "user_has_agree_policy", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        Files.write(new File(movies, "choir.mp4").toPath(), "a clip of the choir".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The next page of the given class started with its data, once it is started (a page that a
     * finished publish returns to may stand before it, started without data).
     */
    static Intent nextStarted(Activity from, Class<?> page) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent next = shadowOf(from).getNextStartedActivity(); found[0] == null && next != null; next = shadowOf(from).getNextStartedActivity()) {
                if (next.getComponent() != null && page.getName().equals(next.getComponent().getClassName()) && next.getExtras() != null) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The publish page opened with the album: the picker hands on the phone's video, which 10001 publishes with text. */
    static void publishPickedVideo(PublishImageActivity album, String text) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        MultiImageSelectorActivity pick = Robolectric.buildActivity(MultiImageSelectorActivity.class,
                shadowOf(album).getNextStartedActivityForResult().intent).setup().get();
        ContainerActivity video = Robolectric.buildActivity(ContainerActivity.class, shadowOf(pick).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) video.findViewById(com.solrino.video.R.id.video_des_et)).setText(text);
        video.findViewById(com.solrino.video.R.id.tv_publish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // on mobile data: the user publishes anyway
        ShadowDialog.getLatestDialog().findViewById(com.solrino.base.R.id.base_dialog_confirm).performClick();
        waitFor(() -> held("stub/video?uid=10001").contains(text));
        assertTrue(held("stub/video?uid=10001").contains(text));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void videoAndPhotoPublishedFromTheGroupPageShowInItsTimeline() throws Exception {
        phoneWithAVideo();
        GroupDetailsActivity detail = GroupPublishFragmentTest.openGroup(10001L, 30001);
        closeCheckInCard();

        // the album's newest video goes on to the video publish page
        detail.findViewById(R.id.iv_group_publish).performClick();
        chooserItem(detail.getString(R.string.group_publish_dynamic_dialog_item1)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        publishPickedVideo(Robolectric.buildActivity(PublishImageActivity.class, nextStarted(detail, PublishImageActivity.class)).setup().get(), "合唱排练");

        // back on the group page, a photo taken with the camera goes to the image post page
        PublishImageActivity post = photoPostFromGroupPage();
        ((EditText) post.findViewById(com.solrino.video.R.id.et_img_title)).setText("排练现场");
        post.findViewById(com.solrino.video.R.id.tv_publish).performClick();
        waitFor(() -> held("stub/imgtxt?uid=10001").contains("排练现场"));
        assertTrue(held("stub/imgtxt?uid=10001").contains("排练现场"));

        GroupDetailsActivity again = GroupPublishFragmentTest.openGroup(10001L, 30001);
        waitFor(() -> timeline(again) != null && timeline(again).getAdapter().getItemCount() > 4);
        RecyclerView list = timeline(again);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title_dynamic);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        assertEquals(titles.toString(), "排练现场", titles.get(0));
        assertTrue(titles.toString(), titles.size() == 4);
    }

    /** 10001 on group 30001's page (a phone's screen) touches publish and 拍摄 in its sheet, and takes a photo: the image post page it goes to. */
    private static PublishImageActivity photoPostFromGroupPage() throws Exception {
        GroupDetailsActivity back = GroupPublishFragmentTest.openGroup(10001L, 30001);
        closeCheckInCard();
        OnScreen.tap(back.findViewById(R.id.iv_group_publish));
        shadowOf(Looper.getMainLooper()).idle();
        OnScreen.tap(chooserItem(back.getString(R.string.group_publish_dynamic_dialog_item0)));
        ShadowActivity.IntentForResult camera = shadowOf(back).getNextStartedActivityForResult();
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(220, 180, 40));
        shadowOf(back).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        PublishImageActivity post = Robolectric.buildActivity(PublishImageActivity.class, nextStarted(back, PublishImageActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return post;
    }

    /** A photo post from the group page whose title was refused for a word is published once retitled. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void photoRetitledAfterASensitiveWordIsPublished() throws Exception {
        phoneWithAVideo();
        PublishImageActivity post = photoPostFromGroupPage();
        EditText title = post.findViewById(com.solrino.video.R.id.et_img_title);
        title.setText("赌博夜读");
        post.findViewById(com.solrino.video.R.id.tv_publish).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // the user writes a new title (the button takes no second tap within a second)
        Thread.sleep(1100);
        title.setText("台灯下的合影");
        post.findViewById(com.solrino.video.R.id.tv_publish).performClick();
        waitFor(() -> held("stub/imgtxt?uid=10001").contains("台灯下的合影"));
        assertTrue(held("stub/imgtxt?uid=10001").contains("台灯下的合影"));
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
