/*
 * Builds a search-result row in code: a 60×80 dp cover on the left, then a weighted column holding
 * a title and a grey introduction, each cut to two lines. setData stores the result and fills the
 * views from its novel data. The title goes through highlight, which colours every keyword match.
 * The click listener reads the stored result later and hands its novel to the extra service to
 * open, so nothing happens on click until setData has supplied a result with novel data.
 */
package com.solrino.person.search.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.user.ServiceLocator;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.person.network.data.DataSearchResult;

/**
 * 搜索结果中的小说行：封面、标题（关键词高亮）和简介；点击打开小说。
 */
public class SearchNovelView extends LinearLayout {

    private ImageView coverView;
    private TextView titleView;
    private TextView descView;
    /**
     * The result last passed to setData, read by the click listener. It is stored even when it is
     * null or has no novel, and such a row does nothing when clicked.
     */
    private DataSearchResult item;

    public SearchNovelView(Context context) {
        this(context, null);
    }

    public SearchNovelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp at the sides and half of that, by integer division, at top and bottom. The same
        // value is reused below as the gap between the cover and the text.
        int padding = DensityUtils.dip2px(context, 12);
        setPadding(padding, padding / 2, padding, padding / 2);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(DensityUtils.dip2px(context, 60), DensityUtils.dip2px(context, 80)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(15);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(titleView);
        descView = new TextView(context);
        descView.setTextSize(12);
        descView.setTextColor(Color.parseColor("#989F9B"));
        descView.setMaxLines(2);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(descView);
        // Width 0 with weight 1 gives the text column all the width the cover and padding leave,
        // so a long title wraps and ellipsizes instead of widening the row.
        LayoutParams textLp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        textLp.leftMargin = padding;
        addView(texts, textLp);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {
                    DataNovelDetailWithUserInfo novel = item.getNovelResp();
                    if (novel != null) {
                        ServiceLocator.getInstance().getExtraService().openNovel(getContext(), "", novel);
                    }
                }
            }
        });
    }

    /**
     * showIntro false leaves out the introduction line.
     */
    public void setData(DataSearchResult item, String keyword, boolean showIntro) {
        this.item = item;
        DataNovelDetailWithUserInfo novel = item == null ? null : item.getNovelResp();
        // A null result, or one without novel data, stops here. The views keep whatever an earlier
        // call put in them.
        if (novel == null) {
            return;
        }
        titleView.setText(highlight(novel.getTitle(), keyword));
        descView.setText(novel.getIntroduce());
        descView.setVisibility(showIntro ? VISIBLE : GONE);
        ImageLoader.getInstance().display(coverView, novel.getCoverPicUrl());
    }

    /**
     * The title with every occurrence of the keyword in the highlight colour.
     */
    private CharSequence highlight(String text, String keyword) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            // With no title or no keyword the title is returned as is, and a null title stays
            // null.
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        // Each new search starts just past the previous match, so matches never overlap. In
        // "abcab" with "ab" the spans cover 0–2 and 3–5, while "aaa" with "aa" colours only 0–2.
        // Because the empty-keyword check above has already returned, each search moves forward by
        // at least one character and the loop ends.
        int index = text.indexOf(keyword);
        while (index >= 0) {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8383")), index,
                    index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = text.indexOf(keyword, index + keyword.length());
        }
        return spannable;
    }
}
