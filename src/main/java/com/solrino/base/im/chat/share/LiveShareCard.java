/*
 * Renders a shared live room as a chat card: a 130-dp cover image, an animated icon and a hidden
 * corner label. The fields are protected so PreLiveShareCard can fill them from its own layout.
 * The host sets the fallback picture, calls inflateInto, then bindData. It calls release when its
 * view is detached, which stops the icon animation started in bindData.
 */
package com.solrino.base.im.chat.share;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.library.utils.density.DensityUtils;

import java.util.List;

public class LiveShareCard implements ShareCardRenderer {
    protected Context context;
    protected ImageView coverImage;
    protected ImageView iconView;
    protected TextView cornerText;
    /**
     * Head-portrait URL supplied by the host. It is used only when the room has no back picture.
     */
    private String fallbackPicUrl;
    /**
     * Held so release can stop the animation. It stays null until bindData runs for a live room.
     */
    private AnimationDrawable liveAnimation;

    public LiveShareCard() {
    }

    @Override
    public void inflateInto(ViewGroup container) {
        context = container.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.chat_type_live, container, true);
        coverImage = (ImageView) view.findViewById(R.id.iv_msg_cover);
        iconView = (ImageView) view.findViewById(R.id.iv_icon_cover);
        iconView.setVisibility(View.VISIBLE);
        cornerText = (TextView) view.findViewById(R.id.tv_msg_corner);
    }

    @Override
    public void setFallbackPic(String pic) {
        fallbackPicUrl = pic;
    }

    @Override
    public void bindData(DynamicModel shareModel) {
        if (shareModel instanceof DataLiveRoomInfo) {
            cornerText.setVisibility(View.GONE);

            iconView.setImageResource(R.drawable.live_anim);
            // The live_anim resource must be an AnimationDrawable or this cast throws. The
            // animation starts right away and keeps running until release.
            liveAnimation = (AnimationDrawable) iconView.getDrawable();
            if (liveAnimation != null) {
                liveAnimation.start();
            }

            android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 130.0F));
            coverImage.setLayoutParams(flp);

            DataLiveRoomInfo room = (DataLiveRoomInfo) shareModel;
            // The room's back picture wins, and the fallback is tried only when it is null. With
            // neither set, the cover keeps the layout's image.
            if (room.getBackPic() != null) {
                ImageLoaderUtils.loadImage(room.getBackPic(), coverImage);
            } else if (fallbackPicUrl != null) {
                ImageLoaderUtils.loadImage(fallbackPicUrl, coverImage);
            }
        }
    }

    @Override
    public int getWidth() {
        return DensityUtils.dip2px(context, 247.0F);
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public DataTag getFirstTag(DynamicModel shareModel) {
        DataTag tag = null;

        List<DataTag> tagList = null;
        // Only DataLiveRoomInfo models yield a tag. A null or empty list gives null.
        if (shareModel instanceof DataLiveRoomInfo) {
            tagList = shareModel.getTagList();
        }
        if (tagList != null && tagList.size() > 0) {
            tag = tagList.get(0);
        }

        return tag;
    }

    @Override
    public void release() {
        // Clearing the field after stopping makes a second call a no-op.
        if (liveAnimation != null) {
            if (liveAnimation.isRunning()) {
                liveAnimation.stop();
            }
            liveAnimation = null;
        }
    }
}
