/*
 * Renders a shared video as a chat card with a play icon and a cover sized by the video's
 * orientation. inflateInto captures the views and computes two cover heights. bindData picks one
 * height and loads the static cover, then loads either an animated webp into the same view or a
 * GIF into a second view. The GIF load is asynchronous and uses the view's tag to drop results
 * that no longer match the requested URL. When a GIF arrives it replaces the static cover. Only
 * VideoModel data is drawn, and getFirstTag tests for DataHomeVideoContent.
 */
package com.solrino.base.im.chat.share;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.bean.unitydata.VideoModel;
import com.solrino.base.imageloader.ImageLoadListener;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.imageloader.ImageSpec;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ImageUtil;
import com.solrino.library.utils.density.DensityUtils;

import java.io.File;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class VideoShareCard implements ShareCardRenderer {
    private Context context;
    private ImageView coverImage;
    private ImageView gifCoverImage;
    private ImageView iconView;
    /**
     * Both heights are pixel values from dip2px, 178 for landscape and 316 for portrait, computed
     * once in inflateInto.
     */
    private int landscapeHeight;
    private int portraitHeight;

    public VideoShareCard() {
    }

    @Override
    public void inflateInto(ViewGroup container) {
        context = container.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.chat_type_video, container, true);
        coverImage = (ImageView) view.findViewById(R.id.iv_msg_cover);
        iconView = (ImageView) view.findViewById(R.id.iv_icon_cover);
        gifCoverImage = (ImageView) view.findViewById(R.id.iv_msg_cover_gif);

        iconView.setVisibility(View.VISIBLE);
        // bindData never fills the corner label, so it is hidden once here.
        view.findViewById(R.id.tv_msg_corner).setVisibility(View.GONE);

        landscapeHeight = DensityUtils.dip2px(context, 178.0F);
        portraitHeight = DensityUtils.dip2px(context, 316.0F);
    }

    @Override
    public void bindData(DynamicModel shareModel) {
        if (shareModel instanceof VideoModel) {
            DataHomeVideoContent video = ((VideoModel) shareModel).getVideoResp();
            if (shareModel == null) {
                return;
            }

            iconView.setImageResource(R.drawable.video_click_play_selector);

            // A 1920 by 1080 video takes landscapeHeight, while a square 1080 by 1080 or a tall
            // video takes portraitHeight. Both views get the same params, so the GIF lines up with
            // the cover.
            if (video.getWidth() > video.getHeight()) {   //宽大于高为横屏视频
                android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, landscapeHeight);
                coverImage.setLayoutParams(flp);
                gifCoverImage.setLayoutParams(flp);
            } else {
                android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, portraitHeight);
                coverImage.setLayoutParams(flp);
                gifCoverImage.setLayoutParams(flp);
            }

            // A null cover URL skips the static load and leaves both views' visibility as the
            // layout set it.
            String picUrl = video.getCoverPic();
            if (picUrl != null) {
                coverImage.setVisibility(View.VISIBLE);
                gifCoverImage.setVisibility(View.GONE);
                ImageLoaderUtils.loadImage(picUrl, coverImage, R.color.color_f4f4f4);

            }
            String webpUrl = video.getCoverWebp();
            // A webp URL is loaded into coverImage too, so it replaces the static cover in the
            // same view and no GIF is tried.
            if (!TextUtils.isEmpty(webpUrl)) {
                ImageSpec imageSpec = new ImageSpec();
                imageSpec.setPlaceholder(R.color.color_f4f4f4);

                ImageLoaderUtils.loadFrescoWithOptions(webpUrl, coverImage, imageSpec);
            } else {
                String url = video.getCoverGif();
                // The GIF width is always landscapeHeight; only its height follows the
                // orientation.
                if (url != null && ImageUtil.isGifFile(url)) {
                    if (video.getWidth() > video.getHeight()) {
                        loadGifCover(url, R.color.color_f4f4f4, gifCoverImage, landscapeHeight, landscapeHeight);
                    } else {
                        loadGifCover(url, R.color.color_f4f4f4, gifCoverImage, landscapeHeight, portraitHeight);
                    }
                }
            }
        }
    }

    /**
     * Builds the sized URL, shows the placeholder and tags the view with that URL. It then loads
     * the file asynchronously and turns it into a GifDrawable.
     */
    private void loadGifCover(final String url, int repleceResId, final ImageView target, int gifWidth, int gifHeight) {
        String target_url = url;

        if (gifWidth > 0 && gifHeight > 0) {
            // buildStyledUrl returns a format string that receives gifHeight first and gifWidth
            // second. If either size is zero or below, the raw URL is kept.
            target_url = String.format(ImageLoaderUtils.buildStyledUrl(14, target_url),
                    gifHeight, gifWidth);
        }
        if (repleceResId > 0) {
            // tag为空或与url不同时才设置替换资源.
            Object curTag = target.getTag();
            // Setting the placeholder only when the tag changes keeps a rebind to the same URL
            // from blanking a GIF that is already shown.
            if (curTag == null || !curTag.equals(target_url)) {
                target.setTag(target_url);
                target.setImageResource(repleceResId);
            }
        }
        // Captured so the callback compares against the URL actually requested.
        final String requestUrl = target_url;

        ImageLoaderUtils.loadFileCallbackContext(context, target_url, new ImageLoadListener<File>() {

            @Override
            public boolean onLoadFailed(Exception e) {
                return super.onLoadFailed(e);
            }

            @Override
            public boolean onResourceReady(File resource) {
                try {
                    Object curTag = target.getTag();
                    // A String tag that differs from requestUrl means the view was rebound to
                    // another GIF, so this result is dropped. A null or non-String tag accepts it.
                    if (curTag != null && curTag instanceof String) {
                        if (TextUtils.equals(requestUrl, (String) curTag)) {
                            GifDrawable gifDrawable = new GifDrawable(resource);
                            gifDrawable.setLoopCount(65530);
                            target.setImageDrawable(gifDrawable);
                            target.setVisibility(View.VISIBLE);
                            // Showing the GIF hides the static cover.
                            coverImage.setVisibility(View.GONE);
                        }
                    } else {
                        GifDrawable gifDrawable = new GifDrawable(resource);
                        gifDrawable.setLoopCount(65530);
                        target.setImageDrawable(gifDrawable);
                        target.setVisibility(View.VISIBLE);
                        coverImage.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String resourcePath = null;
                    if (resource != null) {
                        resourcePath = resource.getPath();
                    }
                    RuntimeException runtimeException = new RuntimeException(e.getMessage() + "  ,path:" + resourcePath);
                    ServiceLocator.getInstance().getCommonService().reportException(runtimeException);
                }

                // true is returned in every case, including after a reported failure.
                return true;
            }

        });
    }

    @Override
    public int getWidth() {
        // Width from dip2px with 209. It reads the context set in inflateInto, so it must be
        // called after that.
        return DensityUtils.dip2px(context, 209.0F);
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void setFallbackPic(String pic) {
    }

    @Override
    public DataTag getFirstTag(DynamicModel shareModel) {
        DataTag tag = null;

        List<DataTag> tagList = null;
        // Only a DataHomeVideoContent model yields a tag. A null or empty list gives null.
        if (shareModel instanceof DataHomeVideoContent) {
            tagList = shareModel.getTagList();
        }
        if (tagList != null && tagList.size() > 0) {
            tag = tagList.get(0);
        }

        return tag;
    }

    @Override
    public void release() {
    }
}
