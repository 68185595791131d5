/*
 * Fills a title, a status badge and a start-to-end time line from a DataPartyInfo. The constructor
 * inflates the layout and finds the three text views. setData sets the title when it is non-empty,
 * passes the badge to updateStatus and formats both timestamps into a string resource.
 */
package com.solrino.group.groupactivity.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.group.R;
import com.solrino.library.utils.density.TimeUtils;

public class PartyTitleStatusTimeView extends LinearLayout {

    private Context context;

    private TextView titleView;
    private TextView statusView;
    private TextView timeView;


    public PartyTitleStatusTimeView(Context context) {
        this(context, null);
    }

    public PartyTitleStatusTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartyTitleStatusTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.group_layout_party_title_status_time, this, true);
        titleView = (TextView) rootView.findViewById(R.id.tv_party_title);
        statusView = (TextView) rootView.findViewById(R.id.tv_party_status);
        timeView = (TextView) rootView.findViewById(R.id.tv_party_time);
    }

    public void setData(DataPartyInfo data) {
        if (null == data) {
            return;
        }
        // An empty or null title leaves the text already in the view instead of clearing it.
        if (!TextUtils.isEmpty(data.getTitle())) {
            titleView.setText(data.getTitle());
        }
        updateStatus(data);

        // Both times use the same pattern and fill the resource's two format arguments, start time
        // first.
        timeView.setText(String.format(context.getString(R.string.group_activity_time),
                TimeUtils.formatDate(data.getStartTimeLong(), "yyyy-MM-dd HH:mm"),
                TimeUtils.formatDate(data.getEndTimeLong(), "yyyy-MM-dd HH:mm")));
    }

    private void updateStatus(DataPartyInfo data) {
        if (null == data) {
            return;
        }
        int status = data.getActivityStatus();
        //1-未开始，2-进行中，3-已结束
        if (status == 1) {
            // A not-started activity whose check status is 3 shows the pending-check label in the
            // dark style instead of the not-started one.
            if (data.getCheckStatus() == 3) {
                statusView.setText(context.getString(R.string.group_party_status_pending_check));
                statusView.setBackgroundResource(R.drawable.group_rect_stw1_27292b_c3);
                statusView.setTextColor(context.getResources().getColor(R.color.color_27292B));
            } else {
                statusView.setText(context.getString(R.string.group_activity_status_no_start));
                statusView.setBackgroundResource(R.drawable.group_rect_stw1_ff8383_c3);
                statusView.setTextColor(context.getResources().getColor(R.color.color_FF8383));
            }
        } else if (status == 2) {
            statusView.setText(context.getString(R.string.group_activity_status_in_progress));
            statusView.setBackgroundResource(R.drawable.group_rect_stw1_ff8383_c3);
            statusView.setTextColor(context.getResources().getColor(R.color.color_FF8383));
        } else {
            statusView.setText(context.getString(R.string.group_activity_status_finished));
            statusView.setBackgroundResource(R.drawable.group_rect_stw1_989a9b_c3);
            statusView.setTextColor(context.getResources().getColor(R.color.color_989A9B));
        }
    }

}
