/*
 * Purchase summary row for a category item. It inflates live_purchase_view, and setData copies the
 * category's title, its purchase time at minute precision and a formatted payment count into three
 * text views. LiveRoomPurchaseView inflates the same layout, so both rows share these view ids.
 */
package com.solrino.person.purchase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.library.utils.density.DateUtils;
import com.solrino.person.R;

/**
 * 购买听单、听书
  */
public class CategoryPurchaseView extends RelativeLayout {

    private TextView titleView;
    private TextView purchaseTimeView;
    private TextView purchaseCountView;

    public CategoryPurchaseView(Context context) {
        this(context, null);
    }

    public CategoryPurchaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryPurchaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.live_purchase_view, this, true);

        titleView = view.findViewById(R.id.tv_title);
        purchaseTimeView = view.findViewById(R.id.tv_purchase_time);
        purchaseCountView = view.findViewById(R.id.tv_purchase_count);
    }

    public void setData(TimelineItemResp resp) {
        // resp must not be null; when it carries no category, all three text views keep their
        // previous contents.
        DataColumnInfo columnInfo = resp.getCategoryResp();
        if (columnInfo != null) {
            titleView.setText(columnInfo.getTitle());
            // The buy time is formatted by DateUtils down to the minute.
            purchaseTimeView.setText(DateUtils.formatDateTimeMinute(columnInfo.getBuyTime()));
            // The payment count goes through NumberFormatUtils.formatCount rather than plain
            // String.valueOf, so large counts may be shown in a shortened form.
            purchaseCountView.setText(NumberFormatUtils.formatCount(columnInfo.getPayCount()));
        }
    }
}
