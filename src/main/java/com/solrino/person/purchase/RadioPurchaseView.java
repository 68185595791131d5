/*
 * Row showing one radio drama purchase record: the drama title and its buy time, formatted to the
 * minute by DateUtils.
 */
package com.solrino.person.purchase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.library.utils.density.DateUtils;
import com.solrino.person.R;

/**
 * 电台剧购买记录组件
 */
public class RadioPurchaseView extends LinearLayout {

    private TextView titleView;
    private TextView purchaseTimeView;
    private TextView purchaseCountView;
    private TextView unlockView;

    public RadioPurchaseView(Context context) {
        this(context, null);
    }

    public RadioPurchaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioPurchaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.radio_palyer_purchase_view, this, true);
        titleView = (TextView) findViewById(R.id.tv_title);
        purchaseTimeView = (TextView) findViewById(R.id.tv_purchase_time);
        purchaseCountView = (TextView) findViewById(R.id.tv_purchase_count);
        unlockView = (TextView) findViewById(R.id.tv_unlock);
        // The count label is hidden here, and setData never changes it.
        purchaseCountView.setVisibility(GONE);
    }

    public void setData(TimelineItemResp timelineItemResp) {
        DataRadioDrama radioDramaResp = timelineItemResp.getRadioDramaResp();
        // If the item has no drama, the title and time keep the values from any earlier bind.
        if (radioDramaResp != null) {
            titleView.setText(radioDramaResp.getTitle());
            purchaseTimeView.setText(DateUtils.formatDateTimeMinute(radioDramaResp.getBuyTime()));
        }
    }
}
