/*
 * Adapts the comment list so an image-text item's pictures sit above the comments. Row 0 is one
 * header row, rows 1 to n are the n images, row n+1 is the comment count row, and later rows
 * belong to CommentAdapter. setData swaps the image list and redraws all rows. Image rows are
 * sized to the content width and loaded through the fragment-bound loader, and a click opens a
 * preview of the whole list. The count row can be redrawn alone through payload 4, which
 * notifyCommentCountChanged sends.
 */
package com.solrino.group.detail.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.ImgInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoadListener;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ImageUtil;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.comment.CommentActionListener;
import com.solrino.comment.CommentAdapter;
import com.solrino.dynamic.DynamicItemViewHolder;
import com.solrino.group.R;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.OnSingleClickListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.bean.Image;
import pl.droidsonroids.gif.GifDrawable;

/**
 * 动态图片类型的详情Adapter
 */
public class ImageCommentAdapter extends CommentAdapter {

    private static final int TYPE_IMAGE = -10;
    private static final int TYPE_GIF = -20;
    /**
     * The count row's view type is its layout id, so onCreateViewHolder can inflate viewType
     * directly.
     */
    private static final int TYPE_COUNT = R.layout.group_item_comment_count_detail;

    /**
     * This field is read on click to pass the poster's nickname to the preview.
     */
    TimelineItemResp item;
    private List<ImgInfo> imageList;
    private Fragment fragment;
    private int contentWidth;
    private int verticalMargin;
    private int sideMargin;

    public ImageCommentAdapter(Fragment fragment, CommentActionListener listener, int itemType) {
        super(fragment.getContext(), listener, itemType);
        Context context = fragment.getContext();
        this.fragment = fragment;
        // For example, a 1080 px screen at density 3 gives 1080 − 108 = 972 px of content width;
        // the margins are 10 dp between images and 12 dp on each side.
        contentWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 36.0F);
        verticalMargin = DensityUtils.dip2px(context, 10.0F);
        sideMargin = DensityUtils.dip2px(context, 12.0F);
    }

    public void setData(TimelineItemResp item) {
        this.item = item;
        // When the item or its image text is null, the old image list and rows are kept even
        // though item is replaced.
        if (null != item && null != item.getImgTxtResp()) {
            imageList = item.getImgTxtResp().getImgList();
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType == TYPE_IMAGE) {
            View imgView = LayoutInflater.from(context).inflate(R.layout.group_item_img_detail, parent, false);
            return new ImageViewHolder(imgView);
        } else if (viewType == TYPE_GIF) {//gif
            View imgView = LayoutInflater.from(context).inflate(R.layout.group_item_img_detail, parent, false);
            return new DynamicItemViewHolder(imgView);
        } else if (viewType == TYPE_COUNT) {
            View countView = LayoutInflater.from(context).inflate(viewType, parent, false);
            return new CommentCountViewHolder(countView);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only rows 1 to n get an image type, so the list exists whenever this branch runs.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_IMAGE || viewType == TYPE_GIF) {
            ImgInfo imgInfo = getImageInfo(position);
            if (imgInfo != null) {
                int heightImg;
                int height = imgInfo.getHeight();
                int width = imgInfo.getWidth();
                // Height keeps the image's aspect at content width: for a 600×800 image and width
                // 972, 972×800/600 = 1296. Unknown dimensions give a square row.
                if (width > 0 && height > 0) {
                    int half = contentWidth * height;
                    heightImg = half / width;
                } else {
                    heightImg = contentWidth;
                }
                // Heights are clamped to 30..8000. Clamped rows crop to the fixed box, and rows in
                // range stretch to fit. For example, a 100×20000 image at width 972 computes to
                // 194400 and is cropped at 8000.
                if (heightImg > 8000) {
                    ((ImageView) holder.itemView).setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ((ImageView) holder.itemView).setAdjustViewBounds(false);
                    heightImg = 8000;
                } else if (heightImg < 30) {
                    ((ImageView) holder.itemView).setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ((ImageView) holder.itemView).setAdjustViewBounds(false);
                    heightImg = 30;
                } else {
                    ((ImageView) holder.itemView).setScaleType(ImageView.ScaleType.FIT_XY);
                    ((ImageView) holder.itemView).setAdjustViewBounds(true);
                }
                ViewGroup.LayoutParams imageParams = holder.itemView.getLayoutParams();
                // Size and margins are only set when the params are RecyclerView ones. The first
                // image, at row 1, gets no top margin, and later images get 10 dp.
                if (imageParams instanceof RecyclerView.LayoutParams) {
                    imageParams.width = contentWidth;
                    imageParams.height = heightImg;
                    if (position == 1) {
                        ((RecyclerView.LayoutParams) imageParams).topMargin = 0;
                    } else {
                        ((RecyclerView.LayoutParams) imageParams).topMargin = verticalMargin;
                    }
                    ((RecyclerView.LayoutParams) imageParams).leftMargin = sideMargin;
                    ((RecyclerView.LayoutParams) imageParams).rightMargin = sideMargin;
                    holder.itemView.setLayoutParams(imageParams);
                }
                String url = imgInfo.getUrl();
                // A GIF URL is loaded as a file and decoded into a GifDrawable over a grey
                // placeholder; other URLs load directly into the view.
                if (ImageUtil.isGif(url)) {
                    ((ImageView) holder.itemView).setImageResource(R.color.color_f4f4f4);
                    final ImageLoadListener<File> loadListener = new ImageLoadListener<File>() {
                        @Override
                        public boolean onLoadFailed(Exception e) {
                            // On failure, only the background is painted grey.
                            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.color_f4f4f4));
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(File resource) {
                            try {
                                GifDrawable gifDrawable = new GifDrawable(resource);
                                gifDrawable.setLoopCount(65530);
                                ((ImageView) holder.itemView).setImageDrawable(gifDrawable);
                            } catch (IOException e) {
                                // A file that cannot be decoded leaves the placeholder in place.
                                e.printStackTrace();
                            }
                            return false;
                        }
                    };
                    ImageLoaderUtils.loadFileCallbackFragment(fragment, url, loadListener);
                } else {
                    ImageLoaderUtils.loadFragmentWithQuality(fragment, url, (ImageView) holder.itemView,
                            R.color.color_f4f4f4, 400);
                }
                holder.itemView.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // position − 1 maps the row back to its list index, so row 1 opens image
                        // 0; the nickname falls back to "" when the login data is missing.
                        ServiceLocator.getInstance().getExtraService().showImagePreview(context, buildImageList(), position - 1,
                                item != null && item.getDataLogin() != null ? item.getDataLogin().getNickname() : "");
                    }
                });
            }
        } else if (holder instanceof CommentCountViewHolder) {
            CommentCountViewHolder viewHolder = (CommentCountViewHolder) holder;
            // The text uses the base adapter's commentCount, formatted for display.
            viewHolder.countView.setText(context.getString(R.string.common_comment_txt,
                    NumberFormatUtils.formatCount(commentCount)));
        } else {
            super.onBindViewHolder(holder, position);
        }

        // This checks CommentAdapter's own count holder, not the nested class of the same name
        // below, and hides its total and divider after every full bind.
        if (holder instanceof CommentAdapter.CommentCountViewHolder) {
            CommentAdapter.CommentCountViewHolder titleViewHolder = (CommentAdapter.CommentCountViewHolder) holder;
            titleViewHolder.totalCountView.setVisibility(View.GONE);
            titleViewHolder.divider.setVisibility(View.GONE);
        }
    }

    /**
     * Width and height are copied for each image into selector Images in list order; with no list,
     * the result is null.
     */
    private ArrayList<Image> buildImageList() {
        if (imageList == null) {
            return null;
        }
        ArrayList<Image> images = new ArrayList<>();
        int size = imageList.size();
        for (int i = 0; i < size; i++) {
            ImgInfo item = imageList.get(i);
            Image image = new Image(item.getUrl(), item.getWidth(), item.getHeight());
            images.add(image);
        }
        return images;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Only the first payload is read. For the count row, payload 4 updates just the text and
        // any other payload does nothing. Empty payloads or other rows fall back to a full bind in
        // super.
        if (!payloads.isEmpty() && holder instanceof CommentCountViewHolder) {
            Object payload = payloads.get(0);
            if (payload instanceof Integer && (int) payload == 4) {
                CommentCountViewHolder viewHolder = (CommentCountViewHolder) holder;
                viewHolder.countView.setText(context.getString(R.string.common_comment_txt,
                        NumberFormatUtils.formatCount(commentCount)));
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With no image list, getImageCount is 0, so row 1 becomes the count row.
        if (imageList == null || position <= 0 || position > imageList.size()) {

            if (position == getImageCount() + 1) {
                return TYPE_COUNT;
            }
            return super.getItemViewType(position);
        }
        ImgInfo imgInfo = getImageInfo(position);
        // Row types use DensityUtils.isGifUrl, while binding picks the loader with
        // ImageUtil.isGif.
        if (imgInfo != null && DensityUtils.isGifUrl(imgInfo.getUrl())) {
            return TYPE_GIF;
        }
        return TYPE_IMAGE;
    }

    /**
     * This assumes imageList is non-null and maps a row to index position − 1, returning null
     * outside the list.
     */
    private ImgInfo getImageInfo(int position) {
        int index = position - 1;
        if (index >= 0 && index < imageList.size()) {
            return imageList.get(index);
        }
        return null;
    }

    public int getImageCount() {
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public int getItemCount() {
        //header count is image count addition
        return super.getItemCount() + getImageCount() + getFooterCount();
    }


    @Override
    public int getHeaderCount() {
        // This is one header row plus n images plus the count row, so comments start at n + 2;
        // with 3 images, the header count is 5.
        return getHeaderRowCount() + getImageCount() + getFooterCount();
    }

    @Override
    protected void notifyCommentCountChanged() {
        // With 3 images, this redraws row 4, the count row, with payload 4, which is the value the
        // payload bind checks for.
        notifyItemChanged(getHeaderRowCount() + getImageCount(), 4);
    }

    private int getFooterCount() {
        return 1;
    }

    private int getHeaderRowCount() {
        return 1;
    }

    /**
     * Holds only the count text; it is created for view type TYPE_COUNT.
     */
    static class CommentCountViewHolder extends RecyclerView.ViewHolder {
        TextView countView;

        public CommentCountViewHolder(View itemView) {
            super(itemView);
            countView = itemView.findViewById(R.id.tv_total_comment_count);
        }
    }

    /**
     * 图片条目，itemView 为 ImageView
     */
    static class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageViewHolder(View itemView) {
            super(itemView);
        }
    }
}
