/*
 * Builds the combined search result list. getItemType maps each DataSearchResult to one of eight
 * view types by its first matching isItemType check, createItemViewHolder builds a custom view or
 * a lane widget for that type, and bindClickListeners pushes the item's data into it. Lane types
 * wrap a ResultLaneWidget around a UserAdapter, LiveAdapter or GroupAdapter, and the keyin type
 * wraps a KeyinResultWidget. Both sit in a PresenterViewHolder, so the widget can be fetched back
 * at bind time. The activity and keyword given to the constructor are passed to the views and
 * adapters it creates, and the footer hooks turn on a static no-more footer.
 */
package com.solrino.person.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseActivity;
import com.solrino.base.BaseViewHolder;
import com.solrino.base.bean.data.MultiItemType;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.person.R;
import com.solrino.person.network.data.DataSearchResult;
import com.solrino.person.search.view.KeyinResultWidget;
import com.solrino.person.search.view.ResultLaneWidget;
import com.solrino.person.search.view.SearchNovelView;
import com.solrino.person.search.view.SearchRadioDramaView;
import com.solrino.person.search.view.SearchVideoView;
import com.solrino.person.widget.PresenterViewHolder;

public class SearchResultAdapter extends FooterRecyclerAdapter<MultiItemType> {

    private static final String TAG = "ResultCombineAdapter";
    /**
     * These values are returned by getItemType and switched on by both the factory and the binder;
     * 0 is left for items that match no type.
     */
    private static final int TYPE_NOVEL = 1;//小说
    private static final int TYPE_VIDEO = 2;//视频
    private static final int TYPE_RADIO = 3;//广播剧
    private static final int TYPE_ALBUM = 4;//专辑
    private static final int TYPE_LANE_KEYIN = 5;
    private static final int TYPE_LANE_USER = 6;//用户走廊
    private static final int TYPE_LANE_LIVE = 7;//直播走廊
    private static final int TYPE_LANE_GROUP = 8;//群走廊

    private BaseActivity activity;
    private String keyword;

    public SearchResultAdapter(BaseActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Every view is built in code rather than inflated; for the lane types the parent is
        // passed to the widget.
        switch (viewType) {
            case TYPE_NOVEL://文
                SearchNovelView searchNovelView = new SearchNovelView(activity);
                return new BaseViewHolder(searchNovelView);
            case TYPE_VIDEO://视频
                SearchVideoView searchVideoView = new SearchVideoView(activity);
                // The video view gets explicit layout params, set to full width and content
                // height, before it is wrapped.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                searchVideoView.setLayoutParams(layoutParams);
                return new BaseViewHolder(searchVideoView);
            // Radio and album items share one view class, so they also share one binding path
            // below.
            case TYPE_RADIO://广播剧
            case TYPE_ALBUM:
                SearchRadioDramaView searchRadioDramaView = new SearchRadioDramaView(activity);
                return new BaseViewHolder(searchRadioDramaView);
            case TYPE_LANE_KEYIN:
                KeyinResultWidget keyinResultWidget = new KeyinResultWidget(activity, keyword, parent);
                return new PresenterViewHolder(keyinResultWidget.getContentView(), keyinResultWidget);
            case TYPE_LANE_USER://用户走廊
                // Each user-lane holder gets its own UserAdapter built with the current keyword.
                ResultLaneWidget userWidget = new ResultLaneWidget(activity, new UserAdapter(activity,
                        keyword), parent);
                return new PresenterViewHolder(userWidget.getContentView(), userWidget);
            case TYPE_LANE_LIVE://直播走廊
                ResultLaneWidget liveWidget = new ResultLaneWidget(activity, new LiveAdapter(activity,
                        keyword), parent);
                return new PresenterViewHolder(liveWidget.getContentView(), liveWidget);
            case TYPE_LANE_GROUP://群走廊
                ResultLaneWidget userGroup = new ResultLaneWidget(activity, new GroupAdapter(activity,
                        keyword), parent);
                return new PresenterViewHolder(userGroup.getContentView(), userGroup);
        }
        // Type 0 and any unmatched type get an empty placeholder view, and binding then leaves it
        // untouched.
        return new BaseViewHolder(new View(activity));
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int viewType) {
        if (holder == null) {
            return;
        }
        MultiItemType itemType = getItem(position);
        // Items that are not a DataSearchResult are left unbound.
        if (!(itemType instanceof DataSearchResult)) {
            return;
        }
        DataSearchResult item = (DataSearchResult) itemType;
        // Each case also checks the holder or view class, so a holder of an unexpected kind is
        // skipped rather than cast.
        switch (getItemViewType(position)) {
            case TYPE_NOVEL://文
                if (holder.itemView instanceof SearchNovelView) {
                    SearchNovelView searchNovelView = (SearchNovelView) holder.itemView;
                    searchNovelView.setData(item, keyword, true);
                }
                break;
            case TYPE_VIDEO://视频
                if (holder.itemView instanceof SearchVideoView) {
                    SearchVideoView searchVideoView = (SearchVideoView) holder.itemView;
                    searchVideoView.setData(item, keyword);
                }
                break;
            case TYPE_RADIO://广播剧
            case TYPE_ALBUM://音集
                if (holder.itemView instanceof SearchRadioDramaView) {
                    SearchRadioDramaView searchRadioDramaView = (SearchRadioDramaView) holder.itemView;
                    searchRadioDramaView.setData(item, true);
                }
                break;
            case TYPE_LANE_KEYIN:
                if (holder instanceof PresenterViewHolder) {
                    BaseWidget widget = ((PresenterViewHolder) holder).getPresenter();
                    if (widget instanceof KeyinResultWidget) {
                        KeyinResultWidget keyinResultWidget = (KeyinResultWidget) widget;
                        // The keyin widget receives only the item's signet card, while the lane
                        // widgets below receive the whole item.
                        keyinResultWidget.setData(item.getSignetCardResp());
                    }
                }
                break;
            case TYPE_LANE_USER:
            case TYPE_LANE_LIVE:
            case TYPE_LANE_GROUP:
                if (holder instanceof PresenterViewHolder) {
                    BaseWidget widget = ((PresenterViewHolder) holder).getPresenter();
                    if (widget instanceof ResultLaneWidget) {
                        ResultLaneWidget resultLaneWidget = (ResultLaneWidget) widget;
                        // User, live and group lanes share this path; which rows appear depends on
                        // the adapter the widget was built with.
                        resultLaneWidget.setData(item);
                    }
                }
                break;
        }
    }

    @Override
    protected int getItemType(int position) {
        // The checks run in a fixed order and the first match wins. For example, an item reporting
        // both novel and video returns TYPE_NOVEL.
        MultiItemType multiItemType = getItem(position);
        if (multiItemType instanceof DataSearchResult) {
            DataSearchResult item = (DataSearchResult) multiItemType;
            if (item.isItemTypeNovel()) {
                return TYPE_NOVEL;
            } else if (item.isItemTypeVideo()) {
                return TYPE_VIDEO;
            } else if (item.isItemTypeRadio()) {
                return TYPE_RADIO;
            } else if (item.isItemTypeAlbum()) {
                return TYPE_ALBUM;
            } else if (item.isItemTypeLaneLive()) {
                return TYPE_LANE_LIVE;
            } else if (item.isItemTypeLaneGroup()) {
                return TYPE_LANE_GROUP;
            } else if (item.isItemTypeLaneUser()) {
                return TYPE_LANE_USER;
            } else if (item.isItemTypeLaneKeyin()) {
                return TYPE_LANE_KEYIN;
            }
        }
        // Non-DataSearchResult items and unmatched results fall through to 0, which gets the empty
        // placeholder view.
        return 0;
    }

    @Override
    protected int getFooterLayoutResId() {
        // The footer is always shown, using this layout and the no-more text, and without
        // animation.
        return R.layout.item_nomore_footer_2;
    }

    @Override
    protected int getFooterTextResId() {
        return R.string.footer_no_more;
    }

    @Override
    protected boolean isFooterEnabled() {
        return true;
    }

    @Override
    protected boolean isFooterAnimationEnabled() {
        return false;
    }
}
