/*
 * Presents a full-screen share sheet over a screenshot of a given view. show() draws that view
 * into a bitmap, shows it at the preview height, writes it as PNG to imagePath on a background
 * task, and animates the preview and the button bar in. dismiss() animates them out, then closes
 * the dialog and recycles the bitmap, locking on it so the recycle and the write do not overlap. A
 * prepare method has to set imagePath before show(), because the file write, sharing and
 * save-to-gallery all read it.
 */
package com.solrino.room.grabmusic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrino.base.cache.ScreenshotQrUtils;
import com.solrino.base.log.AppLog;
import com.solrino.base.share.ShareItem;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.ShareButton;
import com.solrino.library.thread.TaskExecutor;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.density.FileUtils;
import com.solrino.room.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 抢答结果页面分享弹框
 */
public class GrabResultShareDialog extends Dialog {

    private final String logTag = "GrabResultShareDialog";

    private View contentView;
    private ImageView screenshotView;
    private Bitmap screenshot;
    private View buttonsContainer;

    private long contentId = 0; // 分享内容的id
    private String imagePath;   // 长图路径

    private Activity activity;
    private int sourceType = 0; // 分享时对的标识
    private long extraId = 0;

    /**
     * Called right after a share button hands its item to the share service.
     */
    private ShareCallback shareCallback;
    private View captureView;

    public interface ShareCallback {
        void onShareComplete();
    }

    /**
     * The layout is inflated and wired here, before onCreate sets it as the content view.
     */
    public GrabResultShareDialog(Activity activity, View captureView) {
        super(activity, R.style.dialog_no_title_background);
        this.activity = activity;
        this.captureView = captureView;
        this.contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_share_grab_music, null);
        initViews();
    }

    public void setShareCallback(ShareCallback callback) {
        this.shareCallback = callback;
    }

    private void initViews() {
        screenshotView = (ImageView) contentView.findViewById(R.id.iv_screenshot);

        buttonsContainer = contentView.findViewById(R.id.ll_share_buttons);

        View centerView = contentView.findViewById(R.id.fl_click);
        centerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        View share_save_phone = contentView.findViewById(R.id.social_share_sb_phone);
        share_save_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveToGallery();
            }
        });

        LinearLayout shareContainer = (LinearLayout) contentView.findViewById(R.id.share_container);
        // The container is cleared and refilled, first with the save-to-phone button and then with
        // one ShareButton per item from the share service.
        shareContainer.removeAllViews();
        shareContainer.addView(share_save_phone);

        List<ShareItem> shareItems = ServiceLocator.getInstance().getShareService().getShareItems(getContext());
        // 显示分享按钮
        int size = shareItems.size();
        for (int i = 0; i < size; i++) {
            final ShareItem shareItem = shareItems.get(i);
            final ShareButton button = new ShareButton(getContext());
            button.setContent(ResourceUtils.getString(shareItem.getTitleResId()), shareItem.getIconResId());
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // contentId, imagePath and shareScene are read at click time, so values set by
                    // the prepare methods after construction still apply.
                    String sourcePage = "Android_" + activity.getClass().getSimpleName();
                    String shareSource = getShareSource();
                    ServiceLocator.getInstance().getShareService().shareItem(activity, sourcePage, shareItem, contentId, shareSource, imagePath, shareScene);
                    if (shareCallback != null) {
                        shareCallback.onShareComplete();
                    }
                }
            });
            shareContainer.addView(button);
        }

        View cancelBtn = contentView.findViewById(R.id.tv_share_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    // 按内容类型取分享来源标识
    private String getShareSource() {
        // Unlisted source types give an empty string. Type 0, as set by GrabMusicResultFragment,
        // gives "1", and 12 or 20 give "6".
        String shareSource = "";
        switch (sourceType) {
            case 0:
            case 8:
                shareSource = "1";
                break;
            case 7:
                shareSource = "8";
                break;
            case 12:
            case 20:
                shareSource = "6";
                break;
            case 17:
                shareSource = "7";
                break;
        }
        return shareSource;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window gets no decor padding, fills the screen both ways and dims what lies behind
        // to 0.6.
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0.6f);
        }
    }

    public GrabResultShareDialog prepareScreenshotPath(long contentId, int sourceType) {
        this.contentId = contentId;
        this.sourceType = sourceType;
        // The name holds the source type and the content id, for example screenshot_0_42.png for
        // room 42, so shares of the same content overwrite one file. Locale.CHINA fixes how the
        // numbers are formatted.
        imagePath = StoragePaths.getImageDir() + "/" + String.format(Locale.CHINA, "screenshot_%d_%d.png", sourceType, contentId);
        return this;
    }

    private int shareScene = 0;

    /**
     * The scene is passed on to the share service with each share click.
     */
    public GrabResultShareDialog setShareScene(int value) {
        shareScene = value;
        return this;
    }


    private Object extra;
    private long secondaryId = 0;

    /**
     * 带附加字段的版本，截图文件名里带上时间戳
     */
    public GrabResultShareDialog prepareScreenshotPathWithExtra(long contentId, long authorId, Object extra, int currentStatus) {
        // Unlike prepareScreenshotPath, the current time in the name gives every call a new file.
        // The status becomes the source type for getShareSource, and the author id and extra are
        // only stored.
        this.contentId = contentId;
        this.sourceType = currentStatus;
        this.secondaryId = authorId;
        this.extra = extra;
        imagePath = StoragePaths.getImageDir() + "/" + String.format(Locale.CHINA, "screenshot_%d_%d_%d.png", currentStatus, contentId, System.currentTimeMillis());
        return this;
    }

    @Override
    public void show() {
        // The screenshot and its background write start before the entrance animation and before
        // super.show().
        captureScreenshot();

        // The buttons slide up from 187 dp below, while the preview rises 40 dp and fades from
        // half to full opacity, all over 300 ms.
        ObjectAnimator buttonAnim = ObjectAnimator.ofFloat(buttonsContainer, "translationY",
                new float[]{DensityUtils.dpToPx(activity, 187), 0});
        ObjectAnimator bitmapAnimY = ObjectAnimator.ofFloat(screenshotView, "translationY"
                , new float[]{DensityUtils.dpToPx(activity, 40), 0});
        ObjectAnimator bitmapAnimAlpha = ObjectAnimator.ofFloat(screenshotView, "alpha"
                , new float[]{0.5f, 1f});
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(buttonAnim, bitmapAnimY, bitmapAnimAlpha);
        animSet.setDuration(300);
        animSet.start();

        super.show();
    }

    @Override
    public void dismiss() {
        // The exit reverses the entrance over 400 ms and fades the preview out fully; the real
        // dismiss waits for the animation to end.
        ObjectAnimator buttonAnim = ObjectAnimator.ofFloat(buttonsContainer, "translationY",
                new float[]{0, DensityUtils.dpToPx(activity, 187)});
        ObjectAnimator bitmapAnimY = ObjectAnimator.ofFloat(screenshotView, "translationY"
                , new float[]{0, DensityUtils.dpToPx(activity, 40)});
        ObjectAnimator bitmapAnimAlpha = ObjectAnimator.ofFloat(screenshotView, "alpha"
                , new float[]{1f, 0f});
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(buttonAnim, bitmapAnimY, bitmapAnimAlpha);
        animSet.setDuration(400);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    GrabResultShareDialog.super.dismiss();
                    final Bitmap bitmap = screenshot;
                    if (bitmap != null) {
                        // Locking on the bitmap makes this recycle wait for a PNG write in
                        // progress, and the write in turn skips a bitmap that is already recycled.
                        synchronized (bitmap) {
                            if (!bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        }
                    }
                } catch (Throwable throwable) {
                }
            }
        });
        animSet.start();
    }

    private void saveToGallery() {
        String filename = System.currentTimeMillis() + ".png";
        String saveTo = StoragePaths.getImageDir() + File.separator + filename;
        // Copies only once the background write has produced the file; otherwise nothing is saved
        // and no toast appears. Each save gets a new millisecond-stamped name in the same image
        // folder.
        if (new File(imagePath).exists()) {
            FileUtils.copyFile(imagePath, saveTo);

            // The scan registers the copy with the media store so gallery apps can list it.
            MediaScannerConnection.scanFile(getContext(), new String[]{saveTo}, new String[]{"image/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    AppLog.logLiveCommon(logTag, "scan image completed, path:" + path);
                }
            });

            ToastUtils.showToast(activity.getString(R.string.long_pic_save_success));
        }
    }

    private void captureScreenshot() {
        // If no bitmap comes back, there is no preview, no resize and no file write.
        screenshot = ScreenshotQrUtils.drawViewToBitmap(captureView);
        if (screenshot != null) {
            screenshotView.setImageBitmap(screenshot);
            screenshotView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (screenshot != null) {
                        int viewHeight = screenshotView.getHeight();
                        int bitmapHeight = screenshot.getHeight();
                        int bitmapWidth = screenshot.getWidth();
                        ViewGroup.LayoutParams params = screenshotView.getLayoutParams();
                        // Keeps the screenshot's aspect ratio at the view's laid-out height: a
                        // 900-wide, 1600-tall bitmap in an 800-pixel-tall view gets width 800 /
                        // 1600 * 900 = 450.
                        params.width = (int) ((float) viewHeight / bitmapHeight * bitmapWidth);
                        screenshotView.setLayoutParams(params);
                    }
                }
            });

            // The task keeps its own reference to the bitmap, independent of later changes to the
            // screenshot field.
            final Bitmap bitmap = screenshot;
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    FileOutputStream outStream = null;
                    try {
                        // The file is created or overwritten on the executor thread, so it may not
                        // exist yet when the sheet appears.
                        outStream = new FileOutputStream(imagePath);
                        synchronized (bitmap) {
                            if (!bitmap.isRecycled()) {
                                bitmap.compress(Bitmap.CompressFormat.PNG, 90, outStream);
                            }
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (outStream != null) {
                            try {
                                outStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }
}
