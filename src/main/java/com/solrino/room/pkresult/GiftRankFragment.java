/*
 * Paged gift ranking for one anchor in one PK, built in code as an empty-state text above a
 * RecyclerView. onViewCreated requests page 1, and scrolling down near the end requests the next
 * page. Each response appends to the adapter's list and advances pageNo until a short or missing
 * page sets noMore, and a loading flag allows one request at a time. Every view creation builds a
 * new adapter and resets paging, and responses aimed at an older adapter are dropped. An optional
 * header view takes position 0 and shifts every rank row down by one.
 */
package com.solrino.room.pkresult;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.network.ResponseCallback;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.network.RoomRequestManager;
import com.solrino.room.network.data.DataPKGiftRankList;
import com.solrino.room.network.data.DataPKRankGiftUserInfo;
import com.solrino.room.network.response.ResponsePKGiftRankList;

import java.util.ArrayList;
import java.util.List;

/**
 * PK礼物贡献榜：按pkId和主播id分页加载给该主播送礼的用户（名次、头像、昵称、贡献值），
 * 可在列表顶部加一个头部view。点击用户回调OnUserClickListener（隐身用户带inPkState=true）.
 */
public class GiftRankFragment extends Fragment {

    private static final String KEY_PK_ID = "pk_id";
    private static final String KEY_ANCHOR_ID = "anchor_id";
    private static final String REQUEST_PAGE = "Android_GiftRankFragment";
    /**
     * Requested page size; a page with fewer rows ends paging.
     */
    private static final int PAGE_SIZE = 20;

    public interface OnUserClickListener {
        void onUserClick(long uid, String robRedpackGiftName, boolean inPkState);
    }

    /**
     * Read from the arguments each time the view is created; protected so subclasses can use them.
     */
    protected long pkId;
    protected long anchorId;
    private OnUserClickListener listener;
    private View headerView;
    private RankAdapter adapter;
    private TextView emptyView;
    /**
     * Created in onCreateView; subclasses append their own views to it after the list.
     */
    protected LinearLayout rootLayout;
    /**
     * 1-based number of the next page to request, advanced only after a page with a list arrives.
     */
    private int pageNo = 1;
    /**
     * Set while a request is in flight so scroll events do not start a second one.
     */
    private boolean loading;
    /**
     * Once set, no further requests are made for this view; reset when the view is recreated.
     */
    private boolean noMore;

    public GiftRankFragment() {
    }

    /**
     * Values go into the arguments bundle so they survive recreation through the no-argument
     * constructor.
     */
    public GiftRankFragment(long pkId, long anchorId) {
        Bundle args = new Bundle();
        args.putLong(KEY_PK_ID, pkId);
        args.putLong(KEY_ANCHOR_ID, anchorId);
        setArguments(args);
    }

    public void setListener(OnUserClickListener listener) {
        this.listener = listener;
    }

    /**
     * 列表顶部的头部view（PK结果）.
     */
    public void addHeaderView(View header) {
        // The header shows in the list immediately when an adapter exists, but emptyView is only
        // re-evaluated on the next load result.
        this.headerView = header;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            pkId = args.getLong(KEY_PK_ID);
            anchorId = args.getLong(KEY_ANCHOR_ID);
        }
        rootLayout = new LinearLayout(inflater.getContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(inflater.getContext());
        recyclerView.setLayoutManager(layoutManager);
        // A fresh adapter and reset paging for each view, so a recreated view starts again from
        // page 1 with an empty list.
        adapter = new RankAdapter();
        pageNo = 1;
        noMore = false;
        loading = false;
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Loads once the last visible position is within two of the end while scrolling
                // down; e.g. with 20 rows and no header the count is 20, so showing position 18
                // triggers page 2. Repeated triggers are ignored by loadPage while loading or
                // after noMore.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2) {
                    loadPage();
                }
            }
        });
        emptyView = new TextView(inflater.getContext());
        emptyView.setText(R.string.pk_rank_empty);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(Color.WHITE);
        // Hidden until the first load result decides.
        emptyView.setVisibility(View.GONE);
        rootLayout.addView(emptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Weight 1 with zero height lets the list fill whatever height rootLayout has left; views
        // added later sit below it.
        rootLayout.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return rootLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadPage();
    }

    private void loadPage() {
        if (loading || noMore) {
            return;
        }
        loading = true;
        // Page number and adapter are captured so the callback can tell whether its view still
        // exists, since a recreated view has a new adapter.
        final int requestPageNo = pageNo;
        final RankAdapter target = adapter;
        RoomRequestManager.getInstance().getPkGiftRankList(REQUEST_PAGE, pkId, anchorId, requestPageNo, PAGE_SIZE,
                new ResponseCallback<ResponsePKGiftRankList>() {
                    @Override
                    public void completed(ResponsePKGiftRankList response) {
                        // A response for a replaced adapter is ignored entirely and leaves loading
                        // alone, because onCreateView already reset it for the new view.
                        if (target != adapter) {
                            return;
                        }
                        loading = false;
                        // loading is cleared before this check, so a detached fragment is not left
                        // blocked.
                        if (!isAdded()) {
                            return;
                        }
                        DataPKGiftRankList data = response == null ? null : response.getData();
                        List<DataPKRankGiftUserInfo> list = data == null ? null : data.getData();
                        // A null or short page ends paging: 20 rows keeps going, 7 rows stops, and
                        // a last page of exactly 20 costs one more request that comes back short
                        // or empty.
                        if (list == null || list.size() < PAGE_SIZE) {
                            noMore = true;
                        }
                        if (list != null) {
                            adapter.items.addAll(list);
                            // Derived from the captured number rather than incremented, e.g. a
                            // page-2 response sets pageNo to 3.
                            pageNo = requestPageNo + 1;
                        }
                        adapter.notifyDataSetChanged();
                        // Emptiness counts rank rows only, not the header.
                        onRankLoaded(adapter.items.isEmpty());
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (target != adapter) {
                            return;
                        }
                        // On failure pageNo and noMore stay as they were, so the next qualifying
                        // scroll retries the same page.
                        loading = false;
                        if (isAdded()) {
                            onRankLoaded(adapter.items.isEmpty());
                        }
                    }
                });
    }

    /**
     * 榜单加载后：没有数据时显示空提示.
     */
    protected void onRankLoaded(boolean empty) {
        // Protected so subclasses can react to load results; the empty text shows only with no
        // rows and no header.
        emptyView.setVisibility(empty && headerView == null ? View.VISIBLE : View.GONE);
    }

    private class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;

        final List<DataPKRankGiftUserInfo> items = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            // With a header, position 0 is the header and every other position is a rank row.
            return headerView != null && position == 0 ? TYPE_HEADER : TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            return items.size() + (headerView != null ? 1 : 0);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                // A view can have only one parent, so the header is detached from any earlier
                // parent, such as a previous RecyclerView, before reuse.
                if (headerView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) headerView.getParent()).removeView(headerView);
                }
                return new RecyclerView.ViewHolder(headerView) {
                };
            }
            return new RankHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (!(holder instanceof RankHolder)) {
                return;
            }
            // Adapter position minus the header offset gives the row index, and rank is index plus
            // 1; e.g. with a header, position 3 is index 2, shown as rank 3.
            int index = position - (headerView != null ? 1 : 0);
            ((RankHolder) holder).bind(items.get(index), index + 1);
        }
    }

    private class RankHolder extends RecyclerView.ViewHolder {

        private final TextView rankText;
        private final ImageView avatar;
        private final TextView nameText;
        private final TextView amountText;

        RankHolder(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout row = (LinearLayout) itemView;
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // 12 dp padding and a 36 dp avatar and rank width, in pixels; vertical row padding is
            // half, 6 dp.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, parent.getResources().getDisplayMetrics());
            row.setPadding(pad, pad / 2, pad, pad / 2);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rankText = new TextView(parent.getContext());
            rankText.setMinWidth(size);
            rankText.setTextColor(Color.WHITE);
            avatar = new ImageView(parent.getContext());
            nameText = new TextView(parent.getContext());
            nameText.setPadding(pad, 0, pad, 0);
            nameText.setTextColor(Color.WHITE);
            amountText = new TextView(parent.getContext());
            amountText.setTextColor(Color.parseColor("#FF8383"));
            row.addView(rankText);
            row.addView(avatar, new LinearLayout.LayoutParams(size, size));
            row.addView(nameText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            row.addView(amountText);
        }

        void bind(final DataPKRankGiftUserInfo info, int rank) {
            final DataLogin user = info.getUserResp();
            rankText.setText(String.valueOf(rank));
            // A missing user gives an empty name, no avatar and a row whose clicks do nothing.
            nameText.setText(user == null ? "" : user.getNickname());
            amountText.setText(String.valueOf(info.getAmmount()));
            if (user != null && !TextUtils.isEmpty(user.getHeadPortraitUrl())) {
                ImageLoader.getInstance().displayImage(avatar, user.getHeadPortraitUrl());
            } else {
                // Clearing the image keeps a recycled row from showing the previous user's avatar.
                avatar.setImageDrawable(null);
            }
            // The click listener is replaced on each bind so it refers to the row's current user.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && user != null) {
                        // The second argument is always null here, and the third is the user's
                        // stealth state.
                        listener.onUserClick(user.getUid(), null, user.isStealthState());
                    }
                }
            });
        }
    }
}
