/*
 * Holds the playback page's middle layer inside one FrameLayout, with three children added in
 * drawing order: the main video area, a mic-and-question card and a fixed small video window that
 * draws over both. The card shows a question text above a row of on-mic nicknames. While the
 * inMEGame flag is set, the card is cleared and kept hidden. The video area is only shown and
 * hidden here; callers add the player view into getVideoView. Landscape mode temporarily swaps the
 * video area's layout params and restorePortraitVideo puts them back. Mini mode is simply whether
 * the small window currently holds a view.
 */
package com.solrino.room.playback.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataMicAndQuestionBean;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.room.playback.PlayerView;

import java.util.List;

/**
 * 回放页第二层：视频区（视频房/短视频）、小窗视频、麦上用户和问题卡片.
 * 抢唱游戏进行中不显示麦位和问题卡片.
 */
public class PlayBackLevelTwoContainer extends FrameLayout {

    private PlayerView host;
    private final FrameLayout videoContainer;
    private final FrameLayout smallVideoContainer;
    private final LinearLayout micQuestionLayout;
    private final TextView questionText;
    private final LinearLayout micListLayout;
    private ViewGroup.LayoutParams portraitVideoParams;
    /**
     * When true, showMicList and showQuestionCard return early, so nothing can make the card
     * visible.
     */
    private boolean inMEGame;

    public PlayBackLevelTwoContainer(Context context) {
        this(context, null);
    }

    public PlayBackLevelTwoContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order of the addView calls decides the stacking: the video area lies underneath, the
     * card is above it, and the small window is drawn last, on top.
     */
    public PlayBackLevelTwoContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        videoContainer = new FrameLayout(context);
        videoContainer.setVisibility(GONE);
        addView(videoContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        micQuestionLayout = new LinearLayout(context);
        micQuestionLayout.setOrientation(LinearLayout.VERTICAL);
        micQuestionLayout.setVisibility(GONE);
        questionText = new TextView(context);
        questionText.setTextColor(0xFFFFFFFF);
        micListLayout = new LinearLayout(context);
        micListLayout.setOrientation(LinearLayout.HORIZONTAL);
        micQuestionLayout.addView(questionText);
        micQuestionLayout.addView(micListLayout);
        // the card sits below the anchor's pill, the guard row and 公告 (120dp), on its own dark ground
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        micQuestionLayout.setPadding(pad, pad, pad, pad);
        micQuestionLayout.setBackgroundColor(0x4D000000);
        LayoutParams cardParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP);
        cardParams.topMargin = pad * 12;
        addView(micQuestionLayout, cardParams);
        smallVideoContainer = new FrameLayout(context);
        // The small window is 120dp wide with a 9:16 portrait shape; with density 3 it is 360px by
        // 640px.
        int small = (int) (120 * getResources().getDisplayMetrics().density);
        addView(smallVideoContainer, new LayoutParams(small, small * 16 / 9, Gravity.END | Gravity.TOP));
    }

    public void bindHost(PlayerView host) {
        this.host = host;
    }

    /**
     * Turning the flag off does not bring back what was hidden; the card reappears only on the
     * next showMicList or showQuestionCard call.
     */
    public void setInMEGame(boolean inMEGame) {
        this.inMEGame = inMEGame;
        if (inMEGame) {
            hideQuestionAndMic();
        }
    }

    /* ---------------- 麦位与问题 ---------------- */

    public void showMicList(List<DataMicBean> micList) {
        // Old rows are removed first, so each call replaces the list instead of appending to it.
        micListLayout.removeAllViews();
        // With no mics to show, the card stays visible only if a question text is still set;
        // otherwise the whole card is hidden.
        if (inMEGame || micList == null || micList.isEmpty()) {
            if (TextUtils.isEmpty(questionText.getText())) {
                micQuestionLayout.setVisibility(GONE);
            }
            return;
        }
        for (DataMicBean bean : micList) {
            if (bean == null) {
                continue;
            }
            TextView name = new TextView(getContext());
            name.setTextColor(0xFFFFFFFF);
            name.setSingleLine(true);
            int pad = (int) (6 * getResources().getDisplayMetrics().density);
            name.setPadding(pad, pad, pad, pad);
            name.setText(bean.getNickname());
            micListLayout.addView(name);
        }
        micQuestionLayout.setVisibility(VISIBLE);
    }

    public void showQuestionCard(DataQuestionBean question) {
        if (inMEGame || question == null) {
            return;
        }
        questionText.setText(question.getContent());
        questionText.setVisibility(VISIBLE);
        micQuestionLayout.setVisibility(VISIBLE);
    }

    /**
     * Delegates to showMicList with the bean's ml list, so the same game and empty-list rules
     * apply.
     */
    public void showMicAndQuestionCard(DataMicAndQuestionBean bean) {
        if (bean == null) {
            return;
        }
        showMicList(bean.ml);
    }

    public void hideQuestionAndMic() {
        // Clearing the text matters, because showMicList checks whether it is empty to decide
        // whether the card may stay visible.
        questionText.setText(null);
        micListLayout.removeAllViews();
        micQuestionLayout.setVisibility(GONE);
    }

    /* ---------------- 视频 ---------------- */

    public void showVideoArea() {
        videoContainer.setVisibility(VISIBLE);
    }

    /**
     * Like showVideoArea, this only makes the container visible; the caller adds the player view
     * through getVideoView.
     */
    public void showShortVideo() {
        videoContainer.setVisibility(VISIBLE);
    }

    public void hideShortVideo() {
        // Removes the attached player view as well, so the container is empty the next time it is
        // shown.
        videoContainer.removeAllViews();
        videoContainer.setVisibility(GONE);
    }

    public View getVideoView() {
        return videoContainer;
    }

    /**
     * 横屏：视频区铺满.
     */
    public void setVideoContainerLandNormal() {
        // Saves the portrait params only on the first call, so repeated landscape calls cannot
        // overwrite them with the MATCH_PARENT params set below.
        if (portraitVideoParams == null) {
            portraitVideoParams = videoContainer.getLayoutParams();
        }
        videoContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void restorePortraitVideo() {
        // Does nothing unless the landscape params were applied first; it clears the saved value,
        // so the next landscape switch saves a fresh copy.
        if (portraitVideoParams != null) {
            videoContainer.setLayoutParams(portraitVideoParams);
            portraitVideoParams = null;
        }
    }

    /**
     * 画面放进小窗（视频在小窗里播放时为小窗模式）.
     */
    public void addSmallVideoView(View video) {
        if (video == null) {
            return;
        }
        // A view can have only one parent and addView throws IllegalStateException otherwise, so
        // the video is first detached from wherever it is now.
        if (video.getParent() instanceof ViewGroup) {
            ((ViewGroup) video.getParent()).removeView(video);
        }
        // Keeps at most one view in the small window by dropping any earlier one first.
        smallVideoContainer.removeAllViews();
        smallVideoContainer.addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean isMiniMode() {
        // True while the small window holds any view; it goes back to false only once that window
        // is empty again.
        return smallVideoContainer.getChildCount() > 0;
    }
}
