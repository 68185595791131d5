/*
 * Shows a user's collected items in a RecyclerView with a footer row. getItemType folds each
 * item's server type into one of the adapter's view types. createItemViewHolder builds a composite
 * radio or novel view for two of those types and a blank placeholder for every other type.
 * bindClickListeners then recomputes the view type for the position and pushes the item data into
 * the matching views. Row taps go to the listener given to the constructor.
 */
package com.solrino.person.colection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.person.purchase.NovelCommonView;
import com.solrino.person.purchase.OnItemClickListener;
import com.solrino.person.purchase.PurchaseViewHolder;
import com.solrino.person.purchase.RadioPlayerCommonView;

public class CollectionAdapter extends FooterRecyclerAdapter<TimelineItemResp> {
    public static final int VIEW_TYPE_RADIO = 100;
    public static final int VIEW_TYPE_NOVEL = 101;
    public static final int VIEW_TYPE_EXTRA_102 = 102;
    public static final int VIEW_TYPE_EXTRA_103 = 103;
    public static final int VIEW_TYPE_VIDEO_LANDSCAPE = 104;
    public static final int VIEW_TYPE_OTHER = 105;
    public static final int VIEW_TYPE_VIDEO_PORTRAIT = 106;

    /**
     * Filled from the parent on each call to createItemViewHolder, so it is null until the first
     * holder is built.
     */
    private Context mContext;
    private OnItemClickListener mListener;

    public CollectionAdapter(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Wraps a bare View, so video rows and unmatched types take up a position but draw nothing.
     */
    public class PlaceholderHolder extends RecyclerView.ViewHolder {
        public PlaceholderHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    protected int getItemType(int position) {
        // Any item type that no case below lists keeps this default.
        int viewType = VIEW_TYPE_OTHER;
        TimelineItemResp model = getItem(position);
        if (model != null) {
            int itemType = model.getItemType();
            // The case labels are raw values of model.getItemType(), not VIEW_TYPE constants, even
            // where the numbers coincide (105, 106).
            switch (itemType) {
                case 8:
                case 23:
                    viewType = VIEW_TYPE_NOVEL;
                    break;
                case 105:
                case 106:
                    viewType = VIEW_TYPE_RADIO;
                    break;
                case 12:
                case 13:
                case 4:
                case 107:
                    // 视频：按宽高区分横版与竖版
                    DataHomeVideoContent videoContent = model.getVideoResp();
                    // Equal sides count as landscape, so a 720x720 video is landscape; a missing
                    // video response falls through to portrait.
                    if (videoContent != null && videoContent.getWidth() >= videoContent.getHeight()) {
                        viewType = VIEW_TYPE_VIDEO_LANDSCAPE;
                    } else {
                        viewType = VIEW_TYPE_VIDEO_PORTRAIT;
                    }
                    break;
                default:
            }
            return viewType;
        }
        // This is reached only when getItem returns null for the position, and it defers to the
        // base class.
        return super.getItemViewType(position);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_RADIO:
                RadioPlayerCommonView radioView = new RadioPlayerCommonView(mContext);
                // The collection-specific view is attached to the shared radio view, and
                // bindClickListeners later finds it again through getDifferentView.
                RadioPlayerCollectView recommendRadioView = new RadioPlayerCollectView(mContext);
                radioView.setDifferentView(recommendRadioView);
                radioView.setOnItemClickListener(mListener);
                holder = new PurchaseViewHolder(radioView);
                break;
            case VIEW_TYPE_NOVEL:
                NovelCommonView novelView = new NovelCommonView(mContext);
                NovelCollectView novelDifferentView = new NovelCollectView(mContext);
                novelView.setDifferentView(novelDifferentView);
                novelView.setOnItemClickListener(mListener);
                holder = new PurchaseViewHolder(novelView);
                break;
            default:
                // Landscape, portrait, other and unlisted types all get an empty View, and
                // bindClickListeners binds nothing for them.
                View view = new View(mContext);
                holder = new CollectionAdapter.PlaceholderHolder(view);
                break;
        }
        return holder;
    }

    @Override
    protected boolean isFooterEnabled() {
        // The footer row is always on, whatever the item count.
        return true;
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int hitPosition, int layoutPosition) {
        TimelineItemResp itemData = getItem(layoutPosition);
        if (itemData == null) {
            return;
        }

        int itemViewType = getItemType(layoutPosition);

        switch (itemViewType) {
            case VIEW_TYPE_RADIO:
                RadioPlayerCommonView radioView = (RadioPlayerCommonView) holder.itemView;
                // The radio row goes through setCollectionData, while the novel row below uses
                // setData.
                radioView.setCollectionData(itemData);
                View radioDifferentView = radioView.getDifferentView();
                // Skips the collection view if a different kind of view was attached, which avoids
                // a ClassCastException.
                if (radioDifferentView instanceof RadioPlayerCollectView) {
                    RadioPlayerCollectView recommendRadioView = (RadioPlayerCollectView) radioDifferentView;
                    recommendRadioView.setData(itemData);
                    // Both collection views tag their requests with the collection screen's page
                    // id.
                    recommendRadioView.setRequestPage(ColectionActivity.REQUEST_PAGE);
                }
                break;
            case VIEW_TYPE_NOVEL:
                NovelCommonView novelCommonView = (NovelCommonView) holder.itemView;
                novelCommonView.setData(itemData);
                View novelDiffView = novelCommonView.getDifferentView();
                if (novelDiffView instanceof NovelCollectView) {
                    NovelCollectView collView = (NovelCollectView) novelDiffView;
                    collView.setData(itemData);
                    collView.setRequestPage(ColectionActivity.REQUEST_PAGE);
                }
                // No other view type has a case here, so nothing is bound for it.
                break;
        }
    }
}
