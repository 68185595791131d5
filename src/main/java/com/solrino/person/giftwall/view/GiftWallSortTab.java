/*
 * A sort tab showing a title, an underline indicator and a direction arrow. selectTab styles the
 * tab as active and records the direction. unselectTab styles it as inactive but keeps the
 * recorded direction, which getOrder returns so the owner can restore or flip it.
 */
package com.solrino.person.giftwall.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.person.R;

/**
 * 礼物墙排序TAB.
 */
public class GiftWallSortTab extends FrameLayout{

    private TextView titleText;
    private View indicator;
    private ImageView arrowIcon;

    /**
     * Starts true; only selectTab changes it.
     */
    private boolean ascending = true;

    public GiftWallSortTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public GiftWallSortTab(Context context) {
        this(context, null);
    }

    public GiftWallSortTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.giftwall_sort_tab, this, true);
        titleText = findViewById(R.id.tv_title);
        indicator = findViewById(R.id.indicator);
        arrowIcon = findViewById(R.id.iv_icon);
    }

    public void setText(String txt){
        if (titleText == null){
            return;
        }
        titleText.setText(txt);
    }

    /**
     * Does nothing if any child view is missing, and in that case the stored direction is not
     * updated either.
     */
    public void selectTab(boolean ascending){
        if (titleText == null || indicator == null || arrowIcon == null){
            return;
        }

        this.ascending = ascending;

        titleText.setTextColor(getContext().getResources().getColor(R.color.color_864F3D));
        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        indicator.setVisibility(VISIBLE);
        // Up arrow for ascending, down arrow otherwise.
        if (ascending){
            arrowIcon.setImageResource(R.drawable.person_icon_gift_sort_arrow_up);
        }else {
            arrowIcon.setImageResource(R.drawable.person_icon_gift_sort_arrow_down);
        }
    }

    public void unselectTab(){
        if (titleText == null || indicator == null || arrowIcon == null){
            return;
        }

        titleText.setTextColor(getContext().getResources().getColor(R.color.color_A3634F));
        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        indicator.setVisibility(INVISIBLE);
        // Shows the neutral arrow, but ascending stays as it was, so the next select can reuse it.
        arrowIcon.setImageResource(R.drawable.person_icon_gift_sort_arrow);
    }

    public boolean getOrder() {
        return ascending;
    }
}
