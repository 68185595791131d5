/*
 * Binds one advertisement entry in the feed: the ad text, author, like and comment state, the ad
 * action button, and a full-cover mask with replay and action buttons. bind fills the views and
 * hides the mask. bindAdActions sets the button state and installs a progress listener on the
 * player, whose own flags make each report fire once per play-through. Clicks and progress
 * milestones go to the AdvPlayerListener given through setAdvListener, chosen by the ad's link
 * type: 2 for details, 7 for download, 6 for no button. The button switches between ready,
 * downloading and highlighted looks based on ApkDownLoadManager's state for the ad's encoded link.
 */
package com.solrino.video;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.manage.ApkDownLoadManager;
import com.solrino.gsylibrarysource.video.ProgressChangeListener;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.DrawableSpan;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.video.player.AdvPlayerListener;
import com.solrino.video.util.ScreenOrientationHelper;

public class BlackFeedAdHolder extends BlackFeedViewHolder {
    /**
     * Receiver of ad callbacks, set through setAdvListener; the click handlers do nothing while it
     * is null.
     */
    private AdvPlayerListener advListener;
    /**
     * Progress thresholds, in the units the player reports. The first report fires at 10; the
     * second report and the download highlight both fire at 3000.
     */
    private int firstReportProgress = 10;
    private int secondReportProgress = 3000;
    private int tipProgress = 3000;

    private View maskLayout;        // 蒙层
    private TextView maskButton;    // 蒙层次级按钮
    private TextView maskPlayBackText;     // 蒙层重播按钮

    private View bottomContainer;   // 底部区域
    private View adDetailButton;   // 广告按钮
    private TextView adDetailText;           // 广告按钮文字

    private View rightContainer;

    /**
     * Looks up the mask and ad views once; bid and the orientation helper go to the base holder.
     */
    public BlackFeedAdHolder(View itemView, String bid, ScreenOrientationHelper screenOrientationHelper) {
        super(itemView, bid, screenOrientationHelper);
        maskLayout = itemView.findViewById(R.id.mask_ll);
        maskButton = (TextView) itemView.findViewById(R.id.mask_btn);
        maskPlayBackText = (TextView) itemView.findViewById(R.id.mask_play_back_tv);
        bottomContainer = itemView.findViewById(R.id.bottom_container_ll);
        adDetailButton = itemView.findViewById(R.id.ad_detail_btn);
        adDetailText = itemView.findViewById(R.id.ad_detail_tv);
        rightContainer = itemView.findViewById(R.id.right_container_ll);
    }

    public void setAdvListener(AdvPlayerListener advListener) {
        this.advListener = advListener;
    }

    @Override
    public void bind(TimelineItemResp resp, int position) {
        // Items without video content or ad info are skipped, which leaves the views as the
        // previous bind left them.
        if (null == resp || null == resp.getVideoResp() || null == resp.getVideoResp().getAdvInfoResp()) {
            return;
        }
        // Hides any mask from an earlier bind so it does not carry over to this item.
        hideMask();

        DataHomeVideoContent content = resp.getVideoResp();
        DataAdv advInfoResp = content.getAdvInfoResp();

        bindVideo(position, content);
        bindAdText(advInfoResp);
        bindAuthor(content.getUserResp());
        bindLikeState(content);
        bindCommentCount(content);
        bindClickListeners(resp, position, content);
        bindAdButton(advInfoResp);
    }

    private void bindAdText(DataAdv advInfoResp) {
        String introduce = advInfoResp.getIntroduce();
        if (TextUtils.isEmpty(introduce)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            // Detail ads get a trailing icon of 40 by 16 dp. With introduce "Buy now" (7 chars),
            // the text becomes "Buy now  " (9 chars) and the span covers index 8 to 9. The icon
            // therefore replaces the second added space, and the first space stays as a gap.
            if (advInfoResp.getLinkType() == 2) {
                Drawable adDetailIcon = context.getResources().getDrawable(R.drawable.video_icon_video_advertising_details);
                adDetailIcon.setBounds(0, 0, DensityUtils.dp2px(context, 40.0F), DensityUtils.dp2px(context, 16.0F));
                DrawableSpan span = new DrawableSpan(adDetailIcon);
                String spanText = introduce + "  ";
                SpannableString spannableString = new SpannableString(spanText);
                spannableString.setSpan(span, introduce.length() + 1, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleText.setText(spannableString);
            } else {
                titleText.setText(introduce);
            }
        }
    }

    private void bindAdButton(DataAdv advInfoResp) {
        int linkType = advInfoResp.getLinkType();
        // Types 2 and 7 show the button and set matching text on both it and the mask button, and
        // type 6 hides it. Any other type leaves the button's visibility as it was.
        switch (linkType) {
            case 2:
            case 7:
                adDetailButton.setVisibility(View.VISIBLE);
                if (linkType == 2) {
                    adDetailText.setText(R.string.video_black_feed_ad_detail);
                    maskButton.setText(R.string.video_black_feed_ad_detail);
                }
                if (linkType == 7) {
                    adDetailText.setText(R.string.video_black_feed_ad_download);
                    maskButton.setText(R.string.video_black_feed_ad_download);
                }
                String jumpUrl = advInfoResp.getEncodelink();
                // The encoded link is the key for download state, so an ad whose download is
                // running shows the downloading look instead of the ready look.
                if (ApkDownLoadManager.getInstance().isDownloading(jumpUrl)) {
                    showDownloadingState();
                } else {
                    showDownloadReadyState();
                }
                break;
            case 6:
                adDetailButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void bindClickListeners(TimelineItemResp resp, int position, DataHomeVideoContent content) {
        // Ad-specific listeners are bound before the base listeners; without ad info, neither set
        // is bound.
        if (null == content || null == content.getAdvInfoResp()) {
            return;
        }
        bindAdClickListeners(position, content.getAdvInfoResp());
        super.bindClickListeners(resp, position, content);
    }

    private void bindAdClickListeners(int position, DataAdv advInfoResp) {
        // The button asks the listener to start for download ads and to pause for detail ads,
        // without touching the player itself.
        adDetailButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (advListener != null) {
                    if (advInfoResp.getLinkType() == 7) {
                        advListener.onAdvStart(position, advInfoResp);
                    } else if (advInfoResp.getLinkType() == 2) {
                        advListener.onAdvPause(position, advInfoResp);
                    }
                }
            }
        });

        // Both branches hide the mask first, so the normal controls come back before the listener
        // is told.
        maskButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (advListener != null) {
                    if (advInfoResp.getLinkType() == 7) {
                        // For type 7, playback is paused if the file is already downloaded and started
                        // otherwise, and then the ad start is reported.
                        hideMask();
                        if (ApkDownLoadManager.getInstance().isDownloaded(advInfoResp.getEncodelink())) {
                            videoPlayer.onVideoPause();
                        } else {
                            videoPlayer.startPlayback();
                        }
                        advListener.onAdvStart(position, advInfoResp);
                    } else if (advInfoResp.getLinkType() == 2) {
                        // Detail ads pause playback before reporting the click.
                        hideMask();
                        videoPlayer.onVideoPause();
                        advListener.onAdvPause(position, advInfoResp);
                    }
                }
            }
        });

        // Tapping the mask or the replay text dismisses the mask and calls startPlayback().
        OnSingleClickListener skipListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                hideMask();
                videoPlayer.startPlayback();
            }
        };
        maskLayout.setOnClickListener(skipListener);
        maskPlayBackText.setOnClickListener(skipListener);

        // Taps on the avatar, nickname and title report only for detail ads; for other link types
        // they do nothing here.
        OnSingleClickListener clickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (advListener != null && advInfoResp.getLinkType() == 2) {
                    advListener.onAdvPause(position, advInfoResp);
                }
            }
        };
        authorAvatar.setOnClickListener(clickListener);
        authorNicknameText.setOnClickListener(clickListener);
        titleText.setOnClickListener(clickListener);

    }

    /**
     * Replaces the player's progress listener. The counters and flags live in that listener
     * instance, so each bindAdActions call starts them from zero.
     */
    private void setupProgressTracking(int position, DataAdv advInfoResp) {
        if (advInfoResp == null) {
            return;
        }
        videoPlayer.setOnVideoProgressChangedListener(new ProgressChangeListener() {
            private int completeCount = 0;
            private boolean firstReported = false;
            private boolean secondReported = false;
            private boolean tipShown = false;

            @Override
            public void onProgressChanged(int progress, int max) {
                // Each report fires once until onPlayCompleted clears its flag. For example,
                // progress 10 fires the first report and 3000 fires the second, and later ticks
                // repeat neither.
                if (progress >= firstReportProgress && !firstReported) {
                    advListener.onAdvResume(position, advInfoResp);
                    firstReported = true;
                }
                if (progress >= secondReportProgress && !secondReported) {
                    advListener.onAdvEnd(position, advInfoResp);
                    secondReported = true;
                }
                // From 3000 on, switches the button to the highlighted look, unless a download is
                // running.
                if (progress >= tipProgress && !tipShown) {
                    if (!ApkDownLoadManager.getInstance().isDownloading(advInfoResp.getEncodelink())) {
                        showDefaultDownloadState();
                    }
                }
            }

            @Override
            public void onPlayStarted(int position, DataHomeVideoContent videoContent) {
                if (advListener != null) {
                    advListener.onAdvClosed();
                }
            }

            @Override
            public void onPlayStopped(int position, DataHomeVideoContent videoContent) {

            }

            @Override
            public void onPlayCompleted(int position, DataHomeVideoContent videoContent) {
                if (advListener != null) {
                    advListener.onAdvSkipped();
                }
                // completeCount only grows for the life of this listener. For example, a detail ad
                // replays after its first completion, shows the mask after its second, and replays
                // again after its third.
                completeCount++;
                boolean avalidateDownloadButton = false;
                boolean avalidateButton = false;
                //下载
                if (advInfoResp.getLinkType() == 7) {
                    avalidateDownloadButton = ApkDownLoadManager.getInstance().isDownloading(advInfoResp.getEncodelink());
                }
                //详情和下载
                if (advInfoResp.getLinkType() == 2 || advInfoResp.getLinkType() == 7) {
                    avalidateButton = true;
                }
                // The mask appears only on the second completion, only for detail or download ads,
                // and only when no download is in progress. Otherwise the player's startPlayback() is called.
                if (!avalidateDownloadButton && completeCount == 2 && avalidateButton) {
                    showMask();
                } else {
                    videoPlayer.startPlayback();
                }
                // Clearing both flags lets the two progress reports fire again on the replay.
                firstReported = false;
                secondReported = false;
            }
        });
    }

    /**
     * Leaves only the mask and its buttons on screen by hiding the bottom, right and live-guide
     * areas and the player's bottom controls.
     */
    public void showMask() {
        maskLayout.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.GONE);
        animateLivingGuide.setVisibility(View.GONE);
        rightContainer.setVisibility(View.GONE);
        livingGuideLayout.setVisibility(View.GONE);
        // hideBottomControls() and showBottomControls() are called in pairs with the mask shown and hidden.
        videoPlayer.hideBottomControls();
    }

    public void hideMask() {
        maskLayout.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.VISIBLE);
        animateLivingGuide.setVisibility(View.VISIBLE);
        rightContainer.setVisibility(View.VISIBLE);
        // The live guide, hidden by showMask, is not shown again here.
        videoPlayer.showBottomControls();
    }

    /**
     * 是否显示蒙层
     */
    public boolean isMaskVisible() {
        // Reads the view's current visibility, so it reflects showMask as well as any hideMask
        // from bind, clicks or showAdWithState.
        return maskLayout != null && maskLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    protected boolean isEnabled() {
        // Ad entries answer false to the base holder's isEnabled check.
        return false;
    }

    /**
     * Restores the button after a state change and leaves the mask button text untouched; link
     * types other than 2 and 7 only hide the mask.
     */
    public void showAdWithState(int position, DataAdv advInfoResp) {
        hideMask();
        int linkType = advInfoResp.getLinkType();
        if (linkType == 2 || linkType == 7) {
            adDetailButton.setVisibility(View.VISIBLE);
            String jumpUrl = advInfoResp.getEncodelink();
            if (ApkDownLoadManager.getInstance().isDownloading(jumpUrl)) {
                showDownloadingState();
            } else {
                // Text is set only on the ready path, because showDownloadingState writes its own
                // text.
                adDetailText.setText(linkType == 2 ? R.string.video_black_feed_ad_detail : R.string.video_black_feed_ad_download);
                showDownloadReadyState();
            }
        }
    }

    /**
     * Sets the button state and installs progress tracking; a null ad is ignored.
     */
    public void bindAdActions(int position, DataAdv advInfoResp) {
        if (advInfoResp != null) {
            bindAdButton(advInfoResp);
            setupProgressTracking(position, advInfoResp);
        }
    }

    /**
     * Ready look: transparent background, translucent white text, and the plain download icon
     * sized to its own minimum bounds.
     */
    private void showDownloadReadyState() {
        adDetailButton.setBackgroundResource(R.drawable.video_selector_btn_bg_transparent_sixdp);
        adDetailText.setTextColor(Color.parseColor("#99FFFFFF"));
        Drawable downloadIcon = context.getResources().getDrawable(R.drawable.video_icon_video_advertising_download);
        downloadIcon.setBounds(0, 0, downloadIcon.getMinimumWidth(), downloadIcon.getMinimumHeight());
        adDetailText.setCompoundDrawables(null, null, downloadIcon, null);
    }

    /**
     * The downloading look removes the icon and replaces the text, so leaving it needs the text
     * set again, as showAdWithState and resetToDownload do.
     */
    public void showDownloadingState() {
        adDetailButton.setBackgroundResource(R.drawable.video_black_feed_ad_downloading);
        adDetailText.setText(R.string.video_downloading);
        adDetailText.setTextColor(Color.parseColor("#B3FFFFFF"));
        adDetailText.setCompoundDrawables(null, null, null, null);
    }

    public void resetToDownload() {
        adDetailText.setText(R.string.video_black_feed_ad_download);
        showDefaultDownloadState();
    }

    /**
     * Highlighted look, used at the tip threshold and by resetToDownload: pink background, white
     * text and a red icon. The text itself is left unchanged.
     */
    private void showDefaultDownloadState() {
        adDetailButton.setBackgroundResource(R.drawable.selector_drawable_pressed_pink_btn);
        adDetailText.setTextColor(Color.WHITE);
        Drawable downloadIcon = context.getResources().getDrawable(R.drawable.video_icon_video_advertising_download_red);
        downloadIcon.setBounds(0, 0, downloadIcon.getMinimumWidth(), downloadIcon.getMinimumHeight());
        adDetailText.setCompoundDrawables(null, null, downloadIcon, null);
    }

}
