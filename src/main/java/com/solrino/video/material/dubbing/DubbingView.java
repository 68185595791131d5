/*
 * Declares the screen commands the dubbing page implements, so its presenter only calls methods
 * and never touches the page's views, apart from the LrcView returned by getLrcView. Progress
 * reaches the page as int pairs for bars and as ready-made strings for text labels.
 */
package com.solrino.video.material.dubbing;

import com.solrino.base.BaseView;
import com.solrino.video.view.LrcLine;
import com.solrino.video.view.LrcView;

import java.util.List;

/**
 * Contract MixingPresenter uses to drive the dubbing page: the material download, the countdown,
 * recording and listening, the preview and the merge of voice and video.
 */
public interface DubbingView extends BaseView {

    void showExitDialog();

    void updateCoverPic(String videoCover);

    void showNoSpaceDialog();

    void showOpenBgMusic(boolean show);

    void hideOpenBgMusic();

    void setShowCountDownCircle(boolean isShowCountDownCircle);

    void playPreview();

    void pausePreview();

    void pauseRecord();

    void startRecord();

    /**
     * totalProgress is passed again so the page can reset its progress display for a fresh take.
     */
    void recordAgain(int totalProgress);

    /**
     * The total and current values come together, so one call sets both the bar's range and its
     * position.
     */
    void updateSeekBarProgress(int totalProgress, int currentProgress);

    void updateTitleProgress(int totalProgress, int currentProgress);

    void recordListen();

    void stopRecordListen();

    void setMaxProgress(int totalProgress);

    void showCompletedBtn();

    void hideDownloadPage();

    /**
     * The presenter formats the progress text; the page only displays it.
     */
    void updateDownloadProgress(String progress);

    /**
     * The subtitle lines are handed over as parsed LrcLine entries.
     */
    void updateSrtInfo(List<LrcLine> infos);

    void showReDownload();

    void hideReDownload();

    void showRecordCompletePrompt();

    void showDubbingTitleDialog();

    void hideMergeProgressDialog();

    void updateMergeAndUploadProgress(String progress);

    void audioRecordPlayCompleted();

    void audioRecordCompleted();

    /**
     * resId is a resource id for the countdown view to show.
     */
    void showCountDownView(int resId);

    void hideCountDownView();

    void finishMySelf();

    /**
     * Lets the presenter reach the lyric view directly instead of through commands.
     */
    LrcView getLrcView();
}
