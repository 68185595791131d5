/*
 * Keeps one process-wide playlist of BubbleItem entries for live-room music and drives playback
 * through LiveSdkDelegate. It tracks the current index and entry, and moves between entries
 * according to a cyclic play mode when the user taps next or previous, taps an entry, removes one,
 * or a track ends. The entry's status is set to 1 after a successful play, 2 after a pause and 3
 * when marked finished. Each change is announced through EventBusHelper as a MusicStateEvent or a
 * MusicSwitchEvent, so UI code follows playback by listening rather than polling.
 */
package com.solrino.room.manager;

import android.text.TextUtils;

import com.solrino.base.AppManager;
import com.solrino.base.event.MusicStateEvent;
import com.solrino.base.event.MusicSwitchEvent;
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

public class LiveMusicManager {

    private static final String TAG = "LiveMusicManager";

    /**
     * The same list object is kept for the manager's lifetime: updatePlaylist and reset clear and
     * refill it rather than replace it, so the reference returned by getPlaylist stays current.
     */
    private List<BubbleItem> playlist = new ArrayList<>();

    /**
     * changePlayMode cycles these as 1→2→3→4→1. On automatic advance, ONCE steps forward with
     * wrap-around, RANDOM picks a different index, ONLY replays the current entry, and ORDER marks
     * the current entry finished without moving.
     */
    public static final int MODE_ONCE = 1;
    public static final int MODE_RANDOM = 2;
    public static final int MODE_ONLY = 3;
    public static final int MODE_ORDER = 4;
    private int playMode = MODE_ONCE;

    /**
     * -1 means no entry is selected; reset and removing the only current entry restore it.
     */
    private int currentIndex = -1;
    private BubbleItem currentMusic;

    /**
     * Only stored and returned here; setPlaybackVolume sends its own argument to the SDK and does
     * not read or update this field.
     */
    private int volume = 384;
    private boolean paused;

    private Random random = new Random();

    /**
     * Cleared on the first successful playCurrent and set again by reset.
     */
    private boolean firstPlay = true;
    /**
     * 本次进程内是否还没有提示过“放音乐时连麦”
     */
    private boolean firstConnectMicInMusic = true;
    /**
     * Extra gate read by canPause; reset sets it back to true.
     */
    private boolean pauseAllowed = true;
    /**
     * Makes the first playCurrent after construction or reset call resetAnotherEngine once.
     */
    private boolean needsEngineReset = true;

    private LiveMusicManager() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialisation makes that creation happen once.
     */
    private static final class SingletonHolder {
        public static final LiveMusicManager instance = new LiveMusicManager();
    }

    public static LiveMusicManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 歌单变化时
     *
     * @param musicList 歌单
     */
    public void updatePlaylist(List<BubbleItem> musicList) {
        // A null list is ignored and the old playlist is kept.
        if (musicList != null) {
            // 更新当前音乐的状态和索引
            if (null != currentMusic && currentIndex >= 0 && currentIndex < musicList.size()) {
                if (musicList.get(currentIndex).getType() == currentMusic.getType()) {
                    musicList.get(currentIndex).setStatus(currentMusic.getStatus());
                    currentMusic = musicList.get(currentIndex);
                } else {
                    currentMusic = null;
                    if (currentIndex == 0) {
                        currentIndex = musicList.size() - 1;
                    } else {
                        currentIndex--;
                    }
                }
            } else if (currentIndex >= musicList.size()) {
                currentIndex = musicList.size() - 1;
            }
            playlist.clear();
            playlist.addAll(musicList);
        }
    }

    public void addMusic(BubbleItem bubbleItem) {
        playlist.add(bubbleItem);
    }

    /**
     * Returns the new mode so the caller can update its control.
     */
    public int changePlayMode() {
        switch (playMode) {
            case MODE_ONCE:
                playMode = MODE_RANDOM;
                AppLog.logLiveCommon(TAG, "changePlayMode#selecte MUSIC_PLAYMODE_RANDOM");
                break;
            case MODE_RANDOM:
                playMode = MODE_ONLY;
                AppLog.logLiveCommon(TAG, "changePlayMode#selecte MUSIC_PLAYMODE_ONLY");
                break;
            case MODE_ONLY:
                playMode = MODE_ORDER;
                AppLog.logLiveCommon(TAG, "changePlayMode#selecte MUSIC_PLAYMODE_ORDER");
                break;
            case MODE_ORDER:
                playMode = MODE_ONCE;
                AppLog.logLiveCommon(TAG, "changePlayMode#selecte MUSIC_PLAYMODE_ONCE");
                break;
        }
        return playMode;
    }

    /**
     * 点击上一首
     */
    public Pair<Integer, Integer> playPreviousMusic() {
        // Returns null for an empty playlist. Otherwise it returns (new index, playCurrent
        // result), where the result is 1 on success and -1 on failure.
        if (playlist == null || playlist.size() == 0) {
            return null;
        }
        int code = -1;
        AppLog.logLiveCommon(TAG, "playPreviousMusic");
        // Treating "nothing selected" as index 0 makes the first previous tap wrap to the last
        // entry. Example: size 4 gives 0, then 3.
        if (currentIndex == -1) {
            currentIndex = 0;
        }

        // With one entry, every mode replays index 0.
        if (playlist.size() == 1) {
            currentIndex = 0;
            code = playCurrent(0);
            return new Pair<>(currentIndex, code);
        }

        switch (playMode) {
            case MODE_ONCE:
            case MODE_ORDER:
                if (currentIndex == 0) {
                    currentIndex = playlist.size() - 1;
                } else if (currentIndex > 0) {
                    currentIndex--;
                }
                code = playCurrent(0);
                break;
            case MODE_RANDOM:
                int index;
                // The loop ends because the list has at least two entries here, so some index
                // differs from currentIndex.
                do {
                    index = random.nextInt(playlist.size());
                } while (currentIndex == index);
                currentIndex = index;
                code = playCurrent(0);
                break;
            // For a manual tap, ONLY steps backwards exactly like ONCE and ORDER.
            case MODE_ONLY:
                if (currentIndex == 0) {
                    currentIndex = playlist.size() - 1;
                } else if (currentIndex > 0) {
                    currentIndex--;
                }
                code = playCurrent(0);
                break;
        }

        return new Pair<>(currentIndex, code);
    }

    /**
     * 点击下一首
     */
    public Pair<Integer, Integer> clickPlayNextMusic() {
        if (playlist == null || playlist.size() == 0) {
            return null;
        }
        int code = -1;
        AppLog.logLiveCommon(TAG, "clickPlayNextMusic");
        // Unlike playPreviousMusic, -1 is not normalised first; the forward step turns -1 into 0,
        // so the first tap plays the first entry.
        if (playlist.size() == 1) {
            currentIndex = 0;
            code = playCurrent(0);
            return new Pair<>(currentIndex, code);
        }

        switch (playMode) {
            case MODE_ONCE:
            case MODE_ORDER:
                // Wraps from the last entry to the first. Example: size 3 and index 2 gives 0.
                if (currentIndex == playlist.size() - 1) {
                    currentIndex = 0;
                } else {
                    currentIndex++;
                }
                code = playCurrent(0);
                break;
            case MODE_RANDOM:
                int index;
                do {
                    index = random.nextInt(playlist.size());
                } while (currentIndex == index);
                currentIndex = index;
                code = playCurrent(0);
                break;
            case MODE_ONLY:
                if (currentIndex == playlist.size() - 1) {
                    currentIndex = 0;
                } else {
                    currentIndex++;
                }
                code = playCurrent(0);
                break;
        }
        return new Pair<>(currentIndex, code);
    }

    /**
     * 播放当前音乐
     */
    public int playCurrent(int position) {
        // The category and the one-time engine reset run before the index check, so they happen
        // even when the call returns -1.
        LiveSdkDelegate.getInstance().setCurMusicCategory(LiveSdkDelegate.MusicCategory.LIVE);
        if (needsEngineReset) {
            LiveSdkDelegate.getInstance().resetAnotherEngine();
            needsEngineReset = false;
        }
        // An out-of-range index returns -1 without a toast and leaves currentMusic untouched.
        if (currentIndex < 0 || currentIndex >= playlist.size()) {
            return -1;
        }

        currentMusic = playlist.get(currentIndex);
        int code = -1;
        if (currentMusic != null) {
            // getUrl is used as a local file path for the size check.
            File file = new File(currentMusic.getUrl());
            // 限制音乐文件最大不能超过50M
            if (file.exists() && file.length() > 50 * 1024 * 1024) {
                ToastUtils.showToast(AppManager.getInstance().getContext().getString(R.string.toast_music_too_large));
                return -1;
            }
            code = LiveSdkDelegate.getInstance().playMusic(currentMusic.getUrl(), position);
        }

        // The SDK signals success with 0; it is mapped to 1, matching the playing status.
        // currentMusic already points at the new entry even when playback fails.
        if (code == 0) {
            if (currentMusic != null) {
                currentMusic.setStatus(1);
            }
            if (firstPlay) {
                firstPlay = false;
            }
            EventBusHelper.post(new MusicStateEvent(1));

            return 1;
        } else {
            showPlayFailure();
            AppLog.logLiveCommon(TAG, "playMusic#error code:" + code);
            return -1;
        }
    }

    /**
     * 转换为下一首自动播放
     */
    public void playNextAutomatically() {
        // After choosing the next entry, it posts a MusicSwitchEvent carrying the index and the
        // result code (1, -1 or 3).
        if (playlist == null || playlist.size() == 0) {
            return;
        }
        AppLog.logLiveCommon(TAG, "automPlayNext");
        int code = -1;
        if (playlist.size() == 1) {
            currentIndex = 0;
            // With one entry, ORDER mode marks it finished (code 3); every other mode replays it.
            code = playMode == MODE_ORDER ? markMusicFinished() : playCurrent(0);
            EventBusHelper.post(new MusicSwitchEvent(currentIndex, code));
            return;
        }
        switch (playMode) {
            case MODE_ONCE:
                if (currentIndex == playlist.size() - 1) {
                    currentIndex = 0;
                } else {
                    currentIndex++;
                }
                code = playCurrent(0);
                break;
            case MODE_ORDER:
                // currentIndex is not moved, so the finished entry stays selected.
                code = markMusicFinished();
                break;
            case MODE_RANDOM:
                int index;
                do {
                    index = random.nextInt(playlist.size());
                } while (currentIndex == index);
                currentIndex = index;
                code = playCurrent(0);
                break;
            case MODE_ONLY:
                // Repeats the current track while it still exists. If updatePlaylist cleared it
                // (and stepped the index back), this moves forward to whatever now occupies the
                // old position.
                if (currentMusic != null) {
                    code = playCurrent(0);
                } else {
                    if (currentIndex == playlist.size() - 1) {
                        currentIndex = 0;
                    } else {
                        currentIndex++;
                    }
                    code = playCurrent(0);
                }

                break;
        }
        EventBusHelper.post(new MusicSwitchEvent(currentIndex, code));
    }

    /**
     * Marks the current track finished (status 3) without moving currentIndex. When currentMusic
     * is null, only the finished state event is posted.
     */
    private int markMusicFinished() {
        int code;
        if (currentMusic != null) {
            currentMusic.setStatus(3);
        }
        code = 3;
        EventBusHelper.post(new MusicStateEvent(3));
        return code;
    }

    /**
     * Positions outside the list are ignored, and nothing is deleted from the database.
     */
    public void removeMusic(int position) {
        if (position < 0 || position >= playlist.size()) {
            return;
        }
        AppLog.logLiveCommon(TAG, "removeMusic# positon:" + position);
        BubbleItem tempMusic = playlist.get(position);
        if (position == currentIndex) {
            if (playlist.size() > 1) {
                if (position < playlist.size() - 1) {
                    currentMusic = playlist.get(position + 1);
                    currentIndex = position + 1;
                } else {
                    currentMusic = playlist.get(0);
                    currentIndex = 0;
                }

                int code;
                if (playMode == MODE_ORDER) {
                    LiveSdkDelegate.getInstance().stopMusicPlayFile();
                    code = markMusicFinished();
                } else {
                    code = playCurrent(0);
                }
                EventBusHelper.post(new MusicSwitchEvent(currentIndex, code));
                if (currentIndex > 0) {
                    currentIndex--;
                }
                AppLog.logLiveCommon(TAG, "delete current playing music, has next song");
            } else {
                currentIndex = -1;
                currentMusic = null;
                LiveSdkDelegate.getInstance().stopMusicPlayFile();
                EventBusHelper.post(new MusicStateEvent(-1));
                AppLog.logLiveCommon(TAG, "delete current playing music, no more song");
            }
        } else if (position < currentIndex) {
            if (currentIndex > 0) {
                currentIndex--;
            }
            AppLog.logLiveCommon(TAG, "delete positon < mCurrentPosition");
        }
        playlist.remove(position);
        // The stored record is deleted using the entry's getType value as its id.
        MusicDao.deleteById(tempMusic.getType());
    }

    public void removeMusicByPath(String musicPath) {
        if (playlist == null || TextUtils.isEmpty(musicPath)) {
            return;
        }
        // Only the first entry with a matching path is removed.
        for (int i = 0; i < playlist.size(); i++) {
            if (musicPath.equals(playlist.get(i).getUrl())) {
                AppLog.logLiveCommon(TAG, "removeMusic#delete song via path");
                removeMusic(i);
                break;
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

    public int playLiveMusic(int position) {
        if (position < 0 || position >= playlist.size()) {
            return -1;
        }
        int code = -1;
        // Tapping the current entry toggles pause and resume, unless it is finished (status 3),
        // which instead replays it through playCurrent. The result is 2 after a pause, 1 after a
        // resume, and stays -1 if the SDK call fails or the status is neither 1 nor 2.
        if (currentIndex == position && currentMusic != null && currentMusic.getStatus() != 3) {
            if (currentMusic == null) {
                return -1;
            }
            AppLog.logLiveCommon(TAG, "playLiveMusic#play same music");
            if (currentMusic.getStatus() == 1) {
                // The status and event change only when the SDK reports 0.
                if (LiveSdkDelegate.getInstance().pauseMusicPlayFile() == 0) {
                    currentMusic.setStatus(2);
                    EventBusHelper.post(
                            new MusicStateEvent(2));
                    code = 2;
                }
                AppLog.logLiveCommon(TAG,
                        "playLiveMusic#click current playing music, pause music");
            } else if (currentMusic.getStatus() == 2) {
                if (LiveSdkDelegate.getInstance().restartMusicPlayFile() == 0) {
                    currentMusic.setStatus(1);
                    EventBusHelper.post(
                            new MusicStateEvent(1));
                    code = 1;
                }
                AppLog.logLiveCommon(TAG,
                        "playLiveMusic#click current paused music, playing music");
            }
        } else {
            currentIndex = position;
            code = playCurrent(0);
            AppLog.logLiveCommon(TAG, "playLiveMusic#play diff music");
        }
        return code;
    }

    public List<BubbleItem> getPlaylist() {
        return playlist;
    }

    public boolean isFirstConnectMicInMusic() {
        return firstConnectMicInMusic;
    }

    public void setFirstConnectMicInMusic(boolean firstConnectMicInMusic) {
        this.firstConnectMicInMusic = firstConnectMicInMusic;
    }

    public boolean isPlaylistEmpty() {
        return playlist.size() == 0;
    }

    /**
     * Stops the SDK and restores the defaults. paused and firstConnectMicInMusic are left as they
     * were.
     */
    public void reset() {
        LiveSdkDelegate.getInstance().stopMusicPlayFile();
        playMode = MODE_ONCE;
        currentMusic = null;
        currentIndex = -1;
        volume = 384;
        firstPlay = true;
        pauseAllowed = true;
        needsEngineReset = true;

        playlist.clear();
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setMusicStatus(int status) {
        if (currentMusic != null) {
            currentMusic.setStatus(status);
        }
    }

    private void showPlayFailure() {
        ToastUtils.showToast(ResourceUtils.getString(R.string.play_music_failure));
    }

    public void setPlaybackVolume(int volume) {
        // Sends the argument straight to the SDK with a second argument of 1.
        LiveSdkDelegate.getInstance().setMusicPlayVolume(volume, 1);
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getVolume() {
        return volume;
    }

    public boolean getFirstPlay() {
        return firstPlay;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean getPaused() {
        return paused;
    }

    /**
     * True only while the current entry is playing (status 1) and pausing has not been disallowed.
     */
    public boolean canPause() {
        if (currentMusic == null || currentMusic.getStatus() != 1) {
            return false;
        }
        return pauseAllowed;
    }

    public void setPauseAllowed(boolean allowed) {
        pauseAllowed = allowed;
    }

    /**
     * Does nothing unless an entry is selected and playing. The status becomes 2 only if the SDK
     * pause returns 0.
     */
    public void pauseCurrentMusic() {
        if (currentMusic == null
                || currentIndex == -1
                || currentMusic.getStatus() != 1) {
            return;
        }

        if (LiveSdkDelegate.getInstance().pauseMusicPlayFile() == 0) {
            currentMusic.setStatus(2);
            EventBusHelper.post(new MusicStateEvent(2));
        }
        AppLog.logLiveCommon(TAG, "playLiveMusic#click current playing music, pause music");
    }

}
