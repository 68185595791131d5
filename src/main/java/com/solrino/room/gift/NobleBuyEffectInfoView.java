/*
 * Builds a horizontal bar in code: a 48 dp icon, a text area that takes the remaining width, and a
 * 24 dp close icon, with 16 dp side padding. setData fills the icon and text from one goods item.
 */
package com.solrino.room.gift;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.library.utils.density.DensityUtils;

/**
 * 开通贵族的全屏特效底部信息条: 贵族图标、送出者和贵族名称, 右侧关闭按钮 (closeView, 由
 * LottieGiftView 设置点击结束特效).
 */
public class NobleBuyEffectInfoView extends LinearLayout {

    /**
     * No click listener is set in this class; the owner attaches one.
     */
    public final ImageView closeView;
    private final ImageView iconView;
    private final TextView infoText;

    public NobleBuyEffectInfoView(Context context) {
        this(context, null);
    }

    public NobleBuyEffectInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dip2px(context, 16);
        setPadding(padding, 0, padding, 0);

        int iconSize = DensityUtils.dip2px(context, 48);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(iconView, new LayoutParams(iconSize, iconSize));

        infoText = new TextView(context);
        infoText.setTextColor(Color.WHITE);
        infoText.setTextSize(15);
        infoText.setMaxLines(2);
        infoText.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 lets the text take all space between the icon and the close
        // button, so long text is cut to two lines with an ellipsis instead of pushing the button
        // off.
        LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        textParams.leftMargin = DensityUtils.dip2px(context, 10);
        addView(infoText, textParams);

        int closeSize = DensityUtils.dip2px(context, 24);
        closeView = new ImageView(context);
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        addView(closeView, new LayoutParams(closeSize, closeSize));
    }

    public void setData(DataGoods goods) {
        // A null item leaves the previous icon and text unchanged.
        if (goods == null) {
            return;
        }
        ImageLoader.getInstance().display(iconView, goods.getPic());
        // When oname is null or empty only the name shows; otherwise oname and name are joined by
        // two spaces, e.g. "A" and "B" give "A  B".
        if (TextUtils.isEmpty(goods.getOname())) {
            infoText.setText(goods.getName());
        } else {
            infoText.setText(goods.getOname() + "  " + goods.getName());
        }
    }
}
