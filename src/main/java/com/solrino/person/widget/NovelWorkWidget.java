/*
 * Shows a horizontal lane of the user's novel works on the profile page, stacked below the radio
 * drama lane and titled for either the owner or a visitor. onDataUpdated reads the novel list and
 * filter item from the work response, then either hides the lane or fills an adapter created on
 * first use. The header's more and count views appear when the total exceeds three, and both open
 * the full work list with that filter. The adapter picks a layout per item and sizes each novel
 * card to a fixed height with a 0.7253521 width ratio. Card taps come back to onItemAction, which
 * opens the novel through the extra service.
 */
package com.solrino.person.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataNovelWorks;
import com.solrino.base.bean.data.DataTabResp;
import com.solrino.base.bean.data.DataUserWorkResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoadListener;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.mvp.BaseViewHolder;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.mvp.ItemActionListener;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.person.R;
import com.solrino.person.mywork.WorkListActivity;

import java.util.List;

public class NovelWorkWidget extends BaseWidget<DataHomeUser>
        implements View.OnClickListener, ItemActionListener {

    private TextView titleView;
    private TextView countView;
    private View moreView;

    private RecyclerView recyclerView;
    /**
     * Card height in pixels, set in onPreInit. Every novel card is this tall, and its width is
     * derived from it.
     */
    private int cardHeight;
    private NovelWorkAdapter adapter;

    private String pageSource;
    private long userId;
    private boolean isSelf;
    /**
     * Filter from the latest update, passed to WorkListActivity by the header clicks; it is null
     * until data arrives.
     */
    private DataTabResp filterItem;

    public NovelWorkWidget(BaseActivity activity, boolean isSelf, long userId, String pageSource) {
        super(activity);
        this.userId = userId;
        this.pageSource = pageSource;
        this.isSelf = isSelf;
    }

    @Override
    protected void onPreInit() {
        // 141dp per card, which is 282 px at density 2.
        cardHeight = DensityUtils.dipToPx(activity, 141f);
    }

    @Override
    protected View createView() {
        // Uses the same lane layout as the radio drama widget; only the id, sizes and card
        // contents differ.
        View view = View.inflate(activity, R.layout.person_widget_works_lane, null);

        countView = view.findViewById(R.id.tv_group_num);
        titleView = view.findViewById(R.id.work_tv);
        moreView = view.findViewById(R.id.tv_more);
        // Both header views share onClick, so either one opens the full list.
        moreView.setOnClickListener(this);
        countView.setOnClickListener(this);

        recyclerView = view.findViewById(R.id.rev);
        LinearLayoutManager llm = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(llm);
        // Hidden until onDataUpdated finds at least one novel.
        view.setVisibility(View.GONE);
        // Gives the lane an id so sibling views in the RelativeLayout can be placed relative to
        // it.
        view.setId(R.id.person_novel_work_widget);
        return view;
    }


    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(activity, 180f));
        // Stacks under the view with the radio drama widget's id. A RelativeLayout rule like this
        // only takes effect when that view is a sibling in the same parent.
        lp.addRule(RelativeLayout.BELOW, R.id.person_radio_drama_work_widget);
        lp.leftMargin = DensityUtils.dipToPx(activity, 12f);
        lp.bottomMargin = DensityUtils.dipToPx(activity, 30);
        return lp;
    }

    @Override
    public void onDataUpdated() {
        DataUserWorkResp userWorkResp = data.getUserWorkResp();
        // A missing work response or novel block leaves the lane as it was, so on the first load
        // it stays hidden.
        if (userWorkResp == null || userWorkResp.getNovelWorks() == null) {
            return;
        }
        DataNovelWorks novelWorks = userWorkResp.getNovelWorks();
        List<TimelineItemResp> novelList = novelWorks.getNovels();
        // The filter is stored before the list is checked, so header clicks use the newest filter
        // even when the list is empty.
        filterItem = novelWorks.getFilterItem();
        if (null != novelList && novelList.size() > 0) {
            rootView.setVisibility(View.VISIBLE);
            titleView.setText(isSelf ? R.string.my_novel_works : R.string.his_novel_works);
            // More and count appear only above three works; with exactly three, both are hidden.
            // The count text is formatted by NumberFormatUtils.
            if (novelWorks.getNovelCount() > 3) {
                moreView.setVisibility(View.VISIBLE);
                countView.setVisibility(View.VISIBLE);
                countView.setText(NumberFormatUtils.formatCount(novelWorks.getNovelCount()));
            } else {
                moreView.setVisibility(View.GONE);
                countView.setVisibility(View.GONE);
            }
            // The adapter is created and attached on the first non-empty update, and later updates
            // only replace its data. onRelease drops it, so the next non-empty update attaches a
            // new one.
            if (null == adapter) {
                adapter = new NovelWorkAdapter();
                recyclerView.setAdapter(adapter);
                adapter.setChildClickListener(this);
            }
            adapter.setData(novelList);
        } else {
            rootView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Does not check which header view was tapped; both open this user's full work list.
        WorkListActivity.start(activity, userId, filterItem);
    }

    @Override
    public void onItemAction(FooterRecyclerAdapter listAdapter, View view, int position) {
        // Ignores taps when no data or user response is bound, or when the widget is detached or
        // its activity is finishing.
        if (null == data
                || null == data.getUserResp()
                || isDetachedOrFinishing()) {
            return;
        }
        Object object = listAdapter.getItem(position);
        if (object instanceof TimelineItemResp) {
            TimelineItemResp item = (TimelineItemResp) object;
            // Only item type 8 carries a novel payload here; taps on other types do nothing.
            if (item.getItemType() == 8) {
                DataNovelDetailWithUserInfo link = item.getNovelResp();
                if (null == link) {
                    return;
                }
                // The owner's novels with work type 1 open through openOwnNovel. Every other case,
                // including all visitor taps, uses openNovel.
                if (isSelf && link.getWorkType() == 1) {
                    ServiceLocator.getInstance().getExtraService()
                            .openOwnNovel(activity, pageSource, link);
                } else {
                    ServiceLocator.getInstance().getExtraService()
                            .openNovel((Context) activity, pageSource, link);
                }
            }
        }
    }

    @Override
    protected void onRelease() {
        adapter = null;
    }

    /**
     * View types in this adapter are layout resource ids, so createItemViewHolder inflates the
     * type it receives directly.
     */
    class NovelWorkAdapter extends FooterRecyclerAdapter<TimelineItemResp> {
        private int roomCardLayout = R.layout.layout_room_card;
        private int videoItemLayout = R.layout.person_widget_works_video_item;
        private int otherItemLayout = R.layout.person_widget_works_other_item;

        /**
         * Size in pixels of the small symbol icon on each card.
         */
        private int coverSize = DensityUtils.dipToPx(activity, 14f);

        @Override
        protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int type) {
            // Taps on work_lane_item go to the child click listener, which the widget sets to
            // itself, so they reach onItemAction with the item's position.
            BaseViewHolder holder = new BaseViewHolder(layoutInflater.inflate(type, viewGroup, false), this);
            holder.bindChildClick(R.id.work_lane_item);
            View coverSymbolView = holder.findView(R.id.iv_avg_novel_symbol);
            if (null != coverSymbolView) {
                // The symbol icon is resized only when it sits in a LinearLayout; other layouts
                // keep their inflated size.
                if (coverSymbolView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) coverSymbolView.getLayoutParams();
                    lp.width = lp.height = coverSize;
                    coverSymbolView.setLayoutParams(lp);
                }
            }
            return holder;
        }

        @Override
        protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, int viewType, int position) {
            if (!(viewHolder instanceof BaseViewHolder)) {
                return;
            }
            BaseViewHolder holder = (BaseViewHolder) viewHolder;
            TimelineItemResp timelineItemResp = getItem(position);
            if (null == timelineItemResp) {
                return;
            }
            if (timelineItemResp.getItemType() == 8) {
                DataNovelDetailWithUserInfo novelResp = timelineItemResp.getNovelResp();
                if (null == novelResp) {
                    return;
                }
                // Avg and other novels differ only in the symbol icon passed in. Both use the same
                // ratio, and work type 2 turns on the voice badge.
                if (novelResp.isAvgType()) {
                    bindCard(holder, novelResp.getCoverPicUrl(), novelResp.getWorkType() == 2,
                            0.7253521F, novelResp.getTitle(), R.drawable.icon_novel_symbol_avg,
                            R.string.novel_avg);
                } else {
                    bindCard(holder, novelResp.getCoverPicUrl(), novelResp.getWorkType() == 2,
                            0.7253521F, novelResp.getTitle(), R.drawable.icon_index_add_recommend_novel,
                            R.string.novel_talk);
                }
            }
        }

        private void bindCard(BaseViewHolder holder, String coverUrl, boolean isVoiceType, float ratio, String title, int symbolResId, int symbolTextResId) {
            // Example: a cardHeight of 282 px gives (int) (282 * 0.7253521) = 204 px wide.
            int cardWidth = (int) (cardHeight * ratio);
            // Reuses the holder's RecyclerView params when it has them, so their other fields are
            // kept; otherwise new params with the card size are set.
            ViewGroup.LayoutParams childLp = holder.itemView.getLayoutParams();
            if (childLp instanceof RecyclerView.LayoutParams) {
                ((RecyclerView.LayoutParams) childLp).width = cardWidth;
                ((RecyclerView.LayoutParams) childLp).height = cardHeight;
            } else {
                childLp = new RecyclerView.LayoutParams(cardWidth, cardHeight);
            }
            holder.itemView.setLayoutParams(childLp);
            // An empty cover URL sets the default cover directly, and a failed load swaps in the
            // same default.
            if (!TextUtils.isEmpty(coverUrl)) {
                ImageLoaderUtils.loadSizedImage(coverUrl,
                        (ImageView) holder.findView(R.id.bg_cover_iv),
                        R.drawable.icon_default_cover_bg_youdu, cardWidth, cardHeight,
                        new ImageLoadListener() {
                            @Override
                            public boolean onLoadFailed(Exception e) {
                                ((ImageView) holder.findView(R.id.bg_cover_iv)).setImageResource(R.drawable.icon_default_cover_bg_youdu);
                                return true;
                            }
                        });
            } else {
                ((ImageView) holder.findView(R.id.bg_cover_iv)).setImageResource(R.drawable.icon_default_cover_bg_youdu);
            }

            // The symbol's text view is always hidden; only the icon is shown.
            holder.setText(R.id.bottom_title_tv, title)
                    .setImageRes(R.id.iv_avg_novel_symbol, symbolResId)
                    .hide(R.id.tv_avg_novel_symbol);
            // The voice badge is set on every bind, shown or hidden, because recycled holders
            // would otherwise keep the previous item's state.
            if (isVoiceType) {
                holder.show(R.id.icon_voice_sign);
            } else {
                holder.hide(R.id.icon_voice_sign);
            }
        }

        @Override
        protected int getItemType(int position) {
            TimelineItemResp model = getItem(position);
            if (model != null) {
                if (model.getBizType() == 1) {
                    return roomCardLayout;
                }
                if (model.getItemType() == 107) {
                    return videoItemLayout;
                }
            }
            return otherItemLayout;
        }
    }


}
