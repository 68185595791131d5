/*
 * Shows a video entry's introduce text as its title, together with its watch-history time, in an
 * inflated row. The constructors chain to the three-argument one, which inflates the layout and
 * finds both views.
 */
package com.solrino.person.history;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.person.R;

public class VideoHistoryView extends FrameLayout  {
    private TextView titleView;
    private TextView timeView;

    public VideoHistoryView(Context context) {
        this(context, null);
    }

    public VideoHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.video_history_right_layout, this, true);
        titleView = view.findViewById(R.id.tv_title);
        timeView = view.findViewById(R.id.tv_time);
    }


    public void setData(TimelineItemResp timeItem) {
        // The title view gets the introduce text, since no separate title is read. An item without
        // video data returns early and leaves both views unchanged.
        DataHomeVideoContent videoResp = timeItem.getVideoResp();
        if (videoResp == null) {
            return;
        }
        titleView.setText(videoResp.getIntroduce());
        timeView.setText(videoResp.getWatchHistoryTime());
    }
}
