/*
 * Shows one page of backpack items in a grid and turns each tap into either a claim request or a
 * selection reported to the owning listener. The adapter is built in onCreateView from whatever
 * goods list the fragment holds at that moment. With source type 1, that list comes from
 * LiveRoomModel's backpack titles at the stored index. setGoods and setGoodsList only replace the
 * field, while refreshGoods also pushes the new list into an existing adapter. Claim results post
 * a backpack refresh event and patch the claimed item's count in place. On resume, the page titled
 * with the "all" string may steer the backpack guide onto one fixed item.
 */
package com.solrino.room.gift.backpack;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataBackpackItem;
import com.solrino.base.bean.data.DataClaimedInfo;
import com.solrino.base.bean.data.DataUnclaimedInfo;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.log.AppLog;
import com.solrino.room.R;
import com.solrino.room.core.event.BackpackRefreshEvent;
import com.solrino.room.core.manager.LiveRoomModel;
import com.solrino.room.gift.GiftItemListener;
import com.solrino.room.gift.GiftLayoutConfig;
import com.solrino.room.gift.GiftPageListener;
import com.solrino.room.guide.BackPackGuideManager;

import java.util.ArrayList;

public class BackpackPageFragment extends Fragment implements GiftPageListener {
    /**
     * Passed as the request tag when this page asks BackpackManager to claim items.
     */
    public static final String FRAGMENT_TAG = "Android_BackpackPageFragment";
    // 礼物列表数据
    protected static final String GOODS_LIST_KEY = "goods_list";
    /**
     * newInstance always stores 0 here. The value 1 makes onCreate read its goods from
     * LiveRoomModel, and the value is also passed to the adapter as its display mode.
     */
    protected static final String SOURCE_TYPE_KEY = "source_type";
    /**
     * Position in LiveRoomModel's backpack title list. It is read only when the source type is 1,
     * and defaults to 0.
     */
    protected static final String INDEX_KEY = "INDEX";
    protected static final String TITLE_KEY = "title";
    protected ArrayList<DataBackpackItem> goods;
    protected View rootView;
    protected RecyclerView recyclerView;
    protected GiftBackpackAdapter adapter;
    protected GridLayoutManager layoutManager;
    /**
     * Receives item selections and gift-card clicks. While it is null, taps on the grid do
     * nothing.
     */
    private BackpackGiftCallback listener;
    private String title;
    private int sourceType;
    /**
     * Created in onCreateView and handed to each claim request started from this page.
     */
    private BackpackCallback callback;
    /**
     * Comes from the "curSelectedIndex" argument and is -1 when that key is absent, which
     * newInstance never sets.
     */
    private int selectedIndex;

    public void setGoods(ArrayList<DataBackpackItem> goods) {
        this.goods = goods;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public static BackpackPageFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putInt(SOURCE_TYPE_KEY, 0);
        args.putString(TITLE_KEY, title);
        BackpackPageFragment fragment = new BackpackPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public GiftBackpackAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This reads the arguments without a null check, so the fragment must be created through
        // newInstance or given arguments by some other means.
        int index = getArguments().getInt(INDEX_KEY, 0);
        title = getArguments().getString(TITLE_KEY);
        sourceType = getArguments().getInt(SOURCE_TYPE_KEY);
        if (LiveRoomModel.getInstance().getBackpackTitles() != null && sourceType == 1) {
            goods = LiveRoomModel.getInstance().getBackpackTitles().get(index).getData();
        }
        selectedIndex = getArguments().getInt("curSelectedIndex", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.gift_fragment_page, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        layoutManager = new GridLayoutManager(getContext(), GiftLayoutConfig.columns);

        callback = new BackpackCallbackAdapter() {
            @Override
            public void onGoodsClaimed(DataClaimedInfo claimedInfo) {
                // A claim result can arrive after the fragment has left its activity; such results
                // are dropped before any event or UI work.
                if (!isAdded() || isDetached()) {
                    return;
                }

                // 通知背包刷新
                BackpackRefreshEvent backpackRefreshEvent = new BackpackRefreshEvent();
                // The event is posted before the null checks below, so a backpack refresh is
                // requested even when there is no claim info or no adapter.
                EventBusHelper.post(backpackRefreshEvent);

                if (adapter == null || claimedInfo == null) {
                    return;
                }

                // 刷新礼物数量
                if (goods != null && goods.size() > 0) {
                    for (int i = 0; i < goods.size(); i++) {
                        DataBackpackItem dataGoods = goods.get(i);
                        if (claimedInfo.getGoodsId() == dataGoods.getId()) {
                            int oldCount = dataGoods.getNum();
                            int newCount = claimedInfo.getGoodsNum();
                            dataGoods.setNum(newCount);
                            dataGoods.setUnclaimedInfo(null);
                            // The payload carries the change and the old count. For example, an
                            // item going from 3 to 8 gets ItemRefreshPayload(5, 3). Clearing the
                            // unclaimed info means the next tap on this item goes straight to the
                            // listener instead of claiming again.
                            adapter.setItemsAndNotify(goods, i, new ItemRefreshPayload(newCount - oldCount, oldCount));
                            break;
                        }
                    }
                }
            }
        };

        GiftItemListener itemListener = new GiftItemListener() {
            @Override
            public void onGiftSelected(View view, int position, boolean isGuide) {
                if (listener == null) {
                    return;
                }
                // 位置越界时取最后一个
                if (position > goods.size() - 1) {
                    position = goods.size() - 1;
                }
                DataBackpackItem goodsItem = goods.get(position);
                if (goodsItem != null) {
                    DataUnclaimedInfo unclaimedInfo = goodsItem.getUnclaimedInfo();
                    if (unclaimedInfo != null && unclaimedInfo.getNumber() > 0) {
                        // 有未领取数量时先领取
                        BackpackManager.getInstance().queryClaimedInfo(FRAGMENT_TAG, goodsItem.getId(), goodsItem.getUnclaimedInfo().getNumber(), callback);
                        return;
                    }
                }
                listener.onGachaResult(BackpackPageFragment.this, goods.get(position), isGuide);


            }

            @Override
            public void onGiftCardClick(long goodId) {
                // The listener is checked for null here, as in onGiftSelected.
                if (listener == null) {
                    return;
                }
                listener.onGachaIdSelected(goodId);
            }
        };

        adapter = new GiftBackpackAdapter(getContext(), goods, itemListener, layoutManager);
        // -1 is the default when no preselection was passed in.
        adapter.setSelectedPosition(selectedIndex);
        adapter.setDisplayMode(sourceType);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    public void setListener(BackpackGiftCallback listener) {
        this.listener = listener;
    }

    /**
     * A null list is ignored and the current list stays shown. Before the view exists, only the
     * field changes, and the adapter picks it up in onCreateView.
     */
    public void refreshGoods(ArrayList<DataBackpackItem> newGoods) {
        if (newGoods == null) {
            return;
        }
        this.goods = newGoods;
        if (adapter != null) {
            adapter.setItems(this.goods);
        }
    }

    public Rect getItemRect(int position) {
        if (adapter == null) {
            AppLog.logLiveCommon("BackpackPageFragment", "recycleAdapter = null return new Rect");
            // Before onCreateView has run, there is no adapter, so callers get an empty Rect
            // rather than a position.
            return new Rect();
        }
        return adapter.getItemRect(position);
    }

    public void updateItem(DataBackpackItem goodsModel, int index) {
        GiftBackpackAdapter recycleAdapter = adapter;
        if (recycleAdapter == null) {
            return;
        }
        recycleAdapter.animateItemsFrom(goodsModel, index);
    }

    public void performClickAt(int position) {
        if (layoutManager == null) {
            return;
        }
        View rootView = this.rootView;
        if (rootView != null) {
            // Posted so the lookup runs after pending layout. findViewByPosition returns a view
            // only for positions currently laid out, and the selection is cleared first so that
            // the click selects afresh.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    View view = layoutManager.findViewByPosition(position);
                    if (view != null && adapter != null) {
                        adapter.clearSelection();
                        view.performClick();
                    }
                }
            });
        }
    }

    @Override
    public void setGoodsList(ArrayList<DataBackpackItem> goods) {
        this.goods = goods;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guide runs only on the page whose title equals the live_back_title_all string, and
        // only while the guide is active, the grid is visible and goods are present.
        if (TextUtils.isEmpty(title) || !getString(R.string.live_back_title_all).equals(title)) {
            return;
        }
        if (!BackPackGuideManager.getInstance().isGuideActive()) {
            return;
        }
        if (recyclerView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (goods == null) {
            return;
        }
        // Deferred to the grid's message queue so item views exist when showGuideIfNeeded looks
        // them up.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                showGuideIfNeeded();
            }
        });
    }

    /**
     * Selects the item whose id is 61651, reports it as a guided selection and anchors the guide
     * to its view. The first click handler clicks the guide's anchor and resets the guide; the
     * second opens the skip dialog.
     */
    private void showGuideIfNeeded() {
        View gft_cards = null;
        for (int index = 0; index < goods.size(); index++) {
            DataBackpackItem goodsModel = goods.get(index);
            if ((61651L == goodsModel.getId())) {
                adapter.setSelectedPosition(index);
                // Layout children are indexed from the first visible position. For example, with
                // first visible position 4, item 6 is child 2.
                gft_cards = layoutManager.getChildAt(index - layoutManager.findFirstVisibleItemPosition());
                GiftItemListener itemListener = adapter.getListener();
                if (gft_cards != null && itemListener != null) {
                    itemListener.onGiftSelected(gft_cards, index, true);
                    BackPackGuideManager.getInstance().attachGuideToView(gft_cards, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BackPackGuideManager.getInstance().clickAnchorView();
                            BackPackGuideManager.getInstance().reset();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BackPackGuideManager.getInstance().showSkipDialog(requireContext());
                        }
                    });
                }
                // The search stops at the first match even when its view is off screen and no
                // guide was attached.
                break;
            }
        }


    }
}
