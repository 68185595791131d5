/*
 * Checks that choosing the script a room already has keeps the picker open and only shows a toast.
 * User 10001 goes live, selects the first script of the first tab, then reopens the picker and
 * selects that same row again. The latest toast must be the already-selected string, and the same
 * dialog instance must still sit under its tag.
 */
package com.solrino.room.drama;

import static com.solrino.room.RoomVoiceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.solrino.room.R;
import com.solrino.room.core.creat.LiveStreamingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PiaDramaSameScriptTest extends PiaDramaTestBase {

    @Test
    public void choosingTheScriptTheRoomAlreadyHasOnlySaysSo() throws Exception {
        LiveStreamingActivity live = goLive(10001L);
        openPia(live);
        page((PiaDramaDialog) live.getSupportFragmentManager().findFragmentByTag(PiaDramaDialog.SCRIPT_SEARCH_TAG), 0)
                .getChildAt(0).findViewById(R.id.btn_drama_select).performClick();
        idle();

        // The first pick has set the script on the room, and openPia opens the picker again for
        // the second attempt.
        PiaDramaDialog again = openPia(live);
        RecyclerView list = page(again, 0);
        assertEquals("雨夜来信", title(list, 0));
        list.getChildAt(0).findViewById(R.id.btn_drama_select).performClick();
        idle();
        assertEquals(live.getString(R.string.live_pia_drama_selected), ShadowToast.getTextOfLatestToast());
        assertSame(again, live.getSupportFragmentManager().findFragmentByTag(PiaDramaDialog.SCRIPT_SEARCH_TAG));
    }
}
