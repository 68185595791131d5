/*
 * Renders GuardStyle badge choices in a RecyclerView and highlights the one row whose position
 * equals selectedPosition. Each row's name view takes the style's background drawable, text colour
 * and name. The selected row's root gets a bordered background, and every other row has its
 * background cleared.
 */
package com.solrino.room.guard;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.GuardStyle;
import com.solrino.room.R;

/**
 * 群徽章样式
 */
public class GuardStyleAdapter extends BaseRecyclerAdapter<GuardStyle> {

    /**
     * Only the constructor assigns this private field, so the highlighted row stays fixed for the
     * adapter's lifetime.
     */
    private int selectedPosition = 0;

    public GuardStyleAdapter(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View convertView = layoutInflater.inflate(R.layout.layout_guard_style_item, parent, false);
        return new StyleHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof GuardStyleAdapter.StyleHolder) {
            final GuardStyleAdapter.StyleHolder styleHolder = (GuardStyleAdapter.StyleHolder) holder;
            final GuardStyle style = getItem(position);

            if (selectedPosition == position) {
                styleHolder.rootLayout
                        .setBackgroundResource(R.drawable.rect_14ff8383_c6_stw1d5ff8383);
            } else {
                // Resource 0 removes the background, so a recycled holder that was bound as the
                // selected row loses its highlight.
                styleHolder.rootLayout.setBackgroundResource(0);
            }

            if (style != null) {
                styleHolder.nameView.setBackgroundResource(style.getResId());
                Resources resources = styleHolder.nameView.getContext().getResources();
                // getTxtColorId is a colour resource id, resolved through the name view's own
                // Resources.
                styleHolder.nameView.setTextColor(resources.getColor(style.getTxtColorId()));
                // When the name is empty, no text is set and the view keeps whatever text it
                // already shows.
                if (!TextUtils.isEmpty(style.getName())) {
                    styleHolder.nameView.setText(style.getName());
                }
            }

        }
    }

    class StyleHolder extends RecyclerView.ViewHolder {

        LinearLayout rootLayout;
        TextView nameView;

        public StyleHolder(View itemView) {
            super(itemView);
            // The ll_root view in layout_guard_style_item must be a LinearLayout, or this cast
            // throws.
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
            nameView = (TextView) itemView.findViewById(R.id.tv_guard_name);
        }
    }

}
