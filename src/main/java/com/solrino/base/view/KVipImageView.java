/*
 * Shows a user's rank badge and hides the view when the user has none. The badge is either a noble
 * icon loaded from a URL and sized by its aspect ratio, or a K member icon. For member type 1 the
 * K icon is a frame animation; otherwise it is a static image. setNobleOrKMemberIcon picks the
 * branch and checks noble status first. A started frame animation is kept in animDrawable; window
 * attach and detach restart and stop it until stopAnimation drops it.
 */
package com.solrino.base.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.solrino.base.R;
import com.solrino.base.ScreenSize;
import com.solrino.base.bean.data.DataNoble;
import com.solrino.base.bean.data.UserExtraInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.library.utils.density.DensityUtils;

/**
 * K VIP icon
 */
public class KVipImageView extends AppCompatImageView {

    private static final int animFrameRes = R.drawable.anim_frame_klogo;
    private static final int staticIconRes = R.drawable.icon_k;

    private final Context context;

    private AnimationDrawable animDrawable;

    public KVipImageView(Context context) {
        this(context, null);
    }

    public KVipImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KVipImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void setNobleOrKMemberIcon(UserExtraInfo extraInfo) {
        setNobleOrKMemberIcon(extraInfo, true);
    }

    /**
     * A null info, or a user who is neither noble nor K VIP, hides the view. A noble user never
     * reaches the K icon branch.
     */
    public void setNobleOrKMemberIcon(UserExtraInfo extraInfo, boolean isPlayAnimIcon) {
        if (extraInfo == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (extraInfo.isNobleUser()) {
            setNobleIcon(extraInfo);
        } else if (extraInfo.isKVipUser()) {
            applyKVipIcon(extraInfo, isPlayAnimIcon);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * These fields are static and shared by every instance. setNobleIcon overwrites iconHeight
     * with the user's noble height on each call, and all instances then see that value.
     */
    private static float maxScaleRatio = 1.6f;
    private static float minScaleRatio = 1.0f;
    private static int iconHeight = 25 * ScreenSize.ONE_DP;
    private static int iconLeftMargin = 4 * ScreenSize.ONE_DP;

    private void setNobleIcon(UserExtraInfo extraInfo) {
        if (extraInfo == null || extraInfo.getUserNobleResp() == null) {
            setVisibility(GONE);
            return;
        }
        DataNoble noble = extraInfo.getUserNobleResp();
        String iconUrl = noble.getIconUrl();

        if (TextUtils.isEmpty(iconUrl)) {
            setVisibility(GONE);
            return;
        }

        // Both sides go through the same dp-to-pixel scale, so only their ratio matters below.
        int width = noble.getIconWidth();
        width = DensityUtils.dip2px(context, width);
        int height = noble.getIconHeight();
        height = DensityUtils.dip2px(context, height);

        iconHeight = extraInfo.getNobleHeight();
        int iconWidth;
        // Width follows the icon's aspect ratio, capped at maxScaleRatio. A 40x20 icon gives a
        // ratio of 2.0, capped to 1.6, so a noble height of 50 yields a width of 80. A zero or
        // missing dimension falls back to a square icon.
        if ((width > 0) && (height > 0)) {
            float ratio = width * 1.0f / height;
            ratio = Math.min(ratio, maxScaleRatio);
            iconWidth = (int) (iconHeight * ratio);
        } else {
            iconWidth = (int) (iconHeight * minScaleRatio);
        }

        // Only LinearLayout parents get the 1px padding and the left margin. Parents other than
        // these two layout types keep their own size, yet the image is still requested at the
        // computed size.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            params.height = iconHeight;
            params.width = iconWidth;
            setPadding(1, 1, 1, 1);
            LinearLayout.LayoutParams pl = (LinearLayout.LayoutParams) params;
            pl.leftMargin = iconLeftMargin;
            setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            setLayoutParams(params);
        } else if (params instanceof RelativeLayout.LayoutParams) {
            params.height = iconHeight;
            params.width = iconWidth;
            setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            setLayoutParams(params);
        }

        ImageLoader.getInstance().displayImage(this, iconUrl, iconWidth, iconHeight);
    }

    /** 如果是KVIP, 就读取数据，展示KVIP标志 */
    private void applyKVipIcon(UserExtraInfo extraInfo, boolean isPlayAnimIcon) {
        if (extraInfo == null) {
            setVisibility(GONE);
            return;
        }
        // K icons are square at a fixed size, but that size is applied only under a LinearLayout
        // parent.
        int iconSize = UserExtraInfo.USER_KMEMBER_LIVE_HEIGHT;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            params.height = iconSize;
            params.width = iconSize;
            setPadding(1, 1, 1, 1);
            LinearLayout.LayoutParams pl = (LinearLayout.LayoutParams) params;
            pl.leftMargin = iconLeftMargin;
            setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            setLayoutParams(params);
        }
        // Type 1 shows the animated logo when isPlayAnimIcon is true and the static year_vip_10
        // image when it is false; every other type gets the static K icon.
        if (extraInfo.getMemberType() == 1) {
            if (isPlayAnimIcon) {
                // A fresh AnimationDrawable is loaded on each call and kept, so that window attach
                // and detach can restart and stop it.
                animDrawable = (AnimationDrawable) getResources().getDrawable(animFrameRes);
                setImageDrawable(animDrawable);
                animDrawable.start();
            } else {
                setImageResource(R.drawable.year_vip_10);
            }
        } else {
            setImageResource(staticIconRes);
        }
    }

    /** 直接指定显示的图片K */
    public void setKMemberIcon(int memberType) {
        // Sets only the image; visibility and size stay as they are.
        if (memberType == 1) {
            animDrawable = (AnimationDrawable) getResources().getDrawable(animFrameRes);
            setImageDrawable(animDrawable);
            animDrawable.start();
        } else {
            setImageResource(staticIconRes);
        }
    }

    /** 停止并释放K标动画 */
    public void stopAnimation() {
        if (animDrawable != null) {
            animDrawable.stop();
            // Clearing the reference keeps onAttachedToWindow from starting the animation again.
            animDrawable = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animDrawable != null) {
            animDrawable.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animDrawable != null) {
            animDrawable.stop();
        }
    }
}
