/*
 * A bottom-bar control for the live room, with an icon, a text label, a badge and an upload
 * progress label. The constructor inflates the layout, looks up the children, and then applies the
 * XML attributes: the drawable, the icon size, the badge margins, text mode instead of icon mode,
 * the small badge size, and for gift buttons an icon loaded from a URL. After that, callers change
 * the icon, the text, the badge count and visibility through the public setters.
 */
package com.solrino.room.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solrino.base.imageloader.ImageLoader;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.liveutil.LiveUtils;

/**
 * Description:直播间底部操作控制自定义View
 */
public class BottomControlView extends ConstraintLayout {

    private ImageView iconView;
    private TextView controlText;
    private TextView redPointView;
    private TextView uploadProgressView;

    public BottomControlView(Context context) {
        this(context, null);
    }

    public BottomControlView(Context context, AttributeSet attrs) {
        // Passes -1 rather than 0 as the default style attribute to the three-argument
        // constructor.
        this(context, attrs, -1);
    }

    public BottomControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true makes the layout's views children of this
        // ConstraintLayout, so the findViewById calls in initViews can find them; initViews must
        // run after this line.
        LayoutInflater.from(context).inflate(R.layout.live_room_bottom_control_view, this, true);
        initViews(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BottomControlView);
        Drawable imageResource = typedArray.getDrawable(R.styleable.BottomControlView_image_resource);
        boolean isGiftBtn = typedArray.getBoolean(R.styleable.BottomControlView_is_gift_btn, false);
        String controlText = typedArray.getString(R.styleable.BottomControlView_control_text);
        boolean controlIsImage = typedArray.getBoolean(R.styleable.BottomControlView_control_show_image, true);
        boolean controlSmallRedPoint = typedArray.getBoolean(R.styleable.BottomControlView_control_small_red_point, false);
        float imageWidth = typedArray.getDimension(R.styleable.BottomControlView_image_width, 0);
        float imageHeight = typedArray.getDimension(R.styleable.BottomControlView_image_height, 0);
        float redLeft = typedArray.getDimension(R.styleable.BottomControlView_rednumpoint_left, 0);
        float redBottom = typedArray.getDimension(R.styleable.BottomControlView_rednumpoint_bottom, 0);
        if (imageResource != null) {
            iconView.setImageDrawable(imageResource);
        }
        // Both dimensions default to 0, so a width or height given alone is ignored and the
        // layout's own icon size is kept.
        if (imageWidth > 0 && imageHeight > 0) {
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = (int) imageWidth;
                layoutParams.height = (int) imageHeight;
                iconView.setLayoutParams(layoutParams);
            }
        }
        // Both margins must be positive to apply. The cast assumes the badge's params are
        // ConstraintLayout params, which holds because the badge was inflated into this view. The
        // top and right margins are reset to 0.
        if (redLeft > 0 && redBottom > 0) {
            LayoutParams redPointLayoutParams = (LayoutParams) redPointView.getLayoutParams();
            redPointLayoutParams.setMargins((int) redLeft, 0, 0, (int) redBottom);
            redPointView.setLayoutParams(redPointLayoutParams);
        }
        // control_show_image defaults to true. When it is false, the label is shown and the icon
        // removed from layout; an empty control_text leaves the layout's own label text.
        if (!controlIsImage) {
            this.controlText.setVisibility(VISIBLE);
            iconView.setVisibility(GONE);
            if (!TextUtils.isEmpty(controlText)) {
                this.controlText.setText(controlText);
            }
        }
        setRedPointSize(controlSmallRedPoint);
        // For gift buttons, the URL image is requested after any image_resource drawable was set
        // on the same icon.
        if (isGiftBtn) {
            loadIconImage();
        }
        // Recycled only after every attribute has been read.
        typedArray.recycle();
    }


    /**
     * A false argument leaves the badge size from the layout untouched; true forces an 8dp square.
     */
    private void setRedPointSize(boolean smallRedPoint) {
        if (smallRedPoint) {
            ViewGroup.LayoutParams layoutParams = redPointView.getLayoutParams();
            layoutParams.height = DensityUtils.dip2px(getContext(), 8.0F);
            layoutParams.width = DensityUtils.dip2px(getContext(), 8.0F);
            redPointView.setLayoutParams(layoutParams);
        }
    }

    private void initViews(Context context) {
        iconView = findViewById(R.id.btn_control);
        controlText = findViewById(R.id.tv_control);
        redPointView = findViewById(R.id.tv_red_point);
        uploadProgressView = findViewById(R.id.tv_micer_upload_progress);
    }

    public void setImageResource(int resourceId) {
        iconView.setImageResource(resourceId);
    }

    public void setControlContent(String content) {
        controlText.setText(content);
    }

    /**
     * Also makes the badge visible, even for 0 or negative counts. For example, 99 shows "99",
     * while 100 shows the str_num_more_99 string.
     */
    public void setRedPointCount(int nums) {
        setRedPointVisibility(true);

        if (nums <= 99) {
            redPointView.setText(String.valueOf(nums));
        } else {
            redPointView.setText(getContext().getString(R.string.str_num_more_99));
        }
    }

    public void setRedPointVisibility(boolean flag) {
        redPointView.setVisibility(flag ? VISIBLE : GONE);
    }

    public void setTextSize(float size) {
        controlText.setTextSize(size);
    }


    /**
     * Expects a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setIconVisibility(int visibility) {
        iconView.setVisibility(visibility);
    }

    private void loadIconImage() {
        if (null == iconView) {
            return;
        }
        ImageLoader.getInstance().displayImage(iconView, LiveUtils.getLiveIconUrl());
    }

}
