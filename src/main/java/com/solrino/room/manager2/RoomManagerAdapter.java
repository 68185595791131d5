/*
 * Binds a list of DataLogin room managers into rows that show a round avatar, a nickname and a
 * remove button. Tapping remove only reports the row's uid and position to the OnRemoveListener.
 * The list itself changes only when the caller later calls removeItem, which drops the entry and
 * rebinds every row.
 */
package com.solrino.room.manager2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.AppManager;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;

public class RoomManagerAdapter extends BaseRecyclerAdapter<DataLogin> {

    private OnRemoveListener listener;
    private ImageOptions imageOptions;

    public RoomManagerAdapter() {
        // 30 dp is converted to pixels, and a corner radius of half that size turns the square
        // avatar into a circle. At 3x density, for example, the avatar is 90 px with a radius of
        // 45.
        int avatarSize = DensityUtils.dip2px(AppManager.getInstance().getContext(), 30.0F);
        imageOptions = ImageOptions.create()
                .setCornerRadius(avatarSize/2)
                .setSize(avatarSize, avatarSize)
                .setPlaceholder(R.drawable.pic_me_avatar);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.room_manager_item, parent, false);
        return new ManagerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ManagerViewHolder) {
            // dataList is the list kept by BaseRecyclerAdapter. The position captured by the click
            // handler stays correct only because removeItem rebinds all rows.
            final DataLogin data = dataList.get(position);
            ManagerViewHolder managerViewHolder = (ManagerViewHolder) holder;
            ImageLoader.getInstance().displayImage(managerViewHolder.avatar, data.getHeadPortraitUrl(), imageOptions);
            managerViewHolder.nickname.setText(data.getNickname());
            managerViewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, the tap does nothing.
                    if (listener != null) {
                        // 移除管理员
                        listener.onRemove(data.getUid(), position);
                    }
                }
            });
        }
    }

    public void removeItem(int position) {
        // Out-of-range positions are ignored. notifyDataSetChanged rebinds every row, which
        // refreshes the positions captured by click handlers after a removal shifts them.
        if (position >= 0 && position < dataList.size()) {
            dataList.remove(position);
            notifyDataSetChanged();
        }
    }

    public void setListener(OnRemoveListener listener) {
        this.listener = listener;
    }

    public interface OnRemoveListener {
        /**
         * 移除管理员
         * @param uid 被移除人的用户id
         * @param position 在数据中的索引
         */
        void onRemove(long uid, int position);
    }

    public class ManagerViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatar;
        public TextView nickname;
        public TextView removeButton;
        public View divider;

        public ManagerViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.iv_manager_header);
            nickname = (TextView) itemView.findViewById(R.id.tv_manager_nickname);
            removeButton = (TextView) itemView.findViewById(R.id.tv_remove_room_manager);
            divider = itemView.findViewById(R.id.diliver_line);
        }
    }
}
