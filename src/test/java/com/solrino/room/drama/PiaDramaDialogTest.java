package com.solrino.room.drama;

import static com.solrino.room.RoomVoiceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import com.solrino.base.storage.StoragePaths;
import com.solrino.room.GiftsTestSupport;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PiaDramaDialogTest extends RoomBackendTest {

    @Test
    public void theAnchorPicksAScriptForTheRoom() throws Exception {
        LiveStreamingActivity live = goLive(10001L);
        long roomId = ((DataLiveRoomInfo) live.getIntent().getSerializableExtra("dataLiveRoomInfo")).getRoomId();
        tapInMoreBar(live, R.id.ctrl_area_clear_btn_pia);
        PiaDramaDialog pia = (PiaDramaDialog) live.getSupportFragmentManager().findFragmentByTag(PiaDramaDialog.SCRIPT_SEARCH_TAG);
        assertNotNull(pia);
        TabLayout tabs = pia.getView().findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("现代", tabs.getTabAt(0).getText().toString());

        DramaListFragment page = (DramaListFragment) pia.pageFragments.get(0);
        RecyclerView list = laidOut((RecyclerView) page.getView().findViewById(R.id.swipe_target));
        assertEquals(2, list.getAdapter().getItemCount());
        View second = list.getChildAt(1);
        assertEquals("同桌的你", ((TextView) second.findViewById(R.id.tv_drama_title)).getText().toString());
        second.findViewById(R.id.btn_drama_select).performClick();
        idle();

        assertNull(live.getSupportFragmentManager().findFragmentByTag(PiaDramaDialog.SCRIPT_SEARCH_TAG));
        assertTrue(StubBackend.get("room/queryById?roomId=" + roomId).contains("\"piaScriptId\":70002"));

        // the room shows the pia with the script's title; its music button lists the script's songs
        View room = live.getSupportFragmentManager().findFragmentByTag(LiveStreamingActivity.TAG_FINDFRAGMENT).getView();
        assertEquals("剧本：同桌的你", ((TextView) room.findViewById(R.id.tv_pia_title)).getText().toString());
        // the script's song was downloaded earlier (the music folder holds it)
        File song = new File(StoragePaths.getUxMusicDir() + File.separator + 70002, "502.mp3");
        song.getParentFile().mkdirs();
        Files.write(song.toPath(), new byte[]{'I', 'D', '3'});
        room.findViewById(R.id.iv_pia_bgm).performClick();
        idle();
        Fragment sound = live.getSupportFragmentManager().findFragmentByTag("pia_sound_fragment_tag");
        assertNotNull(sound);
        RecyclerView songs = laidOut((RecyclerView) sound.getView().findViewById(R.id.rv_sound_list));
        assertEquals(1, songs.getAdapter().getItemCount());
        assertNotNull(GiftsTestSupport.findText(songs, "雨巷小调"));

        // the anchor taps it: the engine plays the downloaded file
        songs.getChildAt(0).performClick();
        idle();
        assertEquals(song.getPath(), UGoManager.getInstance().musicFile());
    }
}
