/*
 * Renders live room cards in the search results, plus a "more" card for any item with the sentinel
 * id LIVE_MORE_ID. It follows the same scheme as the group and user adapters: layout ids serve as
 * view types, and onItemAction handles taps on the cards. Room cards are filled mostly by
 * RoomViewBinder helpers, which set the cover, status, host nickname, number badge, tags and a few
 * other fields. Tapping a room enters it and reports the click to both AnalyticsTracker and
 * EventTracker. Tapping "more" reports the click and switches the host to search type 2.
 */
package com.solrino.person.search.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.solrino.base.mvp.BaseViewHolder;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.mvp.ItemActionListener;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.search.contract.SearchView;

import java.util.HashMap;

public class LiveAdapter extends FooterRecyclerAdapter<DataLiveRoomInfo> implements ItemActionListener {

    private Context context;
    private String keyword;
    public static final int LIVE_MORE_ID = -777;
    /**
     * Computed once in the constructor as 160 by 90 dp in pixels and reused for every cover load.
     */
    private int coverWidth;
    private int coverHeight;

    private int moreLayoutRes = R.layout.search_result_lane_item_more;
    private int liveLayoutRes = R.layout.search_result_lane_item_live;

    public LiveAdapter(Context context,String keyword) {
        this.context = context;
        this.keyword = keyword;
        setChildClickListener(this);
        coverWidth = DensityUtils.dip2px(context, 160f);
        coverHeight = DensityUtils.dip2px(context, 90f);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // viewType is the layout id chosen in getItemType.
        View rootView = inflater.inflate(viewType, parent, false);
        BaseViewHolder holder = new BaseViewHolder(rootView,this);
        if (viewType == liveLayoutRes){
            holder.bindChildClick(R.id.card_live);
        }else if(viewType == moreLayoutRes){
            // The "more" card is resized to the same 160 by 90 dp as a room cover. Its layout is
            // shared with the group and user adapters, so each adapter sets its own size here.
            rootView.setLayoutParams(new RecyclerView.LayoutParams(DensityUtils.dip2px(context,160f),DensityUtils.dip2px(context, 90f)));
            View moreTv = rootView.findViewById(R.id.more_tv);
            ViewGroup.LayoutParams moreParams = moreTv.getLayoutParams();
            // The 5 dp top margin is applied only when the label sits in a LinearLayout; otherwise
            // its params stay as inflated.
            if (moreParams instanceof LinearLayout.LayoutParams){
                ((LinearLayout.LayoutParams) moreParams).topMargin = DensityUtils.dip2px(context,5f);
                moreTv.setLayoutParams(moreParams);
            }

            View iv = rootView.findViewById(R.id.more_iv);
            ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
            // The icon is set to 40 by 40 dp, again only under LinearLayout params.
            if (layoutParams instanceof LinearLayout.LayoutParams){
                layoutParams.width = DensityUtils.dip2px(context,40f);
                layoutParams.height = DensityUtils.dip2px(context,40f);
                iv.setLayoutParams(layoutParams);
            }
            holder.bindChildClick(R.id.card_more);
        }
        return holder;
    }

    @Override
    protected int getItemType(int index) {
        DataLiveRoomInfo liveRoomInfo = getItem(index);
        // A null item falls through to the room layout.
        if (liveRoomInfo != null && liveRoomInfo.getId() == LIVE_MORE_ID){
            return moreLayoutRes;
        }

        return liveLayoutRes;
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int groupSize, int childSize) {
        if (!(holder instanceof BaseViewHolder)) {
            return;
        }
        DataLiveRoomInfo item = getItem(groupSize);
        if (item == null) {
            return;
        }
        BaseViewHolder viewHolder = (BaseViewHolder) holder;

        // The "more" card gets only its label and skips all room bindings.
        if (getItemViewType(groupSize) == moreLayoutRes){
            viewHolder.setTextRes(R.id.more_tv,R.string.more_lives);


            return;
        }
        //加载直播间封面
        if (context instanceof Activity) {
            // Loading the cover needs an Activity; with any other context the cover view is left
            // untouched.
            RoomViewBinder.loadCover((Activity) context,item, (ImageView) viewHolder.findView(R.id.bg_cover_iv), coverWidth, coverHeight);
        }

        RoomViewBinder.bindStatusBadge(item, (TextView) viewHolder.findView(R.id.tv_avg_novel_symbol), (ImageView) viewHolder.findView(R.id.iv_avg_novel_symbol));
        RoomViewBinder.bindStatusText(item, (TextView) viewHolder.findView(R.id.tv_title));
        RoomViewBinder.bindStatusIconDefault(context, item, (ImageView) viewHolder.findView(R.id.center_img_iv));
        //房主昵称
        DataLogin login = item.getUserResp();
        // If there is no host user, the nickname view is not updated.
        if (login != null) {
            RoomViewBinder.bindNickname(login, (TextView) viewHolder.findView(R.id.bottom_title_tv));
        }
        RoomViewBinder.bindNumberAndIcon(item, (TextView) viewHolder.findView(R.id.tv_living), (ImageView) viewHolder.findView(R.id.iv_living));

        //房间标签
        RoomViewBinder.bindTags(context,keyword, item, (FlowTagLayout) viewHolder.findView(R.id.ftl_tags));

        // Context is passed so the helper can resolve resources for the text.
        RoomViewBinder.bindBeautifulNumber(context, item, (TextView) viewHolder.findView(R.id.tv_room_price));


    }

    @Override
    public void onItemAction(FooterRecyclerAdapter adapter, View v, int position) {
        if (v == null || adapter == null){
            return;
        }
        if (v.getId() == R.id.card_live) {
            // Unlike GroupAdapter, the item is read from the adapter argument and type-checked, so
            // a null or non-room item does nothing.
            Object obj = adapter.getItem(position);
            if (obj != null && obj instanceof DataLiveRoomInfo) {
                // The search keyword and the constant 17012L are passed along with the room id
                // when entering the room.
                ServiceLocator.getInstance()
                        .getLiveModuleService()
                        .enterLiveRoom(context, keyword, ((DataLiveRoomInfo) obj).getRoomId(),
                                17012L);

                // The page id stays empty unless the context supplies one.
                String nowPageId = "";
                if (context instanceof UxaPageProvider){
                    nowPageId = ((UxaPageProvider) context).getUxaPageId();
                }
                HashMap<String,String> relationParams = new HashMap<>();
                if (context instanceof SearchView){
                    relationParams.put("search_word",((SearchView)context).getSearchWord());
                    relationParams.put("search_type",((SearchView)context).getSearchType());
                }
                // Reported under the topic "consume", while the "more" click is reported under
                // "default".
                AnalyticsTracker.getInstance()
                        .newEvent("consume", "click_search_result_live")
                        .setNowPageName(nowPageId)
                        .setEventType("1")
                        .setRelationParams(relationParams)
                        .report();
                // The same event key is also sent to EventTracker after the analytics report.
                EventTracker.onEvent(context,"click_search_result_live");
            }
        } else if (v.getId() == R.id.card_more) {
            // Both the report and the tab switch require a SearchView host.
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
                AnalyticsTracker.getInstance()
                        .newEvent("default", "click_search_result_morelive")
                        .setNowPageName(nowPageId)
                        .setEventType("1")
                        .setRelationParams(relationParams)
                        .report();

                ((SearchView) context).switchSearchType(2);
                // Sent after switchSearchType(2), the value SearchListFragment maps to
                // SearchRoomAdapter.
                EventTracker.onEvent(context,"click_search_result_morelive");
            }
        }
    }
}
