/*
 * Builds a search-result row in code for a radio drama: a square 72 dp cover and a weighted column
 * with a title and a grey description, each cut to two lines. setData stores the result and fills
 * the views from its radio-drama data, showing the title without keyword colouring. The click
 * listener later reads the stored result and opens the drama by its id through the extra service.
 */
package com.solrino.person.search.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.user.ServiceLocator;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.person.network.data.DataSearchResult;

/**
 * 搜索结果中的广播剧/音集行：封面、标题和简介；点击打开广播剧。
 */
public class SearchRadioDramaView extends LinearLayout {

    private ImageView coverView;
    private TextView titleView;
    private TextView descView;
    /**
     * Written by setData and read on click. A null result, or one without radio-drama data, leaves
     * the click without effect.
     */
    private DataSearchResult item;

    public SearchRadioDramaView(Context context) {
        this(context, null);
    }

    public SearchRadioDramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dip2px(context, 12);
        setPadding(padding, padding / 2, padding, padding / 2);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Square frame; CENTER_CROP fills it and trims the image sides that do not fit.
        addView(coverView, new LayoutParams(DensityUtils.dip2px(context, 72), DensityUtils.dip2px(context, 72)));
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
        // Zero width with weight 1 lets the text take all the space left beside the cover.
        LayoutParams textLp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        textLp.leftMargin = padding;
        addView(texts, textLp);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {
                    DataRadioDrama radioDrama = item.getRadioDramaResp();
                    if (radioDrama != null) {
                        // Only the drama's id is handed on, not the data object.
                        ServiceLocator.getInstance().getExtraService().openRadioDrama(getContext(), radioDrama.getRadioDramaId());
                    }
                }
            }
        });
    }

    /**
     * showDesc false leaves out the description line.
     */
    public void setData(DataSearchResult item, boolean showDesc) {
        this.item = item;
        DataRadioDrama radioDrama = item == null ? null : item.getRadioDramaResp();
        // Without radio-drama data the method returns here, before any view is touched.
        if (radioDrama == null) {
            return;
        }
        titleView.setText(radioDrama.getTitle());
        descView.setText(radioDrama.getDesc());
        // GONE takes the description out of the layout, so the column holds the title alone.
        descView.setVisibility(showDesc ? VISIBLE : GONE);
        ImageLoader.getInstance().display(coverView, radioDrama.getCoverPic());
    }
}
