/*
 * Shows a full-screen preview of a freshly captured screen image with a row of share targets, and
 * builds a share request for the channel the user picks. Callers first set the content through
 * setScreenshotTarget or setShareData. The shareType and contentId they set decide the share URL,
 * the saved file name and the Weibo text. show captures the preview, animates it in and starts
 * saveScreenshot. saveScreenshot composes an image with a QR code of getShareUrl and writes it as
 * a PNG to screenshotPath on a worker thread. Every channel handler passes that path to the share
 * service, and dismiss animates out before the real dismiss and the bitmap recycling.
 */
package com.solrino.base.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataLongPicShare;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataShareInfo;
import com.solrino.base.bean.data.DataSinaShareContent;
import com.solrino.base.bean.data.DataVideoShare;
import com.solrino.base.bean.response.ResponseShareInfo;
import com.solrino.base.bean.response.ResponseSinaShareContent;
import com.solrino.base.bean.response.ResponseVideoShare;
import com.solrino.base.cache.ScreenshotQrUtils;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.share.ShareInfo;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ShareHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.config.UrlConstants;
import com.solrino.library.thread.TaskExecutor;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * 截图分享弹框
 */
public class ShareDialog extends Dialog {
    private ShareHelper mShareHelper;
    private Activity activity;
    private View rootView;
    private ImageView screenshotView;
    private View mShareButtons;
    /**
     * Preview bitmap, captured again on each show and recycled at the end of dismiss's animation.
     */
    private Bitmap screenshotBitmap;
    /**
     * Destination of the composed PNG. Set only by setScreenshotTarget or setShareData, and passed
     * as the image path to every share channel.
     */
    private String screenshotPath;
    /**
     * Picks the branch in the Weibo handler, getShareTypeCode and getShareUrl. The values handled
     * are 0, 7, 8, 12, 17 and 20.
     */
    private int shareType = 0; // 分享类型
    private long extraId = 0l;
    private long contentId = 0l; // 直播间ID，视频ID
    /**
     * Second ID, used by type 12 (cast to int as the video page argument) and type 17 (novel share
     * info and URL). Only setShareData sets it.
     */
    private long secondaryId = 0l;
    /**
     * Type 17 expects a DataNovelDetailWithUserInfo here and type 7 a non-empty String. With
     * anything else, the Weibo handler shares nothing for those types.
     */
    private Object shareExtra;
    /**
     * Passed to every ShareInfo as its share type.
     */
    private int shareSource = 0; //分享来源
    /**
     * show and saveScreenshot read this when generating their images, so it has to be set before
     * show.
     */
    private boolean showWatermark = true; //是否显示水印

    /**
     * Inflates and binds the view tree here rather than in onCreate, because show uses
     * screenshotView before super.show triggers onCreate.
     */
    public ShareDialog(Activity activity, ShareHelper shareHelper) {
        super(activity, R.style.dialog_no_title_background);
        this.mShareHelper = shareHelper;
        this.activity = activity;
        rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_share_screen_shot, null);
        initViews();
    }

    public ShareDialog(Activity activity) {
        this(activity, null);
    }

    private void initViews() {
        this.screenshotView = (ImageView) this.rootView.findViewById(R.id.iv_screenshot);
        this.mShareButtons = this.rootView.findViewById(R.id.ll_share_buttons);

        // Registering a listener makes the preview clickable, so taps on it are consumed here and
        // do nothing.
        this.rootView.findViewById(R.id.iv_screenshot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // 点击取消
        this.rootView.findViewById(R.id.fl_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 新浪微博
        rootView.findViewById(R.id.social_share_sb_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity's simple class name is sent as the page name with every request and
                // ShareInfo built in this handler.
                final String pageName = activity.getClass().getSimpleName() + "";
                // Each share type builds its Weibo text differently, and a type not listed here
                // makes the tap do nothing. Every branch uses channel 1, an empty type code and
                // screenshotPath as the image.
                switch (shareType) {
                    case 0:
                    case 8:
                        // Fetches copywriting for contentId and uses it as the thumbnail text. A
                        // null result or null data ends silently without sharing; only a request
                        // failure shows the toast.
                        ApiRequests.getInstance().getSinaShareContent(contentId, pageName, new ResponseCallback() {
                            @Override
                            public void completed(Object result) {
                                handleSinaShare((ResponseSinaShareContent) result);
                            }

                            private void handleSinaShare(ResponseSinaShareContent result) {
                                if (null != result && null != result.getData()) {
                                    DataSinaShareContent data = result.getData();
                                    ShareInfo shareInfo = ShareInfo.ShareInfoBuilder
                                            .create(1, "", pageName, contentId)
                                            .setUrlQq(screenshotPath)
                                            .setThumbnail(data.getCopyWriter())
                                            .setShareType(shareSource)
                                            .setLogPage("1")
                                            .build();
                                    ServiceLocator.getInstance().getShareService().share(activity, shareInfo);
                                }
                            }

                            @Override
                            public void failure(Throwable error) {
                                ToastUtils.showToast(activity.getString(R.string.share_fail));
                            }
                        });
                        break;
                    case 12:
                        // secondaryId is cast to int, so only its low 32 bits reach the request.
                        ApiRequests.getInstance().fetchVideoShareByPage(
                                contentId,
                                (int) secondaryId,
                                DataVideoShare.VIDEO_SHARE_TYPE_NORMAL,
                                pageName,
                                new ResponseCallback() {
                                    @Override
                                    public void completed(Object result) {
                                        handleVideoShare((ResponseVideoShare) result);
                                    }

                                    private void handleVideoShare(ResponseVideoShare result) {
                                        if (null != result && null != result.getData()) {
                                            DataVideoShare data = result.getData();
                                            ShareInfo shareInfo = ShareInfo.ShareInfoBuilder
                                                    .create(1, "", pageName, contentId)
                                                    .setUrlQq(screenshotPath)
                                                    .setThumbnail(data.getWeiboCopywriter())
                                                    .setShareType(shareSource)
                                                    .setLogPage("1")
                                                    .build();
                                            ServiceLocator.getInstance().getShareService().share(activity, shareInfo);
                                        }
                                    }

                                    @Override
                                    public void failure(Throwable error) {
                                        ToastUtils.showToast(activity.getString(R.string.share_fail));
                                    }
                                });
                        break;
                    case 17:
                        // If shareExtra is not novel detail data, this type shares nothing.
                        if (null != shareExtra && shareExtra instanceof DataNovelDetailWithUserInfo) {
                            DataNovelDetailWithUserInfo dataNovelDetail = (DataNovelDetailWithUserInfo) shareExtra;
                            DataLogin loginUser = ServiceLocator.getInstance().getAccountService().getLoginUser();
                            // Anyone other than the logged-in author gets text built locally: no
                            // login, no author info or a different uid. The author's own share
                            // fetches the text from the server instead.
                            if (null == loginUser ||
                                    dataNovelDetail.getUserResp() == null ||
                                    loginUser.getUid() != dataNovelDetail.getUserResp().getUid()) {
                                DataLongPicShare data = new DataLongPicShare();
                                // The link comes from the novel ID and contentId and is appended
                                // to whichever Weibo template is chosen below.
                                data.setShareLongPicUrl(UrlConstants.getNovelDialogUrl(dataNovelDetail.getNovelId(), contentId));
                                DataLogin user = dataNovelDetail.getUserResp();
                                // Without author info no Weibo text is set, so the thumbnail gets
                                // whatever getWeiboCopyWriter returns without a prior set.
                                if (null != user) {
                                    // An empty introduction picks the template that takes only the
                                    // nickname and title. Otherwise the introduction is the first
                                    // format argument.
                                    if (TextUtils.isEmpty(dataNovelDetail.getIntroduce())) {
                                        String wbCopyWriter = String.format(
                                                activity.getString(R.string.novel_share_intro_wb_empty),
                                                user.getNickname(), dataNovelDetail.getTitle()
                                        );
                                        data.setWeiboCopyWriter(wbCopyWriter + data.getShareLongPicUrl());
                                    } else {
                                        String wbCopyWriter = String.format(
                                                activity.getString(R.string.novel_share_intro_wb),
                                                dataNovelDetail.getIntroduce(), user.getNickname(), dataNovelDetail.getTitle()
                                        );
                                        data.setWeiboCopyWriter(wbCopyWriter + data.getShareLongPicUrl());
                                    }
                                }
                                ShareInfo shareInfo = ShareInfo.ShareInfoBuilder
                                        .create(1, "", pageName, contentId)
                                        .setUrlQq(screenshotPath)
                                        .setThumbnail(data.getWeiboCopyWriter())
                                        .setShareType(shareSource)
                                        .setLogPage("1")
                                        .build();
                                ServiceLocator.getInstance().getShareService().share(activity, shareInfo);
                            } else {
                                // Requests share info by contentId and secondaryId. The resulting
                                // ShareInfo uses secondaryId as its ID, unlike every other branch.
                                ApiRequests.getInstance().getShareInfo(contentId, secondaryId, pageName, new ResponseCallback() {
                                    @Override
                                    public void completed(Object result) {
                                        handleShareInfo((ResponseShareInfo) result);
                                    }

                                    private void handleShareInfo(ResponseShareInfo result) {
                                        if (null != result && null != result.getData()) {
                                            DataShareInfo data = result.getData();
                                            ShareInfo shareInfo = ShareInfo.ShareInfoBuilder
                                                    .create(1, "", pageName, secondaryId)
                                                    .setUrlQq(screenshotPath)
                                                    .setThumbnail(data.getWeiboCopywriter())
                                                    .setShareType(shareSource)
                                                    .setLogPage("1")
                                                    .build();
                                            ServiceLocator.getInstance().getShareService().share(activity, shareInfo);
                                        }
                                    }

                                    @Override
                                    public void failure(Throwable error) {
                                        ToastUtils.showToast(activity.getString(R.string.share_fail));
                                    }
                                });
                            }
                        }
                        break;
                    case 20:
                        // No network call: fixed text, a space, then the type 20 URL from
                        // getShareUrl.
                        ShareInfo shareInfo = ShareInfo.ShareInfoBuilder
                                .create(1, "", pageName, contentId)
                                .setUrlQq(screenshotPath)
                                .setThumbnail(activity.getString(R.string.red_bean_tags_page_share_content)
                                        + " " + getShareUrl())
                                .setShareType(shareSource)
                                .setLogPage("1")
                                .build();
                        ServiceLocator.getInstance().getShareService().share(activity, shareInfo);
                        break;
                    case 7:
                        // Needs a non-empty String extra, which is formatted into the profile
                        // description and followed directly by the user URL. Otherwise nothing is
                        // shared.
                        if (null != shareExtra && shareExtra instanceof String && !TextUtils.isEmpty((String) shareExtra)) {
                            String intro = String.format(activity.getString(R.string.share_user_profile_desc), (String) shareExtra);
                            ShareInfo shareInfo0 = ShareInfo.ShareInfoBuilder
                                    .create(1, "", pageName, contentId)
                                    .setUrlQq(screenshotPath)
                                    .setThumbnail(
                                            intro + getShareUrl())
                                    .setShareType(shareSource)
                                    .setLogPage("1")
                                    .build();
                            ServiceLocator.getInstance().getShareService().share(activity, shareInfo0);
                        }
                        break;
                }
            }
        });

        // 微信好友
        rootView.findViewById(R.id.social_share_sb_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both WeChat handlers first check that the client is installed and stop with a
                // toast if it is not. The QQ handlers below make no such check.
                if (!ServiceLocator.getInstance().getShareService().isWechatInstalled(getContext())) {
                    ToastUtils.showToast((activity.getString(R.string.uninstall_wechat_client)));
                    return;
                }
                final String pageName = activity.getClass().getSimpleName() + "";
                // Channel 2 with the code from getShareTypeCode. Unlike Weibo, no text is fetched
                // or built.
                ShareInfo shareInfo =
                        ShareInfo.ShareInfoBuilder.create(2, getShareTypeCode(), pageName, contentId)
                                .setUrlQq(screenshotPath)
                                .setShareType(shareSource)
                                .setLogPage("1")
                                .build();
                ServiceLocator.getInstance().getShareService().share(activity, shareInfo);
            }
        });

        // 朋友圈
        rootView.findViewById(R.id.social_share_sb_wechat_timeline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ServiceLocator.getInstance().getShareService().isWechatInstalled(getContext())) {
                    ToastUtils.showToast((activity.getString(R.string.uninstall_wechat_client)));
                    return;
                }
                final String pageName = activity.getClass().getSimpleName() + "";
                // Same as the friend share but channel 3.
                ShareInfo shareInfo =
                        ShareInfo.ShareInfoBuilder.create(3, getShareTypeCode(), pageName, contentId)
                                .setUrlQq(screenshotPath)
                                .setShareType(shareSource)
                                .setLogPage("1")
                                .build();
                ServiceLocator.getInstance().getShareService().share(activity, shareInfo);
            }
        });

        // 分享到QQ
        rootView.findViewById(R.id.social_share_sb_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String pageName = activity.getClass().getSimpleName() + "";
                // Channel 4. The Qzone handler below uses channel 5.
                ShareInfo shareInfo =
                        ShareInfo.ShareInfoBuilder.create(4, getShareTypeCode(), pageName, contentId)
                                .setUrlQq(screenshotPath)
                                .setShareType(shareSource)
                                .setLogPage("1")
                                .build();
                ServiceLocator.getInstance().getShareService().share(activity, shareInfo);
            }
        });

        // 空间
        rootView.findViewById(R.id.social_share_sb_qq_zone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String pageName = activity.getClass().getSimpleName() + "";
                ShareInfo shareInfo =
                        ShareInfo.ShareInfoBuilder.create(5, getShareTypeCode(), pageName, contentId)
                                .setUrlQq(screenshotPath)
                                .setShareType(shareSource)
                                .setLogPage("1")
                                .build();
                ServiceLocator.getInstance().getShareService().share(activity, shareInfo);
            }
        });

        // 取消
        rootView.findViewById(R.id.tv_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Maps shareType to the type code sent by the non-Weibo channels: 0 and 8 give "1", 7 gives
     * "8" and 17 gives "7". Types 12 and 20, and any other value, give an empty string.
     */
    private String getShareTypeCode() {
        switch (shareType) {
            case 0:
            case 8:
                return "1";
            case 12:
                return "";
            case 20:
                return "";
            case 7:
                return "8";
            case 17:
                return "7";
            default:
                return "";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootView);
        // Zero decor padding and a MATCH_PARENT layout make the content fill the whole window. The
        // dim behind it is set to 60%.
        Window window = getWindow();
        if (null != window) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0.6f);
        }
    }

    /**
     * @param id 分享内容ID
     */
    public ShareDialog setScreenshotTarget(long id, int shareType) {
        this.contentId = id;
        this.shareType = shareType;
        // The name depends only on type and ID, e.g. type 12 with id 345 gives
        // screenshot_12_345.png in the image dir. So showing again for the same content overwrites
        // the same file. The fixed locale keeps the numbers' formatting independent of the device
        // locale. secondaryId and shareExtra keep any earlier values.
        this.screenshotPath = StoragePaths.getImageDir() + "/" + String.format(Locale.CHINA, "screenshot_%d_%d.png", shareType, id);
        return this;
    }

    /**
     * 设置分享来源
     *
     * @param source 分享来源
     */
    public ShareDialog setSource(int source) {
        this.shareSource = source;
        return this;
    }

    /**
     * @param id          分享内容ID
     * @param extraId     附加ID
     * @param shareExtra  分享用额外的信息
     * @param shareType   分享类型
     */
    public ShareDialog setShareData(long id, long extraId, Object shareExtra, int shareType) {
        this.contentId = id;
        this.shareType = shareType;
        this.secondaryId = extraId;
        this.shareExtra = shareExtra;
        // The extraId argument goes into secondaryId, not the extraId field. The millisecond
        // timestamp as the third name field gives each call a new file, so earlier files are not
        // overwritten.
        this.screenshotPath = StoragePaths.getImageDir() + "/" + String.format(Locale.CHINA, "screenshot_%d_%d_%d.png", shareType, id, System.currentTimeMillis());
        return this;
    }

    /**
     * Also the QR content in saveScreenshot. Type 17 passes secondaryId before contentId. An
     * unknown type yields an empty string, which still goes to the QR generator.
     */
    public String getShareUrl() {
        switch (shareType) {
            case 0:
            case 8:
                return UrlConstants.getRoomUrl(contentId);
            case 12:
                return UrlConstants.getVideoUrl(contentId);
            case 17:
                return UrlConstants.getNovelDialogUrl(secondaryId, contentId);
            case 20:
                return "https://www.share-app.example/schememelink/download";
            case 7:
                return UrlConstants.getRoomUserUrl(contentId);
            default:
                return "";

        }
    }

    /**
     * 保存图片信息
     */
    private void saveScreenshot() {
        Bitmap screenshot;

        // The app icon is decoded fresh on each save and handed to the merge step as the QR logo.
        Bitmap logoBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_app);
        final String qrText = getShareUrl();
        // A null result skips writing, so this call leaves no file at screenshotPath.
        screenshot = ScreenshotQrUtils.generateMergedShareImage(activity, qrText, logoBitmap, showWatermark);

        final Bitmap screenshot2 = screenshot;
        if (null != screenshot) {
            // Writing runs on TaskExecutor, so the disk I/O stays off the UI thread. show has
            // already displayed the dialog by the time this runs.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(screenshotPath);
                        // PNG is lossless, so compress ignores the quality value 90.
                        if (!screenshot2.isRecycled()) {
                            screenshot2.compress(Bitmap.CompressFormat.PNG, 90, fos);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // Both bitmaps are recycled after the write attempt, whether or not it
                        // succeeded. Neither may be used after this point.
                        logoBitmap.recycle();
                        screenshot2.recycle();
                    }
                }
            });
        }
    }

    @Override
    public void show() {
        // Returns silently without an activity, while the activity is finishing or when the dialog
        // is already showing. Repeated calls therefore do not capture or save again.
        if (null == activity) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        if (isShowing()) {
            return;
        }

        // A new preview is captured on every show and replaces screenshotBitmap.
        screenshotBitmap = ScreenshotQrUtils.generateScreenShot(activity, true, showWatermark);
        screenshotView.setImageBitmap(screenshotBitmap);
        screenshotView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (null != screenshotBitmap) {
                    int viewHeight = screenshotView.getHeight();
                    int bitmapHeight = screenshotBitmap.getHeight();
                    int bitmapWidth = screenshotBitmap.getWidth();

                    ViewGroup.LayoutParams params = screenshotView.getLayoutParams();
                    // The width follows the view's laid-out height to keep the bitmap's aspect
                    // ratio. E.g. height 800 with a 1080x1920 bitmap gives 800 / 1920 * 1080 =
                    // 450. The listener is never removed, so this runs again on every layout pass.
                    params.width = (int) ((float) viewHeight / bitmapHeight * bitmapWidth);
                    screenshotView.setLayoutParams(params);
                }
            }
        });

        // 动画
        ObjectAnimator buttonsAnim = ObjectAnimator.ofFloat(mShareButtons, "translationY", DensityUtils.dip2px(activity, 187.0F), 0);
        ObjectAnimator imgMoveAnim = ObjectAnimator.ofFloat(screenshotView, "translationY", DensityUtils.dip2px(activity, 40.0F), 0);
        ObjectAnimator imgAlphaAnim = ObjectAnimator.ofFloat(screenshotView, "alpha", 0.5f, 1f);
        // The buttons slide up from 187dp below while the preview rises 40dp and fades from half
        // to full opacity, all over 300 ms.
        AnimatorSet imgAnimatorSet = new AnimatorSet();
        imgAnimatorSet.playTogether(buttonsAnim, imgMoveAnim, imgAlphaAnim);
        imgAnimatorSet.setDuration(300);
        imgAnimatorSet.start();

        // On the first show, super.show runs onCreate, so the window setup happens after the
        // animation has started.
        super.show();

        // Saving starts only once the dialog is visible, and the file itself is written
        // asynchronously.
        saveScreenshot();
    }

    @Override
    public void dismiss() {
        // 动画
        ObjectAnimator buttonsAnim = ObjectAnimator.ofFloat(mShareButtons, "translationY", 0, DensityUtils.dip2px(activity, 187.0F));
        ObjectAnimator imgMoveAnim = ObjectAnimator.ofFloat(screenshotView, "translationY", 0, DensityUtils.dip2px(activity, 40.0F));
        ObjectAnimator imgAlphaAnim = ObjectAnimator.ofFloat(screenshotView, "alpha", 1f, 0f);
        // Reverses show's animation over 400 ms, fading the preview fully out. The dialog stays
        // visible until the animation ends, and every close path goes through this.
        AnimatorSet imgAnimatorSet = new AnimatorSet();
        imgAnimatorSet.playTogether(buttonsAnim, imgMoveAnim, imgAlphaAnim);
        imgAnimatorSet.setDuration(400);
        imgAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Any throwable from dismissing or recycling is swallowed, so the animation
                // callback cannot crash.
                try {
                    // Calls Dialog's own dismiss and bypasses this override, which would otherwise
                    // start another animation.
                    ShareDialog.super.dismiss();
                    // The preview is recycled only once the window has been dismissed.
                    if (null != screenshotBitmap && !screenshotBitmap.isRecycled()) {
                        screenshotBitmap.recycle();
                    }
                } catch (Throwable error) {

                }
            }
        });
        imgAnimatorSet.start();
    }

    /**
     * The watermark flag applies both to the preview and to the saved share image.
     */
    public boolean isShowWatermark() {
        return showWatermark;
    }

    /**
     * Set this before show. Changing it while the dialog is showing affects neither image.
     */
    public void setShowWatermark(boolean showWatermark) {
        this.showWatermark = showWatermark;
    }
}
