/*
 * Lists groups found by a search, one card per result, ending in a no-more footer. Each card shows
 * a cover, heat, name, description, leader, member count and a join button. createItemViewHolder
 * stores the parent's context, which bindClickListeners later uses for strings, colors and
 * dimensions, so binding relies on a holder having been created first. Joining is not done here:
 * tapping the join button of a group the user has not joined passes the group and row position to
 * the FollowCallback set through setListener. Tapping the card opens the group and sends the same
 * click event to two analytics trackers.
 */
package com.solrino.person.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.imageloader.ImageSpec;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.network.data.DataSearchResult;
import com.solrino.person.search.contract.FollowCallback;
import com.solrino.person.search.contract.SearchView;

import java.util.HashMap;

/**
 * Description 搜索的圈子
 * <p>
 */
public class SearchGroupAdapter extends FooterRecyclerAdapter<DataSearchResult> {
    private String keyword;
    /**
     * Taken from the parent in createItemViewHolder and overwritten each time a holder is created.
     */
    private Context context;
    /**
     * May be null, in which case join taps are dropped.
     */
    private FollowCallback listener;

    public SearchGroupAdapter(String keyword) {
        this.keyword = keyword;
    }

    public void setListener(FollowCallback listener) {
        this.listener = listener;
    }


    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, final ViewGroup parent, int viewType) {
        // Set here because the constructor receives no context; every later use during binding
        // reads this field.
        context = parent.getContext();
        View itemView;
        itemView = inflater.inflate(R.layout.item_search_group_layout, parent, false);
        return new GroupViewHolder(itemView);
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, final int position, int itemType) {
        super.bindClickListeners(viewHolder, position, itemType);
        GroupViewHolder holder = (GroupViewHolder) viewHolder;
        DataSearchResult dataSearchResult = getItem(position);
        if (dataSearchResult == null) {
            return;
        }
        // When the result carries no group, nothing in the holder is changed.
        final DataGroup group = dataSearchResult.getTagResp();
        if (group != null) {
            ImageSpec imageSpec = new ImageSpec();
            imageSpec.setPlaceholder(R.drawable.icon_group_cover_bg);
            // The cover is requested at 104dp by 146dp converted to pixels, with the group cover
            // background as the placeholder.
            imageSpec.setSizes(DensityUtils.dpToPx(context, 104.0F), DensityUtils.dpToPx(context, 146.0F));
            ImageLoaderUtils.loadWithOptionsFormatted(group.getCoverPicUrl(), holder.cover, imageSpec);
            holder.heat.setText(NumberFormatUtils.formatHeat(group.getHotScore()));
            holder.name.setText(group.getName());
            holder.introduce.setText(group.getGroupDesc());
            DataLogin groupLeader = group.getGroupLeaderUserResp();
            // A missing leader and an empty nickname both show the no-leader string.
            if (groupLeader == null || TextUtils.isEmpty(groupLeader.getNickname())) {
                holder.leader.setText(context.getString(R.string.no_group_leader));
            } else {
                holder.leader.setText(groupLeader.getNickname());
            }
            // The text is built in two steps. First the formatted member number is set, which
            // replaces the previous row's text. Then a suffix is appended: the friend title if it
            // is non-empty, otherwise the generic member string.
            holder.memberCount.setText(NumberFormatUtils.formatMemberNum(group.getMemberNum()));
            if (!TextUtils.isEmpty(group.getFriendTitle())) {
                holder.memberCount.append(group.getFriendTitle());
            } else {
                holder.memberCount.append(context.getString(R.string.member));
            }

            // Joined and not-joined groups differ in label, background and text color. Both
            // branches set all three, so a recycled button carries no leftover style.
            if (group.isJoinGroup()) {
                holder.joinButton.setText(context.getString(R.string.joined));
                holder.joinButton.setBackgroundResource(R.drawable.round_rect_gray);
                holder.joinButton.setTextColor(context.getResources().getColor(R.color.color_BBBEC0));
            } else {
                holder.joinButton.setText(context.getString(R.string.i_want_to_join));
                holder.joinButton.setBackgroundResource(R.drawable.round_rect_pink);
                holder.joinButton.setTextColor(context.getResources().getColor(R.color.color_FFFFFF));
            }

            // Padding is 18dp horizontally and 7dp vertically. It is applied after the background
            // because setting a background resource can replace the view's padding with the
            // drawable's own.
            holder.joinButton.setPadding(DensityUtils.dpToPx(context, 18.0F), DensityUtils.dpToPx(context, 7.0F),
                    DensityUtils.dpToPx(context, 18.0F), DensityUtils.dpToPx(context, 7.0F));
            holder.joinButton.setVisibility(View.VISIBLE);
            holder.joinButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Only a group not yet joined is reported, with the group id, 0, and the
                    // position captured when the row was bound.
                    if (!group.isJoinGroup()) {
                        if (listener != null) {
                            listener.onFollowResult(group.getId(), 0, position);
                        }
                    }
                }
            });
            // The listener is replaced on every bind, so it always refers to the group of the
            // current row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The group is opened before anything is tracked.
                    ServiceLocator.getInstance().getGroupModuleService().openGroup(context, group.getId());
                    // Stays empty when the context is not a UxaPageProvider, and the page key
                    // below is then skipped.
                    String uxaPageId = "";
                    if (context instanceof UxaPageProvider) {
                        uxaPageId = ((UxaPageProvider) context).getUxaPageId();
                    }
                    HashMap<String, String> bundleParam = new HashMap<>();
                    // Search word and type are included only when the hosting context is a
                    // SearchView; otherwise the map is empty.
                    if (context instanceof SearchView) {
                        bundleParam.put("search_word", ((SearchView) context).getSearchWord());
                        bundleParam.put("search_type", ((SearchView) context).getSearchType());
                    }
                    AnalyticsTracker.getInstance().newEvent("consume", "click_grouptab_group")
                            .pageId(uxaPageId)
                            .eventType("1")
                            .params(bundleParam).send();
                    // The page key is added after the AnalyticsTracker event has been sent and
                    // before the EventTracker call.
                    if (!TextUtils.isEmpty(uxaPageId)) {
                        bundleParam.put("Um_Key_NowPage", uxaPageId);
                    }
                    EventTracker.track("click_grouptab_group", bundleParam);
                }
            });
        }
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
        // Returning true turns on the footer whose layout and text the two methods above supply.
        return true;
    }

    /**
     * Looks up the card's views once per holder, so binding does not search the view tree again.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {
        private ImageView cover;
        private TextView heat;
        private TextView name;
        private TextView introduce;
        private TextView leader;
        private TextView memberCount;
        private TextView joinButton;

        public GroupViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_group_cover);
            heat = itemView.findViewById(R.id.tv_group_heat);
            name = itemView.findViewById(R.id.tv_group_name);
            introduce = itemView.findViewById(R.id.tv_group_introduce);
            leader = itemView.findViewById(R.id.tv_group_leader);
            memberCount = itemView.findViewById(R.id.tv_group_member_count);
            joinButton = itemView.findViewById(R.id.tv_group_join);
        }
    }

}
