/*
 * Sizes and loads the picture of an image message, on top of the avatar binding. Each bind scales
 * the view's layout params from the image's reported pixel size into a band between two
 * density-based bounds. It then loads the picture from a local path when one is mapped to the
 * message's client id, or otherwise from the server URL, which is the account's image base URL
 * joined with the message's relative URL. A tap passes the image content, the position and the
 * sender nickname to the chat listener.
 */
package com.solrino.im.chat.bubble;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrino.base.bean.data.DataChatImgMsgContent;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.user.ServiceLocator;
import com.solrino.im.R;
import com.solrino.im.chat.base.ChatAdapter;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.io.IOException;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 图片消息model的ViewHolder基类
 *
 */
public abstract class ChatImageMessageHolder extends ChatAvatarMessageHolder {

    public ImageView imageView;
    /**
     * Maps a client message id to a local path. It is looked up on every bind, so it must not be
     * null.
     */
    private Map<Long, String> localPaths;
    /**
     * Prefix joined to each relative image URL. It is filled once per holder from the account
     * service, with a built-in fallback when that value is empty.
     */
    private String imageBaseUrl;
    // 图片最大尺寸, 单位px
    private int imageMaxSize = DensityUtils.dip2px(context, 140.0F);
    // 图片最小尺寸, 单位px
    private int imageMinSize = DensityUtils.dip2px(context, 70.0F);

    ChatImageMessageHolder(View view, Map<Long, String> paths, LayoutInflater inflater,
                           boolean alignedLeft, boolean showBadge, ChatAdapter.ChatActionListener chatListener, ChatAdapter.ChatStateProvider livingChecker) {

        super(view, inflater, alignedLeft, showBadge, chatListener, livingChecker);
        imageView = view.findViewById(R.id.iv_image);
        this.localPaths = paths;
        imageBaseUrl = ServiceLocator.getInstance().getAccountService().getImageBaseUrl();
        if (TextUtils.isEmpty(imageBaseUrl)) {
            imageBaseUrl = "https://img.app.example/";
        }
    }

    @Override
    public void bindMessage(final DataChatMsgContent content, final int position, long preTimestamp) {
        super.bindMessage(content, position, preTimestamp);

        final DataChatImgMsgContent imgContent = content.getImgContentResp();
        if (imgContent == null) {
            return;
        }
        int imageWidth = imgContent.getWidth();
        int imageHeight = imgContent.getHeight();
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // A non-positive width or height skips scaling and falls back to WRAP_CONTENT.
        if (imageWidth > 0 && imageHeight > 0) {
            if (imageWidth >= imageHeight) {
                // For landscape or square images the width is clamped first. Example at density
                // 2.0 with a 1000x200 image: the height is 280*200/1000 = 56, raised to the 140
                // minimum, giving 280x140.
                if (imageWidth > imageMaxSize) {
                    int finalHeight = imageMaxSize * imageHeight / imageWidth;
                    if (finalHeight < imageMinSize) {
                        finalHeight = imageMinSize;
                    }
                    lp.height = finalHeight;
                    lp.width = imageMaxSize;
                } else if (imageWidth < imageMinSize) {
                    int finalHeight = imageHeight * imageMinSize / imageWidth;
                    lp.height = finalHeight;
                    lp.width = imageMinSize;
                } else {
                    // Images already inside the band are shown at their raw pixel size.
                    lp.height = imageHeight;
                    lp.width = imageWidth;
                }
            } else {
                // The portrait branch mirrors the landscape one with width and height swapped:
                // 200x1000 becomes 140x280.
                if (imageHeight > imageMaxSize) {
                    int finalWidth = imageMaxSize * imageWidth / imageHeight;
                    if (finalWidth < imageMinSize) {
                        finalWidth = imageMinSize;
                    }
                    lp.width = finalWidth;
                    lp.height = imageMaxSize;
                } else if (imageHeight < imageMinSize) {
                    int finalWidth = imageWidth * imageMinSize / imageHeight;
                    lp.width = finalWidth;
                    lp.height = imageMinSize;
                } else {
                    lp.width = imageWidth;
                    lp.height = imageHeight;
                }
            }
        } else {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        imageView.setLayoutParams(lp);

        long clientId = content.getClientMsgId();
        // A mapped local path takes precedence over the server URL.
        if (localPaths.containsKey(clientId)) {
            String path = localPaths.get(clientId);
            boolean isGif = DensityUtils.isGif(path);
            if (isGif) {
                try {
                    // GifDrawable takes a plain file path, so the scheme prefix is removed first.
                    if (path.startsWith("file://")) {
                        path = path.replace("file://", "");
                    }
                    GifDrawable gif = new GifDrawable(path);
                    gif.setLoopCount(65530);
                    imageView.setImageDrawable(gif);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                ImageLoaderUtils.loadImage(localPaths.get(clientId), imageView, R.drawable.icon_group_cover_bg);
            }
        } else {
            ImageLoaderUtils.loadWithPlaceholder(context, imageBaseUrl + imgContent.getUrl(), imageView, R.drawable.icon_group_cover_bg);
        }

        final DataLogin login = content.getUserInfo();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatListener != null) {
                    chatListener.onImageClick(imgContent, position, login == null ? "" : login.getNickname());
                }
            }
        });
    }
}
