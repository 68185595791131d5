/*
 * Shows one honor badge for a novel: either a follow badge styled as over a thousand or over ten
 * thousand, or a ranked novel tag with its own colors. Two flags, read from XML attributes and
 * later changed by the setters, pick the follow badge's texts and colors in updateHonorStyle.
 * bindData hides both badges and then shows at most one, checking over ten thousand first, then
 * novel rank, then over thousand. It also clears the click listener of the badge it does not use.
 * Follow badge clicks go through openNovelDetail; novel rank clicks open the tag's own jump URL.
 */
package com.solrino.group.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataHonerTagResp;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PageRouter;
import com.solrino.group.R;
import com.solrino.group.analytics.TagStyles;

/**
 * desc 收藏排行榜view
 */
public class FavoriteHonorRankView extends FrameLayout {

    /**
     * 是否是超千人
     */
    private boolean overThousand;
    /**
     * 是否是超万人
     */
    private boolean overTenThousand;
    /**
     * 关注的收藏前几标志符
     */
    private LinearLayout followLayout;
    /**
     * 关注收藏排行
     */
    private TextView favoriteRankText;
    /**
     * 关注收藏排行样式
     */
    private TextView overTenThousandText;
    /**
     * 小说排行榜
     */
    private TextView novelRankText;

    public FavoriteHonorRankView(Context context) {
        this(context, null);
    }

    public FavoriteHonorRankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before inflation, but the style is applied only after initView, since
     * updateHonorStyle writes to the inflated text views.
     */
    public FavoriteHonorRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.group_favoriteHonorView);
        overTenThousand = typedArray.getBoolean(R.styleable.group_favoriteHonorView_groupisOverTenThousand, false);
        overThousand = typedArray.getBoolean(R.styleable.group_favoriteHonorView_groupisOverThousand, false);
        typedArray.recycle();
        initView(context);
        updateHonorStyle();
    }

    private void updateHonorStyle() {
        // overThousand is checked first, so if XML sets both attributes the thousand style wins;
        // with neither set, the layout's own styling stays.
        if (overThousand) {
            overTenThousandText.setText(R.string.group_over_thousand);
            overTenThousandText.setBackgroundResource(R.drawable.group_bg_ffae70_tl3_bl3);
            favoriteRankText.setTextColor(getResources().getColor(R.color.color_FFAE70));
            favoriteRankText.setBackgroundResource(R.drawable.group_bg_fff4ec_tr3_br3);
        } else if (overTenThousand) {
            overTenThousandText.setText(R.string.group_over_ten_thousand);
            overTenThousandText.setBackgroundResource(R.drawable.group_bg_ff8383_tl3_bl3);
            favoriteRankText.setTextColor(getResources().getColor(R.color.color_FF8383));
            favoriteRankText.setBackgroundResource(R.drawable.group_bg_fff1f1_tr3_br3);
        }
    }

    private void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.group_view_favorite_honor_rank, this, true);
        followLayout = findViewById(R.id.ll_follow_favorite_rank);
        favoriteRankText = findViewById(R.id.tv_favorite_rank);
        overTenThousandText = findViewById(R.id.tv_over_ten_thousand_rank);
        novelRankText = findViewById(R.id.tv_rank_honor_novel_rank);
    }

    public void bindData(DataHonerTagResp honerTagResp, DataNovelDetailWithUserInfo headData, String source) {
        // A null response returns before anything is hidden, so the previous badge stays on
        // screen.
        if (honerTagResp == null) {
            return;
        }
        // Both badges start hidden, so a response that matches none of the three cases shows
        // nothing.
        followLayout.setVisibility(View.GONE);
        novelRankText.setVisibility(View.GONE);
        if (honerTagResp.isOverTenThousand()) {
            followLayout.setVisibility(View.VISIBLE);
            // Switches the flags to ten thousand and restyles, replacing whatever an earlier bind
            // left.
            setIsOverTenThousand(true);
            followLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openNovelDetail(headData, source);
                }
            });
            novelRankText.setOnClickListener(null);

        } else if (honerTagResp.isNovelRankHonor()) {
            novelRankText.setVisibility(View.VISIBLE);
            String rank = String.valueOf(honerTagResp.getRank());
            String content = String.format(novelRankText.getContext().getResources().getString(R.string.group_blank_spacing),
                    honerTagResp.getName(), rank);
            SpannableString styledContent = new SpannableString(content);
            // Bolds the last rank.length() characters, which are the rank only when the format
            // puts it at the end; e.g. content of length 10 with rank "12" gives pos 8, so
            // characters 8 and 9 turn bold. An empty rank gives pos equal to the length, and a
            // rank longer than the content gives a negative pos, so in both cases the unstyled
            // text is used.
            int pos = content.length() - rank.length();
            if (pos > -1 && pos < content.length()) {
                styledContent.setSpan(new StyleSpan(Typeface.BOLD), pos, content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                novelRankText.setText(styledContent);
            } else {
                novelRankText.setText(content);
            }
            // Text and background colors come from TagStyles by the tag's type, not from the two
            // flags.
            novelRankText.setTextColor(novelRankText.getContext().getResources().getColor(TagStyles.getTextColorRes(honerTagResp.getType())));
            novelRankText.setBackgroundResource(TagStyles.getBackgroundRes(honerTagResp.getType()));
            novelRankText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageRouter.open(novelRankText.getContext(), honerTagResp.getJumpUrl());
                }
            });
            followLayout.setOnClickListener(null);
        } else if (honerTagResp.isOverThousand()) {
            followLayout.setVisibility(View.VISIBLE);
            // With a non-empty name, the name becomes the badge text and the flags stay as they
            // were; with an empty name, the default over-thousand text is used.
            setOverThousands(honerTagResp.getName());
            followLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openNovelDetail(headData, source);
                }
            });
            novelRankText.setOnClickListener(null);
        }
    }

    /**
     * Keeps the flags opposite, so passing false does not hide anything but switches to the
     * ten-thousand style.
     */
    public void setIsOverThousand(boolean value) {
        overThousand = value;
        overTenThousand = !value;
        updateHonorStyle();
    }

    /**
     * Mirror of setIsOverThousand; passing false switches to the thousand style.
     */
    public void setIsOverTenThousand(boolean value) {
        overTenThousand = value;
        overThousand = !value;
        updateHonorStyle();
    }

    /**
     * A non-empty text gets the thousand colors directly without touching the flags, so a later
     * setIsOverThousand or setIsOverTenThousand call replaces it.
     */
    public void setOverThousands(String rank) {
        if (TextUtils.isEmpty(rank)) {
            setIsOverThousand(true);
        } else {
            overTenThousandText.setText(rank);
            overTenThousandText.setBackgroundResource(R.drawable.group_bg_ffae70_tl3_bl3);
            favoriteRankText.setTextColor(getResources().getColor(R.color.color_FFAE70));
            favoriteRankText.setBackgroundResource(R.drawable.group_bg_fff4ec_tr3_br3);
        }
    }

    public void openNovelDetail(DataNovelDetailWithUserInfo headData, String source) {
        // headData must be non-null here. Novel type 2 with a non-empty activity URL opens that
        // URL; any other case goes to the extra service's novel detail jump with the given source.
        if (headData.getNovelType() == 2 && !TextUtils.isEmpty(headData.getActivityJumpUrl())) {
            PageRouter.open(getContext(), headData.getActivityJumpUrl());
        } else {
            ServiceLocator.getInstance().getExtraService().jumpToNovelDetail(getContext(), source, headData);
        }
    }
}
