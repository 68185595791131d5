/*
 * Maps each timeline item of a user's work list to a row layout and fills that row. getItemType
 * turns the item's content code into one of the TYPE_ constants; for video it also compares width
 * and height. createItemViewHolder builds one shell view per constant, puts a work-specific inner
 * view inside it and attaches the shared click listener. bindClickListeners reads the same item
 * and type again, casts the holder's view back to that shell and pushes the data into both views.
 * The cast in binding holds only while both methods give the same type for a position.
 */
package com.solrino.person.mywork;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.person.purchase.LiveRoomCommonView;
import com.solrino.person.purchase.NovelCommonView;
import com.solrino.person.purchase.OnItemClickListener;
import com.solrino.person.purchase.PurchaseViewHolder;
import com.solrino.person.purchase.RadioPlayerCommonView;
import com.solrino.person.purchase.VideoRectangleCommonView;
import com.solrino.person.purchase.VideoSquareCommonView;

/**
 * getItem and the holder creation and binding hooks come from FooterRecyclerAdapter; this class
 * supplies the item-type mapping, the holder factory and the binding.
 */
public class MyWorkAdapter extends FooterRecyclerAdapter<TimelineItemResp> {

    //电台
    public static final int TYPE_RADIO = 100;
    /**
     * View-type constants returned by getItemType and switched on in the other two methods. They
     * are a different number space from the content codes matched inside getItemType.
     */
    public static final int TYPE_NOVEL = 101;
    /**
     * getItemType never returns 102 or 103; createItemViewHolder maps both to an empty placeholder
     * holder.
     */
    public static final int TYPE_RESERVED_102 = 102;
    public static final int TYPE_RESERVED_103 = 103;
    //视频-横屏
    public static final int TYPE_VIDEO_RECTANGLE = 104;
    // 视频-竖屏
    public static final int TYPE_VIDEO_SQUARE = 106;
    //直播
    public static final int TYPE_LIVE_ROOM = 105;

    /**
     * Taken from the parent on each createItemViewHolder call and null before the first one; every
     * view built there uses it.
     */
    private Context context;
    /**
     * Handed to every content shell view created, so one listener receives clicks from all
     * non-placeholder rows.
     */
    private OnItemClickListener itemClickListener;

    public MyWorkAdapter(OnItemClickListener listener) {
        super();
        itemClickListener = listener;
    }

    @Override
    protected int getItemType(int position) {
        TimelineItemResp itemResp = getItem(position);
        // A null item gets the base class's view type instead of a content mapping;
        // bindClickListeners returns early for the same null item.
        if (itemResp == null) {
            return super.getItemViewType(position);
        }
        int itemType = itemResp.getItemType();
        // 按内容类型映射到列表项类型
        switch (itemType) {
            // Case labels are server content codes, not TYPE_ constants. Code 106 here maps to
            // TYPE_RADIO (100), not to TYPE_VIDEO_SQUARE, which also equals 106.
            case 12:
            case 13:
            case 4:
            case 107:
                DataHomeVideoContent videoContent = itemResp.getVideoResp();
                // Width at least equal to height gives the rectangle layout. So 1920x1080 and
                // 720x720 are both rectangles, while 720x1280 is square; missing video data also
                // falls to the square layout.
                if (videoContent != null
                        && videoContent.getWidth() >= videoContent.getHeight()) {
                    return TYPE_VIDEO_RECTANGLE;
                }
                return TYPE_VIDEO_SQUARE;
            case 1:
            case 7:
                return TYPE_LIVE_ROOM;
            case 23:
            case 8:
                return TYPE_NOVEL;
            case 106:
            case 105:
                return TYPE_RADIO;
            // Any unlisted code, for example 2, is shown as a live-room row.
            default:
                return TYPE_LIVE_ROOM;
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        context = parent.getContext();

        RecyclerView.ViewHolder result;
        // Each content case pairs a shell view with its inner work view through setDifferentView
        // and wires the listener before wrapping it in a PurchaseViewHolder. Both video layouts
        // use VideoWorkView as their inner view.
        switch (viewType) {
            case TYPE_RADIO:
                RadioPlayerCommonView radioView =
                        new RadioPlayerCommonView(context);
                RadioPlayerWorkView radioPlayerWorkView = new RadioPlayerWorkView(context);
                radioView.setDifferentView(radioPlayerWorkView);
                radioView.setOnItemClickListener(itemClickListener);
                result = new PurchaseViewHolder(radioView);
                break;
            case TYPE_NOVEL:
                NovelCommonView novelCommonView =
                        new NovelCommonView(context);
                NovelWorkView novelWorkView = new NovelWorkView(context);
                novelCommonView.setDifferentView(novelWorkView);
                novelCommonView.setOnItemClickListener(itemClickListener);
                result = new PurchaseViewHolder(novelCommonView);
                break;
            case TYPE_VIDEO_RECTANGLE:
                VideoRectangleCommonView videoRectangleCommonView =
                        new VideoRectangleCommonView(context);
                VideoWorkView videoWorkView = new VideoWorkView(context);
                videoRectangleCommonView.setDifferentView(videoWorkView);
                videoRectangleCommonView.setOnItemClickListener(itemClickListener);
                result = new PurchaseViewHolder(videoRectangleCommonView);
                break;
            case TYPE_VIDEO_SQUARE:
                VideoSquareCommonView videoSquareCommonView =
                        new VideoSquareCommonView(context);
                VideoWorkView videoSquareWorkView = new VideoWorkView(context);
                videoSquareCommonView.setDifferentView(videoSquareWorkView);
                videoSquareCommonView.setOnItemClickListener(itemClickListener);
                result = new PurchaseViewHolder(videoSquareCommonView);
                break;
            case TYPE_LIVE_ROOM:
                LiveRoomCommonView liveRoomCommonView =
                        new LiveRoomCommonView(context);
                LiveWorkView mDifferentView = new LiveWorkView(context);
                liveRoomCommonView.setDifferentView(mDifferentView);
                liveRoomCommonView.setOnItemClickListener(itemClickListener);
                result = new PurchaseViewHolder(liveRoomCommonView);
                break;
            case TYPE_RESERVED_102:
            case TYPE_RESERVED_103:
            default:
                // Unknown types, the two reserved ones included, get a bare View, so this method
                // never returns a null holder.
                result = new PlaceholderViewHolder(new View(context));
                break;
        }

        return result;
    }

    /**
     * Despite its name, this fills each row with data. It recomputes the type from the item
     * instead of using viewType, so the casts below assume getItemType returns the same value as
     * when the holder was made.
     */
    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int viewType, int position) {
        TimelineItemResp itemResp = getItem(position);
        if (itemResp == null) {
            return;
        }
        int itemType = getItemType(position);
        // Types without a case here, such as placeholders, are left unbound.
        switch (itemType) {
            case TYPE_RADIO:
                RadioPlayerCommonView radioPlayerCommonView = (RadioPlayerCommonView) holder.itemView;
                // Every content type hides the avatar and nickname area of its shell before
                // setting data.
                radioPlayerCommonView.setAvatarNickLayoutVisible(View.GONE);
                radioPlayerCommonView.setData(itemResp);
                View differentWorkView = radioPlayerCommonView.getDifferentView();
                // If a different inner view was installed, the instanceof check leaves it unfilled
                // instead of throwing a ClassCastException.
                if (differentWorkView instanceof RadioPlayerWorkView) {
                    RadioPlayerWorkView radioPlayerWorkView = (RadioPlayerWorkView) differentWorkView;
                    radioPlayerWorkView.setData(itemResp);
                    // The inner view gets the whole item plus WorkListActivity.sourcePageTag, the
                    // same value the presenter passes as the request url.
                    radioPlayerWorkView.setRequestPage(WorkListActivity.sourcePageTag);
                }
                break;
            case TYPE_NOVEL:
                NovelCommonView novelCommonView = (NovelCommonView) holder.itemView;
                novelCommonView.setAvatarNickLayoutVisible(View.GONE);
                // Novel and live-room shells receive only their sub-response and a true flag,
                // while radio and video shells receive the whole item.
                novelCommonView.setData(itemResp.getNovelResp(), true);
                View differentView = novelCommonView.getDifferentView();
                if (differentView instanceof NovelWorkView) {
                    NovelWorkView novelWorkView = ((NovelWorkView) differentView);
                    novelWorkView.setData(itemResp);
                    novelWorkView.setRequestPage(WorkListActivity.sourcePageTag);
                }
                break;
            case TYPE_VIDEO_RECTANGLE:
                VideoRectangleCommonView videoRectangleCommonView = (VideoRectangleCommonView) holder.itemView;
                videoRectangleCommonView.setAvatarNickLayoutVisible(View.GONE);
                videoRectangleCommonView.setData(itemResp);
                View rectangleDifferentWorkView = videoRectangleCommonView.getDifferentView();
                if (rectangleDifferentWorkView instanceof VideoWorkView) {
                    VideoWorkView videoWorkView = (VideoWorkView) rectangleDifferentWorkView;
                    videoWorkView.setData(itemResp);
                    videoWorkView.setRequestPage(WorkListActivity.sourcePageTag);
                }
                break;
            case TYPE_VIDEO_SQUARE:
                VideoSquareCommonView videoSquareCommonView = (VideoSquareCommonView) holder.itemView;
                videoSquareCommonView.setAvatarNickLayoutVisible(View.GONE);
                videoSquareCommonView.setData(itemResp);
                View squareDifferentWorkView = videoSquareCommonView.getDifferentView();
                if (squareDifferentWorkView instanceof VideoWorkView) {
                    VideoWorkView videoWorkView = (VideoWorkView) squareDifferentWorkView;
                    videoWorkView.setData(itemResp);
                    videoWorkView.setRequestPage(WorkListActivity.sourcePageTag);
                }
                break;
            case TYPE_LIVE_ROOM:
                LiveRoomCommonView liveRoomCommonView = (LiveRoomCommonView) holder.itemView;
                liveRoomCommonView.setAvatarNickLayoutVisible(View.GONE);
                liveRoomCommonView.setData(itemResp.getRoomResp(), true);
                View liveWorkView = liveRoomCommonView.getDifferentView();
                if (liveWorkView instanceof LiveWorkView) {
                    LiveWorkView differentView1 = (LiveWorkView) liveWorkView;
                    // Here the request page is set before setData, the reverse of the order in the
                    // other branches.
                    differentView1.setRequestPage(WorkListActivity.sourcePageTag);
                    differentView1.setData(itemResp);
                }
                break;
        }
    }

    /**
     * Non-static inner class, so each instance keeps a reference to the adapter; it only wraps the
     * empty View.
     */
    public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
