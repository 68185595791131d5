package com.solrino.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.solrino.base.view.EditTextWithCountView;
import com.solrino.group.groupactivity.CreatePartyActivity;
import com.solrino.library.view.TitleBar;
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

@RunWith(RobolectricTestRunner.class)
public class CreatePartyActivityTest extends BackendTest {

    /** androidx FileProvider keeps each authority's roots in a static cache; earlier tests ran in other data dirs. */
    @Before
    public void freshFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Lets the main looper and the stand-in's answers run until the condition holds (at most 5 s). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A picture on the phone, as the picker and cropper hand it over. */
    private static Uri picture(Activity page, String name) throws Exception {
        java.io.File file = new java.io.File(page.getCacheDir(), name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 36, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.rgb(200, 80, 60));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void leaderPublishesAParty() throws Exception {
        StubBackend.login(10001L);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CreatePartyActivity.startCreate(from, 20, 30001);
        CreatePartyActivity page = Robolectric.buildActivity(CreatePartyActivity.class, shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
        ((EditTextWithCountView) page.findViewById(R.id.party_title)).setEditTextContent("周末配音大赛");
        ((EditTextWithCountView) page.findViewById(R.id.party_description)).setEditTextContent("带上你的作品来");
        page.findViewById(R.id.party_head_image).performClick();
        // the picked banner goes up to the object store
        page.imageCallBack(picture(page, "banner.png"));
        waitFor(() -> page.getUploadImageStatus() == 2);
        assertEquals(2, page.getUploadImageStatus());

        TitleBar titleBar = page.findViewById(com.solrino.base.R.id.tb_bar);
        assertTrue(titleBar.rightView.isClickable());
        titleBar.rightView.performClick();
        waitFor(page::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(StubBackend.get("stub/group?groupId=30001").contains("\"partyTitles\":[\"周末配音大赛\"]"));
    }
}
