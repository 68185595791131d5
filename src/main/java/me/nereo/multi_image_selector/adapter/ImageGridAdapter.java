/*
 * Feeds a RecyclerView grid of local images and videos, optionally led by a camera cell, and keeps
 * an ordered multi-selection of images capped at maxSelectCount. While the camera cell is shown,
 * every adapter position is one past its index in items, and getItemViewType, getItem and both
 * bind methods apply that same offset. Selection lives in selectedImages together with each
 * Image's checkedOrder. Tapping a cell's select frame runs toggleSelection, which renumbers
 * orders, animates the thumbnail scale, and then asks for either a full refresh or a payload
 * refresh that goes through the lighter bind overload. A tapped video reaches the callback only
 * while no image is selected. setItems has to run before selectByPaths, since paths are matched
 * against the current items.
 */
package me.nereo.multi_image_selector.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solrino.opensource.R;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.bean.IMultiTypeSign;
import me.nereo.multi_image_selector.bean.Image;
import me.nereo.multi_image_selector.bean.LocalVideo;
import me.nereo.multi_image_selector.utils.ImageFileUtils;
import me.nereo.multi_image_selector.utils.TimeUtils;
import com.solrino.library.view.SquareFrameLayout;

public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType. TYPE_CAMERA is only produced for position 0 while
     * showCamera is true, and any entry that is not a LocalVideo is drawn as TYPE_IMAGE.
     */
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_VIDEO = 2;

    private Context context;
    private LayoutInflater inflater;

    /**
     * A selected thumbnail is drawn at 1.2 times its size; the select and deselect animations
     * interpolate between this and normalScale.
     */
    private final float selectedScale = 1.20f;
    private final float normalScale = 1.0f;

    private boolean showCamera = false;
    private boolean showSelectIndicator = true;

    /**
     * Width of one grid column in pixels, the screen width split evenly by column: a 1080 px wide
     * screen with 4 columns gives 270. Integer division drops the remainder, and a column of 0
     * throws ArithmeticException.
     */
    final int itemWidth;

    /**
     * Backing list of grid entries, mixing Image and LocalVideo; after a non-empty setItems it is
     * the very list the caller passed in.
     */
    private List<IMultiTypeSign> items = new ArrayList<>();
    /**
     * Images currently selected, in the order they were added. The number shown on each badge
     * comes from the image's checkedOrder, not from its index here.
     */
    private List<Image> selectedImages = new ArrayList<>();

    private ImageSelectCallback selectCallback;
    /**
     * Largest allowed gif size, compared against Image.getSize(); the default 0 disables the
     * check.
     */
    private int maxGifSize;
    private int maxSelectCount;

    /**
     * Screen width is read with Display.getSize on API 13 and later and with the older getWidth
     * call below that, then split by column to give itemWidth.
     */
    public ImageGridAdapter(Context context, boolean showCamera, int column, int maxSelectCount) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
        this.showCamera = showCamera;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int widthPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            widthPixels = size.x;
        } else {
            widthPixels = wm.getDefaultDisplay().getWidth();
        }

        itemWidth = widthPixels / column;
        this.maxSelectCount = maxSelectCount;
    }

    public void setShowSelectIndicator(boolean showSelectIndicator) {
        this.showSelectIndicator = showSelectIndicator;
    }

    /**
     * Returning early when nothing changes avoids a needless full refresh. A real change shifts
     * every position by one, so the whole grid must be rebound.
     */
    public void setShowCamera(boolean b) {
        if (showCamera == b) return;
        showCamera = b;
        notifyDataSetChanged();
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    /**
     * Each path's badge number is its index in the list plus one, so a path with no matching item
     * still uses up a number: for paths [a, missing, c], a gets 1 and c gets 3. An image already
     * in the selection keeps its place in selectedImages but has its checkedOrder overwritten.
     * Only matches in the current items count.
     */
    public void selectByPaths(ArrayList<String> paths) {
        if (paths != null && paths.size() > 0) {
            for (int i = 0; i < paths.size(); i++) {
                Image image = findImageByPath(paths.get(i));
                if (image != null) {
                    image.setCheckedOrder(i + 1);
					if (!selectedImages.contains(image)) 
						selectedImages.add(image);
                }
            }
            // The grid is refreshed whenever the selection is non-empty afterwards, including a
            // selection that was already non-empty before this call and gained nothing.
            if (selectedImages.size() > 0) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Linear scan returning the first Image whose path equals the given one, ignoring case. Videos
     * are skipped, and a null argument never matches.
     */
    private Image findImageByPath(String path) {
        if (items != null && items.size() > 0) {
            for (IMultiTypeSign sign : items) {
                if (sign instanceof Image && ((Image) sign).path.equalsIgnoreCase(path)) {
                    return (Image) sign;
                }
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just adapter positions, so they shift whenever the camera cell is toggled or the
        // items change.
        return position;
    }

    /**
     * A non-empty list replaces items by reference. A null or empty one clears the list currently
     * held instead, which is whatever list an earlier call handed in. The selection is left
     * untouched either way.
     */
    public void setItems(List<IMultiTypeSign> images) {
        if (images != null && images.size() > 0) {
            items = images;
        } else {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The camera cell reuses ImageViewHolder with its own layout. Only this holder gets the
        // label margin, given in dp and converted by setViewTopMargin.
        if (isShowCamera() && viewType == TYPE_CAMERA) {
            View view = inflater.inflate(R.layout.mis_list_item_camera, parent, false);
            ImageViewHolder cameraHolder = new ImageViewHolder(view);
            // camera label sits lower when no select indicator is shown
            if (showSelectIndicator) {
                setViewTopMargin(cameraHolder.cameraText, 37);
            } else {
                setViewTopMargin(cameraHolder.cameraText, 45);
            }
            return cameraHolder;
        }
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_VIDEO) {
            View view = inflater.inflate(R.layout.mis_list_item_video, parent, false);
            holder = new VideoViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.mis_list_item_image, parent, false);
            holder = new ImageViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a normal bind. A payload, as sent by
        // notifyItemChanged(position, 1) from the selection code, redraws thumbnail, badge and
        // overlay without calling setImageClickListeners or setVideoClickListener, so the
        // listeners from the full bind stay in place.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Unlike the full bind, this path skips every cell while items is empty, the camera
            // cell included.
            if (items.size() == 0) return;
            if (holder instanceof ImageViewHolder) {
                if (showCamera && position < 1) {
                    ((ImageViewHolder) holder).cameraText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same guard as the camera listener set in the full bind.
                            if (selectedImages.size() >= maxSelectCount) {
                                Toast.makeText(context,
                                    String.format(context.getResources().getString(R
                                        .string.select_photo_more_than_max), maxSelectCount),
                                    Toast.LENGTH_SHORT).show();
                            } else {
                                if (selectCallback != null) {
                                    selectCallback.onCameraClick();
                                }
                            }
                        }
                    });
                    return;
                }
                // Maps the adapter position to an items index: with the camera shown, position 3
                // reads items[2].
                IMultiTypeSign sign = items.get(showCamera ? position -1 : position);
                if (sign == null || !(sign instanceof Image)) {
                    return;
                }
                Image image = (Image) sign;
                if (showSelectIndicator) {
                    ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                    imageViewHolder.selectStatusFrame.setVisibility(View.VISIBLE);
                    bindSelectState(imageViewHolder, image);
                } else {
                    ((ImageViewHolder) holder).selectStatusFrame.setVisibility(View.GONE);
                }

                // A thumbnail is loaded only when its file still exists on disk. Otherwise the
                // cell's root gets the error drawable as background and nothing is loaded into the
                // image view.
                File imgFile = new File(image.path);
                if (imgFile.exists()) {
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.centerCrop();

                    // glide directly display image
                    Glide.with(context)
                        .load(imgFile)
                        .apply(requestOptions)
                        .into(((ImageViewHolder) holder).imageView);
                    if (ImageFileUtils.isGif(image.path)) {
                        ((ImageViewHolder) holder).gifTag.setVisibility(View.VISIBLE);
                    } else {
                        ((ImageViewHolder) holder).gifTag.setVisibility(View.GONE);
                    }
                } else {
                    ((ImageViewHolder) holder).rootView.setBackgroundResource(com.solrino.opensource.R.drawable.mis_default_error);    // setting default error image
                }
            } else if (holder instanceof VideoViewHolder) {
                IMultiTypeSign sign = items.get(showCamera ? position - 1 : position);
                if (sign != null && sign instanceof LocalVideo) {
                    LocalVideo video = (LocalVideo) sign;

                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.centerCrop();

                    Glide.with(context)
                        .load(video.getThumbPath())
                        .apply(requestOptions)
                        .into(((VideoViewHolder) holder).imageView);
                    ((VideoViewHolder) holder).durationText.setText(TimeUtils
                        .formatDuration(video.getDuration()));
                    // Videos are dimmed as soon as any image is selected, matching
                    // setVideoClickListener, which refuses a video while images are selected.
                    if (selectedImages.size() > 0) {
                        ((VideoViewHolder) holder).disableOverlay.setVisibility(View.VISIBLE);
                    } else {
                        ((VideoViewHolder) holder).disableOverlay.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Full bind used for new or recycled cells. Besides drawing the cell, it attaches the click
     * listeners for this position.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // With an empty list, only the camera cell (when shown) is bound.
        if (items.size() == 0 && !showCamera) return;
        if (holder instanceof ImageViewHolder) {
            if (showCamera && position < 1) {
                ((ImageViewHolder) holder).cameraText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The camera opens only while the selection has room. At maxSelectCount a
                        // toast naming the limit is shown instead, and the callback is not called.
                        if (selectedImages.size() >= maxSelectCount) {
                            Toast.makeText(context,
                                String.format(context.getResources().getString(R
                                    .string.select_photo_more_than_max), maxSelectCount),
                                Toast.LENGTH_SHORT).show();
                        } else {
                            if (selectCallback != null) {
                                selectCallback.onCameraClick();
                            }
                        }
                    }
                });
                return;
            }
            IMultiTypeSign sign = items.get(showCamera ? position -1 : position);
            if (sign == null || !(sign instanceof Image)) {
                return;
            }
            Image image = (Image) sign;
            if (showSelectIndicator) {
                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                imageViewHolder.selectStatusFrame.setVisibility(View.VISIBLE);
                bindSelectState(imageViewHolder, image);
            } else {
                ((ImageViewHolder) holder).selectStatusFrame.setVisibility(View.GONE);
            }

            File imgFile = new File(image.path);
            if (imgFile.exists()) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.centerCrop();

                // glide directly display image
                Glide.with(context)
                    .load(imgFile)
                    .apply(requestOptions)
                    .into(((ImageViewHolder) holder).imageView);

                // The gif badge is set in both directions so a recycled cell does not keep a tag
                // from its previous image.
                if (ImageFileUtils.isGif(image.path)) {
                    ((ImageViewHolder) holder).gifTag.setVisibility(View.VISIBLE);
                } else {
                    ((ImageViewHolder) holder).gifTag.setVisibility(View.GONE);
                }
            } else {
                ((ImageViewHolder) holder).rootView.setBackgroundResource(com.solrino.opensource.R.drawable.mis_default_error);    // setting default error image
            }
            // The listeners capture this bind's position and call getItem(position) at click time.
            // They depend on setItems and setShowCamera triggering a full rebind whenever
            // positions change.
            setImageClickListeners((ImageViewHolder) holder, position);
        } else if (holder instanceof VideoViewHolder) {
            IMultiTypeSign sign = items.get(showCamera ? position - 1 : position);
            if (sign != null && sign instanceof LocalVideo) {
                LocalVideo video = (LocalVideo) sign;

                RequestOptions requestOptions = new RequestOptions();
                requestOptions.centerCrop();

                Glide.with(context)
                    .load(video.getThumbPath())
                    .apply(requestOptions)
                    .into(((VideoViewHolder) holder).imageView);
                ((VideoViewHolder) holder).durationText.setText(TimeUtils
                    .formatDuration(video.getDuration()));
                if (selectedImages.size() > 0) {
                    ((VideoViewHolder) holder).disableOverlay.setVisibility(View.VISIBLE);
                } else {
                    ((VideoViewHolder) holder).disableOverlay.setVisibility(View.GONE);
                }
            }
            // Video cells get their tap listener only here, not in the payload bind.
            setVideoClickListener((VideoViewHolder)holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With the camera shown, position 0 is TYPE_CAMERA and position 1 looks at items[0];
        // without it, position 0 looks at items[0]. A position past the end throws
        // IndexOutOfBoundsException from the list.
        if (showCamera) {
            if (position == 0) {
                return TYPE_CAMERA;
            } else {
                IMultiTypeSign sign = items.get(position - 1);
                if (sign instanceof LocalVideo) {
                    return TYPE_VIDEO;
                }
                return TYPE_IMAGE;
            }
        } else {
            IMultiTypeSign sign = items.get(position);
            if (sign instanceof LocalVideo) {
                return TYPE_VIDEO;
            }
            return TYPE_IMAGE;
        }
    }

    /**
     * Returns null for the camera cell, which the click listeners treat as nothing to act on.
     */
    public IMultiTypeSign getItem(int position) {
        if (showCamera) {
            if (position == 0) {
                return null;
            }
            return items.get(position - 1);
        } else {
            return items.get(position);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the camera cell when shown, so an empty items list then still yields
        // one cell.
        return showCamera ? items.size() + 1 : items.size();
    }

    public boolean hasSelectedImages() {
        return selectedImages != null && !selectedImages.isEmpty();
    }

    /**
     * Sets the view's top margin in dp, converted to pixels. The view's layout params must be
     * RelativeLayout.LayoutParams, or the cast throws ClassCastException.
     */
    public void setViewTopMargin(View view,int Margin){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = dp2px(context,Margin);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Wires the two tap targets of an image cell: the select frame toggles selection, and the
     * thumbnail asks the callback to open the image.
     */
    private void setImageClickListeners(final ImageViewHolder holder, final int position) {
        holder.selectStatusFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMultiTypeSign sign = getItem(position);
                if (sign == null || !(sign instanceof Image)) return;
                Image image = (Image) getItem(position);
                if (image == null) return;
                // A maxGifSize of 0 or less turns the size check off. The check applies only to
                // gifs.
                if (maxGifSize > 0 && ImageFileUtils.isGif(image.path)) {
                    // An oversized gif is refused with a toast before the callback is consulted,
                    // so the selection stays unchanged.
                    if (image.getSize() > maxGifSize) {
                        Toast.makeText(context, context.getResources()
                        .getString(R.string.gif_select_limit_toast_big), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Selection changes only when the indicator is shown, a callback is set and
                // canSelectImage approves the image. With no callback, nothing can be selected.
                if (showSelectIndicator && selectCallback != null) {
                    if (selectCallback.canSelectImage(image)) {
                        toggleSelection(holder, image, position);
                    }
                }
            }
        });

        // item点击
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectCallback != null) {
                    IMultiTypeSign sign = getItem(position);
                    if (sign == null || !(sign instanceof Image)) {
                        return;
                    }
                    // When the selection is full, only images with a positive checkedOrder open;
                    // with room left, any image opens.
                    if (selectedImages == null || selectedImages.size() >= maxSelectCount) {
                        Image image = (Image) sign;
                        if (image.getCheckedOrder() > 0) {
                            selectCallback.onImageClick(holder.imageView, image);
                        }
                    } else {
                        selectCallback.onImageClick(holder.imageView, (Image)sign);
                    }
                }
            }
        });
    }

    private void setVideoClickListener(VideoViewHolder holder, final int position) {
        if (holder == null) {
           return;
        }

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check runs before the entry is looked up, so any video tap shows this toast
                // while images are selected.
                if (selectedImages.size() != 0) {
                    // 选择视频，只能发1个视频，不能选图片
                    Toast.makeText(context,
                        context.getResources().getString(R.string.select_only_choose_one),
                        Toast.LENGTH_SHORT).show();
                    return;
                }
                IMultiTypeSign sign = getItem(position);
                if (sign == null || !(sign instanceof LocalVideo)) return;
                LocalVideo localVideo = (LocalVideo) sign;
                // islegal returns 0 for an acceptable video. Any other value is passed to
                // getString as a string resource id for the dialog message.
                int islegal = localVideo.islegal();

                //合法
                if (islegal == 0) {
                    selectCallback.onVideoClick(localVideo);
                } else {
                    showVideoErrorDialog(context, context.getString(islegal));
                }
            }
        });
    }

    /**
     * The error dialog and its message view are built once on first use and then reused, tied to
     * the context passed on that first call.
     */
    AlertDialog errorDialog;
    // 错误dialog
    TextView messageText;
    /**
     * Any %d in the message is replaced literally with the maximum video length in minutes, rather
     * than run through String.format.
     */
    private void showVideoErrorDialog(final Context context, String message) {
        if (message.contains("%d")) {
            message = message.replace("%d", getMaxVideoTimeText());
        }

        if (errorDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View contentview = View.inflate(context, R.layout.dialog_select_video_error, null);

            TextView cancelButton = (TextView) contentview.findViewById(R.id.tv_dialog_cancel);
            View offsetSpace = contentview.findViewById(R.id.view_offset_space);

            offsetSpace.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);

            TextView enterButton = (TextView) contentview.findViewById(R.id.tv_dialog_confirm);
            messageText = (TextView) contentview.findViewById(R.id.tv_dialog_message);

            TextView titleView = (TextView) contentview.findViewById(R.id.tv_dialog_title);
            titleView.setVisibility(View.GONE);
            View close = contentview.findViewById(R.id.iv_dialog_close);
            enterButton.setText(context.getString(R.string.select_tip_know));

            builder.setView(contentview);
            errorDialog = builder.create();
            // A transparent window background means only the inflated layout's own background is
            // drawn.
            errorDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            enterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorDialog.dismiss();
                }
            });

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorDialog.dismiss();
                }
            });
        }

        messageText.setText(message);

        // A dialog already on screen is dismissed and shown again, after its text was updated
        // above.
        if (errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        errorDialog.show();
    }

    /**
     * The selected image is located with List.indexOf, so matching follows Image.equals. Removing
     * frees an order number and renumbers the images after it. Adding takes a new number, sets the
     * badge at once and animates. Adding at maxSelectCount only shows a toast.
     */
    private void toggleSelection(ImageViewHolder holder, Image image, int position) {
        int imageIndex = indexOfSelected(image);
        if (imageIndex != -1) {
            // Remove the clicked image from the selected list
            Image removedImg = selectedImages.get(imageIndex);
            selectedImages.remove(imageIndex);

            // Uses the removed image's order, so images numbered after it move down by one: orders
            // 1, 2, 3 with 2 removed become 1, 2.
            decrementCheckedOrders(removedImg.getCheckedOrder());
            animateDeselect(holder, position);  // Call the separate method for deselected image
        } else {
            if (selectedImages.size() >= maxSelectCount) {
                Toast.makeText(context, String.format(context.getResources()
                    .getString(R.string.select_photo_more_than_max), maxSelectCount), Toast
                    .LENGTH_SHORT).show();
                return;
            }

            // A new selection takes the next order after the highest one in use.
            int nextOrder = selectedImages.size() + 1;
            for (Image selected : selectedImages) {
                // Taking the larger of size plus one and the highest order plus one keeps numbers
                // unique even with gaps. Orders {1, 3} left by selectByPaths give size+1 = 3 but
                // max+1 = 4, so the new image gets 4.
                nextOrder = Math.max(nextOrder, selected.getCheckedOrder() + 1);
            }
            image.setCheckedOrder(nextOrder);
            selectedImages.add(image);

            // The badge is set right away; the rebind after the animation draws the same values.
            holder.selectStatusText.setText(String.valueOf(image.getCheckedOrder()));
            holder.selectStatusText.setBackgroundResource(com.solrino
                .opensource.R.drawable.icon_fotomix_selectbox_pitchon);

            // Call the separate method for selected image
            animateSelect(holder, position);
        }
    }

    /**
     * Each shifted image gets a payload refresh at its adapter position, which is its items index
     * plus one when the camera cell is shown.
     */
    private void decrementCheckedOrders(int removedCheckedOrder) {
        for (Image img : selectedImages) {
            int checkedOrder = img.getCheckedOrder();

            if (checkedOrder > removedCheckedOrder) {
                checkedOrder--;
                img.setCheckedOrder(checkedOrder);

                int changePosition = items.indexOf(img);
                if (showCamera) {
                    changePosition++;
                    notifyItemChanged(changePosition, 1);
                } else {
                    notifyItemChanged(changePosition, 1);
                }
            }
        }
    }

    /**
     * Scales the thumbnail from 1.0 to 1.2 over 300 ms. At animated value 0.5 the scale is 0.5 ×
     * 0.2 + 1.0 = 1.1.
     */
    private void animateSelect(ImageViewHolder holder, final int position) {
        final ImageView imageView = holder.imageView;

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                float scaleValue = value * (selectedScale - normalScale) + normalScale;
                imageView.setScaleX(scaleValue);
                imageView.setScaleY(scaleValue);
            }
        });
        // The first selection dims every video and reaching the limit overlays every unselected
        // image, so both cases rebind all cells. Otherwise only this cell gets a payload refresh.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Update state for the selected image
                if (selectedImages.size() == 1) {
                    notifyDataSetChanged();
                } else if (selectedImages.size() < maxSelectCount) {
                    notifyItemChanged(position, 1);
                } else {
                    notifyDataSetChanged();
                }
            }
        });
        valueAnimator.start();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Pauses pending Glide loads for this context and clears Glide's memory cache once the
        // adapter leaves its RecyclerView.
        Glide.with(context).pauseRequests();
        Glide.get(context).clearMemory();
    }

    /**
     * Reverse of animateSelect, shrinking from 1.2 back to 1.0 over the same 300 ms.
     */
    private void animateDeselect(ImageViewHolder holder, final int position) {
        final ImageView imageView = holder.imageView;

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0f);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                float scaleValue = value * (selectedScale - normalScale) + normalScale;
                imageView.setScaleX(scaleValue);
                imageView.setScaleY(scaleValue);
            }
        });
        // Emptying the selection re-enables videos, and dropping below the limit removes the
        // overlays, so both rebind all cells. With maxSelectCount 9, going from 9 to 8 selected
        // fails 8 < 8 and refreshes everything, while going from 8 to 7 refreshes only this cell.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Update state for the deselected image
                if (selectedImages.size() == 0) {
                    notifyDataSetChanged();
                } else if (selectedImages.size() < maxSelectCount - 1) {
                    notifyItemChanged(position, 1);
                } else {
                    notifyDataSetChanged();
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * Draws badge, overlay and scale from the current selection. A selected image shows its
     * checkedOrder and stays enlarged. An unselected one gets an empty default badge and normal
     * scale, and it gets the disabled overlay only when the selection is full.
     */
    private void bindSelectState(final ImageViewHolder holder, final Image image) {
        holder.selectStatusText.setVisibility(View.VISIBLE);
        // has select
        int indexOfSelected = selectedImages.indexOf(image);
        if (indexOfSelected != -1) {  // has been selected
            Image selectedImage = selectedImages.get(indexOfSelected);

            holder.selectStatusText.setBackgroundResource(com
                .solrino.opensource.R.drawable.icon_fotomix_selectbox_pitchon);
            holder.selectStatusText.setText(String.valueOf(selectedImage.getCheckedOrder()));

            holder.disableOverlay.setVisibility(View.GONE);

            enlargeView(holder.imageView);
        // not select
        } else {
            holder.selectStatusText.setBackgroundResource(com
                .solrino.opensource.R.drawable.icon_fotomix_selectbox_default);
            holder.selectStatusText.setText("");

            if (selectedImages.size() >= maxSelectCount) {
                holder.disableOverlay.setVisibility(View.VISIBLE);
            } else {
                holder.disableOverlay.setVisibility(View.GONE);
            }

            resetViewScale(holder.imageView);
        }
    }

    private void enlargeView(ImageView view) {
        view.setScaleY(selectedScale);
        view.setScaleX(selectedScale);
    }

    private void resetViewScale(ImageView view) {
        view.setScaleX(normalScale);
        view.setScaleY(normalScale);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 37 dp at density 2.75 is
     * 101.75, and adding 0.5 gives 102. A null context returns 0.
     */
    public static int dp2px(Context context, float dpValue) {
        if (context == null ) return 0;
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private int indexOfSelected(Image image) {
        return selectedImages.indexOf(image);
    }

    /**
     * Holder for both image cells and the camera cell. cameraText is looked up only when the
     * camera is shown at construction time, so otherwise it stays null.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        SquareFrameLayout rootView;
        FrameLayout selectStatusFrame;
        TextView selectStatusText;
        ImageView imageView;
        View disableOverlay;
        TextView cameraText;
        ImageView gifTag;

        public ImageViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_item_image);

            selectStatusFrame = itemView.findViewById(R.id.fl_select_status_frame);
            selectStatusText = itemView.findViewById(R.id.tv_select_status);

            imageView = itemView.findViewById(R.id.image);
            disableOverlay = itemView.findViewById(R.id.disable_overlay_frameLayout);
            if (isShowCamera())
                cameraText = itemView.findViewById(R.id.tv_camera);
            gifTag = itemView.findViewById(R.id.iv_gif_tag);
        }
    }

    /**
     * Holder for video cells; durationText receives the formatted video length.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        SquareFrameLayout rootView;
        ImageView imageView;
        View disableOverlay;
        TextView cameraText;
        TextView durationText;
        ImageView gifTag;

        public VideoViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_item_image);
            imageView = itemView.findViewById(R.id.image);
            disableOverlay = itemView.findViewById(R.id.disable_overlay_frameLayout);
            if (isShowCamera())
                cameraText = itemView.findViewById(R.id.tv_camera);
            durationText = itemView.findViewById(R.id.tv_video_timer);
            gifTag = itemView.findViewById(R.id.iv_gif_tag);
        }
    }

    public void setSelectCallback(ImageSelectCallback selectCallback) {
        this.selectCallback = selectCallback;
    }

    /**
     * Returns the adapter's own list, so changes made by the caller alter the selection the grid
     * draws.
     */
    public List<Image> getSelectedImages() {
        return selectedImages;
    }

    /**
     * Takes effect on the next tap, with sizes in the same units as Image.getSize().
     */
    public void setMaxGifSize(int maxGifSize) {
        this.maxGifSize = maxGifSize;
    }

    /**
     * Converts the maximum video time from milliseconds to minutes, truncated to one decimal with
     * ROUND_DOWN. Whole values drop the decimal: 60000 ms gives 1.0 and prints "1". 90000 ms gives
     * 1.5, which differs from its rounded 2, and prints "1.5". 100000 ms truncates 1.666 to "1.6".
     */
    private String getMaxVideoTimeText() {
        long videoTime = LocalVideo.getMaxVideoTime();
        Double second = Double.valueOf(videoTime * 1.0 / 1000);
        Double minute = second / 60;
        BigDecimal decimal = new BigDecimal(Double.toString(minute));
        decimal = decimal.setScale(1, BigDecimal.ROUND_DOWN);
        double value = decimal.doubleValue();
        long roundResult = Math.round(value);
        if (roundResult - value != 0) {
            return String.valueOf(value);
        } else {
            return String.format("%.0f", value);
        }
    }
}
