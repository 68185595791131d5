/*
 * Turns a list of timeline items into purchase-history rows. getItemType picks a row type from
 * each item's numeric type, and for video items from width against height. createItemViewHolder
 * builds a host view for that type and installs a purchase-specific child through
 * setDifferentView. bindClickListeners then fills both the host and the child from the same item.
 * A tap on a novel's cancel label goes out through OnNovelCancelListener; cancelNovelAutoPay
 * clears the model flag and sends a payload so bindPayloads hides just that label.
 */
package com.solrino.person.purchase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.FooterRecyclerAdapter;

import java.util.List;

public class PurchaseAdapter extends FooterRecyclerAdapter<TimelineItemResp> {

    /**
     * Row view types returned by getItemType and switched on in createItemViewHolder and
     * bindClickListeners.
     */
    public static final int VIEW_TYPE_RADIO = 100;
    public static final int VIEW_TYPE_NOVEL = 101;
    public static final int VIEW_TYPE_CATEGORY = 102;
    public static final int VIEW_TYPE_EMPTY = 103;
    public static final int VIEW_TYPE_LIVE_HORIZONTAL = 104;// 横屏视频
    public static final int VIEW_TYPE_LIVE = 105;// 直播房间
    public static final int VIEW_TYPE_VIDEO_VERTICAL = 106;// 竖屏视频

    /**
     * Sent with notifyItemChanged by cancelNovelAutoPay and matched by value in bindPayloads.
     */
    private static final int PAYLOAD_CANCEL_AUTO_PAY = 10;

    /**
     * Taken from the parent in createItemViewHolder, so it is null until the first holder is
     * created.
     */
    private Context context;
    private OnItemClickListener clickListener;
    /**
     * Optional; while it is null, tapping a novel's cancel label does nothing.
     */
    private OnNovelCancelListener novelCancelListener;

    public PurchaseAdapter(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected int getItemType(int position) {
        // Types 12, 13, 4 and 107 become video rows, 1 a live row, 7 category, 23 and 8 novel, 106
        // and 105 radio, and any other type a live row.
        TimelineItemResp item = getItem(position);
        if (item != null) {
            int itemType = item.getItemType();
            if (itemType == 12
                    || itemType == 13
                    || itemType == 4
                    || itemType == 107) {
                DataHomeVideoContent dataHomeVideoContent = item.getVideoResp();
                // Width at least height counts as horizontal, so 720x720 is horizontal and
                // 720x1280 vertical; a missing video object gives vertical.
                if (dataHomeVideoContent != null
                        && dataHomeVideoContent.getWidth() >= dataHomeVideoContent.getHeight()) {
                    return VIEW_TYPE_LIVE_HORIZONTAL;// 横
                }
                return VIEW_TYPE_VIDEO_VERTICAL;// 竖
            } else if (itemType == 1) {
                return VIEW_TYPE_LIVE;
            } else if (itemType == 7) {
                return VIEW_TYPE_CATEGORY;
            } else if (itemType == 23 || itemType == 8) {
                return VIEW_TYPE_NOVEL;
            } else if (itemType == 106
                    || itemType == 105) {
                return VIEW_TYPE_RADIO;
            } else {
                return VIEW_TYPE_LIVE;
            }
        }
        // Reached only for a null item, which defers to the superclass's view type.
        return super.getItemViewType(position);
    }

    @Override
    protected boolean isFooterEnabled() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        context = parent.getContext();
        // Each handled branch builds the host, installs the matching purchase child, passes on the
        // shared click listener and wraps the host in a PurchaseViewHolder.
        switch (viewType) {
            case VIEW_TYPE_RADIO:
                RadioPlayerCommonView radioPlayerCommonView = new RadioPlayerCommonView(context);
                radioPlayerCommonView.setDifferentView(new RadioPurchaseView(context));
                radioPlayerCommonView.setOnItemClickListener(clickListener);
                viewHolder = new PurchaseViewHolder(radioPlayerCommonView);
                break;
            case VIEW_TYPE_CATEGORY:
                CategoryRoomCommonView categoryRoomCommonView = new CategoryRoomCommonView(context);
                categoryRoomCommonView.setDifferentView(new CategoryPurchaseView(context));
                categoryRoomCommonView.setOnItemClickListener(clickListener);
                viewHolder = new PurchaseViewHolder(categoryRoomCommonView);
                break;
            case VIEW_TYPE_NOVEL:
                NovelCommonView novelCommonView = new NovelCommonView(context);
                novelCommonView.setDifferentView(new NovelPurchaseView(context));
                novelCommonView.setOnItemClickListener(clickListener);
                viewHolder = new PurchaseViewHolder(novelCommonView);
                break;
            case VIEW_TYPE_LIVE:
                LiveRoomCommonView liveRoomCommonView = new LiveRoomCommonView(context);
                liveRoomCommonView.setDifferentView(new LiveRoomPurchaseView(context));
                liveRoomCommonView.setOnItemClickListener(clickListener);
                viewHolder = new PurchaseViewHolder(liveRoomCommonView);
                break;
            // The two video types and VIEW_TYPE_EMPTY land here and get a bare View;
            // bindClickListeners has no branch for them either.
            default:
                viewHolder = new EmptyViewHolder(new View(context));
                break;
        }
        return viewHolder;
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int realPosition, int position) {
        TimelineItemResp data = getItem(position);
        // A null item leaves the holder showing what it was last bound to.
        if (data == null) {
            return;
        }
        switch (getItemType(position)) {
            case VIEW_TYPE_RADIO:
                RadioPlayerCommonView itemView = (RadioPlayerCommonView) holder.itemView;
                itemView.setData(data);
                itemView.setFoxVolumeExchangeInfo(data);
                View commonView = itemView.getDifferentView();
                // The instanceof check keeps the cast valid if the host's child was replaced with
                // another view through setDifferentView.
                if (commonView instanceof RadioPurchaseView) {
                    ((RadioPurchaseView) commonView).setData(data);
                }
                break;
            case VIEW_TYPE_CATEGORY:
                CategoryRoomCommonView itemView1 = (CategoryRoomCommonView) holder.itemView;
                itemView1.setData(data.getCategoryResp());
                View view1 = itemView1.getDifferentView();
                if (view1 instanceof CategoryPurchaseView) {
                    ((CategoryPurchaseView) view1).setData(data);
                }
                break;
            case VIEW_TYPE_NOVEL:
                final NovelCommonView itemView2 = (NovelCommonView) holder.itemView;
                itemView2.setData(data.getNovelResp());
                View view2 = itemView2.getDifferentView();
                if (view2 instanceof NovelPurchaseView) {
                    NovelPurchaseView view = (NovelPurchaseView) view2;
                    view.setData(data);
                    // A new listener replaces the previous one on every bind; it captures this
                    // bind's position and item, which are what the cancel callback reports.
                    view.setOnClickCancle(new NovelPurchaseView.OnCancelClickListener() {
                        @Override
                        public void onCancel() {
                            // The field is read at tap time, so a listener set after binding still
                            // receives the call.
                            if (novelCancelListener != null) {
                                novelCancelListener.onCancelAutoPay(position, data.getNovelResp());
                            }
                        }
                    });
                }
                break;
            case VIEW_TYPE_LIVE:
                LiveRoomCommonView itemView3 = (LiveRoomCommonView) holder.itemView;
                itemView3.setData(data.getRoomResp());
                View view3 = itemView3.getDifferentView();
                if (view3 instanceof LiveRoomPurchaseView) {
                    ((LiveRoomPurchaseView) view3).setData(data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Ignores negative positions, null items and novels not reported as auto-paid. Otherwise it
     * sets the next-chapter auto pay status to 0 in the shared model and sends a payload instead
     * of a full change.
     */
    public void cancelNovelAutoPay(int position) {
        if (position >= 0) {
            TimelineItemResp itemResp = getItem(position);
            if (itemResp != null) {
                DataNovelDetailWithUserInfo detailData = itemResp.getNovelResp();
                if (detailData != null && detailData.isNovelAutoPaid()) {
                    detailData.setNextChapterAutoPayStatus(0);
                    notifyItemChanged(position, PAYLOAD_CANCEL_AUTO_PAY);
                }

            }
        }
    }

    @Override
    protected void bindPayloads(RecyclerView.ViewHolder holder,
                                int realPosition,
                                int position,
                                List<Object> payloads) {
        // Each entry equal to PAYLOAD_CANCEL_AUTO_PAY hides the novel child's cancel label; any
        // other payload is dropped without a full rebind.
        if (payloads != null && !payloads.isEmpty()) {
            for (int i = 0, size = payloads.size(); i < size; i++) {
                Object item = payloads.get(i);
                if (item instanceof Integer && (Integer) item == PAYLOAD_CANCEL_AUTO_PAY) {
                    TimelineItemResp timelineItemResp = getItem(position);
                    // All three checks come before the casts: the holder must be a content row,
                    // still have an item and host a novel view.
                    if (holder instanceof PurchaseViewHolder
                            && null != timelineItemResp
                            && holder.itemView instanceof NovelCommonView) {
                        View commonView = ((NovelCommonView) holder.itemView).getDifferentView();

                        if (commonView instanceof NovelPurchaseView) {
                            ((NovelPurchaseView) commonView).setTvCancleAutoUnlockVisible(View.GONE);
                        }
                    }
                }
            }
        } else {
            // An empty or null payload list is a normal bind, left to the base adapter.
            super.bindPayloads(holder, realPosition, position, payloads);
        }
    }

    public interface OnNovelCancelListener {
        void onCancelAutoPay(int position, DataNovelDetailWithUserInfo itemData);
    }

    public void setNovelCancelListener(OnNovelCancelListener listener) {
        this.novelCancelListener = listener;
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
