/*
 * Hosts one tab of search results whose kind is an integer type kept in the fragment arguments.
 * newInstance stores the type, and both createAdapter and createSearchPresenter read it back
 * through getSearchType, so the adapter and the SearchGroupPresenter are built for the same type.
 * The keyword is set from outside and exposed through getKeyword for the SearchResultView
 * contract. reload empties the list and starts a new load.
 */
package com.solrino.person.search;

import android.os.Bundle;

import com.solrino.base.BaseActivity;
import com.solrino.base.Presenter;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.person.R;
import com.solrino.person.base.BaseFragment;
import com.solrino.person.mvp.BasePresenter;
import com.solrino.person.search.adapter.SearchGroupAdapter;
import com.solrino.person.search.adapter.SearchNovelAdapter;
import com.solrino.person.search.adapter.SearchRadioDramaAdapter;
import com.solrino.person.search.adapter.SearchResultAdapter;
import com.solrino.person.search.adapter.SearchRoomAdapter;
import com.solrino.person.search.adapter.SearchUserAdapter;
import com.solrino.person.search.contract.FollowCallback;
import com.solrino.person.search.contract.SearchResultView;
import com.solrino.person.search.presenter.SearchGroupPresenter;

public class SearchListFragment extends BaseFragment implements SearchResultView {

    /**
     * Held only as a field and not in the arguments, so it has to be set again through setKeyword
     * on a newly created fragment.
     */
    private String keyword;
    private static final String ARG_TYPE_KEY = "ARGS_TYPE";
    /**
     * Starts true and is set back to true by reload; otherwise it changes only through
     * setLoadMoreEnabled.
     */
    private boolean loadMoreEnabled = true;


    @Override
    protected Presenter createPresenter() {
        return createSearchPresenter();
    }

    /**
     * Use this factory rather than the bare constructor: without arguments getSearchType returns 0
     * and createAdapter returns null.
     */
    public static SearchListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE_KEY, type);
        SearchListFragment fragment = new SearchListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled){
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public boolean isLoadMoreEnabled(){
        return this.loadMoreEnabled;
    }

    public void setKeyword(String keyword){
        this.keyword = keyword;
    }

    @Override
    protected FooterRecyclerAdapter createAdapter() {
        // Each type picks its adapter; for example type 3 gives SearchUserAdapter, and types 5 and
        // 6 both give SearchRadioDramaAdapter. Any other value, including 0 from missing
        // arguments, yields null.
        switch (getSearchType()) {
            case 1:
                return new SearchResultAdapter((BaseActivity) getContext(), getPageName());
            case 2:
                return new SearchRoomAdapter(getPageName());
            case 3:
                return new SearchUserAdapter(getPageName());
            case 4: {
                SearchGroupAdapter groupAdapter =  new SearchGroupAdapter(getPageName());
                // Follow results from a group row go to the presenter's joinGroup together with
                // the group id, the friend status, the row position and this adapter instance.
                groupAdapter.setListener(new FollowCallback() {
                    @Override
                    public void onFollowResult(long groupId, int friendStatus, int position) {
                        // The join only runs when the presenter is a SearchGroupPresenter, which
                        // createSearchPresenter returns for every type.
                        BasePresenter presenter = (BasePresenter) getPresenter();
                        if (presenter instanceof SearchGroupPresenter) {
                            ((SearchGroupPresenter) presenter).joinGroup(groupId, friendStatus, position, groupAdapter);
                        }
                    }
                });
                return groupAdapter;
            }
            case 5:
            case 6:
                return new SearchRadioDramaAdapter();
            case 7:
                return new SearchNovelAdapter(getPageName());
            default:
                return null;
        }
    }

    /**
     * The type passed in is the same value createAdapter switches on.
     */
    protected BasePresenter<SearchResultView> createSearchPresenter() {
        return new SearchGroupPresenter(getSearchType());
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
     * Load-more is turned back on before loading, so a new search can page further even after an
     * earlier one disabled it. The adapter is cleared first so that old results are not kept next
     * to the new ones.
     */
    public void reload() {
        loadMoreEnabled = true;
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

    public int getSearchType() {
        if (getArguments() != null) {
            return getArguments().getInt(ARG_TYPE_KEY);
        }
        // 0 matches no case in createAdapter.
        return 0;
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public String getCurrentPageId() {
        // Page id for this fragment; SearchTotalFragment reports a different one.
        return "search_result";
    }
}
