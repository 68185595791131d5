/*
 * Draws a two-sided cover made of two MaskImageView halves whose inner edges lean by an angle,
 * optionally with a caption under each half, over a rounded background filled with the divider
 * colour. The constructor inflates the layout and reads the styleable attributes into fields. When
 * both caption strings are set, it also adds the two caption views. tanLeanAngle is computed once
 * at the end of initViews and shared by onMeasure and onLayout. onMeasure forces the first two
 * children to one exact width, and onLayout places them so their inner edges straddle the slanted
 * seam. setImageUrls, setImageResources, addLeftText and addRightText change the images and
 * captions after construction.
 */
package com.solrino.group.groupactivity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.imageloader.ImageLoadListener;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.view.MaskImageView;
import com.solrino.group.R;
import com.solrino.library.utils.density.DensityUtils;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class PartyPkCoverView extends FrameLayout {

    private static final String TAG = "PartyPkCoverView";

    /**
     * Only this exact value of the align attribute gives centred captions; any other value,
     * including null, puts each caption a third of the way in from its outer edge.
     */
    private static final String TEXT_ALIGN_CENTER = "center";

    private Context context;
    private View rootView;

    /**
     * Lean angle in degrees, defaulting to 80; a steeper angle has a larger tangent and so gives a
     * narrower overlap between the halves.
     */
    private float leanAngle;
    /**
     * Pixel gap taken off the seam, half from the left half's right edge and half from the right
     * half's left edge.
     */
    private int middleLineWidth;
    private int middleLineColor;
    /**
     * Used only for the corners of the background drawable.
     */
    private int cornerRadius;

    /**
     * Image and shape drawables for each half; by default a side's icon and its mask use the same
     * drawable.
     */
    private int leftIconResId;
    private int rightIconResId;
    private int leftMaskResId;
    private int rightMaskResId;

    private MaskImageView leftImageView;
    private MaskImageView rightImageView;

    private String contentAlignJustify;
    private String rightText;
    private String leftText;
    /**
     * Stay null unless both caption attributes are set or addLeftText/addRightText is called;
     * onLayout skips whichever is null.
     */
    private TextView leftTextView;
    private TextView rightTextView;
    private int textSize;
    private int textColor;
    private int textPaddingBottom;

    public PartyPkCoverView(Context context) {
        this(context, null);
    }

    public PartyPkCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartyPkCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * The layout is inflated and attached before the attributes are read, so both image views
     * exist when their drawables are applied at the end.
     */
    private void initViews(Context context, AttributeSet attrs) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.group_layout_party_pk_cover_view,
                this, true);
        leftImageView = (MaskImageView) rootView.findViewById(R.id.iv_pk_left);
        rightImageView = (MaskImageView) rootView.findViewById(R.id.iv_pk_right);
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.GroupPartyPkCoverView);
        leanAngle =
                typedArray.getFloat(R.styleable.GroupPartyPkCoverView_group_middle_lean_angle, 80);
        // Dimension defaults are given in dp and converted to pixels: 2 for the line, 9 for the
        // corner, and 10 each for text size and bottom padding.
        middleLineWidth = typedArray.getDimensionPixelOffset(
                R.styleable.GroupPartyPkCoverView_group_middle_line_width,
                DensityUtils.dip2px(this.context, 2));
        middleLineColor = typedArray.getColor(
                R.styleable.GroupPartyPkCoverView_group_middle_line_color,
                this.context.getResources().getColor(R.color.color_FFFFFF));
        cornerRadius = typedArray.getDimensionPixelOffset(
                R.styleable.GroupPartyPkCoverView_group_corner,
                DensityUtils.dip2px(this.context, 9));
        leftIconResId = typedArray.getResourceId(
                R.styleable.GroupPartyPkCoverView_group_left_icon_res_id,
                R.drawable.group_icon_mask_party_pk_left);
        rightIconResId = typedArray.getResourceId(
                R.styleable.GroupPartyPkCoverView_group_right_icon_res_id,
                R.drawable.group_icon_mask_party_pk_right);
        leftMaskResId = typedArray.getResourceId(
                R.styleable.GroupPartyPkCoverView_group_left_mask_res_id,
                R.drawable.group_icon_mask_party_pk_left);
        rightMaskResId = typedArray.getResourceId(
                R.styleable.GroupPartyPkCoverView_group_right_mask_res_id,
                R.drawable.group_icon_mask_party_pk_right);

        // getString returns null when the attribute is absent, and TextUtils.isEmpty below treats
        // that the same as an empty string.
        rightText = typedArray.getString(R.styleable.GroupPartyPkCoverView_group_right_text_content);
        leftText = typedArray.getString(R.styleable.GroupPartyPkCoverView_group_left_text_content);
        textSize = typedArray.getDimensionPixelOffset(R.styleable.GroupPartyPkCoverView_group_text_size,
                DensityUtils.dip2px(this.context, 10));
        textColor = typedArray.getColor(
                R.styleable.GroupPartyPkCoverView_group_text_color,
                this.context.getResources().getColor(R.color.color_FFFFFF));

        textPaddingBottom = typedArray.getDimensionPixelOffset(
                R.styleable.GroupPartyPkCoverView_group_text_padding_bottom,
                DensityUtils.dip2px(this.context, 10));


        contentAlignJustify = typedArray.getString(R.styleable.GroupPartyPkCoverView_group_content_align_justify);

        // Captions are created only as a pair, so if either string is missing or empty, neither
        // view exists until code adds one; both views share one LayoutParams instance.
        if(!TextUtils.isEmpty(rightText) && !TextUtils.isEmpty(leftText)){
            FrameLayout.LayoutParams tvLp =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            leftTextView = new TextView(getContext());
            leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            leftTextView.setTextColor(textColor);
            leftTextView.setText(leftText);
            addView(leftTextView, tvLp);

            rightTextView = new TextView(getContext());
            rightTextView.setTextColor(textColor);
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            rightTextView.setText(rightText);
            addView(rightTextView, tvLp);
        }

        // Recycled only after the last read; from here on, every value needed is held in a field.
        typedArray.recycle();

        leftImageView.setImageResource(leftIconResId);
        rightImageView.setImageResource(rightIconResId);
        leftImageView.setShapeDrawable(leftMaskResId);
        rightImageView.setShapeDrawable(rightMaskResId);

        // middleLineColor is used only for this fill, so any strip the two halves leave uncovered
        // shows it.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(middleLineColor);
        gradientDrawable.setCornerRadius(cornerRadius);
        setBackgroundDrawable(gradientDrawable);
        // Degrees to radians, then the tangent; 80° gives about 5.67, so in a 100 px tall view the
        // slant spans about 100 / 5.67 ≈ 17.6 px horizontally.
        tanLeanAngle = Math.tan((leanAngle * Math.PI) / 180);
    }

    /**
     * Set in initViews and read by onMeasure and onLayout; both divide by it, so it must not be
     * zero.
     */
    private double tanLeanAngle;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Measures every child, which gives the caption views the measured sizes onLayout reads,
        // and sets this view's own size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


        // Clearing the top two mode bits leaves the spec size, the same value MeasureSpec.getSize
        // returns.
        int widthSpaceSize = widthMeasureSpec & ~(0x3 << 30);
        int heightSpaceSize = heightMeasureSpec & ~(0x3 << 30);


        // each half reaches the middle of the slanted divider, minus half the divider line
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                (int) (widthSpaceSize + heightSpaceSize / tanLeanAngle) / 2 - middleLineWidth / 2,
                MeasureSpec.EXACTLY);
        // Children 0 and 1 each get the same exact width with the parent's height spec. Example:
        // 300×100 px at 80° with a 2 px line: (int)(300 + 17.63) = 317, /2 = 158, minus 1 gives
        // 157 px.
        getChildAt(0).measure(childWidthMeasureSpec, heightMeasureSpec);

        getChildAt(1).measure(childWidthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Unlike onMeasure, this width excludes horizontal padding, yet both halves are still
        // positioned from x = 0.
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

        View leftView = getChildAt(0);
        int leftLeft = 0;
        int leftTop = 0;
        // With the 300×100 example this is 157, the same width onMeasure gave.
        int leftRight = (int) (width + getMeasuredHeight() / tanLeanAngle) / 2 - middleLineWidth / 2;
        int leftBottom = getMeasuredHeight();

        View rightView = getChildAt(1);
        // (int)(300 − 17.63) = 282, /2 = 141, +1 = 142, so in the example the halves overlap
        // between x = 142 and x = 157.
        int rightLeft = (int) (width - getMeasuredHeight() / tanLeanAngle) / 2 + middleLineWidth / 2;
        int rightTop = 0;
        int rightRight = width;
        int rightBottom = getMeasuredHeight();


        leftView.layout(leftLeft, leftTop, leftRight, leftBottom);
        rightView.layout(rightLeft, rightTop, rightRight, rightBottom);

        if (null != leftTextView) {
            // Starts from the seam's near point, 141 in the example; a centred caption sits at
            // half of that (70), any other at a third (47).
            int leftCenter = (int) (width - getMeasuredHeight() / tanLeanAngle) / 2;
            if (TEXT_ALIGN_CENTER.equals(contentAlignJustify)) {
                leftCenter = leftCenter / 2;
            } else {
                leftCenter = leftCenter / 3;
            }

            // The box runs from textPaddingBottom plus the caption's height above the bottom down
            // to the bottom edge, so it is taller than the text by the padding; leftCenter is its
            // horizontal centre.
            leftTextView.layout(leftCenter - leftTextView.getMeasuredWidth() / 2,
                    getMeasuredHeight() - (leftTextView.getMeasuredHeight() + textPaddingBottom),
                    leftCenter + leftTextView.getMeasuredWidth() / 2, getMeasuredHeight());
        }

        if (null != rightTextView) {
            // Starts from the seam's far point, 158 in the example, and moves into the right
            // region: centred gives 158 + 142/2 = 229, otherwise 158 + 142·2/3 = 252.
            int rightCenter = (int) (width + getMeasuredHeight() / tanLeanAngle) / 2;
            if (TEXT_ALIGN_CENTER.equals(contentAlignJustify)) {
                rightCenter = rightCenter + (width - rightCenter) / 2;
            } else {
                rightCenter = rightCenter + (width - rightCenter) * 2 / 3;
            }

            rightTextView.layout(rightCenter - rightTextView.getMeasuredWidth() / 2,
                    getMeasuredHeight() - (rightTextView.getMeasuredHeight() + textPaddingBottom),
                    rightCenter + rightTextView.getMeasuredWidth() / 2, getMeasuredHeight());
        }
    }

    /**
     * Either argument may be null or empty, which shows the placeholder drawable on that side.
     */
    public void setImageUrls(String leftUrl, String rightUrl) {
        loadImage(leftUrl, leftImageView);
        loadImage(rightUrl, rightImageView);
    }

    /**
     * An empty URL sets the placeholder at once. A URL that isGifUrl accepts is fetched as a file
     * and shown as a GifDrawable. Any other URL goes to loadCover.
     */
    private void loadImage(String url, final ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {

            if (DensityUtils.isGifUrl(url)) {
                ImageLoaderUtils.loadFileCallbackContext(context, url, new ImageLoadListener<File>() {
                    @Override
                    public boolean onLoadFailed(Exception e) {
                        imageView.setImageResource(R.drawable.group_icon_pk_normal);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(File resource) {
                        // If the file cannot be opened as a GIF, the stack trace is printed and
                        // the image view keeps what it showed before.
                        try {
                            GifDrawable drawable = new GifDrawable(resource);
                            drawable.setLoopCount(65530);
                            imageView.setImageDrawable(drawable);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                });
            } else {
                ImageLoaderUtils.loadCover(url, imageView);
            }
        } else {
            imageView.setImageResource(R.drawable.group_icon_pk_normal);
        }
    }


    /**
     * Each call creates and adds a new caption view, points leftTextView at it so onLayout
     * positions it, and styles it with the size and colour read from the attributes.
     */
    public TextView addLeftText(CharSequence text){
        FrameLayout.LayoutParams tvLp =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        leftTextView = new TextView(getContext());
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        leftTextView.setTextColor(textColor);
        leftTextView.setText(text);
        addView(leftTextView, tvLp);
        return leftTextView;
    }

    /**
     * Mirror of addLeftText for the right side; the returned view can be styled further by the
     * caller.
     */
    public TextView addRightText(CharSequence text){
        FrameLayout.LayoutParams tvLp =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightTextView = new TextView(getContext());
        rightTextView.setText(text);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        rightTextView.setTextColor(textColor);
        addView(rightTextView, tvLp);
        return rightTextView;
    }

    /**
     * update left and right icon
     */
    public void setImageResources(int leftResId,int rightResId){
        // Only the images change; the shape drawables set in initViews stay as they were.
        leftImageView.setImageResource(leftResId);
        rightImageView.setImageResource(rightResId);
    }
}
