/*
 * Tests the anchor's music and sound effect panel, SoundAllianceDialog. Two tests go live through
 * AnchorLive and open the panel from the more sheet. The others build the panel alone with
 * openPanel in a plain activity, choosing whether the host is in the engine room. They check the
 * official songs, effect selection saved to prefs, adding a phone song through a picker fed by
 * PhoneMedia, and play, pause, volume and removal as seen on UGoManager. They also check refusals
 * shown as toasts, the four play modes and one download at a time. stopMusic resets the shared
 * LiveMusicManager after each test.
 */
package com.solrino.room.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.SeekBar;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gl.softphone.UGoManager;
import com.solrino.base.ContainerActivity;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.live.StubBackend;
import com.solrino.room.AnchorLive;
import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.manager.LiveMusicManager;
import com.solrino.room.music.db.MusicDao;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SoundAllianceTest extends RoomBackendTest {

    @Test
    public void anchorOpensTheMusicPanelSeesTheSongsAndPlaysAnEffect() throws Exception {
        StubBackend.login(10002L);
        // Goes live with a room title. The play path needs the anchor live;
        // aSongIsNotPlayedBeforeTheAnchorIsLive covers the other side.
        LiveStreamingActivity live = AnchorLive.goLive("午后点歌");
        AnchorLive.tapInMoreSheet(live, R.id.btn_live_music_effect);
        SoundAllianceDialog panel = (SoundAllianceDialog) live.getSupportFragmentManager().findFragmentByTag("sound_effect");
        assertNotNull(panel);
        Dialog dialog = panel.getDialog();
        // the music tab lists the official songs of the server
        RecyclerView official = dialog.findViewById(R.id.swipe_target);
        // Three official songs come from StubBackend. The first row must already be laid out, or
        // findViewHolderForAdapterPosition returns null.
        assertEquals(3, official.getAdapter().getItemCount());
        assertEquals("夜航船", ((TextView) official.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_offical_music_name)).getText().toString());
        // the effect tab: the anchor picks the fifth effect (id 2), which stays selected
        dialog.findViewById(R.id.rb_effect_tab_title).performClick();
        idle();
        assertEquals("音效", ((TextView) dialog.findViewById(R.id.tv_sound_subtitle)).getText().toString());
        RecyclerView effects = dialog.findViewById(R.id.rc_live_effect);
        // Position 4 is the fifth row. After the click only it shows the selection background, and
        // the value saved is 2, not its position.
        View fifth = effects.findViewHolderForAdapterPosition(4).itemView;
        fifth.performClick();
        assertEquals(View.VISIBLE, fifth.findViewById(R.id.scenes_select_bg).getVisibility());
        assertEquals(View.INVISIBLE, effects.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.scenes_select_bg).getVisibility());
        assertEquals(2, PrefsHelper.getValue(live, "current_select_live_sound_position", 0));

        // back on the music tab the anchor adds a song of the phone (its media library holds one)
        dialog.findViewById(R.id.rb_music_tab_title).performClick();
        // Grants both the older storage permissions and READ_MEDIA_AUDIO, so the check passes
        // whichever one the app asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_AUDIO);
        // Registers PhoneMedia under the MediaStore authority, so the picker's media queries are
        // answered by it.
        Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);
        dialog.findViewById(R.id.btn_add_music).performClick();
        idle();
        Intent picker = shadowOf(live).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), picker.getComponent().getClassName());
        ContainerActivity local = Robolectric.buildActivity(ContainerActivity.class, picker).setup().get();
        idle();
        // The picker lists the one row PhoneMedia returns; clicking position 0 selects it before
        // the confirm.
        shadowOf((ListView) local.findViewById(R.id.swipe_target)).performItemClick(0);
        // the page's confirm (添加) shows in its title bar
        View add = local.findViewById(R.id.tb_bar).findViewById(R.id.tv_right);
        assertTrue(add.isShown() && "添加".contentEquals(((TextView) add).getText()));
        add.performClick();
        idle();
        // Confirming finishes the picker, and the song then shows in the panel's playlist.
        assertTrue(local.isFinishing());
        RecyclerView playlist = dialog.findViewById(R.id.rv_music_list);
        assertEquals(1, playlist.getAdapter().getItemCount());
        assertEquals("春日来信", ((TextView) playlist.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_music_name_and_author)).getText().toString());

        // the anchor, live and in the engine room, plays it: the engine plays the phone's file
        View song = playlist.findViewHolderForAdapterPosition(0).itemView;
        // The first tap plays. The path checked below is the file song() writes, which it rewrites
        // at the same place on each call.
        song.performClick();
        idle();
        assertEquals("春日来信", LiveMusicManager.getInstance().getCurrentMusic().getName());
        UGoManager engine = UGoManager.getInstance();
        assertEquals(PhoneMedia.song().getPath(), engine.musicFile());
        // a second tap pauses it, a third resumes it; the volume bar sets the engine's mix
        song.performClick();
        assertTrue(engine.musicPaused());
        song.performClick();
        assertFalse(engine.musicPaused());
        android.widget.ImageView volume = dialog.findViewById(R.id.iv_music_sound_opr);
        assertTrue(volume.isShown() && volume.getDrawable() != null);
        volume.performClick();
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.live_music_play_bar)).setProgress(512);
        // The bar's 512 reaches the engine unchanged. The bar lives in the dialog the volume
        // button opened, which is the latest one shown.
        assertEquals(512, engine.mixScale());
        // removing the playing song stops it
        song.findViewById(R.id.iv_remove_music).performClick();
        assertNull(engine.musicFile());
    }

    @Test
    public void aSongWhoseFileIsGoneDoesNotPlay() throws Exception {
        StubBackend.login(10002L);
        LiveStreamingActivity live = AnchorLive.goLive("午后点歌");
        // The row points at gone.mp3 beside the phone song. song() creates the folder and its own
        // file, but nothing ever writes gone.mp3.
        MusicDao.insertMusic("春日来信", "小满", new File(PhoneMedia.song().getParent(), "gone.mp3").getPath(), 215000L);
        AnchorLive.tapInMoreSheet(live, R.id.btn_live_music_effect);
        Dialog dialog = ((SoundAllianceDialog) live.getSupportFragmentManager().findFragmentByTag("sound_effect")).getDialog();
        ((RecyclerView) dialog.findViewById(R.id.rv_music_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        // Nothing reaches the engine, and the failure string is what the toast shows.
        assertNull(UGoManager.getInstance().musicFile());
        assertEquals(live.getString(R.string.play_music_failure), ShadowToast.getTextOfLatestToast());
    }

    @After
    public void stopMusic() {
        // LiveMusicManager is one instance for the process. Without this reset, a song current in
        // one test would still be current in the next, for example where
        // aSongIsNotPlayedBeforeTheAnchorIsLive expects none.
        LiveMusicManager.getInstance().reset();
    }

    /** The panel as the room opens it (RoomFragment.showSoundEffectFragment), for a voice room. */
    private static Dialog openPanel(boolean hostInAvRoom) throws Exception {
        // A bare FragmentActivity, not a room, so the arguments are all the panel gets of room
        // state. Passing false for host_is_inavroom gives the not-live case.
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SoundAllianceDialog panel = new SoundAllianceDialog();
        Bundle args = new Bundle();
        args.putBoolean("is_myself_onmic", true);
        args.putBoolean("host_is_inavroom", hostInAvRoom);
        args.putInt("room_func_type", 0);
        panel.setArguments(args);
        // The dialog exists only once the transaction has run, so idle comes before getDialog,
        // which would otherwise return null.
        room.getSupportFragmentManager().beginTransaction().add(panel, "sound_effect").commitAllowingStateLoss();
        idle();
        return panel.getDialog();
    }

    @Test
    public void aSongIsNotPlayedBeforeTheAnchorIsLive() throws Exception {
        StubBackend.login(10002L);
        // This path is never created. The test expects the refusal before any file is needed, with
        // no song made current.
        MusicDao.insertMusic("春日来信", "小满", "/sdcard/Music/chunri.mp3", 215000L);
        Dialog dialog = openPanel(false);
        RecyclerView playlist = dialog.findViewById(R.id.rv_music_list);
        assertEquals(1, playlist.getAdapter().getItemCount());
        playlist.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("开播后才能播放音乐", ShadowToast.getTextOfLatestToast());
        assertNull(LiveMusicManager.getInstance().getCurrentMusic());
    }

    @Test
    public void thePlayModeButtonGoesRoundTheFourModes() throws Exception {
        StubBackend.login(10002L);
        Dialog dialog = openPanel(true);
        View mode = dialog.findViewById(R.id.iv_play_rule);
        String[] shown = new String[4];
        // Each click's toast is read right after it, so shown keeps the four modes in click order.
        for (int i = 0; i < 4; i++) {
            mode.performClick();
            shown[i] = ShadowToast.getTextOfLatestToast();
        }
        assertArrayEquals(new String[]{"随机播放", "单曲循环", "单曲播放", "顺序播放"}, shown);
    }

    @Test
    public void oneOfficialSongDownloadsAtATime() throws Exception {
        StubBackend.login(10002L);
        Dialog dialog = openPanel(true);
        RecyclerView official = dialog.findViewById(R.id.swipe_target);
        View first = official.findViewHolderForAdapterPosition(0).itemView;
        // Starting the first download shows its progress bar; while it runs, a tap on the second
        // song is refused with a toast.
        first.findViewById(R.id.rl_bar_progress).performClick();
        idle();
        assertEquals(View.VISIBLE, first.findViewById(R.id.bar_progress).getVisibility());
        official.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_bar_progress).performClick();
        assertEquals("一次只能下载一首音乐", ShadowToast.getTextOfLatestToast());
        // a second tap on the downloading song cancels it, and another song may then download
        first.findViewById(R.id.rl_bar_progress).performClick();
        idle();
        assertEquals(View.GONE, first.findViewById(R.id.bar_progress).getVisibility());
        // Clears earlier toasts so the null below proves the second download started without a
        // refusal.
        ShadowToast.reset();
        official.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_bar_progress).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** The phone's media library with one song in its Music folder. */
    public static class PhoneMedia extends ContentProvider {
        /** The song's file on the phone. */
        static File song() throws java.io.IOException {
            // Every call writes the same small file under external storage, creating the Music
            // folder first, so the path is real whenever it is asked for.
            File file = new File(Environment.getExternalStorageDirectory(), "Music/chunri.mp3");
            file.getParentFile().mkdirs();
            java.nio.file.Files.write(file.toPath(), new byte[]{'I', 'D', '3'});
            return file;
        }

        @Override
        public boolean onCreate() {
            // Returning true makes the provider usable once Robolectric has set it up.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Ignores the URI, projection, selection and order: every query gets the same single
            // row, with its path from song().
            MatrixCursor songs = new MatrixCursor(new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.BUCKET_DISPLAY_NAME});
            try {
                songs.addRow(new Object[]{7, "春日来信", "小满", song().getPath(), 215000L, "Music"});
            } catch (java.io.IOException e) {
                // query cannot throw a checked exception, so a failed file write is rethrown as an
                // unchecked one.
                throw new IllegalStateException(e);
            }
            return songs;
        }

        @Override
        public String getType(Uri uri) {
            // The provider is read only: no type, no inserts, and delete and update report zero
            // rows.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
