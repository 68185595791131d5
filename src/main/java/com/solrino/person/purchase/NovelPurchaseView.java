/*
 * Purchase row for a novel. It inflates novel_purchase_view and hides the count view for good.
 * setData fills the title and buy time; for novels that are not avg type, it also shows the paid
 * chapter count and, when auto payment is on, a cancel-auto-unlock link. Taps on that link go to
 * the OnCancelClickListener set through setOnClickCancle, which is read at tap time, so it can be
 * set before or after setData.
 */
package com.solrino.person.purchase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.library.utils.density.DateUtils;
import com.solrino.person.R;

/**
 * 购买书籍
 */
public class NovelPurchaseView extends LinearLayout {

    /**
     * Used to look up the chapter-count format string and the cancel label.
     */
    private Context context;
    private TextView titleView;
    private TextView purchaseTimeView;
    private TextView purchaseCountView;
    private TextView purchaseChapterView;
    /**
     * Its visibility is decided on each setData and can be overridden by
     * setTvCancleAutoUnlockVisible.
     */
    private TextView cancelAutoUnlockView;
    /**
     * May be null; the link's handler checks it on every tap.
     */
    private OnCancelClickListener cancelListener;

    public NovelPurchaseView(Context context) {
        this(context, null);
    }

    public NovelPurchaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NovelPurchaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.novel_purchase_view, this, true);

        titleView = view.findViewById(R.id.tv_title);
        purchaseTimeView = view.findViewById(R.id.tv_purchase_time);
        purchaseCountView = view.findViewById(R.id.tv_purchase_count);
        purchaseChapterView = view.findViewById(R.id.tv_purchase_chapter);
        cancelAutoUnlockView = view.findViewById(R.id.tv_cancel_auto_unlock);

        // This class never makes the count view visible again.
        purchaseCountView.setVisibility(GONE);
    }

    public void setData(TimelineItemResp resp) {
        DataNovelDetailWithUserInfo novelDetailWithUserInfo = resp.getNovelResp();
        if (novelDetailWithUserInfo != null) {
            titleView.setText(novelDetailWithUserInfo.getTitle());
            // Avg-type novels hide both the chapter line and the cancel link, whatever their
            // auto-pay state.
            if (novelDetailWithUserInfo.isAvgType()) {
                purchaseChapterView.setVisibility(View.GONE);
                cancelAutoUnlockView.setVisibility(View.GONE);
            } else {
                purchaseChapterView.setVisibility(View.VISIBLE);
                // The format resource takes a single argument; a paid chapter count of 12, for
                // example, fills its one placeholder.
                purchaseChapterView.setText(String.format(context.getResources().getString(R.string.has_pay_chapter_count), novelDetailWithUserInfo.getHasPaidChapterCount()));
                // The cancel link appears only when isNovelAutoPaid is true.
                if (novelDetailWithUserInfo.isNovelAutoPaid()) {
                    cancelAutoUnlockView.setText(context.getResources().getString(R.string.cancle_auto_unlock));
                    cancelAutoUnlockView.setVisibility(View.VISIBLE);
                } else {
                    cancelAutoUnlockView.setVisibility(View.GONE);
                }
            }
            purchaseTimeView.setText(DateUtils.formatDateTimeMinute(novelDetailWithUserInfo.getBuyTime()));
            // The handler is attached even while the link is hidden, and it is replaced on every
            // bind that has a novel.
            cancelAutoUnlockView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                }
            });
        }
    }

    /**
     * Overrides the visibility setData chose, until the next setData call.
     */
    public void setTvCancleAutoUnlockVisible(int visible) {
        cancelAutoUnlockView.setVisibility(visible);
    }

    public void setOnClickCancle(OnCancelClickListener listener) {
        cancelListener = listener;
    }

    /**
     * Package-private; onCancel takes no arguments, so the receiver must track on its own which
     * novel the row shows.
     */
    interface OnCancelClickListener {
        void onCancel();
    }
}
