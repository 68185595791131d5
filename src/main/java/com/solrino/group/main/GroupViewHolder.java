/*
 * Binds one group entry into the group_item_f_group row and opens that group when the row is
 * tapped. The constructor converts the cover size from dp to pixels once and installs the click
 * listener. On each click, the listener maps the adapter position to an item index by subtracting
 * the header rows, then looks that item up. setItem fills the cover, the member line and the name,
 * and it ignores anything that is not a DataGroup.
 */
package com.solrino.group.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseViewHolder;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.user.ContextLauncher;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.group.R;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.OnSingleClickListener;

public class GroupViewHolder extends BaseViewHolder {

    /**
     * The adapter position counts two header rows ahead of the items, so position 5 maps to item
     * index 3 through getItem(position - 2).
     */
    private static final int headerCount = 2;
    private final int coverWidth;
    private final int coverHeight;

    public GroupViewHolder(LayoutInflater inflater, ViewGroup parent, FooterRecyclerAdapter adapter) {
        super(inflater.inflate(R.layout.group_item_f_group, parent, false), adapter);
        final Context context = parent.getContext();
        // The cover request size is 36 x 50 dp, converted to pixels once per holder. At density 3
        // that is 108 x 150 px, which is passed to the image loader on every bind.
        coverWidth = DensityUtils.dip2px(context, 36);
        coverHeight = DensityUtils.dip2px(context, 50);

        itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                final Object item = adapter.getItem(getAdapterPosition() - headerCount);
                if (item instanceof DataGroup) {
                    final ContextLauncher launcher = ServiceLocator.getInstance().getGroupModuleService();
                    launcher.openGroupDetail(v.getContext(), ((DataGroup) item).getId());
                    GroupDiscoverTracker.trackGroupClick(((DataGroup) item).getId());
                }
                // This event is logged on every click, including when the looked-up item is not a
                // DataGroup and no screen is opened.
                EventTracker.onEvent(context, "um_event_click_group_index_group_page");
            }
        });
    }

    @Override public void setItem(Object object) {
        // A non-group object returns before any view is touched, so the row keeps whatever was
        // bound to it last.
        if (!(object instanceof DataGroup)) return;

        final DataGroup item = (DataGroup) object;
        final Context context = itemView.getContext();

        //群封面
        ImageLoader.getInstance().loadImage(
                (ImageView) findView(R.id.iv_icon_group),
                item.getCoverPicUrl(),
                R.drawable.bg_small_placeholder,
                coverWidth, coverHeight);

        //群成员个数
        final String num = NumberFormatUtils.formatNumberWithFlag(item.getMemberNum(), true);
        // The member count is formatted with the flag set to true. That count and the friend title
        // then fill the two arguments of the group_member_num string.
        setText(R.id.tv_group_sub, context.getString(R.string.group_member_num, num, item.getFriendTitle()));
        setText(R.id.tv_group_name, item.getName());
    }
}
