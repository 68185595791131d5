/*
 * RecyclerView adapter listing PK candidates, where at most one row with state 1 can be selected.
 * A tap marks the item as checked, unchecks and rebinds the previous selection, and reports the
 * new user to the listener. Rows in other states are dimmed and cannot be clicked. setItems and
 * clearSelection reset the tracked position.
 */
package com.solrino.room.pk.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataPkUser;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;

import java.util.List;

public class PkUserAdapter extends BaseRecyclerAdapter<DataPkUser> {

    /**
     * Built once and shared by every row: a 30 dp round avatar with a placeholder.
     */
    private final ImageOptions imageOptions;
    private final int layoutRes = R.layout.item_pk_user_list;
    private Context context;
    private PkUserSelectListener listener;
    /**
     * Index of the selected item in items, or -1 when nothing is selected.
     */
    private int selectedPosition = -1;

    public PkUserAdapter(Context context, PkUserSelectListener listener) {
        this.context = context;
        this.listener = listener;
        int size = DensityUtils.dip2px(this.context, 30.0f);
        imageOptions = ImageOptions.create().radius(size / 2).size(size, size).placeholder(R.drawable.pic_me_avatar);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the layout resource id itself, so it is inflated directly.
        View itemView = LayoutInflater.from(context).inflate(viewType, parent, false);
        return new PkUserViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        return layoutRes;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PkUserViewHolder userViewHolder = (PkUserViewHolder) holder;
        final DataPkUser user = items.get(position);
        // State 1 is invitable. State 2 shows the in-progress text, and any other state shows the
        // unable text.
        if (user.getPkState() == 1) {
            userViewHolder.avatarImage.setAlpha(1f);
            userViewHolder.messageText.setTextColor(context.getResources().getColor(R.color.color_2b2727));
            userViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.color_2b2727));
            userViewHolder.actionImage.setAlpha(user.isChecked() ? 1f : 0.7f);
            userViewHolder.actionImage.setImageResource(user.isChecked() ? R.drawable.pay_check_n : R.drawable.pay_uncheck_n);
            // The position is captured at bind time. Tapping an already checked row does nothing.
            userViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!user.isChecked()) {
                        user.setChecked(true);
                        userViewHolder.actionImage.setAlpha(user.isChecked() ? 1f : 0.7f);
                        userViewHolder.actionImage.setImageResource(user.isChecked() ? R.drawable.pay_check_n : R.drawable.pay_uncheck_n);
                        // The bounds check covers a stored index past the end of the list.
                        if (selectedPosition != -1 && selectedPosition < items.size()) {
                            items.get(selectedPosition).setChecked(false);
                            notifyItemChanged(selectedPosition);
                        }
                        // For example, tapping row 3 while row 1 is selected unchecks row 1,
                        // rebinds it, stores 3, and passes item 3 to the listener.
                        selectedPosition = position;
                        if (listener != null) {
                            listener.onUserSelected(items.get(selectedPosition));
                        }
                    }
                }
            });
            userViewHolder.messageText.setText(ResourceUtils.getString(R.string.pk_can_invite));
        } else {
            userViewHolder.avatarImage.setAlpha(0.5f);
            userViewHolder.messageText.setTextColor(context.getResources().getColor(R.color.color_9B9898));
            userViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.color_9B9898));
            userViewHolder.actionImage.setImageResource(R.drawable.issue_video_check_p);
            // Clearing the listener stops a recycled holder from keeping the click handler from an
            // invitable row.
            userViewHolder.itemView.setOnClickListener(null);
            userViewHolder.messageText.setText(ResourceUtils.getString(user.getPkState() == 2 ? R.string.pk_status_ing: R.string.pk_status_unable));
        }
        if (user.getNickname() != null) {
            userViewHolder.nameText.setText(user.getNickname());
        }
        if (user.getHeadPortraitUrl() != null) {
            ImageLoader.getInstance().display(userViewHolder.avatarImage, user.getHeadPortraitUrl(), imageOptions);
        }
    }

    @Override
    public void setItems(List<DataPkUser> list) {
        super.setItems(list);
        // Only the index is reset. Checked flags already set on the new items are kept.
        selectedPosition = -1;
    }

    /**
     * Always tells the listener about the cleared selection with null, even when nothing was
     * selected.
     */
    public void clearSelection() {
        if (selectedPosition != -1 && selectedPosition < items.size()) {
            items.get(selectedPosition).setChecked(false);
            notifyItemChanged(selectedPosition);
        }
        selectedPosition = -1;
        if (listener != null) {
            listener.onUserSelected(null);
        }
    }

    static class PkUserViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView messageText;
        public ImageView avatarImage;
        public ImageView actionImage;

        public PkUserViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            messageText = itemView.findViewById(R.id.tv_message);
            avatarImage = itemView.findViewById(R.id.iv_avatar);
            actionImage = itemView.findViewById(R.id.iv_button);
        }
    }

    public interface PkUserSelectListener {
        void onUserSelected(DataPkUser user);
    }
}
