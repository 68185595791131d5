/*
 * Shows how many videos an anime has by putting its video count into a format string resource.
 * setData hides the view when the item or its anime entry is missing.
 */
package com.solrino.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataHomeVideoContent;

import java.util.Locale;

public class AnimeUpdateTextView extends TextView {
    public AnimeUpdateTextView(Context context) {
        this(context, null);
    }

    public AnimeUpdateTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimeUpdateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(DataHomeVideoContent dataHomeVideoContent) {
        if (dataHomeVideoContent == null || null == dataHomeVideoContent.getAnimeResp()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            setText(formatVideoCount(dataHomeVideoContent.getAnimeResp().getVideoCount()));
        }
    }


    public String formatVideoCount(int count) {
        // The count is formatted with a fixed Chinese locale, so number formatting does not follow
        // the device locale.
        return String.format(Locale.CHINA, getContext().getString(R.string.video_anime_update_count), count);
    }
}
