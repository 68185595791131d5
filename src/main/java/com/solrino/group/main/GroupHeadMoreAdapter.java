/*
 * Drives the small cover grid inside the more tile of GroupHeadAdapter. Each DataGroupInfo becomes
 * one cover image. A click on any cover either starts login when needLogin is set, or opens the
 * full group list; no cell opens its own group.
 */
package com.solrino.group.main;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.user.ServiceLocator;
import com.solrino.group.R;
import com.solrino.library.utils.density.DensityUtils;

public class GroupHeadMoreAdapter extends BaseRecyclerAdapter<DataGroupInfo> {

    private Context context;
    private boolean needLogin;

    public GroupHeadMoreAdapter(Context context, boolean needLogin) {
        this.context = context;
        this.needLogin = needLogin;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.group_layout_new_head_more_item_inner_item, null);
        InnerItemViewHolder itemHolder = new InnerItemViewHolder(view);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final DataGroupInfo item = getItem(position);
        // A null item leaves the holder's previous cover and click listener in place.
        if (item == null) {
            return;
        }
        InnerItemViewHolder itemHolder = null;
        if (holder instanceof InnerItemViewHolder) {
            itemHolder = (InnerItemViewHolder) holder;
            loadCover(item.getCoverPicUrl(), itemHolder.coverView);
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (needLogin) {
                        // Needs an Activity context whenever needLogin is true; GroupHeadAdapter
                        // passes its own context in.
                        ServiceLocator.getInstance().getExtraService().launchLogin((Activity) context, true);
                        return;
                    }
                    // needLogin is always false here, because the true case returned above.
                    ServiceLocator.getInstance().getExtraService().openAllGroups(context, needLogin);
                }
            });
        }
    }

    /**
     * Covers are requested at 24 by 32 dp, converted to pixels.
     */
    private void loadCover(String url, ImageView target) {
        int width = DensityUtils.dp2px(context, 24F);
        int height = DensityUtils.dp2px(context, 32F);
        ImageLoader.getInstance().displayImageWithSize(target, url, R.drawable.group_rect_f4f4f4_c9, width, height);
    }

    class InnerItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverView;

        public InnerItemViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_group_head_more_inner);
        }
    }

}
