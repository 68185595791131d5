package com.solrino.room.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.solrino.base.utils.PrefsHelper;
import com.solrino.live.StubBackend;
import com.solrino.live.user.login.account.LoginInfoManager;
import com.solrino.room.AnchorLive;
import com.solrino.room.R;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.RoomFragment;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.manager.RoomManager;

import java.time.Duration;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoundAllianceTest {

    @BeforeClass
    public static void backend() {
        StubBackend.start();
    }

    @After
    public void logout() {
        LoginInfoManager.getInstance().clearLogin();
        LiveSdkDelegate.getInstance().setDataLiveRoomInfo(null, true);
    }

    @Test
    public void anchorOpensTheMusicPanelSeesTheSongsAndPlaysAnEffect() throws Exception {
        StubBackend.login(10002L);
        LiveStreamingActivity live = AnchorLive.goLive("午后点歌");
        AnchorLive.tapInMoreSheet(live, R.id.btn_live_music_effect);
        SoundAllianceDialog panel = (SoundAllianceDialog) live.getSupportFragmentManager().findFragmentByTag("sound_effect");
        assertNotNull(panel);
        Dialog dialog = panel.getDialog();
        // the music tab lists the official songs of the server
        RecyclerView official = dialog.findViewById(R.id.swipe_target);
        assertEquals(3, official.getAdapter().getItemCount());
        assertEquals("夜航船", ((TextView) official.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_offical_music_name)).getText().toString());
        // the effect tab: the anchor picks the fifth effect (id 2), which stays selected
        dialog.findViewById(R.id.rb_effect_tab_title).performClick();
        AnchorLive.idle();
        assertEquals("音效", ((TextView) dialog.findViewById(R.id.tv_sound_subtitle)).getText().toString());
        RecyclerView effects = dialog.findViewById(R.id.rc_live_effect);
        View fifth = effects.findViewHolderForAdapterPosition(4).itemView;
        fifth.performClick();
        assertEquals(View.VISIBLE, fifth.findViewById(R.id.scenes_select_bg).getVisibility());
        assertEquals(View.INVISIBLE, effects.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.scenes_select_bg).getVisibility());
        assertEquals(2, PrefsHelper.getValue(live, "current_select_live_sound_position", 0));
    }
}
