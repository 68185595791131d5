/*
 * Shows area-code rows as a country name plus a " +code" label and can jump the list to the first
 * entry whose initial matches a letter. Rows are filled in bindClickListeners, which the footer
 * base class calls, and taps report the code to an AreaCodeSelectListener. scrollToInitial moves
 * the list only after setLayoutManager has supplied the LinearLayoutManager driving the
 * RecyclerView; before that it still searches but does not scroll.
 */
package com.solrino.live.user.login;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataAreaCode;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.live.R;

public class AreaCodeIndexAdapter extends FooterRecyclerAdapter<DataAreaCode> {

    private AreaCodeSelectListener itemClickListener;
    /**
     * Kept only so scrollToInitial can position the list; null until setLayoutManager is called.
     */
    private LinearLayoutManager layoutManager;
    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater,
                                                           ViewGroup parent, int viewType) {
        return new AreaCodeIndexViewHolder(
                inflater.inflate(R.layout.item_area_code_layout, parent, false));
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int index, int position) {
        super.bindClickListeners(holder, index, position);
        if (holder instanceof AreaCodeIndexViewHolder) {
            AreaCodeIndexViewHolder viewHolder = (AreaCodeIndexViewHolder) holder;
            final DataAreaCode areaCode = getItem(position);
            if (areaCode != null) {
                viewHolder.countryView.setText(areaCode.getName());
                // The code gets a leading space and plus sign with no resource format, e.g. code
                // "44" displays as " +44".
                viewHolder.areaCodeView.setText(" +"+areaCode.getCode());
                viewHolder.itemView.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onAreaCodeSelected(areaCode.getCode());
                        }

                    }
                });
            }
        }
    }

    public void setItemClickListener(AreaCodeSelectListener listener) {
        this.itemClickListener = listener;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Returns without scrolling on a null or empty list or an empty letter; otherwise searches
     * linearly from the top for the first item whose initial has the same first character,
     * compared case-sensitively by TextUtils.equals.
     */
    public void scrollToInitial(String initial) {
        if (items == null || items.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(initial)) {
            return;
        }
        int count = items.size();
        for (int i = 0; i < count; i++) {
            // Only first characters are compared, so an argument "Cx" matches the same rows as
            // "C"; each item's getInitial must be non-empty for substring to succeed.
            if (TextUtils.equals(initial.substring(0,1), items.get(i).getInitial().substring(0,1))) {
                if (layoutManager != null) {
                    // Offset 0 puts the matching row at the top edge of the list rather than just
                    // bringing it into view.
                    layoutManager.scrollToPositionWithOffset(i,0);
                }
                // Stops at the first match, so later items with the same initial are never the
                // target.
                break;
            }
        }
    }

    static class AreaCodeIndexViewHolder extends RecyclerView.ViewHolder {

        private TextView countryView;
        private TextView areaCodeView;

        public AreaCodeIndexViewHolder(View itemView) {
            super(itemView);
            countryView = itemView.findViewById(R.id.tv_country);
            areaCodeView = itemView.findViewById(R.id.tv_area_code);
        }
    }
}
