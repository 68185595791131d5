/*
 * Robolectric tests for CreateGroupActivity against StubBackend. Each test logs a user in, opens
 * the page from a plain activity through its start helper, fills title and description, and checks
 * what the backend holds after the create button is pressed. Asynchronous work is driven by
 * waitFor, which advances the main looper in half-second steps and sleeps between rounds so
 * background answers can arrive. One test uploads a generated cover and expects the manual-check
 * dialog and a stored group. The other skips the cover and expects the group lookup to answer 404.
 */
package com.solrino.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.solrino.group.create.CreateGroupActivity;
import com.solrino.live.BackendTest;
import com.solrino.live.StubBackend;

import java.lang.reflect.Field;
import java.util.Map;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CreateGroupActivityTest extends BackendTest {

    /** androidx FileProvider keeps each authority's roots in a static cache; earlier tests ran in other data dirs. */
    @Before
    public void freshFileProviderRoots() throws Exception {
        // The private field is reached by reflection. If androidx renames sCache, getDeclaredField
        // throws and every test in this class fails in setup.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Lets the main looper and the stand-in's answers run until the condition holds (at most 5 s). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, 50);
    }

    /** The same for up to rounds tenths of a second, for answers a loaded machine may take long to bring. */
    private static void waitFor(BooleanSupplier condition, int rounds) throws InterruptedException {
        // The condition is checked before each round, so a condition that already holds costs no
        // waiting. Each round advances the looper clock 500 ms and sleeps 100 ms of real time.
        for (int i = 0; i < rounds && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        // A final idle runs tasks posted during the last round, even when the rounds ran out
        // before the condition held.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A picture on the phone, as the picker and cropper hand it over. */
    private static Uri picture(Activity page, String name) throws Exception {
        java.io.File file = new java.io.File(page.getCacheDir(), name);
        // A small solid-colour PNG written to the page's cache dir; the stream is closed before
        // the Uri is returned.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 36, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.rgb(200, 80, 60));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static CreateGroupActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CreateGroupActivity.start(from);
        // The page is built from the intent the plain activity tried to start, so whatever start()
        // puts into that intent reaches CreateGroupActivity.
        return Robolectric.buildActivity(CreateGroupActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void createGroupWaitsForReview() throws Exception {
        StubBackend.login(10002L);
        CreateGroupActivity page = open();
        ((EditText) page.findViewById(R.id.et_group_title)).setText("午夜读书会");
        ((EditText) page.findViewById(R.id.et_group_des)).setText("每晚读一章");
        // The title typed above has five characters, so the counter reads 5/15.
        assertEquals("5/15", ((TextView) page.findViewById(R.id.tv_group_title_num)).getText().toString());
        page.findViewById(R.id.ll_add_cover).performClick();
        // the picked cover goes up to the object store
        page.imageCallBack(picture(page, "cover.png"));
        // Allows up to 300 rounds for the upload. The assertion that follows makes a timeout fail
        // here rather than at a later step.
        waitFor(() -> page.getUploadImageStatus() == 2, 300);
        assertEquals(2, page.getUploadImageStatus());
        page.findViewById(R.id.btn_create_group).performClick();
        // The dialog count is taken before waiting, so the wait ends only when a new dialog
        // appears.
        int shown = ShadowDialog.getShownDialogs().size();
        waitFor(() -> ShadowDialog.getShownDialogs().size() > shown, 300);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(page.getString(R.string.group_create_group_need_manual_check),
                ((TextView) dialog.findViewById(com.solrino.base.R.id.base_dialog_message)).getText().toString());
        // Looks the group up in StubBackend by its URL-encoded title and expects the creator's id
        // to be its only member.
        assertTrue(StubBackend.get("stub/group?name=" + URLEncoder.encode("午夜读书会", "UTF-8")).contains("\"memberIds\":[10002]"));
    }

    @Test
    public void noCoverNoRequest() throws Exception {
        StubBackend.login(10002L);
        CreateGroupActivity page = open();
        ((EditText) page.findViewById(R.id.et_group_title)).setText("没有封面");
        ((EditText) page.findViewById(R.id.et_group_des)).setText("简介");
        page.findViewById(R.id.btn_create_group).performClick();
        // A condition that never holds makes the wait run all 50 rounds, giving any request time
        // to arrive before the 404 check.
        waitFor(() -> false);
        assertTrue(StubBackend.get("stub/group?name=" + URLEncoder.encode("没有封面", "UTF-8")).contains("\"code\":404"));
    }
}
