/*
 * Shows play-history records as cards of several layouts, picking each card's layout from the
 * record, and keeps the check state used while editing the list. getItemType maps a record to a
 * layout constant. createItemViewHolder inflates one shared row and puts the matching content view
 * into it. bindClickListeners finds that content view again, fills it from the record and sets the
 * row's check icon from the shared fields editMode, reverseSelected and selectedIds. The selection
 * methods only change these fields, so icons change when rows are next bound.
 */
package com.solrino.person.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.person.R;
import com.solrino.person.purchase.AudioCommonView;
import com.solrino.person.purchase.DifferentViewHost;
import com.solrino.person.purchase.LiveRoomCommonView;
import com.solrino.person.purchase.NovelCommonView;
import com.solrino.person.purchase.OnItemClickListener;
import com.solrino.person.purchase.PurchaseViewHolder;
import com.solrino.person.purchase.RadioPlayerCommonView;
import com.solrino.person.purchase.VideoRectangleCommonView;
import com.solrino.person.purchase.VideoSquareCommonView;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录列表适配器，混合多种类型的 Item
 */
public class HistoryAdapter extends FooterRecyclerAdapter<TimelineItemResp> {

    /**
     * 视频按宽高分为横竖两种不同 layout，其他类型各用一种
     */
    public static final int ITEM_TYPE_RADIO = 100;
    public static final int ITEM_TYPE_NOVEL = 101;
    public static final int ITEM_TYPE_UNUSED_102 = 102;
    public static final int ITEM_TYPE_UNUSED_103 = 103;
    public static final int ITEM_TYPE_VIDEO_RECTANGLE = 104;
    public static final int ITEM_TYPE_VIDEO_SQUARE = 106;
    public static final int ITEM_TYPE_AUDIO = 107;
    /**
     * Constants are declared out of numeric order; only their distinct values matter, since
     * getItemType returns them and createItemViewHolder switches on them.
     */
    public static final int ITEM_TYPE_LIVE_ROOM = 105;

    private OnItemClickListener callback;

    //选中逻辑：普通选中 取反选中
    private List selectedIds = new ArrayList();
    /**
     * When true, selectedIds holds the rows left unchecked rather than the checked ones, so an
     * empty list shows every row checked.
     */
    boolean reverseSelected = false;

    /**
     * While true, every bound row shows its choose icon; turning it off also empties the
     * selection.
     */
    boolean editMode;

    /**
     * Taken from the parent each time a holder is created and used to build the content views.
     */
    private Context context;

    public HistoryAdapter(OnItemClickListener callback) {
        this.callback = callback;
    }

    /**
     * Record codes 12, 13, 4 and 107 are videos; 1 and 7 are live rooms; 23 and 8 are novels; 106
     * and 105 are radio. Any other code is audio if the record says so, otherwise live room. The
     * literals 105–107 here are record codes, not the layout constants of the same value. For
     * example a record of code 12 with a 1280x720 video gets ITEM_TYPE_VIDEO_RECTANGLE, a 720x1280
     * one gets ITEM_TYPE_VIDEO_SQUARE.
     */
    @Override
    protected int getItemType(int position) {
        TimelineItemResp resp = getItem(position);
        // No record at this position, so the base adapter's own view type is used.
        if (resp == null) {
            return super.getItemViewType(position);
        }
        int itemType = resp.getItemType();
        if (itemType == 12 || itemType == 13 || itemType == 4 ||
                itemType == 107 || itemType == 107) {
            DataHomeVideoContent videoContent = resp.getVideoResp();
            if (videoContent == null) {
                // A video record without video data falls back to the square layout.
                return ITEM_TYPE_VIDEO_SQUARE;
            } else {
                // Equal sides count as landscape: a 720x720 video takes the rectangle layout.
                if (videoContent.getWidth() >= videoContent.getHeight()) {
                    return ITEM_TYPE_VIDEO_RECTANGLE;
                }
                return ITEM_TYPE_VIDEO_SQUARE;
            }
        } else if (itemType == 1 || itemType == 7) {
            return ITEM_TYPE_LIVE_ROOM;
        } else if (itemType == 23 || itemType == 8) {
            return ITEM_TYPE_NOVEL;
        } else if (itemType == 106 || itemType == 105) {
            return ITEM_TYPE_RADIO;
        } else {
            if (resp.isItemTypeAudio()) {
                return ITEM_TYPE_AUDIO;
            } else {
                return ITEM_TYPE_LIVE_ROOM;
            }
        }
    }

    /**
     * Every type shares down_list_layout; only the content view placed inside fl_desc differs.
     * Each content view is a common host paired with a history-specific inner view, which
     * bindClickListeners reads back through getDifferentView.
     */
    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater from, ViewGroup parent, int viewType) {
        // Captured here because the adapter gets no context in its constructor.
        context = parent.getContext();
        View view = from.inflate(R.layout.down_list_layout, parent, false);
        ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.fl_desc);
        View commonView;
        switch (viewType) {
            case ITEM_TYPE_RADIO:
                RadioPlayerCommonView radioPlayerCommonView = new RadioPlayerCommonView(context);
                commonView = radioPlayerCommonView;
                radioPlayerCommonView.setDifferentView(new RadioPalyerHistoryView(context));
                break;
            case ITEM_TYPE_VIDEO_RECTANGLE:
                VideoRectangleCommonView videoRectangleCommonView = new VideoRectangleCommonView(context);
                commonView = videoRectangleCommonView;
                videoRectangleCommonView.setDifferentView(new VideoHistoryView(context));
                break;
            case ITEM_TYPE_VIDEO_SQUARE:
                VideoSquareCommonView videoSquareCommonView = new VideoSquareCommonView(context);
                commonView = videoSquareCommonView;
                videoSquareCommonView.setDifferentView(new VideoHistoryView(context));
                break;
            case ITEM_TYPE_LIVE_ROOM:
                LiveRoomCommonView liveRoomCommonView = new LiveRoomCommonView(context);
                commonView = liveRoomCommonView;
                liveRoomCommonView.setDifferentView(new LivelHistoryView(context));
                break;
            case ITEM_TYPE_NOVEL:
                NovelCommonView novelCommonView = new NovelCommonView(context);
                commonView = novelCommonView;
                novelCommonView.setDifferentView(new NovelHistoryView(context));
                break;
            case ITEM_TYPE_AUDIO:
                AudioCommonView audioCommonView = new AudioCommonView(context);
                commonView = audioCommonView;
                audioCommonView.setDifferentView(new AudioHistoryView(context));
                break;
            // An unknown type gets an empty placeholder view, which bindClickListeners then leaves
            // unfilled.
            default:
                commonView = new View(context);
        }
        // This fixed id is how bindClickListeners finds the content view in a recycled row.
        commonView.setId(R.id.item_multi_choose_id);
        viewGroup.addView(commonView);
        PurchaseViewHolder holder = new PurchaseViewHolder(view);
        return holder;
    }

/**
 * Fills a row rather than only wiring clicks. The type is worked out again from the record so it
 * matches the layout built for the holder, and each case checks the host class before casting. The
 * id passed to updateChooseIcon depends on the type: room id, video resource id, novel id, radio
 * drama id or audio resource id.
 */
@Override
protected void bindClickListeners(RecyclerView.ViewHolder holder, int viewType, int position) {
    // Runs the base adapter's binding before this row's content is filled.
    super.bindClickListeners(holder, viewType, position);
    TimelineItemResp resp = (TimelineItemResp) getItem(position);
    // Rows without a record, such as the footer, are not filled.
    if (resp == null) {
        return;
    }
    int itemType = getItemType(position);
    View commonView = holder.itemView.findViewById(R.id.item_multi_choose_id);
    if (commonView instanceof DifferentViewHost) {
        ((DifferentViewHost) commonView).getDifferentView();
        switch (itemType) {
            case ITEM_TYPE_LIVE_ROOM:
                if (commonView instanceof LiveRoomCommonView) {
                    ((LiveRoomCommonView) commonView).setData(resp.getRoomResp());
                    View differentView = ((LiveRoomCommonView) commonView).getDifferentView();
                    if (differentView instanceof LivelHistoryView) {
                        ((LivelHistoryView) differentView).setData(resp);
                    }
                    // Without room data there is no id to check against, so the choose icon is not
                    // updated for this row.
                    if (resp.getRoomResp() != null) {
                        updateChooseIcon(holder, resp.getRoomResp().getRoomId());
                    }
                }
                break;
            case ITEM_TYPE_VIDEO_SQUARE:
                if (commonView instanceof VideoSquareCommonView) {
                    ((VideoSquareCommonView) commonView).setData(resp);
                    View differentView = ((VideoSquareCommonView) commonView).getDifferentView();
                    if (differentView instanceof VideoHistoryView) {
                        ((VideoHistoryView) differentView).setData(resp);
                    }
                    // Video rows use the record's own video resource id, so the icon is updated
                    // even without video data.
                    updateChooseIcon(holder, resp.getVideoResId());
                }
                break;
            case ITEM_TYPE_VIDEO_RECTANGLE:
                if (commonView instanceof VideoRectangleCommonView) {
                    ((VideoRectangleCommonView) commonView).setData(resp);
                    View differentView = ((VideoRectangleCommonView) commonView).getDifferentView();
                    if (differentView instanceof VideoHistoryView) {
                        ((VideoHistoryView) differentView).setData(resp);
                    }
                    updateChooseIcon(holder, resp.getVideoResId());
                }
                break;
            case ITEM_TYPE_NOVEL:
                if (commonView instanceof NovelCommonView) {
                    ((NovelCommonView) commonView).setData(resp.getNovelResp());
                    View differentView = ((NovelCommonView) commonView).getDifferentView();
                    if (differentView instanceof NovelHistoryView) {
                        ((NovelHistoryView) differentView).setData(resp);
                    }
                    // As for live rooms, the icon is only updated when the nested novel data
                    // exists.
                    if (resp.getNovelResp() != null) {
                        updateChooseIcon(holder, resp.getNovelResp().getNovelId());
                    }
                }
                break;
            case ITEM_TYPE_RADIO:
                if (commonView instanceof RadioPlayerCommonView) {
                    ((RadioPlayerCommonView) commonView).setData(resp.getRadioDramaSetResp());
                    View differentView = ((RadioPlayerCommonView) commonView).getDifferentView();
                    if (differentView instanceof RadioPalyerHistoryView) {
                        ((RadioPalyerHistoryView) differentView).setData(resp);
                    }
                    if (resp.getRadioDramaSetResp() != null) {
                        updateChooseIcon(holder, resp.getRadioDramaSetResp().getRadioDramaId());
                    }
                }
                break;
            case ITEM_TYPE_AUDIO:
                if (commonView instanceof AudioCommonView) {
                    ((AudioCommonView) commonView).setData(resp);
                    View differentView = ((AudioCommonView) commonView).getDifferentView();
                    if (differentView instanceof AudioHistoryView) {
                        ((AudioHistoryView) differentView).setData(resp);
                    }
                    updateChooseIcon(holder, resp.getAudioResId());
                }
                break;
        }
    }
}

    /**
     * Shows the check icon only in edit mode, with reverseSelected flipping what membership in
     * selectedIds means. For example with selectedIds = [5], id 5 is checked and id 6 is not;
     * after reverseSelection empties the list, both show checked; toggling 6 then adds it and
     * makes it unchecked.
     */
    private void updateChooseIcon(RecyclerView.ViewHolder holder,long id) {
        if (editMode) {
            holder.itemView.findViewById(R.id.btn_choose).setVisibility(View.VISIBLE);
            //反选
            if (reverseSelected) {
                // In inverted mode the list holds exclusions, so an id is checked when it is
                // absent.
                if (!selectedIds.contains(id)) {
                    ((ImageView) holder.itemView.findViewById(R.id.btn_choose)).setImageResource(R.drawable.kl_icon_radio_personage_second_download_check);
                } else {
                    ((ImageView) holder.itemView.findViewById(R.id.btn_choose)).setImageResource(R.drawable.kl_icon_radio_personage_second_download_uncheck);
                }
            } else {
                if (selectedIds.contains(id)) {
                    ((ImageView) holder.itemView.findViewById(R.id.btn_choose)).setImageResource(R.drawable.kl_icon_radio_personage_second_download_check);
                } else {
                    ((ImageView) holder.itemView.findViewById(R.id.btn_choose)).setImageResource(R.drawable.kl_icon_radio_personage_second_download_uncheck);
                }
            }
        } else {
            holder.itemView.findViewById(R.id.btn_choose).setVisibility(View.GONE);
        }
    }

    /**
     * Empties the list and flips the mode, so the selection restarts as all rows checked or none.
     */
    public void reverseSelection() {
        selectedIds.clear();
        reverseSelected = reverseSelected == false ? true : false;

    }

    /**
     * Back to normal mode with nothing selected.
     */
    public void clearSelection() {
        if (selectedIds != null) {
            selectedIds.clear();
        }
        reverseSelected = false;
    }

    /**
     * Leaving edit mode drops the selection, but the inverted flag is kept.
     */
    public void toggleEditMode(){
        editMode = editMode == true ? false : true;
        if (editMode == false) {
            selectedIds.clear();
        }
    }

    /**
     * The id is boxed to Long both here and in updateChooseIcon, so contains and remove compare by
     * value. Whether a stored id means checked or unchecked depends on reverseSelected.
     */
    public void toggleSelection(long id){
        if (!selectedIds.contains(id)) {
            selectedIds.add(id);
        } else {
            selectedIds.remove(id);
        }
    }

    /**
     * Enable the footer view item or not.
     *
     * @return {@code true} let it enabled ; otherwise disabled.
     */
    @Override
    protected boolean isFooterEnabled() {
        // The footer row is always part of this list.
        return true;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
