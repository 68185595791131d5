package com.solrino.group.groupactivity.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.group.R;

/**
 * Header of a party's feed: the party title and description, how many works it holds, a join
 * button and the sort switch (newest / hottest) that opens the sort popup.
 */
public class PartyHeaderView extends LinearLayout {

    private final TextView titleText;
    private final TextView descText;
    private final TextView countText;
    private final TextView joinButton;
    private final TextView sortText;
    private OnClickNewOrHotListener listener;
    private int sortType;
    private int timelineCount;

    public PartyHeaderView(Context context) {
        this(context, null);
    }

    public PartyHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleText = addText(context, 17, Color.parseColor("#27292B"));
        descText = addText(context, 13, Color.parseColor("#989A9B"));
        countText = addText(context, 13, Color.parseColor("#989A9B"));
        joinButton = addText(context, 15, Color.parseColor("#FF8383"));
        joinButton.setText(R.string.group_msg_join_party);
        joinButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onJoinClick();
                }
            }
        });
        sortText = addText(context, 13, Color.parseColor("#27292B"));
        sortText.setGravity(Gravity.END);
        sortText.setText(R.string.group_hottest);
        sortText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.showSortPopup(v, v, sortType);
                }
            }
        });
    }

    private TextView addText(Context context, int sizeSp, int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(sizeSp);
        textView.setTextColor(color);
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(textView);
        return textView;
    }

    public void setOnClickNewOrHotListener(OnClickNewOrHotListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the party with the join button and no sort switch.
     */
    public void setData(DataPartyInfo info) {
        setData(info, true, false, sortType);
    }

    /**
     * showActions shows the join button, showStatus the sort switch (the feed can be re-sorted
     * once the party has works); sortType is the current sort.
     */
    public void setData(DataPartyInfo info, boolean showActions, boolean showStatus, int sortType) {
        this.sortType = sortType;
        titleText.setText(info.getTitle());
        descText.setText(info.getDescription());
        descText.setVisibility(TextUtils.isEmpty(info.getDescription()) ? GONE : VISIBLE);
        timelineCount = info.getTimelineCount();
        showCount();
        joinButton.setVisibility(showActions ? VISIBLE : GONE);
        sortText.setVisibility(showStatus ? VISIBLE : GONE);
    }

    private void showCount() {
        countText.setText(String.valueOf(Math.max(timelineCount, 0)));
    }

    /**
     * Called when the list pages forward (recommend) or backward; the header shows no paging state.
     */
    public void onLoadMore(boolean recommend, long firstPageOffset, long secondPageOffset) {
    }

    /**
     * One work was removed from the party.
     */
    public void onWorkRemoved() {
        timelineCount--;
        showCount();
    }

    /**
     * Shows the name of the sort now in use.
     */
    public void setSortName(String sortName) {
        sortText.setText(sortName);
    }

    public interface OnClickNewOrHotListener {
        void showSortPopup(View dropView, View anchor, int type);

        void onJoinClick();
    }
}
