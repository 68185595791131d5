/*
 * Shows recommended live rooms on the search screen as two-column cards whose cover box keeps a
 * fixed width-to-height ratio. The constructor derives the cover size once and registers the
 * adapter as its child-click listener. bindClickListeners sizes the cover and hands each part of
 * the card to RoomViewBinder helpers. onItemAction sends a nickname click to the host's profile,
 * and a card click into the live room tagged with the enterSource given at construction, followed
 * by an analytics event.
 */
package com.solrino.person.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.Analytics;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.mvp.BaseViewHolder;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.mvp.ItemActionListener;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.view.RoomStatusIconsLayout;
import com.solrino.config.SchemeUrls;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;

import java.util.HashMap;

/**
 * Description 搜索界面获取的兴趣的推荐直播间界面
 * <p>
 */
public class RecommendRoomAdapter extends FooterRecyclerAdapter<DataLiveRoomInfo> implements ItemActionListener {

    private Context context;
    private int coverWidth;
    private int coverHeight;
    /**
     * Passed unchanged to openLiveRoom on every card click.
     */
    private String enterSource;
    /**
     * Width divided by height of the cover box.
     */
    private final float coverRatio = 1.82f;

    public RecommendRoomAdapter(Context context, String enterSource) {
        this.context = context;
        this.enterSource = enterSource;
        // For example, on a 1080px-wide screen where 34dp is 102px, the width is (1080 - 102) / 2
        // = 489px. The height is 489 / 1.82 = 268.68, which the cast truncates to 268px.
        coverWidth = (DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 34.0F)) / 2;
        coverHeight = (int) (coverWidth / coverRatio);
        setChildClickListener(this);
    }

    @Override
    protected int getItemType(int itemViewType) {
        // The view type is ignored; all items share this layout.
        return R.layout.item_search_recommend_room;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutId) {
        View itemView = inflater.inflate(layoutId, parent, false);
        BaseViewHolder viewHolder = new BaseViewHolder(itemView, this);
        // These are the two ids onItemAction tells apart.
        viewHolder.bindChildClicks(new int[]{R.id.ll_search_room_item, R.id.tv_host_nick});
        return viewHolder;
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, int position, int itemType) {
        super.bindClickListeners(viewHolder, position, itemType);
        DataLiveRoomInfo roomInfo = getItem(position);
        if (roomInfo == null) {
            return;
        }
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        View roundLayout = holder.findView(R.id.recommend_cover_layout);
        // Set on every bind so recycled views keep the computed size; the cover image below is
        // requested at the same size.
        roundLayout.getLayoutParams().width = coverWidth;
        roundLayout.getLayoutParams().height = coverHeight;
        RoomViewBinder.bindCoverIcons(roomInfo.getIconUrlList(),
                (RoomStatusIconsLayout) holder.findView(R.id.layout_search_room_status));
        // The context given to the constructor must be an Activity, because it is cast here for
        // cover loading.
        RoomViewBinder.loadCover((Activity) context, roomInfo, (ImageView) holder.findView(R.id.iv_search_room_cover),
                coverWidth, coverHeight);
        RoomViewBinder.bindGoldPrice(context, roomInfo, (TextView) holder.findView(R.id.tv_search_room_is_pay));
        RoomViewBinder.bindLiveCountIcon(roomInfo, (TextView) holder.findView(R.id.tv_view_number),
                (ImageView) holder.findView(R.id.iv_room_status));
        RoomViewBinder.bindTitle(roomInfo, (TextView) holder.findView(R.id.tv_search_room_title));
        TextView userName = (TextView) holder.findView(R.id.tv_host_nick);
        // The host nickname comes from getUserInfo, the same object onItemAction uses for the
        // profile link.
        RoomViewBinder.bindNickname(roomInfo.getUserInfo(), userName);
    }

    @Override
    public void onItemAction(FooterRecyclerAdapter adapter, View view, int position) {
        // Clicks are dropped when there is no context or no data item at the position.
        if (context == null) {
            return;
        }
        DataLiveRoomInfo roomInfo = getItem(position);
        if (roomInfo == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tv_host_nick) {
            DataLogin userInfo = roomInfo.getUserInfo();
            if (userInfo != null)
                PageRouter.openPage(context, SchemeUrls.getUserInfoSchemeUrl(userInfo.getUid()));
        } else if (id == R.id.ll_search_room_item) {
            if (roomInfo != null) {
                // Opens the room with the stored enterSource, the room id and the fixed value
                // 17012L.
                ServiceLocator.getInstance().getLiveModuleService().openLiveRoom(context, enterSource,
                        roomInfo.getRoomId(), 17012L);
            }
            // Tracked after the room is opened, with the room id under the living_room key.
            HashMap<String, String> bundleParams = new HashMap<>();
            bundleParams.put("living_room", String.valueOf(roomInfo.getRoomId()));
            Analytics.track("consume", "click_search_recommend_live", "1", bundleParams
                    , "search", Analytics.getSourcePageId(context));
        }
    }
}
