package com.solrino.room.drama;

import static com.solrino.room.RoomVoiceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.creat.LiveStreamingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PiaDramaSameScriptTest extends RoomBackendTest {

    private static PiaDramaDialog openPia(LiveStreamingActivity live) throws Exception {
        tapInMoreBar(live, R.id.ctrl_area_clear_btn_pia);
        return (PiaDramaDialog) live.getSupportFragmentManager().findFragmentByTag(PiaDramaDialog.SCRIPT_SEARCH_TAG);
    }

    private static RecyclerView page(PiaDramaDialog pia, int index) {
        return laidOut((RecyclerView) pia.pageFragments.get(index).getView().findViewById(R.id.swipe_target));
    }

    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_drama_title)).getText().toString();
    }

    @Test
    public void choosingTheScriptTheRoomAlreadyHasOnlySaysSo() throws Exception {
        LiveStreamingActivity live = goLive(10001L);
        openPia(live);
        page((PiaDramaDialog) live.getSupportFragmentManager().findFragmentByTag(PiaDramaDialog.SCRIPT_SEARCH_TAG), 0)
                .getChildAt(0).findViewById(R.id.btn_drama_select).performClick();
        idle();

        PiaDramaDialog again = openPia(live);
        RecyclerView list = page(again, 0);
        assertEquals("雨夜来信", title(list, 0));
        list.getChildAt(0).findViewById(R.id.btn_drama_select).performClick();
        idle();
        assertEquals(live.getString(R.string.live_pia_drama_selected), ShadowToast.getTextOfLatestToast());
        assertSame(again, live.getSupportFragmentManager().findFragmentByTag(PiaDramaDialog.SCRIPT_SEARCH_TAG));
    }
}
