/*
 * Abstract pager for the game list. It keeps the page index, starting at 1, and sends each
 * ResponseParty to LiveMvpFragment.showGames with that index. refresh resets the index before
 * loading, and loadMore loads the current index. The subclass's loadData must call handleResponse
 * or onRequestFailed to finish.
 */
package com.solrino.live.game.list;

import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataParty;
import com.solrino.base.bean.response.ResponseParty;
import com.solrino.base.mvp.BasePresenter;

import java.util.List;

/**
 * 游戏列表分页: 从第 1 页开始, 子类在 loadData 里按 pageIndex 请求, 结果交给 handleResponse.
 */
public abstract class LivePresenter extends BasePresenter<LiveMvpFragment> {
    protected int pageIndex = 1;

    protected abstract void loadData();

    public void refresh() {
        // Reset before loadData, which reads pageIndex for the request.
        pageIndex = 1;
        loadData();
    }

    public void loadMore() {
        loadData();
    }

    protected void handleResponse(ResponseParty response) {
        // After the activity is gone the response is dropped and the UI is not touched.
        if (!isActivityExist()) {
            return;
        }
        getUI().onLoadFinished();
        if (response == null || !response.isSuccess() || response.getData() == null) {
            // A failed first page shows an empty list. A failed later page leaves the loaded items
            // and the index as they are, so the next load-more asks for that page again.
            if (pageIndex == 1) {
                getUI().showGames(null, pageIndex);
            }
            return;
        }
        DataParty data = response.getData();
        List<DataAdv> games = data.getGameList();
        getUI().showGames(games, pageIndex);
        if (games != null && !games.isEmpty()) {
            // Advances only on a non-empty page. For example, page 2 returning nothing leaves
            // pageIndex at 2.
            pageIndex++;
        }
    }

    protected void onRequestFailed() {
        if (isActivityExist()) {
            getUI().onLoadFinished();
            if (pageIndex == 1) {
                getUI().showGames(null, pageIndex);
            }
        }
    }
}
