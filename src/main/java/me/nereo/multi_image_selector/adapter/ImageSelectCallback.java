package me.nereo.multi_image_selector.adapter;

import android.widget.ImageView;

import me.nereo.multi_image_selector.bean.Image;
import me.nereo.multi_image_selector.bean.LocalVideo;

/**
 * Receives grid events. Camera clicks are only forwarded while the selection is below its maximum.
 */
public interface ImageSelectCallback {

    void onImageSelected(int selectedCount, Image image);

    /**
     * Called when a single image in the grid is clicked
     * @param view clicked image view
     * @param image clicked image
     */
    void onImageClick(ImageView view, Image image);

    void onVideoClick(LocalVideo video);

    /**
     * if can select image
     * @param image image to be selected
     * @return if it can select images
     */
    boolean canSelectImage(Image image);

    void onCameraClick();

}
