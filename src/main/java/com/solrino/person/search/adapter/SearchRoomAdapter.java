/*
 * Lists live rooms found by a search, one row per result, closing with a no-more footer. Each row
 * shows a cover, status text and icons, a price or count, and the host's avatar and nickname. The
 * context field is taken from the parent in createItemViewHolder and then shared by binding, the
 * user-info helper and both click listeners. Most row content is delegated to RoomViewBinder
 * helpers. Tapping the row opens the live room tagged with the enterSource from the constructor
 * and reports the click to two analytics trackers, while tapping the avatar area opens the host's
 * profile.
 */
package com.solrino.person.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.view.AvatarImageView;
import com.solrino.config.SchemeUrls;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.network.data.DataSearchResult;
import com.solrino.person.search.contract.SearchView;

import java.util.HashMap;

/**
 * Description 搜索直播间的adapter
 * <p>
 *
 */
public class SearchRoomAdapter extends FooterRecyclerAdapter<DataSearchResult> {

    private Context context;
    /**
     * Passed unchanged to openLiveRoom on each row tap.
     */
    private String enterSource;

    public SearchRoomAdapter(String source) {
        this.enterSource = source;
    }

    @Override
    protected int getFooterTextResId() {
        return R.string.footer_no_more;
    }

    @Override
    protected int getFooterLayoutResId() {
        return R.layout.item_nomore_footer_2;
    }

    @Override
    protected boolean isFooterEnabled() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, final ViewGroup parent, int viewType) {
        // Stored because the constructor gets no context. Binding and the click handlers read this
        // field, so a holder must be created before any bind.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_room_layout, parent, false);
        return new RoomViewHolder(view);
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, int position, int itemType) {
        super.bindClickListeners(viewHolder, position, itemType);
        RoomViewHolder holder = (RoomViewHolder) viewHolder;
        DataSearchResult data = getItem(position);

        if (data != null) {
            final DataLiveRoomInfo dataInfo = data.getRoomResp();
            if (dataInfo != null) {
                // The cover is loaded at 158dp by 90dp converted to pixels. The context is cast to
                // Activity for this call, so the list must be hosted in an Activity.
                RoomViewBinder.loadCover((Activity) context, dataInfo,
                        holder.cover, DensityUtils.dpToPx(context, 158.0F), DensityUtils.dpToPx(context, 90.0F));
                RoomViewBinder.bindStatusText(dataInfo, holder.title);
                RoomViewBinder.bindStatusIcon(dataInfo, holder.icon);
                RoomViewBinder.bindStatusIconDefault(context, dataInfo, holder.statusIcon);
                RoomViewBinder.bindBeautifulNumber(context, dataInfo, holder.isPay);
                bindUserInfo(holder, dataInfo.getUserResp());
                RoomViewBinder.bindPriceOrCount(context, dataInfo, holder.watchNum);
                // Set on every bind so the closure refers to this row's room.
                holder.itemView.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (dataInfo != null) {
                            // Opens the room with the stored enterSource, the room id and the
                            // fixed value 17012L, before any tracking.
                            ServiceLocator.getInstance().getLiveModuleService().openLiveRoom(context, enterSource,
                                    dataInfo.getRoomId(), 17012L);
                        }
                        // Empty unless the context is a UxaPageProvider, in which case the page
                        // key is not added below.
                        String uxaPageId = "";
                        if (context instanceof UxaPageProvider) {
                            uxaPageId = ((UxaPageProvider) context).getUxaPageId();
                        }
                        HashMap<String, String> bundleParam = new HashMap<>();
                        // Search word and type come from the context only when it is a SearchView.
                        if (context instanceof SearchView) {
                            bundleParam.put("search_word", ((SearchView) context).getSearchWord());
                            bundleParam.put("search_type", ((SearchView) context).getSearchType());
                        }
                        AnalyticsTracker.getInstance().newEvent("consume", "click_livetab_live")
                                .pageId(uxaPageId)
                                .eventType("1")
                                .params(bundleParam).send();
                        // Added after the AnalyticsTracker event is sent and before the
                        // EventTracker call; both calls use the event name click_livetab_live.
                        if (!TextUtils.isEmpty(uxaPageId)) {
                            bundleParam.put("Um_Key_NowPage", uxaPageId);
                        }
                        EventTracker.track("click_livetab_live", bundleParam);
                    }
                });
            }

        }

    }

    /**
     * Does nothing when the user is null, leaving the avatar, nickname and avatar click listener
     * as the holder already had them.
     */
    protected void bindUserInfo(RoomViewHolder holder, final DataLogin userInfo) {
        if (userInfo != null) {
            holder.avatar.setData(userInfo);
            setTextSafely(holder.nickname, userInfo.getNickname());
            // The nickname is kept to a single line once it has been set.
            holder.nickname.setSingleLine(true);
            // The listener captures this userInfo, so it opens the profile of the host most
            // recently bound to the row.
            holder.avatarLayout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    PageRouter.openPage(context, SchemeUrls.getUserInfoSchemeUrl(userInfo.getUid()));
                }
            });
        }
    }


    /**
     * Static, so holders keep no reference to the adapter; all view lookups happen once, in the
     * constructor.
     */
    private static class RoomViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        TextView watchNum;
        TextView isPay;
        ImageView statusIcon;
        ImageView icon;
        LinearLayout iconLayout;
        AvatarImageView avatar;
        TextView nickname;
        LinearLayout avatarLayout;

        RoomViewHolder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.iv_search_room_cover);
            title = (TextView) view.findViewById(R.id.tv_search_room_title);
            watchNum = (TextView) view.findViewById(R.id.tv_search_room_watch_num);
            isPay = (TextView) view.findViewById(R.id.tv_search_room_is_pay);
            statusIcon = (ImageView) view.findViewById(R.id.iv_search_room_status);
            icon = (ImageView) view.findViewById(R.id.iv_search_room_icon);
            iconLayout = (LinearLayout) view.findViewById(R.id.ll_search_room_icon);
            avatar = view.findViewById(R.id.avatar_iv);
            nickname = view.findViewById(R.id.tv_nickname);
            avatarLayout = view.findViewById(R.id.ll_avatar_nick_layout);
        }

    }

}
