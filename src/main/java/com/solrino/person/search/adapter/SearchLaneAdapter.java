/*
 * Feeds a RecyclerView of live rooms in which any entry whose getId() is -1 is drawn with the
 * "more" layout and every other entry with the room layout. Each layout resource id also serves as
 * the view type, which onCreateViewHolder inflates directly. onBindViewHolder forces each cell to
 * itemWidth, fills a room card from its DataLiveRoomInfo through the private bind helpers, and
 * wires clicks that call the LiveRoomClickListener and then report an analytics event. Module id,
 * index and name and the two page ids are shared state set by the owner and read when a click is
 * reported; a page id still empty at that moment is filled from the context when it is a
 * UxaPageProvider. Until setData supplies a list, getItemCount is zero and nothing is bound.
 */
package com.solrino.person.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataRoomCoverIcon;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.utils.DateUtils;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.view.RoomStatusIconsLayout;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.base.view.tag.adapter.StringTagAdapter;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.density.TimeUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.page.UserOtherProfileActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 直播走廊适配器
 */
public class SearchLaneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Possible module names; TYPE_CORRIDOR is the starting value of moduleName, which is sent as
     * "module_name" with each click event.
     */
    public static final String TYPE_CORRIDOR = "corridor";
    public static final String TYPE_TILE = "tile";
    //默认id
    public static final String DEFAULT_ID = "0";
    public static final int NO_ID = -1;

    /**
     * The caller's list is stored as given, so later changes the caller makes to it appear only
     * after setData or another notify call.
     */
    List<DataLiveRoomInfo> mList;
    private LiveRoomClickListener mClickListener;
    /**
     * These two layout ids double as the view types returned by getItemViewType, so
     * onCreateViewHolder can inflate the view type as a layout.
     */
    private int itemLayoutId = R.layout.search_item_live_lane;
    private int moreLayoutId = R.layout.search_item_live_lane_more;
    private int moduleIndex = 0;//模块索引
    private long moduleId;//模块id
    private String uxaPageId;//uxa专用 当前页面id
    private String sourcePageId;//uxa专用  源页面id
    private String moduleName = TYPE_CORRIDOR;//模块名 默认corridor
    private Context context;
    /**
     * Cell size in pixels; itemHeight is always recomputed from itemWidth by the same ratio, and
     * both are passed to the cover loader.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Replaced on every bindTags call, so it only refers to the tag adapter of the card bound most
     * recently.
     */
    private StringTagAdapter tagAdapter;
    /**
     * One shared drawable, shown beside the price on every paid card.
     */
    private Drawable beanIcon;

    public SearchLaneAdapter(Context context) {
        this.context = context;
        // Example: on a 1080-pixel-wide screen, 1080 × 0.44 = 475.2 truncates to 475, and 475 ×
        // 0.5515… = 261.96 truncates to 261.
        itemWidth = (int) (DensityUtils.getScreenWidth(context) * 0.44);
        itemHeight = (int) (itemWidth * 0.5515151515151515);
        //金豆icon
        beanIcon = context.getResources().getDrawable(R.drawable.icon_white_bean_small);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // once here to the icon's intrinsic size.
        beanIcon.setBounds(0, 0, beanIcon.getIntrinsicWidth(), beanIcon.getIntrinsicHeight());
    }

    /**
     * Does not notify, so only cells bound after this call pick up the new width and height.
     */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        itemHeight = (int) (itemWidth * 0.5515151515151515);
    }

    /**
     * Replaces the whole list and rebinds every row; passing null makes the adapter report zero
     * items.
     */
    public void setData(List<DataLiveRoomInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setClickListener(LiveRoomClickListener clickListener) {
        mClickListener = clickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is a layout resource id here, as returned by getItemViewType.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if (viewType == moreLayoutId) {
            return new MoreViewHolder(view);
        } else {
            return new LiveRoomViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only the width is forced; the height comes from the inflated layout. It is set on every
        // bind because holders are recycled.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        lp.width = itemWidth;

        // The "more" cell passes the listener a blank room whose room id is -1 as its marker. The
        // analytics event is reported only when a listener is set.
        if (holder instanceof MoreViewHolder) {
            ((MoreViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mClickListener != null) {
                        DataLiveRoomInfo dataLiveRoomInfo = new DataLiveRoomInfo();
                        dataLiveRoomInfo.setRoomId(-1);//-1 表示点击更多
                        mClickListener.onRoomClick(dataLiveRoomInfo, holder.itemView, moduleId);

                        // Page ids are filled lazily and kept in the fields, so the context is
                        // queried only while they are still empty.
                        if (TextUtils.isEmpty(uxaPageId) && context instanceof UxaPageProvider) {
                            uxaPageId = ((UxaPageProvider) context).getUxaPageId();
                        }

                        if (TextUtils.isEmpty(sourcePageId) && context instanceof UxaPageProvider) {
                            sourcePageId = ((UxaPageProvider) context).getSourcePageId();
                        }

                        HashMap<String, String> map = new HashMap<>();
                        map.put("module_name", moduleName);
                        map.put("module_index", String.valueOf(getModuleIndex()));
                        map.put("module_id", String.valueOf(moduleId));

                        AnalyticsTracker.getInstance().newEvent("consume", "live_corridor_more_click")
                                .setEventType("1").setCurrentPageId(uxaPageId).setSourcePageId(sourcePageId)
                                .setModuleParams(map).report();
                    }
                }
            });
        }

        if (holder instanceof LiveRoomViewHolder) {
            LiveRoomViewHolder viewHolder = (LiveRoomViewHolder) holder;
            // Reads the holder's current adapter position rather than the position argument.
            final DataLiveRoomInfo info = mList.get(holder.getAdapterPosition());
            // A null entry returns before any view is touched, so the card keeps whatever its
            // previous binding left in it.
            if (info == null) {
                return;
            }
            final DataLogin user = info.getUserResp();
            long gold = info.getGoldPrice();
            // Followed state is checked before price. Example: a followed room with a gold price
            // of 50 shows the followed label with no bean icon.
            if(info.getIsFollowed() == 1){
                //已关注
                viewHolder.infoText.setVisibility(View.VISIBLE);
                viewHolder.infoText.setText(R.string.person_my_attention);
                // Clears any bean icon left on this recycled view by an earlier paid binding.
                viewHolder.infoText.setCompoundDrawables(null, null, null, null);
                // findViewById returns null when the layout lacks that id, so the recommend icon
                // is null-checked everywhere it is used.
                if (viewHolder.recommendImage != null) {
                    viewHolder.recommendImage.setVisibility(View.GONE);
                }
            }else if (gold > 0) {
                //付费直播间
                viewHolder.infoText.setVisibility(View.VISIBLE);
                viewHolder.infoText.setText(NumberFormatUtils.formatCount(gold));
                viewHolder.infoText.setCompoundDrawables(beanIcon, null, null, null);
                if (viewHolder.recommendImage != null) {
                    viewHolder.recommendImage.setVisibility(View.GONE);
                }
            } else {
                //未关注 未付费
                viewHolder.infoText.setVisibility(View.GONE);
                // Only in this branch is the recommend icon shown; bindCoverIcon also hides it
                // when the room has no icon URL.
                bindCoverIcon(viewHolder.recommendImage, info);
            }

            //装饰状态
            viewHolder.statusIcons.setData(info.getIconUrlList());

            //先加载背景图
            RoomViewBinder.loadCover((Activity) context, info, viewHolder.coverImage, itemWidth, itemHeight);

            // With no user attached, the host name and tags are not rebound for this item.
            if (user != null) {
                viewHolder.hostNameText.setText(user.getNickname());
                bindTags(viewHolder.tagLayout, info.getUserTagName(), user.getIntroduction());
            }

            // The listener is installed even without a user and checks for one at click time, so
            // clicking the name then does nothing.
            viewHolder.hostNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (user != null) {
                        UserOtherProfileActivity.launch(view.getContext(), user.getId());
                    }
                }
            });

            viewHolder.statusContainer.setVisibility(View.VISIBLE);

            // An empty or null title clears the text so that a recycled view does not keep its
            // previous title.
            if (!TextUtils.isEmpty(info.getTitle())) {
                viewHolder.titleText.setText(info.getTitle());
            } else {
                viewHolder.titleText.setText("");
            }

            bindTime(info, viewHolder.hostTimeText);

            bindStatus(info, viewHolder.statusImage, viewHolder.viewCountText);

            // Title clicks are forwarded to the cover, so both views share the cover's single
            // click handler.
            viewHolder.titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.coverImage.performClick();
                }
            });

            viewHolder.coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The user is attached to the room before the listener is called, so the
                    // listener receives the host's details.
                    info.setUserInfo(user); //外层添加用户信息，不然点击进入直播间的时候，界面上取不到值

                    if (mClickListener != null) {
                        mClickListener.onRoomClick(info, viewHolder.itemView, moduleId);

                        if(info == null){
                            return;
                        }

                        if (TextUtils.isEmpty(uxaPageId) && context instanceof UxaPageProvider) {
                            uxaPageId = ((UxaPageProvider) context).getUxaPageId();
                        }

                        if (TextUtils.isEmpty(sourcePageId) && context instanceof UxaPageProvider) {
                            sourcePageId = ((UxaPageProvider) context).getSourcePageId();
                        }

                        // Room and host ids travel as event params, while the module fields below
                        // travel as module params.
                        HashMap<String, String> edtMap = new HashMap<>();
                        edtMap.put("living_room", String.valueOf(info.getRoomId()));
                        edtMap.put("user", String.valueOf(info.getUid()));

                        HashMap<String, String> map = new HashMap<>();
                        map.put("module_name", getModuleName());
                        map.put("module_index", String.valueOf(getModuleIndex()));
                        map.put("module_id", String.valueOf(moduleId));
                        map.put("room_source_type", String.valueOf(info.getRoomSourceCode()));
                        // The room index is the adapter position at the moment of the click, not
                        // the moment of binding.
                        map.put("room_index", String.valueOf(holder.getAdapterPosition()));

                        AnalyticsTracker.getInstance().newEvent("consume", "live_corridor_click")
                                .setEventType("1").setCurrentPageId(uxaPageId).setSourcePageId(sourcePageId)
                                .setEventParams(edtMap)
                                .setModuleParams(map).report();
                    }
                }
            });
        }
    }

    /**
     * A null or empty tag list is replaced by a single tag: the host introduction, or the default
     * description string when the introduction is empty. A fresh StringTagAdapter is created and
     * attached on each call.
     */
    private void bindTags(FlowTagLayout tagLayout, List<String> tags, String tagDefault) {
        if (tags == null) {
            tags = new ArrayList<>();
        }
        if(tags.size() <= 0){
            if(TextUtils.isEmpty(tagDefault)){
                tagDefault = context.getString(R.string.common_user_desc_default);
            }
            tags.add(tagDefault);
        }
        tagAdapter = new StringTagAdapter(2);
        tagLayout.setTagAdapter(tagAdapter);
        tagAdapter.setItems(tags);
    }

    /**
     * Shows the recommend icon only when the room has an icon URL, and hides it otherwise. A link
     * URL adds a click that opens the link through PageRouter.
     */
    private void bindCoverIcon(ImageView iconIv, DataLiveRoomInfo info) {
        if (iconIv == null) {
            return;
        }
        DataRoomCoverIcon icon = info.getRecommendOperation();
        if (icon != null && !TextUtils.isEmpty(icon.getIconUrl())) {
            ImageLoaderUtils.loadNoOverride(icon.getIconUrl(), iconIv);
            iconIv.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(icon.getLinkUrl())) {
                iconIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageRouter.open(context, icon.getLinkUrl());
                    }
                });
            }
        } else {
            iconIv.setVisibility(View.GONE);
        }
    }

    /**
     * Status 4 gets an animated background plus the watch count, status 1 gets the start time
     * relative to now, and any other status gets a static background plus the watch count.
     */
    private void bindStatus(DataLiveRoomInfo info, ImageView statusImage, TextView viewCountText) {
        int status = info.getStatus();
        int viewCount = info.getWatchNumber();
        if (status == 4) {
            statusImage.setBackgroundResource(R.drawable.anim_live_hot);
            // The cast relies on the status-4 background resource being an AnimationDrawable; the
            // animation is started once the text is set.
            AnimationDrawable drawable = (AnimationDrawable) statusImage.getBackground();
            viewCountText.setText(NumberFormatUtils.formatCount(viewCount));
            drawable.start();
        } else if (status == 1) {
            statusImage.setBackgroundResource(R.drawable.icon_cover_live_trailer);
            viewCountText.setText(com.solrino.library.utils.density.DateUtils.formatRelativeTime(context, info.getLiveStartTime(),
                    TimeUtils.getCurrentMillis()));
        } else {
            statusImage.setBackgroundResource(R.drawable.icon_cover_live_playback);
            viewCountText.setText(NumberFormatUtils.formatCount(viewCount));
        }
        //如果有付费,改为人数显示
        long gold = info.getGoldPrice();
        // A paid room overrides whichever text the status branch set. Example: gold 20 with 35
        // payers shows the formatted payer count followed by the purchase label.
        if (gold > 0) {
            viewCountText.setText(NumberFormatUtils.formatCount(info.getPayNumber())
                    + context.getResources().getString(R.string.live_playback_num_buy_label));
        }
    }

    /**
     * A positive actual time is preferred; with zero or less, the scheduled start time is shown
     * instead.
     */
    private void bindTime(DataLiveRoomInfo info, TextView hostTimeText) {
        long startTime = info.getLiveStartTime();
        long actualTime = info.getActualTime();
        String durationStr;
        if (actualTime > 0) {
            durationStr = DateUtils.formatTime(actualTime);
        } else {
            durationStr = DateUtils.formatTime(startTime);
        }
        hostTimeText.setText(durationStr);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only an entry whose getId() is -1 selects the "more" layout; null entries get the room
        // layout and are skipped during binding.
        DataLiveRoomInfo info = mList.get(position);
        if (info != null && info.getId() == -1) {
            return moreLayoutId;
        } else {
            return itemLayoutId;
        }
    }

    private static class MoreViewHolder extends RecyclerView.ViewHolder {
        public MoreViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Inner, non-static class, so each holder can reach the adapter's fields.
     */
    private class LiveRoomViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView titleText;
        TextView infoText;
        RoomStatusIconsLayout statusIcons;
        TextView hostNameText;
        ImageView statusImage;
        TextView viewCountText;
        TextView hostTimeText;
        FlowTagLayout tagLayout;
        LinearLayout statusContainer;
        View rootView;
        ImageView recommendImage;

        /**
         * Views are looked up once per holder and reused across bindings.
         */
        LiveRoomViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            coverImage = itemView.findViewById(R.id.bg_cover_iv);
            titleText = itemView.findViewById(R.id.tv_room_title);
            infoText = itemView.findViewById(R.id.tv_room_info);
            statusIcons = itemView.findViewById(R.id.room_status_layout);
            hostNameText = itemView.findViewById(R.id.tv_host_nick);
            statusImage = itemView.findViewById(R.id.iv_room_status);
            viewCountText = itemView.findViewById(R.id.tv_view_number);
            hostTimeText = itemView.findViewById(R.id.tv_host_time);
            tagLayout = itemView.findViewById(R.id.fl_home_room_tag);
            statusContainer = itemView.findViewById(R.id.ll_live_status_and_num);
            recommendImage = itemView.findViewById(R.id.iv_recommend_operation);
        }
    }

    public long getModuleId() {
        return moduleId;
    }

    public void setModuleId(long moduleId) {
        this.moduleId = moduleId;
    }

    /**
     * 获取模块索引
     */
    public int getModuleIndex() {
        return moduleIndex;
    }

    /**
     * 设置模块索引
     */
    public void setModuleIndex(int moduleIndex) {
        this.moduleIndex = moduleIndex;
    }

    /**
     * 设置当前页面id 和源页面id
     *
     * @param uxaPageId    当前页面id
     * @param sourcePageId 源页面id
     */
    public void setPageIds(String uxaPageId, String sourcePageId) {
        // Passing empty ids lets the next click fill them from a UxaPageProvider context.
        this.uxaPageId = uxaPageId;
        this.sourcePageId = sourcePageId;
    }

    /**
     * 获取模块名
     *
     * @return 模块名
     */
    public String getModuleName() {
        return moduleName;
    }

    /**
     * 设置模块名
     *
     * @param moduleName 模块名
     */
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * Receives room clicks and "more" clicks alike; a "more" click is marked by a room id of -1.
     */
    public interface LiveRoomClickListener {
        void onRoomClick(DataLiveRoomInfo info, View view, long moduleId);
    }

}
