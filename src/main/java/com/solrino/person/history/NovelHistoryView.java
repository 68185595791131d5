/*
 * Shows a novel entry in an inflated row: title, last-read percentage, watch time, and a line
 * built from a shortened snippet of the last-read content. The final six characters of that line
 * are coloured with the color_9B9B98 resource. The constructors chain to the three-argument one,
 * which inflates the layout and keeps the context for setData.
 */
package com.solrino.person.history;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.person.R;

public class NovelHistoryView extends FrameLayout  {
    private TextView titleView;
    private TextView progressView;
    private TextView timeView;
    private TextView lastReadView;
    /**
     * Kept for the string and colour lookups in setData.
     */
    private Context context;
    public NovelHistoryView(Context context) {
        this(context, null);
    }

    public NovelHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NovelHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.novel_history_right_layout, this, true);
        titleView = view.findViewById(R.id.tv_title);
        progressView = view.findViewById(R.id.tv_progress);
        timeView = view.findViewById(R.id.tv_time);
        lastReadView = view.findViewById(R.id.tv_last_read_content);
        this.context = context;
    }


    public void setData(TimelineItemResp timeItem) {
        DataNovelDetailWithUserInfo novelResp = timeItem.getNovelResp();
        if (novelResp == null) {
            return;
        }
        titleView.setText(novelResp.getTitle());
        progressView.setText(novelResp.getLastReadChapterPercentage());
        timeView.setText(novelResp.getWatchHistoryTime());
        // The content is first shortened by DensityUtils.truncate with limit 58, and then placed
        // into the play_history_novel_text format.
        String strContent = String.format(context.getString(R.string.play_history_novel_text), DensityUtils.truncate(58,novelResp.getWatchHistoryContent()));
        SpannableString spannableString = new SpannableString(strContent);
        ForegroundColorSpan color = new ForegroundColorSpan(context.getResources().getColor(R.color.color_9B9B98));
        // The span starts six characters before the end of the formatted line. With
        // INCLUSIVE_EXCLUSIVE, text inserted at the span's start would also take the colour.
        spannableString.setSpan(color, spannableString.length() - 6, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        lastReadView.setText(spannableString);
    }
}
