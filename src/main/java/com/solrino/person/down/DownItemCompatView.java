/*
 * A row view for one download entry, with two panes: a progress pane (text plus bar) and a finish
 * pane (date plus file size). setLoadingMsg and setErrorMsg show the progress pane and hide the
 * finish pane, and setFinishMsg does the reverse, so the latest of these calls decides which pane
 * shows. Titles and bar progress are set independently of the panes.
 */
package com.solrino.person.down;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.person.R;

public class DownItemCompatView extends LinearLayout {
    private final View progressLayout;
    private final View finishLayout;

    private TextView roomTitleView;
    private TextView belongsTitleView;
    private final DownloadHorizonProgress progressBar;
    private final TextView progressText;
    private final TextView dateText;
    private final TextView fileSizeText;

    public DownItemCompatView(Context context) {
        this(context, null);
    }

    public DownItemCompatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownItemCompatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this LinearLayout makes the layout's children direct children here, which
        // is why the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.down_item_compat_view, this, true);

        progressLayout = findViewById(R.id.ll_progress_msg);
        finishLayout = findViewById(R.id.ll_finish_msg);
        roomTitleView = (TextView) this.findViewById(R.id.tv_room_title);
        belongsTitleView = (TextView) this.findViewById(R.id.tv_room_belongs_title);

        progressBar = (DownloadHorizonProgress) this.findViewById(R.id.bar_progress);
        progressText = (TextView) this.findViewById(R.id.tv_progress);

        dateText = (TextView) this.findViewById(R.id.tv_date);
        fileSizeText = (TextView) this.findViewById(R.id.tv_file_size);
    }

    public void setLoadingMsg(String msg) {
        progressLayout.setVisibility(VISIBLE);
        finishLayout.setVisibility(GONE);
        progressText.setText(msg);
    }

    public void setErrorMsg(String msg) {
        // The error colour stays on the progress text; nothing in this class restores it, so later
        // loading messages on the same view keep it.
        progressText.setTextColor(getResources().getColor(R.color.color_FF8383));
        // Reuses setLoadingMsg so an error also switches to the progress pane and sets the text.
        setLoadingMsg(msg);
    }

    public void setmTvTitle(String mTvTitle) {
        roomTitleView.setText(mTvTitle);
    }

    public void setmBelongTitle(String mBelongTitle) {
        // The owner title becomes visible when set, and no method here hides it again.
        belongsTitleView.setVisibility(View.VISIBLE);
        belongsTitleView.setText(mBelongTitle);
    }

    public void setBarProgress(long curr, long total) {
        // Both values go to the bar, which sizes its fill as curr / total of its width on the next
        // draw.
        progressBar.setProgress(curr, total);
    }

    public void setFinishMsg(String date, String filesize) {
        finishLayout.setVisibility(VISIBLE);
        progressLayout.setVisibility(GONE);
        dateText.setText(date);
        fileSizeText.setText(filesize);
    }
}
