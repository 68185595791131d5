/*
 * Lists picked video paths in a RecyclerView, with an add tile when there are no paths. Each row's
 * view type is the layout resource to inflate, chosen from the orientation lists that addPath
 * fills; a path that is in none of them gets the horizontal layout. Clicks on a cover, its delete
 * icon or the add tile go to ItemActionListener. A long press starts a drag through the
 * ItemTouchHelper built from ItemDragCallback.
 */
package com.solrino.video.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.message.ItemDragCallback;
import com.solrino.base.view.CircleProgressBar;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频选择器适配
 */

public class VideoPickAdapter extends BaseRecyclerAdapter<String> {
    public final static int TYPE_DEFAULT = 1;
    /**
     * Layout ids double as view types, so onCreateViewHolder inflates whatever type it receives.
     */
    public final static int LAYOUT_VIDEO_VER = R.layout.video_item_video_pick_operate_ver;// 竖向视频
    public final static int LAYOUT_VIDEO_HOR = R.layout.video_item_video_pick_operate_hor;// 横向视频
    private final static int LAYOUT_VIDEO_TOTAL = R.layout.video_item_video_pick_operate_total;
    public final static int LAYOUT_IMG_ADD = R.layout.video_item_img_pick_operate_add;
    private Context context;
    private ItemActionListener listener;

    /**
     * Orientation lists filled by addPath. getItemViewType checks vertical, then horizontal, then
     * total, so a path in several lists takes the first match.
     */
    private List<String> verticalPaths = new ArrayList<>();
    private List<String> horizontalPaths = new ArrayList<>();
    private List<String> totalPaths = new ArrayList<>();
    private ItemTouchHelper itemTouchHelper;
    private ItemDragCallback dragCallback;

    public VideoPickAdapter(Context context) {
        this.context = context;
        // The drag callback receives this adapter. The caller has to attach the touch helper to
        // the RecyclerView for startDrag to move rows.
        dragCallback = new ItemDragCallback(this);
        itemTouchHelper = new ItemTouchHelper(dragCallback);
    }

    @Override
    public void setData(List<String> list) {
        super.setData(list);
    }

    /**
     * The picked video paths, in their current order.
     */
    public List<String> getPaths() {
        // Returns the adapter's own list rather than a copy, so changes made through it change
        // what the adapter shows.
        return data;
    }

    public ItemTouchHelper getItemTouchHelper() {
        return itemTouchHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder;
        View view;
        // Any type other than the vertical, total and add layouts, the horizontal layout included,
        // inflates the horizontal layout.
        if (viewType == LAYOUT_VIDEO_VER) {
            view = inflater.inflate(LAYOUT_VIDEO_VER, parent, false);
            holder = new VideoViewHolder(view);
        } else if (viewType == LAYOUT_VIDEO_TOTAL) {
            view = inflater.inflate(LAYOUT_VIDEO_TOTAL, parent, false);
            holder = new VideoViewHolder(view);
        } else if (viewType == LAYOUT_IMG_ADD) {
            view = inflater.inflate(LAYOUT_IMG_ADD, parent, false);
            holder = new AddViewHolder(view);
        } else {
            view = inflater.inflate(LAYOUT_VIDEO_HOR, parent, false);
            holder = new VideoViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof VideoViewHolder) {
            bindVideoItem(position, (VideoViewHolder) holder);
        } else if (holder instanceof AddViewHolder) {
            bindAddItem(position, (AddViewHolder) holder);
        }
    }

    /**
     * 绑定视频Item
     *
     * @param position 位置
     * @param holder   视图保存类
     */
    private void bindVideoItem(int position, final VideoViewHolder holder) {
        // position is only used to pick the cover. The click handlers read getAdapterPosition at
        // click time, because a drag or delete can move the row after binding, and the range check
        // skips NO_POSITION, which is -1, and stale indexes.
        String path = data.get(position);
        ImageLoaderUtils.displayImage(context, path, holder.coverView);

        holder.coverView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    int pos = holder.getAdapterPosition();
                    if (data != null && pos >= 0 && pos < data.size()) {
                        listener.onItemClick(pos, data.get(pos));
                    }
                }
            }
        });
        holder.deleteView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    int pos = holder.getAdapterPosition();
                    if (data != null && pos >= 0 && pos < data.size()) {
                        listener.onItemDelete(pos, data.get(pos));
                    }
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so it is not also handled as a click.
                itemTouchHelper.startDrag(holder);
                return true;
            }
        });
    }

    /**
     * 绑定添加Item
     *
     * @param position 位置
     * @param holder   视图保存类
     */
    private void bindAddItem(int position, AddViewHolder holder) {

        // The add tile carries no data, so position is unused.
        holder.addView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onAddClick();
                }
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end of the data are the add tile; a path in no orientation list falls
        // back to the horizontal layout.
        int type = LAYOUT_IMG_ADD;
        if (position < data.size()) {
            String path = data.get(position);
            if (verticalPaths.contains(path)) {
                return LAYOUT_VIDEO_VER;
            } else if (horizontalPaths.contains(path)) {
                return LAYOUT_VIDEO_HOR;
            } else if (totalPaths.contains(path)) {
                return LAYOUT_VIDEO_TOTAL;
            } else {
                return LAYOUT_VIDEO_HOR;
            }
        } else {
            type = LAYOUT_IMG_ADD;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // The count is 1 in every case. With no paths, the single row is the add tile at position
        // 0; with one or more paths, only the first path, at position 0, is shown.
        int size = data.size();
        if (size < 1) {
            return size + 1;
        }
        return 1;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Types 0, 1 and 2 file the path as horizontal, vertical and total. Other values are ignored,
     * and adding a path twice stores it twice.
     */
    public void addPath(String path, int type) {
        switch (type) {
            case 0:
                horizontalPaths.add(path);
                break;
            case 1:
                verticalPaths.add(path);
                break;
            case 2:
                totalPaths.add(path);
                break;
        }

    }

    /**
     * Used for every video layout, with the cover, delete icon and progress bar looked up by the
     * same ids.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        ImageView deleteView;
        CircleProgressBar progressBar;

        public VideoViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.cover_iv);
            deleteView = itemView.findViewById(R.id.iv_delete);
            progressBar = itemView.findViewById(R.id.progress_bar);
        }
    }

    static class AddViewHolder extends RecyclerView.ViewHolder {
        FrameLayout addView;

        public AddViewHolder(View itemView) {
            super(itemView);
            addView = itemView.findViewById(R.id.fl_add_img);
        }
    }

    /**
     * Each callback gets the adapter position at click time and the path at that position.
     */
    public interface ItemActionListener {
        void onItemDelete(int pos, String path);

        void onItemClick(int pos, String path);

        void onAddClick();
    }

    public void onItemDismiss(int position) {

    }
}
