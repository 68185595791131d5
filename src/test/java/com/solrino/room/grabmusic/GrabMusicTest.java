/*
 * Follows the grab-song game's song pages from the anchor's side: the favourites dialog in a live
 * room or over a bare activity, the song library, its search, a song's cards and the upload form.
 * Robolectric does not launch the activities a page starts, so next takes each started intent and
 * builds that activity by hand, chaining library to search to cards or upload. The logged-in
 * user's favourites on the test backend set the counts that are asserted.
 */
package com.solrino.room.grabmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.live.StubBackend;
import com.solrino.room.AnchorLive;
import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.grabmusic.add.MusicAddActivity;
import com.solrino.room.grabmusic.search.MusicAddListActivity;
import com.solrino.room.grabmusic.search.MusicSearchActivity;
import com.solrino.room.grabmusic.upload.MusicUploadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GrabMusicTest extends RoomBackendTest {

    /**
     * Returns the text of a view by id; the cast fails if the view is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity takes the oldest intent from the activity's queue, so each call uses
     * up one start, and checking the class first makes a wrong page fail clearly. Building the
     * activity from that intent keeps its extras, and idle lets its loads finish.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The song library page (as the song list's "go to library" opens it). */
    private static MusicAddActivity library() throws Exception {
        // The library is built straight from an explicit intent, with no room in front of it.
        MusicAddActivity library = Robolectric.buildActivity(MusicAddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MusicAddActivity.class)).setup().get();
        idle();
        return library;
    }

    /** Taps the library's search field and searches a word from the keyboard. */
    private static MusicSearchActivity search(MusicAddActivity library, String word) throws Exception {
        // Clicking the field opens the search page instead of taking text on the library page.
        library.findViewById(R.id.et_search_input).performClick();
        MusicSearchActivity search = next(library, MusicSearchActivity.class);
        EditText input = search.findViewById(R.id.et_search_input);
        input.setText(word);
        // Sends the keyboard's search action, which is how a search starts from the field.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        return search;
    }

    private static MusicListDialogFragment openSongList(LiveStreamingActivity live) throws Exception {
        // Opens the favourites dialog from the anchor's more sheet, then finds it by the list tag.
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
        // User 10002 starts with one favourite.
        assertEquals("我收藏的歌曲(1)", text(dialog, R.id.tv_music_num));
        dialog.findViewById(R.id.tv_goto_music_library).performClick();

        // the library: a hot search word opens its search
        MusicAddActivity add = next(live, MusicAddActivity.class);
        // The first hot tag's label is tapped, which opens a search for that word.
        add.findViewById(R.id.fl_hot_search_tag).findViewById(R.id.tv_tag_name).performClick();
        MusicSearchActivity search = next(add, MusicSearchActivity.class);
        RecyclerView results = search.findViewById(R.id.rv_search_result);
        assertEquals(1, results.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition gives a holder only for a laid-out row, so the first
        // result must be on screen.
        View song = results.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("海边的风", text(song, R.id.tv_song_name));
        song.performClick();

        // the song's cards: the anchor picks the first and adds it
        MusicAddListActivity cards = next(search, MusicAddListActivity.class);
        RecyclerView cardList = cards.findViewById(R.id.swipe_target);
        assertEquals(2, cardList.getAdapter().getItemCount());
        // Selects the first of the song's two cards, then the title bar's right button adds it;
        // the page finishing shows that the add went through.
        cardList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_btn_select).performClick();
        cards.findViewById(R.id.tb_base_list_title_bar).findViewById(R.id.tv_right).performClick();
        idle();
        assertTrue(cards.isFinishing());

        // back in the room the game's list holds both songs
        list = openSongList(live);
        dialog = list.getDialog().getWindow().getDecorView();
        // One favourite from before plus the added card makes 2.
        assertEquals("我收藏的歌曲(2)", text(dialog, R.id.tv_music_num));
        // two songs are too few for a game: the server's message shows
        dialog.findViewById(R.id.tv_start_game).performClick();
        idle();
        assertEquals("收藏的歌曲不足8首，先去曲库添加吧", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anchorRemovesAFavouriteInEditMode() throws Exception {
        StubBackend.login(10003L);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The list is shown over a bare activity, outside any room, with null as the second
        // argument.
        GrabMusicFragments.showGrabMusicList(host, null);
        idle();
        MusicListDialogFragment list = (MusicListDialogFragment) host.getSupportFragmentManager().findFragmentByTag(GrabMusicFragments.listTag);
        View dialog = list.getDialog().getWindow().getDecorView();
        // User 10003 holds two favourites; the first card shows title and singer together, and the
        // first lyric line below them.
        assertEquals("我收藏的歌曲(2)", text(dialog, R.id.tv_music_num));
        RecyclerView cards = dialog.findViewById(R.id.swipe_target);
        assertEquals("《海边的风》南屿", text(cards.findViewHolderForAdapterPosition(0).itemView, R.id.tv_song_info));
        assertEquals("风里有你说过的话", text(cards.findViewHolderForAdapterPosition(0).itemView, R.id.tv_first_lyrics));
        // In edit mode each card's select button marks it, and the delete label counts the marks.
        dialog.findViewById(R.id.tv_control_edit).performClick();
        idle();
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_btn_select).performClick();
        assertEquals("删除(1)", text(dialog, R.id.tv_control_delete));
        dialog.findViewById(R.id.tv_control_delete).performClick();
        // The deletion happens only after the confirm button of the dialog that the delete tap
        // opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();
        idle();
        assertEquals("我收藏的歌曲(1)", text(dialog, R.id.tv_music_num));
        assertEquals(1, cards.getAdapter().getItemCount());
        // After the delete, the edit button is shown again.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_control_edit).getVisibility());
    }

    @Test
    public void aSearchWithoutMatchShowsTheEmptyView() throws Exception {
        StubBackend.login(10001L);
        // No song matches this word, so the result list is empty and the empty view is visible.
        MusicSearchActivity search = search(library(), "没有这首歌");
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.rv_search_result)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void aWordTypedOverASelectionInAFullTitleIsKept() throws Exception {
        StubBackend.login(10001L);
        MusicAddActivity library = library();
        library.findViewById(R.id.tv_upload_music_card).performClick();
        MusicUploadActivity upload = next(library, MusicUploadActivity.class);
        EditText title = upload.findViewById(R.id.edt_title);
        // 18 Chinese characters fill the 36 places; the last two are selected and typed over
        title.setText("一二三四五六七八九十一二三四五六山间");
        // Selects the last two of the 18 characters; two new ones keep the title at 36 places, and
        // the assertion shows that the new word is kept rather than cut.
        title.setSelection(16, 18);
        title.getText().replace(title.getSelectionStart(), title.getSelectionEnd(), "小路");
        assertEquals("一二三四五六七八九十一二三四五六小路", title.getText().toString());
    }

    @Test
    public void anUploadNeedsEveryFieldAndThenJoinsTheLibrary() throws Exception {
        StubBackend.login(10001L);
        MusicAddActivity library = library();
        library.findViewById(R.id.tv_upload_music_card).performClick();
        MusicUploadActivity upload = next(library, MusicUploadActivity.class);
        // a title is cut at 36 half-width places: 20 Chinese characters keep 18
        ((EditText) upload.findViewById(R.id.edt_title)).setText("一二三四五六七八九十一二三四五六七八九十");
        // This setText checks the cut; the next one sets a short title.
        assertEquals(18, ((EditText) upload.findViewById(R.id.edt_title)).getText().length());
        ((EditText) upload.findViewById(R.id.edt_title)).setText("山间小路");
        ((EditText) upload.findViewById(R.id.edt_singer)).setText("晚风");
        ((EditText) upload.findViewById(R.id.edt_lyric_first_one)).setText("山间的小路弯弯");
        ((EditText) upload.findViewById(R.id.edt_lyric_first_two)).setText("通向云的那边");
        ((EditText) upload.findViewById(R.id.edt_lyric_second_one)).setText("我走过春天");
        // With five of the six fields filled the upload button cannot be clicked, and the sixth
        // field, the last lyric line, makes it clickable.
        assertFalse(upload.findViewById(R.id.tv_upload_music_card).isClickable());
        ((EditText) upload.findViewById(R.id.edt_lyric_second_two)).setText("也走过你身边");
        assertTrue(upload.findViewById(R.id.tv_upload_music_card).isClickable());
        upload.findViewById(R.id.tv_upload_music_card).performClick();
        idle();
        // The server's answer shows as the message of the latest dialog.
        assertEquals("上传成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_message)).getText().toString());
        // Searching the library for the new title finds the song, with the entered singer on its
        // first row.
        MusicSearchActivity search = search(library, "山间小路");
        assertEquals("晚风", text(((RecyclerView) search.findViewById(R.id.rv_search_result))
                .findViewHolderForAdapterPosition(0).itemView, R.id.tv_song_author));
    }
}
