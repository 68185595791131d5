/*
 * Shows a horizontal lane of the user's record works on the profile page, laid out under the
 * video-work lane in a RelativeLayout. The lane starts hidden, and onDataUpdated shows it only
 * when DataHomeUser holds a non-empty record list. It also picks a "mine" or "his" title and shows
 * a count and a more link when the total is above three. Tapping the count or the more link opens
 * WorkListActivity with the user id and the filter from the last update. Tapping a card opens the
 * radio drama for radio or album items, and the inner adapter picks a layout for each item and
 * fills album cards as square covers.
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
import com.solrino.base.bean.data.DataRecordWorks;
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

public class RecordWorkWidget extends BaseWidget<DataHomeUser> implements View.OnClickListener, ItemActionListener {

    private TextView countView;

    private TextView titleView;

    private RecyclerView recordList;

    private View moreView;

    private RecordWorkAdapter adapter;

    /**
     * Edge length in pixels of each card (104dp), set in onPreInit; bindItem derives the card
     * width from it.
     */
    private int cardSize;

    private String sourceTag;

    private long userId;

    private boolean isMine;

    /**
     * Filter tab from the most recent record-works update, passed to WorkListActivity; it is
     * replaced even when the record list is empty.
     */
    private DataTabResp filterItem;

    public RecordWorkWidget(BaseActivity context, boolean isMine, long userId, String sourceTag) {
        super(context);
        this.userId = userId;
        this.sourceTag = sourceTag;
        this.isMine = isMine;
    }

    @Override
    protected void onPreInit() {
        cardSize = DensityUtils.dip2px(activity, 104f);
    }

    @Override
    protected View createView() {
        View view = View.inflate(activity, R.layout.person_widget_works_lane, null);
        countView = view.findViewById(R.id.tv_group_num);
        titleView = view.findViewById(R.id.work_tv);
        moreView = view.findViewById(R.id.tv_more);
        moreView.setOnClickListener(this);
        countView.setOnClickListener(this);
        recordList = view.findViewById(R.id.rev);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recordList.setLayoutManager(layoutManager);
        // Stays hidden until onDataUpdated finds at least one record, so an empty lane takes no
        // space.
        view.setVisibility(View.GONE);
        // The fixed id lets sibling widgets in the same RelativeLayout anchor their rules to this
        // lane.
        view.setId(R.id.person_record_work_widget);
        return view;

    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(activity, 140f));
        // Stacks this lane under the view that carries the video-work id, which VideoWorkWidget
        // sets on its own root.
        lp.addRule(RelativeLayout.BELOW, R.id.person_video_work_widget);
        lp.leftMargin = DensityUtils.dip2px(activity, 12f);
        lp.bottomMargin = DensityUtils.dip2px(activity, 30f);

        return lp;
    }

    @Override
    public void onDataUpdated() {
        DataUserWorkResp workResp = data.getUserWorkResp();
        // Without record works the method returns early and leaves visibility, title and adapter
        // as they were.
        if (workResp == null || workResp.getRecordWorks() == null) {
            return;
        }

        DataRecordWorks recordWorks = workResp.getRecordWorks();
        List<TimelineItemResp> timelineItemResps = recordWorks.getRecords();
        filterItem = recordWorks.getFilterItem();
        if (timelineItemResps == null || timelineItemResps.size() <= 0) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
            titleView.setText(isMine ? R.string.my_record_works : R.string.his_record_works);
            // The check uses the server total, not the list size. With a total of 5 the count
            // shows formatWorkCount(5) and the more link appears. With a total of 3 both are
            // hidden, even if three cards are listed.
            if (recordWorks.getRecordCount() > 3) {
                moreView.setVisibility(View.VISIBLE);
                countView.setVisibility(View.VISIBLE);
                String numStr = NumberFormatUtils.formatWorkCount(recordWorks.getRecordCount());
                countView.setText(numStr);
            } else {
                moreView.setVisibility(View.GONE);
                countView.setVisibility(View.GONE);
            }
            // The adapter is built once and reused; after onRelease clears it, the next update
            // builds and attaches a new one.
            if (adapter == null) {
                adapter = new RecordWorkAdapter();
                recordList.setAdapter(adapter);
                adapter.setChildClickListener(this);
            }
            adapter.setData(timelineItemResps);
        }

    }

    @Override
    public void onClick(View v) {
        // The count and the more link share this listener and v is not read, so both open the same
        // list for this user with the stored filter.
        WorkListActivity.start(activity, userId, filterItem);
    }

    @Override
    public void onItemAction(FooterRecyclerAdapter adapter, View v, int position) {
        // Taps are dropped when no user response is loaded or when isDetachedOrFinishing reports
        // true.
        if (data == null || data.getUserResp() == null || isDetachedOrFinishing()) {
            return;
        }

        Object object = adapter.getItem(position);
        if (!(object instanceof TimelineItemResp)) {
            return;
        }

        TimelineItemResp itemResp = (TimelineItemResp) object;
        // Radio and album items open their radio drama by id; other item types, or a missing
        // drama, do nothing.
        if (itemResp.isItemTypeRadio() || itemResp.isItemTypeAlbum()) {
            DataRadioDrama dataRadioDrama = itemResp.getRadioDramaResp();
            if (dataRadioDrama != null) {
                ServiceLocator.getInstance().getExtraService().launchRadioDrama(activity, dataRadioDrama.getRadioDramaId());
            }
        }
    }

    @Override
    protected void onRelease() {
        adapter = null;
    }

    /**
     * Adapter for the lane's cards. Layout ids serve as view types, so getItemType picks a layout
     * and createItemViewHolder inflates that id directly.
     */
    class RecordWorkAdapter extends FooterRecyclerAdapter<TimelineItemResp> {
        private int roomCardLayout = R.layout.layout_room_card;
        private int videoItemLayout = R.layout.person_widget_works_video_item;
        private int otherItemLayout = R.layout.person_widget_works_other_item;

        /**
         * Pixel size of the square symbol icon (14dp), applied when a holder is created.
         */
        private int coverSize;

        public RecordWorkAdapter() {
            coverSize = DensityUtils.dip2px(activity, 14f);
        }

        /**
         * Fills card content as well as clicks. Only album items with a drama response are bound,
         * each with a square cover, the drama title and the small record icon. Other items keep
         * their layout as inflated.
         */
        @Override
        protected void bindClickListeners(final RecyclerView.ViewHolder holder, int bizType, int position) {
            if (!(holder instanceof BaseViewHolder)) {
                return;
            }
            final BaseViewHolder viewHolder = (BaseViewHolder) holder;
            final TimelineItemResp workInfo = (TimelineItemResp) getItem(position);
            if (workInfo == null) {
                return;
            }
            if (workInfo.isItemTypeAlbum()) {
                DataRadioDrama dataRadioDrama = workInfo.getRadioDramaResp();
                if (dataRadioDrama != null) {
                    bindItem(viewHolder, dataRadioDrama.getCoverPic(), 1f, dataRadioDrama.getTitle(),
                            R.drawable.kl_icon_radio_personage_second_record_small, R.string.album);
                }
            }
        }

        private void bindItem(final BaseViewHolder viewHolder, String url, float whRation,
                              String desc, int symbolId,
                              int seriesNum) {
            // The width follows the ratio: with cardSize at 312px (104dp at density 3) and a ratio
            // of 1, the card is 312 by 312.
            int width = (int) (whRation * cardSize);
            ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
            // Recycled holders already have RecyclerView params and are resized in place;
            // otherwise new params of the same size are set.
            if (lp instanceof RecyclerView.LayoutParams) {
                lp.width = width;
                lp.height = cardSize;
            } else {
                lp = new RecyclerView.LayoutParams(width, cardSize);
            }
            viewHolder.itemView.setLayoutParams(lp);
            if (!TextUtils.isEmpty(url)) {
                // The image is requested at the card's pixel size; on failure the listener sets
                // the default cover itself and returns true.
                ImageLoaderUtils.loadSizedImage(url, (ImageView) viewHolder.findView(R.id.bg_cover_iv),
                        R.drawable.icon_default_cover_bg_manbo, width, cardSize, new ImageLoadListener() {
                            @Override
                            public boolean onLoadFailed(Exception e) {
                                ((ImageView) viewHolder.findView(R.id.bg_cover_iv)).setImageResource(R.drawable.icon_default_cover_bg_manbo);
                                return true;
                            }
                        });
            } else {
                ((ImageView) viewHolder.findView(R.id.bg_cover_iv)).setImageResource(R.drawable.icon_default_cover_bg_manbo);
            }

            viewHolder.setText(R.id.bottom_title_tv, desc).setImageRes(R.id.iv_avg_novel_symbol,
                    symbolId)
                    .hide(R.id.tv_avg_novel_symbol);

        }

        // 以布局 id 作为 item 类型
        @Override
        protected int getItemType(int position) {
            // bizType 1 gives the room card layout whatever the item type. Otherwise item type 107
            // gives the video layout, and anything else, including a null item, gets the generic
            // layout.
            TimelineItemResp resp = getItem(position);
            if (resp != null) {
                if (resp.getBizType() == 1) {
                    return roomCardLayout;
                } else {
                    if (resp.getItemType() == 107) {
                        return videoItemLayout;
                    }
                }
            }

            return otherItemLayout;
        }

        @Override
        protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent,
                                                               int viewType) {
            // viewType is a layout id from getItemType and is inflated against parent without
            // attaching; work_lane_item is registered for child clicks.
            BaseViewHolder viewHolder = new BaseViewHolder(inflater.inflate(viewType, parent, false), RecordWorkAdapter.this);
            viewHolder.bindChildClick(R.id.work_lane_item);
            View symbolView = viewHolder.findView(R.id.iv_avg_novel_symbol);
            // The icon is resized to coverSize only when it exists and sits in a LinearLayout;
            // other layouts are left alone.
            if (symbolView != null && symbolView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) symbolView.getLayoutParams();
                lp.height = lp.width = coverSize;
                symbolView.setLayoutParams(lp);
            }
            return viewHolder;
        }
    }
}
