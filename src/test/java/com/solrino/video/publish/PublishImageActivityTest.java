/*
 * Robolectric tests drive PublishImageActivity end to end. They cover the form on a phone-sized
 * screen, a publish that reaches the image store, a sensitive title held back by a dialog, the
 * link that asks for storage permission and opens the picker, and a rotation while the picker is
 * up. Each test logs in user 10001 on StubBackend and sets that user's PrefsHelper flags before
 * any page is built. Outcomes are read back as the raw JSON text of the stub/imgtxt store and
 * matched with regular expressions, with waitFor pumping the main looper while uploads and checks
 * finish in the background.
 */
package com.solrino.video.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.solrino.base.utils.PrefsHelper;
import com.solrino.live.BackendTest;
import com.solrino.live.OnScreen;
import com.solrino.live.StubBackend;
import com.solrino.video.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.live.schema.HandleSchemaActivity;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.bean.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PublishImageActivityTest extends BackendTest {

    /** Lets the main looper, the upload threads and the stand-in's answers run until the condition holds (at most 10 s). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before every round, so one that already holds costs a single
        // idle. waitFor never throws when the condition stays false; the assertion that follows it
        // reports the failure.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // idleFor only moves the paused looper's clock, so the real sleep is what gives
            // background threads time to answer.
            Thread.sleep(100);
        }
        // This last idle runs whatever the final answer queued on the main thread, such as the
        // activity start that a successful publish makes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checked exceptions are rethrown as IllegalStateException so the call can sit inside a
     * BooleanSupplier lambda.
     */
    private static String posts(long uid) {
        try {
            return StubBackend.get("stub/imgtxt?uid=" + uid);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A picture on the phone, as the image picker hands it over. */
    private static Image picture(Activity from) throws Exception {
        // The name is fixed, so a second call writes over the same file in that activity's cache
        // directory; pageWithStorageGranted copies each result out under its own name.
        File file = new File(from.getCacheDir(), "beach.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The width and height given match the 64×48 bitmap that was written.
        return new Image(file.getAbsolutePath(), 64, 48);
    }

    /** Opens the page the way the picker's "publish" does, with one picked picture, as a user who verified the phone. */
    private static PublishImageActivity open() throws Exception {
        StubBackend.login(10001L);
        // the user has verified the phone before (the auth dialog's answer)
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "is_authed10001", true);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Image> images = new ArrayList<>();
        images.add(picture(from));
        // The introduction passed here is the text later expected as "introduce" in the stored
        // post.
        PublishImageActivity.launch(from, images, "傍晚的海", false);
        // getNextStartedActivity removes the intent that launch started from the plain activity,
        // so the page is built with exactly its extras.
        PublishImageActivity page = Robolectric.buildActivity(PublishImageActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * The qualifiers give 360 dp at xhdpi, a 720 px wide screen, so a tile wider than 100 px means
     * the form really spans the width.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void publishedImageLandsInTheStoreAndThePost() throws Exception {
        PublishImageActivity page = open();
        // on a phone's screen the form takes the page's width: its title with its hint, the picture and the add tile
        EditText title = (EditText) OnScreen.seen(page.findViewById(R.id.et_img_title));
        assertEquals("添加标题", title.getHint().toString());
        RecyclerView grid = page.findViewById(R.id.rlv_img_picker);
        // The grid holds the one picked picture followed by the add tile, so its last child is the
        // tile.
        assertTrue(OnScreen.seen(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.fl_add_img)).getWidth() > 100);
        title.setText("海边");
        OnScreen.tap(page.findViewById(R.id.tv_publish));
        // peekNextStartedActivity leaves the intent in place, so the getNextStartedActivity that
        // follows can still take it.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null); // after the text check's answer

        Intent main = shadowOf(page).getNextStartedActivity();
        // The default of 0 makes a missing extra fail rather than pass.
        assertEquals(9, main.getIntExtra("media_type", 0));
        // The post lands in the store after the upload, which can come later than the activity
        // start, hence a second wait.
        waitFor(() -> posts(10001L).contains("海边"));
        String held = posts(10001L);
        assertTrue(held, held.contains("\"introduce\":\"傍晚的海\""));
        // (?s) lets . cross line breaks. The path must be upload/13/10001/ followed by digits, an
        // underscore and a name.
        assertTrue(held, held.matches("(?s).*\"url\":\"upload/13/10001/[0-9]+_[^\"]+\".*"));
        // [1-9][0-9]* accepts exactly one positive size, so a single picture with a non-zero
        // stored size is required.
        assertTrue(held, held.matches("(?s).*\"storedBytes\":\\[[1-9][0-9]*\\].*"));
    }

    @Test
    public void sensitiveTitleIsStoppedBeforeTheUpload() throws Exception {
        PublishImageActivity page = open();
        ((EditText) page.findViewById(R.id.et_img_title)).setText("赌博攻略");
        page.findViewById(R.id.tv_publish).performClick();
        // The text check answers asynchronously, so the dialog is awaited rather than read at
        // once.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // it says why, and its button has its word
        assertEquals("内容包含敏感词，请修改后发布", ((TextView) dialog.findViewById(R.id.base_dialog_message)).getText().toString());
        assertEquals("好的", ((TextView) dialog.findViewById(R.id.base_dialog_confirm)).getText().toString());
        // Nothing may have been started, since the page must not go on after a rejected title.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(posts(10001L).contains("赌博"));
    }

    /** The publish page opened by its link, with two pictures on the phone and the storage permission granted. */
    private static ActivityController<PublishImageActivity> pageWithStorageGranted(String... pictures) throws Exception {
        StubBackend.login(10001L);
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "is_authed10001", true);
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "user_has_agree_policy", true);
        // the pictures the user has on the phone
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        for (String name : pictures) {
            Image made = picture(Robolectric.buildActivity(Activity.class).get());
            // Files.copy without REPLACE_EXISTING throws if the target exists, so the names passed
            // in one call must differ.
            Files.copy(new File(made.path).toPath(), new File(dcim, name).toPath());
        }
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://selectImageToPublish"))).setup().get();
        // HandleSchemaActivity answers the link by starting PublishImageActivity, and the page is
        // built from that started intent. The controller is returned so callers can recreate the
        // page.
        ActivityController<PublishImageActivity> controller = Robolectric.buildActivity(PublishImageActivity.class,
                shadowOf(schema).getNextStartedActivity()).setup();
        PublishImageActivity page = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // the picker opens once the storage permission is granted
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        // Robolectric records a permission request but never answers it, so the test grants the
        // permissions at the application level and then delivers the result by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // One PERMISSION_GRANTED entry per requested permission keeps the results array the same
        // length as the permissions array.
        int[] granted = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void twoPicturesPickedThroughThePickerArePosted() throws Exception {
        PublishImageActivity page = pageWithStorageGranted("dawn.png", "dusk.png").get();
        // The first activity started after the grant must be the image picker.
        Intent pickerIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), pickerIntent.getComponent().getClassName());
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pickerIntent).setup().get();
        // The picker's result code and intent are handed to the page as if the picker had
        // returned.
        shadowOf(page).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = page.findViewById(R.id.rlv_img_picker);
        // A RecyclerView creates no children until it is measured and laid out; 720×1280 exact is
        // enough for both tiles.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        // At least 2 items are required, which leaves room for the add tile next to the two
        // pictures.
        assertTrue(grid.getAdapter().getItemCount() >= 2);
        assertTrue(page.findViewById(R.id.tv_publish).isEnabled());
        ((EditText) page.findViewById(R.id.et_img_title)).setText("晨昏");
        page.findViewById(R.id.tv_publish).performClick();
        waitFor(() -> posts(10001L).contains("晨昏"));
        String held = posts(10001L);
        // The pattern needs the title first and then two separate upload URLs, one for each picked
        // picture.
        assertTrue(held, held.matches("(?s).*\"title\":\"晨昏\".*\"url\":\"upload/13/10001/[^\"]+\".*\"url\":\"upload/13/10001/[^\"]+\".*"));
    }

    @Test
    public void turningThePhoneWhilePickingOpensNoSecondPicker() throws Exception {
        ActivityController<PublishImageActivity> controller = pageWithStorageGranted("noon.png", "night.png");
        PublishImageActivity page = controller.get();
        Intent pickerIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), pickerIntent.getComponent().getClassName());
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pickerIntent).setup().get();
        // The loop empties the queue of started activities, so the check after the rotation sees
        // only what the new page starts.
        while (shadowOf(page).getNextStartedActivity() != null) {
            // the permission screen asked before the picker
        }

        // the phone is turned while the picker is up: the page behind it is made anew
        page = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The result goes to the new instance under the original picker intent, as it would after
        // a real rotation.
        shadowOf(page).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // the picked pictures are on the page, and no second picker opens over it
        assertNull(shadowOf(page).getNextStartedActivity());
        RecyclerView grid = page.findViewById(R.id.rlv_img_picker);
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        assertTrue(grid.getAdapter().getItemCount() >= 2);
    }
}
