package com.solrino.room.grabmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.live.StubBackend;
import com.solrino.live.user.login.account.LoginInfoManager;
import com.solrino.room.AnchorLive;
import com.solrino.room.R;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.grabmusic.add.MusicAddActivity;
import com.solrino.room.grabmusic.search.MusicAddListActivity;
import com.solrino.room.grabmusic.search.MusicSearchActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GrabMusicTest {

    @BeforeClass
    public static void backend() {
        StubBackend.start();
    }

    @After
    public void logout() {
        LoginInfoManager.getInstance().clearLogin();
        LiveSdkDelegate.getInstance().setDataLiveRoomInfo(null, true);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        AnchorLive.idle();
        return activity;
    }

    private static MusicListDialogFragment openSongList(LiveStreamingActivity live) throws Exception {
        AnchorLive.tapInMoreSheet(live, R.id.btn_grab_music_host);
        MusicListDialogFragment list = (MusicListDialogFragment) live.getSupportFragmentManager().findFragmentByTag(GrabMusicFragments.listTag);
        assertNotNull(list);
        return list;
    }

    @Test
    public void anchorAddsASongFromTheLibraryToTheGameList() throws Exception {
        StubBackend.login(10002L);
        LiveStreamingActivity live = AnchorLive.goLive("抢唱之夜");
        MusicListDialogFragment list = openSongList(live);
        View dialog = list.getDialog().getWindow().getDecorView();
        assertEquals("我收藏的歌曲(1)", text(dialog, R.id.tv_music_num));
        dialog.findViewById(R.id.tv_goto_music_library).performClick();

        // the library: a hot search word opens its search
        MusicAddActivity add = next(live, MusicAddActivity.class);
        add.findViewById(R.id.fl_hot_search_tag).findViewById(R.id.tv_tag_name).performClick();
        MusicSearchActivity search = next(add, MusicSearchActivity.class);
        RecyclerView results = search.findViewById(R.id.rv_search_result);
        assertEquals(1, results.getAdapter().getItemCount());
        View song = results.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("海边的风", text(song, R.id.tv_song_name));
        song.performClick();

        // the song's cards: the anchor picks the first and adds it
        MusicAddListActivity cards = next(search, MusicAddListActivity.class);
        RecyclerView cardList = cards.findViewById(R.id.swipe_target);
        assertEquals(2, cardList.getAdapter().getItemCount());
        cardList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_btn_select).performClick();
        cards.findViewById(R.id.tb_base_list_title_bar).findViewById(R.id.tv_right).performClick();
        AnchorLive.idle();
        assertEquals(true, cards.isFinishing());

        // back in the room the game's list holds both songs
        list = openSongList(live);
        dialog = list.getDialog().getWindow().getDecorView();
        assertEquals("我收藏的歌曲(2)", text(dialog, R.id.tv_music_num));
    }
}
