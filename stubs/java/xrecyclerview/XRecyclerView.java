/*
 * Stand-in for XRecyclerView (repackaged fork "xrecyclerview", which no registry serves): a
 * RecyclerView that wraps its adapter with a pull-to-refresh header row, added header views and a
 * load-more footer. Pulling down at the top moves the header; releasing past its trigger calls
 * onRefresh. Scrolling to the last row calls onLoadMore until loadMoreComplete / setNoMore.
 * R8 names: a(View) = addHeaderView, a() = loadMoreComplete, b() = refresh, d() =
 * refreshComplete; c_2 = LoadingListener {a() = onRefresh, p_() = onLoadMore}.
 */
package xrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the wrapped adapter's rows with the refresh header at 0, the added header views next,
 * then the inner items, then the footer while load-more is on. With 2 headers and 5 items that is
 * 1+2+5+1 = 9 rows, with inner item 0 at row 3 and the footer at row 8, and the inner adapter's
 * change notices are shifted by that header count. Finger moves reach the header divided by 3, and
 * onTouchEvent returns false without scrolling while the header is open but not yet refreshing.
 * isLoadingData blocks further load-more calls until loadMoreComplete or setNoMore is called.
 * Either listener form, or both, gets each callback.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /** LoadingListener in its R8 form: a() = onRefresh, p_() = onLoadMore. */
    public interface c_2 {
        void a();

        void p_();
    }

    private static final float DRAG_RATE = 3f;
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int HEADER_INIT_INDEX = 10002;

    private final List<View> headerViews = new ArrayList<>();
    private BaseRefreshHeaderView refreshHeader;
    private final LoadingMoreFooter footerView;
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private c_2 obfLoadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData;
    private boolean isNoMore;
    private float lastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new ArrowRefreshHeader(context);
        footerView = new LoadingMoreFooter(context);
        footerView.setVisibility(GONE);
    }

    // ---- listeners and switches ----

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setLoadingListener(c_2 listener) {
        this.obfLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        this.loadingMoreEnabled = enabled;
        if (!enabled) {
            footerView.setVisibility(GONE);
        }
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /** Same switch as setLoadingMoreEnabled, without rebinding the rows. */
    public void setLoadingMoreEnabledForBugfix(boolean enabled) {
        this.loadingMoreEnabled = enabled;
        if (!enabled) {
            footerView.setVisibility(GONE);
        }
    }

    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        footerView.setState(noMore ? LoadingMoreFooter.STATE_NO_MORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    public void setRefreshHeader(BaseRefreshHeaderView header) {
        this.refreshHeader = header;
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /** addHeaderView */
    public void a(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /** loadMoreComplete */
    public void a() {
        loadMoreComplete();
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        footerView.setState(isNoMore ? LoadingMoreFooter.STATE_NO_MORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    /** refresh: shows the header refreshing and calls onRefresh. */
    public void b() {
        if (!pullRefreshEnabled || loadingListenerMissing()) {
            return;
        }
        if (refreshHeader instanceof ArrowRefreshHeader) {
            ((ArrowRefreshHeader) refreshHeader).showRefreshing();
        } else {
            refreshHeader.setState(b_2.STATE_REFRESHING);
        }
        notifyRefresh();
    }

    /** refreshComplete */
    public void d() {
        if (refreshHeader instanceof b_2) {
            ((b_2) refreshHeader).b();
        } else if (refreshHeader instanceof IRefreshHeader) {
            ((IRefreshHeader) refreshHeader).onRefresh();
        }
        setNoMore(false);
    }

    public int getAllHeaderCount() {
        return headerViews.size() + 1;
    }

    public int getFooterCount() {
        return loadingMoreEnabled ? 1 : 0;
    }

    private boolean loadingListenerMissing() {
        return loadingListener == null && obfLoadingListener == null;
    }

    private void notifyRefresh() {
        if (loadingListener != null) {
            loadingListener.onRefresh();
        }
        if (obfLoadingListener != null) {
            obfLoadingListener.a();
        }
    }

    private void notifyLoadMore() {
        if (loadingListener != null) {
            loadingListener.onLoadMore();
        }
        if (obfLoadingListener != null) {
            obfLoadingListener.p_();
        }
    }

    // ---- adapter ----

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public Adapter getAdapter() {
        return wrapAdapter != null ? wrapAdapter.adapter : null;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (wrapAdapter != null && wrapAdapter.isFixedRow(position)) {
                        return grid.getSpanCount();
                    }
                    return inner.getSpanSize(position - getAllHeaderCount());
                }
            });
        }
    }

    // ---- load more ----

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListenerMissing() || isLoadingData || !loadingMoreEnabled
                || isNoMore) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int lastVisible;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] into = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            lastVisible = into[0];
            for (int v : into) {
                lastVisible = Math.max(lastVisible, v);
            }
        } else {
            return;
        }
        int total = layoutManager.getItemCount();
        if (layoutManager.getChildCount() > 0 && lastVisible >= total - 1
                && total > layoutManager.getChildCount() && refreshHeader.getState() < b_2.STATE_REFRESHING) {
            isLoadingData = true;
            footerView.setVisibility(VISIBLE);
            footerView.setState(LoadingMoreFooter.STATE_LOADING);
            notifyLoadMore();
        }
    }

    // ---- pull to refresh ----

    private boolean isOnTop() {
        return refreshHeader.getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (isOnTop() && pullRefreshEnabled && !loadingListenerMissing()) {
                    if (refreshHeader instanceof b_2) {
                        ((b_2) refreshHeader).a(deltaY / DRAG_RATE);
                    } else if (refreshHeader instanceof IRefreshHeader) {
                        ((IRefreshHeader) refreshHeader).onPull(deltaY / DRAG_RATE);
                    }
                    if (refreshHeader.getVisibleHeight() > 0 && refreshHeader.getState() < b_2.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            default:
                lastY = -1;
                if (isOnTop() && pullRefreshEnabled && !loadingListenerMissing()) {
                    boolean refresh = false;
                    if (refreshHeader instanceof b_2) {
                        refresh = ((b_2) refreshHeader).a();
                    } else if (refreshHeader instanceof IRefreshHeader) {
                        refresh = ((IRefreshHeader) refreshHeader).onRelease();
                    }
                    if (refresh) {
                        notifyRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + getAllHeaderCount(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + getAllHeaderCount(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + getAllHeaderCount(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + getAllHeaderCount(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        boolean isFixedRow(int position) {
            return position < getAllHeaderCount() || (loadingMoreEnabled && position == getItemCount() - 1);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < getAllHeaderCount()) {
                return HEADER_INIT_INDEX + position - 1;
            }
            int adjPosition = position - getAllHeaderCount();
            if (adjPosition < adapter.getItemCount()) {
                return adapter.getItemViewType(adjPosition);
            }
            return TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View fixed = null;
            if (viewType == TYPE_REFRESH_HEADER) {
                fixed = refreshHeader;
            } else if (viewType == TYPE_FOOTER) {
                fixed = footerView;
            } else if (viewType >= HEADER_INIT_INDEX && viewType < HEADER_INIT_INDEX + headerViews.size()) {
                fixed = headerViews.get(viewType - HEADER_INIT_INDEX);
            }
            if (fixed != null) {
                if (fixed.getParent() instanceof ViewGroup) {
                    ((ViewGroup) fixed.getParent()).removeView(fixed);
                }
                if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setFullSpan(true);
                    fixed.setLayoutParams(lp);
                }
                return new ViewHolder(fixed) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (isFixedRow(position)) {
                return;
            }
            adapter.onBindViewHolder(holder, position - getAllHeaderCount());
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (isFixedRow(position)) {
                return;
            }
            adapter.onBindViewHolder(holder, position - getAllHeaderCount(), payloads);
        }

        @Override
        public int getItemCount() {
            return getAllHeaderCount() + adapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public long getItemId(int position) {
            int adjPosition = position - getAllHeaderCount();
            if (position >= getAllHeaderCount() && adjPosition < adapter.getItemCount()) {
                return adapter.getItemId(adjPosition);
            }
            return -1;
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (!isFixedRow(holder.getLayoutPosition())) {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!isFixedRow(holder.getLayoutPosition())) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!isFixedRow(holder.getLayoutPosition())) {
                adapter.onViewRecycled(holder);
            }
        }
    }

    /** The load-more footer: a spinner with "loading", or the "no more" text. */
    static class LoadingMoreFooter extends LinearLayout {
        static final int STATE_LOADING = 0;
        static final int STATE_COMPLETE = 1;
        static final int STATE_NO_MORE = 2;

        private final ProgressBar progressBar;
        private final TextView textView;

        LoadingMoreFooter(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setOrientation(HORIZONTAL);
            int pad = (int) (10 * getResources().getDisplayMetrics().density);
            setPadding(0, pad, 0, pad);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            progressBar = new ProgressBar(context);
            int size = (int) (20 * getResources().getDisplayMetrics().density);
            addView(progressBar, new LayoutParams(size, size));
            textView = new TextView(context);
            textView.setTextColor(Color.GRAY);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setText("正在加载...");
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = pad;
            addView(textView, lp);
        }

        void setState(int state) {
            switch (state) {
                case STATE_LOADING:
                    progressBar.setVisibility(VISIBLE);
                    textView.setText("正在加载...");
                    setVisibility(VISIBLE);
                    break;
                case STATE_NO_MORE:
                    progressBar.setVisibility(GONE);
                    textView.setText("没有更多了");
                    setVisibility(VISIBLE);
                    break;
                default:
                    setVisibility(GONE);
                    break;
            }
        }
    }
}
