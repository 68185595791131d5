/*
 * Follow badge that shows either the over-a-thousand or the over-ten-thousand text and colors,
 * picked by two flags read from the same XML attributes as FavoriteHonorRankView. The constructor
 * reads the flags, inflates the layout and applies the style, in that order. Later, the setters
 * flip the flags and restyle, while setOverThousands can show a custom text instead.
 */
package com.solrino.group.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrino.group.R;

public class FavoriteHonorView extends FrameLayout {

    /**
     * 是否是超千人
     */
    private boolean overThousand;
    /**
     * 是否是超万人
     */
    private boolean overTenThousand;
    /**
     * 关注收藏
     */
    private TextView favoriteText;
    /**
     * 关注收藏排行样式
     */
    private TextView overTenThousandText;

    public FavoriteHonorView(Context context) {
        this(context, null);
    }

    public FavoriteHonorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavoriteHonorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.group_favoriteHonorView);
        overTenThousand = typedArray.getBoolean(R.styleable.group_favoriteHonorView_groupisOverTenThousand, false);
        overThousand = typedArray.getBoolean(R.styleable.group_favoriteHonorView_groupisOverThousand, false);
        typedArray.recycle();
        // updateHonorStyle must run after initView, since it writes to the inflated text views.
        initView(context);
        updateHonorStyle();
    }

    private void updateHonorStyle() {
        // overThousand wins when both XML attributes are set; with neither set, the layout's own
        // text and colors stay.
        if (overThousand) {
            overTenThousandText.setText(R.string.group_over_thousand);
            overTenThousandText.setBackgroundResource(R.drawable.group_bg_ffae70_tl3_bl3);
            favoriteText.setTextColor(getResources().getColor(R.color.color_FFAE70));
            favoriteText.setBackgroundResource(R.drawable.group_bg_fff4ec_tr3_br3);
        } else if (overTenThousand) {
            overTenThousandText.setText(R.string.group_over_ten_thousand);
            overTenThousandText.setBackgroundResource(R.drawable.group_bg_ff8383_tl3_bl3);
            favoriteText.setTextColor(getResources().getColor(R.color.color_FF8383));
            favoriteText.setBackgroundResource(R.drawable.group_bg_fff1f1_tr3_br3);
        }
    }

    private void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.group_view_favorite_honor, this, true);
        favoriteText = findViewById(R.id.tv_favorite);
        overTenThousandText = findViewById(R.id.tv_over_ten_thousand);
    }

    /**
     * The two flags are always opposite after a setter call, so passing false here means the
     * ten-thousand style.
     */
    public void setIsOverThousand(boolean value) {
        overThousand = value;
        overTenThousand = !value;
        updateHonorStyle();
    }

    public void setIsOverTenThousand(boolean value) {
        overTenThousand = value;
        overThousand = !value;
        updateHonorStyle();
    }

    /**
     * Empty text falls back to the default thousand text; otherwise the given text gets the
     * thousand colors and the flags stay unchanged.
     */
    public void setOverThousands(String rank) {
        if (TextUtils.isEmpty(rank)) {
            setIsOverThousand(true);
        } else {
            overTenThousandText.setText(rank);
            overTenThousandText.setBackgroundResource(R.drawable.group_bg_ffae70_tl3_bl3);
            favoriteText.setTextColor(getResources().getColor(R.color.color_FFAE70));
            favoriteText.setBackgroundResource(R.drawable.group_bg_fff4ec_tr3_br3);
        }
    }
}
