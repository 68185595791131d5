/*
 * Feeds a photo grid whose first cell, while showCamera is on, is a camera button and whose other
 * cells map to images shifted by one. Selection lives in selectedImages, each picked Image
 * carrying a 1-based checked order shown on its badge; toggleSelection adds or removes, closes
 * gaps left by removals, and scale animations refresh the grid when they end. Once maxSelectCount
 * is reached, unselected cells show an overlay and the camera cell refuses clicks. An
 * ImageCallback gates selection and hears about selections, camera clicks and previews.
 */
package me.nereo.multi_image_selector.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solrino.opensource.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.bean.Image;
import com.solrino.library.view.SquareFrameLayout;

public class ImageAdapter extends BaseAdapter {
    /**
     * View types for getItemViewType; getViewTypeCount returns 2 to match these two.
     */
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_ITEM = 1;
    private Context context;
    private LayoutInflater inflater;
    private boolean showCamera = true;
    private boolean selectable = true;
    private List<Image> images = new ArrayList<>();
    /**
     * Kept in pick order; each entry's checked order drives its badge, and the list size against
     * maxSelectCount decides overlays and refusals.
     */
    private List<Image> selectedImages = new ArrayList<>();
    /**
     * Screen width divided by the column count, e.g. 1080 px over 4 columns gives 270; column must
     * be non-zero.
     */
    final int columnWidth;
    private ImageCallback callback;
    /**
     * Scale of a selected cell, matching where animateSelectScale ends.
     */
    private final float scaleSelected = 1.2f;
    private final float scaleNormal = 1.0f;
    private int maxSelectCount;
    /**
     * Stays 0 until setGifSizeLimit is called, and is compared with Image.getSize().
     */
    private int gifSizeLimit;

    public ImageAdapter(Context context, boolean showCamera, int column, int maxSelectCount) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.showCamera = showCamera;
        int width;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Display.getSize needs this API level; older releases fall back to getWidth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            width = size.x;
        } else {
            width = wm.getDefaultDisplay().getWidth();  // deprecated
        }
        columnWidth = width / column;

        this.maxSelectCount = maxSelectCount;
    }

    public void setSelectable(boolean flag){
        selectable = flag;
    }

    public void setShowCamera(boolean b){
        // No refresh when the flag is unchanged.
        if(showCamera==b) return;
        showCamera = b;
        notifyDataSetChanged();
    }

    public boolean isShowCamera(){
        return showCamera;
    }

    // 回显已选择的图片
    public void restoreSelection(ArrayList<String> list){
        if (list!=null && list.size()>0) {
            for(int i=0;i<list.size();i++){
                Image image = findImageByPath(list.get(i));
                if (image != null) {
                    image.setCheckedOrder(i+1);
                    selectedImages.add(image);
                }
            }
            if(selectedImages.size()>0){
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Linear, case-insensitive scan; the first match wins.
     */
    private Image findImageByPath(String path) {
        if (images != null && images.size() > 0) {
            for (Image image: images) {
                if (image.path.equalsIgnoreCase(path)) {
                    return image;
                }
            }
        }
        return null;
    }



    /**
     * A non-empty list is kept by reference, while null or empty clears the current one;
     * selectedImages is left as it is.
     */
    public void setImages(List<Image> imageList){
        if (imageList!=null && imageList.size()>0) {
            images = imageList;
        } else {
            images.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int i) {
        return (showCamera && i == 0) ? TYPE_CAMERA : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // The camera cell adds one position while shown.
        return showCamera?images.size()+1:images.size();
    }

    /**
     * With the camera on, position 5 maps to images.get(4) and position 0 returns null.
     */
    public Image getItem(int i) {
        if (showCamera) {
            if (i==0) return null;
            return images.get(i-1);
        }
        return images.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        // The camera cell is inflated anew on each call and ignores convertView; its click is
        // refused once the selection is full.
        if (isShowCamera() && position == 0) {
            View camView = inflater.inflate(R.layout.mis_list_item_camera, parent, false);
            ImageViewHolder holder = new ImageViewHolder(camView);
            holder.cameraText.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    if (selectedImages.size() >= maxSelectCount) {
                        Toast.makeText(context, String.format(context.getResources().getString(R.string.select_photo_more_than_max), maxSelectCount), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (callback != null) {
                        callback.onCameraClick();
                    }
                }
            });

            // 27 dp while badges are shown, 35 dp otherwise.
            if(selectable) {
                applyTopMargin(holder.cameraText, 27);
            }else{
                applyTopMargin(holder.cameraText, 35);
            }

            return camView;
        }
        ImageViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.mis_list_item_image,
                    parent, false);
            holder = new ImageViewHolder(convertView);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        if (holder != null) {
            final Image image = getItem(position);
            holder.bind(image, position);
        }
        return convertView;
    }

    public boolean hasSelectedImages() {
        return selectedImages != null && !selectedImages.isEmpty();
    }

    /**
     * The view's params are cast, so it must sit in a RelativeLayout; value is in dp.
     */
    public void applyTopMargin(View view, int value) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = dp2px(this.context, value);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Called on every bind, replacing the listeners so the captured position belongs to the row
     * this recycled view now shows.
     */
    private void bindClickListeners(final ImageViewHolder holder, final int position) {
        holder.selectStatusFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera row has no Image and is ignored. A limit of 0 or less disables the
                // size check, which applies only to GIFs.
                Image image = getItem(position);
                if (image == null) {
                    return;
                }
                // gif size don't exceed
                if (gifSizeLimit > 0 && me.nereo.multi_image_selector.utils.ImageFileUtils.isGif(image.path)
                        && image.getSize() > gifSizeLimit) {
                    Toast.makeText(context, context.getResources().getString(R.string.gif_select_limit_toast_big), Toast.LENGTH_SHORT).show();
                    return;
                }
                // canSelect is asked only while selectable is on and a callback is set, and a
                // false answer blocks the toggle.
                if (selectable && callback != null && callback.canSelect(getItem(position)))
                    toggleSelection(holder, getItem(position), position);
            }
        });
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Below maxSelectCount any image can be previewed; once full, only an image whose
                // checked order is above 0.
                if (callback != null) {
                    if (selectedImages != null && selectedImages.size() < maxSelectCount) {
                        callback.onImagePreview(holder.imageView, getItem(position));
                    } else if (getItem(position).getCheckedOrder() > 0) {
                        callback.onImagePreview(holder.imageView, getItem(position));
                    }
                }
            }
        });
    }

    /**
     * Removal closes the gap in the orders and plays the shrink animation; adding is refused at
     * maxSelectCount. callback is not null here, because the only caller checks it first.
     */
    private void toggleSelection(ImageViewHolder holder, Image image, int position) {
        int idx = indexOfSelected(image);
        if (idx != -1) {
            Image removedImage = selectedImages.get(idx);
            selectedImages.remove(idx);
            decrementCheckedOrders(removedImage.getCheckedOrder());
            // 播放缩小动画
            animateDeselectScale(holder);
        } else {
            if (selectedImages.size() >= maxSelectCount) {
                Toast.makeText(context, String.format(context.getResources().getString(R.string.select_photo_more_than_max), maxSelectCount), Toast.LENGTH_SHORT).show();
                return;
            }
            // A new pick gets the next order after the highest one in use.
            int nextOrder = selectedImages.size()+1;
            // Orders 1 and 3 with two picks start at 3 and end at 4, skipping the 3 in use.
            for (Image selected : selectedImages) {
                nextOrder = Math.max(nextOrder, selected.getCheckedOrder()+1);
            }
            image.setCheckedOrder(nextOrder);
            selectedImages.add(image);
            // The badge is set here because the grid refreshes only after the animation, and only
            // when this pick fills the selection.
            holder.selectStatusText.setText(String.valueOf(image.getCheckedOrder()));
            holder.selectStatusText.setBackgroundResource(R.drawable.icon_fotomix_selectbox_pitchon);
            animateSelectScale(holder);
        }
        callback.onImageSelected(selectedImages.size(), image);
    }

    /**
     * Orders 1, 2, 3 with 2 removed become 1, 2.
     */
    private void decrementCheckedOrders(int deletedOrder) {
        for (Image img : selectedImages) {
            int currentOrder = img.getCheckedOrder();
            if (currentOrder > deletedOrder) {
                img.setCheckedOrder(currentOrder - 1);
            }
        }
    }

    /**
     * Grows the image from 1.0 to about 1.2 over 300 ms. The refresh at the end runs only when the
     * selection has just become full, so the other cells then draw the overlay.
     */
    private void animateSelectScale(ImageViewHolder holder) {
        final ImageView view = holder.imageView;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setDuration(300);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                float scale = 1.0F + 0.20000005F * value;//1.2
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                if(selectedImages.size() == maxSelectCount){
                    notifyDataSetChanged();
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * Shrinks from about 1.2 back to 1.0, then always refreshes so the remaining badges show their
     * new orders and overlays clear.
     */
    private void animateDeselectScale(ImageViewHolder holder) {
        final ImageView view = holder.imageView;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        valueAnimator.setDuration(300);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                float scale = 1.0F + 0.20000005F * value;
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                notifyDataSetChanged();
            }
        });
        valueAnimator.start();
    }

    /**
     * Sets a bound cell's resting look to match the animation end points: selected cells show
     * their order at scale 1.2, and unselected ones are blank at 1.0 and show the overlay only
     * while the selection is full.
     */
    private void updateSelectStatus(ImageViewHolder holder, Image image) {
        holder.selectStatusText.setVisibility(View.VISIBLE);
        int selectedIndex = selectedImages.indexOf(image);

        if (selectedIndex != -1) {
            Image selectedImage = selectedImages.get(selectedIndex);
            holder.selectStatusText.setBackgroundResource(R.drawable.icon_fotomix_selectbox_pitchon);
            holder.selectStatusText.setText(String.valueOf(selectedImage.getCheckedOrder()));
            holder.disableOverlay.setVisibility(View.GONE);
            scaleUp(holder.imageView);
        } else {
            holder.selectStatusText.setBackgroundResource(R.drawable.icon_fotomix_selectbox_default);
            holder.selectStatusText.setText("");
            if (selectedImages.size() >= maxSelectCount) {
                holder.disableOverlay.setVisibility(View.VISIBLE);
            } else {
                holder.disableOverlay.setVisibility(View.GONE);
            }
            scaleDown(holder.imageView);
        }
    }

    private void scaleUp(ImageView view) {
        view.setScaleY(scaleSelected);
        view.setScaleX(scaleSelected);
    }

    private void scaleDown(ImageView view) {
        view.setScaleX(scaleNormal);
        view.setScaleY(scaleNormal);
    }

    /**
     * Adds 0.5 before truncating to round: 27 dp at density 1.5 is 40.5, plus 0.5 gives 41. A null
     * context gives 0.
     */
    public static int dp2px(Context context, float dpValue) {
        if (context == null) {
            return 0;
        }

        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    class ImageViewHolder {
        SquareFrameLayout rootLayout;
        ImageView imageView;
        FrameLayout selectStatusFrame;
        TextView selectStatusText;
        ImageView gifTag;
        TextView cameraText;
        View disableOverlay;

        /**
         * cameraText is looked up only while showCamera is on; otherwise it stays null.
         */
        ImageViewHolder(View view){
            rootLayout = (SquareFrameLayout) view.findViewById(R.id.root_item_image);
            selectStatusFrame = (FrameLayout) view.findViewById(R.id.fl_select_status_frame);
            selectStatusText = (TextView) view.findViewById(R.id.tv_select_status);
            imageView = (ImageView) view.findViewById(R.id.image);
            disableOverlay = view.findViewById(R.id.disable_overlay_frameLayout);
            if (isShowCamera()) {
                cameraText = (TextView) view.findViewById(R.id.tv_camera);
            }
            gifTag = (ImageView) view.findViewById(R.id.iv_gif_tag);
            view.setTag(this);
        }

        /**
         * A null image means the camera position, and nothing is bound. A missing file sets the
         * error background on the root layout and loads nothing.
         */
        void bind(final Image image, int position) {
            if (image == null) {
                return;
            }
            // 处理可选择状态
            if (selectable) {
                selectStatusFrame.setVisibility(View.VISIBLE);
                updateSelectStatus(this, image);
            } else {
                selectStatusFrame.setVisibility(View.GONE);
            }
            File imageFile = new File(image.path);
            if (imageFile.exists()) {
                // 显示图片
                RequestOptions options = new RequestOptions();
                options.centerCrop();
                Glide.with(context)
                      .load(imageFile)
                      .apply(options)
                        .into(imageView);
                // 显示gif的标志
                if (me.nereo.multi_image_selector.utils.ImageFileUtils.isGif(image.path)) {
                    gifTag.setVisibility(View.VISIBLE);
                } else {
                    gifTag.setVisibility(View.GONE);
                }
            } else {
                rootLayout.setBackgroundResource(R.drawable.mis_default_error);
            }
            bindClickListeners(this, position);
        }
    }

    /**
     * Matches through List.indexOf, so it follows Image.equals.
     */
    private int indexOfSelected(Image image) {
        return selectedImages.indexOf(image);
    }

    public void setCallback(ImageCallback callback){
        this.callback = callback;
    }

    /**
     * canSelect runs before each toggle, onImageSelected after each add or removal with the new
     * count, onCameraClick only while below maxSelectCount, and onImagePreview on image taps the
     * preview rule allows.
     */
    public interface ImageCallback{
        boolean canSelect(Image image);
        void onImageSelected(int count, Image image);
        void onCameraClick();
        void onImagePreview(ImageView view, Image image);
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes by the caller reach the grid.
     */
    public List<Image> getSelectedImages(){
        return selectedImages;
    }

    public void setGifSizeLimit(int sizeLimit) {
        this.gifSizeLimit = sizeLimit;
    }
}
