/*
 * Keeps one process-wide playlist of BubbleItem songs and plays the selected one through
 * LiveSdkDelegate under the PIA music category. currentIndex and currentMusic are the shared
 * selection. The navigation methods first move currentIndex and then call playMusicAt, which loads
 * that item, starts the SDK and records status 1 on success. Item status is 1 after a play or
 * resume, 2 after a pause and 3 after an end, and each change is posted as a MusicStateEvent.
 * reset and stopAndClear empty the list and the selection.
 */
package com.solrino.room.manager;

import android.text.TextUtils;

import com.solrino.base.AppManager;
import com.solrino.base.event.MusicStateEvent;
import com.solrino.base.event.MusicStatusEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.log.AppLog;
import com.solrino.base.utils.Pair;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.room.R;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.chat.BubbleItem;
import com.solrino.room.music.db.MusicDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PiaMusicManager {

    public static final int PLAY_MODE_ONCE = 1;
    public static final int PLAY_MODE_ORDER = 4;
    // 随机播放
    public static final int PLAY_MODE_RANDOM = 2;
    // 单曲重复播放
    public static final int PLAY_MODE_ONLY = 3;
    private static final String TAG = "PiaMusicManager";
    // 当前播放的歌曲
    private BubbleItem currentMusic;
    // 播放列表
    private List<BubbleItem> playlist = new ArrayList<>();
    private int playMode = PLAY_MODE_ONCE;
    /**
     * -1 means nothing is selected; playMusicAt returns -1 for any index outside the list instead
     * of throwing.
     */
    private int currentIndex = -1;
    /**
     * Only stored and returned here; reset restores 384.
     */
    private int bitrate = 128 * 3;
    /**
     * Shared by the random branches, which redraw until the index differs from currentIndex.
     */
    private Random random = new Random();

    /**
     * 是否是该直播间首次播放。包括是否是app首次初始化
     */
    private boolean firstPlay = true;
    /**
     * Reported by isAutoPlayAllowed only while the current song has status 1.
     */
    private boolean autoPlayAllowed = true;
    /**
     * Makes the first playMusicAt call resetAnotherEngine once; reset raises it again.
     */
    private boolean engineNeedsReset = true;

    /**
     * reset and stopAndClear leave this flag unchanged.
     */
    private boolean enabled;

    private PiaMusicManager() {
    }

    public void setVolume(int value) {
        LiveSdkDelegate.getInstance().setMusicPlayVolume(value, 1);
    }

    public void setBitrate(int value) {
        bitrate = value;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The holder class creates the instance on the first getInstance call, with thread safety from
     * JVM class initialisation.
     */
    private static final class SingletonHolder {
        public static final PiaMusicManager INSTANCE = new PiaMusicManager();
    }

    public static PiaMusicManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Copies the elements of list into the manager's own list and keeps the selection consistent;
     * a null list is ignored. If a song is held and the index is still in range, the new item is
     * matched by getType(). A match adopts the new object with the old status. A mismatch drops
     * currentMusic and steps the index back, wrapping: size 4, index 0 gives 3. Without a held
     * song, an index past the end is clamped to size - 1, which is -1 for an empty list.
     */
    public void updatePlaylist(List<BubbleItem> list) {
        if (list != null) {
            if (currentMusic != null && currentIndex >= 0
                    && currentIndex < list.size()) {
                BubbleItem item = list.get(currentIndex);
                if (item.getType() == currentMusic.getType()) {
                    item.setStatus(currentMusic.getStatus());
                    currentMusic = item;
                } else {
                    currentMusic = null;
                    if (currentIndex == 0) {
                        currentIndex = list.size() - 1;
                    } else {
                        currentIndex--;
                    }
                }
            } else if (currentIndex >= list.size()) {
                currentIndex = list.size() - 1;
            }
            playlist.clear();
            playlist.addAll(list);
        }
    }

    /**
     * Appends without a duplicate check and leaves the selection unchanged.
     */
    public void addMusic(BubbleItem music) {
        playlist.add(music);
    }

    /**
     * Cycles ONCE, RANDOM, ONLY, ORDER and back to ONCE, then returns the new mode; an unknown
     * mode is returned unchanged.
     */
    public int switchPlayMode() {
        switch (playMode) {
            case PLAY_MODE_ONCE:
                playMode = PLAY_MODE_RANDOM;
                AppLog.logLiveCommon(TAG, "changePlayMode#selecte MUSIC_PLAYMODE_RANDOM");
                break;
            case PLAY_MODE_RANDOM:
                playMode = PLAY_MODE_ONLY;
                AppLog.logLiveCommon(TAG, "changePlayMode#selecte MUSIC_PLAYMODE_ONLY");
                break;
            case PLAY_MODE_ONLY:
                playMode = PLAY_MODE_ORDER;
                AppLog.logLiveCommon(TAG, "changePlayMode#selecte MUSIC_PLAYMODE_ORDER");
                break;
            case PLAY_MODE_ORDER:
                playMode = PLAY_MODE_ONCE;
                AppLog.logLiveCommon(TAG, "changePlayMode#selecte MUSIC_PLAYMODE_ONCE");
                break;
        }
        return playMode;
    }

    /**
     * 播放上一曲
     *
     * @return pair.first 当前播放项的index
     * pair.second 播放歌曲的错误码
     */
    public Pair<Integer, Integer> playPrevious() {
        // An empty list returns null; otherwise the result is a Pair of the new index and
        // playMusicAt's 1 or -1.
        if (playlist == null || playlist.size() == 0) {
            return null;
        }

        int result = -1;
        AppLog.logLiveCommon(TAG, "playPreviousMusic");

        // With nothing selected, stepping starts from 0, so the stepping branches land on the last
        // song.
        if (currentIndex == -1) {
            currentIndex = 0;
        }

        // 只有一首歌，进行下一曲操作
        if (playlist.size() == 1) {
            currentIndex = 0;
            result = playMusicAt(currentIndex);
            return new Pair<>(currentIndex, result);
        }

        // Except in RANDOM, the index steps back with wrap-around: size 3, index 0 becomes 2. The
        // 0 passed to playMusicAt is a start time; the song played is the one at the updated
        // currentIndex.
        switch (playMode) {
            case PLAY_MODE_ONCE:
            case PLAY_MODE_ORDER:
                if (currentIndex == 0) {
                    currentIndex = playlist.size() - 1;
                } else if (currentIndex > 0) {
                    currentIndex--;
                }
                result = playMusicAt(0);
                break;
            case PLAY_MODE_RANDOM:
                int rand;
                do {
                    rand = random.nextInt(playlist.size());
                } while (currentIndex == rand);
                currentIndex = rand;
                result = playMusicAt(0);
                break;
            case PLAY_MODE_ONLY:
                if (currentIndex == 0) {
                    currentIndex = playlist.size() - 1;
                } else if (currentIndex > 0) {
                    currentIndex--;
                }
                result = playMusicAt(0);
                break;
        }

        return new Pair<>(currentIndex, result);
    }

    /**
     * 播放下一曲
     *
     * @return pair.first 当前播放项的index
     * pair.second 播放歌曲的错误码
     */
    public Pair<Integer, Integer> playNext() {
        // Has the same contract as playPrevious, but -1 is not first set to 0, so the forward step
        // from -1 lands on 0.
        if (playlist == null || playlist.size() == 0) {
            return null;
        }

        int result = -1;
        AppLog.logLiveCommon(TAG, "clickPlayNextMusic");

        // 只有一首歌，进行下一曲操作
        if (playlist.size() == 1) {
            currentIndex = 0;
            result = playMusicAt(currentIndex);
            return new Pair<>(currentIndex, result);
        }

        switch (playMode) {
            case PLAY_MODE_ONCE:
            case PLAY_MODE_ORDER:
                // The forward step wraps: size 3, index 2 becomes 0.
                if (currentIndex == playlist.size() - 1) {
                    currentIndex = 0;
                } else {
                    currentIndex++;
                }
                result = playMusicAt(0);
                break;
            case PLAY_MODE_RANDOM:
                int rand;
                do {
                    rand = random.nextInt(playlist.size());
                } while (currentIndex == rand);
                currentIndex = rand;
                result = playMusicAt(0);
                break;
            case PLAY_MODE_ONLY:
                if (currentIndex == playlist.size() - 1) {
                    currentIndex = 0;
                } else {
                    currentIndex++;
                }
                result = playMusicAt(0);
                break;
        }

        return new Pair<>(currentIndex, result);
    }

    /**
     * Plays the song at currentIndex from startTime and returns 1 on success or -1 otherwise. The
     * category is set and the one-time engine reset is done before the index is checked.
     */
    public int playMusicAt(int startTime) {
        LiveSdkDelegate.getInstance().setCurMusicCategory(LiveSdkDelegate.MusicCategory.PIA);
        if (engineNeedsReset) {
            LiveSdkDelegate.getInstance().resetAnotherEngine();
            engineNeedsReset = false;
        }

        // Out of range returns -1 with no toast or event, and currentMusic keeps its old value.
        if (currentIndex < 0 || currentIndex >= playlist.size()) {
            return -1;
        }
        currentMusic = playlist.get(currentIndex);
        int result = -1;
        if (currentMusic != null) {
            currentMusic.getUrl();
            File file = new File(currentMusic.getUrl());
            // An existing file over 52,428,800 bytes is refused with its own toast; a path with no
            // existing file goes straight to the SDK.
            if (file.exists() && file.length() > 50 * 1024 * 1024) {
                ToastUtils.showToast(AppManager.getInstance().getContext().getString(R.string.toast_music_too_large));
                return -1;
            }
            result = LiveSdkDelegate.getInstance()
                    .playMusic(currentMusic.getUrl(), startTime);
        }
        // The SDK's 0 becomes 1 here; any other code becomes -1 after the failure toast and log.
        if (result == 0) {
            if (currentMusic != null) {
                currentMusic.setStatus(1);
            }
            if (firstPlay) {
                firstPlay = false;
            }
            // 播放状态分发
            EventBusHelper.post(new MusicStateEvent(1));
            result = 1;
        } else {
            showPlayFailure();
            AppLog.logLiveCommon(TAG, "playMusic#error code:" + result);
            result = -1;
        }

        return result;
    }

    /**
     * Picks the follow-on song by play mode and, unless the list is empty, posts a
     * MusicStatusEvent with the index and the result 1, -1 or 3.
     */
    public void autoPlayNext() {
        if (playlist == null || playlist.size() == 0) {
            return;
        }
        AppLog.logLiveCommon(TAG, "automPlayNext");
        int result = -1;
        // 只有一首歌，进行下一曲操作
        if (playlist.size() == 1) {
            currentIndex = 0;
            // A lone song is marked ended in ORDER mode and replayed in every other mode.
            if (playMode == PLAY_MODE_ORDER) {
                result = onMusicEnded();
            } else {
                result = playMusicAt(0);
            }
            EventBusHelper.post(new MusicStatusEvent(currentIndex, result));
            return;
        }
        switch (playMode) {
            // ORDER does not advance: the song is marked ended and the index stays.
            case PLAY_MODE_ORDER:
                result = onMusicEnded();
                break;
            case PLAY_MODE_RANDOM:
                int rand;
                do {
                    rand = random.nextInt(playlist.size());
                } while (currentIndex == rand);
                currentIndex = rand;
                result = playMusicAt(0);
                break;
            case PLAY_MODE_ONCE:
                if (currentIndex == playlist.size() - 1) {
                    currentIndex = 0;
                } else {
                    currentIndex++;
                }
                result = playMusicAt(0);
                break;
            case PLAY_MODE_ONLY:
                // Repeats the held song; with none held, as after updatePlaylist drops it, the
                // index advances like ONCE.
                if (currentMusic != null) {
                    result = playMusicAt(0);
                } else {
                    if (currentIndex == playlist.size() - 1) {
                        currentIndex = 0;
                    } else {
                        currentIndex++;
                    }
                    result = playMusicAt(0);
                }
                break;
        }

        EventBusHelper.post(new MusicStatusEvent(currentIndex, result));
    }

    /**
     * Marks the current song as ended (status 3), if one is held, and returns 3.
     */
    private int onMusicEnded() {
        if (currentMusic != null) {
            currentMusic.setStatus(3);
        }
        // No SDK call is made here; removeMusicAt stops the engine itself before calling this.
        EventBusHelper.post(new MusicStateEvent(3));
        return 3;
    }

    /**
     * Removes the item at position, keeps currentIndex on the same song and deletes the item from
     * MusicDao by getType(); a position out of range is ignored.
     */
    public void removeMusicAt(int position) {
        if (position < 0 || position >= playlist.size()) {
            return;
        }
        AppLog.logLiveCommon(TAG, "removeMusic# positon:" + position);

        BubbleItem removed = playlist.get(position);

        // Take [A,B,C] with B selected at 1. Removing B selects C at 2, plays it (or marks it
        // ended in ORDER mode) and posts index 2. The index then drops to 1, where C sits once B
        // is gone. Removing the last item selects index 0 instead, which needs no shift.
        if (position == currentIndex) {
            // 删除的是正在播放或者暂停播放歌曲
            int result = -1;
            if (playlist.size() > 1) {
                if (position < playlist.size() - 1) { // 删除的不是最后一首，则删除后播放下一首，索引位置不变
                    currentMusic = playlist.get(position + 1);
                    currentIndex = position + 1;
                } else {// 删除的是最后一首，则删除后播放第一首，索引位置变为0
                    currentMusic = playlist.get(0);
                    currentIndex = 0;
                }

                if (playMode == PLAY_MODE_ORDER) {
                    LiveSdkDelegate.getInstance().stopMusicPlayFile();
                    result = onMusicEnded();
                } else {
                    result = playMusicAt(0);
                }
                EventBusHelper.post(new MusicStatusEvent(currentIndex, result));

                if (currentIndex > 0) {
                    // 下方删除歌曲后列表前移，索引减一
                    currentIndex--;
                }
                AppLog.logLiveCommon(TAG, "delete current playing music, has next song");

            } else {
                // 播放列表只有一首，则歌曲播放信息置空
                currentIndex = -1;
                currentMusic = null;
                // With no song left, the SDK is stopped and MusicStateEvent(-1) reports the empty
                // selection.
                LiveSdkDelegate.getInstance().stopMusicPlayFile();
                EventBusHelper.post(new MusicStateEvent(-1));
                AppLog.logLiveCommon(TAG, "delete current playing music, no more song");
            }


        } else if (position < currentIndex) {
            // 删除的位置小于正在播放位置，则把播放位置索引减一，仍指向删除前的同一首歌
            if (currentIndex > 0) {
                currentIndex--;
            }
            AppLog.logLiveCommon(TAG, "delete positon < mCurrentPosition");
        }

        // The removal comes last because the branches above read items by their positions before
        // removal.
        playlist.remove(position);
        MusicDao.deleteById(removed.getType());
    }

    /**
     * Removes only the first item whose url matches; a null or empty url, or no match, does
     * nothing.
     */
    public void removeMusic(String url) {
        if (playlist == null || TextUtils.isEmpty(url)) {
            return;
        }
        for (int i = 0; i < playlist.size(); i++) {
            if (url.equals(playlist.get(i).getUrl())) {
                AppLog.logLiveCommon(TAG, "removeMusic#delete song via path");
                removeMusicAt(i);
                return;
            }
        }
    }

    public BubbleItem getCurrentMusic() {
        return currentMusic;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getPlaylistSize() {
        return playlist != null ? playlist.size() : 0;
    }

    /**
     * Returns the internal list itself, so a caller's edits change the playlist without adjusting
     * the selection.
     */
    public List<BubbleItem> getPlaylist() {
        return playlist;
    }

    public boolean isPlaylistEmpty() {
        return playlist.size() == 0;
    }

    /**
     * Tapping the selected song that has not ended toggles pause and resume and returns 2 or 1. It
     * stays -1 if the SDK call fails or the status is neither value. Any other tap, including one
     * on an ended song, plays that position from the start. A position out of range returns -1.
     */
    public int playLiveMusic(int position) {
        int result = -1;

        if (position < 0 || position >= playlist.size()) {
            return result;
        }
        if (currentIndex == position
                && (currentMusic != null && currentMusic.getStatus() != 3)) {

            if (currentMusic == null) {
                return -1;
            }
            AppLog.logLiveCommon(TAG, "playLiveMusic#play same music");
            //  播放暂停状态切换
            if (currentMusic.getStatus() == 1) {
                int pauseCode = LiveSdkDelegate.getInstance().pauseMusicPlayFile();
                if (pauseCode == 0) {
                    currentMusic.setStatus(2);
                    EventBusHelper.post(new MusicStateEvent(2));
                    result = 2;
                }
                AppLog.logLiveCommon(TAG,
                        "playLiveMusic#click current playing music, pause music");
            } else if (currentMusic.getStatus() == 2) {
                int restartCode = LiveSdkDelegate.getInstance().restartMusicPlayFile();
                if (restartCode == 0) {
                    currentMusic.setStatus(1);
                    EventBusHelper.post(new MusicStateEvent(1));
                    result = 1;
                }
                AppLog.logLiveCommon(TAG,
                        "playLiveMusic#click current paused music, playing music");
            }
        } else {
            currentIndex = position;
            result = playMusicAt(0);
            AppLog.logLiveCommon(TAG, "playLiveMusic#play diff music");
        }

        return result;
    }

    public void setMusicStatus(int status) {
        if (currentMusic != null) {
            currentMusic.setStatus(status);
        }
    }

    public int getPlayMode() {
        return playMode;
    }

    /**
     * True until the first successful playMusicAt, and again after reset.
     */
    public boolean isFirstPlay() {
        return firstPlay;
    }

    public boolean isAutoPlayAllowed() {
        if (currentMusic != null && currentMusic.getStatus() == 1) {
            return autoPlayAllowed;
        }
        return false;
    }

    public void setAutoPlayAllowed(boolean allowed) {
        autoPlayAllowed = allowed;
    }

    /**
     * Acts only on a held, selected song with status 1. On SDK success it records status 2 and
     * posts the paused state.
     */
    public void pauseCurrent() {
        if (currentMusic != null && currentIndex != -1 && currentMusic.getStatus() == 1) {
            int pauseCode = LiveSdkDelegate.getInstance().pauseMusicPlayFile();
            if (pauseCode == 0) {
                currentMusic.setStatus(2);
                EventBusHelper.post(new MusicStateEvent(2));
            }
            AppLog.logLiveCommon(TAG,
                    "playLiveMusic#click current playing music, pause music");
        }
    }

    /**
     * Moves only currentIndex, to the first matching url; currentMusic and playback are untouched,
     * and no match leaves the index as is.
     */
    public void selectByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        for (int i = 0; i < playlist.size(); i++) {
            if (path.equals(playlist.get(i).getUrl())) {
                currentIndex = i;
                break;
            }
        }
    }

    /**
     * Restores every field to its initial value and empties the list; stopMPlay decides whether
     * the SDK is stopped too.
     */
    public void reset(boolean stopMPlay) {
        if (stopMPlay) {
            LiveSdkDelegate.getInstance().stopMusicPlayFile();
        }
        playMode = PLAY_MODE_ONCE;
        currentMusic = null;
        currentIndex = -1;
        bitrate = 128 * 3;
        firstPlay = true;
        autoPlayAllowed = true;
        engineNeedsReset = true;
        playlist.clear();
    }

    /**
     * Clears only the list and selection, keeping mode, bitrate and flags. The SDK is stopped only
     * while its category is PIA, the one playMusicAt sets.
     */
    public void stopAndClear() {
        if (LiveSdkDelegate.getInstance().getCurMusicCategory() == LiveSdkDelegate.MusicCategory.PIA) {
            LiveSdkDelegate.getInstance().stopMusicPlayFile();
        }
        currentMusic = null;
        currentIndex = -1;
        playlist.clear();
    }

    private void showPlayFailure() {
        ToastUtils.showToast(ResourceUtils.getString(R.string.play_music_failure));
    }
}
