/*
 * Binds privilege classification items into grid cells that show an icon, a name and a
 * description, each styled lit or gray by the item's isLight flag. The caller gives the cell
 * width, or it defaults to 30dp. That width sets both the icon view's width and the requested
 * image size.
 */
package com.solrino.person.noble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.person.R;
import com.solrino.person.network.data.DataNobleClassification;

public class NobleClassificationAdapter extends BaseRecyclerAdapter<DataNobleClassification> {

    /**
     * Pixel width applied to each icon view and passed as both the requested image width and
     * height.
     */
    private int itemWidth;
    private Context context;

    public NobleClassificationAdapter(Context context, int width) {
        super();
        this.context = context;
        this.itemWidth = width;
    }


    /**
     * Default for callers without a column width: 30dp converted to pixels for this context.
     */
    public NobleClassificationAdapter(Context context) {
        super();
        this.context = context;
        this.itemWidth = DensityUtils.dpToPx(context, 30.0F);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClassificationViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.solrino.person.R.layout.noble_privilege_icon_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Null items, and holders of any other type, are left unbound.
        DataNobleClassification classification = getItem(position);
        if (holder instanceof ClassificationViewHolder && classification != null) {
            ClassificationViewHolder holder1 = (ClassificationViewHolder) holder;
            boolean isLight = classification.isLight();
            // Overwrites the icon's layout width with itemWidth on every bind.
            holder1.icon.getLayoutParams().width = itemWidth;
            // Lit items load the colored picture and unlit ones the gray picture, requested as an
            // itemWidth square with mis_default_error passed as the drawable.
            ImageLoader.getInstance().loadImage(holder1.icon, isLight ?
                            classification.getClassificationPicUrl() : classification.getClassificationGrayPicUrl(),
                    R.drawable.mis_default_error, itemWidth, itemWidth);
            holder1.name.setText(classification.getClassificationName());
            // Name and description use brighter colors when lit and dimmer ones when not.
            holder1.name.setTextColor(context.getResources().getColor(isLight ? R.color.color_DBF0D19E : R.color.color_99F0D19E));
            holder1.desc.setText(classification.getClassificationDesc());
            holder1.desc.setTextColor(context.getResources().getColor(isLight ? R.color.color_99FFFFFF : R.color.color_66FFFFFF));
        }
    }

    /**
     * Caches the three cell views, looked up once per inflated cell.
     */
    static class ClassificationViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;
        private TextView desc;

        public ClassificationViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_privilege_icon);
            name = (TextView) itemView.findViewById(R.id.tv_privilege_name);
            desc = (TextView) itemView.findViewById(R.id.tv_privilege_desc);
        }
    }
}
