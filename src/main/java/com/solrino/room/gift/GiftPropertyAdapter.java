/*
 * Lists a goods' properties as text rows, each showing the name, a full-width colon and the
 * description, with a divider between rows.
 */
package com.solrino.room.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataGoodsGuidanceInfo;
import com.solrino.room.R;
import com.solrino.base.utils.SpanUtils;

import java.util.List;

public class GiftPropertyAdapter extends RecyclerView.Adapter<GiftPropertyAdapter.PropertyViewHolder> {
    private Context context;
    private List<DataGoodsGuidanceInfo.GoodsPropertiesBean> properties;

    public class PropertyViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView nameView;
        private View dividerView;

        public PropertyViewHolder(View view) {
            super(view);
            itemView = view;

            nameView = (TextView) itemView.findViewById(R.id.tv_gift_introduce);
            dividerView = itemView.findViewById(R.id.view_space);
        }
    }

    public GiftPropertyAdapter(Context context, List<DataGoodsGuidanceInfo.GoodsPropertiesBean> properties) {
        this.context = context;
        this.properties = properties;
    }

    @Override
    public PropertyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gift_story_introduce, parent, false);
        return new PropertyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PropertyViewHolder viewHolder, final int position) {
        DataGoodsGuidanceInfo.GoodsPropertiesBean goodsPropertiesBean = properties.get(position);
        // The row text is the name, a full-width colon, then the description, with color_ff9f55
        // set after the name part. For example, name Weight and description 2 kg show as Weight：2
        // kg.
        SpanUtils.with(viewHolder.nameView)
                .append((CharSequence) (goodsPropertiesBean.getPropertyName() + "："))
                .setForegroundColor(context.getResources().getColor(R.color.color_ff9f55))
                .applyStyle()
                .append((CharSequence) goodsPropertiesBean.getPropertyDesc())
                .create();
        // Only the last row hides its divider, so dividers separate rows; with a single property
        // no divider is shown.
        viewHolder.dividerView.setVisibility(position == properties.size() - 1 ? View.GONE : View.VISIBLE);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached with it.
        return properties == null ? 0 : properties.size();
    }
}
