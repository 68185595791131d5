/*
 * Renders a shared live room that has not started yet. It reuses LiveShareCard's fields with its
 * own layout, which adds a bottom background. bindData shows a static foreshow icon and a corner
 * label with the formatted start time, then loads the cover the same way as the live card. No
 * animation is started, so the inherited release finds nothing to stop.
 */
package com.solrino.base.im.chat.share;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.library.utils.density.DateUtils;
import com.solrino.library.utils.density.DensityUtils;

public class PreLiveShareCard extends LiveShareCard {
    private View bottomBgView;
    /**
     * Set by the override below and read by this class's bindData. The parent's field of the same
     * name is not touched.
     */
    private String fallbackPicUrl;

    public PreLiveShareCard() {
    }

    @Override
    public void inflateInto(ViewGroup container) {
        // super.inflateInto is not called, so every inherited view field is assigned here from the
        // prelive layout.
        context = container.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.chat_type_prelive, container, true);
        bottomBgView = view.findViewById(R.id.iv_bottom_bg);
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
            DataLiveRoomInfo room = (DataLiveRoomInfo) shareModel;
            if (room == null) {
                return;
            }

            iconView.setImageResource(R.drawable.icon_feed_card_live_foreshow);
            bottomBgView.setVisibility(View.VISIBLE);
            cornerText.setVisibility(View.VISIBLE);

            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_chat_share_voice);
            // These bounds shift the icon up and left by 3 px and shrink it. A 30 by 30 drawable
            // gets bounds from -3,-3 to 24,24, a 27 px square.
            drawable.setBounds(-3, -3, drawable.getMinimumWidth() - 6, drawable.getMinimumHeight() - 6);
            cornerText.setCompoundDrawables(drawable, null, null, null);
            // The start time is passed through DateUtils.formatTime and substituted into
            // chat_share_prelive_tip.
            cornerText.setText(String.format(context.getString(R.string.chat_share_prelive_tip),
                    DateUtils.formatTime(context, room.getLiveStartTime())));

            android.widget.FrameLayout.LayoutParams flp = new android.widget.FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 130.0F));
            coverImage.setLayoutParams(flp);

            // Back picture first, then the host's fallback. With neither, the cover keeps its
            // layout image.
            if (room.getBackPic() != null) {
                ImageLoaderUtils.loadImage(room.getBackPic(), coverImage);
            } else if (fallbackPicUrl != null) {
                ImageLoaderUtils.loadImage(fallbackPicUrl, coverImage);
            }
        }
    }
}
