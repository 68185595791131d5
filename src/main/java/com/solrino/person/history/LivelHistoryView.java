/*
 * Shows a live room's title and watch-history time in an inflated row. The constructors chain into
 * the three-argument one, which inflates the layout into this view and finds both text views.
 */
package com.solrino.person.history;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.person.R;

public class LivelHistoryView extends FrameLayout  {
    private TextView titleView;
    private TextView timeView;

    public LivelHistoryView(Context context) {
        this(context, null);
    }

    public LivelHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivelHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.live_history_right_layout, this, true);
        titleView = view.findViewById(R.id.tv_title);
        timeView = view.findViewById(R.id.tv_time);
    }


    public void setData(TimelineItemResp timeItem) {
        DataLiveRoomInfo roomResp = timeItem.getRoomResp();
        // An item without room data returns early, so both text views keep their previous text.
        if (roomResp == null) {
            return;
        }
        titleView.setText(roomResp.getTitle());
        timeView.setText(roomResp.getWatchHistoryTime());
    }
}
