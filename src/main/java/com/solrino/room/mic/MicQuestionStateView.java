/*
 * Shows a compact status chip for a mic request or a paid question: an optional mic icon, a status
 * text and an optional price icon with its amount, each tinted with a color resource.
 * updateMicState and updateQuestionState each reset contentWidth. They then let setMicView and
 * setPriceView add the width of every view they make visible, and return the sum so a caller can
 * size or place the chip before layout runs. Both entry points drive the same four child views and
 * width fields, so the most recent call decides what is shown.
 */
package com.solrino.room.mic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.data.DataRequestMicItemBean;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;

public class MicQuestionStateView extends LinearLayout {
    /**
     * Running width in pixels of the visible children, rebuilt from zero on each update call; it
     * sums icons, text and the spacing added here, not this layout's own padding.
     */
    private float contentWidth;
    private ImageView micIcon;
    private TextView micText;
    private ImageView priceIcon;
    private TextView priceText;
    private int iconPadding;
    /**
     * Starts as the width of the connect-mic string and is recomputed in setMicView for whatever
     * string is actually shown.
     */
    private float micTextWidth; //麦位文本宽度（含左右间距）
    private float micIconWidth; //麦位icon宽度
    private float priceIconWidth; //价格icon宽度

    public MicQuestionStateView(Context context) {
        this(context, null);
    }

    public MicQuestionStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicQuestionStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the inflated views become part of this layout and the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.view_mic_question_state, this, true);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundResource(R.drawable.rect_14ff8383_c3);
        micIcon = findViewById(R.id.mic_iv);
        micText = findViewById(R.id.mic_tv);
        priceIcon = findViewById(R.id.price_iv);
        priceText = findViewById(R.id.price_tv);
        // Spacing in pixels, added on both sides of the mic text and once after the price text; if
        // dip2px gives 10 px, a label measuring 40 px counts as 60 px in micTextWidth.
        iconPadding = DensityUtils.dip2px(context, 5f);
        micTextWidth = micText.getPaint().measureText(context.getResources()
                .getString(R.string.common_connect_mic)) + 2 * iconPadding;
        micIconWidth = DensityUtils.dip2px(context, 20f);
        priceIconWidth = DensityUtils.dip2px(context, 20f);
    }

    /**
     * isOnMic codes: 0 shows waiting text, 1 connected text, 2 the icon plus connect-mic text, and
     * anything else hides the mic part. noText suppresses only the text of states 0 and 1; state 2
     * always shows both. The price is tinted color_989A9B only for code 1 and color_FF8383
     * otherwise, including the hidden case.
     */
    public float updateMicState(DataRequestMicItemBean.DataBean bean, boolean noText) {
        // Reset first: setMicView and setPriceView only add to this field, so without it the total
        // from the previous call would carry over.
        contentWidth = 0;
        boolean isOnMic = bean.isOnMic() == 1;
        int textColor = isOnMic ? R.color.color_989A9B : R.color.color_FF8383;
        if (bean.isOnMic() == 0) {
            setMicView(false, !noText, R.color.color_FF8383, R.string.common_waiting);
        } else if (bean.isOnMic() == 1) {
            setMicView(false, !noText, R.color.color_989A9B, R.string.request_mic_connected);
        } else if (bean.isOnMic() == 2) {
            setMicView(true, true, R.color.color_FF8383, R.string.common_connect_mic);
        } else {
            hideMicViews();
        }
        // Runs after the mic branch and before the return, so the price width lands in the same
        // total that is returned.
        setPriceView(textColor, formatMicPrice(bean));
        return contentWidth;
    }

    /**
     * A null priceStr hides both price views and adds nothing; otherwise the icon width, the
     * measured text and one iconPadding are added, e.g. a 30 px amount with 10 px padding adds
     * priceIconWidth + 40 px.
     */
    private void setPriceView(int textColor, String priceStr) {
        if (priceStr != null) {
            priceIcon.setVisibility(VISIBLE);
            priceIcon.setColorFilter(getColor(textColor));
            priceText.setVisibility(VISIBLE);
            priceText.setText(priceStr);
            priceText.setTextColor(getColor(textColor));
            contentWidth += priceIconWidth;
            contentWidth += priceText.getPaint().measureText(priceStr) + iconPadding;
        } else {
            priceIcon.setVisibility(GONE);
            priceText.setVisibility(GONE);
        }
    }

    /**
     * The icon and text flags are independent and each visible part adds its width; the text width
     * is measured from the same resource string that is set, so the total matches what is
     * displayed.
     */
    private void setMicView(boolean icon, boolean text, int textColor, int textResId) {
        int color = getColor(textColor);
        if (icon) {
            micIcon.setVisibility(VISIBLE);
            micIcon.setColorFilter(color);
            contentWidth += micIconWidth;
        } else {
            micIcon.setVisibility(GONE);
        }
        if (text) {
            micText.setVisibility(VISIBLE);
            micText.setTextColor(color);
            micText.setText(textResId);
            micTextWidth = micText.getPaint().measureText(getResources().getString(textResId)) + 2 * iconPadding;
            contentWidth += micTextWidth;
        } else {
            micText.setVisibility(GONE);
        }
    }

    private void hideMicViews() {
        micIcon.setVisibility(GONE);
        micText.setVisibility(GONE);
    }

    /**
     * Turns a color resource id into a color int, which setColorFilter and setTextColor need
     * instead of an id.
     */
    private int getColor(int color) {
        return getContext().getResources().getColor(color);
    }

    /**
     * Amounts of zero or below give null, which makes setPriceView hide the price instead of
     * showing 0.
     */
    private String formatMicPrice(DataRequestMicItemBean.DataBean bean) {
        if (bean.getAmount() > 0) {
            return NumberFormatUtils.formatAmount(bean.getAmount());
        } else {
            return null;
        }
    }

    /**
     * Status codes: 2 answered, 4 refunded, 3 refunding, anything else unanswered. When
     * notRequesting is true, the status text is hidden and only the price can show. The price is
     * tinted color_FF8383 only in the unanswered case and color_989A9B otherwise, including when
     * notRequesting hides the status.
     */
    public float updateQuestionState(DataQuestionBean bean, boolean notRequesting) {
        contentWidth = 0;
        int textColor = R.color.color_989A9B;
        if (!notRequesting) {
            if (bean.getStatus() == 2) {
                setMicView(false, true, R.color.black_989A9B, R.string.answered);
            } else if (bean.getStatus() == 4) {
                setMicView(false, true, R.color.black_989A9B, R.string.question_status_has_refunded);
            } else if (bean.getStatus() == 3) {
                setMicView(false, true, R.color.black_989A9B, R.string.question_status_refunding);
            } else {
                textColor = R.color.color_FF8383;
                setMicView(false, true, R.color.color_FF8383, R.string.unanswered);
            }
        } else {
            hideMicViews();
        }
        setPriceView(textColor, formatGoldPrice(bean));
        return contentWidth;
    }

    /**
     * Same rule as formatMicPrice, applied to the question's gold price.
     */
    private String formatGoldPrice(DataQuestionBean bean) {
        if (bean.getGoldPrice() > 0) {
            return NumberFormatUtils.formatAmount(bean.getGoldPrice());
        } else {
            return null;
        }
    }
}
