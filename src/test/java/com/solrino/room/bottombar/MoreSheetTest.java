/*
 * Robolectric tests that open the anchor's or a viewer's more sheet and check that each named
 * entry is found, is shown, and contrasts with what lies behind it. The openMore method taps the
 * given more button in the room fragment, runs idle(), and returns the decor view of the dialog
 * tagged "bottom_bar". The assertShown method searches that view for the word. Each test logs in a
 * stub user before the room is built, so the sheet matches that user's role.
 */
package com.solrino.room.bottombar;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.solrino.live.StubBackend;
import com.solrino.room.AnchorLive;
import com.solrino.room.GiftsTestSupport;
import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.creat.LiveStreamingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The anchor's and the viewer's more sheets: each entry says what it does. */
@RunWith(RobolectricTestRunner.class)
public class MoreSheetTest extends RoomBackendTest {

    @Test
    public void theAnchorsMoreSheetNamesItsEntries() throws Exception {
        StubBackend.login(10002L);
        View sheet = openMore(AnchorLive.goLive("今晚更多"), R.id.btn_live_show_more_host);
        // Each word is checked on its own and passed as the failure message, so a failing run
        // names the entry.
        for (String word : new String[]{"音乐", "抢唱", "静音", "活动", "红包", "分享", "提问", "图片"}) {
            assertShown(sheet, word);
        }
    }

    @Test
    public void theViewersMoreSheetNamesItsQuestionEntry() throws Exception {
        StubBackend.login(10001L);
        assertShown(openMore(enterRoom(20061L), R.id.btn_live_show_more_viewer), "提问");
    }

    /** Taps the room's more button and returns the sheet it opens. */
    private static View openMore(LiveStreamingActivity live, int moreButton) throws Exception {
        // The button is looked up in the room fragment's view, found by the activity's
        // TAG_FINDFRAGMENT tag.
        live.getSupportFragmentManager().findFragmentByTag(LiveStreamingActivity.TAG_FINDFRAGMENT).getView()
                .findViewById(moreButton).performClick();
        // The sheet's dialog fragment is not attached until the tap's pending work has run.
        idle();
        return ((DialogFragment) live.getSupportFragmentManager().findFragmentByTag("bottom_bar")).getDialog().getWindow().getDecorView();
    }

    private static void assertShown(View sheet, String word) {
        TextView entry = GiftsTestSupport.findText(sheet, word);
        assertNotNull(word, entry);
        assertTrue(word, entry.isShown());
        // the word stands apart from what lies behind it: the nearest plain background, else the light sheet
        int behind = Color.WHITE;
        for (View v = entry; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getBackground() instanceof ColorDrawable) {
                behind = ((ColorDrawable) v.getBackground()).getColor();
                break;
            }
        }
        // Luminance runs from 0 to 1. Black text (0) on the white fallback (1) gives a gap of 1
        // and passes. Text of 0.8 on white gives 0.2 and fails.
        assertTrue(word, Math.abs(Color.luminance(entry.getCurrentTextColor()) - Color.luminance(behind)) > 0.4f);
    }
}
