/*
 * Loads background pictures page by page, keeps them in one list handed to the view, and handles
 * upload and delete requests. onUICreate first pushes the list, which also creates it, then
 * reloads from page 1; each nonempty page is appended and moves page forward, while an empty page
 * reports that nothing more follows. On success an upload reloads from the first page and a delete
 * tells the view which id to drop; failures of either do nothing. Every callback checks that the
 * view is still alive before touching it.
 */
package com.solrino.talker.novel.background;

import android.os.Bundle;

import com.solrino.base.bean.data.DataBgRes;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.bean.response.ResponseBgRes;
import com.solrino.base.bean.response.ResponseMediaAdd;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.talker.qa.TalkerQaService;

import java.util.ArrayList;
import java.util.List;

public class BgPicPresenter extends BasePresenter<BgPicManagerView> {

    /**
     * Created lazily in pushMediaToView; the same list object goes to the view each time and later
     * loads clear and refill it in place.
     */
    private List<DataMediaRes> mediaList;
    /**
     * Next page to request, starting at 1; advanced only after a nonempty response.
     */
    private int page=1;
    private int pageSize=20;

    @Override
    public void onUICreate(Bundle bundle) {
        super.onUICreate(bundle);
        // Must run before resetAndLoad, since the load callback clears and appends to mediaList
        // without a null check.
        pushMediaToView();
        resetAndLoad();
    }

    public void pushMediaToView() {
        if (mediaList==null){
            mediaList = new ArrayList<>();
        }
        getUI().showMediaList(mediaList);
    }

    /**
     * 本地显示数据需要 去除添加占位图
     */
    public void removeAddPlaceholder() {
        // Only a first element with resourceId -1 counts as the placeholder; an empty list or a
        // real first item is left alone.
        if (mediaList != null && mediaList.size() > 0) {
            DataMediaRes firstRes = mediaList.get(0);
            if (firstRes.getResourceId() == -1L) {
                mediaList.remove(0);
                getUI().showMediaList(mediaList);
            }
        }
    }


    private void resetAndLoad() {
        page = 1;
        loadBgPics();
    }

    public void loadBgPics() {
         TalkerQaService.getInstance().getBgResources(page, pageSize, "Android_BgPicManagerActivity",new ResponseCallback() {
            @Override
            public void completed(Object o) {
                onBgResLoaded((ResponseBgRes) o);
            }

            @Override
            public void failure(Throwable throwable) {
                if (isViewAlive()) {
                    getUI().hideLoading();
                }
            }

             public void onBgResLoaded(ResponseBgRes response) {
                 // Once the view is gone nothing runs, paging state included.
                 if (getUI() != null && !getUI().isDestoryed()) {
                     getUI().hideLoading();
                     DataBgRes data = response.getData();
                     // A response without data or list hides the loader but leaves page and the
                     // has-more state unchanged.
                     if (data == null || data.getResourceList() == null) {
                         return;
                     }
                     List<DataMediaRes> mediaList = data.getResourceList();
                     if (mediaList != null && mediaList.size() > 0) {
                         // Page 1 replaces the list and later pages append. Example: after two
                         // pages of 20, page is 3; a reset clears to the new first page and page
                         // becomes 2.
                         if (page == 1) {
                             BgPicPresenter.this.mediaList.clear();
                         }
                         BgPicPresenter.this.mediaList.addAll(mediaList);
                         getUI().showMediaList(BgPicPresenter.this.mediaList);
                         getUI().setHasMore(true);
                         page++;
                     } else {
                         // An empty page leaves page unchanged, so the next load asks for the same
                         // page again.
                         getUI().setHasMore(false);
                     }
                 }
             }
        });

    }

    public void uploadMedia(String path) {
        // Uploads the file at path; on success the view is told and the list reloads from page 1
        // so the new picture shows, while a failure is silent.
        ApiRequests.getInstance().addMedia(8,
                path,
                null, null, "Android_BgPicManagerActivity", new ResponseCallback() {
                    @Override
                    public void completed(Object o) {
                        onMediaUploaded((ResponseMediaAdd) o);
                    }


                    @Override
                    public void failure(Throwable throwable) {

                    }

                    public void onMediaUploaded(ResponseMediaAdd response) {
                        if (isViewAlive()) {
                            getUI().onMediaAdded();
                            resetAndLoad();
                        }
                    }

                });
    }

    public void deleteMedia(DataMediaRes media) {
        // Captured before the request so the success callback can name the id to remove.
        long resourceId = media.getResourceId();
        ApiRequests.getInstance().deleteMedia(String.valueOf(resourceId), media.getMediaType(), "Android_BgPicManagerActivity", new ResponseCallback() {
            @Override
            public void completed(Object o) {
                onMediaDeleted((ResponseNoData) o);
            }

            @Override
            public void failure(Throwable throwable) {

            }

            public void onMediaDeleted(ResponseNoData response) {
                if (isViewAlive()) {
                    getUI().removeMediaById(resourceId);
                }
            }
        });
    }

    private boolean isViewAlive() {
        // The load callback repeats this same check inline.
        return getUI() != null && !getUI().isDestoryed();
    }

}
