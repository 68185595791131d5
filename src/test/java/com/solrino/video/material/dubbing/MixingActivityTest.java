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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.ContainerActivity;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.live.BackendTest;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class MixingActivityTest extends BackendTest {

    /** Lets the main looper, the download and the mixing thread run until the condition holds (at most 10 s). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('\n');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    private static MixingActivity openByLink(String link) {
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "user_has_agree_policy", true);
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(schema).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MixingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MixingActivity.class, next).setup().get();
    }

    @Test
    public void dubbingLinkDownloadsTheMaterialAndReachesTheMixingStep() throws Exception {
        StubBackend.login(10001L);
        // the phone has room for the material (Robolectric's file systems report 0 bytes free)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 10000, 10000, 10000);
        MixingActivity page = openByLink("kilatalker://createpia?material_id=70001&topic_id=60001");
        View downloadPage = page.findViewById(R.id.down_load_page);
        waitFor(() -> downloadPage.getVisibility() == View.GONE);

        assertEquals(View.GONE, downloadPage.getVisibility());
        assertEquals("100%", ((TextView) page.findViewById(R.id.down_load_progress)).getText().toString());
        // the muted copy of the material's video came out of the ffmpeg run
        File muted = new File(StoragePaths.getAudioDir(), "res/muteVideo.mp4");
        assertTrue(muted.exists());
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
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View topic = null;
        for (int i = 0; i < list.getChildCount() && topic == null; i++) {
            if (list.getChildAt(i).findViewById(R.id.home_topic_content1) != null) {
                topic = list.getChildAt(i);
            }
        }
        assertEquals("经典台词挑战", ((TextView) topic.findViewById(R.id.tv_home_topic_title)).getText().toString());
        View material = topic.findViewById(R.id.home_topic_content1);
        assertEquals("海边的约定", ((TextView) material.findViewById(R.id.material_name)).getText().toString());
        material.findViewById(R.id.tv_item_dubbing).performClick();
        Intent dubbing = shadowOf(picker).getNextStartedActivity();
        assertEquals(MixingActivity.class.getName(), dubbing.getComponent().getClassName());
    }

    @Test
    public void aFinishedDubOpensItsPublishPageAndIsPublished() throws Exception {
        StubBackend.login(10001L);
        // the user has verified the phone before (the auth dialog's answer)
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "is_authed10001", true);
        File merged = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dubbingVideo1.mp4");
        Files.write(merged.toPath(), "a dubbed video".getBytes(StandardCharsets.UTF_8));
        // what the mixer hands over once the merge is done (MixingPresenter.uploadDubbingVideo)
        Bundle done = new Bundle();
        done.putString("MergedVideoPath", merged.getAbsolutePath());
        done.putString("ResUnZipFilePath", new File(RuntimeEnvironment.getApplication().getCacheDir(), "res").getAbsolutePath());
        done.putLong("ThemeId", 60001L);
        done.putLong("MaterialId", 70001L);
        done.putInt("MediaDuration", 12000);
        Activity mixer = Robolectric.buildActivity(Activity.class).setup().get();
        ContainerActivity.start(mixer, MixPiaTagFragment.class, done);
        ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, shadowOf(mixer).getNextStartedActivity()).setup().get();
        ViewGroup tags = page.findViewById(R.id.select_video_tag);
        // the group of the user's last work is offered again
        waitFor(() -> tags.getChildCount() > 0 && texts(tags).contains("声音收藏家"));
        assertTrue(texts(tags).contains("声音收藏家"));
        ((EditText) page.findViewById(R.id.video_des_et)).setText("海边的约定，我来配");
        page.findViewById(R.id.tv_publish).performClick();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);

        Intent success = shadowOf(page).getNextStartedActivity();
        assertNotNull(success);
        assertEquals(PublishSuccessActivity.class.getName(), success.getComponent().getClassName());
        String works = StubBackend.get("stub/video?uid=10001");
        assertTrue(works, works.matches("(?s).*\\{[^{}]*\"title\":\"海边的约定，我来配\"[^{}]*\"materialId\":70001[^{}]*\"tags\":\\[30001\\].*"));
    }
}
