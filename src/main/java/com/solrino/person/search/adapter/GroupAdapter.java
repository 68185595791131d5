/*
 * Renders group cards in the search results, plus a "more" card for any item that carries the
 * sentinel id GROUP_MORE_ID. getItemType returns a layout resource id, createItemViewHolder
 * inflates that id directly and binds the card's click target, and bindClickListeners fills in
 * either the "more" label or the group's cover, member avatars, tinted overlay and counts. Taps
 * arrive in onItemAction, which either opens the group or switches the host search to type 4. Both
 * taps report an analytics event carrying the current search word and type.
 */
package com.solrino.person.search.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.imageloader.ImageSpec;
import com.solrino.base.mvp.BaseViewHolder;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.mvp.ItemActionListener;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.NumberFormatter;
import com.solrino.base.view.onlinechat.OverlayView;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.search.contract.SearchView;

import java.util.HashMap;
import java.util.List;

public class GroupAdapter extends FooterRecyclerAdapter<DataGroup> implements ItemActionListener {
    private Context context;
    private String keyword;
    private static final String TAG = "LaneGroupAdapter";

    /**
     * An item with this id is drawn with the "more" layout instead of as a real group, so the data
     * list has to contain such an item for the card to appear.
     */
    public static final int GROUP_MORE_ID = -666;

    /**
     * These layout ids double as view types, so the two must stay distinct.
     */
    private int moreLayoutRes = R.layout.search_result_lane_item_more;
    private int groupLayoutRes = R.layout.search_result_lane_item_group;


    public GroupAdapter(Context context, String keyword) {
        this.context = context;
        this.keyword = keyword;
        // The adapter handles its own child clicks in onItemAction.
        setChildClickListener(this);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // viewType is one of the two layout ids returned by getItemType, so it can be inflated as
        // it is.
        View rootView = inflater.inflate(viewType, parent, false);
        BaseViewHolder holder = new BaseViewHolder(rootView, this);
        if (viewType == groupLayoutRes) {
            holder.bindChildClick(R.id.card_group);
        } else if (viewType == moreLayoutRes) {
            holder.bindChildClick(R.id.card_more);
        }
        return holder;
    }

    @Override
    protected int getItemType(int index) {
        DataGroup group = getItem(index);
        // A null item falls through to the group layout.
        if (group != null && group.getId() == GROUP_MORE_ID) {
            return moreLayoutRes;
        }
        return groupLayoutRes;
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int groupSize, int childSize) {
        // groupSize is used as the item position here.
        if (!(holder instanceof BaseViewHolder)) {
            return;
        }
        DataGroup item = getItem(groupSize);
        if (item == null) {
            return;
        }

        BaseViewHolder viewHolder = (BaseViewHolder) holder;

        // The "more" card needs only its label, so returning here skips all group bindings.
        if (getItemViewType(groupSize) == moreLayoutRes) {
            viewHolder.setTextRes(R.id.more_tv, R.string.more_groups);

            return;
        }

        ImageSpec imageSpec = new ImageSpec();
        imageSpec.setWidth(R.drawable.icon_group_cover_bg);
        // The cover is requested at 104 by 146 dp, converted to pixels for the current screen
        // density.
        imageSpec.setSizes(DensityUtils.dip2px(context,104f),DensityUtils.dip2px(context,146f));
        ImageLoaderUtils.loadWithOptionsFormatted(item.getCoverPicUrl(), (ImageView) viewHolder.findView(R.id.cover_iv), imageSpec);

        OverlayView overlayView=(OverlayView)viewHolder.findView(R.id.avatars_cv);
        // Holders are reused, so the previous group's avatars are removed before this group's are
        // added.
        overlayView.removeAllViews();
        overlayView.setAvatarColoring(false);

        List<DataLogin> avatars=item.getUserRespList();
        if (avatars!=null && avatars.size() > 0){
            // At most four avatars are shown: a list of 6 gives 4, and a list of 2 gives 2.
            int size = avatars.size() < 4 ? avatars.size() : 4 ;
            for (int i = 0; i < size; i++) {
                overlayView.addView(overlayView.createAvatarView(avatars.get(i),1.5f));
            }

        }

        //封面蒙层着色
        int layerSourceColor = NumberFormatter.getThemeColor(item);

        // The overlay background is recolored in place only when it is a GradientDrawable; any
        // other drawable keeps its color and is set back unchanged.
        View layerView = viewHolder.findView(R.id.iv_layer);
        Drawable layerDrawable = layerView.getBackground();
        if (layerDrawable instanceof GradientDrawable) {
            ((GradientDrawable) layerDrawable).setColor(layerSourceColor);
        }
        layerView.setBackground(layerDrawable);
        // The member line joins the formatted count directly with the group's friend title, with
        // no separator added.
        viewHolder.setText(R.id.tv_group_name,item.getName())
                .setText(R.id.tv_group_member, NumberFormatUtils.formatCount(item.getMemberNum())+item.getFriendTitle())
                .setText(R.id.tv_group_heat, NumberFormatUtils.formatHeat(item.getHotScore()));

    }


    @Override
    public void onItemAction(FooterRecyclerAdapter adapter, View v, int position) {
        // Both the view and the adapter must be non-null before the tap is handled.
        if (v == null || adapter == null){
            return;
        }

        // The item is read from this adapter, not from the adapter argument.
        DataGroup group = getItem(position);

        if (group == null){
            return;
        }

        if (v.getId() == R.id.card_group){
            ServiceLocator.getInstance().getGroupModuleService().launchGroupDetail(context,group.getId());
            // The page id stays empty unless the context supplies one, and search word and type
            // are added only when the context is a SearchView.
            String nowPageId = "";
            if (context instanceof UxaPageProvider){
                nowPageId = ((UxaPageProvider) context).getUxaPageId();
            }
            HashMap<String,String> relationParams = new HashMap<>();
            if (context instanceof SearchView){
                relationParams.put("search_word",((SearchView)context).getSearchWord());
                relationParams.put("search_type",((SearchView)context).getSearchType());
            }
            AnalyticsTracker.getInstance()
                    .newEvent("default", "click_search_result_group")
                    .setNowPageName(nowPageId)
                    .setEventType("1")
                    .setRelationParams(relationParams)
                    .report();

        }else if(v.getId() == R.id.card_more){
            // A tap on the "more" card does nothing unless the host context is a SearchView.
            if (context instanceof SearchView){
                String nowPageId = "";
                if (context instanceof UxaPageProvider){
                    nowPageId = ((UxaPageProvider) context).getUxaPageId();
                }
                HashMap<String,String> relationParams = new HashMap<>();
                if (context instanceof SearchView){
                    relationParams.put("search_word",((SearchView)context).getSearchWord());
                    relationParams.put("search_type",((SearchView)context).getSearchType());
                }
                // After the event is reported, the host switches to search type 4, the value
                // SearchListFragment maps to SearchGroupAdapter.
                AnalyticsTracker.getInstance()
                        .newEvent("default", "click_search_result_moregroup")
                        .setNowPageName(nowPageId)
                        .setEventType("1")
                        .setRelationParams(relationParams)
                        .report();

                ((SearchView) context).switchSearchType(4);
            }
        }
    }
}
