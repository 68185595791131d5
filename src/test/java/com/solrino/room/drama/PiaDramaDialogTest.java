/*
 * Exercises the anchor's pia script picker in a live room, from the more bar through to the room's
 * record on the server. goLive puts user 10001 on air, and the dialog opens under
 * SCRIPT_SEARCH_TAG with one DramaListFragment page per tab. Picking a script closes the dialog
 * and stores its id on the room. The first test goes on to the script's music sheet, finishes a
 * download by hand against Robolectric's download service and checks that the engine plays the
 * saved file. The second test opens a script's detail sheet, fetches the page its WebView loaded
 * and picks the script from there.
 */
package com.solrino.room.drama;

import static com.solrino.room.RoomVoiceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.live.StubBackend;
import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.creat.LiveStreamingActivity;

import androidx.fragment.app.Fragment;

import com.gl.softphone.UGoManager;
import com.solrino.room.GiftsTestSupport;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import com.solrino.base.download.DownloadHelper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class PiaDramaDialogTest extends RoomBackendTest {

    @Test
    public void theAnchorPicksAScriptForTheRoom() throws Exception {
        LiveStreamingActivity live = goLive(10001L);
        // The room id comes from the room info the activity was started with, and is used below to
        // query the room on the server.
        long roomId = ((DataLiveRoomInfo) live.getIntent().getSerializableExtra("dataLiveRoomInfo")).getRoomId();
        tapInMoreBar(live, R.id.ctrl_area_clear_btn_pia);
        PiaDramaDialog pia = (PiaDramaDialog) live.getSupportFragmentManager().findFragmentByTag(PiaDramaDialog.SCRIPT_SEARCH_TAG);
        assertNotNull(pia);
        TabLayout tabs = pia.getView().findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("现代", tabs.getTabAt(0).getText().toString());

        // pageFragments holds the tab pages in tab order, so index 0 is the first tab's list.
        DramaListFragment page = (DramaListFragment) pia.pageFragments.get(0);
        RecyclerView list = laidOut((RecyclerView) page.getView().findViewById(R.id.swipe_target));
        assertEquals(2, list.getAdapter().getItemCount());
        View second = list.getChildAt(1);
        assertEquals("同桌的你", ((TextView) second.findViewById(R.id.tv_drama_title)).getText().toString());
        // Selects the second row's script, which is checked below by its id 70002.
        second.findViewById(R.id.btn_drama_select).performClick();
        idle();

        // Picking a script removes the dialog and stores the script's id on the room record the
        // server returns.
        assertNull(live.getSupportFragmentManager().findFragmentByTag(PiaDramaDialog.SCRIPT_SEARCH_TAG));
        assertTrue(StubBackend.get("room/queryById?roomId=" + roomId).contains("\"piaScriptId\":70002"));

        // the room shows the pia with the script's title; its music button, tapped where it shows, lists the script's songs
        View room = live.getSupportFragmentManager().findFragmentByTag(LiveStreamingActivity.TAG_FINDFRAGMENT).getView();
        assertEquals("剧本：同桌的你", ((TextView) room.findViewById(R.id.tv_pia_title)).getText().toString());
        GiftsTestSupport.tap(room.findViewById(R.id.iv_pia_bgm));
        idle();
        // The music sheet is found by its tag and has to list exactly one song for this script.
        Fragment sound = live.getSupportFragmentManager().findFragmentByTag("pia_sound_fragment_tag");
        assertNotNull(sound);
        RecyclerView songs = laidOut((RecyclerView) sound.getView().findViewById(R.id.rv_sound_list));
        assertEquals(1, songs.getAdapter().getItemCount());
        assertNotNull(GiftsTestSupport.findText(songs, "雨巷小调"));

        // the anchor downloads it from the list; the phone's download service (Robolectric's only records
        // the request) fetches it from the server and reports it done
        songs.getChildAt(0).findViewById(R.id.iv_remote_music).performClick();
        // Only one download is queued in this test, so the first key of the helper's name map is
        // its download id.
        long id = DownloadHelper.getInstance().getDownloadNames().keySet().iterator().next();
        // The shadow request exposes the destination and the source URI the app set on it.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf((DownloadManager) live.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id));
        File song = new File(request.getDestination().getPath());
        // The parent folders are made first because Files.copy fails when the target's folder is
        // missing; it also fails if the file already exists.
        song.getParentFile().mkdirs();
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, song.toPath());
        }
        // The status is set before the completion broadcast, so the request already reads as
        // successful when the broadcast for its id is handled.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        live.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();

        // the anchor taps it: the engine plays the downloaded file
        songs.getChildAt(0).performClick();
        idle();
        // The engine's current music file must be exactly the path the download was copied to.
        assertEquals(song.getPath(), UGoManager.getInstance().musicFile());
    }

    @Test
    public void theAnchorReadsAScriptsPageAndChoosesIt() throws Exception {
        LiveStreamingActivity live = goLive(10001L);
        com.solrino.live.user.StubCalls.loadConfigurations();
        long roomId = ((DataLiveRoomInfo) live.getIntent().getSerializableExtra("dataLiveRoomInfo")).getRoomId();
        live.getSupportFragmentManager().findFragmentByTag(LiveStreamingActivity.TAG_FINDFRAGMENT).getView()
                .findViewById(R.id.btn_live_show_more_host).performClick();
        idle();
        // This time the more bar's pia entry is clicked directly, after checking that it is shown.
        View entry = live.getSupportFragmentManager().findFragmentByTag("bottom_bar").getView().findViewById(R.id.ctrl_area_clear_btn_pia);
        assertTrue(entry.isShown());
        entry.performClick();
        idle();
        PiaDramaDialog pia = (PiaDramaDialog) live.getSupportFragmentManager().findFragmentByTag(PiaDramaDialog.SCRIPT_SEARCH_TAG);
        // Tapping the first row itself, not its select button, opens the script's detail sheet.
        laidOut((RecyclerView) pia.pageFragments.get(0).getView().findViewById(R.id.swipe_target)).getChildAt(0).performClick();
        idle();

        // the script's sheet loads its page, which the server serves
        androidx.fragment.app.DialogFragment detail = (androidx.fragment.app.DialogFragment) live.getSupportFragmentManager()
                .findFragmentByTag(PiaDramaDetailFragment.PAGE_NAME);
        // The sheet is a DialogFragment, so its views are searched in its dialog window's decor
        // view.
        View sheet = detail.getDialog().getWindow().getDecorView();
        android.webkit.WebView page = sheet.findViewById(R.id.uxin_webview);
        assertTrue(page.isShown());
        // The URL the WebView last loaded is fetched directly and decoded as UTF-8, and the body
        // must contain the first script's title.
        try (InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("雨夜来信"));
        }
        TextView select = GiftsTestSupport.findText(sheet, "选择剧本");
        assertTrue(select.isShown());
        select.performClick();
        idle();
        // Choosing from the sheet stores id 70001, the first row's script, while the list pick in
        // the other test stored 70002 for the second row.
        assertTrue(StubBackend.get("room/queryById?roomId=" + roomId).contains("\"piaScriptId\":70001"));
    }
}
