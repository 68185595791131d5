/*
 * Shows the combined search result list through a SearchResultAdapter and a SearchResultPresenter
 * built from the argument type. A SearchResultWidget can be attached with setResultView, which
 * stores it and also hands it to a presenter that already exists. reload empties the list and
 * loads again.
 */
package com.solrino.person.search;

import android.os.Bundle;

import com.solrino.base.BaseActivity;
import com.solrino.base.Presenter;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.person.R;
import com.solrino.person.base.BaseFragment;
import com.solrino.person.mvp.BasePresenter;
import com.solrino.person.search.adapter.SearchResultAdapter;
import com.solrino.person.search.contract.SearchResultView;
import com.solrino.person.search.presenter.SearchResultPresenter;
import com.solrino.person.search.view.SearchResultWidget;

public class SearchTotalFragment extends BaseFragment implements SearchResultView {

    private String keyword;
    /**
     * Same key string as in SearchListFragment, so a type bundle is read the same way by both
     * fragments.
     */
    public static final String ARG_TYPE_KEY = "ARGS_TYPE";
    private SearchResultWidget resultView;

    @Override
    protected Presenter createPresenter() {
        return createSearchPresenter();
    }

    public void setKeyword(String keyword){
        this.keyword = keyword;
    }

    /**
     * The widget reaches the presenter here if the presenter already exists, or through
     * createSearchPresenter if the presenter is created after this call.
     */
    public void setResultView(SearchResultWidget resultView){
        this.resultView = resultView;
        if (getPresenter() instanceof SearchResultPresenter){
            ((SearchResultPresenter) getPresenter()).setResultView(this.resultView);
        }
    }

    public static SearchTotalFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE_KEY, type);
        SearchTotalFragment fragment = new SearchTotalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected FooterRecyclerAdapter createAdapter() {
        return new SearchResultAdapter((BaseActivity) getContext(),getPageName());
    }

    protected BasePresenter<SearchResultView> createSearchPresenter() {
        // Falls back to type 1 when no arguments were set; SearchListFragment falls back to 0
        // instead.
        int type = 1;
        if (getArguments() != null) {
            type = getArguments().getInt(ARG_TYPE_KEY);
        }
        // resultView can still be null at this point, in which case setResultView supplies it
        // later.
        return new SearchResultPresenter(type,resultView);
    }

    @Override
    protected int getEmptyTextRes() {
        return R.string.search_empty_des;
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.icon_empty_dynamic;
    }

    /**
     * Unlike SearchListFragment.reload, there is no load-more flag to reset before loading.
     */
    public void reload() {
        if (getAdapter() != null) {
            getAdapter().clearData();
        }
        loadData(false);
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected boolean isHeaderEnabled() {
        return false;
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public String getCurrentPageId() {
        return "search_result_total";
    }
}
