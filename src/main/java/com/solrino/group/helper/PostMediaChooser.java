/*
 * Drives media selection for a post: an action sheet offers a take-photo item, a select item that
 * opens the video module's picker after a storage permission request, and, when
 * LabelWorksFragment.soundRecordEnabled is set, a sound-record item, and each choice is reported
 * to analytics. The photoFile field is the shared target: showChooser prepares it, the take-photo
 * item hands its content Uri to the listener, and onActivityResult later either writes the
 * returned bitmap into it on a worker thread or deletes it. Results reach the caller only through
 * the ChooserListener set with setListener, which every callback null-checks. Separate entry
 * points open an image selector and a dialog that downloads or launches another app.
 */
package com.solrino.group.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.BaseActivity;
import com.solrino.base.log.AppLog;
import com.solrino.base.manage.ApkDownLoadManager;
import com.solrino.base.storage.PermissionCallback;
import com.solrino.base.storage.StorageManager;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.DialogHelper;
import com.solrino.base.utils.DeviceUtils;
import com.solrino.base.utils.FileProviderUtil;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.config.SchemeUrls;
import com.solrino.group.LabelWorksFragment;
import com.solrino.group.R;
import com.solrino.library.thread.TaskExecutor;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.ActionSheetDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URLDecoder;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.bean.Image;

public class PostMediaChooser {

    private static final int takePhotoId = R.id.take_photo;
    private static final int selectPhotoId = R.id.select_photo;
    private static final int soundRecordId = R.id.sound_record;

    /**
     * Reassigned every time showChooser runs, so a later result is written into whichever file the
     * last chooser prepared; onActivityResult may also set it back to null.
     */
    private File photoFile = null;
    private final String logTag = "SelectorChoose";
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs this object; that thread must have a Looper, and saveBitmap returns to it after
     * the background write.
     */
    private Handler handler = new Handler();
    private ChooserListener listener;

    /**
     * onPhotoTaken receives the capture target Uri, onImagesSelected receives a one-item list
     * after a capture or null when the capture was not completed, and onCameraReady follows the
     * video picker launch.
     */
    public interface ChooserListener {
        void onPhotoTaken(Uri path);
        void onImagesSelected(ArrayList<Image> images);
        void onCameraReady();
    }

    public void showChooser(Context context) {
        if (context == null) {
            return;
        }

        ActionSheetDialog dialog = new ActionSheetDialog(context);
        ActionSheetDialog.SelectItem[] items;

        // The sound-record item is listed first only when the static flag is set; the click
        // listener decides the action by item id, not by position.
        if (LabelWorksFragment.soundRecordEnabled) {
            items = new ActionSheetDialog.SelectItem[]{
                    new ActionSheetDialog.SelectItem(context.getString(R.string.group_publish_dynamic_dialog_item2), "", soundRecordId),
                    new ActionSheetDialog.SelectItem(context.getString(R.string.group_publish_dynamic_dialog_item0), "", takePhotoId),
                    new ActionSheetDialog.SelectItem(context.getString(R.string.group_publish_dynamic_dialog_item1), context.getString(R.string.group_publish_dynamic_dialog_itemdesc1), selectPhotoId)
            };
        } else {
            items = new ActionSheetDialog.SelectItem[]{
                    new ActionSheetDialog.SelectItem(context.getString(R.string.group_publish_dynamic_dialog_item0), "", takePhotoId),
                    new ActionSheetDialog.SelectItem(context.getString(R.string.group_publish_dynamic_dialog_item1), context.getString(R.string.group_publish_dynamic_dialog_itemdesc1), selectPhotoId)
            };
        }

        // The target file is prepared before the dialog is shown so the take-photo click can
        // return its Uri at once. On IOException photoFile keeps its previous value, which may be
        // null; without permission only a path named from the current millisecond count plus .png
        // is built, and no file is created here.
        if (StorageManager.getInstance().checkPermission()) {
            try {
                photoFile = me.nereo.multi_image_selector.utils.FileUtils.createTmpFile(context);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            photoFile = new File(StoragePaths.getImageDir(), System.currentTimeMillis() + ".png");
        }

        dialog.setSelectItems(items, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                int itemId = view.getId();
                // No capture Intent is started in this class; the listener only receives the
                // FileProvider Uri of photoFile.
                if (itemId == takePhotoId) {
                    if (listener != null) {
                        listener.onPhotoTaken(getTakePhotoUri(context));
                    }
                    trackEvent(context, "default", "post_takepicture", "1");
                } else if (itemId == selectPhotoId) {
                    // The analytics event is recorded right away, before the asynchronous
                    // permission result arrives.
                    requestCameraPermission(context);
                    trackEvent(context, "default", "post_picturelist", "1");
                } else if (itemId == soundRecordId) {
                    ServiceLocator.getInstance().getMediaService().openSoundRecord(context);
                    // This event takes its page id from BaseActivity instead of going through
                    // trackEvent, so it is only sent when context is a BaseActivity.
                    if (context instanceof BaseActivity) {
                        String pageId = ((BaseActivity) context).getCurrentPageId();
                        AnalyticsTracker.getInstance().newEvent("default", "post_audio")
                                .setEventType("1")
                                .setCurrentPage(pageId)
                                .commit();
                    }
                }
            }
        }).setCancelButton(ResourceUtils.getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                trackEvent(context, "default", "post_cancle", "1");
            }
        });

        DialogHelper.showSafely(dialog);
        dialog.setCanceledOnTouchOutside(true);
    }

    private Uri getTakePhotoUri(Context context) {
        return FileProviderUtil.getUriForFile(context, photoFile);
    }

    private void requestCameraPermission(Context context) {
        // context is cast to Activity, so this path needs an Activity context, held in a
        // SoftReference for the request. Permission is checked again in onGranted, and only when
        // it holds are the video picker opened and onCameraReady sent.
        StorageManager.getInstance().requestPermission(new SoftReference<>((Activity) context), true, new PermissionCallback() {
            @Override
            public void onGranted() {
                if (StorageManager.getInstance().checkPermission()) {
                    openVideoPicker(context);
                    if (listener != null) {
                        listener.onCameraReady();
                    }
                }
            }
        });
    }

    /**
     * RESULT_OK, with or without a bitmap, ends in handleCapturedImage; any other code discards
     * the prepared file and reports null to onImagesSelected.
     */
    public void onActivityResult(int resultCode, final Context context, final Bitmap bitmap) {
        if (resultCode == Activity.RESULT_OK) {
            saveBitmap(bitmap, context);
        } else {
            // Capture was not completed: drop the prepared photo file
            if (photoFile != null && photoFile.exists() && photoFile.delete()) {
                photoFile = null;
            }
            if (listener != null) {
                listener.onImagesSelected(null);
            }
        }
    }

    private void saveBitmap(final Bitmap bitmap, final Context context) {
        // A null bitmap skips writing and reports photoFile as it is on disk, synchronously on the
        // calling thread.
        if (bitmap == null) {
            handleCapturedImage(context);
            return;
        }

        // Falls back to a new millisecond-named PNG when no target was prepared or
        // onActivityResult cleared it.
        if (photoFile == null) {
            photoFile = new File(StoragePaths.getImageDir(), System.currentTimeMillis() + ".png");
        }

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(photoFile);
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Posted from finally, so the listener is notified on the handler's thread
                    // even when opening or writing the file threw.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handleCapturedImage(context);
                        }
                    });
                }
            }
        });
    }

    private void handleCapturedImage(Context context) {
        // Nothing is reported when photoFile is null, so the listener receives no callback in that
        // case.
        if (photoFile != null) {
            me.nereo.multi_image_selector.utils.FileUtils.scanFile(context.getApplicationContext(), photoFile.getAbsolutePath());
            Image image = new Image(photoFile.getAbsolutePath(), photoFile.getName());
            ArrayList<Image> selectedImages = new ArrayList<>();
            selectedImages.add(image);
            if (listener != null) {
                listener.onImagesSelected(selectedImages);
            }
        }
    }

    public void showDownloadNovelDialog(final Context context) {
        if (context == null) {
            return;
        }

        CommonDialog dialog = new CommonDialog(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.group_layout_download_novel_app_center_view, null);

        TextView messageView = (TextView) dialogView.findViewById(R.id.tv_dialog_message);
        messageView.setText(context.getResources().getString(R.string.group_msg_guide_download_novel));
        messageView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        // -1 and -2 are the values of ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT.
        dialog.setCustomView(dialogView, -1, -2)
                .applyDefaultStyle()
                .hideCancelButton()
                .setContentPadding(0)
                .setTitle(context.getResources().getString(R.string.group_download_kila_youdu_app))
                .setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View confirmView) {
                        String packageName = context.getResources().getString(R.string.kila_youdu_package_name);
                        // When the target app is missing, a running download only shows a toast,
                        // an APK not yet downloaded starts a download under the app name from
                        // resources, and an APK already downloaded leads to no further action
                        // here.
                        if (!DeviceUtils.isAppInstalled(context, packageName)) {
                            boolean isDownloaded = ApkDownLoadManager.getInstance()
                                    .isDownloaded("https://download.app-host.example/apk/novel_app.apk");
                            boolean isDownloading = ApkDownLoadManager.getInstance()
                                    .isDownloading("https://download.app-host.example/apk/novel_app.apk");

                            AppLog.logLiveCommon(logTag, " isDownLoading: " + isDownloading + " hasDownloaded: " + isDownloaded);
                            if (isDownloading) {
                                ToastUtils.show(context.getString(R.string.download_downLoading));
                                return;
                            }
                            if (!isDownloaded) {
                                ApkDownLoadManager.getInstance()
                                        .startDownload(context.getResources().getString(R.string.kila_youdu_app_name),
                                                "https://download.app-host.example/apk/novel_app.apk", null);
                            }
                        } else if (context != null) {
                            try {
                                // The scheme URL is decoded as UTF-8 and opened with ACTION_VIEW;
                                // an empty scheme stops the launch, and any Throwable, including
                                // startActivity finding no matching activity, is caught and
                                // printed.
                                String url = URLDecoder.decode(SchemeUrls.getKilaNovelSchemeUrl(), "UTF-8");
                                if (url == null) {
                                    return;
                                }
                                Uri uri = Uri.parse(url);
                                if (TextUtils.isEmpty(uri.getScheme()) || context == null) {
                                    return;
                                }
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                // NEW_TASK lets startActivity work when context is not an
                                // Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

        ScrollView scrollView = (ScrollView) dialogView.findViewById(R.id.scrollView_dialog);
        // The scroll area is fixed at 310dp converted to pixels on its existing layout params,
        // before the dialog is shown and laid out.
        scrollView.getLayoutParams().height = DensityUtils.dip2px(context, 310f);
        dialog.show();
    }

    public void setListener(ChooserListener listener) {
        this.listener = listener;
    }

    public void openImagePicker(final Context context) {
        // maxSelect = 9 and columnCount = 4 are passed to the builder together with fixed boolean
        // flags; the anonymous callback returns the video module's select Intent from a() and its
        // record Intent from b().
        int maxSelect = 9;
        int columnCount = 4;

        MultiImageSelector.a().c()
                .b(columnCount)
                .a(maxSelect)
                .a(false)
                .e(true)
                .f(false)
                .a(new MultiImageSelector.a_2() {
                    @Override
                    public Intent a() {
                        return ServiceLocator.getInstance().getVideoModuleService().createVideoSelectIntent(context);
                    }

                    @Override
                    public Intent b() {
                        return ServiceLocator.getInstance().getVideoModuleService().createVideoRecordIntent(context);
                    }
                })
                .a(context.getResources().getString(R.string.group_select_video_title))
                .c(true)
                .d(true)
                .a(context);
    }

    public void openVideoPicker(final Context context) {
        ServiceLocator.getInstance().getVideoModuleService().openVideoPicker(context, true);
    }

    /**
     * Events are committed only when context implements UxaPageProvider, which supplies the page
     * id; other contexts are skipped without notice. param becomes the event type, and every call
     * in this class passes "1".
     */
    public void trackEvent(Context context, String category, String action, String param) {
        if (context instanceof UxaPageProvider) {
            String pageId = ((UxaPageProvider) context).getUxaPageId();
            AnalyticsTracker.getInstance().newEvent(category, action)
                    .setEventType(param)
                    .setCurrentPage(pageId)
                    .commit();
        }
    }
}
