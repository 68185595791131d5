/*
 * Builds the flat row list that BgMusicAdapter shows and pages through the server's music list.
 * After reload the list starts with a no-music item (resource id 0); the first page adds a title
 * row (id -1) with the user's uploads, then a title with the recommended background music, and
 * each later page appends more background music. pageIndex advances only when a page returned
 * background music, which also drives setHasMore. The same musicList instance goes to the view
 * after every load and delete, so adapter and presenter share it.
 */
package com.solrino.talker.novel.background;

import android.content.Context;
import android.os.Bundle;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.bean.data.DataMusicList;
import com.solrino.base.bean.response.ResponseMusicList;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.talker.R;
import com.solrino.talker.qa.TalkerQaService;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐列表的presenter
 */
public class MusicListPresenter extends BasePresenter<BgPicSelectView> {

    /**
     * Replaced by the user list of every response, later pages included; canAddMore reads its
     * size.
     */
    private List<DataMediaRes> userMusicList;
    private List<DataMediaRes> musicList = new ArrayList<>();
    private int pageIndex = 1;
    private int pageSize = 20;
    private int userAddedCount;
    /**
     * Sent with each list request and used as the upload cap in canAddMore.
     */
    private int maxUserMusic = 100; // user added music max limit
    /**
     * Kept so that a delete can rename it with the new count, or remove it when no uploads remain.
     */
    private DataMediaRes userMusicHeader;

    @Override
    public void onUICreate(Bundle savedState) {
        super.onUICreate(savedState);
        // The first page loads as soon as the view is created.
        reload();
    }

    private void addNoMusicItem() {
        DataMediaRes item = new DataMediaRes();
        item.setName(getString(R.string.t_use_no_music));
        item.setResourceId(0);
        // Inserted at index 0; the adapter's restorePlayingState expects this row and the first
        // title to fill the first two positions.
        musicList.add(0, item);
    }

    private DataMediaRes createHeaderItem(String name) {
        DataMediaRes header = new DataMediaRes();
        header.setResourceId(-1);
        header.setName(name);
        return header;
    }

    /**
     * 列表从头重载加载
     */
    public void reload() {
        // Page, list and no-music row are reset before the request, so the response is appended to
        // a fresh list.
        pageIndex = 1;
        musicList.clear();
        addNoMusicItem();
        loadMusic();
    }

    /**
     * 加载音乐列表
     */
    public void loadMusic() {
        // Requests the page at the current pageIndex; calling this without reload appends the next
        // page to musicList.
        TalkerQaService.getInstance().getMusicList(pageIndex, pageSize, maxUserMusic, BgMusicManagerFragment.TAG, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                onMusicListResponse((ResponseMusicList) data);
            }

            @Override
            public void failure(Throwable e) {
                // A failed request only ends the loading state; the list and page index are
                // unchanged.
                if (isViewAlive()) {
                    getUI().onLoadFinished();
                }
            }

            public void onMusicListResponse(ResponseMusicList response) {
                if (!isViewAlive()) {
                    return;
                }
                getUI().onLoadFinished();
                DataMusicList dataMusicList = response.getData();
                if (dataMusicList != null) {
                    userMusicList = dataMusicList.getResourceRespList();
                    Context context = AppManager.getInstance().getContext();
                    if (pageIndex == 1 && userMusicList != null && userMusicList.size() > 0) {
                        userAddedCount = dataMusicList.getUserAddMusicNum();
                        // The count shown is the larger of the server total and the number of
                        // items returned; a total of 3 with 5 items returned shows 5.
                        userMusicHeader = createHeaderItem(String.format(context.getString(R.string.t_music_added_myself),
                                Math.max(userAddedCount, userMusicList.size())));
                        musicList.add(userMusicHeader);
                        musicList.addAll(userMusicList);
                    }
                    List<DataMediaRes> background = dataMusicList.getBackgroundMusicRespList();
                    if (background != null && background.size() > 0) {
                        if (pageIndex == 1) {
                            DataMediaRes header = createHeaderItem(context.getString(R.string.t_offical_recommend_music));
                            musicList.add(header);
                        }
                        musicList.addAll(background);
                        // A non-empty page means more may follow; an empty one stops paging
                        // without moving pageIndex.
                        getUI().setHasMore(true);
                        pageIndex++;
                    } else {
                        getUI().setHasMore(false);
                    }
                    getUI().showMediaList(musicList);
                }
            }
        });
    }


    /**
     * 删除素材
     *
     * @param mediaRes 待删除音乐
     */
    public void deleteMusic(final DataMediaRes mediaRes) {
        final long id = mediaRes.getResourceId();
        // The id is sent as text and 11 is passed through unchanged. A failed delete is ignored
        // and leaves the list as it is.
        ApiRequests.getInstance().deleteMedia(String.valueOf(id), 11,
                BgMusicManagerFragment.TAG, new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        onDeleteResponse((ResponseNoData) data);
                    }

                    @Override
                    public void failure(Throwable e) {

                    }

                    public void onDeleteResponse(ResponseNoData response) {
                        if (!isViewAlive()) {
                            return;
                        }
                        // Removes the first entry with the deleted id and returns at once, so the
                        // for-each loop never advances after the list has changed, which would
                        // throw ConcurrentModificationException.
                        for (DataMediaRes res : musicList) {
                            if (res.getResourceId() == id) {
                                musicList.remove(res);
                                getUI().showMedia(res);
                                // 同时更新当前页已经缓存的用户音乐数据
                                if (res.isUserUploadMusic() && userMusicList.contains(res)) {
                                    userMusicList.remove(res);
                                    userAddedCount--;
                                    // For example, with one upload and a count of 1, both values
                                    // are 0 after the delete, so the title row is removed;
                                    // otherwise the title is renamed with the new count.
                                    int userMaxNum = Math.max(userAddedCount, userMusicList.size());
                                    if (userMaxNum == 0 && musicList.contains(userMusicHeader)) {
                                        musicList.remove(userMusicHeader);
                                    } else {
                                        final Context context = AppManager.getInstance().getContext();
                                        userMusicHeader.setName(String.format(context.getString(R.string.t_music_added_myself),
                                                userMaxNum));
                                    }
                                }
                                getUI().showMediaList(musicList);
                                return;
                            }
                        }
                    }
                });
    }

    // 判断是否还能添加更多背景音
    public boolean canAddMore() {
        // False while no user list has been received, so adding is blocked before the first load.
        if (userMusicList == null || userMusicList.size() >= maxUserMusic) {
            return false;
        }
        return true;
    }

    private boolean isViewAlive() {
        return getUI() != null && !getUI().isDetached();
    }
}
