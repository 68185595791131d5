/*
 * Builds a vertical block in code: a row with the cover and a column holding the title and counts,
 * and an introduction line below. The constructor creates the four views once and keeps them in
 * fields; setAnimeInfo fills them from one DataAnimeInfo and can be called again to replace the
 * content.
 */
package com.solrino.video.anime.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.video.R;

/**
 * Head of the anime detail page: the cover beside the title, the number of episodes and plays,
 * and the introduction.
 */
public class AnimeDetailInfoLayout extends LinearLayout {

    private final ImageView coverImage;
    private final TextView titleText;
    private final TextView countText;
    private final TextView introduceText;

    public AnimeDetailInfoLayout(Context context) {
        // Passes null attrs so both constructors build the same views.
        this(context, null);
    }

    public AnimeDetailInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        // The same 12dp is used for the outer padding, the gap between cover and texts, and the
        // space above the introduction.
        int padding = (int) (12 * density);
        setPadding(padding, padding, padding, padding);

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(HORIZONTAL);
        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover has a fixed 90 by 120 dp size; CENTER_CROP fills it and crops any overflow.
        top.addView(coverImage, new LayoutParams((int) (90 * density), (int) (120 * density)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        titleText = new TextView(context);
        titleText.setTextSize(17);
        titleText.setTextColor(Color.parseColor("#27292B"));
        texts.addView(titleText);
        countText = new TextView(context);
        countText.setTextSize(13);
        countText.setTextColor(Color.parseColor("#989A9B"));
        texts.addView(countText);
        // Width 0 with weight 1 gives the text column all width left beside the cover.
        top.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(top);

        introduceText = new TextView(context);
        introduceText.setTextSize(13);
        introduceText.setTextColor(Color.parseColor("#989A9B"));
        introduceText.setPadding(0, padding, 0, 0);
        addView(introduceText);
    }

    public void setAnimeInfo(DataAnimeInfo animeInfo) {
        // animeInfo must not be null; the cover is loaded into the image view through
        // ImageLoaderUtils.
        ImageLoaderUtils.loadImage(animeInfo.getCoverPic(), coverImage);
        titleText.setText(animeInfo.getTitle());
        // The string resource is formatted with the video count first and the play count second.
        countText.setText(getResources().getString(R.string.video_anime_count_info,
                animeInfo.getVideoCount(), animeInfo.getPlayCount()));
        introduceText.setText(animeInfo.getIntroduce());
        // Hidden when the introduction is null or empty, so its top padding leaves no blank gap.
        introduceText.setVisibility(TextUtils.isEmpty(animeInfo.getIntroduce()) ? GONE : VISIBLE);
    }
}
