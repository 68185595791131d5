/*
 * Single-choice adapter for a horizontal strip of DataMediaRes pictures. Selection is kept in two
 * places, the isSelected flag on each item and selectedPosition, and selectPosition and selectPic
 * update both together. Binding also copies a flagged item's position into selectedPosition. A
 * selected picture passed in from outside is found in the list by URL, matching either the same
 * URL or a URL that begins with the item's URL.
 */
package com.solrino.talker.novel.piclist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.library.view.round.RCImageView;
import com.solrino.talker.R;

import java.util.List;

public class PicListAdapter extends BaseRecyclerAdapter<DataMediaRes> {

    private static final int itemLayoutId = R.layout.t_item_pic_list;
    private LayoutInflater inflater;
    private DataMediaRes selectedPic;
    /**
     * -1 means nothing is selected, and getSelectedPic then returns null.
     */
    private int selectedPosition = -1;

    public PicListAdapter(Context context, DataMediaRes selectedPic) {
        this.selectedPic = selectedPic;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(itemLayoutId, parent, false);
        return new PicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        PicViewHolder picViewHolder = (PicViewHolder) holder;
        DataMediaRes data = items.get(position);
        if (data != null) {
            ImageLoaderUtils.loadImage(data.getUrl(), picViewHolder.image, R.drawable.t_icon_image_placeholder);
        }
        if (data != null && data.isSelected()) {
            picViewHolder.selectedBorder.setVisibility(View.VISIBLE);
            // Binding rewrites selectedPosition, so the index follows whichever item last bound
            // with its flag set.
            selectedPosition = position;
        } else {
            picViewHolder.selectedBorder.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the flag at the old index before setting the new one; a position of -1 only clears.
     * Both indexes must lie inside items.
     */
    public void selectPosition(int position) {
        if (selectedPosition != -1) {
            items.get(selectedPosition).setSelected(false);
            notifyItemChanged(selectedPosition);
        }
        if (position > -1) {
            DataMediaRes data = items.get(position);
            data.setSelected(true);
            selectedPic = data;
            notifyItemChanged(position);
        }
    }

    public void selectPic(DataMediaRes pic) {
        // Compares by reference, so an equal but distinct object still runs the full update.
        if (pic == selectedPic) {
            return;
        }
        selectedPic = pic;
        int oldPos = getSelectedPosition();
        if (oldPos != -1) {
            getSelectedPic().setSelected(false);
            notifyItemChanged(oldPos);
        }
        updateSelectedIndex(selectedPic);
        int newSelectedPos = getSelectedPosition();
        if (newSelectedPos != -1) {
            getSelectedPic().setSelected(true);
            notifyItemChanged(newSelectedPos);
        }
    }

    public void setItems(List<DataMediaRes> list) {
        // After the new list is searched for selectedPic, selectPosition re-applies the flag at
        // the found index, so a picture chosen before the list arrived shows as selected.
        items = list;
        updateSelectedIndex(selectedPic);
        notifyDataSetChanged();
        selectPosition(selectedPosition);
    }

    public DataMediaRes getSelectedPic() {
        if (selectedPosition != -1) {
            return items.get(selectedPosition);
        }
        return null;
    }

    public void clearSelection() {
        // Only forgets the index; the item's isSelected flag stays set, and a later bind of that
        // item can restore the index.
        selectedPosition = -1;
    }

    private void updateSelectedIndex(DataMediaRes selectedPic) {
        if (selectedPic == null || TextUtils.isEmpty(selectedPic.getUrl())) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.isEmpty(items.get(i).getUrl())) {
                continue;
            }
            // There is no break, so the last matching item wins. Example: a selected URL
            // "a.jpg?s=2" matches an item "a.jpg" by prefix. Items with empty URLs are skipped,
            // and an empty selected URL leaves the index unchanged.
            if (selectedPic.getUrl().equals(items.get(i).getUrl()) || selectedPic.getUrl().startsWith(items.get(i).getUrl())) {
                selectedPosition = i;
            }
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    class PicViewHolder extends RecyclerView.ViewHolder {

        private RCImageView image;
        private ImageView selectedBorder;

        public PicViewHolder(View v) {
            super(v);
            image = (RCImageView) v.findViewById(R.id.iv_image);
            selectedBorder = (ImageView) v.findViewById(R.id.iv_selected_border);
        }

    }
}
