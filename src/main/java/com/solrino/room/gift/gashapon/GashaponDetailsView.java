/*
 * A LinearLayout shows a gashapon draw result in one of two modes: a four-column grid of rewards,
 * or a single enlarged reward with its name, count, level frame and value line. initView inflates
 * the layout and connects the grid to a GashaponDetailAdapter. showList switches to grid mode and
 * forwards the list. showGift switches to single mode and fills its views from the first entry.
 * Both methods take a flag that, when true, swaps GIF URLs for static URLs.
 */
package com.solrino.room.gift.gashapon;

import com.solrino.base.utils.SpanUtils;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataBackpackGachaGo;
import com.solrino.base.bean.data.DataBackpackGachagoList;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.base.view.decoration.GridSpacingDecoration;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;

import java.util.List;

public class GashaponDetailsView extends LinearLayout {


    private RecyclerView recyclerView;
    private TextView titleView;
    private int maxHeight;
    private GashaponDetailAdapter adapter;

    private View soloLayout;
    private ImageView giftImage;
    private ImageView giftStroke;
    private TextView giftName;
    private TextView giftValue;
    private int gapHeight;
    private int gapWidth;

    public GashaponDetailsView(Context context) {
        super(context);
        initView(context);
    }

    public GashaponDetailsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GashaponDetailsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without attaching to this layout and then added with addView below, so the
        // inflated root becomes this layout's child.
        View view = LayoutInflater.from(context).inflate(R.layout.view_gashapon_detail_, this, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_take_ten);
        soloLayout = view.findViewById(R.id.solo_rela);
        giftImage = (ImageView) view.findViewById(R.id.solo_gift);
        giftStroke = (ImageView) view.findViewById(R.id.solo_gift_stroke);
        giftName = (TextView) view.findViewById(R.id.gift_name);
        giftValue = (TextView) view.findViewById(R.id.tv_gift_value);
        // The grid and the GridSpacingDecoration both use 4 columns, with 10 dp passed for both
        // spacing values.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new GashaponDetailAdapter(context);

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GridSpacingDecoration(4,
                DensityUtils.dpToPx(context, 10),
                DensityUtils.dpToPx(context, 10),
                false));
        addView(view);
        maxHeight = DensityUtils.dpToPx(context, 150);
    }


    public void showList(DataBackpackGachagoList vo, boolean isGif) {
        // Returns without changing anything if the inflated layout has no solo_rela view.
        if (soloLayout == null) {
            return;
        }
        // Hides the single-gift views so that only the grid shows.
        soloLayout.setVisibility(GONE);
        giftName.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
        List<DataBackpackGachaGo> gachagoList = vo.getDatas();
        adapter.setData(isGif, gachagoList);
    }

    public void showGift(DataBackpackGachagoList vo, boolean isGif) {
        // Requires a non-empty list; an empty list makes get(0) throw. Any entries after the first
        // are ignored.
        DataBackpackGachaGo gacha = vo.getDatas().get(0);
        soloLayout.setVisibility(VISIBLE);
        giftName.setVisibility(VISIBLE);
        recyclerView.setVisibility(GONE);

        String url = gacha.getPic();
        // Same static-image swap as the adapter: a GIF URL is replaced by getStaticPicUrl() when
        // isGif is true.
        if (isGif && DensityUtils.isGifUrl(url)) {
            url = gacha.getStaticPicUrl();
        }

        if (DensityUtils.isGifUrl(url)) {
            ImageLoader.getInstance()
                    .displayWithOptions(giftImage, url, ImageOptions.create().withPlaceholder(0));
        } else {
            // The single reward is loaded at 150 dp, compared with 45 dp for grid cells.
            int iconSize = ScreenUtils.dpToPx(getContext(), 150);
            ImageLoader.getInstance().display(giftImage,
                    url,
                    R.drawable.default_gashapon_gift,
                    iconSize,
                    iconSize);
        }
        // Builds the name followed by the count; for example, a name "Star" with count 2 reads
        // "Star x2".
        SpanUtils.with(giftName)
                .append(gacha.getName())
                .append(" x" + gacha.getNum())
                .setForegroundColor(getResources().getColor(R.color.color_FF8383)).create();
        giftStroke.setBackgroundResource(getStrokeDrawable(gacha.getLevel()));
        // Items of type 3 show their priceExplain text, or hide the value line when it is empty.
        // Every other type shows the value label, a bean icon and the numeric price; for example,
        // a price of 100 reads as the label, the icon, then "100".
        if (gacha.getItemType() == 3) {
            if (TextUtils.isEmpty(gacha.getPriceExplain())) {
                giftValue.setVisibility(GONE);
            } else {
                giftValue.setVisibility(VISIBLE);
                giftValue.setText(gacha.getPriceExplain());
            }
        } else {
            giftValue.setVisibility(VISIBLE);
            SpanUtils.with(giftValue)
                    .append(getResources().getString(R.string.gashapon_gift_value))
                    .appendImage(R.drawable.bean_white, 2)
                    .append(String.valueOf(gacha.getPrice())).create();
        }


        // Applied in both branches, so the value background follows the level even when the value
        // line is hidden.
        giftValue.setBackgroundResource(getValueBgDrawable(gacha.getLevel()));
    }

    private int getStrokeDrawable(int level) {
        switch (level) {
            // Levels outside 1 to 4 fall through to the level-1 frame, as in the adapter.
            default:
            case 1: //1铜质
                return R.drawable.gashapon_stroke_tong;
            case 2: //2银制
                return R.drawable.gashapon_stroke_yin;
            case 3: //3金色
                return R.drawable.gashapon_stroke_gold;
            case 4: //4彩色
                return R.drawable.gashapon_stroke_cai;
        }
    }

    private int getValueBgDrawable(int level) {
        switch (level) {
            // Levels outside 1 to 4 fall through to the level-1 value background.
            default:
            case 1: //1铜质
                return R.drawable.gashapon_value_bg_tong;
            case 2: //2银制
                return R.drawable.gashapon_value_bg_yin;
            case 3: //3金色
                return R.drawable.gashapon_value_bg_gold;
            case 4: //4彩色
                return R.drawable.gashapon_value_bg_cai;

        }
    }
}
