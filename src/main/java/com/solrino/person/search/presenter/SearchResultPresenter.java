/*
 * Loads pages of search results of one type into a result widget and manages its loading state. A
 * first-page request while the list is hidden shows a waiting dialog. Either callback dismisses
 * the dialog, reveals the list and scrolls it to the top on page 1, then passes the data to
 * onDataLoaded or onDataFailed. Callbacks are ignored when the view is no longer available, and
 * setResultView can swap the widget.
 */
package com.solrino.person.search.presenter;

import android.view.View;

import com.solrino.base.network.ResponseCallback;
import com.solrino.person.mvp.BasePresenter;
import com.solrino.person.network.PersonApiClient;
import com.solrino.person.network.data.DataSearchResultList;
import com.solrino.person.network.response.ResponseSearchResult;
import com.solrino.person.search.contract.SearchResultView;
import com.solrino.person.search.view.SearchResultWidget;

/**搜索结果列表的数据*/
public class SearchResultPresenter extends BasePresenter<SearchResultView> {

    private int searchType;
    /**
     * May be null. Every use checks it first, so a null widget only skips the dialog, reveal and
     * scroll steps.
     */
    private SearchResultWidget resultView;

    public SearchResultPresenter(int searchType, SearchResultWidget resultView) {
        this.searchType = searchType;
        this.resultView = resultView;
    }

    public void setResultView(SearchResultWidget resultView) {
        this.resultView = resultView;
    }

    @Override
    protected void requestData() {
        SearchResultView p = getUI();
        if (p == null) {
            return;
        }

        // 请求第一页且结果列表隐藏时，弹出等待动画
        if (pageNo == 1 && resultView != null && resultView.getContentView() != null && resultView.getContentView().getVisibility() == View.GONE) {
            getUI().showWaitingDialog();
        }

        PersonApiClient.getInstance().searchContent(getUI().getPageName(), searchType, getUI().getKeyword(), pageNo, 20, new ResponseCallback<ResponseSearchResult>() {
            @Override
            public void completed(ResponseSearchResult data) {
                if (!isViewAvailable()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
                // The list is revealed before onDataLoaded runs so the loaded items appear in a
                // visible view.
                showResults();
                DataSearchResultList resp = data.getData();
                if (resp != null) {
                    onDataLoaded(resp.getSearchStructureRespList());
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (!isViewAvailable()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
                // A failure also reveals the list, so a hidden list does not stay hidden after an
                // error.
                showResults();
                onDataFailed();
            }
        });
    }

    /**
     * 显示结果列表
     */
    private void showResults() {
        if (resultView != null && resultView.getContentView() != null) {
            resultView.getContentView().setVisibility(View.VISIBLE);
            if (pageNo == 1) {
                resultView.scrollToPosition(0);
            }
        }
    }

    @Override
    protected void showEmpty() {
        // Shows the view's empty view and assumes a view is attached.
        getUI().showEmptyView();
    }
}
