/*
 * Drives the live-room background music panel. It loads the local playlist from a database cursor
 * into LiveMusicManager, pages the remote music catalogue through ApiRequests, downloads one track
 * at a time and records finished downloads through MusicDao. It also forwards play, skip,
 * play-mode and volume actions to LiveMusicManager. readArguments must run before playback
 * actions, because it sets hostInAvRoom, which gates the play calls, and starts the first
 * catalogue request. The remote list, page index, request flag and download flag are shared with
 * network and download callbacks, which check that the view is still attached before using it.
 */
package com.solrino.room.audio;

import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.widget.SeekBar;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.bean.data.DataMusicList;
import com.solrino.base.bean.response.ResponseMusicList;
import com.solrino.base.download.DownloadHelper;
import com.solrino.base.download.DownloadStateListener;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.Pair;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.core.chat.BubbleItem;
import com.solrino.room.manager.LiveMusicManager;
import com.solrino.room.music.core.BgMusicAddFragment;
import com.solrino.room.music.db.MusicDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LiveMusicPresenter extends BasePresenter<MusicListView> implements SeekBar.OnSeekBarChangeListener {


    /**
     * Next catalogue page to request, starting at 1; it advances only after a page returns at
     * least one item.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Remote catalogue accumulated across all fetched pages; the whole list goes to the view after
     * each response.
     */
    private List<DataMediaRes> musicList = new ArrayList<>();
    /**
     * Stops catalogue requests from overlapping; both the success and the failure callback clear
     * it.
     */
    private boolean requesting = false;
    /**
     * Whether the host is in the AV room; play, previous and next reach LiveMusicManager only when
     * this is true, otherwise a toast is shown.
     */
    private boolean hostInAvRoom;
    /**
     * True while a download is in flight, so this presenter runs at most one track download at a
     * time.
     */
    private boolean downloading = false;

    @Override
    public void onUICreate(Bundle savedInstanceState) {
        super.onUICreate(savedInstanceState);
        // Shows the icon for the stored play mode without a toast; the tracking event in
        // applyPlayMode still fires.
        applyPlayMode(LiveMusicManager.getInstance().getPlayMode(), false);
    }

     public void loadMusicFromCursor(Cursor cursor) {
        List<BubbleItem> value = new ArrayList<>();
        // A null or closed cursor leaves the playlist and the view unchanged.
        if (cursor == null || cursor.isClosed()) {
            return;
        }

        // Walks every row from the first; each row becomes one BubbleItem in cursor order, and the
        // whole list replaces the manager's playlist.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            BubbleItem music = cursorToMusic(cursor);
            value.add(music);
        }

        LiveMusicManager.getInstance().updatePlaylist(value);

        // The view gets the manager's playlist rather than the local list, so it shows whatever
        // updatePlaylist produced.
        getUI().setMusicList(LiveMusicManager.getInstance().getPlaylist());
    }

    /**
     * Maps one cursor row onto a BubbleItem by column name; the cursor must be on a row and must
     * contain every listed column.
     */
    private BubbleItem cursorToMusic(Cursor cursor) {
        BubbleItem music = new BubbleItem();
        music.setType(cursor.getInt(cursor.getColumnIndex("_id")));
        music.setName(cursor.getString(cursor.getColumnIndex("music_name")));
        music.setSubtitle(cursor.getString(cursor.getColumnIndex("music_author")));
        music.setStartTime(cursor.getLong(cursor.getColumnIndex("music_length")));
        music.setUrl(cursor.getString(cursor.getColumnIndex("music_path")));
        music.setEndTime(cursor.getLong(cursor.getColumnIndex("music_create_time")));
        music.setDuration(cursor.getLong(cursor.getColumnIndex("music_update_time")));

        music.setIconUrl(cursor.getString(cursor.getColumnIndex("music_json_string")));

        music.setSortOrder(cursor.getInt(cursor.getColumnIndex("music_VAR1")));
        music.setCreateTime(cursor.getLong(cursor.getColumnIndex("music_VAR2")));
        return music;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Applies each progress step to playback volume during the drag, so the change is heard at
        // once.
        LiveMusicManager.getInstance().setPlaybackVolume(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // When the drag ends, the final progress goes to setVolume and the drag is tracked once
        // rather than per step.
        LiveMusicManager.getInstance().setVolume(seekBar.getProgress());
        EventTracker.onEvent(getContext(),"drag_liveroom_music_volume");
    }

    public void openMusicPicker() {
        // Opens the add-music screen; the fourth flag is the inverse of hostInAvRoom, and the last
        // argument is the localized add string.
        BgMusicAddFragment.startWithOptions(getContext(),true,false,!hostInAvRoom,getString(R.string.add));
    }

    public void reloadMusicList() {
        // changePlayMode advances the mode in the manager and returns the new one, which is then
        // shown with a toast; the list data is not touched.
        applyPlayMode(LiveMusicManager.getInstance().changePlayMode(),true);
    }

    // play modes: 1 order, 2 random, 3 single loop, 4 play once
    private void applyPlayMode(int mode,boolean showtips) {
        // Each mode sets its icon through showMusicCount, an optional toast and a tracking event;
        // a value outside 1 to 4 changes nothing.
        switch (mode) {
            case 1:
                getUI().showMusicCount(R.drawable.icon_background_music_cycle);
                showPlayModeTip(R.string.music_play_order,showtips);
                EventTracker.onEventValue(AppManager.getInstance().getContext(),"click_liveroom_music_playmode","order_play");
                break;
            case 2:
                getUI().showMusicCount(R.drawable.icon_background_music_random);
                showPlayModeTip(R.string.music_play_random,showtips);
                EventTracker.onEventValue(AppManager.getInstance().getContext(),"click_liveroom_music_playmode","random_play");
                break;
            case 3:
                getUI().showMusicCount(R.drawable.icon_background_music_single_cycle);
                showPlayModeTip(R.string.music_play_only,showtips);
                EventTracker.onEventValue(AppManager.getInstance().getContext(),"click_liveroom_music_playmode","loop_play");
                break;
            case 4:
                getUI().showMusicCount(R.drawable.icon_background_music_single_only);
                showPlayModeTip(R.string.music_play_once,showtips);
                EventTracker.onEventValue(AppManager.getInstance().getContext(),"click_liveroom_music_playmode","once_play");
                break;
        }
    }

    private void showPlayModeTip(int resId,boolean showToast) {
        // Only user-driven mode changes pass true; the first display in onUICreate passes false.
        if(showToast) {
            getUI().showToast(resId);
        }
    }

    public void playPrevious() {
        if(hostInAvRoom) {
            // The manager returns the new index and progress, or null; the view is updated only
            // while it is still alive.
            Pair<Integer, Integer> indexAndProgress = LiveMusicManager.getInstance().playPreviousMusic();
            if (indexAndProgress != null && getUI() != null && !getUI().isDestoryed()) {
                showHeadsetWarning();
                getUI().updateProgress(indexAndProgress.getFirst(),indexAndProgress.getSecond());
            }
        }else{
            showToast(R.string.need_start_live_can_play_music);}
    }

    public void playNext() {
        if(hostInAvRoom) {
            Pair<Integer, Integer> indexAndProgress = LiveMusicManager.getInstance().clickPlayNextMusic();
            if (indexAndProgress != null && getUI() != null && !getUI().isDestoryed()) {
                showHeadsetWarning();
                getUI().updateProgress(indexAndProgress.getFirst(),indexAndProgress.getSecond());
            }
        }else{
            showToast(R.string.need_start_live_can_play_music);}
    }

    public void playCurrentOrFirst() {
        // With an empty playlist nothing plays.
        if (LiveMusicManager.getInstance().getPlaylistSize() == 0) {
            return ;
        }
        BubbleItem currentMusic = LiveMusicManager.getInstance().getCurrentMusic();
        int currentIndex = LiveMusicManager.getInstance().getCurrentIndex();
        // Resumes the current track when the manager has one with a valid index, otherwise starts
        // at index 0. For example, a playlist of 3 with no current track plays index 0.
        if (currentMusic != null && currentIndex >= 0) {
            playMusicAt(currentIndex);
        } else {
            List<BubbleItem> playlist = LiveMusicManager.getInstance().getPlaylist();
            if (playlist != null && playlist.size() > 0) {
                playMusicAt(0);
            }
        }
    }

    public void onMusicSelected(int index){
        // Removes the item at index from the manager's playlist, then shows the empty state if
        // both lists are now empty.
        LiveMusicManager.getInstance().removeMusic(index);
        if(isMusicListEmpty()){
            getUI().showEmpty();
        }
    }

    public void playMusicAt(int index) {
        if(hostInAvRoom) {
            // playLiveMusic returns the starting progress, which is sent to the view along with
            // the index.
            int progress= LiveMusicManager.getInstance().playLiveMusic(index);
            if (getUI() != null) {
                showHeadsetWarning();
                getUI().updateProgress(index,progress);
            }
        }else{
            showToast(R.string.need_start_live_can_play_music);}
    }

    public void readArguments(Bundle arguments) {
        // A missing key reads as false, which blocks playback until setHostInAvRoom changes it;
        // the catalogue is then reloaded from page 1.
        hostInAvRoom = arguments.getBoolean("host_is_inavroom");
        resetPaging();
    }

    public void setHostInAvRoom(boolean hostInAvRoom) {
        this.hostInAvRoom = hostInAvRoom;
    }

    private void showHeadsetWarning() {
        // Called after playback actions, when the view may already be gone.
        if (getUI() == null || getUI().isDestoryed()) {
            return;
        }

        // On the first play with no earphone connected, only the loading indicator is hidden.
        if (LiveMusicManager.getInstance().getFirstPlay()
                && !DensityUtils.isEarphoneConnected(AppManager.getInstance().getContext())) {
            getUI().hideLoading();
        }
    }

    ////////////////////////////////////////////////////////////////////////
    // internet request
    ////////////////////////////////////////////////////////////////////////
    public void resetPaging() {
        pageIndex = 1;
        // Clearing first means the results of the next response are appended to an empty list.
        musicList.clear();
        requestMusicPage();
    }

    public void requestMusicPage() {
        if(requesting){
            return;
        }
        requesting = true;
        // The zero and the fixed tag string are passed to getMusicList as given; the callback
        // casts the result to ResponseMusicList.
        ApiRequests.getInstance().getMusicList(pageIndex, pageSize, 0, "Android_LiveSoundMusicFragment", new ResponseCallback() {
            @Override
            public void completed(Object entity) {
                handleMusicResponse((ResponseMusicList) entity);
            }

            @Override
            public void failure(Throwable throwable) {
                // A failure still ends the refresh on the view and shows the empty state if
                // nothing is loaded at all.
                requesting = false;
                if(isViewAttached()) {
                    getUI().refreshList();
                    if(isMusicListEmpty()){
                        getUI().showEmpty();
                    }
                }
            }

            private void handleMusicResponse(ResponseMusicList entity) {
                requesting = false;
                // The flag is cleared before the attachment check, so later requests can run even
                // after the view has left.
                if(!isViewAttached()){
                    return;
                }
                getUI().refreshList();
                DataMusicList musicList1 = entity.getData();
                if(musicList1!=null) {
                    List<DataMediaRes> items1 = musicList1.getBackgroundMusicRespList();
                    // A non-empty page is appended and moves pageIndex forward: page 1 with 20
                    // items makes the next request page 2. An empty or missing page leaves
                    // pageIndex unchanged and calls setRefreshing(false).
                    if (items1 != null && items1.size() > 0) {
                        musicList.addAll(items1);
                        getUI().setRefreshing(true);
                        pageIndex++;
                    } else {
                        getUI().setRefreshing(false);
                    }
                } else {
                    getUI().setRefreshing(false);
                }

                // The full accumulated list is sent each time, not just the new page.
                getUI().setMediaList(musicList);

                if(isMusicListEmpty()){
                    getUI().showEmpty();
                }
            }
        });
    }

    private boolean isViewAttached() {
        // Callbacks can arrive after the screen has gone, so attached means the view exists and is
        // not detached.
        return getUI() != null && !getUI().isDetached();
    }

    ////////////////////////////////////////////////////////////////////////
    // download
    ////////////////////////////////////////////////////////////////////////
    public void toggleDownload(final DataMediaRes media) {
        // A non-null download id means this media is downloading, so a second tap cancels it,
        // clears the id and the busy flag, and reports through showError with the resource id.
        if (media.getDownloadId() != null) {
            DownloadHelper.getInstance().cancelDownload(media.getDownloadId());

            media.setDownloadId(null);
            downloading= false;
            if(isViewAttached()) {
                getUI().showError(String.valueOf(media.getResourceId()));
            }
            return;
        }

        // Media that is already downloaded needs no action.
        if (media.hasDownloaded()) {
            return;
        }

        // A download for another media is refused with a toast while one is running.
        if(downloading){
            showToast(R.string.cannot_download_multi_music);
            return;
        }
        downloading = true;
        DownloadHelper.getInstance().downloadMp3(String.valueOf(media.getResourceId()), media.getUrl(), media.getName(), new DownloadStateListener() {
            @Override
            public void onDownloadAdded(long downloadId) {
                // Storing the id lets a later toggleDownload call cancel this download.
                media.setDownloadId(downloadId);
            }

            @Override
            public void onDownloadFailed(String id) {
                if(isViewAttached()) {
                    getUI().showError(id);
                }
                downloading= false;
                media.setDownloadId(null);
            }

            @Override
            public void onDownloadSucceeded(String id) {
                if(isViewAttached()) {
                    getUI().showToast3(id);
                }
                // The track is recorded in the local music database before the busy flag is
                // cleared.
                saveLocalMusicInfo(media);
                downloading = false;
                media.setDownloadId(null);
            }

            @Override
            public void onDownloadCancelled(String id) {
                if(isViewAttached()) {
                    // Only the view is notified here; when toggleDownload cancels, it has already
                    // cleared the id and the busy flag itself.
                    getUI().showMusicName(id);
                }
            }
        });

    }

    private void saveLocalMusicInfo(DataMediaRes bean) {

        // The path is the music directory, a separator, the media name and .mp3, so a name of Song
        // gives the directory plus /Song.mp3. If nothing can be opened there, setDataSource throws
        // and the fallback below runs.
        String filePath = StoragePaths.getUxMusicDir()
                + File.separator
                + bean.getName() + ".mp3";

        try {
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            metaRetriever.setDataSource(filePath);
            // Duration metadata is in milliseconds and is stored as is, together with the author
            // tag.
            int duration = Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            String author = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_AUTHOR);
            MusicDao.insertMusic(bean.getName(), author, filePath, duration);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // If the file cannot be opened, the track is still recorded with an empty author and
            // zero duration.
            MusicDao.insertMusic(bean.getName(), "", filePath, 0L);
        }
    }

    public boolean isMusicListEmpty() {
        // Empty only when both the remote catalogue and the local playlist have no items.
        return musicList.size() == 0 && LiveMusicManager.getInstance().isPlaylistEmpty();
    }
}
