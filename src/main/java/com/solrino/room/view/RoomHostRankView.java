/*
 * Draws a pill-shaped badge showing the host's hourly, daily or weekly rank, the diamond count and
 * an optional feed recommendation rank. dispatchDraw paints a translucent rounded fill and then a
 * gradient outline before the child views are drawn. setAnchorRankInfo stores the rank type and
 * alert text, and a tap on the badge passes them to the registered listener. setFeedIndex
 * remembers the last applied feed index, so it skips unchanged updates and swaps the icon only
 * when the feed type changes.
 */
package com.solrino.room.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.solrino.base.bean.data.DataFeedIndex;
import com.solrino.base.bean.data.DataLiveAhchorRank;
import com.solrino.base.log.AppLog;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.room.R;

/**
 * 主播榜单.
 */
public class RoomHostRankView extends FrameLayout {
    private View rootView;
    private TextView anchorRankView;
    private TextView diamondsView;
    private View lineView;
    private NumberRollView numberRollView;
    private RoomFeedsView feedsView;

    /**
     * alertText and rankType are written by setAnchorRankInfo and passed along on click.
     */
    private String alertText;
    private int rankType;
    private Context context;

    /**
     * One paint is reused for both the fill and the outline, so its style and shader are reset on
     * each draw.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int backgroundColor;
    private int cornerRadius;
    /**
     * Built on the first draw from the height at that moment and reused afterwards.
     */
    private Shader gradientShader;
    private OnRankViewClickListener viewClickListener;
    /**
     * The last applied feed index, or null while the feed section is hidden, so the next valid
     * index reloads the icon.
     */
    private DataFeedIndex feedIndex;

    private static final String logTag = RoomHostRankView.class.getSimpleName();
    private static final float strokeWidthDp = 0.5f;
    /**
     * A radius far above half the view height gives pill-shaped ends.
     */
    private static final int cornerRadiusDp = 100;
    private static final int titleTextSizeDp = 12;
    /**
     * 250 out of 255, so the outline is almost opaque.
     */
    private static final int strokeAlpha = 250;

    /**
     * Both shorter constructors chain to the three-argument one with defStyleAttr 0.
     */
    public RoomHostRankView(Context context) {
        this(context, null);
    }

    public RoomHostRankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomHostRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        setupClickListener();
    }

    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_room_host_rank_view, this);
        anchorRankView = rootView.findViewById(R.id.tv_live_anchor_rank);
        diamondsView = rootView.findViewById(R.id.tv_host_diamonds);
        lineView = rootView.findViewById(R.id.line);
        numberRollView = rootView.findViewById(R.id.tv_feed);
        feedsView = rootView.findViewById(R.id.feeds_view);
        // The text size goes through sp2px, so the roll view receives pixels.
        numberRollView.setTextSize(DensityUtils.sp2px(getContext(), titleTextSizeDp));

        paint.setDither(true);
        int strokeWidth = ScreenUtils.dip2px(getContext(), strokeWidthDp);
        paint.setStrokeWidth(strokeWidth);
        cornerRadius = DensityUtils.dip2px(getContext(), cornerRadiusDp);

        int backgroundColorRes = R.color.color_33FFB5B5;
        backgroundColor = ResourcesCompat.getColor(getResources(), backgroundColorRes, null);
    }

    private void setupClickListener() {
        // The whole badge is the click target.
        rootView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (viewClickListener != null) {
                    viewClickListener.onRankViewClick(RoomHostRankView.this, rankType, alertText);
                }
            }
        });
    }

    /**
     * Painting here, before super, puts the background behind the children, and it still runs for
     * a ViewGroup that skips onDraw.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        drawBackground(canvas);
        super.dispatchDraw(canvas);
    }

    private void drawBackground(Canvas canvas) {
        // 绘制纯色背景
        paint.setStyle(Paint.Style.FILL);
        // Clears the shader left over from the previous outline pass so the solid color takes
        // effect.
        paint.setShader(null);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), cornerRadius, cornerRadius, paint);

        if (gradientShader == null) {
            Resources resources = getResources();
            int color1 = ResourcesCompat.getColor(resources, R.color.color_FF9AC6, null);
            int color2 = ResourcesCompat.getColor(resources, R.color.color_FFB5B5, null);
            int color3 = Color.WHITE;
            // A top-to-bottom gradient of three evenly spaced colors, since positions is null.
            gradientShader = new LinearGradient(0, 0, 0, getHeight(), new int[]{color1, color2, color3}, null, Shader.TileMode.CLAMP);
        }

        // 绘制渐变色描边
        paint.setAlpha(strokeAlpha);
        paint.setShader(gradientShader);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), cornerRadius, cornerRadius, paint);
    }

    /**
     * A null rank info is ignored. A rank of 0 or less forces type 1 with the empty icon and no
     * text. Types 1, 2 and 3 show the hour, day and week icons with the number, so rank 5 with
     * type 2 shows the day icon and "5". Any other type leaves the icon and text unchanged but
     * keeps the raw type, and the diamond count is always updated.
     */
    public void setAnchorRankInfo(DataLiveAhchorRank rankInfo) {
        if (rankInfo != null) {
            int rank = rankInfo.getRank();
            long diamonds = rankInfo.getDiamond();
            rankType = rankInfo.getType();
            alertText = rankInfo.getAlert();
            if (rank <= 0) {
                rankType = 1;
                anchorRankView.setBackgroundResource(R.drawable.icon_live_sale_none);
                anchorRankView.setText("");
            } else {
                if (rankInfo.getType() == 1) {
                    rankType = 1;
                    anchorRankView.setBackgroundResource(R.drawable.icon_live_sale_hour);
                    anchorRankView.setText(rank + "");
                } else if (rankInfo.getType() == 2) {
                    rankType = 2;
                    anchorRankView.setBackgroundResource(R.drawable.icon_live_sale_day);
                    anchorRankView.setText(rank + "");
                } else if (rankInfo.getType() == 3) {
                    rankType = 3;
                    anchorRankView.setBackgroundResource(R.drawable.icon_live_sale_week);
                    anchorRankView.setText(rank + "");
                }
            }
            diamondsView.setText(NumberFormatUtils.formatNumber(diamonds));
        }
    }

    public void setDiamonds(long diamonds) {
        diamondsView.setText(NumberFormatUtils.formatNumber(diamonds));
    }

    /**
     * Shows or hides the divider, rank roller and feed icon together.
     */
    private void setContentVisibility(int visibility) {
        lineView.setVisibility(visibility);
        numberRollView.setVisibility(visibility);
        feedsView.setVisibility(visibility);
    }

    /**
     * A null index or a rank below 1 hides the feed section and forgets the stored index. A first
     * index or a changed type swaps the icon, and the same type and rank returns early. The same
     * type with a new rank, such as type 1 moving from 3 to 2, only rolls the number.
     */
    public void setFeedIndex(DataFeedIndex roomFeedIndex) {
        if (roomFeedIndex == null || roomFeedIndex.getRank() < 1) {
            // 非推荐房间，隐藏
            setContentVisibility(GONE);
            feedIndex = null;
            AppLog.logLiveCommon(logTag, "room not in feed, invisible roomFeedIndexView");
            return;
        }

        setContentVisibility(VISIBLE);
        boolean needUpdateImg = (null == feedIndex);
        if (null != feedIndex) {
            if (feedIndex.getType() != roomFeedIndex.getType()) {
                needUpdateImg = true;
            } else if (feedIndex.getType() == roomFeedIndex.getType()
                    && feedIndex.getRank() == roomFeedIndex.getRank()) {
                // 同类型且排序不变，不刷新
                AppLog.logLiveCommon(logTag, "feed index unchanged, just return");
                return;
            }
        }

        AppLog.logLiveCommon(logTag, "feed index changed, update view");
        feedIndex = roomFeedIndex;
        // Types other than 1, 2 and 3 change no icon, but the rank still rolls.
        if (needUpdateImg) {
            if (roomFeedIndex.getType() == 1) {
                feedsView.showNextImage(R.drawable.live_icon_hot);
            } else if (roomFeedIndex.getType() == 2) {
                feedsView.showNextImage(R.drawable.live_icon_cute);
            } else if (roomFeedIndex.getType() == 3) {
                feedsView.showNextImage(R.drawable.live_icon_recommended);
            }
        }
        numberRollView.setNewNumber(roomFeedIndex.getRank());
    }

    public void setOnViewClickListener(OnRankViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    public interface OnRankViewClickListener {
        /**
         * v is this badge, and rankType and alertText come from the last setAnchorRankInfo call.
         */
        void onRankViewClick(View v, int rankType, String alertText);
    }
}
