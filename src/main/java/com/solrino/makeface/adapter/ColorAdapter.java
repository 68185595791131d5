/*
 * Shows a single-select row of color swatches for one face style and reports choices through
 * FaceEditCallback. applyDefaultColor fills the list from a FaceModelHelper palette chosen by
 * styleId, and selectInitialColor matches the current HSV of that style against it to pick the
 * starting swatch. Tapping an unselected swatch sends onMatrixChanged while tapping the selected
 * one sends onTabChanged; the caller then moves the highlight with setSelectedPosition, which
 * rebinds only the old and new items through a payload.
 */
package com.solrino.makeface.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.makeface.FaceModelHelper;
import com.solrino.makeface.R;
import com.solrino.makeface.callback.FaceEditCallback;
import com.solrino.makeface.view.ColorView;

import java.util.List;

public class ColorAdapter extends BaseRecyclerAdapter<Integer> {
    /**
     * Payload that makes onBindViewHolder refresh only the checked state.
     */
    private static final String PAYLOAD_SELECTED = "selected";
    private Context context;
    private FaceEditCallback listener;
    /**
     * -1 means no swatch is selected.
     */
    private int selectedPosition = -1;
    private long styleId = -1;

    public ColorAdapter(Context context, FaceEditCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.makeface_item_make_face_style_color, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List<Object> payloads) {
        if (holder instanceof ColorViewHolder) {
            final ColorViewHolder colorHolder = (ColorViewHolder) holder;
            // A full bind sets the color and click listener; the payload path only rechecks
            // selection against the holder's current layout position.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else if (TextUtils.equals(PAYLOAD_SELECTED, payloads.get(0).toString())) {
                int layoutPosition = colorHolder.getLayoutPosition();
                colorHolder.setSelected(selectedPosition == layoutPosition);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final ColorViewHolder colorHolder = (ColorViewHolder) holder;
        final Integer color = getItem(position);
        if (color == null) {
            return;
        }
        colorHolder.colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares against the layout position at tap time, not the position captured at
                // bind, so the check stays right after items shift.
                if (selectedPosition != colorHolder.getLayoutPosition()) {
                    if (listener != null) {
                        listener.onMatrixChanged(false, true, color, null, colorHolder.getLayoutPosition());
                    }
                } else {
                    if (listener != null) {
                        listener.onTabChanged(color);
                    }
                }
            }
        });
        colorHolder.colorView.setColor(color);
        colorHolder.setSelected(position == selectedPosition);
    }

    public void setStyleId(long styleId) {
        this.styleId = styleId;
    }

    public void setSelectedPosition(int position) {
        // -1 triggers a full refresh; any other value rebinds only two items, for example moving
        // from 2 to 5 refreshes items 2 and 5.
        if (position == -1) {
            selectedPosition = position;
            notifyDataSetChanged();
        } else {
            int oldSelectedPosition = selectedPosition;
            this.selectedPosition = position;
            notifyItemChanged(oldSelectedPosition, PAYLOAD_SELECTED);
            notifyItemChanged(this.selectedPosition, PAYLOAD_SELECTED);
        }
    }

    public void applyDefaultColor() {
        // Style ids 63 and 65 use the hair palette; every other id uses the lip palette.
        if (styleId == 63L || styleId == 65L) {
            setData(FaceModelHelper.hairColorList);
        } else {
            setData(FaceModelHelper.lipColorList);
        }
    }

    public void selectInitialColor() {
        // Runs only while nothing is selected, so later calls keep the user's choice.
        if (selectedPosition != -1) {
            // 已经选中颜色不再执行
            return;
        }
        float[] hsv = FaceModelHelper.getCurrentHsv(styleId);
        // The loop does not stop at a match: each matching color fires onMatrixChanged and the
        // last match becomes selected, so matches at 1 and 4 give two callbacks and selection 4.
        for (int i = 0; i < dataList.size(); i++) {
            Integer color = dataList.get(i);
            boolean isSame = FaceModelHelper.isSameColorWithHsv(color, styleId, hsv);
            if (isSame) {
                selectedPosition = i;
                if (listener != null) {
                    listener.onMatrixChanged(true, false, color, hsv, selectedPosition);
                }
            }
        }

        // 如果还未选中任何色块，则以第一个色块回调
        if (selectedPosition == -1) {
            // The fallback reports the first color with position -1 and leaves the selection
            // empty; it expects a non-empty list, since dataList.get(0) throws otherwise.
            if (listener != null) {
                listener.onMatrixChanged(true, false, dataList.get(0), hsv, selectedPosition);
            }
        }
        notifyDataSetChanged();
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {
        ColorView colorView;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorView = (ColorView) itemView.findViewById(R.id.color_view);
        }

        public void setSelected(boolean selected) {
            colorView.setChecked(selected);
        }
    }

}
