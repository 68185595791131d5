/*
 * Draws a row of star icons for a level and rebuilds its child ImageViews on each setCurLevel
 * call. XML attributes supply the lit and unlit icons, the display mode, the maximum level and the
 * gap between icons. Their defaults are mode 1, three stars and 8 dp. Mode 1 draws only lit stars,
 * one per level. Mode 2 always draws maxLevel stars and lights the first curLevel of them.
 */
package com.solrino.group.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrino.group.R;
import com.solrino.library.utils.density.DensityUtils;

/**
 * 封装用户星级显示视图。视图默认显示亮星星
 */
public class GroupStarLevelView extends LinearLayout {

    /**
     * 最大等级，默认3级
     */
    private int maxLevel;

    /**
     * Icon for unlit stars. Only mode 2 uses it.
     */
    private int normalIconId;

    private int lightIconId;
    /**
     * 星级与星级之间的间距
     */
    private int iconRightMargin;

    /**
     * 显示模式
     * 1：只显示当前等级的亮星，2：按最大等级显示亮星和暗星
     */
    private int showModel;

    /**
     * Context kept from the constructor and used for attribute reading and for creating each star
     * ImageView.
     */
    private Context context;

    public GroupStarLevelView(Context context) {
        this(context, null);
    }

    public GroupStarLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupStarLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        loadAttributes(attrs);
    }

    private void loadAttributes(AttributeSet attributeSet) {

        TypedArray typedArray =
                context.obtainStyledAttributes(attributeSet, R.styleable.GroupStarLevelView);

        normalIconId = typedArray.getResourceId(R.styleable.GroupStarLevelView_group_normal_icon_level,
                R.drawable.group_icon_group_level_n);

        lightIconId = typedArray.getResourceId(R.styleable.GroupStarLevelView_group_light_icon_level,
                R.drawable.group_icon_group_level);

        showModel = typedArray.getInt(R.styleable.GroupStarLevelView_group_show_model, 1);

        maxLevel = typedArray.getInt(R.styleable.GroupStarLevelView_group_max_level, 3);

        // getDimensionPixelOffset truncates the XML dimension to whole pixels. The default is 8 dp
        // converted for this display.
        iconRightMargin = typedArray.getDimensionPixelOffset(R.styleable.GroupStarLevelView_group_icon_right_margin,
                DensityUtils.dpToPx(context, 8.0F));

        typedArray.recycle();
    }

    /**
     * 设置当前等级，使用默认显示模式
     */
    public void setCurLevel(int curLevel) {
        // Uses the mode read from XML. The two-argument overload takes a mode per call and leaves
        // the stored mode unchanged.
        setCurLevel(curLevel, showModel);
    }


    public void setCurLevel(int curLevel, int curshowModel) {
        // Clears the previous stars first, so each call replaces the whole row. A mode other than
        // 1 or 2 therefore leaves the row empty.
        removeAllViews();
        switch (curshowModel) {
            case 1:
                // A curLevel of zero or less adds no views. For example, curLevel 3 gives three
                // lit stars with no upper cap from maxLevel.
                for (int i = 0; i < curLevel; i++) {
                    ImageView imageView = new ImageView(context);
                    imageView.setImageResource(lightIconId);
                    // The stored gap becomes the left margin of every star after the first, so n
                    // stars get n−1 gaps. The first star keeps the default params that addView
                    // supplies.
                    if (i > 0) {
                        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.leftMargin = iconRightMargin;
                        imageView.setLayoutParams(layoutParams);
                        addView(imageView);
                    } else {
                        addView(imageView);
                    }
                }
                break;
            case 2:
                for (int i = 0; i < maxLevel; i++) {
                    ImageView imageView = new ImageView(context);
                    // Example: curLevel 2 with maxLevel 3 gives lit, lit, unlit. A curLevel above
                    // maxLevel lights all maxLevel stars and adds no extra ones.
                    if (i < curLevel) {
                        imageView.setImageResource(lightIconId);
                    } else {
                        imageView.setImageResource(normalIconId);
                    }
                    if (i > 0) {
                        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.leftMargin = iconRightMargin;
                        imageView.setLayoutParams(layoutParams);
                        addView(imageView);
                    } else {
                        addView(imageView);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void setLightIconId(int lightIconId) {
        // Takes effect only at the next setCurLevel call. Stars already drawn keep their current
        // icon.
        this.lightIconId = lightIconId;
    }
}
