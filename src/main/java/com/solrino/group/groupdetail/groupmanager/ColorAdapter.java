/*
 * Fills grid cells for theme-colour classifications. Each cell's background shape is tinted with a
 * colour parsed from the classification's description text, and its name is shown beneath. Item
 * clicks are delivered through the listener that BaseRecyclerAdapter holds.
 */
package com.solrino.group.groupdetail.groupmanager;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.unitydata.UGCClassificationResp;
import com.solrino.group.R;

public class ColorAdapter extends BaseRecyclerAdapter<UGCClassificationResp> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.group_item_group_select_color, viewGroup, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        UGCClassificationResp classify = getItem(position);
        // A null item returns early, so a recycled cell keeps the text and colour of the item it
        // showed before.
        if (classify == null) {
            return;
        }
        ColorViewHolder colorViewHolder = ((ColorViewHolder) holder);
        // mutate() gives this view its own drawable state, so tinting one cell does not recolour
        // other cells that share the same background resource. The cast requires that background
        // to be a GradientDrawable.
        GradientDrawable gradientDrawable = (GradientDrawable) colorViewHolder.colorView.getBackground().mutate();
        String desc = classify.getClassificationDesc();
        // An empty description leaves the drawable's current colour, which on a recycled cell is
        // the previous item's. Color.parseColor accepts forms such as "#FF8383" (giving
        // 0xFFFF8383) and throws IllegalArgumentException for text it cannot parse.
        if (!TextUtils.isEmpty(desc)) {
            int color = Color.parseColor(desc);
            gradientDrawable.setColor(color);
        }
        colorViewHolder.nameText.setText(classify.getClassificationName());
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {

        TextView colorView;
        TextView nameText;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.tv_color);
            nameText = itemView.findViewById(R.id.tv_color_name);
        }
    }
}
