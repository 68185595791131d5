/*
 * Builds a vertical layout in code: a centre-cropped cover image above a title limited to two
 * lines. Callers bind data with setCoverAndTitle and size the cover with setWidthAspectRatio; the
 * title takes whatever height its text needs.
 */
package com.solrino.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.imageloader.ImageLoaderUtils;

/**
 * A video card of the staggered video list: the cover, sized to an aspect ratio of the column
 * width, with the title under it.
 */
public class StaggeredItemView extends LinearLayout {

    private final ImageView coverImage;
    private final TextView titleText;

    public StaggeredItemView(Context context) {
        this(context, null);
    }

    public StaggeredItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        titleText = new TextView(context);
        titleText.setMaxLines(2);
        titleText.setTextSize(13);
        titleText.setGravity(Gravity.START);
        addView(titleText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCoverAndTitle(DataHomeVideoContent content) {
        // The cover is loaded through ImageLoaderUtils and the title is set directly; content must
        // not be null.
        ImageLoaderUtils.loadImage(content.getCoverPic(), coverImage);
        titleText.setText(content.getTitle());
    }

    /**
     * Sizes the cover to width x (width * heightRatio / widthRatio).
     */
    public void setWidthAspectRatio(int widthRatio, int heightRatio, int width) {
        LayoutParams params = (LayoutParams) coverImage.getLayoutParams();
        params.width = width;
        // Integer division truncates: width 300 at ratio 3:4 gives 400, and width 301 gives 401
        // (1204/3). widthRatio must not be zero.
        params.height = width * heightRatio / widthRatio;
        coverImage.setLayoutParams(params);
    }

    public void setTitleColor(int colorRes) {
        // colorRes is a colour resource id, not a colour value; it is resolved through this view's
        // resources.
        titleText.setTextColor(getResources().getColor(colorRes));
    }
}
