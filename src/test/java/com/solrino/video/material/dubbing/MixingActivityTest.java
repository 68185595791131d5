package com.solrino.video.material.dubbing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.storage.StoragePaths;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.live.BackendTest;
import com.solrino.live.StubBackend;
import com.solrino.live.schema.HandleSchemaActivity;
import com.solrino.video.R;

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
}
