package com.solrino.base.storage;

import android.app.Activity;
import android.net.Uri;

import com.solrino.base.utils.CameraUtils;

import java.lang.ref.SoftReference;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * Picks images or camera photos from external storage through the system UI.
 */
public class MediaPicker {

    /**
     * Opens the system camera to capture an image into {@code uri}.
     *
     * @param activity    The activity.
     * @param uri         The target URI used by the camera.
     * @param requestCode The request code for the result callback.
     */
    public static void openCamera(Activity activity, Uri uri, int requestCode) {
        // Skips the camera when there is no activity or it is already destroyed, since no result
        // could be delivered.
        if (activity != null && !activity.isDestroyed()) {
            CameraUtils.startCamera(activity, uri, requestCode);
        }
    }

    /**
     * Opens the system picker to retrieve an image from external storage.
     *
     * @param activity    The activity.
     * @param uri         The target URI used by the picker.
     * @param requestCode The request code for the result callback.
     */
    public static void openPhoto(final Activity activity, final Uri uri, final int requestCode) {
        if (activity != null && !activity.isDestroyed()) {
            // The picker opens only after StorageManager reports that storage permission is
            // granted; the activity is held softly and the denied dialog may show.
            StorageManager.getInstance().a(new SoftReference<>(activity), true,
                    new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // Runs later from the permission callback, so the activity captured
                            // here may have been destroyed by then.
                            CameraUtils.startPhoto(activity, uri, requestCode);
                        }
                    });
        }
    }

    /**
     * Opens the application picker for multi-image selection.
     *
     * @param activity    The activity.
     * @param requestCode The request code for the result callback.
     */
    public static void openMultiImageSelector(final MultiImageSelector selector,
                               final Activity activity,
                               final int requestCode) {
        // A null selector, a null activity or a destroyed activity means nothing is opened and no
        // permission is requested.
        if (selector != null && activity != null && !activity.isDestroyed()) {
            StorageManager.getInstance().a(new SoftReference<>(activity), true,
                    new PermissionCallback() {
                @Override
                public void onGranted() {
                    // Runs only when permission is granted; on denial nothing is opened.
                    selector.a(activity, requestCode);
                }
            });
        }
    }

    /** Same as openMultiImageSelector. */
    public static void start(MultiImageSelector selector, Activity activity, int requestCode) {
        openMultiImageSelector(selector, activity, requestCode);
    }
}
