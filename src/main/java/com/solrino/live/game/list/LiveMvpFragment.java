/*
 * Abstract list fragment that shows games in a two-column grid, with GameListAdapter tagged by
 * PAGE_TAG. A subclass only supplies the LivePresenter. Pull-to-refresh and load-more are
 * forwarded to that presenter, which pages the data and calls showGames with the page number.
 */
package com.solrino.live.game.list;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.RefreshView;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.mvp.BaseMvpListFragment;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.live.R;

import java.util.List;

/**
 * 游戏列表页 (两列), 数据由子类给出的 LivePresenter 分页加载.
 */
public abstract class LiveMvpFragment extends BaseMvpListFragment {

    public static final String PAGE_TAG = "Android_GameListFragment";

    protected abstract LivePresenter newPresenter();

    @Override
    protected RefreshView createView() {
        // The fragment itself receives the refresh and load-more callbacks.
        return this;
    }

    @Override
    protected FooterRecyclerAdapter createAdapter() {
        return new GameListAdapter(PAGE_TAG);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    protected void onPostCreateView(ViewGroup rootView, Bundle savedInstanceState) {
        super.onPostCreateView(rootView, savedInstanceState);
        titleBar.setTiteTextView(getString(R.string.party_game_list_title));
        titleBar.setShowLeft(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        ((LivePresenter) getPresenter()).refresh();
    }

    @Override
    public void onLoadMore() {
        ((LivePresenter) getPresenter()).loadMore();
    }

    public void showGames(List<DataAdv> games, int pageIndex) {
        GameListAdapter adapter = (GameListAdapter) getAdapter();
        if (adapter == null) {
            return;
        }
        // Page 1 replaces the list, so a null page 1 empties it. Later pages are appended only
        // when not null.
        if (pageIndex == 1) {
            adapter.setData(games);
        } else if (games != null) {
            adapter.addData(games);
        }
        // Based on the whole list, not on the last page: if page 2 comes back empty while page 1
        // had items, load-more stays on.
        setHasMore(adapter.getData() != null && !adapter.getData().isEmpty());
    }
}
