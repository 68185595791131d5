/*
 * Helpers that the pia rule tests call in turn: open the script dialog, take one of its type pages
 * as a list, then read a row's drama title.
 */
package com.solrino.room.drama;

import static com.solrino.room.RoomVoiceTestSupport.laidOut;
import static com.solrino.room.RoomVoiceTestSupport.tapInMoreBar;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.creat.LiveStreamingActivity;

/** Steps of the pia rule tests: open the script dialog from the more bar, read a type page's rows. */
public abstract class PiaDramaTestBase extends RoomBackendTest {

    /**
     * Taps the pia button in the room's more bar, then looks the dialog up by its search tag; the
     * result is null if no fragment holds that tag.
     */
    static PiaDramaDialog openPia(LiveStreamingActivity live) throws Exception {
        tapInMoreBar(live, R.id.ctrl_area_clear_btn_pia);
        return (PiaDramaDialog) live.getSupportFragmentManager().findFragmentByTag(PiaDramaDialog.SCRIPT_SEARCH_TAG);
    }

    /**
     * index picks from the dialog's page fragments, so the page's view must already exist; the
     * list is passed through laidOut before it is returned.
     */
    static RecyclerView page(PiaDramaDialog pia, int index) {
        return laidOut((RecyclerView) pia.pageFragments.get(index).getView().findViewById(R.id.swipe_target));
    }

    /**
     * row is a child position among the list's attached views, not an adapter position, so only
     * rows on screen can be read.
     */
    static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_drama_title)).getText().toString();
    }
}
