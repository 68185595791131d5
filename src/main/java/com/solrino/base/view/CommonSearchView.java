/*
 * Shows a tappable search box that displays either a static hint text or a cycling list of
 * suggested search words, then opens search for the word currently shown. The constructor inflates
 * the layout, reads the theme attribute, applies the matching colours and installs the click
 * handler. setSearchContent rebuilds the flipper so its children stay in the same order as
 * searchContents, which lets the click handler turn the displayed child index into a keyword.
 * Flipping only runs with more than one word, and attach and detach start and stop it by the same
 * rule. Clicks are ignored until setNowPageId has supplied a non-empty page id.
 */
package com.solrino.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.R;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共搜索View
 */
public class CommonSearchView extends FrameLayout {

    /**
     * Holds one child TextView per entry of searchContents, in the same order, so its displayed
     * index doubles as a list index.
     */
    private ViewFlipper hotFlipper;
    private ImageView iconView;
    private TextView searchTextView;
    /**
     * Mirrors the flipper's children; its size decides whether flipping runs and whether a click
     * passes a keyword.
     */
    private List<String> searchContents = new ArrayList<>();
    /**
     * Null or empty makes the click handler return before tracking or launching search.
     */
    private String nowPageId;

    public CommonSearchView(Context context) {
        this(context, null);
    }

    public CommonSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CommonSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        View view = LayoutInflater.from(context).inflate(R.layout.layout_common_search, this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonSearchView);
        // The attribute defaults to 0, so only an explicit value of 1 picks the transparent theme;
        // any other value gets the solid one.
        int searchTheme = typedArray.getInteger(R.styleable.CommonSearchView_search_view_theme, 0);
        // The TypedArray is recycled once the single value is read, since it is a pooled object.
        typedArray.recycle();

        searchTextView = (TextView) view.findViewById(R.id.tv_search);
        iconView = (ImageView) view.findViewById(R.id.icon_iv);
        hotFlipper = (ViewFlipper) view.findViewById(R.id.vf_search_hot);
        if (searchTheme == 1) {
            setTransparentTheme();
        } else {
            setSolidTheme();
        }
        bindClickListener(context);
    }

    private void bindClickListener(Context context) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a page id the click does nothing at all: no analytics event and no
                // search screen.
                if (TextUtils.isEmpty(nowPageId)) {
                    return;
                }
                AnalyticsTracker.getInstance().newEvent("default", "click_index_search").setPageId(nowPageId).setType("1").commit();
                String type = "";
                // With no suggested words the search opens with an empty keyword.
                if (searchContents.size() > 0) {
                    // Example: words ["a", "b"] with the flipper showing its second child gives
                    // index 1, so "b" is passed to launchSearch.
                    type = searchContents.get(hotFlipper.getDisplayedChild());
                }
                ServiceLocator.getInstance().getExtraService().launchSearch(context, type);
                EventTracker.trackEvent(getContext(), "click_index_search");
            }
        });
    }

    public void setSearchContent(List<String> hots) {
        // Clearing both the list and the flipper first keeps them aligned and stops repeated calls
        // from piling up duplicate children.
        searchContents.clear();
        hotFlipper.removeAllViews();
        // Null and empty input are treated alike: the static text returns and the flipper is
        // hidden.
        if (hots == null || hots.size() == 0) {
            searchTextView.setVisibility(VISIBLE);
            hotFlipper.setVisibility(GONE);
        } else {
            searchTextView.setVisibility(GONE);
            hotFlipper.setVisibility(VISIBLE);
            searchContents.addAll(hots);
            for (int i = 0; i < searchContents.size(); i++) {
                TextView hotContentTv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_search_hot_layout, null);
                // Each word is inserted into the search_format_hot_content format string before
                // display.
                hotContentTv.setText(String.format(getContext().getString(R.string.search_format_hot_content), searchContents.get(i)));
                hotFlipper.addView(hotContentTv);
            }
            // With a single word flipping is stopped explicitly, so a flipper left running by an
            // earlier multi-word call does not keep cycling.
            if (searchContents.size() > 1) {
                hotFlipper.startFlipping();
            } else {
                hotFlipper.stopFlipping();
            }
        }
    }

    public void setNowPageId(String nowPageId) {
        this.nowPageId = nowPageId;
    }

    public void setSolidTheme() {
        iconView.setImageResource(R.drawable.icon_search_gray_36);
        //主页：引导搜索区搜索框 f2f2f3
        setBackgroundResource(R.drawable.rect_f2f2f3_c8);
        //主页：引导搜索区搜索框字体 989a9b
        searchTextView.setTextColor(getResources().getColor(R.color.black_989A9B));
    }

    /**
     * Unlike the solid theme, this also turns the hint text white; setSolidTheme leaves the hint
     * colour as it was.
     */
    public void setTransparentTheme() {
        iconView.setImageResource(R.drawable.icon_search_white_36);
        //消费者主页：顶部透明Tab下搜索区搜索框 fff
        setBackgroundResource(R.drawable.rect_fff_a45_c8);
        //消费者主页：顶部透明Tab下推荐字 fff
        searchTextView.setTextColor(Color.WHITE);
        searchTextView.setHintTextColor(Color.WHITE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes flipping on reattach under the same more-than-one-word rule used in
        // setSearchContent.
        if (searchContents.size() > 1) {
            hotFlipper.startFlipping();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (searchContents.size() > 1) {
            hotFlipper.stopFlipping();
        }
    }
}
