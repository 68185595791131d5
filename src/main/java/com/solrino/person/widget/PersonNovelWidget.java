/*
 * Shows the user's collected works, novels and radio-drama items, as a SlidingListView fed from
 * the collection list in DataHomeUser. createView builds NovelAdapter inside the list.
 * onDataUpdated passes the data to showCollections, which hides the list when it is empty or
 * otherwise sets the title with the collect count. onDataUpdated then installs the item and "more"
 * click listeners. Item types 105 and 106 are routed to the radio-drama layout and open handler,
 * and every other type is treated as a novel, opened through the extra service and reported with
 * its id. The "more" action opens the full collection screen for userId.
 */
package com.solrino.person.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseActivity;
import com.solrino.base.ScreenSize;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.view.CVIconViewGroup;
import com.solrino.person.R;
import com.solrino.person.colection.ColectionActivity;
import com.solrino.person.view.SlidingListView;

import java.util.HashMap;
import java.util.List;

public class PersonNovelWidget extends BaseWidget<DataHomeUser> {
    private SlidingListView listView;

    private NovelAdapter adapter;

    private long userId;
    /**
     * Passed through to openNovelDetail so the novel page receives where it was opened from.
     */
    private String sourcePage;

    public PersonNovelWidget(BaseActivity activity, String sourcePage, long userId) {
        super(activity);
        this.sourcePage = sourcePage;
        this.userId = userId;
    }


    @Override
    protected View createView() {
        adapter = new NovelAdapter(activity);
        listView = new SlidingListView(activity, adapter);
        listView.setBottomLineVisibility(View.GONE);
        listView.setTitleTopMargin(28);
        return listView;
    }

    @Override
    public void onDataUpdated() {
        // Runs before the listeners are set, and both listeners are set again on every update.
        showCollections(data.getUserCollectionList());

        adapter.setItemEventListener(new ItemEventListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // A null item at the tapped position is skipped before its type is read.
                if (adapter != null && adapter.getItem(position) != null) {
                    TimelineItemResp resp = adapter.getItem(position);

                    // Must stay in step with getItemViewType, which uses the same two type values
                    // to pick the radio layout.
                    if (resp.getItemType() == 106 || resp.getItemType() == 105) {
                        //广播剧之类的
                        DataRadioDrama radioDramaResp = resp.getRadioDramaResp();
                        // A radio item without a radio-drama response does nothing on tap, and the
                        // same holds below for a non-radio item without a novel response.
                        if (radioDramaResp != null) {
                            ServiceLocator.getInstance().getExtraService()
                                    .openRadioDrama(activity, radioDramaResp.getRadioDramaId());
                        }
                    } else {
                        DataNovelDetailWithUserInfo novelResp = resp.getNovelResp();
                        if (novelResp != null) {
                            openNovel(novelResp);
                            // Passes the novel id so reportEvent can attach it as the novel
                            // parameter.
                            reportEvent("consume", "novel_work_click", "1", novelResp.getNovelId());
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(View itemView, int position) {

            }
        });

        listView.setSlidingListClickListener(new SlidingListView.SlidingListClickListener() {
            @Override
            public void onMoreClick() {
                //收藏列表，点击事件
                openCollection(false, false);
            }
        });
    }

    public void showCollections(List<TimelineItemResp> respList) {
        // A null or empty list hides the whole section and leaves the adapter's previous data in
        // place.
        if (respList == null || respList.size() == 0) {
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);

            int collectionCount = 0;
            // The count falls back to 0 when the user response or its statistics are missing, so
            // the title still renders.
            if (data.getUserResp() != null && data.getUserResp().getStatisticInfo() != null) {
                collectionCount = data.getUserResp().getStatisticInfo().getCollectCount();
            }

            listView.setTitleContent(-1,
                    activity.getString(R.string.others_favorite), collectionCount);
            listView.setGroupTitleBold();
            listView.setIvGroupIconVisible(View.GONE);
            adapter.setData(respList);
        }
    }

    private void openCollection(boolean isLogin, boolean isByBuy) {
        ColectionActivity.start(activity, userId);
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onRelease() {
    }


    public void openNovel(DataNovelDetailWithUserInfo resp) {
        if (resp != null) {
            ServiceLocator.getInstance().getExtraService()
                    .openNovelDetail((Context) activity, sourcePage, resp);
            EventTracker.trackEvent(activity, "click_article");
        }
    }

    private void reportEvent(String from, String eventName, String source, long novelId) {
        HashMap<String, String> params = new HashMap<>();

        // An id of 0 leaves the params map empty, so the event goes out without a novel entry.
        if (novelId != 0) {
            params.put("novel", String.valueOf(novelId));
        }

        sendEventWithParamsAndSource(from, eventName, source, params);
    }

    public class NovelAdapter extends BaseRecyclerAdapter<TimelineItemResp> {
        /**
         * The two layout ids double as the adapter's view types, so no separate type constants are
         * needed.
         */
        private final int novelLayoutRes = R.layout.layout_her_novel_item;
        private final int radioLayoutRes = R.layout.layout_her_radio_player_item;
        private Context context;

        public NovelAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemViewType(int position) {
            // Returns a layout resource id rather than a small index. Types 105 and 106 get the
            // radio layout, and everything else gets the novel layout.
            TimelineItemResp resp = getItem(position);
            if (resp.getItemType() == 105 || resp.getItemType() == 106) {
                return radioLayoutRes;
            }

            return novelLayoutRes;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            RecyclerView.ViewHolder holder;
            if (position == radioLayoutRes) {
                // Inflated without a parent, so the layout params declared on the item's root are
                // not applied.
                View view = LayoutInflater.from(context).inflate(radioLayoutRes, null);
                holder = new RadioViewHolder(view);
            } else {
                View view = LayoutInflater.from(context).inflate(novelLayoutRes, null);
                holder = new NovelViewHolder(view);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Calls the base bind first and then fills the holder. The casts below hold because
            // the holder type was chosen from the same view type that is checked here.
            super.onBindViewHolder(holder, position);
            TimelineItemResp resp = getItem(position);
            if (getItemViewType(position) == radioLayoutRes) {
                DataRadioDrama radioDramaResp = resp.getRadioDramaResp();
                if (radioDramaResp != null) {
                    RadioViewHolder radioViewHolder = (RadioViewHolder) holder;
                    // Radio covers are requested at 98x98dp and novel covers below at 72x98dp,
                    // both with the same placeholder.
                    ImageLoader.getInstance()
                            .display(
                                    radioViewHolder.coverImage,
                                    radioDramaResp.getCoverPic(),
                                    ImageOptions.create().placeholder(R.drawable.icon_default_cover_bg_manbo).resize(ScreenSize.ONE_DP * 98, ScreenSize.ONE_DP * 98));

                    radioViewHolder.titleView.setText(radioDramaResp.getTitle());

                    // Type 106 gets the album label and record icon, while type 105 gets the
                    // radio-drama label and icon.
                    if (resp.getItemType() == 106) {
                        radioViewHolder.symbolText.setText(context.getResources().getString(R.string.album));
                        radioViewHolder.symbolIcon.setImageResource(R.drawable.kl_icon_radio_personage_second_record_small);
                    } else {
                        radioViewHolder.symbolText.setText(context.getResources().getString(R.string.radio_palyer));
                        radioViewHolder.symbolIcon.setImageResource(R.drawable.kl_icon_radio_personage_second_radio_drama_small);
                    }
                }
            } else {
                DataNovelDetailWithUserInfo novelInfo = resp.getNovelResp();
                if (novelInfo != null) {
                    NovelViewHolder viewHolder = (NovelViewHolder) holder;
                    ImageLoader.getInstance()
                            .display(viewHolder.coverImage,
                                    novelInfo.getCoverPicUrl(),
                                    ImageOptions.create().placeholder(R.drawable.icon_default_cover_bg_manbo).resize(ScreenSize.ONE_DP * 72, ScreenSize.ONE_DP * 98));
                    viewHolder.titleView.setText(novelInfo.getTitle());

                    // AVG novels get their own symbol and label, and all other novels get the
                    // talk-novel symbol.
                    if (novelInfo.isAvgType()) {
                        viewHolder.symbolIcon.setImageResource(R.drawable.icon_novel_symbol_avg);
                        viewHolder.symbolText.setText(context.getString(R.string.novel_avg));
                    } else {
                        viewHolder.symbolIcon.setImageResource(R.drawable.icon_index_add_recommend_novel);
                        viewHolder.symbolText.setText(activity.getString(R.string.novel_talk));
                    }

                }
            }
        }

        /**
         * Caches the novel item's views once per holder so binding needs no lookups.
         */
        class NovelViewHolder extends RecyclerView.ViewHolder {
            private ImageView coverImage;
            private TextView titleView;
            private LinearLayout symbolContainer;
            private TextView symbolText;
            private CVIconViewGroup voiceSignView;
            private android.widget.ImageView symbolIcon;

            public NovelViewHolder(View itemView) {
                super(itemView);
                coverImage = itemView.findViewById(R.id.iv_novel_cover);
                titleView = itemView.findViewById(R.id.tv_novel_title);
                symbolContainer = itemView.findViewById(R.id.fl_avg_novel_symbol_container);
                symbolText = itemView.findViewById(R.id.tv_avg_novel_symbol);
                voiceSignView = itemView.findViewById(R.id.icon_voice_sign);
                symbolIcon = itemView.findViewById(R.id.iv_avg_novel_symbol);
            }
        }

        class RadioViewHolder extends RecyclerView.ViewHolder {
            private ImageView coverImage;
            private TextView titleView;
            private LinearLayout symbolContainer;
            private TextView symbolText;
            private ImageView symbolIcon;

            public RadioViewHolder(View itemView) {
                // Looks up the same ids as NovelViewHolder, so the radio layout must define them
                // too; a missing id leaves that field null.
                super(itemView);
                coverImage = itemView.findViewById(R.id.iv_novel_cover);
                titleView = itemView.findViewById(R.id.tv_novel_title);
                symbolContainer = itemView.findViewById(R.id.fl_avg_novel_symbol_container);
                symbolText = itemView.findViewById(R.id.tv_avg_novel_symbol);
                symbolIcon = itemView.findViewById(R.id.iv_avg_novel_symbol);
            }
        }
    }
}
