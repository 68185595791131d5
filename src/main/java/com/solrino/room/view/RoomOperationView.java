/*
 * Shows operation recommendations in one image view, rotating through them while rotation is
 * started. setData replaces the list, shows the first entry and schedules the next switch only if
 * startAnim has been called. Each switch shows the next entry in a cycle and schedules the one
 * after, using the interval of the entry now shown. A click opens the current entry's link through
 * LiveWebRouter. Pending switches are cancelled in setData, stopAnim and when the view is
 * detached, so at most one is queued at a time.
 */
package com.solrino.room.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solrino.base.bean.data.DataOperationRecommend;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.room.liveutil.LiveWebRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间运营位：轮流展示运营推荐的图片，每张停留其interval秒（未配置时5秒），点击打开其链接.
 */
public class RoomOperationView extends FrameLayout {

    private static final int DEFAULT_INTERVAL_SECONDS = 5;

    private final ImageView imageView;
    private final List<DataOperationRecommend> items = new ArrayList<>();
    /**
     * Index of the entry on screen; setData resets it to 0, and the switch task moves it forward
     * in a cycle.
     */
    private int currentIndex;
    private boolean animRunning;

    private final Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            if (items.isEmpty()) {
                return;
            }
            // Wraps around the end of the list; with 3 entries, index 2 goes back to 0.
            currentIndex = (currentIndex + 1) % items.size();
            showCurrent();
            scheduleNext();
        }
    };

    public RoomOperationView(Context context) {
        this(context, null);
    }

    public RoomOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bounds check so a click cannot read past the end of the list after it has been
                // replaced or cleared.
                if (currentIndex < items.size()) {
                    String link = items.get(currentIndex).getLink();
                    if (!TextUtils.isEmpty(link)) {
                        LiveWebRouter.openUrl(getContext(), link);
                    }
                }
            }
        });
    }

    public void setData(List<DataOperationRecommend> list) {
        // Cancels the switch scheduled for the old list before the new one is loaded.
        removeCallbacks(switchTask);
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        currentIndex = 0;
        if (items.isEmpty()) {
            imageView.setImageDrawable(null);
            return;
        }
        showCurrent();
        // A new list starts rotating only if startAnim has already been called.
        if (animRunning) {
            scheduleNext();
        }
    }

    public void startAnim() {
        animRunning = true;
        // Removing first keeps a repeated startAnim from queuing a second switch.
        removeCallbacks(switchTask);
        scheduleNext();
    }

    public void stopAnim() {
        animRunning = false;
        removeCallbacks(switchTask);
    }

    private void showCurrent() {
        ImageLoader.getInstance().displayImage(imageView, items.get(currentIndex).getPicUrl());
    }

    private void scheduleNext() {
        // With fewer than two entries there is nothing to rotate to, so no switch is scheduled.
        if (items.size() < 2) {
            return;
        }
        int seconds = items.get(currentIndex).getInterval();
        // The delay comes from the entry now shown: an interval of 8 waits 8000 ms, while 0 or a
        // negative value waits the default 5000 ms.
        postDelayed(switchTask, (seconds > 0 ? seconds : DEFAULT_INTERVAL_SECONDS) * 1000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // animRunning stays as it was, so after reattaching, rotation resumes only on the next
        // setData or startAnim.
        removeCallbacks(switchTask);
    }
}
