/*
 * Full-screen image viewer with two modes, chosen by an intent string. In local mode, picked
 * images get a title bar, a thumbnail strip and a finish button that returns the list. In network
 * mode, images get a dot indicator and a download button that can add a watermark to the fetched
 * URL. onCreate finds views, reads the intent into selectedImages, builds one ViewPager page per
 * image, then wires the page listener, which relies on that setup. Optional shared-element
 * transitions go through TransitionHelper, with this activity supplying the target views.
 */
package com.solrino.live.image.preview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garnemex.LargeImageView;
import com.garnemex.source.FileImageSource;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.BaseActivity;
import com.solrino.base.imageloader.ImageLoadListener;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.log.AppLog;
import com.solrino.base.manage.FileDownloadManager;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.utils.Base64Utils;
import com.solrino.base.utils.ImageUtil;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.helper.DialogHelper;
import com.solrino.im.message.MessageText;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.live.R;
import com.solrino.live.view.transition.TransitionHelper;
import com.solrino.live.view.transition.TransitionTarget;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.nereo.multi_image_selector.bean.Image;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;

/**
 *@desciption 图片预览页面，目前有2种预览，一种是从图片选择页面进入，一种发图片消息后点击图片进入
 */
public class ImagePreviewActivity extends BaseActivity implements View.OnClickListener, TransitionTarget {
    public static final String TAG = "ImagePreviewActivity";
    public static final String EXTRA_SELECTED_IMG_LIST = "extra_selected_img_list";//接收选择列表
    public static final String EXTRA_TOP_BIG_IMGS_ORIGIN = "extra_top_big_imgs_origin";//图片来源：本地或者网络
    public static final String TYPE_LOCAL = "local";
    public static final String TYPE_NETWORK = "network";
    public static final String EXTRA_CUR_SHOW_IMG_INDEX = "extra_cur_show_img_index";//当前显示第几张图片
    public static final String PUBLISH_NAME = "publish_name"; //图片发布者的名字
    public static final String EXTRA_IS_NEED_TRANS = "extra_is_need_trans";
    public static final String RESULT_EXTRA_DATA = "result_extra_data";

    private View rootView;
    private Button bakcButton;//返回按钮
    private RelativeLayout titleBar;//标题栏，本地图片时显示
    private TextView selectStatusView;//当前第几张图片

    private ViewPager viewPager;//大图展示的view
    private RecyclerView thumbnailList;//缩略图列表在底部
    private TextView finishButton;//完成
    private LinearLayout bottomBar;//本地图片选择工具栏
    private FrameLayout bottomIndexDownloadBar;//网络图片下载时的简洁工具栏
    private LinearLayout indexContainer;//图片索引顺序
    private ImageView downloadButton;//下载到本地

    /**
     * Set only in network mode. The indicator uses it to pick the active dot as position modulo
     * this count.
     */
    private int imageCount;//如果是网络图片的话，统计图片数量

    private PreviewPagerAdapter pagerAdapter;
    private ImagePreviewAdapter thumbnailAdapter;
    /**
     * Filled once from the intent in initData. Page order, thumbnail order and indicator order all
     * follow this list.
     */
    private ArrayList<Image> selectedImages = new ArrayList<>();//选择列表中的数据

    private LinearLayoutManager thumbnailLayoutManager;

    /**
     * 来源:本地或者网络
     */
    private String mediaType;
    /**
     * Only set when launched through start. The download watermark is added only when it is
     * non-empty.
     */
    private String publishName;

    private int currentIndex;

    private boolean pendingFlag;
    /**
     * One inflated page per image, in selectedImages order. getTransitionView also reads its
     * transition targets from here.
     */
    private List<FrameLayout> pageLayouts;
    /**
     * True only when startWithTransition launched this screen. It decides between TransitionHelper
     * animations and the plain scale animations.
     */
    private boolean needTransition;
    /**
     * Guards startEnterAnimation so the enter transition runs at most once.
     */
    private boolean hasAnimated = false;

    private float transitionRatio = 0.5F;
    /**
     * Set in initData to 1.5 times the screen size. Network images larger than this in either
     * dimension are downloaded to a file instead of decoded as a Bitmap.
     */
    private int maxPreviewWidth;
    private int maxPreviewHeight;

    /**
     * Launches without a shared-element transition, so the background is painted at once and
     * closing uses the scale-out animation. A source page id is attached only when the context
     * provides one. The scale-in animation is applied only when the context is an Activity.
     */
    public static void start(Context context, ArrayList<Image> images, String type, int currentIndex,
                             String publishName) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(EXTRA_SELECTED_IMG_LIST, images);
        intent.putExtra(EXTRA_TOP_BIG_IMGS_ORIGIN, type);
        intent.putExtra(ImagePreviewActivity.EXTRA_CUR_SHOW_IMG_INDEX, currentIndex);
        intent.putExtra(ImagePreviewActivity.PUBLISH_NAME, publishName);
        if(context instanceof UxaPageProvider) {
            intent.putExtra("key_source_page", ((UxaPageProvider) context).getUxaPageId());
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_scale_f50_t100, 0);
        }
    }

    /**
     * Sets EXTRA_IS_NEED_TRANS to true and hands the views to TransitionHelper, which starts the
     * activity. No publish name is passed, so downloads from this path are never watermarked.
     */
    public static void startWithTransition(Activity context, ArrayList<Image> images, String type, int currentIndex, View... views) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(EXTRA_SELECTED_IMG_LIST, images);
        intent.putExtra(EXTRA_TOP_BIG_IMGS_ORIGIN, type);
        intent.putExtra(ImagePreviewActivity.EXTRA_CUR_SHOW_IMG_INDEX, currentIndex);
        if(context instanceof UxaPageProvider) {
            intent.putExtra("key_source_page", ((UxaPageProvider) context).getUxaPageId());
        }
        boolean needTransition = true;
        intent.putExtra(ImagePreviewActivity.EXTRA_IS_NEED_TRANS, needTransition);
        TransitionHelper.start(intent, context, views);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be found before initData uses them, and initData must set mediaType before
        // bindListeners reads it in onPageSelected.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        initViews();
        initData();
        bindListeners();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        bakcButton = findViewById(R.id.btn_back_img_preview);
        viewPager = findViewById(R.id.vp_img_preview);
        thumbnailList = findViewById(R.id.rv_img_preview);
        finishButton = findViewById(R.id.tv_finished_img_preview);
        bottomBar = findViewById(R.id.ll_bottom_img_preview);
        bottomIndexDownloadBar = findViewById(R.id.fl_bottom_index_download_img_preview);
        indexContainer = findViewById(R.id.ll_index_container_img_preview);
        downloadButton = findViewById(R.id.iv_download_img_preview);
        titleBar = findViewById(R.id.rl_title_bar_img_preview);
        selectStatusView = findViewById(R.id.tv_select_status);
        rootView = findViewById(R.id.root_image_preview);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Without an intent or extras, the method returns before the mode is set. No pages are
        // built and restoreCurrentPosition is not reached.
        if (getIntent() == null) {
            return;
        }

        if (getIntent().getExtras() == null) {
            return;
        }

        // For example, a 1080 by 2340 screen gives limits of 1620 by 3510.
        maxPreviewWidth = (int) (DensityUtils.getScreenWidth(this) * 1.5);
        maxPreviewHeight = (int) (DensityUtils.getScreenHeight(this) * 1.5);

        boolean isFromPatch = false;
        // The "key_data1" extra wins when present. Only when it is empty does the mode come from
        // EXTRA_TOP_BIG_IMGS_ORIGIN, which also marks the patch path for picking the list key.
        mediaType = getIntent().getExtras().getString("key_data1");
        if (TextUtils.isEmpty(mediaType)) {
            mediaType = getIntent().getStringExtra(EXTRA_TOP_BIG_IMGS_ORIGIN);
            isFromPatch = true;
        }

        // With a transition, the background stays unset until the enter animation ends, so the
        // calling screen shows through during the animation.
        needTransition = getIntent().getBooleanExtra(EXTRA_IS_NEED_TRANS, false);
        if(!needTransition) {
            setRootBackground(true);
        }
        publishName = getIntent().getStringExtra(PUBLISH_NAME);
        if (isLocalType()) {
            if (getIntent().getExtras() != null) {
                // The patch path reads the list from EXTRA_SELECTED_IMG_LIST. Other callers pass
                // it under "key_data". An empty or missing list is only logged.
                if (isFromPatch) {
                    Collection<Image> images = (Collection<Image>)
                            getIntent().getExtras().getSerializable(EXTRA_SELECTED_IMG_LIST);
                    if (images != null && images.size() > 0) {
                        selectedImages.addAll(images);
                    } else {
                        AppLog.logLiveCommon(TAG, "the result of select imgs from lib is null!");
                    }

                } else {
                    Collection<Image> images = (Collection<Image>) getIntent().getExtras().getSerializable("key_data");
                    if (images != null && images.size() > 0) {
                        selectedImages.addAll(images);
                    } else {
                        AppLog.logLiveCommon(TAG, "the result of select imgs from other page is null!");
                    }
                }
            }

            // The local bars, thumbnails and finish text are set up only when at least one image
            // arrived.
            if (selectedImages != null && selectedImages.size() > 0) {
                createPages();

                titleBar.setVisibility(View.VISIBLE);
                bottomIndexDownloadBar.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);

                thumbnailAdapter = new ImagePreviewAdapter(ImagePreviewActivity.this);
                // Tapping a thumbnail moves the pager and updates the 1-based counter. The page
                // listener then also syncs the thumbnail highlight.
                thumbnailAdapter.setItemEventListener(new ItemEventListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        if (viewPager != null) {
                            viewPager.setCurrentItem(position);
                        }
                        setIndexText(position + 1);
                    }

                    @Override
                    public void onItemLongClick(View v, int position) {

                    }
                });

                thumbnailLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                thumbnailList.setLayoutManager(thumbnailLayoutManager);
                thumbnailList.setAdapter(thumbnailAdapter);

                thumbnailAdapter.setData(selectedImages);

                // The format string receives the image count. For example, three picked images put
                // 3 into the finish label.
                finishButton.setText(String.format(getResources().getString(
                        R.string.select_image_finished), selectedImages.size()));
            }
        }

        if (isNetworkType()) {
            Collection<Image> images = (Collection<Image>) getIntent().getExtras().getSerializable(EXTRA_SELECTED_IMG_LIST);
            if (images != null && images.size() > 0) {
                selectedImages.addAll(images);
            }

            if (selectedImages != null && selectedImages.size() > 0) {

                titleBar.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                bottomIndexDownloadBar.setVisibility(View.VISIBLE);

                imageCount = selectedImages.size();

                createPages();

                // Dots are created only for more than one image. updateIndicator checks the same
                // condition, so it never touches missing children.
                if (imageCount > 1) {
                    createIndicators(imageCount);
                }

                downloadButton.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        AnalyticsTracker.getInstance().newEvent("consume","click_download_pic")
                                .setCurrentPage(getCurrentPageId())
                                .setType("1")
                                .setSourcePage(getSourcePageId()).report();
                        // The pager index maps straight to selectedImages because pages were built
                        // from that list in order.
                        int currentPosition = viewPager.getCurrentItem();
                        Image selectedImage = selectedImages.get(currentPosition);
                        String imageUrl = selectedImage.getPath();
                        boolean isWaterDogImage = false;
                        // Watermarking applies only when both width and height exceed 300. A 400
                        // by 200 image is saved without it.
                        if (selectedImage.getWidth() > 300 && selectedImage.getHeight() > 300) {
                            isWaterDogImage = true;
                        }

                        // The file name is the text after the last slash, so any query string
                        // stays in the saved name.
                        String imageName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
                        String currentDownloadPath = StoragePaths.getDownloadsDir() + File.separator + imageName;
                        // Local paths are saved as they are. Only remote URLs can be rewritten
                        // with a watermark.
                        if (!DensityUtils.isLocalPath(imageUrl)) {
                            if (!TextUtils.isEmpty(publishName) && isWaterDogImage) {
                                int scalePercent = computeScale(selectedImage);

                                String tmpWaterMarkUrl = getString(R.string.water_mark_nick) + publishName;

                                // The nick prefix and publisher name are Base64 encoded, then '+'
                                // becomes '-' and '/' becomes '_', which gives the URL-safe Base64
                                // alphabet.
                                tmpWaterMarkUrl = Base64Utils.encode(tmpWaterMarkUrl.getBytes());
                                if (tmpWaterMarkUrl.contains("+")) {
                                    tmpWaterMarkUrl = tmpWaterMarkUrl.replaceAll("\\+", "-");
                                }

                                if (tmpWaterMarkUrl.contains("/")) {
                                    tmpWaterMarkUrl = tmpWaterMarkUrl.replaceAll("/", "_");
                                }

                                // The scale percent and the encoded text are passed as format
                                // arguments to the URL returned by buildBlurUrl.
                                imageUrl = ResourceUtils.format(ImageLoaderUtils.buildBlurUrl(imageUrl), new Object[]{scalePercent, tmpWaterMarkUrl});
                            }
                        }

                        // Saves into the downloads directory and shows a toast for success or
                        // failure.
                        ImageLoaderUtils.saveImageToFile(ImagePreviewActivity.this, imageUrl, currentDownloadPath, new ImageLoadListener<File>() {

                            @Override
                            public boolean onLoadFailed(Exception e) {
                                showToast(R.string.story_save_content_fail);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(File resource) {
                                showToast(R.string.save_success_img_preview);
                                return false;
                            }
                        });
                    }
                });
            }
        }

        // Runs after pages exist so that setCurrentItem has an adapter to move.
        restoreCurrentPosition();
    }

    /**
     * Reads the start index again from the intent. An index outside the list leaves the pager at
     * page 0, but the counter still shows index plus one. For example, index 2 shows "3".
     */
    private void restoreCurrentPosition() {
        currentIndex = getIntent().getIntExtra(EXTRA_CUR_SHOW_IMG_INDEX, 0);
        if (selectedImages != null && currentIndex < selectedImages.size()) {
            viewPager.setCurrentItem(currentIndex);
            if (isLocalType()) {
                thumbnailAdapter.setSelectedPosition(currentIndex);
                thumbnailList.smoothScrollToPosition(currentIndex);
            } else if (isNetworkType()) {
                updateIndicator(currentIndex);
            }
        }
        setIndexText(currentIndex + 1);
        selectStatusView.setBackgroundResource(R.drawable.icon_ugc_fotomix_selectbox_pitchon);
    }

    /**
     * Builds every page up front and keeps them in pageLayouts. PreviewPagerAdapter receives that
     * list, so pages are not recreated while swiping.
     */
    private void createPages() {
        pageLayouts = new ArrayList<>();
        for (int index = 0; index < selectedImages.size(); index++) {
            FrameLayout pageLayout = (FrameLayout) LayoutInflater.from(this)
                    .inflate(R.layout.item_top_image_preview, viewPager, false);
            final LargeImageView largeImageView = (LargeImageView) pageLayout.findViewById(R.id.liv_top_img_preview);
            final ImageView gifImageView = (ImageView) pageLayout.findViewById(R.id.iv_gif_image);
            Image image = selectedImages.get(index);

            // GIFs use the plain ImageView. Other images use LargeImageView. The unused one of the
            // two is hidden.
            boolean isGif = ImageUtil.isGifFile(image.getPath());
            if(isGif) {
                gifImageView.setVisibility(View.VISIBLE);
                largeImageView.setVisibility(View.GONE);
                // The view id is set to the page index, which gives each page's image view a
                // distinct id.
                gifImageView.setId(index);
                loadGifImage(gifImageView, image);
            } else {
                gifImageView.setVisibility(View.GONE);
                largeImageView.setVisibility(View.VISIBLE);
                largeImageView.setId(index);
                loadLargeImage(largeImageView, image);
            }

            // In network mode, tapping the image closes the viewer through onBackPressed, so the
            // exit transition still plays.
            if(isNetworkType()) {
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                };
                if(isGif) {
                    gifImageView.setOnClickListener(onClickListener);
                } else {
                    largeImageView.setOnClickListener(onClickListener);
                }
            }
            pageLayouts.add(pageLayout);
        }

        pagerAdapter = new PreviewPagerAdapter(pageLayouts);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        // Only local mode has the bottom selection bar, so only then is the pager kept above it.
        if (isLocalType()) {
            params.addRule(RelativeLayout.ABOVE, R.id.ll_bottom_img_preview);
            viewPager.setLayoutParams(params);
        }
        viewPager.setAdapter(pagerAdapter);

        // Posting defers the enter transition until the pager has been laid out with its pages.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                startEnterAnimation();
            }
        });
    }

    /**
     * Local files go straight into LargeImageView from their path. Network images pick a loader by
     * size against maxPreviewWidth and maxPreviewHeight.
     */
    private void loadLargeImage(final LargeImageView largeImageView, Image image) {
        if(isLocalType()) {
            largeImageView.setImage(new FileImageSource(image.getPath()));
        } else if(isNetworkType()) {
            if(image.getWidth() > maxPreviewWidth || image.getHeight() > maxPreviewHeight) {
                loadLargeImageFromNetwork(largeImageView, image);
            } else {
                // 原图尺寸比较小，直接加载网络图片
                ImageLoaderUtils.loadBitmap(image.getPath(), new ImageLoadListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(Exception e) {
                        // A failed load leaves a dark background instead of an image.
                        largeImageView.setBackgroundColor(getResources().getColor(R.color.color_1F1A1A));
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource) {
                        // Small network images are shown as a decoded Bitmap and fade in over 1000
                        // ms.
                        largeImageView.setImage(resource);
                        startFadeAnimation(largeImageView, 1000);
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Local GIFs are decoded through MediaStore into a single Bitmap. Network GIFs are fetched as
     * a file and played as a GifDrawable. An IOException is only printed, and the view stays
     * empty.
     */
    private void loadGifImage(final ImageView gifImageView, Image image) {
        if(isLocalType()) {
            try {
                Uri mUri = Uri.fromFile(new File(image.getPath()));
                Bitmap mBitmap= MediaStore.Images.Media.getBitmap(getContentResolver(),mUri);
                gifImageView.setImageBitmap(mBitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if(isNetworkType()) {
            ImageLoaderUtils.loadFileCallbackContext(this, image.getPath(), new ImageLoadListener<File>() {
                @Override
                public boolean onLoadFailed(Exception e) {
                    gifImageView.setBackgroundColor(getResources().getColor(R.color.color_1F1A1A));
                    return true;
                }

                @Override
                public boolean onResourceReady(File resource) {
                    try {
                        GifDrawable gifDrawable = new GifDrawable(resource);
                        gifDrawable.setLoopCount(65530);
                        gifImageView.setImageDrawable(gifDrawable);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Passing false clears the background so the previous screen shows during transitions. Passing
     * true paints the mode's colour. With no known mode, the background is left unchanged.
     */
    private void setRootBackground(boolean visible) {
        if (!visible) {
            rootView.setBackgroundResource(android.R.color.transparent);
        } else {
            if (isLocalType()) {
                rootView.setBackgroundColor(getResources().getColor(R.color.color_login_black));
            } else if (isNetworkType()) {
                rootView.setBackgroundColor(getResources().getColor(R.color.color_1F1A1A));
            }
        }
    }

    /**
     * Does nothing without a transition or when it has already run. Once the animation ends, it
     * paints the background.
     */
    private void startEnterAnimation() {

        if (hasAnimated || !needTransition) {
            return;
        }

        hasAnimated = true;
        TransitionHelper.enter(this, this, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setRootBackground(true);
            }
        });
    }

    /**
     * 从网络加载图片大图（缓存）
     */
    private void loadLargeImageFromNetwork(final LargeImageView largeImageView, Image image) {
        // The cached file name is the text between the last slash and the last '?'. For example,
        // "/img/b.jpg?w=1" gives "b.jpg". With no '?', endIndex is -1, which is less than
        // startIndex, so the whole tail is used.
        String currentUrl = image.getPath();
        String imageName;
        int startIndex = currentUrl.lastIndexOf("/");
        int endIndex = currentUrl.lastIndexOf("?");
        if (endIndex < startIndex) {
            imageName = currentUrl.substring(startIndex + 1);
        } else {
            imageName = currentUrl.substring(startIndex + 1, endIndex);
        }

        String currentDownloadPath = StoragePaths.getImageDir() + File.separator + imageName;
        final File localFile = new File(currentDownloadPath);
        // A file already in the image directory is reused without downloading again.
        if (localFile.exists()) {
            largeImageView.setImage(new FileImageSource(localFile));
            return;
        }

        FileDownloadManager.getInstance().download(currentUrl, currentDownloadPath, new FileDownloadManager.DownloadListener() {
            @Override
            public boolean shouldDownload(long size) {
                return true;
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {

            }

            @Override
            public void onComplete() {
                // Download callbacks are routed through runOnUiThread so the view is only changed
                // on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        largeImageView.setImage(new FileImageSource(localFile));
                    }
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        largeImageView.setBackgroundColor(getResources().getColor(R.color.color_1F1A1A));
                    }
                });
            }
        });
    }

    /**
     * Each dot is 3 by 9 dp, with a 7 dp gap before every dot but the first. Only the first starts
     * enabled, matching page 0.
     */
    private void createIndicators(int count) {
        int marginWidth = 7;
        indexContainer.removeAllViews();
        for (int index = 0; index < count; index++) {
            ImageView indicator = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DensityUtils.dip2px(this, 3f), DensityUtils.dip2px(this, 9f));
            if (index != 0) {
                params.leftMargin = DensityUtils.dip2px(this, marginWidth);
            }
            indicator.setLayoutParams(params);
            indicator.setBackgroundResource(R.drawable.selector_gift_background_indicator);
            indicator.setEnabled(false);
            if (index == 0) {
                indicator.setEnabled(true);
            }
            indexContainer.addView(indicator);
        }
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        bakcButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);

        // On each page change, local mode highlights and scrolls the matching thumbnail, network
        // mode moves the active dot, and both set the 1-based counter.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                if (mediaType.equals(TYPE_LOCAL)) {
                    thumbnailAdapter.setSelectedPosition(position);
                    thumbnailList.smoothScrollToPosition(position);
                }

                if(isNetworkType()) {
                    updateIndicator(position);
                }
                setIndexText(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setIndexText(int index) {
        selectStatusView.setText(index + "");
    }

    /**
     * Enables only the dot at position modulo imageCount and disables the rest. For example,
     * position 4 of 3 images enables dot 1. It is skipped when the download bar is hidden or there
     * is at most one image.
     */
    private void updateIndicator(int position) {
        if (bottomIndexDownloadBar.getVisibility() == View.VISIBLE && imageCount > 1) {
            int selectedPosition = position % imageCount;
            for (int index = 0; index < imageCount; index++) {
                indexContainer.getChildAt(index).setEnabled(false);
                if (index == selectedPosition) {
                    indexContainer.getChildAt(index).setEnabled(true);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The back button only closes the screen. The finish button first returns the whole
        // selectedImages list under RESULT_EXTRA_DATA with RESULT_OK.
        int id = v.getId();
        switch (id) {
            case R.id.btn_back_img_preview:
                closeActivity();
                break;
            case R.id.tv_finished_img_preview:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable(RESULT_EXTRA_DATA, selectedImages);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                closeActivity();
                break;
        }
    }

    private boolean isNetworkType() {
        return !TextUtils.isEmpty(mediaType) && mediaType.equals(TYPE_NETWORK);
    }

    private boolean isLocalType() {
        return !TextUtils.isEmpty(mediaType) && mediaType.equals(TYPE_LOCAL);
    }

    /**
     * With a transition, TransitionHelper runs the exit and the background is cleared as it
     * starts. Otherwise the activity closes with the scale-out animation.
     */
    @Override
    public void onBackPressed() {
        if(needTransition) {
            TransitionHelper.exit(this, null, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    setRootBackground(false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
        } else {
            closeActivity();
        }
    }

    /**
     * Only the page the viewer opened on maps to a transition index. Any other position gives -1.
     */
    @Override
    public int resolveIndex(int position) {
        int currentItemPosition = getIntent().getIntExtra(EXTRA_CUR_SHOW_IMG_INDEX, 0);
        if(currentItemPosition == position) {
            return position;
        }
        return -1;
    }

    /**
     * Returns the first child of the page layout. An index outside the page list gives null.
     */
    @Override
    public View getTransitionView(int index) {
        if(index >= 0 && index < pageLayouts.size()) {
            return pageLayouts.get(index).getChildAt(0);
        }
        return null;
    }

    /**
     * finish comes first, then overridePendingTransition sets the scale-out exit animation for
     * this close.
     */
    private void closeActivity() {
        finish();
        overridePendingTransition(0, R.anim.anim_scale_f100_t50);
    }

    /**
     * 做个渐变动画
     */
    private void startFadeAnimation(View view, int duration) {
        // Fades the view from 30% to full opacity, slowing toward the end. fillAfter keeps it
        // fully opaque after the animation.
        if (view != null) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.3F, 1.0F);
            alphaAnimation.setDuration(duration);
            alphaAnimation.setInterpolator(new DecelerateInterpolator());
            alphaAnimation.setFillAfter(true);
            view.startAnimation(alphaAnimation);
        }
    }


    /**
     * Compares the image with a 1920 by 1080 frame, turned to match the image's orientation, and
     * takes the smaller ratio. Ratios below 0.5 round up to the next tenth, ratios of 1 or more
     * become 0.9, and ratios from 0.5 up to 1 are kept. The result is the ratio times 50, rounded.
     */
    public int computeScale(Image origin) {

        int imageWidth = origin.getWidth();
        int imageHeight = origin.getHeight();

        float scaleWidth = 0;
        float scaleHeight = 0;
        if (imageWidth > imageHeight) {
            scaleWidth = (float)imageWidth / 1920f;
            scaleHeight = (float)imageHeight / 1080f;
        } else {
            scaleWidth = (float)imageWidth / 1080f;
            scaleHeight = (float)imageHeight / 1920f;
        }
        //小于0.5时向上取整到0.1的倍数，不小于1时取0.9
        float scale = Math.min(scaleWidth, scaleHeight);
        // if scale less than 0.1
        if (scale < 0.1f && scale > 0) {
            scale = 0.1f;
        } else if (scale >= 0.1  && scale < 0.2) {
            scale = 0.2f;
        } else if (scale >= 0.2 && scale < 0.3) {
            scale = 0.3f;
        } else if (scale >= 0.3 && scale < 0.4) {
            scale = 0.4f;
        } else if (scale >= 0.4 && scale < 0.5) {
            scale = 0.5f;
        } else if (scale >= 1f) {
            scale = 0.9f;
        }
        // For example, 800 by 600 gives ratios 0.4167 and 0.5556. The smaller, 0.4167, rounds up
        // to 0.5 and returns 25. 3000 by 2000 gives at least 1, so 0.9 returns 45. A zero ratio
        // stays 0 and returns 0.
        return (int)Math.round(scale * 50f);
    }

    /**
     * Runs on the main thread. When the event text equals the first image's path, a confirm dialog
     * appears, and confirming closes the viewer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWithdrawPicMsg(MessageText eventText) {
        if (TextUtils.equals(selectedImages.get(0).getPath(),eventText.text)) {
            DialogHelper.showConfirmDialog(this, getString(R.string.im_msg_had_withdraw), getString(R.string.im_confirm), new CommonDialog.ConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    closeActivity();
                }
            });
        }
    }

    /**
     * Transition indices are the same as page indices.
     */
    @Override
    public int toTransitionIndex(int index) {
        return index;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public String getCurrentPageId() {
        return "full_screen_picture";
    }
}
