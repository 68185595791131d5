/*
 * Lays out its children as equal squares stepping rightwards by itemLength minus pressedWidth, so
 * that neighbours overlap by pressedWidth. When its width is wrap_content, it sizes itself to
 * exactly cover that chain of children. createAvatarView builds round avatar children whose
 * background ring is colored by gender when avatarColoring is on, and white otherwise.
 */
package com.solrino.base.view.onlinechat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrino.base.R;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

public class OverlayView extends ViewGroup {
    /**
     * length of an item
     */
    private int itemLength;

    /**
     * the width of overlay region
     */
    private int pressedWidth;

    /**
     * whether reverse the item mount order
     */
    private boolean reverse;

    /**
     * whether show colorful background for avatar
     */
    private boolean avatarColoring = false;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OverlayView);
        // Defaults are 32dp per item and 6dp of overlap, with normal order, when the XML gives
        // none.
        this.itemLength = a.getDimensionPixelOffset(R.styleable.OverlayView_overlay_length,
                DensityUtils.dpToPx(context, 32f));
        this.pressedWidth = a.getDimensionPixelOffset(R.styleable.OverlayView_overlay_pressed_length,
                DensityUtils.dpToPx(context, 6f));
        this.reverse = a.getBoolean(R.styleable.OverlayView_overlay_reverse, false);
        a.recycle();
    }

    /**
     * These setters only store the value and request no layout, so new sizes apply at the next
     * measure and layout pass.
     */
    public void setPressedWidth(int w) {
        pressedWidth = w;
    }

    public void setItemLength(int len) {
        itemLength = len;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean wrapWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST;
        if (wrapWidth && getChildCount() > 0) {
            // With n children the chain spans (item - pressed) * n + pressed. For example, 5
            // children of 44 px overlapping 12 px give 32 * 5 + 12 = 172, exactly where the last
            // child ends (4 * 32 + 44). With no children or a non-AT_MOST width, the spec is left
            // as given.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((itemLength - pressedWidth) * getChildCount
                    () +
                    pressedWidth, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Nothing is placed until the view has a nonzero measured width and height.
        if (width > 0 && height > 0) {
            int totalChild = getChildCount();
            for (int i = 0; i < totalChild; ++i) {
                // With reverse, the first child takes the rightmost slot. Because later children
                // draw on top, each child then covers the left edge of the one before it rather
                // than its right edge.
                int j = reverse ? totalChild - 1 - i : i;

                int xPos = j * (itemLength - pressedWidth);
                // Children are always placed as itemLength squares from the top, whatever their
                // own layout params or this view's height.
                getChildAt(i).layout(xPos, 0, xPos + itemLength, itemLength);
            }
        }
    }

    public View createAvatarView(DataLogin user, float paddingDp) {
        ImageView view = new ImageView(getContext());

        // The padding lets the colored background show around the avatar as a ring paddingDp wide.
        int paddingInPx = DensityUtils.dpToPx(getContext(), paddingDp);

        GradientDrawable drawable = new GradientDrawable();
        // A 100 px corner radius rounds the square background into a circle for items up to 200 px
        // wide.
        drawable.setCornerRadius(100);

        if (avatarColoring) {
            // Gender 1 and 2 get their own color resources, while 0 and any other value share a
            // third.
            switch (user.getGender()) {
                case 1:
                    drawable.setColor(getResources().getColor(R.color.color_7EA6FD));
                    break;
                case 2:
                    drawable.setColor(getResources().getColor(R.color.color_FF85A4));
                    break;
                case 0:
                default:
                    drawable.setColor(getResources().getColor(R.color.color_E9E8E8));
                    break;
            }
        } else {
            drawable.setColor(getResources().getColor(R.color.white));
        }
        view.setBackgroundDrawable(drawable);
        view.setPadding(paddingInPx, paddingInPx, paddingInPx, paddingInPx);

        view.setLayoutParams(new LayoutParams(itemLength, itemLength));
        ImageLoaderUtils.loadAvatarSized(user.getHeadPortraitUrl(), view, R.drawable.pic_me_avatar);
        return view;
    }

    public void setAvatarColoring(boolean enable) {
        avatarColoring = enable;
    }
}
