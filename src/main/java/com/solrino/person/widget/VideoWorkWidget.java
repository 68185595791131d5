/*
 * Shows a horizontal lane of the user's video works on the profile page, placed under the
 * novel-work lane, and its root id is the anchor the record-work lane sits under. onDataUpdated
 * shows the lane only when the video list in DataHomeUser is non-empty. It sets a "mine" or "his"
 * title and shows a count and a more link once the video total is above three. The count and the
 * more link open WorkListActivity with the user id and the latest filter, and a tap on a type-107
 * card starts video playback for that item.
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
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataTabResp;
import com.solrino.base.bean.data.DataUserWorkResp;
import com.solrino.base.bean.data.DataVideoWorks;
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

public class VideoWorkWidget extends BaseWidget<DataHomeUser> implements View.OnClickListener, ItemActionListener {

    private TextView countView;

    private TextView titleView;

    private RecyclerView recordList;

    private View moreView;

    private VideoWorkAdapter adapter;

    /**
     * Card edge in pixels (104dp), converted once in onPreInit and read by bindItem for each card.
     */
    private int cardSize;

    private String sourceTag;

    private long userId;

    private boolean isMine;

    /**
     * Filter from the last video-works update, sent to WorkListActivity; it is overwritten even
     * when no videos are listed.
     */
    private DataTabResp filterItem;

    public VideoWorkWidget(BaseActivity context, boolean isMine, long userId, String sourceTag) {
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
        // The cards scroll sideways in one row through a horizontal LinearLayoutManager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recordList.setLayoutManager(layoutManager);
        // Hidden until data with at least one video arrives.
        view.setVisibility(View.GONE);
        // RecordWorkWidget's layout params place that lane BELOW this id, so changing it moves the
        // record lane.
        view.setId(R.id.person_video_work_widget);
        return view;

    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(activity, 140f));
        // Anchors this lane under the view carrying the novel-work id, with a fixed 140dp height
        // and 12dp left and 30dp bottom margins.
        lp.addRule(RelativeLayout.BELOW, R.id.person_novel_work_widget);
        lp.leftMargin = DensityUtils.dip2px(activity, 12f);
        lp.bottomMargin = DensityUtils.dip2px(activity, 30f);

        return lp;
    }

    @Override
    public void onDataUpdated() {
        DataUserWorkResp workResp = data.getUserWorkResp();
        // Missing video works end the update early, so visibility, title and cards stay as they
        // were.
        if (workResp == null || workResp.getVideoWorks() == null) {
            return;
        }

        DataVideoWorks dataVideoWorks = workResp.getVideoWorks();
        List<TimelineItemResp> timelineItemResps = dataVideoWorks.getVideos();
        filterItem = dataVideoWorks.getFilterItem();
        if (timelineItemResps == null || timelineItemResps.size() <= 0) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
            titleView.setText(isMine ? R.string.my_vedio_works : R.string.his_vedio_works);
            // The server total decides, not the number of cards. A total of 10 shows the count as
            // formatWorkCount(10) with the more link, while a total of 2 hides both.
            if (dataVideoWorks.getVideoCount() > 3) {
                moreView.setVisibility(View.VISIBLE);
                countView.setVisibility(View.VISIBLE);
                String numStr = NumberFormatUtils.formatWorkCount(dataVideoWorks.getVideoCount());
                countView.setText(numStr);
            } else {
                moreView.setVisibility(View.GONE);
                countView.setVisibility(View.GONE);
            }
            // Built once and reused across updates; after onRelease clears it, the next non-empty
            // update creates and attaches a new adapter.
            if (adapter == null) {
                adapter = new VideoWorkAdapter();
                recordList.setAdapter(adapter);
                // Card taps come back to onItemAction below.
                adapter.setChildClickListener(this);
            }
            adapter.setData(timelineItemResps);
        }
    }

    @Override
    public void onClick(View v) {
        // The count and the more link share this handler, so both open the same user's list with
        // the stored filter.
        WorkListActivity.start(activity, userId, filterItem);
    }

    @Override
    public void onItemAction(FooterRecyclerAdapter adapter, View v, int position) {
        // Ignores taps when no user response is loaded or when isDetachedOrFinishing reports true.
        if (data == null || data.getUserResp() == null || isDetachedOrFinishing()) {
            return;
        }

        Object object = adapter.getItem(position);
        if (!(object instanceof TimelineItemResp)) {
            return;
        }

        TimelineItemResp itemResp = (TimelineItemResp) object;
        // Only item type 107 starts playback; the item, the constant 10 and the user id go to
        // launchVideo as they are, and other types do nothing.
        if (itemResp.getItemType() == 107) {
            ServiceLocator.getInstance().getExtraService().launchVideo(activity, itemResp, 10, userId);
        }
    }

    @Override
    protected void onRelease() {
        adapter = null;
    }

    /**
     * Adapter for the video cards, using layout ids as view types so the chosen layout is inflated
     * straight from the type.
     */
    class VideoWorkAdapter extends FooterRecyclerAdapter<TimelineItemResp> {
        private int roomCardLayout = R.layout.layout_room_card;
        private int videoItemLayout = R.layout.person_widget_works_video_item;
        private int otherItemLayout = R.layout.person_widget_works_other_item;

        /**
         * Pixel size of the square symbol icon (14dp), set on each new holder.
         */
        private int coverSize;

        public VideoWorkAdapter() {
            coverSize = DensityUtils.dip2px(activity, 14f);
        }

        /**
         * Fills card content: only type-107 items with a video response are bound, as square
         * covers with the video introduction and the small video icon. Other items keep their
         * inflated layout.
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
            if (workInfo.getItemType() == 107) {
                final DataHomeVideoContent videoResp = workInfo.getVideoResp();
                if (videoResp != null) {
                    bindItem(viewHolder, videoResp.getCoverPic(), 1f, videoResp.getIntroduce(),
                            R.drawable.kl_icon_radio_personage_second_video_small, R.string.vedio);
                }
            }
        }

        /**
         * Shows the play-count row with the formatted count when a video response is given, and
         * hides the row when it is null.
         */
        private void bindPlayCount(BaseViewHolder viewHolder, DataHomeVideoContent videoResp) {
            if (videoResp != null) {
                viewHolder.show(R.id.ll_video_play_count)
                        .setText(R.id.tv_video_play_count, NumberFormatUtils.formatNumber(videoResp.getPlayCount()));
            } else {
                viewHolder.hide(R.id.ll_video_play_count);
            }
        }

        private void bindItem(final BaseViewHolder viewHolder, String url, float whRation,
                              String desc, int symbolId,
                              int seriesNum) {
            // Card width is ratio times cardSize: at density 2, cardSize is 208px and a ratio of 1
            // gives a 208 by 208 card.
            int width = (int) (whRation * cardSize);
            ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
            // Existing RecyclerView params are resized in place; any other params are replaced
            // with new ones of the same size.
            if (lp instanceof RecyclerView.LayoutParams) {
                lp.width = width;
                lp.height = cardSize;
            } else {
                lp = new RecyclerView.LayoutParams(width, cardSize);
            }
            viewHolder.itemView.setLayoutParams(lp);
            if (!TextUtils.isEmpty(url)) {
                // The cover is loaded at the card's pixel size; a failed load or an empty url
                // leaves the small placeholder in the cover view.
                ImageLoaderUtils.loadSizedImage(url, (ImageView) viewHolder.findView(R.id.bg_cover_iv),
                        R.drawable.bg_small_placeholder, width, cardSize, new ImageLoadListener() {
                            @Override
                            public boolean onLoadFailed(Exception e) {
                                ((ImageView) viewHolder.findView(R.id.bg_cover_iv)).setImageResource(R.drawable.bg_small_placeholder);
                                return true;
                            }
                        });
            } else {
                ((ImageView) viewHolder.findView(R.id.bg_cover_iv)).setImageResource(R.drawable.bg_small_placeholder);
            }

            // Sets the title and symbol image, then hides both the play-count row and the text
            // symbol on every bound card.
            viewHolder.setText(R.id.bottom_title_tv, desc).setImageRes(R.id.iv_avg_novel_symbol,
                    symbolId).hide(R.id.ll_video_play_count)
                    .hide(R.id.tv_avg_novel_symbol);

        }

        // 以布局 id 作为 item 类型
        @Override
        protected int getItemType(int position) {
            // bizType 1 maps to the room card layout before the item type is checked. Type 107
            // maps to the video layout, and a null item or any other type falls through to the
            // generic layout.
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
            // The layout id from getItemType is inflated against parent without attaching;
            // work_lane_item is registered for child clicks.
            BaseViewHolder viewHolder = new BaseViewHolder(inflater.inflate(viewType, parent, false), VideoWorkAdapter.this);
            viewHolder.bindChildClick(R.id.work_lane_item);
            View symbolView = viewHolder.findView(R.id.iv_avg_novel_symbol);
            // Only a symbol icon inside a LinearLayout is resized to coverSize; layouts without
            // that view are skipped.
            if (symbolView != null && symbolView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) symbolView.getLayoutParams();
                lp.height = lp.width = coverSize;
                symbolView.setLayoutParams(lp);
            }
            return viewHolder;
        }
    }
}
