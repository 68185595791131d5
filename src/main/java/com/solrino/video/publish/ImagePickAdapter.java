/*
 * Feeds a grid of picked images, followed by an add tile, into a RecyclerView, capped at nine
 * cells. getItemViewType and getItemCount use the data size to decide whether the last cell is an
 * add tile. onCreateViewHolder and onBindViewHolder then build and wire the matching holder. Taps
 * on images, delete icons and the add tile go to one OnImageActionListener. A long press starts a
 * drag through the ItemTouchHelper built in the constructor, which only acts once the host
 * attaches it to its RecyclerView.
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
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.video.R;

import java.util.List;

import me.nereo.multi_image_selector.bean.Image;

/*选择图片操作适配器*/
public class ImagePickAdapter extends BaseRecyclerAdapter<Image> {

    /**
     * Cap on the total number of cells; once the data reaches it, the add tile disappears.
     */
    public static final int maxImageCount = 9;
    /**
     * The layout ids double as view-type values, so onCreateViewHolder compares the type directly
     * against them.
     */
    public static final int imageItemLayout = R.layout.video_item_img_pick_operate;
    public static final int addItemLayout = R.layout.video_item_img_pick_operate_add;
    private ItemDragCallback dragCallback;
    private ItemTouchHelper itemTouchHelper;
    private Context context;
    private OnImageActionListener listener;

    public ImagePickAdapter(Context context) {
        this.context = context;
        // The drag callback and touch helper are made once per adapter and shared by the
        // long-press handler of every bound holder.
        dragCallback = new ItemDragCallback(this);
        itemTouchHelper = new ItemTouchHelper(dragCallback);
    }

    @Override
    public void setData(List<Image> models) {
        super.setData(models);
    }

    /**
     * The picked images, in their current order.
     */
    public List<Image> getImages() {
        // Returns the backing list itself, not a copy.
        return data;
    }

    public ItemTouchHelper getItemTouchHelper() {
        return itemTouchHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder;
        if (viewType == imageItemLayout) {
            View rootView = inflater.inflate(R.layout.video_item_img_pick_operate, parent, false);
            holder = new ImageViewHolder(rootView);
        } else if (viewType == addItemLayout) {
            View rootView = inflater.inflate(R.layout.video_item_img_pick_operate_add, parent, false);
            holder = new AddImageViewHolder(rootView);
        } else {
            // Any unknown view type falls back to the image cell.
            View rootView = inflater.inflate(R.layout.video_item_img_pick_operate, parent, false);
            holder = new ImageViewHolder(rootView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ImageViewHolder) {
            bindImageHolder(position, (ImageViewHolder) holder);
        } else if (holder instanceof AddImageViewHolder) {
            bindAddHolder(position, (AddImageViewHolder) holder);
        }
    }

    private void bindImageHolder(int position, final ImageViewHolder holder) {
        final Image image = data.get(position);
        ImageLoaderUtils.loadPlainContext(context, image.path, holder.imageView);
        holder.imageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    // The position is read at click time rather than captured at bind, because
                    // drags and deletions shift items after binding; the range check drops clicks
                    // from a holder no longer in the adapter, whose position is -1.
                    int pos = holder.getAdapterPosition();
                    if (data != null && pos >= 0 && pos < data.size()) {
                        listener.onImageClick(pos, data.get(pos));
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
                        listener.onImageDelete(pos, data.get(pos));
                    }
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long press as handled once the drag has been requested.
                itemTouchHelper.startDrag(holder);
                return true;
            }
        });
    }

    private void bindAddHolder(int pos, AddImageViewHolder holder) {
        holder.addLayout.setOnClickListener(new OnSingleClickListener() {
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
        // Any position past the images is the add tile; with 3 images, positions 0 to 2 are images
        // and position 3 is the add tile.
        if (position < data.size()) {
            return imageItemLayout;
        } else {
            return addItemLayout;
        }
    }

    @Override
    public int getItemCount() {
        int count = data.size();
        // Below the cap one extra cell holds the add tile, so 4 images give 5 cells; at 9 images
        // the count stays 9 and no add tile is shown.
        if (count < maxImageCount) {
            return count + 1;
        } else {
            return maxImageCount;
        }
    }

    public void setListener(OnImageActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the three tap targets; image and delete events carry the adapter position and
     * the image found there at tap time.
     */
    public interface OnImageActionListener {
        void onImageClick(int pos, Image image);

        void onImageDelete(int pos, Image image);

        void onAddClick();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView deleteView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    static class AddImageViewHolder extends RecyclerView.ViewHolder {
        FrameLayout addLayout;

        public AddImageViewHolder(View itemView) {
            super(itemView);
            addLayout = (FrameLayout) itemView.findViewById(R.id.fl_add_img);
        }
    }
}
