/*
 * Loads the track list for one pia drama, tracks which entries are already downloaded under a
 * per-drama folder, and feeds the shared PiaMusicManager playlist from them. Three lists are kept:
 * musicList from the server, localTracks with every entry that yields a local file name, and
 * downloadedTracks, the subset whose file exists. Before any play, previous, next or toggle
 * action, ensureListSynced copies downloadedTracks into the manager when they differ, so manager
 * indexes equal downloadedTracks indexes. findLocalIndex and findDownloadedIndex translate between
 * those indexes and localTracks positions, and downloads report state codes back to the view.
 */
package com.solrino.room.audio;

import android.os.Bundle;
import android.text.TextUtils;

import com.solrino.base.bean.data.DataPiaMusic;
import com.solrino.base.bean.response.ResponsePiaMusic;
import com.solrino.base.download.DownloadHelper;
import com.solrino.base.download.DownloadStateListener;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.utils.Pair;
import com.solrino.room.R;
import com.solrino.room.core.chat.BubbleItem;
import com.solrino.room.manager.PiaMusicManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 点啊音效presenter
 */
public class PiaSoundPresenter extends BasePresenter<PiaMusicView> {
    /**
     * url 的 prefix
     */
    private final String HTTP_PREFIX = "http://";
    /**
     * downloadTrack only accepts URLs that start with one of these two prefixes.
     */
    private final String HTTPS_PREFIX = "https://";

    /**
     * PIA 的名字
     */
    private String piaName;

    /**
     * PIA 的 id
     */
    private long piaId;

    /**
     * Server entries in response order; refreshMusicState and the download callbacks write
     * download and play flags into these objects, and the adapter shows them.
     */
    private List<DataPiaMusic> musicList;

    /**
     * 匹配过 云端 的本地列表
     */
    private List<BubbleItem> localTracks;


    /**
     * 已经下载，以及有声的歌曲列表
     */
    private List<BubbleItem> downloadedTracks = new ArrayList<>();

    /**
     * 把接口响应的数据，转成公用的播放的数据格式
     * @param listData
     */
    private List<BubbleItem> buildLocalTracks(List<DataPiaMusic> listData) {
        // Null input returns null, which leaves localTracks null and makes both index translations
        // fall back. Each kept item's type holds its index in listData, and its URL is the local
        // file path even when the file does not exist yet. Null entries and URLs without a final
        // path segment are skipped, so positions can shift: [A, null, C] gives two items with
        // types 0 and 2.
        if (listData == null) {
            return null;
        }
        List<BubbleItem> tempList = new ArrayList<>();
        for (int i = 0; i < listData.size(); i ++) {
            DataPiaMusic pMusic = listData.get(i);
            if (pMusic == null) {
                continue;
            }
            BubbleItem tPlayInfo = new BubbleItem();
            tPlayInfo.setType(i);
            tPlayInfo.setName(pMusic.getName());
            File f = getLocalFile(pMusic.getUrl());
            if (f != null) {
                tPlayInfo.setUrl(f.getAbsolutePath());
                tempList.add(tPlayInfo);
            }
        }
        return tempList;
    }

    public void loadArguments(Bundle arguments) {
        // A null bundle leaves piaId at 0 and skips the title; piaId has to be set before
        // requestMusicList and getLocalFile, since both use it.
        if (arguments == null) {
            return;
        }
        piaName = arguments.getString(PiaSoundFragment.EXTRA_PIA_NAME);
        piaId = arguments.getLong(PiaSoundFragment.EXTRA_PIA_ID);
        getUI().showSearchKey(piaName);
    }

    public void requestMusicList() {
        // failure is empty, so a failed request leaves the dialog showing neither a list nor the
        // empty view.
        ApiRequests.getInstance().getPiaMusic(piaId, getUI().getCurrentPageId(), new ResponseCallback<ResponsePiaMusic>() {

            @Override
            public void completed(ResponsePiaMusic responseObj) {
                handleMusicResponse(responseObj);
            }

            @Override
            public void failure(Throwable e) {
            }

            public void handleMusicResponse(ResponsePiaMusic responseObj) {
                // The response may arrive after the dialog is gone, so it stops when there is no
                // view or the view is detached.
                if (null == getUI() || getUI().isDetached()) {
                    return;
                }
                // A null response, null data, a null list or an empty list all end in
                // hideProgress, which shows the empty view.
                if (null == responseObj || null == responseObj.getData() || null == responseObj.getData().getResp()
                        || responseObj.getData().getResp().size() == 0) {
                    getUI().hideProgress();
                    return;
                }
                // Order matters: localTracks must be built before rebuildDownloadedList filters
                // it, and both must exist before showProgress makes the view read them.
                musicList = responseObj.getData().getResp();
                localTracks = buildLocalTracks(musicList);
                rebuildDownloadedList();
                getUI().showProgress();
            }

        });
    }

    /**
     * 刷新播放的 状态
     */
    public void refreshMusicState() {
        // Recomputes each entry's download flag from disk, and copies the manager's current status
        // onto the entry whose local path equals the current track's URL; other entries keep their
        // old play status. Entries without a file name skip the status step, and the list is
        // pushed to the view even when null.
        if (musicList != null) {
            for (int i = 0; i < musicList.size(); i ++) {
                DataPiaMusic item = musicList.get(i);
                item.setDownload(isDownloaded(item.getUrl()));

                BubbleItem currentPlayMusic = PiaMusicManager.getInstance().getCurrentMusic();
                if (currentPlayMusic != null) {
                    File f = getLocalFile(item.getUrl());
                    if (f == null) {
                        continue;
                    }
                    //播放的是本地缓存的 歌曲
                    if (f.getAbsolutePath().equals(currentPlayMusic.getUrl())) {
                        item.setPlayStatus(currentPlayMusic.getStatus());
                    }
                }
            }
        }
        getUI().setPiaMusicList(musicList);
    }

    /**
     * 保存当前的播放列表
     */
    public void savePlaylist() {
        // Reads the current track's path before the swap, then replaces the manager's playlist
        // with downloadedTracks and asks the manager to select that path again in the new list.
        BubbleItem playInfo = PiaMusicManager.getInstance().getCurrentMusic();
        String playInfoUrl = playInfo != null ? playInfo.getUrl() : null;
        PiaMusicManager.getInstance().updatePlaylist(downloadedTracks);
        PiaMusicManager.getInstance().selectByPath(playInfoUrl);
    }

    /**
     * 重新构建下载列表
     */
    private void rebuildDownloadedList(){
        // Refills the list in place; it stays untouched while localTracks is null, and each local
        // track is kept only if its file exists at this moment.
        if (localTracks != null && downloadedTracks != null) {
            downloadedTracks.clear();
            for (BubbleItem pi : localTracks) {
                //过滤掉不需要的值
                if (isDownloaded(pi.getUrl())) {
                    downloadedTracks.add(pi);
                }
            }
        }
    }

    /**
     * 播放指定的歌曲
     */
    public void playTrack(int position) {
        //判断列表是否需要保存
        ensureListSynced();
        // position is a downloadedTracks index, which the sync just above makes equal to the
        // manager's playlist index. Nothing happens when no file is downloaded, the index is out
        // of range, the entry is null or its file has since been deleted.
        if (isDownloadListEmpty()) {
            return;
        }

        if (downloadedTracks != null && downloadedTracks.size() > position) {
            BubbleItem pi = downloadedTracks.get(position);
            if (pi == null) {
                return;
            }
            File f = new File(pi.getUrl());
            if (!f.exists()) {
                return;
            }

            // The manager returns the resulting play status, which is shown on the matching row
            // after translating back to a local index.
            int state = PiaMusicManager.getInstance().playLiveMusic(position);

            if (getUI() != null && !getUI().isDestoryed()) {
                //设置成匹配列表的下标
                int finalPosition = findLocalIndex(position);

                getUI().updateItem(finalPosition, state);
            } else {
                // This branch runs when the view is missing or destroyed, after playLiveMusic has
                // already been called.
                showToast(R.string.need_start_live_can_play_music);
            }
        }
    }

    /**
     * 播放上一首
     * 下载列表为空时提示，否则先同步播放列表，再调用播放方法
     */
    public void playPreviousTrack() {
        // Unlike playTrack, the empty check comes before syncing and shows a hint toast.
        if (isDownloadListEmpty()) {
            showToast(R.string.live_pia_bgm_not_down_hint);
            return;
        }

        //判断列表是否需要保存
        ensureListSynced();

        // The pair holds the new playlist index first and its play status second; a null pair
        // leaves the view unchanged.
        Pair<Integer, Integer> pair = PiaMusicManager.getInstance().playPrevious();
        if (pair != null && getUI() != null && !getUI().isDestoryed()) {
            int finalPosition = findLocalIndex(pair.getFirst());

            getUI().updateItem(finalPosition, pair.getSecond());
        }
    }

    /**
     * 播放下一首
     * 下载列表为空时提示，否则先同步播放列表，再调用播放方法
     */
    public void playNextTrack() {
        if (isDownloadListEmpty()) {
            showToast(R.string.live_pia_bgm_not_down_hint);
            return;
        }

        //判断列表是否需要保存
        ensureListSynced();

        // Same pair layout as in playPreviousTrack: playlist index first, play status second.
        Pair<Integer, Integer> pair = PiaMusicManager.getInstance().playNext();

        if (pair != null && getUI() != null && !getUI().isDestoryed()) {
            int finalPosition = findLocalIndex(pair.getFirst());

            getUI().updateItem(finalPosition, pair.getSecond());
        }

    }

    /**
     * 循环播放-顺序-单次循环- 设置循环
     */
    public void togglePlayMode() {
        // The manager advances the mode and returns it; the toast is shown only for this user
        // toggle, not for refreshPlayMode.
        int newMode = PiaMusicManager.getInstance().switchPlayMode();
        applyPlayMode(newMode, true);
    }

    /**
     * 刷新播放模式按钮状态
     */
    public void refreshPlayMode() {
        int newMode = PiaMusicManager.getInstance().getPlayMode();
        applyPlayMode(newMode, false);
    }

    /**
     * 应用播放模式，并根据需要显示 Toast
     * @param mode        播放模式
     * @param showToast   是否显示对应的 Toast 提示
     */
    private void applyPlayMode(int mode, boolean showToast) {
        // Modes 1 to 4 each set their icon and optional toast; any other value leaves the button
        // icon as it was.
        switch (mode) {
            case 1:
                // 顺序循环
                getUI().showPage(R.drawable.icon_background_music_cycle);
                showModeToast(R.string.music_play_order, showToast);
                break;

            case 2:
                // 随机
                getUI().showPage(R.drawable.icon_background_music_random);
                showModeToast(R.string.music_play_random, showToast);
                break;

            case 3:
                // 单曲循环
                getUI().showPage(R.drawable.icon_background_music_single_cycle);
                showModeToast(R.string.music_play_only, showToast);
                break;

            case 4:
                // 单曲一次
                getUI().showPage(R.drawable.icon_background_music_single_only);
                showModeToast(R.string.music_play_once, showToast);
                break;

            default:
                // 未知模式，不做处理
                break;
        }
    }


    private void showModeToast(int stringRes, boolean showToast) {
        if (showToast) {
            getUI().showToast(stringRes);
        }
    }


    /**
     * True for a null or empty list; the play, previous, next and toggle actions all check it.
     */
    public boolean isDownloadListEmpty() {
        return downloadedTracks == null || downloadedTracks.size() == 0;
    }

    /**
     * 播放或者暂停
     */
    public void togglePlayback() {
        // 1. 列表同步，歌曲没下载
        ensureListSynced();
        // Syncing first means the manager size checked next reflects the current downloads.
        if (isDownloadListEmpty()) {
            showToast(R.string.live_pia_bgm_not_down_hint);
            return;
        }

        // 2. 列表没歌曲
        if (PiaMusicManager.getInstance().getPlaylistSize() == 0) {
            return;
        }

        // 3. 检测当前播放状态
        BubbleItem currentMusic = PiaMusicManager.getInstance().getCurrentMusic();
        int currentIndex = PiaMusicManager.getInstance().getCurrentIndex();

        // With a current track, its index goes to playTrack; without one, playback starts from the
        // first playlist entry.
        if (currentMusic != null && currentIndex >= 0) {
            playTrack(currentIndex);
        } else {
            List<BubbleItem> tempList = PiaMusicManager.getInstance().getPlaylist();
             if (tempList != null && tempList.size() > 0) {
                playTrack(0);
             }
        }
    }

    /**
     * 确保列表一致性<br>
     * 下载列表为空时不处理；
     * 下载列表不为空，但播放列表为空或者内容不同时，重新保存一次
     */
    private void ensureListSynced() {
        // An empty download list never overwrites the manager playlist.
        if (isDownloadListEmpty()) {
            return;
        }
        boolean listChanged = isListChanged();

        if (listChanged) {
            savePlaylist();
        }
    }

    /**
     * 1、播放列表为空，编辑列表不为空，传true
     * 2、编辑列表和播放列表长度不相等，传true
     * 3、编辑列表和播放列表歌曲不相等，传true，
     * 4、编辑列表为空，不是逻辑上的不同，不导致true
     */
    private boolean isListChanged() {
        // A null manager list counts as changed, and so do lists of different size. Otherwise
        // entries are compared in order by URL and name, and the first null entry on either side
        // stops the comparison with a result of unchanged. Example: downloads [A, C] against
        // playlist [A, B] differ at index 1 and return true.
        List<BubbleItem> player = PiaMusicManager.getInstance().getPlaylist();
        if (player == null) {
            return true;
        }

        if (downloadedTracks == null) {
            return false;
        }
        // 1、编辑列表和播放列表长度不相等，传true
        if (downloadedTracks.size() != player.size()) {
            return true;
        }

        for (int i = 0; i < downloadedTracks.size(); i++) {
            BubbleItem editTrack = downloadedTracks.get(i);
            BubbleItem playTrack = player.get(i);
            if (editTrack == null || playTrack == null) {
                break;
            }
            if (!editTrack.getUrl().equals(playTrack.getUrl()) || !editTrack.getName().equals(playTrack.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 下载指定地址的音乐
     *
     * @param url
     */
    public void downloadTrack(String url) {
        // 路径不合法
        if (TextUtils.isEmpty(url) || (!url.startsWith(HTTP_PREFIX) && !url.startsWith(HTTPS_PREFIX))) {
            // Only http and https URLs are accepted; empty ones return at once.
            return;
        }
        // The target file is the URL's last segment under the drama folder; an existing file
        // counts as downloaded, and no request is made.
        final File absoluteFile = getLocalFile(url);
        if (absoluteFile == null) {
            return;
        }
        //已经存在，不走网络请求
        if (absoluteFile.exists()) {
            return;
        }
        // Callbacks carry the URL given here and update every row whose entry has that same URL.
        DownloadHelper.getInstance().download(url, absoluteFile.getAbsolutePath(), new DownloadStateListener() {
            @Override
            public void onDownloadAdded(long id) {

            }

            /**
             * 取消
             * @param url
             */
            @Override
            public void onDownloadCancelled(String url) {
                // Each outcome sends its own code as the row payload: 1 on cancel, -1 on failure,
                // 2 on success.
                updateDownloadState(url, 1);
            }

            @Override
            public void onDownloadFailed(String url) {
                updateDownloadState(url, -1);
            }

            /**
             * 下载成功
             * @param url
             */
            @Override
            public void onDownloadSucceeded(String url) {
                updateDownloadState(url, 2);
                // Success adds the new file to downloadedTracks; the manager playlist picks it up
                // on the next play action through ensureListSynced.
                rebuildDownloadedList();
            }

            /**
             * 改变状态 刷新列表
             * @param url
             * @param object
             */
            private void updateDownloadState(String url, Object object) {
                // Exits when the view is gone, no list is loaded or the URL is empty. The entry's
                // download flag becomes true only for the success code 2, and each matching row
                // gets the code as a partial-update payload.
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                if (musicList == null) {
                    return;
                }
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                for (int i = 0; i < musicList.size(); i++) {
                    DataPiaMusic item = musicList.get(i);
                    if (item != null && url.equals(item.getUrl())) {
                        item.setDownload(object != null && object instanceof Integer && ((int) object) == 2);
                        getUI().updateItemData(i, object);
                    }
                }
            }
        });
    }

    /**
     * 把下载列表的下标 转成本地列表的下标
     * @param position
     * @return
     */
    public int findLocalIndex(int position) {
        // Maps a downloadedTracks index to the localTracks position with the same URL. An
        // out-of-range index, a null entry, a null local entry met before a match, or no match all
        // return the input unchanged. Example: local [A, B, C] and downloaded [A, C]: input 1
        // yields 2.
        if (downloadedTracks == null || downloadedTracks.size() <= position) {
            return position;
        }
        if (localTracks == null || localTracks.size() == 0) {
            return position;
        }
        //原始下标 匹配下载数组里面的地址（downloadedTracks.get(realIndex).getUrl().equals(pi.getUrl()时 记录当前 下标）
        BubbleItem tempPlayInfo = downloadedTracks.get(position);
        if (tempPlayInfo == null || tempPlayInfo.getUrl() == null) {
            return position;
        }

        for (int i = 0; i < localTracks.size(); i ++) {
            BubbleItem pi = localTracks.get(i);
            if (pi == null || pi.getUrl() == null) {
                return position;
            }
            if (tempPlayInfo.getUrl().equals(localTracks.get(i).getUrl())) {
                return i;
            }
        }
        return position;
    }

    /**
     * 把本地列表的下标 转成下载列表的下标
     * @param position
     * @return -1 代表找不到可以播放的歌曲
     */
    public int findDownloadedIndex(int position) {
        // Takes a localTracks position and returns the downloadedTracks index with the same URL.
        // It returns -1 when nothing is downloaded, the position is beyond localTracks, or that
        // track is not downloaded. Example: local [A, B, C] and downloaded [A, C]: 2 yields 1, and
        // 1 yields -1.
        if (downloadedTracks == null || downloadedTracks.size() == 0) {
            return -1;
        }
        if (localTracks == null || localTracks.size() <= position) {
            return -1;
        }
        //原始下标 匹配下载数组里面的地址（downloadedTracks.get(realIndex).getUrl().equals(pi.getUrl()时 记录当前 下标）
        BubbleItem tempPlayInfo = localTracks.get(position);
        if (tempPlayInfo == null) {
            return -1;
        }

        for (int i = 0; i < downloadedTracks.size(); i ++) {
            BubbleItem pi = downloadedTracks.get(i);
            if (pi == null || pi.getUrl() == null) {
                return -1;
            }
            if (pi.getUrl().equals(tempPlayInfo.getUrl())) {
                return i;
            }
        }

        return -1;
    }

    private File getLocalFile(String url) {
        String path = StoragePaths.getUxMusicDir() + File.separator + piaId;
        String[] splitArr = url.split("\\/");
        String name = null;
        if (splitArr != null && splitArr.length > 0) {
            name = splitArr[splitArr.length - 1];
        }
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        return new File(path, name);
    }

    /**
     * 检查是否有播放项
     */
    public boolean hasPlayingTrack() {
        // True when any entry's play status is 1; the flags are those last written by
        // refreshMusicState or received in the response.
        if(musicList == null || musicList.size() == 0){
            return false;
        }
        for (DataPiaMusic item : musicList) {
            if (item.getPlayStatus() == 1) {
                return true;
            }
        }
        return false;
    }

    private boolean isDownloaded(String url) {
        File file = getLocalFile(url);
        // A URL without a usable file name counts as not downloaded.
        return file == null ? false : file.exists();
    }
}
