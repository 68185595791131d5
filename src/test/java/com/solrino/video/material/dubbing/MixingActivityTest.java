/*
 * Covers the dubbing flow against StubBackend, from the dubbing link to a published dub. One test
 * opens MixingActivity through a createpia link with storage stats registered, waits for the
 * download page to hide and checks the editor layout and the muted video file. Other tests use the
 * uploadpia picker: it lists topics and their materials, and a dubbing button in a material slot
 * starts MixingActivity. A pull-down on the picker after a publish must raise a material's dub
 * count by one. openPublishPage builds the publish page from a bundle, and publish fills in the
 * description, taps publish and waits for the next activity. The group tests use
 * SearchSelectTagActivity, either through its recommendations or its search, with the result
 * handed back to the publish page by hand.
 */
package com.solrino.video.material.dubbing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.ContainerActivity;
import com.solrino.base.pages.selecttag.SearchSelectTagActivity;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.live.BackendTest;
import com.solrino.live.OnScreen;
import com.solrino.live.StubBackend;
import com.solrino.live.schema.HandleSchemaActivity;
import com.solrino.video.R;
import com.solrino.video.material.SelectPiaShowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class MixingActivityTest extends BackendTest {

    /** Lets the main looper, the download and the mixing thread run until the condition holds (at most 10 s). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 100 rounds, each of 200 ms of virtual looper time plus 100 ms of real sleep,
        // which is about 10 s of real time in all. Timing out does not fail here; the assertions
        // after it do.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
        // One more idle runs whatever the last round posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks the view tree depth first and appends each TextView's text followed by a newline; a
     * group holding TextViews "a" and "b" gives "a\nb\n". Order follows child order, which lets
     * the assertions compare the exact result.
     */
    private static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('\n');
        }
        // The instanceof test in the condition means a view that is not a group has no children to
        // visit.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    /**
     * Sets the policy flag, lets the link handler run and builds the activity it started. It
     * asserts on the way that the started activity is MixingActivity.
     */
    private static MixingActivity openByLink(String link) {
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "user_has_agree_policy", true);
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(schema).getNextStartedActivity();
        // A link that starts nothing fails here with a clear assertion instead of a
        // NullPointerException on the next line.
        assertNotNull(next);
        assertEquals(MixingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MixingActivity.class, next).setup().get();
    }

    @Test
    public void dubbingLinkDownloadsTheMaterialAndReachesTheMixingStep() throws Exception {
        StubBackend.login(10001L);
        // the phone has room for the material (Robolectric's file systems report 0 bytes free)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        // The data directory gets the same stats as external storage, so both storage roots report
        // free space.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 10000, 10000, 10000);
        // The material and topic ids come from the link's query, here 70001 and 60001.
        MixingActivity page = openByLink("kilatalker://createpia?material_id=70001&topic_id=60001");
        View downloadPage = page.findViewById(R.id.down_load_page);
        // The download page is hidden once the download and the steps after it have finished.
        waitFor(() -> downloadPage.getVisibility() == View.GONE);

        assertEquals(View.GONE, downloadPage.getVisibility());
        assertEquals("100%", ((TextView) page.findViewById(R.id.down_load_progress)).getText().toString());
        // the editor shows: the lines to dub take the room between the video and the record row
        View screen = page.getWindow().getDecorView();
        // The window is laid out at 720 x 1280 so that view heights hold real values.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        // Over 400 of the 1280 px means the list of lines fills the space between the video and
        // the record row.
        assertTrue(page.findViewById(R.id.lv_lrc).getHeight() > 400);
        assertEquals("完成", ((TextView) page.findViewById(R.id.complete_btn)).getText().toString());
        // the muted copy of the material's video came out of the ffmpeg run
        File muted = new File(StoragePaths.getAudioDir(), "res/muteVideo.mp4");
        assertTrue(muted.exists());
        // The muted file's bytes, read as UTF-8, must equal the text StubBackend serves for
        // material 70001's video.
        assertEquals("placeholder video of material 70001", new String(Files.readAllBytes(muted.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void theDubbingPickerListsTopicsAndOpensAMaterialsDubbingPage() throws Exception {
        StubBackend.login(10003L);
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "user_has_agree_policy", true);
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://uploadpia"))).setup().get();
        Intent next = shadowOf(schema).getNextStartedActivity();
        assertEquals(SelectPiaShowActivity.class.getName(), next.getComponent().getClassName());
        SelectPiaShowActivity picker = Robolectric.buildActivity(SelectPiaShowActivity.class, next).setup().get();
        RecyclerView list = picker.findViewById(R.id.swipe_target);
        // Waits for more than one row, because the topic row is not necessarily the first.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View topic = null;
        // Stops at the first child that holds a material slot; if none holds one, topic stays null
        // and the next line fails with a NullPointerException.
        for (int i = 0; i < list.getChildCount() && topic == null; i++) {
            if (list.getChildAt(i).findViewById(R.id.home_topic_content1) != null) {
                topic = list.getChildAt(i);
            }
        }
        assertEquals("经典台词挑战", ((TextView) topic.findViewById(R.id.tv_home_topic_title)).getText().toString());
        View material = topic.findViewById(R.id.home_topic_content1);
        assertEquals("海边的约定", ((TextView) material.findViewById(R.id.material_name)).getText().toString());
        // The dubbing button inside the slot is what starts the dubbing page.
        material.findViewById(R.id.tv_item_dubbing).performClick();
        Intent dubbing = shadowOf(picker).getNextStartedActivity();
        assertEquals(MixingActivity.class.getName(), dubbing.getComponent().getClassName());
    }

    /** The first material slot of the picker's topic row, after laying the list out on a 720x1280 screen. */
    private static View firstMaterial(RecyclerView list) {
        // Laid out on each call, so rows rebound after a refresh show their new text when it is
        // called again inside waitFor.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        for (int i = 0; i < list.getChildCount(); i++) {
            View material = list.getChildAt(i).findViewById(R.id.home_topic_content1);
            if (material != null) {
                return material;
            }
        }
        // Null means no visible row holds a material slot.
        return null;
    }

    @Test
    public void pullingThePickerDownAfterADubIsPublishedShowsItInTheDubCount() throws Exception {
        StubBackend.login(10001L);
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "user_has_agree_policy", true);
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://uploadpia"))).setup().get();
        SelectPiaShowActivity picker = Robolectric.buildActivity(SelectPiaShowActivity.class,
                shadowOf(schema).getNextStartedActivity()).setup().get();
        RecyclerView list = picker.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        View material = firstMaterial(list);
        assertEquals("海边的约定", ((TextView) material.findViewById(R.id.material_name)).getText().toString());
        // The count text is kept as a final String so the wait's lambda can compare against it.
        final String before = ((TextView) material.findViewById(R.id.dubbing_human_num)).getText().toString();

        // the user dubs that material and publishes the dub, then is back on the picker
        publish(openPublishPage(10001L), "海边的约定，再配一次", false);

        // and pulls the list down from its top
        long t = SystemClock.uptimeMillis();
        // All events share time t; the drag starts 200 px from the list's top.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 360, 200, 0));
        // Twenty move steps of 40 px, from 240 to 1000, pull the list 800 px down in all.
        for (int y = 240; y <= 1000; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 360, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 360, 1000, 0));
        // Waits until the first slot's count text differs from the value read before.
        waitFor(() -> !before.equals(((TextView) firstMaterial(list).findViewById(R.id.dubbing_human_num)).getText().toString()));

        View refreshed = firstMaterial(list);
        assertEquals("海边的约定", ((TextView) refreshed.findViewById(R.id.material_name)).getText().toString());
        // The count is parsed as an integer and must have gone up by exactly one; for example "3"
        // becomes "4". Text that is not a number makes parseInt throw.
        assertEquals(String.valueOf(Integer.parseInt(before) + 1),
                ((TextView) refreshed.findViewById(R.id.dubbing_human_num)).getText().toString());
    }

    /** The dub's publish page as the mixer opens it once the merge is done (MixingPresenter.uploadDubbingVideo). */
    private static ContainerActivity openPublishPage(long uid) throws Exception {
        StubBackend.login(uid);
        // the user has verified the phone before (the auth dialog's answer)
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "is_authed" + uid, true);
        File merged = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dubbingVideo1.mp4");
        // The merged video file must exist at the path passed in the bundle below.
        Files.write(merged.toPath(), "a dubbed video".getBytes(StandardCharsets.UTF_8));
        Bundle done = new Bundle();
        done.putString("MergedVideoPath", merged.getAbsolutePath());
        // The res path points into the cache directory; nothing is written there.
        done.putString("ResUnZipFilePath", new File(RuntimeEnvironment.getApplication().getCacheDir(), "res").getAbsolutePath());
        done.putLong("ThemeId", 60001L);
        done.putLong("MaterialId", 70001L);
        // The bundle carries topic 60001, material 70001 and a media duration of 12000.
        done.putInt("MediaDuration", 12000);
        Activity mixer = Robolectric.buildActivity(Activity.class).setup().get();
        ContainerActivity.start(mixer, MixPiaTagFragment.class, done);
        // The host only records the intent that ContainerActivity.start fired; the publish page
        // hosting MixPiaTagFragment is built from it.
        return Robolectric.buildActivity(ContainerActivity.class, shadowOf(mixer).getNextStartedActivity()).setup().get();
    }

    /** Publishes with the description; a group not joined is joined through the dialog that asks. */
    private static void publish(ContainerActivity page, String description, boolean asksToJoin) throws Exception {
        ((EditText) OnScreen.seen(page.findViewById(R.id.video_des_et))).setText(description);
        // Taps publish through OnScreen, in the same way the description field above is reached
        // through OnScreen.seen.
        OnScreen.tap(page.findViewById(R.id.tv_publish));
        if (asksToJoin) {
            // The join dialog may appear after a delay, so the test waits until it is showing
            // before pressing confirm.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();
        }
        // peekNextStartedActivity leaves the intent in place, so the caller can still take it with
        // getNextStartedActivity.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
    }

    /** On a phone's screen: the description and 发布 are tapped where they show. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void aFinishedDubOpensItsPublishPageAndIsPublished() throws Exception {
        // User 10001 has a group to offer, unlike user 10003 in the tests below.
        ContainerActivity page = openPublishPage(10001L);
        // the bar says 取消 and 发布; the description says what it is for
        assertEquals("取消", ((TextView) OnScreen.seen(page.findViewById(R.id.iv_cancle))).getText().toString());
        assertEquals("发布", ((TextView) page.findViewById(R.id.tv_publish)).getText().toString());
        assertEquals("添加配音简介", ((EditText) page.findViewById(R.id.video_des_et)).getHint().toString());
        ViewGroup tags = page.findViewById(R.id.select_video_tag);
        // the group of the user's last work is offered again
        waitFor(() -> tags.getChildCount() > 0 && texts(tags).contains("声音收藏家"));
        assertTrue(texts(tags).contains("声音收藏家"));
        publish(page, "海边的约定，我来配", false);

        // This takes the intent that publish only peeked at.
        Intent success = shadowOf(page).getNextStartedActivity();
        assertNotNull(success);
        assertEquals(PublishSuccessActivity.class.getName(), success.getComponent().getClassName());
        // The works stored for user 10001 are read back to check what was published.
        String works = StubBackend.get("stub/video?uid=10001");
        // Each [^{}]* keeps the title, material id 70001 and tag list [30001] inside the same JSON
        // object, in that order. The works string is the failure message.
        assertTrue(works, works.matches("(?s).*\\{[^{}]*\"title\":\"海边的约定，我来配\"[^{}]*\"materialId\":70001[^{}]*\"tags\":\\[30001\\].*"));
    }

    /** A tap on the tag list's add entry (the user has no group to offer): the group picker's intent. */
    private static Intent tapAddGroup(ContainerActivity page) throws Exception {
        ViewGroup tags = page.findViewById(R.id.select_video_tag);
        waitFor(() -> texts(tags).contains("选择发布的圈子"));
        // The add entry is expected to be the tag list's first child.
        tags.getChildAt(0).performClick();
        Intent pickerIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(SearchSelectTagActivity.class.getName(), pickerIntent.getComponent().getClassName());
        return pickerIntent;
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void aUserWithoutAGroupPicksOneInThePickerJoinsItAndPublishes() throws Exception {
        // User 10003 has no group, so the tag list shows the add entry instead of a group.
        ContainerActivity page = openPublishPage(10003L);
        ViewGroup tags = page.findViewById(R.id.select_video_tag);
        Intent pickerIntent = tapAddGroup(page);
        SearchSelectTagActivity picker = Robolectric.buildActivity(SearchSelectTagActivity.class, pickerIntent).setup().get();
        ViewGroup recommended = picker.findViewById(R.id.fl_recommend_tags);
        waitFor(() -> texts(recommended).contains("配音练习室"));
        // no group yet: the picker says so and recommends the hottest groups first
        assertEquals(View.VISIBLE, picker.findViewById(R.id.joined_group_empty_view).getVisibility());
        assertTrue(texts(picker.findViewById(R.id.joined_group_empty_view)).contains("还没有加入圈子"));
        // The exact string fixes both the names and their order, four groups with the hottest
        // first.
        assertEquals("声音收藏家\n广播剧同好\n配音练习室\n夜读电台\n", texts(recommended));
        // Index 2 is the third row, the group checked by name just above.
        View row = recommended.getChildAt(2);
        row.findViewById(R.id.tv_group_name).performClick();
        // Picking a group finishes the picker at once.
        assertTrue(picker.isFinishing());
        // The picker's result code and data are handed to the publish page, since separately built
        // activities do not pass results on their own.
        shadowOf(page).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(texts(tags).contains("配音练习室"));

        // publishing into a group not joined asks first; "join and publish" joins it and publishes
        publish(page, "我也来配一段", true);
        assertEquals(PublishSuccessActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The stored work's tag list must be [30002], the id of the group just picked.
        assertTrue(StubBackend.get("stub/video?uid=10003"), StubBackend.get("stub/video?uid=10003").matches("(?s).*\"title\":\"我也来配一段\"[^{}]*\"tags\":\\[30002\\].*"));
        // The group's stored record must now include user 10003.
        assertTrue(StubBackend.get("stub/group?groupId=30002").contains("10003"));
    }

    @Test
    public void thePickersSearchFindsAGroupByItsName() throws Exception {
        ContainerActivity page = openPublishPage(10003L);
        ViewGroup tags = page.findViewById(R.id.select_video_tag);
        Intent pickerIntent = tapAddGroup(page);
        SearchSelectTagActivity picker = Robolectric.buildActivity(SearchSelectTagActivity.class, pickerIntent).setup().get();
        EditText input = picker.findViewById(R.id.et_search_input);
        input.setText("广播");
        // Setting the text alone does not search; the search editor action starts it.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = picker.findViewById(R.id.swipe_target);
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        results.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 720, 1280);
        // Only one group matches the search text.
        assertEquals(1, results.getAdapter().getItemCount());
        // Each result row is itself a TextView holding the group name.
        assertEquals("广播剧同好", ((TextView) results.getChildAt(0)).getText().toString());
        results.getChildAt(0).performClick();
        // The result is handed back by hand, as in the recommendation test.
        shadowOf(page).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(texts(tags).contains("广播剧同好"));
    }
}
