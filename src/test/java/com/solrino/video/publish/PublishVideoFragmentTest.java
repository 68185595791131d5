/*
 * Robolectric tests for the video publish flow, reached through kilatalker links that
 * HandleSchemaActivity turns into started activities. The test follows the chain with
 * getNextStartedActivity, building each ContainerActivity, PublishImageActivity or picker from the
 * intent the previous step started. One test grants storage permission, picks a video from the
 * Movies folder, fills the introduction, confirms the dialog and checks the stub/video store. The
 * other opens from a group link, starts a publish and leaves the page before the group check
 * answers, then checks that nothing was stored.
 */
package com.solrino.video.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.ContainerActivity;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.live.BackendTest;
import com.solrino.live.OnScreen;
import com.solrino.live.StubBackend;
import com.solrino.live.schema.HandleSchemaActivity;
import com.solrino.video.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PublishVideoFragmentTest extends BackendTest {

    /** Lets the main looper, the upload threads and the stand-in's answers run until the condition holds (at most 10 s). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop polls exactly as in the image tests: 200 ms of looper time and 100 ms of real
        // sleep per round, for up to 100 rounds, with no throw on timeout.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the raw JSON text of the user's stored videos. Checked exceptions are wrapped so the
     * call can be used inside a lambda.
     */
    private static String videos(long uid) {
        try {
            return StubBackend.get("stub/video?uid=" + uid);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * An exact 720×1280 measure and layout makes a RecyclerView create its child views, so
     * getChildAt returns tiles.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
    }

    /** On a phone's screen: the title and introduction with their hints, and 发布, are where the user taps. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void aVideoPickedFromThePhoneIsPublished() throws Exception {
        StubBackend.login(10001L);
        // the user has verified the phone before (the auth dialog's answer)
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "is_authed10001", true);
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "user_has_agree_policy", true);
        // a video the user has on the phone
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        File clip = new File(movies, "sea.mp4");
        // The content is plain text, not a video; the final assertion checks only that the stored
        // videoUrl ends in .mp4.
        Files.write(clip.toPath(), "a clip of the sea".getBytes(StandardCharsets.UTF_8));

        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://selectmaterial"))).setup().get();
        // The selectmaterial link opens a ContainerActivity whose picker grid holds only the add
        // tile.
        ContainerActivity empty = Robolectric.buildActivity(ContainerActivity.class, shadowOf(schema).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView picker = empty.findViewById(R.id.rlv_video_picker);
        layout(picker);
        picker.getChildAt(0).findViewById(R.id.fl_add_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the page waits for the storage permission the picker needs, then opens it
        assertFalse(empty.isFinishing());
        ShadowActivity.PermissionsRequest asked = shadowOf(empty).getLastRequestedPermission();
        assertNotNull(asked);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Robolectric does not answer the request itself, so the granted result is delivered by
        // hand, one entry per requested permission.
        empty.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        shadowOf(Looper.getMainLooper()).idle();
        Intent pickerIntent = shadowOf(empty).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), pickerIntent.getComponent().getClassName());

        // the user picks the video: the picker goes on to the publish page holding it
        MultiImageSelectorActivity pick = Robolectric.buildActivity(MultiImageSelectorActivity.class, pickerIntent).setup().get();
        // In this flow the picker starts the next page itself, so the page is built from the
        // picker's started activity, not from a returned result.
        ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, shadowOf(pick).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView chosen = page.findViewById(R.id.rlv_video_picker);
        layout(chosen);
        assertTrue(chosen.getAdapter().getItemCount() >= 1);
        // The first tile must show a cover view for the picked video.
        assertNotNull(chosen.getChildAt(0).findViewById(R.id.cover_iv));

        EditText intro = (EditText) OnScreen.seen(page.findViewById(R.id.video_des_et));
        assertEquals("添加视频简介", intro.getHint().toString());
        assertEquals("添加标题", ((EditText) OnScreen.seen(page.findViewById(R.id.et_video_title))).getHint().toString());
        intro.setText("海边的浪");
        OnScreen.tap(page.findViewById(R.id.tv_publish));
        shadowOf(Looper.getMainLooper()).idle();
        // the phone is on mobile data: the user confirms publishing without Wi-Fi
        ShadowDialog.getLatestDialog().findViewById(com.solrino.base.R.id.base_dialog_confirm).performClick();
        // Publishing runs in the background, so the store is polled until the introduction
        // appears.
        waitFor(() -> videos(10001L).contains("海边的浪"));
        String held = videos(10001L);
        // [^{}]* keeps the match inside one JSON object, and the videoUrl key must directly follow
        // the introduction.
        assertTrue(held, held.matches("(?s).*\\{[^{}]*\"introduce\":\"海边的浪\",\"videoUrl\":\"[^\"]+\\.mp4\".*"));
    }

    /** Publishing a video into a group, the user leaves the page before the group check answers: the app stays up. */
    @Test
    public void leavingWhileTheGroupCheckRunsKeepsTheAppUp() throws Exception {
        StubBackend.login(10001L);
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "is_authed10001", true);
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "user_has_agree_policy", true);
        // Granting both permissions up front means the page never pauses on a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        Files.write(new File(movies, "lake.mp4").toPath(), "a clip of the lake".getBytes(StandardCharsets.UTF_8));

        // the group's publish link: the picker opens, the picked video goes on to the publish page
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("kilatalker://selectImageToPublish?group_id=30001&group_name=g"))).setup().get();
        PublishImageActivity images = Robolectric.buildActivity(PublishImageActivity.class, shadowOf(schema).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pickerIntent = shadowOf(images).getNextStartedActivity();
        // Started activities are skipped until the picker's intent turns up, or until the queue is
        // empty.
        while (pickerIntent != null && !MultiImageSelectorActivity.class.getName().equals(pickerIntent.getComponent().getClassName())) {
            pickerIntent = shadowOf(images).getNextStartedActivity();
        }
        MultiImageSelectorActivity pick = Robolectric.buildActivity(MultiImageSelectorActivity.class, pickerIntent).setup().get();
        // The controller is kept so the page can later be taken through pause, stop and destroy.
        ActivityController<ContainerActivity> controller = Robolectric.buildActivity(ContainerActivity.class, shadowOf(pick).getNextStartedActivity()).setup();
        ContainerActivity page = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) page.findViewById(R.id.video_des_et)).setText("湖边");
        OnScreen.tap(page.findViewById(R.id.tv_publish));
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming this dialog sends the publish on to the group check.
        OnScreen.tap(ShadowDialog.getLatestDialog().findViewById(com.solrino.base.R.id.base_dialog_confirm));
        // the user cancels the publish and leaves before the group check answers
        page.onBackPressed();
        // The back press shows a dialog, and its confirm button must finish the page.
        ShadowDialog.getLatestDialog().findViewById(com.solrino.base.R.id.base_dialog_confirm).performClick();
        assertTrue(page.isFinishing());
        // After the page is destroyed, the real one-second sleep lets the group check answer, and
        // the idle runs its callbacks; any crash there fails the test.
        controller.pause().stop().destroy();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // Because the user left, the introduction must not reach the store.
        assertFalse(videos(10001L).contains("湖边"));
    }
}
