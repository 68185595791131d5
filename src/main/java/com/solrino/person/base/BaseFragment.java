package com.solrino.person.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.person.mvp.BasePresenter;
import com.solrino.person.mvp.PersonView;

import java.util.List;

/**
 * Paged list fragment of the person module: a list of the adapter from createAdapter and an empty
 * state, fed by a {@link BasePresenter}. The first page loads when the view is created (unless
 * the subclass turns refresh off, then the owner starts it); scrolling to the end loads the next
 * page while the presenter reports more.
 */
public abstract class BaseFragment extends BasePersonFragment implements PersonView {

    private RecyclerView recyclerView;
    private TextView emptyView;
    private FooterRecyclerAdapter adapter;
    private boolean hasMore = true;
    private boolean loading;

    protected abstract FooterRecyclerAdapter createAdapter();

    protected abstract int getEmptyTextRes();

    protected abstract int getEmptyIconRes();

    /**
     * true: the first page is loaded as soon as the view exists.
     */
    protected boolean isRefreshEnabled() {
        return true;
    }

    /**
     * true: the list takes a header view (subclasses add it to the adapter).
     */
    protected boolean isHeaderEnabled() {
        return true;
    }

    public FooterRecyclerAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getContext());
        recyclerView = new RecyclerView(getContext());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = createAdapter();
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (dy > 0 && hasMore && !loading && adapter != null
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    onLoadMore();
                }
            }
        });
        root.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView = new TextView(getContext());
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText(getEmptyTextRes());
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, getEmptyIconRes(), 0, 0);
        emptyView.setVisibility(View.GONE);
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (isRefreshEnabled()) {
            onRefresh();
        }
        return root;
    }

    /**
     * loadMore false reloads from the first page.
     */
    public void loadData(boolean loadMore) {
        if (getPresenter() instanceof BasePresenter) {
            loading = true;
            ((BasePresenter) getPresenter()).loadData(loadMore);
        }
    }

    public void scrollToPosition(int position) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(position);
        }
    }

    public void onRefresh() {
        loadData(false);
    }

    public void onLoadMore() {
        loadData(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void showData(List<?> data, boolean refresh) {
        if (adapter == null) {
            return;
        }
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (refresh) {
            adapter.setData((List) data);
        } else {
            adapter.addData((List) data);
        }
    }

    @Override
    public void showEmptyView() {
        if (emptyView == null) {
            return;
        }
        if (adapter != null) {
            adapter.clearData();
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFinished() {
        loading = false;
    }

    @Override
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        if (adapter != null) {
            adapter.setLoadFinished(!hasMore);
        }
    }
}
