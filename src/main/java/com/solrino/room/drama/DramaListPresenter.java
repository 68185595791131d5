/*
 * Loads pages of dramas for DramaListFragment and requests a play session for a chosen drama,
 * answering through PiaDramaListView. refresh restarts at page one and bumps a generation counter.
 * loadDramas sends the current page and advances currentPage after a non-empty reply, so repeated
 * load-more calls walk forward one page at a time. Each callback first checks that the view exists
 * and is not destroyed.
 */
package com.solrino.room.drama;

import com.solrino.base.bean.data.DataPiaDrama;
import com.solrino.base.bean.response.ResponseDataPiaDramas;
import com.solrino.base.bean.response.ResponseDataPiaSession;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;

import java.util.List;

public class DramaListPresenter extends BasePresenter<PiaDramaListView> {

    private static final int PAGE_SIZE = 20;
    /**
     * 1-based page number that the next loadDramas call sends; it advances only after a non-empty
     * reply.
     */
    private int currentPage = 1;
    /**
     * Counts refreshes; compared with the value each request captured when it was sent.
     */
    private int requestGeneration = 0;

    public void refresh(String searchKeyword, long typeId, List<Integer> tagIds, long tabId) {
        // The page is reset before the load, so that load asks for page 1 and replies still
        // pending from earlier requests are discarded.
        currentPage = 1;
        requestGeneration++;
        loadDramas(searchKeyword, typeId, tagIds, tabId);
    }

    public void loadDramas(String searchKeyword, long typeId, List<Integer> tagIds, long tabId) {
        // A refresh and a load-more may overlap. Each keeps the page it was sent for, and responses
        // from before the latest refresh are dropped.
        final int requestPage = currentPage;
        final int generation = requestGeneration;
        ApiRequests.getInstance().searchPiaDramas(DramaListFragment.LOG_TAG, searchKeyword, typeId, tagIds, tabId, requestPage, PAGE_SIZE, new ResponseCallback() {
            @Override
            public void completed(Object o) {
                handleDramas((ResponseDataPiaDramas) o);
            }

            public void handleDramas(ResponseDataPiaDramas responseDramaList) {
                if (getUI() == null) {
                    return;
                }
                if (getUI().isDestoryed()) {
                    return;
                }
                if (responseDramaList == null) {
                    return;
                }
                if (generation != requestGeneration) {
                    return;
                }
                // Stops the refresh or load-more indicator before rendering, for empty and
                // non-empty replies alike.
                getUI().showError();
                // The response's getData() must be non-null here; only the inner list is
                // null-checked.
                List<DataPiaDrama> dramaList = responseDramaList.getData().getData();
                if (dramaList != null && dramaList.size() > 0) {
                    // For example, refresh sends page 1 and 20 items call showDramaList and set
                    // currentPage to 2. The next load-more sends page 2, appends, and sets 3. An
                    // empty page 2 leaves currentPage at 2, so the following load-more asks for
                    // page 2 again.
                    if (requestPage > 1) {
                        getUI().appendDramas(dramaList);
                    } else {
                        getUI().showDramaList(dramaList);
                    }
                    currentPage = requestPage + 1;
                } else if (requestPage == 1) {
                    getUI().showLoading();
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (getUI() == null) {
                    return;
                }
                if (getUI().isDestoryed()) {
                    return;
                }
                if (generation != requestGeneration) {
                    return;
                }
                // A failed request for any page stops the indicator and then shows the empty view,
                // which also clears the loaded rows.
                getUI().showError();
                getUI().showLoading();
            }
        });
    }

    /**
     * Session requests carry no generation check, so each reply reaches showSessionResult as long
     * as the view is alive.
     */
    public void requestPiaSession(long roomId, long dramaId) {
        ApiRequests.getInstance().getPiaSession(DramaListFragment.LOG_TAG, roomId, dramaId, new ResponseCallback() {
            @Override
            public void completed(Object o) {
                handleSession((ResponseDataPiaSession) o);
            }

            public void handleSession(ResponseDataPiaSession piaSessionResult) {
                if (getUI() == null) {
                    return;
                }
                if (getUI().isDestoryed()) {
                    return;
                }
                // A null or unsuccessful reply reports failure with session id 0; a successful
                // reply without data reports success with id 0.
                if (piaSessionResult == null || !piaSessionResult.isSuccess()) {
                    getUI().showSessionResult(false, 0);
                } else {
                    long sessionId = 0;
                    if (piaSessionResult.getData() != null) {
                        sessionId = piaSessionResult.getData().getPiaSessionId();
                    }
                    getUI().showSessionResult(true,sessionId);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (getUI() == null) {
                    return;
                }
                if (getUI().isDestoryed()) {
                    return;
                }
                getUI().showSessionResult(false, 0);
            }

        });
    }


}
