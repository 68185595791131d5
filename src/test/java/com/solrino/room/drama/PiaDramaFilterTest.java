/*
 * Checks how the pia script picker narrows its lists, with user 10002 on air and the helpers
 * openPia, page and title. Selecting the second tab shows only that tab's script, and a search
 * with no match there shows the page's empty view with its no-data text. A tag confirmed in the
 * sound_tag dialog filters the first tab, and confirming with no tag left brings the full list
 * back.
 */
package com.solrino.room.drama;

import static com.solrino.room.RoomVoiceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static com.solrino.live.OnScreen.tap;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.solrino.room.R;
import com.solrino.room.core.creat.LiveStreamingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PiaDramaFilterTest extends PiaDramaTestBase {

    @Test
    public void eachTypeTabListsItsOwnScriptsAndASearchWithoutMatchSaysNoneFound() throws Exception {
        LiveStreamingActivity live = goLive(10002L);
        PiaDramaDialog pia = openPia(live);
        TabLayout tabs = pia.getView().findViewById(R.id.tab_layout);
        // The tab is selected and the looper drained before reading, so the second page has loaded
        // its list.
        tabs.getTabAt(1).select();
        idle();
        RecyclerView ancient = page(pia, 1);
        assertEquals(1, ancient.getAdapter().getItemCount());
        assertEquals("长安月", title(ancient, 0));

        ((EditText) pia.getView().findViewById(R.id.et_search_content)).setText("雨夜");
        // The search term matches a script of the first tab but none in the second, so the second
        // page switches to its empty view.
        pia.getView().findViewById(R.id.tv_search_btn).performClick();
        idle();
        // The empty view and its text are read from the page fragment's root view, not from its
        // RecyclerView.
        View pageView = pia.pageFragments.get(1).getView();
        assertEquals(View.VISIBLE, pageView.findViewById(R.id.empty_view).getVisibility());
        assertEquals(live.getString(R.string.live_pia_drama_search_no_data),
                ((TextView) pageView.findViewById(R.id.empty_tv)).getText().toString());
    }

    @Test
    public void aTagTappedInTheTagListFiltersTheScripts() throws Exception {
        LiveStreamingActivity live = goLive(10002L);
        PiaDramaDialog pia = openPia(live);
        // Before any tag is applied, the first tab holds two scripts.
        assertEquals(2, page(pia, 0).getAdapter().getItemCount());
        pia.getView().findViewById(R.id.tv_add_tag).performClick();
        idle();
        View tags = ((DialogFragment) live.getSupportFragmentManager().findFragmentByTag("sound_tag")).getView();
        ViewGroup list = tags.findViewById(R.id.ftl_tag_list);
        // The second entry of the tag list is expected to carry this label; tapping it selects it,
        // and confirm applies it.
        assertEquals("悬疑", ((TextView) list.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
        list.getChildAt(1).performClick();
        tags.findViewById(R.id.tv_confirm).performClick();
        idle();
        RecyclerView modern = page(pia, 0);
        assertEquals(1, modern.getAdapter().getItemCount());
        // With that tag applied, only this one script is left in the first tab.
        assertEquals("雨夜来信", title(modern, 0));
    }

    @Test
    public void takingTheOnlyTagOffInTheTagListShowsAllScriptsAgain() throws Exception {
        LiveStreamingActivity live = goLive(10002L);
        PiaDramaDialog pia = openPia(live);
        tap(pia.getView().findViewById(R.id.tv_add_tag));
        idle();
        View tags = ((DialogFragment) live.getSupportFragmentManager().findFragmentByTag("sound_tag")).getView();
        tap(((ViewGroup) tags.findViewById(R.id.ftl_tag_list)).getChildAt(1));
        tap(tags.findViewById(R.id.tv_confirm));
        idle();
        assertEquals(1, page(pia, 0).getAdapter().getItemCount());
        // the user opens the tag list again, takes 悬疑 off and confirms the empty choice
        tap(pia.getView().findViewById(R.id.tv_add_tag));
        idle();
        tags = ((DialogFragment) live.getSupportFragmentManager().findFragmentByTag("sound_tag")).getView();
        // The tags already chosen show in ftl_selected_tag, and tapping the only one there removes
        // it.
        tap(((ViewGroup) tags.findViewById(R.id.ftl_selected_tag)).getChildAt(0));
        tap(tags.findViewById(R.id.tv_confirm));
        idle();
        // Confirming an empty choice restores both scripts rather than leaving the list empty.
        assertEquals(2, page(pia, 0).getAdapter().getItemCount());
    }
}
