/*
 * Launches VirtualLivePreviewActivity on its own, with a plain Activity as the caller and a list
 * of two models, and checks the result its commit button hands back. StubBackend is started once,
 * before any test in the class runs.
 */
package com.solrino.room.createlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.live.StubBackend;
import com.solrino.room.R;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class VirtualLivePreviewActivityTest {

    @BeforeClass
    public static void backend() {
        StubBackend.start();
    }

    /**
     * Builds a bare model with only its id, function type and download status set; every other
     * field keeps its default.
     */
    private static DataSingleVirtualModel model(long id, int funcType, int status) {
        DataSingleVirtualModel m = new DataSingleVirtualModel();
        m.setId(id);
        m.setFuncType(funcType);
        m.setDownloadStatus(status);
        return m;
    }

    @Test
    public void commitHandsTheCheckedModelBack() {
        Activity creator = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<DataSingleVirtualModel> models = new ArrayList<>();
        // The model at position 0 is the one passed to launch as checked, while the second, of
        // type 7, goes in with download status 1.
        models.add(model(1, 0, 2));
        models.add(model(2, 7, 1));
        // launch starts the preview for result with request code 21; the test reads the started
        // intent back from the caller's shadow and builds the activity itself.
        VirtualLivePreviewActivity.launch(creator, 0, models, 21);
        ShadowActivity.IntentForResult started = shadowOf(creator).getNextStartedActivityForResult();
        assertEquals(VirtualLivePreviewActivity.class.getName(), started.intent.getComponent().getClassName());

        VirtualLivePreviewActivity preview = Robolectric.buildActivity(VirtualLivePreviewActivity.class, started.intent).setup().get();
        // Draining the main looper lets the list lay out its rows before their sizes are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("完成", ((android.widget.TextView) preview.findViewById(R.id.tv_commit)).getText().toString());
        // both models show in the row, side by side
        android.view.ViewGroup row = preview.findViewById(R.id.rv_virtual_model_list);
        assertEquals(2, row.getChildCount());
        // A second row with a height and a positive left edge sits beside the first one instead of
        // being collapsed.
        assertTrue(row.getChildAt(1).getHeight() > 0 && row.getChildAt(1).getLeft() > 0);
        preview.findViewById(R.id.tv_commit).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        Intent result = shadowOf(preview).getResultIntent();
        // Position 0 comes back as the choice, the same position that was handed to launch.
        assertEquals(0, result.getIntExtra("mSelectedPosition", -1));
        ArrayList<?> back = (ArrayList<?>) result.getSerializableExtra("modelList");
        // a download left running is handed back as not downloaded
        assertEquals(0, ((DataSingleVirtualModel) back.get(1)).getDownloadStatus());
    }
}
