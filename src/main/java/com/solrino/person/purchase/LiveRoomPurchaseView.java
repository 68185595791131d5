/*
 * Purchase summary row for a live room. It inflates the same live_purchase_view as
 * CategoryPurchaseView, and setData reads the room payload of a timeline item to fill the title,
 * the buy time at minute precision and a formatted payer count.
 */
package com.solrino.person.purchase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.library.utils.density.DateUtils;
import com.solrino.person.R;

/**
 * 购买直播间
 */
public class LiveRoomPurchaseView extends RelativeLayout {

    private TextView titleView;
    private TextView purchaseTimeView;
    private TextView purchaseCountView;

    public LiveRoomPurchaseView(Context context) {
        this(context, null);
    }

    public LiveRoomPurchaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRoomPurchaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.live_purchase_view, this, true);

        titleView = view.findViewById(R.id.tv_title);
        purchaseTimeView = view.findViewById(R.id.tv_purchase_time);
        purchaseCountView = view.findViewById(R.id.tv_purchase_count);
    }

    public void setData(TimelineItemResp resp) {
        // resp must not be null; without a room payload, the three text views keep their previous
        // text.
        DataLiveRoomInfo liveRoomInfo = resp.getRoomResp();
        if (liveRoomInfo != null) {
            titleView.setText(liveRoomInfo.getTitle());
            purchaseTimeView.setText(DateUtils.formatDateTimeMinute(liveRoomInfo.getBuyTime()));
            // The count comes from getPayNumber here, whereas the category row uses getPayCount.
            purchaseCountView.setText(NumberFormatUtils.formatCount(liveRoomInfo.getPayNumber()));
        }
    }
}
