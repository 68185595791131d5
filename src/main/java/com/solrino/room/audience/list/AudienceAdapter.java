/*
 * Renders the rows of a room's audience list in a RecyclerView, with one full layout and one
 * reduced "stealth" layout. getItemType returns a layout resource id as the view type, and
 * createItemViewHolder inflates that id directly, so both layouts must contain every view id that
 * ItemViewHolder looks up. On each bind, bindClickListeners fills the row through
 * ItemViewHolder.bind. It then wires the avatar part click and the noble icon click to the
 * listeners the host set earlier. Those listeners are read when a click happens, so setting them
 * after binding still takes effect.
 */
package com.solrino.room.audience.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataNoble;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;

class AudienceAdapter extends FooterRecyclerAdapter<DataLogin> {

    private LayoutInflater inflater;
    private AvatarImageView.PartClickListener partClickListener;
    private HeaderClickListener headerListener;
    private static final int ITEM_LAYOUT = R.layout.live_item_auditorium;
    private static final int STEALTH_ITEM_LAYOUT = R.layout.live_item_auditorium_stealth;

    public AudienceAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }


    /**
     * Uses the adapter's own inflater from the constructor rather than the one passed in; viewType
     * is a layout id from getItemType.
     */
    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater layoutInflater,
                                                           ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(viewType, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int viewType) {
        super.bindClickListeners(holder, position, viewType);
        // A null item leaves the holder unbound and without click listeners.
        DataLogin data = getItem(position);
        if (data != null) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.bind(data);
            // The listener may still be null here if setPartClickListener was not called.
            itemHolder.avatar.setOnClickPartListener(partClickListener);
            itemHolder.nobleIcon.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    if (headerListener != null) {
                        headerListener.onHeaderClick();
                    }
                }
            });
        }
    }

    @Override
    protected int getItemType(int position) {
        // The returned value doubles as the layout to inflate: other users who are in stealth get
        // the stealth row, while the current user always sees their own full row even when in
        // stealth.
        DataLogin item = getItem(position);
        if (item == null) {
            AppLog.logLiveCommon(AudienceAdapter.class.getSimpleName(), "item is null, position:" + position);
            // A missing item still needs a valid view type, so it falls back to the stealth layout
            // after logging.
            return STEALTH_ITEM_LAYOUT;
        }
        if (item.isStealthState() && !item.isCurrentUser()) {
            return STEALTH_ITEM_LAYOUT;
        }
        return ITEM_LAYOUT;
    }

    @Override
    protected boolean isFooterEnabled() {
        // The footer appears only once at least one audience entry is loaded.
        return getDataSize() > 0;
    }

    @Override
    protected int getItemBackgroundColor() {
        return 0;
    }

    public void setPartClickListener(AvatarImageView.PartClickListener partClickListener) {
        this.partClickListener = partClickListener;
    }

    public void setHeaderClickListener(HeaderClickListener headerClickListener) {
        this.headerListener = headerClickListener;
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final AvatarImageView avatar;
        private final TextView nameView;
        private final UserIdentificationInfoLayout levelLayout;
        private final ImageView nobleIcon;
        /**
         * BORDER_WIDTH is computed once when the class loads, using the application context.
         */
        private final View background;
        // 将2dp转换为像素
        private static final int BORDER_WIDTH = DensityUtils.dip2px(AppManager.getInstance().getContext(), 2.0F);

        public ItemViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            levelLayout = itemView.findViewById(R.id.level_layout);
            nobleIcon = itemView.findViewById(R.id.iv_noble);
            background = itemView.findViewById(R.id.view_background);
        }

        public void bind(DataLogin data) {
            nameView.setText(data.getNickname());
            avatar.setData(data);
            // Same condition as getItemType: the stealth layout is bound with no avatar border and
            // no noble icon.
            if (data.isStealthState() && !data.isCurrentUser()) {
                levelLayout.setLoginDataWithGuardClear(data, true);
                avatar.setInnerBorderWidth(0);
                nobleIcon.setVisibility(View.GONE);
            } else {
                avatar.setInnerBorderWidth(BORDER_WIDTH);
                // The current user in stealth keeps the full row, but their level layout is bound
                // in guard-clear mode and, below, their noble icon stays hidden.
                if (data.isStealthState()) {
                    levelLayout.setLoginDataWithGuardClear(data, false);
                } else {
                    levelLayout.setLoginData(data);
                }
                // The icon shows only for a noble user who has noble data and is not in stealth.
                if (!data.isNobleUser() || data.getUserNobleResp() == null || data.isStealthState()) {
                    nobleIcon.setVisibility(View.GONE);
                } else {
                    nobleIcon.setVisibility(View.VISIBLE);
                    // The width is set before the image loads, so the view already has the icon's
                    // proportions.
                    adjustNobleIconWidth(data.getUserNobleResp());
                    ImageLoader.getInstance().displayImage(nobleIcon, data.getUserNobleResp().getPicUrl());
                }
            }
        }

        /**
         * Keeps the layout height and sets width = ratio × height, where ratio is the icon's
         * width/height. Example: a 60×30 icon gives ratio 2, so a 40px-high view becomes 80px
         * wide. If either dimension is 0, the fixed 1.42 ratio is used instead: 1.42 × 40 = 56.8,
         * truncated to 56.
         */
        private void adjustNobleIconWidth(DataNoble vipInfo) {
            if (vipInfo == null) {
                return;
            }
            int iconWidth = vipInfo.getIconWidth();
            int iconHeight = vipInfo.getIconHeight();
            float ratio;
            if (iconWidth == 0 || iconHeight == 0) {
                ratio = 1.42f;
            } else {
                ratio = (float) iconWidth / iconHeight;
            }
            ViewGroup.LayoutParams layoutParams = nobleIcon.getLayoutParams();
            layoutParams.width = (int) (ratio * layoutParams.height);
            nobleIcon.setLayoutParams(layoutParams);
        }
    }

    /**
     * Fired when a row's noble icon is tapped.
     */
    public interface HeaderClickListener {
        void onHeaderClick();
    }
}
