/*
 * Shows a list of area-code entries, each row giving a country name and its code formatted through
 * a string resource, and reports the chosen code to a listener. The footer base class calls
 * createItemViewHolder and bindClickListeners, and this class fills the row's text during binding.
 * getItemType returns the layout id, so every row shares one view type.
 */
package com.solrino.live.user.login;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataAreaCode;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.live.R;

public class AreaCodeAdapter extends FooterRecyclerAdapter<DataAreaCode> {

    /**
     * Doubles as the view type returned by getItemType, so the adapter has a single item type.
     */
    private final int layoutId = R.layout.item_area_code_layout;

    /**
     * Read only when a row is tapped, so a listener set after rows are bound still receives
     * selections; while null, taps do nothing.
     */
    private AreaCodeSelectListener itemClickListener;

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new AreaCodeViewHolder(inflater.inflate(layoutId, parent, false));
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int index, int position) {
        super.bindClickListeners(holder, index, position);
        if (holder instanceof AreaCodeViewHolder) {
            final DataAreaCode areaCode = getItem(index);
            AreaCodeViewHolder viewHolder = (AreaCodeViewHolder) holder;
            if(areaCode != null) {
                viewHolder.countryView.setText(areaCode.getName());
                // The code is substituted into the search_area_code format string, taken from the
                // view's own context, so the display pattern lives in resources.
                viewHolder.areaCodeView.setText(String.format(viewHolder.areaCodeView.getContext().getString(R.string.search_area_code), areaCode.getCode()));
                // The captured areaCode is final, so the handler reports the code of the item this
                // row was bound to.
                viewHolder.itemView.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if(itemClickListener != null){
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

    @Override
    protected int getItemType(int position) {
        return layoutId;
    }

    /**
     * Finds the two text views once per inflated row, so rebinding does not search the hierarchy
     * again.
     */
    private static class AreaCodeViewHolder extends RecyclerView.ViewHolder {

        private TextView countryView;
        private TextView areaCodeView;

        public AreaCodeViewHolder(View itemView) {
            super(itemView);
            countryView = itemView.findViewById(R.id.tv_country);
            areaCodeView = itemView.findViewById(R.id.tv_area_code);
        }
    }
}
