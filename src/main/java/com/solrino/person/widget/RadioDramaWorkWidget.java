/*
 * Shows a horizontal lane of the user's radio dramas on the profile page, below the live work
 * lane, following the same pattern as the novel lane. onDataUpdated takes the radio drama list and
 * filter item from the work response and hides the lane when the list is empty. Otherwise it fills
 * an adapter created on first use and shows the more and count views only when the total exceeds
 * three. Radio items are bound as square cards. A tap on a radio or album card opens the drama
 * through the extra service and records a tracking event.
 */
package com.solrino.person.widget;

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
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataRadioDramaWorks;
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
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.person.R;
import com.solrino.person.mywork.WorkListActivity;

import java.util.List;

public class RadioDramaWorkWidget extends BaseWidget<DataHomeUser>
        implements View.OnClickListener, ItemActionListener {

    private TextView titleView;
    private TextView countView;
    private View moreView;

    private RecyclerView recyclerView;
    /**
     * Card height in pixels, set in onPreInit; radio cards use it for both sides.
     */
    private int cardHeight;
    private RadioDramaWorkAdapter adapter;

    private String pageSource;
    private long userId;
    private boolean isSelf;
    /**
     * Filter taken from the latest update and passed to WorkListActivity when either header view
     * is tapped.
     */
    private DataTabResp filterItem;

    public RadioDramaWorkWidget(BaseActivity activity, boolean isSelf, long userId, String pageSource) {
        super(activity);
        this.userId = userId;
        this.pageSource = pageSource;
        this.isSelf = isSelf;
    }

    @Override
    protected void onPreInit() {
        // 104dp per card, which is 312 px at density 3.
        cardHeight = DensityUtils.dipToPx(activity, 104f);
    }

    @Override
    protected View createView() {
        View view = View.inflate(activity, R.layout.person_widget_works_lane, null);

        countView = view.findViewById(R.id.tv_group_num);
        titleView = view.findViewById(R.id.work_tv);
        moreView = view.findViewById(R.id.tv_more);
        // More and count share one click handler.
        moreView.setOnClickListener(this);
        countView.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.rev);
        LinearLayoutManager llm = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(llm);
        // Stays hidden until an update brings at least one radio drama.
        view.setVisibility(View.GONE);
        // This id is the anchor that the novel lane's BELOW rule points at, so the two lanes stack
        // in that order.
        view.setId(R.id.person_radio_drama_work_widget);
        return view;
    }


    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(activity, 140f));
        // Placed under the view with the live work widget's id, which must be a sibling in the
        // same RelativeLayout for the rule to apply.
        lp.addRule(RelativeLayout.BELOW, R.id.person_live_work_widget);
        lp.leftMargin = DensityUtils.dipToPx(activity, 12f);
        lp.bottomMargin = DensityUtils.dipToPx(activity, 30);
        return lp;
    }

    @Override
    public void onDataUpdated() {
        DataUserWorkResp userWorkResp = data.getUserWorkResp();
        // With no work response or radio drama block, the lane keeps its current visibility and
        // contents.
        if (userWorkResp == null || userWorkResp.getRadioDramaWorks() == null) {
            return;
        }
        DataRadioDramaWorks dramaWorks = userWorkResp.getRadioDramaWorks();
        List<TimelineItemResp> novelList = dramaWorks.getRadioDramas();
        // Stored even when the list turns out empty, so header clicks always see the latest
        // filter.
        filterItem = dramaWorks.getFilterItem();
        if (null != novelList && novelList.size() > 0) {
            rootView.setVisibility(View.VISIBLE);
            titleView.setText(isSelf ? R.string.my_radio_drama_works : R.string.his_radio_drama_works);
            // Exactly three or fewer hides both more and count; four or more shows the formatted
            // total.
            if (dramaWorks.getRadioDramaCount() > 3) {
                moreView.setVisibility(View.VISIBLE);
                countView.setVisibility(View.VISIBLE);
                countView.setText(NumberFormatUtils.formatCount(dramaWorks.getRadioDramaCount()));
            } else {
                moreView.setVisibility(View.GONE);
                countView.setVisibility(View.GONE);
            }
            // Built and attached once, on the first non-empty list; later updates only call
            // setData. onRelease clears it, so a new adapter is attached next time.
            if (null == adapter) {
                adapter = new RadioDramaWorkAdapter();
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
        // The tapped view is not checked; both header views lead to the same list.
        WorkListActivity.start(activity, userId, filterItem);
    }

    @Override
    public void onItemAction(FooterRecyclerAdapter listAdapter, View view, int position) {
        // Skips taps when nothing is bound or the widget is detached or its activity is finishing.
        if (null == data
                || null == data.getUserResp()
                || isDetachedOrFinishing()) {
            return;
        }
        Object object = listAdapter.getItem(position);
        if (object instanceof TimelineItemResp) {
            TimelineItemResp item = (TimelineItemResp) object;
            // Radio and album items both open through openRadioDrama, using the payload's radio
            // drama id.
            if (item.isItemTypeRadio() || item.isItemTypeAlbum()) {
                DataRadioDrama radioDrama = item.getRadioDramaResp();
                if (radioDrama != null) {
                    ServiceLocator.getInstance().getExtraService()
                            .openRadioDrama(activity, radioDrama.getRadioDramaId());
                    // The event is recorded on every successful open, for the owner as well as
                    // visitors.
                    EventTracker.trackEvent(activity, "click_hisresume_hisradio");
                }
            }
        }
    }

    @Override
    protected void onRelease() {
        adapter = null;
    }

    class RadioDramaWorkAdapter extends FooterRecyclerAdapter<TimelineItemResp> {
        /**
         * View types are layout resource ids, picked in getItemType and inflated directly in
         * createItemViewHolder.
         */
        private int roomCardLayout = R.layout.layout_room_card;
        private int videoItemLayout = R.layout.person_widget_works_video_item;
        private int otherItemLayout = R.layout.person_widget_works_other_item;

        /**
         * Pixel size applied to each card's symbol icon.
         */
        private int coverSize = DensityUtils.dipToPx(activity, 14f);

        @Override
        protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int type) {
            BaseViewHolder holder = new BaseViewHolder(layoutInflater.inflate(type, viewGroup, false), this);
            // Routes taps on the card root to the widget's onItemAction.
            holder.bindChildClick(R.id.work_lane_item);
            View coverSymbolView = holder.findView(R.id.iv_avg_novel_symbol);
            if (null != coverSymbolView) {
                // Only a symbol icon inside a LinearLayout is resized to coverSize; other layouts
                // keep their own size.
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
            if (timelineItemResp.isItemTypeRadio()) {
                DataRadioDrama radioResp = timelineItemResp.getRadioDramaResp();
                if (null == radioResp) {
                    return;
                }

                // A ratio of 1.0 makes the card square: 312 x 312 px at density 3.
                bindCard(holder, radioResp.getCoverPic(), 1.0F, radioResp.getTitle(), R.drawable.kl_icon_radio_personage_second_radio_drama_small, R.string.radio_palyer);
                // A bound card is not reused, so album holders always start from the layout defaults.
                holder.setIsRecyclable(false);
            }
        }

        private void bindCard(BaseViewHolder holder, String coverUrl, float ratio, String title, int symbolResId, int symbolTextResId) {
            int cardWidth = (int) (cardHeight * ratio);
            // Keeps the holder's existing RecyclerView params and only resizes them; fresh params
            // are created only when it has none.
            ViewGroup.LayoutParams childLp = holder.itemView.getLayoutParams();
            if (childLp instanceof RecyclerView.LayoutParams) {
                ((RecyclerView.LayoutParams) childLp).width = cardWidth;
                ((RecyclerView.LayoutParams) childLp).height = cardHeight;
            } else {
                childLp = new RecyclerView.LayoutParams(cardWidth, cardHeight);
            }
            holder.itemView.setLayoutParams(childLp);
            // With no cover URL, the default cover is set at once, and the same default replaces a
            // cover that fails to load.
            if (!TextUtils.isEmpty(coverUrl)) {
                ImageLoaderUtils.loadSizedImage(coverUrl,
                        (ImageView) holder.findView(R.id.bg_cover_iv),
                        R.drawable.icon_default_cover_bg_manbo, cardWidth, cardHeight,
                        new ImageLoadListener() {
                            @Override
                            public boolean onLoadFailed(Exception e) {
                                ((ImageView) holder.findView(R.id.bg_cover_iv)).setImageResource(R.drawable.icon_default_cover_bg_manbo);
                                return true;
                            }
                        });
            } else {
                ((ImageView) holder.findView(R.id.bg_cover_iv)).setImageResource(R.drawable.icon_default_cover_bg_manbo);
            }
            // Sets the title and symbol icon and always hides the symbol's text view.
            holder.setText(R.id.bottom_title_tv, title)
                    .setImageRes(R.id.iv_avg_novel_symbol, symbolResId)
                    .hide(R.id.tv_avg_novel_symbol);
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
