/*
 * Shows a radio drama entry in an inflated row: the drama title, plus a progress line built from
 * the episode title, the percentage listened and the formatted time of the last progress upload.
 * The constructors chain to the three-argument one, which keeps the context and finds the text
 * views.
 */
package com.solrino.person.history;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.library.utils.density.DateUtils;
import com.solrino.person.R;

public class RadioPalyerHistoryView extends FrameLayout  {
    private TextView titleView;
    private TextView progressView;
    private TextView timeView;
    private Context context;

    public RadioPalyerHistoryView(Context context) {
        this(context, null);
    }

    public RadioPalyerHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioPalyerHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.radio_palyer_history_right_layout, this, true);
        titleView = view.findViewById(R.id.tv_title);
        progressView = view.findViewById(R.id.tv_progress);
        timeView = view.findViewById(R.id.tv_time);
    }

    public void setData(TimelineItemResp timeItem) {
        DataRadioDramaSet dataRadioDramaSet = timeItem.getRadioDramaSetResp();
        if (dataRadioDramaSet == null) {
            return;
        }
        DataRadioDrama dataRadioDrama = dataRadioDramaSet.getRadioDramaResp();
        titleView.setText(dataRadioDrama.getTitle());
        String progressStr;
        long progress = dataRadioDramaSet.getProgress();
        long totalDuration = dataRadioDramaSet.getDuration();
        // The percentage uses integer division, so a progress of 45 against a duration of 180
        // gives 45 * 100 / 180 = 25. A duration of zero or less shows 0 rather than dividing.
        if (totalDuration > 0) {
            progressStr = String.format(context.getString(R.string.listen_to_progress), dataRadioDramaSet.getSetTitle(),
                    progress * 100 / totalDuration);
        } else {
            progressStr = String.format(context.getString(R.string.listen_to_progress), dataRadioDramaSet.getSetTitle(), 0);
        }
        String timeStr = DateUtils.formatTime(context, dataRadioDramaSet.getProgressUploadTime());
        // The percentage line and the upload time share progressView, joined by two spaces.
        progressView.setText(progressStr + "  " + timeStr);
    }
}
