/*
 * Binds tag chips for a flow tag layout in one of two modes. SHOW draws white text on a light
 * background with no delete icon; EDIT draws red text, shows the delete icon, and removes a chip
 * from the adapter when it is tapped. In both modes a tap reports the bound position to the
 * OnTagRemoveListener, and items2 shadows the items so addItem can skip duplicates.
 */
package com.solrino.room.audio;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataPiaDramaTagInfo;
import com.solrino.base.view.tag.TagAdapter;
import com.solrino.room.R;

import java.util.ArrayList;
import java.util.List;

/***********************************************************
 * 点啊标签适配器
 **********************************************************/
public class PiaTagAdapter extends TagAdapter<DataPiaDramaTagInfo> {
    private PiaTagAdapter.TagMode mode;
    private OnTagRemoveListener listener;
    /**
     * Parallel copy of the shown tags, used for the duplicate check in addItem; EDIT taps remove
     * from it by equality.
     */
    private List<DataPiaDramaTagInfo> items2 = new ArrayList<>();


    public PiaTagAdapter(PiaTagAdapter.TagMode mode) {
        this.mode = mode;
    }

    @Override
    public int getItemLayout(int type) {
        return R.layout.item_pia_tag;
    }

    @Override
    public void bindView(final int position, int type, View view, final DataPiaDramaTagInfo dataPiaDramaTagInfo) {
        // Without a mode nothing is bound, and the inflated layout stays as it is.
        if (mode == null) {
            return;
        }

        ConstraintLayout clTag = (ConstraintLayout) view.findViewById(R.id.cl_root_view);
        TextView tvTag = (TextView) view.findViewById(R.id.tv_content);
        View iv = view.findViewById(R.id.iv_delete);


        clTag.setBackgroundResource(mode == PiaTagAdapter.TagMode.SHOW ? R.drawable.rect_1affffff_c3 : R.drawable.rect_1aff8383_c3);
        iv.setVisibility(mode == PiaTagAdapter.TagMode.SHOW ? View.GONE : View.VISIBLE);
        tvTag.setText(dataPiaDramaTagInfo.getName());
        if (mode == PiaTagAdapter.TagMode.SHOW) {
            tvTag.setTextColor(AppManager.getInstance().getContext().getResources().getColor(R.color.white));
        } else {
            tvTag.setTextColor(AppManager.getInstance().getContext().getResources().getColor(R.color.color_FF8383));
        }

        clTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position was captured at bind time, so the removal and the listener both use the
                // index from the last bind.
                if (mode == PiaTagAdapter.TagMode.EDIT) {
                    removeItem(position);
                    items2.remove(dataPiaDramaTagInfo);
                }
                if (listener != null) {
                    listener.onRemove(position);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void addItem(DataPiaDramaTagInfo item) {
        // Duplicates are judged by the item's equals, so an equal tag is not added twice.
        if (items2.contains(item)) {
            return;
        }
        items2.add(item);
        super.addItem(item);
    }

    @Override
    public void setItems(List<DataPiaDramaTagInfo> items) {
        // Appends to items2 without clearing it, so a second call keeps the earlier tags in the
        // duplicate check.
        items2.addAll(items);
        super.setItems(items);
    }

    public void setOnTagRemoveListener(OnTagRemoveListener listener) {
        this.listener = listener;
    }

    public interface OnTagRemoveListener {
        void onRemove(int position);
    }

    public enum TagMode {
        EDIT,   //可编辑的状态
        SHOW;   //不可编辑的状态
    }
}
