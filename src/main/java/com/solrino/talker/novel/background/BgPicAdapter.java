/*
 * Shows a grid of background pictures under one header row and either tracks the selected picture
 * or offers deletion, depending on a mode that toggleMode flips. Adapter position 0 is always the
 * header, so the picture at adapter position p comes from dataList index p - 1, and
 * selectedPosition is kept as an adapter position, or -1 for none. Selection changes go out as
 * Boolean payloads through notifyItemChanged, and the payload overload of onBindViewHolder turns
 * them into a check mark and highlight without reloading the image. The header holds a nested
 * four-column EffectAdapter whose picks land in the static selectedBgPos, and callers hear about
 * selection, mode and delete taps through BgPicListener.
 */
package com.solrino.talker.novel.background;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.view.decoration.GridSpacingDecoration;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.talker.R;

import java.util.List;

public class BgPicAdapter extends BaseRecyclerAdapter<DataMediaRes> {

    /**
     * Layout resource ids double as view types, so onCreateViewHolder can inflate viewType
     * directly.
     */
    private static final int HEADER_LAYOUT = R.layout.t_item_bg_header;
    private static final int PIC_LAYOUT = R.layout.t_item_bg_pic;
    public static final int MODE_SELECT = 1;
    public static final int MODE_DELETE = 2;
    private Activity activity;
    /**
     * Starts in select mode; only MODE_SELECT and MODE_DELETE are ever assigned.
     */
    private int mode = MODE_SELECT;
    /**
     * Adapter position of the selected picture, that is list index plus one; -1 when nothing is
     * selected.
     */
    private int selectedPosition = -1;
    private BgPicListener listener;
    /**
     * Static, so every adapter instance shares it; only the header's effect listener writes it,
     * with the nested adapter's position.
     */
    public static int selectedBgPos;
    /**
     * Resource to find again when the list is replaced; selectItem updates it to the item last
     * picked.
     */
    private DataMediaRes currentRes;

    public BgPicAdapter(Activity activity, DataMediaRes currentRes) {
        this.activity = activity;
        this.currentRes = currentRes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because view types are layout ids, this inflates the header or picture layout without a
        // lookup table.
        View view = LayoutInflater.from(activity).inflate(viewType, parent, false);
        if (viewType == HEADER_LAYOUT) {
            return new HeaderHolder(view, currentRes);
        } else {
            return new PicHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        if (position == 0) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            ViewGroup.LayoutParams layoutParams = headerHolder.headerRoot.getLayoutParams();
            // In delete mode the header collapses to zero height and GONE so the grid starts with
            // pictures; select mode restores wrap_content.
            if (mode == MODE_SELECT) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                headerHolder.headerRoot.setVisibility(View.VISIBLE);
            } else {
                layoutParams.height = 0;
                headerHolder.headerRoot.setVisibility(View.GONE);
            }
            headerHolder.headerRoot.setLayoutParams(layoutParams);
        } else {
            PicHolder picHolder = (PicHolder) holder;
            // position 0 is the header, so list items are shifted by one
            DataMediaRes media = dataList.get(position - 1);
            if (media == null) {
                return;
            }
            picHolder.itemView.setVisibility(View.VISIBLE);
            if (mode == MODE_SELECT) {
                // A resourceId of -1 marks the add placeholder; in select mode it is hidden rather
                // than offered as a choice.
                if (media.getResourceId() == -1L) {
                    picHolder.picView.setImageResource(R.drawable.t_icon_add_bg);
                    picHolder.itemView.setVisibility(View.GONE);
                } else {
                    ImageLoaderUtils.loadActivityCropped(activity, media.getUrl(), picHolder.picView, R.drawable.t_bg_bad_pic);
                }
                picHolder.deleteView.setVisibility(View.GONE);
                if (media.isSelected()) {
                    picHolder.checkView.setVisibility(View.VISIBLE);
                    picHolder.rootView.setBackgroundResource(R.drawable.t_rect_ff8383_c9);
                    // Each full bind of a selected row records its adapter position and fires
                    // onSelected again.
                    selectedPosition = position;
                    if (listener != null) {
                        listener.onSelected();
                    }
                } else {
                    picHolder.checkView.setVisibility(View.GONE);
                    picHolder.rootView.setBackgroundResource(0);
                }
            } else {
                // Delete mode drops the selection visuals and shows the delete badge on every
                // picture except default backgrounds.
                picHolder.rootView.setBackgroundResource(0);
                picHolder.checkView.setVisibility(View.GONE);
                ImageLoaderUtils.loadActivityCropped(activity, media.getUrl(), picHolder.picView, R.drawable.t_bg_bad_pic);
                if (media.isDefaultBgPic()){
                    picHolder.deleteView.setVisibility(View.GONE);
                }else {
                    picHolder.deleteView.setVisibility(View.VISIBLE);
                }
                picHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Read at click time, so it is the current layout position, which
                            // still counts the header; the listener gets an adapter position, not
                            // a list index.
                            int layoutPosition = holder.getLayoutPosition();
                            listener.onDeleteClicked(layoutPosition);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // With no payload this falls back to a full bind; a Boolean payload from selectItem only
        // toggles the check mark and highlight.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            Object payload = payloads.get(0);
            PicHolder picHolder = (PicHolder) holder;
            if (payload instanceof Boolean) {
                boolean selected = (boolean) payload;
                if (selected) {
                    DataMediaRes res = dataList.get(position - 1);
                    // The placeholder (-1) gets the highlight but never the check mark.
                    if (res != null && res.getResourceId() != -1L) {
                        picHolder.checkView.setVisibility(View.VISIBLE);
                    }
                    picHolder.rootView.setBackgroundResource(R.drawable.t_rect_ff8383_c9);
                    selectedPosition = position;
                    if (listener != null) {
                        listener.onSelected();
                    }
                } else {
                    picHolder.rootView.setBackgroundResource(0);
                    picHolder.checkView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Clears the old selection, then marks the item at adapter position (index + 1), each through
     * a Boolean payload; delete mode ignores the call, and position 0 or -1 only clears.
     * selectedPosition itself changes only when the payload bind runs. Example: with position 2
     * selected, selectItem(4) unflags index 1, flags index 3 and sets currentRes to it, and the
     * later bind sets selectedPosition to 4.
     */
    public void selectItem(int position) {
        if (mode == MODE_SELECT) {
            if (selectedPosition != -1) {
                DataMediaRes mediaRes = dataList.get(selectedPosition - 1);
                mediaRes.setSelected(false);
                notifyItemChanged(selectedPosition, false);
            }
            if (position > 0) {
                DataMediaRes mediaRes = dataList.get(position - 1);
                mediaRes.setSelected(true);
                currentRes = mediaRes;
                notifyItemChanged(position, true);
            }
        }
    }

    /**
     * Replaces the list, finds currentRes by resourceId, redraws everything, then calls selectItem
     * on that same position, which unmarks and re-marks it so its selected flag ends up true.
     * Example: a match at index 2 gives selectedPosition 3 and selectItem(3) flags index 2; with
     * no match the position stays -1 and selectItem does nothing.
     */
    public void updateResources(List<DataMediaRes> resources) {
        dataList = resources;
        selectedPosition = -1;
        locateSelection(currentRes);
        notifyDataSetChanged();
        selectItem(selectedPosition);
    }

    /**
     * Only flips the mode and tells the listener; rows keep their old look until the caller
     * triggers a rebind.
     */
    public void toggleMode() {
        if (mode == MODE_SELECT) {
            mode = MODE_DELETE;
        } else {
            mode = MODE_SELECT;
        }
        if (listener != null) {
            listener.onModeChanged(mode);
        }
    }

    public boolean isSelectMode() {
        return mode == MODE_SELECT;
    }

    public void setListener(BgPicListener listener) {
        this.listener = listener;
    }

    /**
     * Turns the stored adapter position back into a list index by subtracting one for the header.
     */
    public DataMediaRes getSelectedRes() {
        if (selectedPosition != -1) {
            return dataList.get(selectedPosition - 1);
        } else {
            return null;
        }
    }

    /**
     * Removes the first item with this resourceId and animates it out at adapter position i + 1;
     * with no match nothing changes.
     */
    public void removeRes(long resourceId) {
        for (int i = 0; i < dataList.size(); i++) {
            DataMediaRes res = dataList.get(i);
            if (res.getResourceId() == resourceId) {
                if (res.isSelected()) {
                    // Dropping the selected item clears the selection, so selectedPosition never
                    // points at a removed row.
                    clearSelection();
                }
                dataList.remove(res);
                // A selection below the removed row moves up by one. Example: removing index 1
                // (position 2) while position 4 is selected leaves selectedPosition at 3.
                if (selectedPosition > i + 1) {
                    selectedPosition--;
                }
                notifyItemRemoved(i + 1);
                return;
            }
        }
    }

    /**
     * Resets only the stored position; no item's selected flag or view changes.
     */
    public void clearSelection() {
        selectedPosition = -1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER_LAYOUT;
        } else {
            return PIC_LAYOUT;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets a span lookup: the header takes 4 spans, a full row when
        // the grid has 4 columns, and each picture takes 1.
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int itemViewType = getItemViewType(position);
                    if (itemViewType == HEADER_LAYOUT) {
                        return 4;
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still yields one item.
        return dataList.size() + 1;
    }

    /**
     * Scans the whole list and keeps the last entry whose resourceId matches; leaves
     * selectedPosition untouched when currentRes is null or nothing matches.
     */
    private void locateSelection(DataMediaRes currentRes) {
        if (currentRes == null) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            DataMediaRes res = dataList.get(i);
            if (res.getResourceId() == currentRes.getResourceId()) {
                selectedPosition = i + 1;
            }
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * onSelected follows the bind of a selected row, onModeChanged follows toggleMode, and
     * onDeleteClicked gets the tapped row's adapter position.
     */
    public interface BgPicListener {
        void onSelected();

        void onModeChanged(int mode);

        void onDeleteClicked(int position);
    }

    static class PicHolder extends RecyclerView.ViewHolder {
        ImageView picView;
        View checkView;
        View rootView;
        View deleteView;

        public PicHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);
            picView = itemView.findViewById(R.id.iv_bg_pic);
            deleteView = itemView.findViewById(R.id.iv_delete_bg);
            checkView = itemView.findViewById(R.id.fl_check);
        }
    }


    /**
     * Builds the nested four-column grid once per holder from the res passed in at creation; later
     * changes to currentRes do not reach an existing header.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        RecyclerView bgRecycler;

        EffectAdapter bgAdapter;
        View headerRoot;

        public HeaderHolder(View itemView, DataMediaRes res) {
            super(itemView);
            Context context = itemView.getContext();
            headerRoot = itemView.findViewById(R.id.ll_header_root);
            bgRecycler = itemView.findViewById(R.id.recyclerView);
            GridLayoutManager manager = new GridLayoutManager(context, 4);
            bgRecycler.setLayoutManager(manager);
            bgRecycler.addItemDecoration(new GridSpacingDecoration(4, 0f, DensityUtils.dip2px(context, 24), false));
            // Nested scrolling and focus are off so the inner grid neither scrolls nor takes focus
            // inside the outer list.
            bgRecycler.setNestedScrollingEnabled(false);
            bgRecycler.setFocusable(false);
            bgAdapter = new EffectAdapter(context, res);
            bgRecycler.setAdapter(bgAdapter);
            bgAdapter.setOnEffectSelectListener(new EffectAdapter.OnEffectSelectListener() {
                @Override
                public void onEffectSelected(int position) {
                    // Written to the static field, so any code reading BgPicAdapter.selectedBgPos
                    // sees the last pick.
                    selectedBgPos=position;

                }
            });
        }
    }

}
