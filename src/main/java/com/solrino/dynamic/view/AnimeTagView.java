/*
 * Shows a single-line tag for a video's anime entry. The constructor fixes the look once: 12sp
 * white text, 5dp side padding, a background drawable and a 13×11dp icon on the left. setData then
 * either hides the view or fills in the anime title.
 */
package com.solrino.dynamic.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.library.utils.density.DensityUtils;

public class AnimeTagView extends TextView {
    public AnimeTagView(Context context) {
        this(context, null);
    }

    public AnimeTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimeTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setGravity(Gravity.CENTER_VERTICAL);
        setMaxLines(1);
        int padding = DensityUtils.dip2px(context, 5);
        setPadding(padding, 0, padding, 0);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        setTextColor(getContext().getResources().getColor(R.color.white));
        setBackgroundResource(R.drawable.bg_anime_tag);
        setCompoundDrawablePadding(DensityUtils.dip2px(context, 2));
        // setCompoundDrawables draws each drawable at the bounds already set on it, so the icon
        // needs setBounds first. The 13×11dp box here is the icon's drawn size.
        Drawable drawableLeft = context.getResources().getDrawable(R.drawable.icon_video_issue_pink);
        drawableLeft.setBounds(0, 0, DensityUtils.dip2px(context, 13), DensityUtils.dip2px(context, 11));
        setCompoundDrawables(drawableLeft, null, null, null);
    }

    public void setData(DataHomeVideoContent dataHomeVideoContent) {
        // The tag is hidden for a null item, a missing anime entry, or a null or empty title, so
        // an empty tag with only the icon never shows.
        if (dataHomeVideoContent == null || null == dataHomeVideoContent.getAnimeResp() || TextUtils.isEmpty(dataHomeVideoContent.getAnimeResp().getTitle())) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            setText(dataHomeVideoContent.getAnimeResp().getTitle());
        }
    }
}
